/*
 * Plain holder for one home-page task, with its coin reward, description and status.
 */
package com.quavoza.dxmovie.domain.entity;

/**
 * 首页任务，status "0"表示已完成
 */
public class ShouyeTask {
    public String name;
    public long coin;
    public String description;
    public String status;
}
