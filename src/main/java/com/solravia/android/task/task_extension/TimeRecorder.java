/*
 * A static registry of named second counters. getRecord creates one Record per key on first use,
 * under the map's lock. startRecord attaches a one-second UiTimer with no driver, so it repeats
 * until stopRecord cancels it, adding one to seconds and calling the key's listener on each tick.
 * Records are never removed, so a key keeps its count and listener for the life of the process.
 */
package com.solravia.android.task.task_extension;

import java.util.HashMap;
import java.util.Map;

/**
 * 按key记录经过的秒数：startRecord后每秒加一并通知该key的监听，stopRecord停止计时(保留秒数)
 */
public final class TimeRecorder {
    private static final Map<String, Record> recordMap = new HashMap<>();

    private static class Record {
        UiTimer timer;
        /**
         * Ticks write this on the UI thread while isSecondTimeArrived may read it from another
         * thread, hence volatile.
         */
        volatile long seconds;
        OnUiTimerListener onUiTimerListener;
    }

    private static Record getRecord(String key) {
        // The lock makes get-or-create atomic, so two callers with the same key receive the same
        // Record.
        synchronized (recordMap) {
            Record record = recordMap.get(key);
            if (record == null) {
                record = new Record();
                recordMap.put(key, record);
            }
            return record;
        }
    }

    public static void setOnUiTimerListener(String key, OnUiTimerListener onUiTimerListener) {
        // A listener can be set before or after startRecord. Ticks read the field each time.
        getRecord(key).onUiTimerListener = onUiTimerListener;
    }

    /**
     * 开始计时，需要在UI线程中调用
     */
    public static void startRecord(final String key) {
        final Record record = getRecord(key);
        // The timer is created once per key and reused. A repeated startRecord reschedules it,
        // restarting the one-second wait without touching seconds.
        if (record.timer == null) {
            record.timer = new UiTimer(1000).setUiTimerExecuteBody(new UiTimer.UiTimerExecuteBody() {
                @Override public void onExecute(UiTimer timer, UiTimer.TimerDriver timerDriver) {
                    record.seconds++;
                    if (record.onUiTimerListener != null) {
                        record.onUiTimerListener.onUiTimerExecute(timer, key);
                    }
                }
            });
        }
        record.timer.schedule();
    }

    public static void stopRecord(String key) {
        Record record = getRecord(key);
        if (record.timer != null) {
            record.timer.cancle();
        }
    }

    /**
     * 记录的秒数是否已经达到seconds
     */
    public static boolean isSecondTimeArrived(String key, long seconds) {
        // Example: after three ticks, a check for 3 is true and a check for 4 is false. A key that
        // was never started reads 0.
        return getRecord(key).seconds >= seconds;
    }

    public static void resetTimeRecorder(String key) {
        // Only the count is zeroed. A running timer keeps ticking from 0.
        getRecord(key).seconds = 0;
    }

    public interface OnUiTimerListener {
        void onUiTimerExecute(UiTimer uiTimer, String key);
    }
}
