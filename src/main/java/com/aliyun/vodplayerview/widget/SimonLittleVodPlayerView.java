/*
 * Plays a local source in a bare frame holding only the surface, cover, loading spinner and play
 * button around the SDK player. setLocalSource stops any current playback, shows the cover, and
 * prepares the new source. The SDK callbacks, the tap handler and start all end in
 * updatePlayState, which shows the play button whenever the player is not playing. pausedByStop
 * links onStop to onResume so only playback running at stop time restarts.
 */
package com.aliyun.vodplayerview.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.aliyun.vodplayer.R;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.view.control.PlayView;
import com.solravia.android.utils.ImageUtils;

/**
 * 小视频播放器视图：只有画面、封面、加载圈和播放按钮，点击画面暂停或继续。
 * 宿主须把 onResume/onStop/onDestroy 和返回键（clickGoBack）转给它。
 */
public class SimonLittleVodPlayerView extends FrameLayout {

    /** 播放器主题，由实现 ILittleTheme 的子视图使用。 */
    public enum Theme {
        Blue, Green, Orange, Red
    }

    private ImageView coverIV;
    private ProgressBar loadingPB;
    private PlayView playView;
    private IAliyunVodPlayer player;
    /** onStop 时正在播放，onResume 时恢复。 */
    private boolean pausedByStop;

    public SimonLittleVodPlayerView(Context context) {
        super(context);
        init();
    }

    public SimonLittleVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // attachToRoot is true, so the findViewById calls below find the inflated children inside
        // this view.
        LayoutInflater.from(getContext()).inflate(R.layout.player_view_simon_little, this, true);
        SurfaceView surfaceSV = findViewById(R.id.playerSurfaceSV);
        coverIV = findViewById(R.id.playerCoverIV);
        loadingPB = findViewById(R.id.playerLoadingPB);
        playView = findViewById(R.id.playerPlayView);

        player = new AliyunVodPlayer(getContext());
        // The display follows the surface's life: bound when created, set to null when destroyed.
        surfaceSV.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        player.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                loadingPB.setVisibility(VISIBLE);
            }

            @Override
            public void onLoadEnd() {
                loadingPB.setVisibility(GONE);
            }

            @Override
            public void onLoadProgress(int percent) {
            }
        });
        player.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                // The cover stays until the first frame is drawn, including after each
                // setLocalSource.
                coverIV.setVisibility(GONE);
            }
        });
        player.setOnAutoPlayListener(new IAliyunVodPlayer.OnAutoPlayListener() {
            @Override
            public void onAutoPlayStarted() {
                updatePlayState();
            }
        });
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                updatePlayState();
            }
        });
        // A tap anywhere on the view toggles playback; the pause branch refreshes the button
        // itself because start() already does.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                    updatePlayState();
                } else {
                    start();
                }
            }
        });
        playView.setOnPlayClickListener(new PlayView.OnPlayClickListener() {
            @Override
            public void playClick() {
                start();
            }
        });
    }

    public void setLocalSource(AliyunLocalSource source) {
        // Stops the previous source and shows its play button and cover before the new
        // prepareAsync.
        player.stop();
        coverIV.setVisibility(VISIBLE);
        updatePlayState();
        player.prepareAsync(source);
    }

    public void setCoverUri(String uri) {
        ImageUtils.loadImage(uri, coverIV);
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        player.setPlayingCache(enable, saveDir, maxDuration, maxSize);
    }

    private void start() {
        // From Paused, resume continues at the current position; in any other state start is
        // called.
        if (player.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
            player.resume();
        } else {
            player.start();
        }
        updatePlayState();
    }

    private void updatePlayState() {
        // The play button is the only state shown: visible whenever the player does not report
        // playing.
        playView.setVisibility(player.isPlaying() ? GONE : VISIBLE);
    }

    public void onResume() {
        // Restarts only when onStop paused running playback, then clears the flag.
        if (pausedByStop) {
            pausedByStop = false;
            start();
        }
    }

    public void onStop() {
        // The flag is set only when playing, so a video paused by the user stays paused after
        // onResume.
        if (player.isPlaying()) {
            pausedByStop = true;
            player.pause();
            updatePlayState();
        }
    }

    public void onDestroy() {
        player.release();
    }

    /** 返回键：关闭所在页面。 */
    public void clickGoBack() {
        // A non-Activity context leaves the back key without effect.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
