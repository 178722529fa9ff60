/*
 * Full-screen image browser: a black FrameLayout holding a ViewPager of image pages and a white
 * "current/total" label 20dp above the bottom. showImage installs a new adapter over the given
 * list. The adapter creates one fit-centred ImageView per page, loads the image through
 * ImageUtils, and removes the view when the pager drops it. A page listener keeps the label in
 * step with the selected page.
 */
package com.solravia.android.controls.image.photo_view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.UiUtils;

import java.util.List;

/**
 * 大图预览：黑色背景上左右滑动浏览图片，底部显示"当前/总数"
 */
public class PhotoViewPreviewPictureView extends FrameLayout {
    private ViewPager imageVP;
    private TextView indexTV;

    public PhotoViewPreviewPictureView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        imageVP = new ViewPager(context);
        addView(imageVP, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        indexTV = new TextView(context);
        indexTV.setTextColor(Color.WHITE);
        LayoutParams indexLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexLP.bottomMargin = UiUtils.dp2px(20);
        addView(indexTV, indexLP);
    }

    /**
     * 显示图片列表(网址或本地路径)，从showPosition处开始
     */
    public void showImage(final List<String> imageList, int showPosition) {
        // The adapter reads imageList on demand and is never notified of changes, so the list
        // should stay unchanged while it is shown.
        imageVP.setAdapter(new PagerAdapter() {
            @Override public int getCount() {
                return imageList.size();
            }

            @Override public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so an identity check is enough.
                return view == object;
            }

            @Override public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageUtils.loadImage(imageList.get(position), imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        imageVP.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                // Labels are 1-based: position 0 of 5 shows "1/5".
                indexTV.setText((position + 1) + "/" + imageList.size());
            }
        });
        imageVP.setCurrentItem(showPosition, false);
        // Set directly, because selecting the page that is already current fires no
        // onPageSelected.
        indexTV.setText((showPosition + 1) + "/" + imageList.size());
    }
}
