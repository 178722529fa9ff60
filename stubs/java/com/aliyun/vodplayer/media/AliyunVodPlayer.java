// Stand-in for the Aliyun VOD player SDK (a renderer, not served here): a clock-driven player with real
// state keeping. Nothing is decoded or drawn; while playing, the position follows SystemClock and the
// clip completes at its duration (every source lasts CLIP_DURATION ms, set by -Daliyun.player.clipDuration).
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    public static final long CLIP_DURATION = Long.getLong("aliyun.player.clipDuration", 60 * 1000L);
    /** Time from prepareAsync to prepared, standing in for the network load. */
    private static final long LOAD_TIME = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerState state = PlayerState.Idle;
    private boolean preparing;
    private boolean startWhenPrepared;
    private boolean firstFrameShown;
    private boolean autoPlay;
    private long duration;
    /** Position when last started, paused or sought. */
    private long basePosition;
    /** SystemClock.uptimeMillis() when playback last (re)started. */
    private long startedAt;
    private int pendingSeek = -1;
    /** Bumped on every new source and on stop, so callbacks of an older source are dropped. */
    private int generation;
    private SurfaceHolder holder;
    private Surface surface;

    private OnPreparedListener preparedListener;
    private OnFirstFrameStartListener firstFrameListener;
    private OnCompletionListener completionListener;
    private OnAutoPlayListener autoPlayListener;
    private OnLoadingListener loadingListener;
    private OnTimeExpiredErrorListener timeExpiredListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state != PlayerState.Started) {
                return;
            }
            basePosition = duration;
            state = PlayerState.Completed;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

    public AliyunVodPlayer(Context context) {
    }

    @Override
    public void prepareAsync(AliyunLocalSource source) {
        // The source is never read here: its URL, vid and credentials are all ignored and every
        // source plays as the same timed clip, while the Aliyun SDK loads and plays the media the
        // source names.
        prepare();
    }

    @Override
    public void prepareAsync(AliyunVidSts source) {
        prepare();
    }

    private void prepare() {
        if (state == PlayerState.Released) {
            return;
        }
        final int gen = ++generation;
        handler.removeCallbacks(completion);
        state = PlayerState.Idle;
        preparing = true;
        startWhenPrepared = false;
        firstFrameShown = false;
        basePosition = 0;
        duration = 0;
        if (loadingListener != null) {
            loadingListener.onLoadStart();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                preparing = false;
                duration = CLIP_DURATION;
                state = PlayerState.Prepared;
                if (pendingSeek >= 0) {
                    basePosition = Math.min(pendingSeek, duration);
                    pendingSeek = -1;
                }
                if (loadingListener != null) {
                    loadingListener.onLoadProgress(100);
                    loadingListener.onLoadEnd();
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                if (gen != generation) {
                    return;
                }
                if (autoPlay) {
                    start();
                    if (autoPlayListener != null) {
                        autoPlayListener.onAutoPlayStarted();
                    }
                } else if (startWhenPrepared) {
                    start();
                }
            }
        }, LOAD_TIME);
    }

    @Override
    public void start() {
        if (preparing) {
            startWhenPrepared = true;
            return;
        }
        if (state == PlayerState.Completed) {
            basePosition = 0;
        } else if (state != PlayerState.Prepared && state != PlayerState.Paused) {
            return;
        }
        state = PlayerState.Started;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, duration - basePosition);
        if (!firstFrameShown) {
            firstFrameShown = true;
            final int gen = generation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gen == generation && firstFrameListener != null) {
                        firstFrameListener.onFirstFrameStart();
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        if (preparing) {
            startWhenPrepared = false;
            return;
        }
        if (state != PlayerState.Started) {
            return;
        }
        basePosition = getCurrentPosition();
        state = PlayerState.Paused;
        handler.removeCallbacks(completion);
    }

    @Override
    public void resume() {
        if (state == PlayerState.Paused || preparing) {
            start();
        }
    }

    @Override
    public void stop() {
        if (state == PlayerState.Released) {
            return;
        }
        generation++;
        preparing = false;
        handler.removeCallbacks(completion);
        basePosition = 0;
        pendingSeek = -1;
        state = PlayerState.Stopped;
    }

    @Override
    public void seekTo(int position) {
        if (state == PlayerState.Prepared || state == PlayerState.Started || state == PlayerState.Paused
                || state == PlayerState.Completed) {
            basePosition = Math.max(0, Math.min(position, duration));
            if (state == PlayerState.Completed) {
                state = PlayerState.Paused;
            }
            if (state == PlayerState.Started) {
                startedAt = SystemClock.uptimeMillis();
                handler.removeCallbacks(completion);
                handler.postDelayed(completion, duration - basePosition);
            }
        } else {
            pendingSeek = Math.max(0, position);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (state == PlayerState.Started) {
            return Math.min(duration, basePosition + SystemClock.uptimeMillis() - startedAt);
        }
        return basePosition;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public PlayerState getPlayerState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        // Nothing is downloaded while playing here, so there is nothing to cache.
    }

    @Override
    public void release() {
        stop();
        state = PlayerState.Released;
        holder = null;
        surface = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) {
        firstFrameListener = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setOnAutoPlayListener(OnAutoPlayListener l) {
        autoPlayListener = l;
    }

    @Override
    public void setOnLoadingListener(OnLoadingListener l) {
        loadingListener = l;
    }

    @Override
    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener l) {
        // STS credentials are not checked here, so they never expire.
        timeExpiredListener = l;
    }
}
