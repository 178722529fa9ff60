/*
 * Draws a rounded rectangle with its own radius per corner as a single Path. Each corner helper
 * clamps its radius to half the width and half the height, then appends a 90-degree arc with
 * arcTo. The arcs go clockwise from the top-left corner, and arcTo joins each one to the last with
 * a straight edge. close() then adds the left edge.
 */
package com.solravia.android.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * 圆角矩形绘制工具
 */
public class CanvasUtils
{
    public static void drawRoundRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom, float rx)
    {
        // All four corners get the same radius. The order is top-left, top-right, bottom-right,
        // bottom-left.
        drawRoundRect(canvas, paint, left, top, right, bottom, rx, rx, rx, rx);
    }

    public static void drawRoundRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom, float rlt,
                                     float rrt, float rrb, float rlb)
    {
        Path path = new Path();
        // 左上角
        drawLeftTopCircle(path, left, top, right, bottom, rlt);
        // 右上角
        drawRightTopCircle(path, left, top, right, bottom, rrt);
        // 右下角
        drawRightBottomCircle(path, left, top, right, bottom, rrb);
        // 左下角
        drawLeftBottomCircle(path, left, top, right, bottom, rlb);
        // 闭塞圆形路径
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 左上角
     */
    private static void drawLeftTopCircle(Path path, float left, float top, float right, float bottom, float rx)
    {
        rx = correctRadis(left, top, right, bottom, rx);
        float leftTopStratAngle=180;
        float leftTopSweepAngle=90;
        // The oval is the 2rx square in the top-left corner. Sweeping from 180 to 270 degrees runs
        // from the left edge up to the top edge.
        path.arcTo(new RectF(left, top, left + 2 * rx, top + 2 * rx), leftTopStratAngle, leftTopSweepAngle);
    }

    /**
     * 右上角
     */
    private static void drawRightTopCircle(Path path, float left, float top, float right, float bottom, float rx)
    {
        rx = correctRadis(left, top, right, bottom, rx);
        float rightTopStratAngle=270;
        float rightTopSweepAngle=90;
        // Sweeping from 270 to 360 degrees in the top-right square runs from the top edge down to
        // the right edge.
        path.arcTo(new RectF(right - 2 * rx, top, right, top + 2 * rx), rightTopStratAngle, rightTopSweepAngle);
    }

    /**
     * 右下角
     */
    private static void drawRightBottomCircle(Path path, float left, float top, float right, float bottom, float rx)
    {
        rx = correctRadis(left, top, right, bottom, rx);
        float rightBottomStratAngle=0;
        float rightBottomSweepAngle=90;
        // Sweeping from 0 to 90 degrees runs from the right edge to the bottom edge, because y
        // grows downward.
        path.arcTo(new RectF(right - 2 * rx, bottom - 2 * rx, right, bottom), rightBottomStratAngle, rightBottomSweepAngle);
    }

    /**
     * 左下角
     */
    private static void drawLeftBottomCircle(Path path, float left, float top, float right, float bottom, float rx)
    {
        rx = correctRadis(left, top, right, bottom, rx);
        float leftBottomStratAngle=90;
        float leftBottomSweepAngle=90;
        // Sweeping from 90 to 180 degrees runs from the bottom edge back up toward the left edge,
        // where close() finishes.
        path.arcTo(new RectF(left, bottom - 2 * rx, left + 2 * rx, bottom), leftBottomStratAngle, leftBottomSweepAngle);
    }

    /**
     * 矫正圆角半径，确保在宽高范围内
     */
    private static float correctRadis(float left, float top, float right, float bottom, float rx)
    {
        // For example, a 100x40 rectangle with rx 30 keeps 30 against w/2 = 50, then drops to h/2
        // = 20. The oval becomes 40x40 and touches both edges.
        float w = right - left, h = bottom - top;
        // 这个最小半径是为了确保圆角在合理范围之内
        if (w / 2 < rx)
        {
            rx = w / 2;
        }
        if (h / 2 < rx)
        {
            rx = h / 2;
        }
        // This is reached for a negative rx or an inverted rectangle, such as right < left, which
        // makes the oval a point at the corner.
        if (rx < 0)
        {
            rx = 0;
        }
        return rx;
    }
}
