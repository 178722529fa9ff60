/*
 * Counts viewing seconds for the current calendar day and answers whether 3 or 30 minutes were
 * reached. Each count change and reset is stored through CacheUtils, and getInstance loads that
 * stored copy. Before counting or checking, the stored day is compared with today, and the count
 * restarts from zero when they differ.
 */
package com.quavoza.dxmovie.domain.entity;

import com.solravia.android.utils.CacheUtils;
import com.solravia.android.utils.LogUtils;

import java.io.Serializable;

import org.joda.time.MonthDay;
import org.joda.time.Seconds;

/** 观影时间统计 */
public class WatchTimeRecorder implements Serializable {
    private static final long serialVersionUID = 2774206986066285124L;
    private int second;
    private MonthDay monthDay;

    public static WatchTimeRecorder getInstance() {
        return CacheUtils.isCached(WatchTimeRecorder.class) ? CacheUtils.getCache(WatchTimeRecorder.class) : new WatchTimeRecorder();
    }

    /**
     * Constructing stores at once through resetTimeRecorder, replacing any stored copy.
     */
    public WatchTimeRecorder() {
        resetTimeRecorder();
    }

    /** 1秒时间统计 */
    public void onSecondTimer() {
        correctTimeIfNeed();
        second++;
        // The count is saved every second so it survives a restart; a new day starts from zero.
        CacheUtils.cache(this);
    }

    /** 是否完成三分钟观影时间 */
    public boolean is3MinutesMissionComplete() {
        LogUtils.log(String.format("观影时长%d秒", second));
        correctTimeIfNeed();
        // Whole minutes, rounded down: 179 seconds give 2 and false, 180 seconds give 3 and true.
        return Seconds.seconds(second).toStandardMinutes().getMinutes() >= 3;
    }

    /** 是否完成三十分钟观影时间 */
    public boolean is30MinutesMissionComplete() {
        LogUtils.log(String.format("观影时长%d秒", second));
        correctTimeIfNeed();
        return Seconds.seconds(second).toStandardMinutes().getMinutes() >= 30;
    }

    /** 重置计时器 */
    public void resetTimeRecorder() {
        second = 0;
        monthDay = MonthDay.now();
        CacheUtils.cache(this);
    }

    private void correctTimeIfNeed() {
        // MonthDay has no year, so the same date a year later counts as the same day.
        if (!MonthDay.now().equals(monthDay)) {
            resetTimeRecorder();
        }
    }
}
