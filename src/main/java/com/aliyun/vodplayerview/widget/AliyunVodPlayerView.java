/*
 * Hosts the SDK player on a SurfaceView and keeps the cover, loading spinner, title bar, control
 * bar, big play button, anthology panel and try-watch overlay in step with it. A source set
 * through setLocalSource or setVidSts first passes through resetForSource, which stops the player
 * and resets the overlays, then goes to prepareAsync. SDK callbacks, taps and lifecycle calls all
 * end in updatePlayState, which swaps the play/pause icon, shows or hides the play button and
 * starts or stops a 500 ms progress loop. Every screen mode change, from the mode button, back
 * key, changedToLandScape or the orientation listener, goes through changeScreenMode.
 */
package com.aliyun.vodplayerview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.R;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.view.anthology.AnthologyView;
import com.aliyun.vodplayerview.view.control.PlayView;
import com.aliyun.vodplayerview.view.trywatch.TryWatchView;
import com.solravia.android.utils.ImageUtils;

import java.util.List;
import java.util.Locale;

/**
 * 点播播放器视图：持有画面、封面、标题栏、控制栏、播放按钮、选集面板和试看提示，
 * 驱动 SDK 播放器。宿主须把 onResume/onStop/onDestroy 和返回键（clickGoBack）转给它。
 */
public class AliyunVodPlayerView extends FrameLayout {

    /** 播放器主题，由实现 ITheme 的子视图使用。 */
    public enum Theme {
        Blue, Green, Orange, Red
    }

    /**
     * Milliseconds between progress refreshes while playing; progressUpdater re-posts itself at
     * this rate.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private ImageView coverIV;
    private ProgressBar loadingPB;
    private LinearLayout titleLL;
    private TextView titleTV;
    private LinearLayout controlLL;
    private ImageView playPauseIV;
    private TextView positionTV;
    private SeekBar seekSB;
    private TextView durationTV;
    private TextView nextTV;
    private TextView anthologyTV;
    private TextView screenModeTV;
    private PlayView playView;
    private AnthologyView anthologyView;
    private TryWatchView tryWatchView;

    private IAliyunVodPlayer player;
    /**
     * Starts as Small and is pushed to playView and anthologyView at the end of init;
     * changeScreenMode returns early when asked for the mode already held.
     */
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    /** 强制横屏时返回键直接退出，不再回到小屏。 */
    private boolean lockLandscape;
    private OrientationEventListener orientationWatchdog;
    /**
     * Cleared only by disableOrientationWatchdog; onResume checks it, so once disabled the
     * listener stays off even after a stop and resume.
     */
    private boolean orientationWatchdogEnabled = true;
    /** onStop 时正在播放，onResume 时恢复。 */
    private boolean pausedByStop;
    /**
     * True while the user drags the seek bar; updateProgress then leaves the thumb and position
     * text alone so the timer cannot pull the thumb back under the finger.
     */
    private boolean seeking;
    /**
     * Joined with anthologyTitle by updateTitle to form the title text.
     */
    private String sourceTitle;
    private String anthologyTitle;

    private IAliyunVodPlayer.OnCompletionListener onCompletionListener;
    private IAliyunVodPlayer.OnAutoPlayListener onAutoPlayListener;
    private OnChangeScreenModeListener onChangeScreenModeListener;
    private OnAnthologyItemClickListener onAnthologyItemClickListener;
    private NextAnthologyListener nextAnthologyListener;

