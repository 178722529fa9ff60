/*
 * A repeating timer driven by a main-looper Handler. schedule posts one Runnable after the delay,
 * and each tick posts it again unless a TimerDriver reports finished, so every callback runs on
 * the UI thread. The optional driver is reset on schedule, advanced before each body call and
 * checked after it. The finish listener fires once when the driver finishes, while cancle simply
 * drops the pending tick without notifying anyone.
 */
package com.solravia.android.task.task_extension;

import android.os.Handler;
import android.os.Looper;

/**
 * UI线程中的定时器：schedule()后每隔delay毫秒执行一次任务体。
 * 没有TimerDriver时一直重复直到cancle()；有TimerDriver时由它决定何时结束，结束时通知结束监听。
 * cancle()后可以再次schedule()重新开始。
 */
public class UiTimer {
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    private long delay;
    private UiTimerExecuteBody uiTimerExecuteBody;
    private OnTimerStartListener onTimerStartListener;
    private OnTimerFinishListener onTimerFinishListener;
    private TimerDriver timerDriver;
    /**
     * There is one Runnable per timer, so removeCallbacks(tick) removes only this timer's pending
     * post.
     */
    private final Runnable tick = new Runnable() {
        @Override public void run() {
            onTick();
        }
    };

    public UiTimer() {
        this(1000);
    }

    public UiTimer(long delay) {
        this.delay = delay;
    }

    /**
     * A new delay applies from the next post. A tick already pending keeps the old delay.
     */
    public UiTimer setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public long getDelay() {
        return delay;
    }

    public UiTimer setUiTimerExecuteBody(UiTimerExecuteBody uiTimerExecuteBody) {
        this.uiTimerExecuteBody = uiTimerExecuteBody;
        return this;
    }

    public UiTimer setOnTimerStartListener(OnTimerStartListener onTimerStartListener) {
        this.onTimerStartListener = onTimerStartListener;
        return this;
    }

    public UiTimer setOnTimerFinishListener(OnTimerFinishListener onTimerFinishListener) {
        this.onTimerFinishListener = onTimerFinishListener;
        return this;
    }

    public UiTimer setTimerDriver(TimerDriver timerDriver) {
        this.timerDriver = timerDriver;
        return this;
    }

    /**
     * 开始计时，正在计时的会重新开始
     */
    public void schedule() {
        // The pending tick is removed first, so a second schedule restarts the timer instead of
        // running two tick chains.
        uiHandler.removeCallbacks(tick);
        if (timerDriver != null) {
            timerDriver.reset();
        }
        if (onTimerStartListener != null) {
            onTimerStartListener.onTimerStart(this, timerDriver);
        }
        // The first tick comes after one full delay; nothing runs at time zero.
        uiHandler.postDelayed(tick, delay);
    }

    /**
     * 停止计时
     */
    public void cancle() {
        uiHandler.removeCallbacks(tick);
    }

    private void onTick() {
        // A local copy is used so that a setTimerDriver call inside the body does not change which
        // driver this tick checks.
        TimerDriver driver = timerDriver;
        if (driver != null) {
            driver.drive();
        }
        if (uiTimerExecuteBody != null) {
            uiTimerExecuteBody.onExecute(this, driver);
        }
        // Example with NumberTimerDriver(5, 0, 1, false, true) and a 1000 ms delay: the body sees
        // 5, 4, 3, 2, 1, 0 over six seconds. After the tick showing 0, isFinish is true, so the
        // finish listener fires and nothing is posted again.
        if (driver != null && driver.isFinish()) {
            if (onTimerFinishListener != null) {
                onTimerFinishListener.onTimerFinish(this, driver);
            }
        } else {
            // Without a driver, the timer never finishes and reposts until cancle.
            uiHandler.postDelayed(tick, delay);
        }
    }

    public interface UiTimerExecuteBody {
        void onExecute(UiTimer timer, TimerDriver timerDriver);
    }

    public interface OnTimerStartListener {
        void onTimerStart(UiTimer timer, TimerDriver timerDriver);
    }

    public interface OnTimerFinishListener {
        void onTimerFinish(UiTimer timer, TimerDriver timerDriver);
    }

    /**
     * 决定定时器走几次：reset()在开始时调用，drive()在每次执行前调用，isFinish()为true时定时器结束
     */
    public interface TimerDriver {
        void reset();

        void drive();

        boolean isFinish();
    }

    /**
     * 数字驱动：从from按step走到to。repeat为true时到达to后从from重新开始(不结束)；
     * includeFrom为true时第一次执行的数字是from，否则是from走一步后的数字
     */
    public static class NumberTimerDriver implements TimerDriver {
        private final int from;
        private final int to;
        private final int step;
        private final boolean repeat;
        private final boolean includeFrom;
        private int currentNumber;
        private boolean first;

        public NumberTimerDriver(int from, int to, int step, boolean repeat, boolean includeFrom) {
            this.from = from;
            this.to = to;
            // The step's sign is dropped. The direction comes from whether from is less than or
            // equal to to.
            this.step = Math.abs(step);
            this.repeat = repeat;
            this.includeFrom = includeFrom;
            reset();
        }

        public int getCurrentNumber() {
            return currentNumber;
        }

        @Override
        public void reset() {
            currentNumber = from;
            first = true;
        }

        @Override
        public void drive() {
            // The value is kept only on the first drive after reset, and only when includeFrom is
            // set.
            boolean keep = first && includeFrom;
            first = false;
            if (keep) {
                return;
            }
            // Repeat example from 0 to 2 with step 1: includeFrom true gives 0, 1, 2, 0, 1, 2.
            // With includeFrom false it gives 1, 2, 1, 2, because after the wrap the code falls
            // through and steps once.
            if (currentNumber == to) {
                currentNumber = from;    // 只有repeat时才会走到这里
                if (includeFrom) {
                    return;
                }
            }
            // The clamp makes an overshoot land exactly on to. Example: from 0 to 5 with step 2
            // gives 2, 4, 5. A step of 0 leaves the number unchanged, so a non-repeating driver
            // with from different from to never finishes.
            currentNumber = from <= to ? Math.min(currentNumber + step, to) : Math.max(currentNumber - step, to);
        }

        @Override
        public boolean isFinish() {
            // A repeating driver never reports finished. A non-repeating one finishes on the tick
            // that reaches to.
            return !repeat && currentNumber == to;
        }
    }
}
