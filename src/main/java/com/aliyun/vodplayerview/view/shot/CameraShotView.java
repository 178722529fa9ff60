/*
 * Displays a captured bitmap in a panel that also carries camera and sharing labels. getBitmap
 * loads the image, opens the panel and returns the same bitmap to the caller. The panel starts
 * hidden, and a touch on the view while it is shown closes it. The label TextViews are only looked
 * up here, and no click handling is attached to them.
 */
package com.aliyun.vodplayerview.view.shot;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.R;

public class CameraShotView extends LinearLayout {

    private static final String TAG = CameraShotView.class.getSimpleName();
    private ImageView imvCameraShot;
    private TextView camera;
    private TextView weichat;
    private TextView qq;
    private TextView friendCircle;
    private TextView qqSpace;
    private TextView weibo;
    private LinearLayout cameraShotLl;

    private OnScreenShotClickListener mOnScreenShotClickListener;

    public CameraShotView(Context context) {
        super(context);
        init();
    }

    public CameraShotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraShotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation comes before the lookups, and the final hide makes each new instance start with
     * the panel closed.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.alivc_dialog_shot, this,true);
        findAllViews();
        setViewListener();
        updateAllViews();
        hide();

    }

    private void findAllViews() {
        imvCameraShot = findViewById(R.id.alivc_camera_shot);
        camera = findViewById(R.id.alvic_camera);
        weichat = findViewById(R.id.alvic_weichat);
        qq = findViewById(R.id.alvic_qq);
        friendCircle = findViewById(R.id.alvic_friend_circle);
        qqSpace = findViewById(R.id.alvic_qq_space);
        weibo = findViewById(R.id.alvic_weibo);
        cameraShotLl = findViewById(R.id.alivc_camera_shot_ll);
    }

    private void setViewListener() {

    }


    private void updateAllViews() {

    }

    /**
     * Showing happens as a side effect, so every call reopens the panel with the new image.
     */
    public Bitmap getBitmap(Bitmap bitmap){
        imvCameraShot.setImageBitmap(bitmap);
        show();
        return bitmap;
    }

    public void show(){
        cameraShotLl.setVisibility(VISIBLE);
    }

    public void hide(){
        // The null check lets hide run before the views exist, and it only acts when the panel is
        // visible.
        if (cameraShotLl != null && cameraShotLl.getVisibility() == VISIBLE){
            cameraShotLl.setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cameraShotLl.getVisibility() == VISIBLE){
            hide();
            return true;
        }else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Stores the listener, and null clears it.
     */
    public void setOnScreenShotClickListener(OnScreenShotClickListener onScreenShotClickListener){
        this.mOnScreenShotClickListener = onScreenShotClickListener;
    }

    public interface OnScreenShotClickListener{
        void onScreenShotClick();
    }



}
