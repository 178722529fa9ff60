/*
 * Shows two tappable areas, one to try and one to see all, and routes each tap to the matching
 * method of an optional listener. The root view takes clicks itself, so touches on it do not reach
 * views underneath.
 */
package com.aliyun.vodplayerview.view.trywatch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aliyun.vodplayer.R;

public class TryWatchView extends FrameLayout implements View.OnClickListener {

    private LinearLayout tryLL;
    private LinearLayout seeAllLL;

    private OnTryWatchListener onTryWatchListener;

    public TryWatchView(@NonNull Context context) {
        super(context);
        // The two-argument inflate attaches the layout directly under this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_try_watch,this);
        tryLL = findViewById(R.id.tryLL);
        seeAllLL = findViewById(R.id.seeAllLL);

        // An empty click handler still makes the root clickable, so it consumes taps that fall
        // outside the two areas.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tryLL.setOnClickListener(this);
        seeAllLL.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view by identity, so only the two areas registered below trigger a
        // callback, and nothing happens without a listener.
        if (onTryWatchListener!=null){
            if (v==tryLL){
                onTryWatchListener.onClickTry();
            }
            if (v==seeAllLL){
                onTryWatchListener.onClickSeeAll();
            }
        }
    }

    public void setOnTryWatchListener(OnTryWatchListener onTryWatchListener){
        this.onTryWatchListener = onTryWatchListener;
    }


    public interface OnTryWatchListener{
        void onClickTry();
        void onClickSeeAll();
    }
}
