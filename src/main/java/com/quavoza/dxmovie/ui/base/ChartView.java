/*
 * Draws a line chart. setDataList stores the points and redraws; onDraw splits the width into
 * equal cells, puts one point at each cell's centre, scales heights against the largest value, and
 * joins the points with one path. Two text heights stay free at the top for value labels and at
 * the bottom for date labels.
 */
package com.quavoza.dxmovie.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.solravia.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：每个数据一个点，横轴下方是日期，点的上方是数值
 */
public class ChartView extends View {
    private List<Data> dataList = new ArrayList<>();
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context) {
        super(context);
        init();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        linePaint.setColor(Color.parseColor("#FE4562"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(UiUtils.dp2px(1.5f));
        pointPaint.setColor(Color.parseColor("#FE4562"));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(UiUtils.dp2px(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Keeps the caller's list itself, not a copy. The list must not be null, since onDraw calls
     * isEmpty on it.
     */
    public void setDataList(List<Data> dataList) {
        this.dataList = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) {
            return;
        }
        float textHeight = textPaint.getTextSize();
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        // Example: height 200, no padding and text size 20 give top 40 and bottom 160, leaving 120
        // for the values.
        float top = getPaddingTop() + textHeight * 2, bottom = getHeight() - getPaddingBottom() - textHeight * 2;
        // Starting at 0 means a list of zeros leaves max at 0. The y formula checks for that case
        // to avoid dividing by zero and puts every point on bottom.
        long max = 0;
        for (Data data : dataList) {
            max = Math.max(max, data.value);
        }
        // Example: width 300 and three points give cellWidth 100, so x is 50, 150 and 250.
        float cellWidth = (right - left) / dataList.size();
        Path path = new Path();
        for (int i = 0; i < dataList.size(); i++) {
            Data data = dataList.get(i);
            float x = left + cellWidth * (i + 0.5f);
            // With top 40, bottom 160 and max 100, a value of 50 gives 160 - 120 * 50 / 100 = 100,
            // and the value 100 reaches top.
            float y = max == 0 ? bottom : bottom - (bottom - top) * data.value / max;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // Dots use a radius of twice the line width. The path is stroked after the loop, so
            // the line lies over the dots.
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, pointPaint);
            canvas.drawText(String.valueOf(data.value), x, y - textHeight * 0.6f, textPaint);
            // Dates sit on a fixed baseline half a text height above the bottom padding, whatever
            // the point's value.
            canvas.drawText(data.date, x, getHeight() - getPaddingBottom() - textHeight * 0.5f, textPaint);
        }
        canvas.drawPath(path, linePaint);
    }

    public static class Data {
        public String date;
        public long value;

        public Data(String date, long value) {
            this.date = date;
            this.value = value;
        }
    }
}
