/*
 * Crops a bitmap to a centred circle whose diameter is the shorter side, and can draw a coloured
 * ring on its edge. onProcessBitmap paints an opaque disc on a new transparent square canvas. It
 * then draws the source with SRC_IN, so only pixels over the disc remain, and strokes the border
 * last when a colour is set.
 */
package com.solravia.android.controls.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class CircleBitmapNode extends BitmapProcessNode {
	/**
	 * The test compares the whole ARGB int with 0, so fully transparent black is the only colour
	 * that means no border.
	 */
	private int boderColor = 0;// 为0表示不绘制边缘

    /**
     * 以图片较短的边为直径，从图片中心裁剪出圆形图片
     */
    public CircleBitmapNode() { }

    /**
     * 与前一个构造函数作用相同，但是增加了一个定义边缘颜色的功能
     * @param boderColor
     */
    public CircleBitmapNode(int boderColor) {
        this.boderColor = boderColor;
    }

    @Override
    protected Bitmap onProcessBitmap(Bitmap bitmap) {
        // Integer halving drops a pixel on odd sides: a 101x60 source gives radius 30 and a 60x60
        // output; a side under 2 gives radius 0, which createBitmap rejects.
        int radius = bitmap.getWidth() <= bitmap.getHeight() ? bitmap.getWidth() / 2 : bitmap.getHeight() / 2;
        Bitmap outBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Paint backgroundPaint = new Paint();// 第一个画圆的，使画布现实出一个圆形的背景
        backgroundPaint.setAntiAlias(true);
        canvas.drawCircle(radius, radius, radius, backgroundPaint);
        Paint bitmapPaint = new Paint();// 第二个画这个图片，这个图片将充满整个画布，模式是源图像(下面画的图片)
        bitmapPaint.setAntiAlias(true);
        // SRC_IN keeps source pixels only where the disc already made the destination opaque.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Shifts the source so its centre meets the canvas centre: for 101x60, left is -(50-30) =
        // -20 and top is 0.
        canvas.drawBitmap(bitmap, -(bitmap.getWidth() / 2 - radius), -(bitmap.getHeight() / 2 - radius), bitmapPaint);
        if (boderColor != 0) {
        	// radius / 30 is integer division, so radius 90 gives 3 and anything under 30 gives 0,
        	// which the next line raises to 1.
        	float strokeWidth = radius / 30;
        	strokeWidth = strokeWidth < 1 ? 1 : strokeWidth;
        	Paint boderLinePaint = new Paint();
        	boderLinePaint.setAntiAlias(true);
        	boderLinePaint.setStrokeWidth(strokeWidth);
        	boderLinePaint.setStyle(Paint.Style.STROKE);
        	boderLinePaint.setColor(boderColor);
        	// Insetting by half the stroke keeps the whole ring inside the canvas instead of
        	// clipping its outer half.
        	canvas.drawCircle(radius, radius, radius - strokeWidth / 2, boderLinePaint);
        }
        return outBitmap;
    }
}
