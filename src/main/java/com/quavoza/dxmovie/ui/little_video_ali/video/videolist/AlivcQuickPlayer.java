/*
 * Keeps a small pool of Aliyun players keyed by video, so nearby videos can be prepared ahead and
 * started without waiting. The pool is a LinkedHashMap in access order. trim walks it from the
 * least recently used end and releases players until the count fits maxVideoCount, skipping the
 * current player. startPlay reuses or creates a player, gives it the shared surface and listeners,
 * and makes it current; stopPlay and releaseAll free players. Every source is built with the token
 * StsInfoManager holds at that moment.
 */
package com.quavoza.dxmovie.ui.little_video_ali.video.videolist;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.quavoza.dxmovie.ui.little_video_ali.video.sts.StsInfoManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 列表快速播放器：为前后几个视频预先准备播放器，切换时直接播放已准备好的那个。
 * 最多同时持有 maxVideoCount 个播放器，超出时释放最久未用的。正在播放的视频循环播放。
 */
public class AlivcQuickPlayer {
    private final Context context;
    private int maxVideoCount = 3;
    /** 已准备的播放器，按最近使用排序 */
    private final LinkedHashMap<IVideoSourceModel, IAliyunVodPlayer> players = new LinkedHashMap<>(16, 0.75f, true);
    private IVideoSourceModel currentVideo;
    private IAliyunVodPlayer currentPlayer;
    private Surface surface;
    private OnPlayerFirstFrameShowedListener firstFrameShowedListener;
    private IAliyunVodPlayer.OnLoadingListener loadingListener;
    private IAliyunVodPlayer.OnTimeExpiredErrorListener timeExpiredListener;

    public AlivcQuickPlayer(Context context) {
        this.context = context;
    }

    /**
     * 预先准备视频，不播放
     */
    public void prepare(IVideoSourceModel video) {
        // An already pooled video is left as is, so a second prepare creates no second player.
        if (!players.containsKey(video)) {
            IAliyunVodPlayer player = new AliyunVodPlayer(context);
            players.put(video, player);
            player.prepareAsync(video.getVidStsSource(StsInfoManager.getInstance().getStsToken()));
            trim();
        }
    }

    /**
     * 播放视频：停止当前视频，用已准备好的播放器（没有则新准备）播放。
     */
    public void startPlay(IVideoSourceModel video) {
        // Switching videos stops and releases the old player first; calling again with the same
        // video keeps it.
        if (currentVideo != null && currentVideo != video) {
            stopPlay();
        }
        IAliyunVodPlayer prepared = players.get(video);
        final IAliyunVodPlayer player = prepared != null ? prepared : new AliyunVodPlayer(context);
        // put makes the video newest in the pool, or adds the freshly created player.
        players.put(video, player);
        currentVideo = video;
        currentPlayer = player;
        player.setSurface(surface);
        player.setOnLoadingListener(loadingListener);
        player.setOnTimeExpiredErrorListener(timeExpiredListener);
        player.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                // A player that is no longer current may still report its first frame; this check
                // keeps that from reaching the listener.
                if (player == currentPlayer && firstFrameShowedListener != null) {
                    firstFrameShowedListener.onFrameShow();
                }
            }
        });
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // 循环播放
                player.start();
            }
        });
        // Only a new player needs preparing; trim runs after it is current, so it cannot be
        // evicted here.
        if (prepared == null) {
            player.prepareAsync(video.getVidStsSource(StsInfoManager.getInstance().getStsToken()));
            trim();
        }
        player.start();
    }

    /**
     * 停止并释放当前视频的播放器
     */
    public void stopPlay() {
        if (currentPlayer != null) {
            currentPlayer.release();
            // The released player is dropped from the pool, so a later call builds a new one.
            players.remove(currentVideo);
        }
        currentPlayer = null;
        currentVideo = null;
    }

    public void pausePlay() {
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    public void resumePlay() {
        if (currentPlayer != null) {
            currentPlayer.resume();
        }
    }

    /**
     * 当前视频的播放位置（毫秒），没有视频时为 0
     */
    public long getCurrentPosition() {
        return currentPlayer == null ? 0 : currentPlayer.getCurrentPosition();
    }

    public void setSurface(SurfaceTexture surfaceTexture) {
        surface = new Surface(surfaceTexture);
        if (currentPlayer != null) {
            currentPlayer.setSurface(surface);
        }
    }

    public void setMaxVideoCount(int maxVideoCount) {
        this.maxVideoCount = maxVideoCount;
        // Lowering the limit releases surplus players at once, e.g. going from 3 to 1 with one
        // playing leaves only the current player.
        trim();
    }

    public void releaseAll() {
        for (IAliyunVodPlayer player : players.values()) {
            player.release();
        }
        players.clear();
        currentPlayer = null;
        currentVideo = null;
    }

    /** 释放超出个数的、最久未用的播放器（不含正在播放的） */
    private void trim() {
        Iterator<Map.Entry<IVideoSourceModel, IAliyunVodPlayer>> it = players.entrySet().iterator();
        while (players.size() > maxVideoCount && it.hasNext()) {
            Map.Entry<IVideoSourceModel, IAliyunVodPlayer> entry = it.next();
            // If only the current player remains, the loop ends with the pool still over the
            // limit, e.g. with a limit of 0.
            if (entry.getValue() != currentPlayer) {
                entry.getValue().release();
                it.remove();
            }
        }
    }

    public void setOnPlayerFirstFrameShowedListener(OnPlayerFirstFrameShowedListener listener) {
        firstFrameShowedListener = listener;
    }

    public void setLoadingListener(IAliyunVodPlayer.OnLoadingListener listener) {
        loadingListener = listener;
    }

    public void setTimeExpiredListener(IAliyunVodPlayer.OnTimeExpiredErrorListener listener) {
        timeExpiredListener = listener;
    }

    public interface OnPlayerFirstFrameShowedListener {
        void onFrameShow();
    }
}
