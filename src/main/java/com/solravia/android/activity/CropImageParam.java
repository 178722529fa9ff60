/*
 * Holds the preview and output sizes for an image crop as four ints that stay 0 until set.
 */
package com.solravia.android.activity;

/**
 * 裁剪图片参数
 *
 */
public final class CropImageParam {
    private int previewX;
    private int previewY;
    private int outputX;
    private int outputY;

    public int getPreviewX() {
        return previewX;
    }

    public int getPreviewY() {
        return previewY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    /**
     * Each setter returns this so calls chain, e.g. new
     * CropImageParam().setPreviewX(200).setOutputX(400), leaving the unset Y values at 0.
     */
    public CropImageParam setPreviewX(int previewX) {
        this.previewX = previewX;
        return this;
    }

    public CropImageParam setPreviewY(int previewY) {
        this.previewY = previewY;
        return this;
    }

    public CropImageParam setOutputX(int outputX) {
        this.outputX = outputX;
        return this;
    }

    public CropImageParam setOutputY(int outputY) {
        this.outputY = outputY;
        return this;
    }
}
