/*
 * Base for one bitmap step: processBitmap delegates to the subclass's onProcessBitmap and returns
 * its result.
 */
package com.solravia.android.controls.image;

import android.graphics.Bitmap;

/**
 * 图片处理节点：子类在onProcessBitmap中实现具体的处理，返回处理后的新图片
 */
public abstract class BitmapProcessNode {

    /**
     * 处理图片，输入图片不会被修改
     */
    public Bitmap processBitmap(Bitmap bitmap) {
        return onProcessBitmap(bitmap);
    }

    protected abstract Bitmap onProcessBitmap(Bitmap bitmap);
}
