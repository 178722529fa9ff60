/*
 * Stretches a bitmap to the fixed size given at construction, scaling each axis on its own, so the
 * aspect ratio is not kept.
 */
package com.solravia.android.controls.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class ScaleBitmapNode extends BitmapProcessNode {
	private int outWidth;
	private int outHeight;

	public ScaleBitmapNode(int outWidth, int outHeight) {
		this.outWidth = outWidth;
		this.outHeight = outHeight;
	}

	@Override
	protected Bitmap onProcessBitmap(Bitmap bitmap) {
		Bitmap outBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
		Matrix matrix = new Matrix();
		// The 1.0f forces float division: a 200x100 source into 100x100 scales by 0.5 and 1.0.
		matrix.setScale(outWidth * 1.0f / bitmap.getWidth(), outHeight * 1.0f / bitmap.getHeight());
		Canvas canvas = new Canvas(outBitmap);
		canvas.drawBitmap(bitmap, matrix, null);
		return outBitmap;
	}
}