    /**
     * Re-posts itself only while the player reports playing, so the loop ends by itself after a
     * pause or completion; updatePlayState removes any pending copy before posting, which keeps at
     * most one loop running.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public AliyunVodPlayerView(Context context) {
        super(context);
        init();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's children become children of this FrameLayout and
        // the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.player_view_aliyun_vod, this, true);
        SurfaceView surfaceSV = findViewById(R.id.playerSurfaceSV);
        coverIV = findViewById(R.id.playerCoverIV);
        loadingPB = findViewById(R.id.playerLoadingPB);
        titleLL = findViewById(R.id.playerTitleLL);
        titleTV = findViewById(R.id.playerTitleTV);
        controlLL = findViewById(R.id.playerControlLL);
        playPauseIV = findViewById(R.id.playerPlayPauseIV);
        positionTV = findViewById(R.id.playerPositionTV);
        seekSB = findViewById(R.id.playerSeekSB);
        durationTV = findViewById(R.id.playerDurationTV);
        nextTV = findViewById(R.id.playerNextTV);
        anthologyTV = findViewById(R.id.playerAnthologyTV);
        screenModeTV = findViewById(R.id.playerScreenModeTV);
        playView = findViewById(R.id.playerPlayView);
        anthologyView = findViewById(R.id.playerAnthologyView);
        // Created in code and added after the inflated children, so it is drawn above them and
        // covers the whole view when shown by showTryWatchView(true).
        tryWatchView = new TryWatchView(getContext());
        tryWatchView.setVisibility(GONE);
        addView(tryWatchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hides the anthology and next buttons until a non-empty list is given.
        setAnthology(null);

        player = new AliyunVodPlayer(getContext());
        // The display is bound when the surface exists and set to null once it is destroyed, so
        // the player never keeps a holder whose surface is gone.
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
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                updatePlayState();
            }
        });
        player.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                // The cover stays visible from resetForSource until the first frame is drawn.
                coverIV.setVisibility(GONE);
            }
        });
        player.setOnAutoPlayListener(new IAliyunVodPlayer.OnAutoPlayListener() {
            @Override
            public void onAutoPlayStarted() {
                updatePlayState();
                if (onAutoPlayListener != null) {
                    onAutoPlayListener.onAutoPlayStarted();
                }
            }
        });
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                updatePlayState();
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });

        // 点击画面显示或隐藏标题栏和控制栏
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bars take the control bar's new value, so even if they were out of step
                // they end up matching after one tap.
                int visibility = controlLL.getVisibility() == VISIBLE ? GONE : VISIBLE;
                controlLL.setVisibility(visibility);
                titleLL.setVisibility(visibility);
            }
        });
        playView.setOnPlayClickListener(new PlayView.OnPlayClickListener() {
            @Override
            public void playClick() {
                start();
            }
        });
        playPauseIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause branch refreshes the UI itself; start() already calls updatePlayState.
                if (player.isPlaying()) {
                    player.pause();
                    updatePlayState();
                } else {
                    start();
                }
            }
        });
        seekSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write the text here; progress set from updateProgress already
                // writes it there.
                if (fromUser) {
                    positionTV.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // seeking is cleared before seekTo because seekTo calls updateProgress, which
                // skips the bar and time text while seeking is true.
                seeking = false;
                seekTo(seekBar.getProgress());
            }
        });
        findViewById(R.id.playerBackIV).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickGoBack();
            }
        });
        screenModeTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles to the opposite mode.
                changeScreenMode(screenMode == AliyunScreenMode.Full ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            }
        });
        anthologyTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                anthologyView.show();
            }
        });
        anthologyView.setOnOnAnthologyviewClickListener(new AnthologyView.OnAnthologyviewClickListener() {
            @Override
            public void onAnthologyChange(int position) {
                if (onAnthologyItemClickListener != null) {
                    onAnthologyItemClickListener.onAnthologyItemClick(position);
                }
            }
        });
        nextTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextAnthologyListener != null) {
                    nextAnthologyListener.nextAnthology();
                }
            }
        });

        // 设备转到横屏时切换全屏，转回竖屏时切回小屏
        orientationWatchdog = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                // ORIENTATION_UNKNOWN is reported when the device lies flat; it changes nothing.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Examples: 90 or 270 degrees switch to Full; 10 or 350 switch to Small unless
                // landscape is locked; 45 or 180 fall in no range and keep the current mode, which
                // stops flipping near the boundaries.
                if ((orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300)) {
                    changeScreenMode(AliyunScreenMode.Full);
                } else if ((orientation < 30 || orientation > 330) && !lockLandscape) {
                    changeScreenMode(AliyunScreenMode.Small);
                }
            }
        };
        // Push the initial Small mode to the overlays, since changeScreenMode only runs on a
        // change.
        playView.setScreenModeStatus(screenMode);
        anthologyView.setScreenMode(screenMode);
    }

    /********************************** 播放源 **********************************/

