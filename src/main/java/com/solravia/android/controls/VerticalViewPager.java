/*
 * Makes a ViewPager page vertically. A page transformer stacks the pages, and touch events reach
 * the pager with x and y swapped and rescaled to the view's size. With vertical false, the
 * transformer is removed and events pass through unchanged.
 */
package com.solravia.android.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可以竖直翻页的ViewPager：setVertical(true)后页面上下排列，手势的横纵坐标互换后交给ViewPager处理
 */
public class VerticalViewPager extends ViewPager {
    private boolean vertical;

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        if (vertical) {
            setOverScrollMode(OVER_SCROLL_NEVER);
            setPageTransformer(true, new PageTransformer() {
                @Override public void transformPage(View page, float position) {
                    // 抵消横向的位移，改为纵向排列
                    page.setTranslationX(page.getWidth() * -position);
                    // Positions -1, 0 and 1 place a page one height above, in place, and one
                    // height below.
                    page.setTranslationY(page.getHeight() * position);
                }
            });
        } else {
            setPageTransformer(false, null);
        }
    }

    /** 横纵坐标按比例互换 */
    private MotionEvent swapXY(MotionEvent ev) {
        // The event is modified in place. Example in a 1080x1920 view: (540, 480) becomes (270,
        // 960), and a second call maps it back to (540, 480), which onInterceptTouchEvent relies
        // on.
        float newX = ev.getY() / getHeight() * getWidth();
        float newY = ev.getX() / getWidth() * getHeight();
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!vertical) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev); // 还原给子View使用
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(vertical ? swapXY(ev) : ev);
    }
}
