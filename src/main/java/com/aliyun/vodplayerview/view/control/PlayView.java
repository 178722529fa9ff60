/*
 * Holds a single play image whose clicks are forwarded to an optional OnPlayClickListener. The
 * ViewAction and ITheme methods are empty, so theme changes, reset, show, hide and screen-mode
 * updates leave the view unchanged. Construction inflates the layout, looks up the image and wires
 * the click, in that order.
 */
package com.aliyun.vodplayerview.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.vodplayer.R;
import com.aliyun.vodplayerview.theme.ITheme;
import com.aliyun.vodplayerview.view.interfaces.ViewAction;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

public class PlayView extends RelativeLayout implements ViewAction, ITheme {

    private ImageView iv_play;
    private OnPlayClickListener mOnPlayClickListener;

    /**
     * Passing null clears the listener, after which clicks do nothing.
     */
    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        mOnPlayClickListener = onPlayClickListener;
    }

    public PlayView(Context context) {
        super(context);
        init();
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The image must be looked up before setViewListener, which attaches the click handler to it.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.alivc_view_play, this, true);
        findAllViews();
        setViewListener();
        updateAllViews();
    }

    private void updateAllViews() {

    }

    private void setViewListener() {
        iv_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before any listener is set are dropped.
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.playClick();
                }
            }
        });
    }

    private void findAllViews() {
        iv_play = findViewById(R.id.iv_play);
    }

    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void show() {

    }


    @Override
    public void hide(HideType hideType) {

    }

    @Override
    public void setScreenModeStatus(AliyunScreenMode screenMode) {

    }

    /**
     * Called once for each click on the play image.
     */
    public interface OnPlayClickListener {
        void playClick();
    }
}