    public void setLocalSource(AliyunLocalSource source) {
        // resetForSource must run first so the previous source is stopped before the new one is
        // prepared.
        resetForSource(source.getTitle());
        player.prepareAsync(source);
    }

    public void setVidSts(AliyunVidSts vidSts) {
        resetForSource(vidSts.getTitle());
        player.prepareAsync(vidSts);
    }

    private void resetForSource(String title) {
        // Stops the old source and its progress loop, shows the cover until the new first frame,
        // and resets the play button before the new prepareAsync.
        player.stop();
        removeCallbacks(progressUpdater);
        sourceTitle = title;
        updateTitle();
        coverIV.setVisibility(VISIBLE);
        playView.reset();
        updatePlayState();
    }

    public void setCoverUri(String uri) {
        ImageUtils.loadImage(uri, coverIV);
    }

    /** 当前剧集名，null 表示不显示。 */
    public void setAnthologyTitle(String title) {
        anthologyTitle = title;
        updateTitle();
    }

    private void updateTitle() {
        // Example: source "Movie" with anthology "EP 2" gives "Movie EP 2"; a null anthology gives
        // "Movie"; a null source with "EP 2" gives " EP 2".
        StringBuilder sb = new StringBuilder(sourceTitle == null ? "" : sourceTitle);
        if (anthologyTitle != null) {
            sb.append(' ').append(anthologyTitle);
        }
        titleTV.setText(sb.toString());
    }

    /** 剧集名列表；为空时不显示选集和下一集。 */
    public void setAnthology(List<String> anthology) {
        anthologyView.setAnthology(anthology);
        // Null and empty lists both hide the two buttons.
        int visibility = anthology == null || anthology.isEmpty() ? GONE : VISIBLE;
        anthologyTV.setVisibility(visibility);
        nextTV.setVisibility(visibility);
    }

    /** 选集面板中高亮的剧集。 */
    public void updateSet(int index) {
        anthologyView.updateSet(index);
    }

