/*
 * Plain holder for one selectable avatar, pairing an image path with its display name.
 */
package com.quavoza.dxmovie.domain.entity;

/**
 * 可选头像
 */
public class HeadImage {
    public String imagePath;
    public String imgaeName;
}
