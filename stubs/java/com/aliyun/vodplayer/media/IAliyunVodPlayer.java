// Stand-in for the Aliyun VOD player SDK (a renderer, not served here): the player interface and the listener types the app uses.
package com.aliyun.vodplayer.media;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * The player the app's views drive. A source is set with prepareAsync; the player reports loading,
 * prepared, first frame, auto play and completion through the listeners below.
 */
public interface IAliyunVodPlayer {

    enum PlayerState { Idle, Prepared, Started, Paused, Stopped, Completed, Released }

    void prepareAsync(AliyunLocalSource source);

    void prepareAsync(AliyunVidSts source);

    void start();

    void pause();

    void resume();

    void stop();

    /** Position in milliseconds; kept and applied once prepared when called earlier. */
    void seekTo(int position);

    long getCurrentPosition();

    long getDuration();

    PlayerState getPlayerState();

    boolean isPlaying();

    void setAutoPlay(boolean autoPlay);

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize);

    void release();

    void setOnPreparedListener(OnPreparedListener l);

    void setOnFirstFrameStartListener(OnFirstFrameStartListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnAutoPlayListener(OnAutoPlayListener l);

    void setOnLoadingListener(OnLoadingListener l);

    void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener l);

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnAutoPlayListener {
        void onAutoPlayStarted();
    }

    interface OnLoadingListener {
        void onLoadStart();

        void onLoadEnd();

        void onLoadProgress(int percent);
    }

    /** The STS credentials of a vid source have expired. */
    interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }
}