    /********************************** 播放控制 **********************************/

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        player.setPlayingCache(enable, saveDir, maxDuration, maxSize);
    }

    public void start() {
        // From Paused, resume continues at the current position; in any other state start is
        // called.
        if (player.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
            player.resume();
        } else {
            player.start();
        }
        updatePlayState();
    }

    /** 毫秒。 */
    public void seekTo(int position) {
        // Refreshes the bar and time text at once, because the progress loop only runs while
        // playing.
        player.seekTo(position);
        updateProgress();
    }

    /** 毫秒。 */
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void showTryWatchView(boolean show) {
        // Showing the overlay also pauses running playback; hiding it does not restart, and
        // onResume skips its restart while the overlay is visible.
        tryWatchView.setVisibility(show ? VISIBLE : GONE);
        if (show && player.isPlaying()) {
            player.pause();
            updatePlayState();
        }
    }

    private void updatePlayState() {
        // Playing restarts the loop from a clean state; not playing does one final refresh so the
        // bar shows where playback stopped.
        boolean playing = player.isPlaying();
        playPauseIV.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playView.setVisibility(playing ? GONE : VISIBLE);
        removeCallbacks(progressUpdater);
        if (playing) {
            post(progressUpdater);
        } else {
            updateProgress();
        }
    }

    private void updateProgress() {
        // Duration and position are in milliseconds and cast to int, so the seek bar's max and
        // progress are in milliseconds too.
        int duration = (int) player.getDuration();
        int position = (int) player.getCurrentPosition();
        durationTV.setText(formatTime(duration));
        seekSB.setMax(duration);
        if (!seeking) {
            seekSB.setProgress(position);
            positionTV.setText(formatTime(position));
        }
    }

    private static String formatTime(int ms) {
        // Example: 75000 ms gives 75 s and "01:15"; 3725000 ms gives 3725 s and "1:02:05", hours
        // shown only from one hour up.
        int s = ms / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /********************************** 屏幕模式 **********************************/

    /**
     * 切到横屏全屏。lock 为 true 时保持横屏，返回键直接退出。
     */
    public void changedToLandScape(boolean fromPort, boolean lock) {
        // The lock is stored before changeScreenMode so the back key and orientation listener see
        // it; a locked view also hides the mode button.
        lockLandscape = lock;
        screenModeTV.setVisibility(lock ? GONE : VISIBLE);
        changeScreenMode(AliyunScreenMode.Full);
    }

    /** 不再随设备方向切换全屏和小屏。 */
    public void disableOrientationWatchdog() {
        orientationWatchdogEnabled = false;
        orientationWatchdog.disable();
    }

    private void changeScreenMode(AliyunScreenMode mode) {
        // Repeated orientation events within one range therefore do not re-request the orientation
        // or notify the listener again.
        if (mode == screenMode) {
            return;
        }
        screenMode = mode;
        // Only an Activity context is rotated and given or cleared the fullscreen flag; with any
        // other context only the views below change.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (mode == AliyunScreenMode.Full) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // The label names the mode the button will switch to, not the current one.
        screenModeTV.setText(mode == AliyunScreenMode.Full ? "小屏" : "全屏");
        playView.setScreenModeStatus(mode);
        anthologyView.setScreenMode(mode);
        if (onChangeScreenModeListener != null) {
            onChangeScreenModeListener.onChangeScreenMode(mode);
        }
    }

    /**
     * 返回键：全屏（未锁定横屏）时回到小屏，否则关闭所在页面。
     */
    public void clickGoBack() {
        // Order: an open anthology panel closes first, then an unlocked fullscreen returns to
        // Small, otherwise the Activity, if it is one, finishes.
        if (anthologyView.isShow()) {
            anthologyView.hide();
        } else if (screenMode == AliyunScreenMode.Full && !lockLandscape) {
            changeScreenMode(AliyunScreenMode.Small);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /********************************** 生命周期 **********************************/

    public void onResume() {
        // The listener is turned off in onStop and on again here unless disableOrientationWatchdog
        // was called.
        if (orientationWatchdogEnabled) {
            orientationWatchdog.enable();
        }
        // Restarts only playback that onStop paused, and not while the try-watch overlay is up;
        // the flag is cleared either way.
        if (pausedByStop) {
            pausedByStop = false;
            if (tryWatchView.getVisibility() != VISIBLE) {
                start();
            }
        }
    }

    public void onStop() {
        // Disabled unconditionally so no mode change happens while the page is not visible.
        orientationWatchdog.disable();
        // The flag is set only when playing, so a video the user paused stays paused after
        // onResume.
        if (player.isPlaying()) {
            pausedByStop = true;
            player.pause();
            updatePlayState();
        }
    }

    public void onDestroy() {
        orientationWatchdog.disable();
        // The loop is removed before release so no pending tick reaches a released player.
        removeCallbacks(progressUpdater);
        player.release();
    }

    /********************************** 监听 **********************************/

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnAutoPlayListener(IAliyunVodPlayer.OnAutoPlayListener l) {
        onAutoPlayListener = l;
    }

    public void setOnChangeScreenModeListener(OnChangeScreenModeListener l) {
        onChangeScreenModeListener = l;
    }

    public void setOnTryWatchListener(TryWatchView.OnTryWatchListener l) {
        tryWatchView.setOnTryWatchListener(l);
    }

    public void setOnAnthologyClickListen(OnAnthologyItemClickListener l) {
        onAnthologyItemClickListener = l;
    }

    public void setNextAnthologyClickListener(NextAnthologyListener l) {
        nextAnthologyListener = l;
    }

    /**
     * Called after changeScreenMode has applied the new mode.
     */
    public interface OnChangeScreenModeListener {
        void onChangeScreenMode(AliyunScreenMode currentMode);
    }

    public interface OnAnthologyItemClickListener {
        void onAnthologyItemClick(int index);
    }

    public interface NextAnthologyListener {
        void nextAnthology();
    }
}
