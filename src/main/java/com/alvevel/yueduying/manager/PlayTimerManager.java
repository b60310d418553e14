/*
 * Runs one app-wide playback countdown on the main thread, ticking once a second and notifying one
 * update listener and one finish listener. startTimer replaces any running countdown with a
 * runnable that reposts itself and subtracts 1000 ms per tick. When a tick finds no time left, it
 * reports the finish and resets all state to OFF. stopTimer stops the ticks but keeps the times,
 * and resetTimer also clears them. formatRemainingTime turns a remaining time into a display
 * string.
 */
package com.alvevel.yueduying.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * 播放定时器管理类
 */
public class PlayTimerManager {
    // 定时器类型
    public enum TimerType {
        OFF,           // 关闭
        PLAY_CURRENT,  // 播完当前
        TEN_MINUTES,  // 10分钟
        FIFTEEN_MINUTES,  // 15分钟
        THIRTY_MINUTES,  // 30分钟
        SIXTY_MINUTES,  // 60分钟
        CUSTOM  // 自定义
    }

    // 单例
    private static PlayTimerManager instance;
    private boolean isTimerRunning = false;

    private long remainingTimeMillis = 0;
    private long totalTimeMillis = 0;
    private TimerType timerType = TimerType.OFF;
    private OnTimerFinishListener timerFinishListener;
    private OnTimerUpdateListener timerUpdateListener;
    private Runnable timerRunnable;
    /**
     * Bound to the main looper, so every tick and every listener call runs on the main thread,
     * whichever thread starts the timer.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // 私有构造函数
    private PlayTimerManager() {
    }

    // 获取单例
    public static synchronized PlayTimerManager getInstance() {
        // Synchronized, so two threads calling at once get the same instance.
        if (instance == null) {
            instance = new PlayTimerManager();
        }
        return instance;
    }

    public static String formatRemainingTime(long remainingTimeMillis) {
        // Truncates to whole seconds: 59999 ms gives "59", exactly 3600 s gives "60:00", and
        // 3661000 ms gives "01:01:01"; values from -999 to 999 give "0".
        long totalSeconds = remainingTimeMillis / 1000;
        if (totalSeconds < 60) {
            // 1分钟以内只显示秒数
            return String.valueOf(totalSeconds);
        } else if (totalSeconds <= 3600) {
            // 小于等于1小时
            long minutes = totalSeconds / 60;
            long seconds = totalSeconds % 60;
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            // 大于1小时
            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            long seconds = totalSeconds % 60;
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    // 定时器到时
    public interface OnTimerFinishListener {
        void onTimerFinish(TimerType timerType);
    }

    // 定时器更新回调
    public interface OnTimerUpdateListener {
        void onTimerUpdate(long remainingTimeMillis, long totalTimeMillis, TimerType timerType);
    }

    // 重置定时器
    public void resetTimer() {
        // Unlike stopTimer, this also clears the times and the type, so the getters then report 0
        // and OFF.
        stopTimer();
        remainingTimeMillis = 0;
        totalTimeMillis = 0;
        timerType = TimerType.OFF;
    }

    // 启动定时器
    public void startTimer(long timeMillis, TimerType type) {
        // Any earlier countdown is cancelled first, so only one tick runnable is ever scheduled.
        stopTimer();
        totalTimeMillis = timeMillis;
        remainingTimeMillis = timeMillis;
        this.timerType = type;
        isTimerRunning = true;
        // The first tick runs at once. startTimer(3000, type) reports 2000, 1000 and 0 about a
        // second apart and finishes on the following tick, about 3 s in. 2500 reports 1500, 500
        // and -500 before finishing, and 0 finishes on the first tick.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (remainingTimeMillis > 0) {
                    remainingTimeMillis -= 1000;
                    // 通知更新回调
                    if (timerUpdateListener != null) {
                        timerUpdateListener.onTimerUpdate(remainingTimeMillis, totalTimeMillis, type);
                    }
                    // Reposts only while this runnable is still the current one, so calling
                    // stopTimer or startTimer from inside the update listener keeps this chain
                    // from rescheduling itself.
                    if (timerRunnable == this) {
                        handler.postDelayed(this, 1000);
                    }
                } else {
                    // 定时结束
                    isTimerRunning = false;
                    // 通知定时结束回调
                    if (timerFinishListener != null) {
                        // Called before resetTimer, so inside the callback the getters still show
                        // the old type with a remaining time of 0 or below.
                        timerFinishListener.onTimerFinish(timerType);
                    }
                    // 重置定时器状态
                    resetTimer();
                }
            }
        };

        handler.post(timerRunnable);
    }

    // 停止定时器
    public void stopTimer() {
        if (timerRunnable != null) {
            // Cancels the pending tick but keeps remainingTimeMillis and totalTimeMillis.
            handler.removeCallbacks(timerRunnable);
            timerRunnable = null;
        }
        isTimerRunning = false;
    }

    // 清除所有监听器
    public void clearListeners() {
        // A running countdown keeps ticking after this, but it notifies no one.
        timerUpdateListener = null;
        timerFinishListener = null;
    }

    // 获取剩余时
    public long getRemainingTimeMillis() {
        return remainingTimeMillis;
    }

    // 获取当前定时器类型
    public TimerType getTimerType() {
        return timerType;
    }

    // 获取总时间
    public long getTotalTimeMillis() {
        return totalTimeMillis;
    }

    // 检查定时器是否正在运行
    public boolean isTimerRunning() {
        return isTimerRunning;
    }

    // 定时器结束
    public void setOnTimerFinishListener(OnTimerFinishListener listener) {
        this.timerFinishListener = listener;
    }

    // 添加设置定时器更新监听器的方法
    public void setOnTimerUpdateListener(OnTimerUpdateListener listener) {
        this.timerUpdateListener = listener;
    }
}
