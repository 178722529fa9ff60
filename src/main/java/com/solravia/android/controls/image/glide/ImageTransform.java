/*
 * Adapts a BitmapProcessNode to Glide's BitmapTransformation so GlideUtils can pass it to a
 * request. transform ignores the pool and the target size, hands the decoded bitmap to the node,
 * and returns it unchanged when no node is set.
 */
package com.solravia.android.controls.image.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.solravia.android.U;
import com.solravia.android.controls.image.BitmapProcessNode;

/**
 * 图片处理器
 */
public final class ImageTransform extends BitmapTransformation {
    private BitmapProcessNode bitmapProcessNode;

    public ImageTransform(BitmapProcessNode bitmapProcessNode) {
        super(U.appContext);
        this.bitmapProcessNode = bitmapProcessNode;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A null input gives null; the node's result is returned as is, whatever its size.
        return toTransform == null ? null : (bitmapProcessNode == null ? toTransform : bitmapProcessNode.processBitmap(toTransform));
    }

    @Override
    public String getId() {
        // The id names the node's class, so transforms with different nodes cache apart.
        return "" + getClass().hashCode() + (bitmapProcessNode == null ? "" : bitmapProcessNode.getClass().getName());
    }
}
