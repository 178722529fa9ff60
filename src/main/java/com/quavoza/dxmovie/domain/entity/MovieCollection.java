/*
 * Plain holder for one favorited movie: its collection id, name and cover.
 */
package com.quavoza.dxmovie.domain.entity;

/**
 * 收藏的影视
 */
public class MovieCollection {
    public long collectionId;
    public String name;
    public String coverImage;
}
