/*
 * Turns system screen-off and unlock broadcasts into EventBus events, using one static flag so
 * that a ScreenOffEvent and the following UserPresentEvent alternate instead of repeating.
 * onReceive dispatches on the intent action under a shared static lock. The public static getter
 * and reset take the same lock, so they see the latest transition. Screen-on broadcasts change
 * nothing, and only an unlock or a reset clears the flag.
 */
package app.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import event.ScreenOffEvent;
import event.UserPresentEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收屏幕亮灭状态和解锁状态
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    private static final String TAG = "ScreenStateReceiver";
    /**
     * Static, so every receiver instance shares it; it is true from a screen-off until the next
     * unlock or reset.
     */
    private static boolean isScreenOff = false; // 默认开屏
    private static final Object screenStateLock = new Object(); // 对象锁

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        String action = intent.getAction();

        // 避免空指针异常
        if (action == null) return;

        try {
            // 使用同步块确保线程安全
            synchronized (screenStateLock) {
                // Any other action matches no case and has no effect.
                switch (action) {
                    case Intent.ACTION_SCREEN_OFF:
                        handleScreenOff();
                        break;
                    case Intent.ACTION_SCREEN_ON:
                        handleScreenOn();
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        handleUserPresent();
                        break;
                }
            }
        } catch (Exception ignored) {
        }
    }

    // 处理灭屏事件
    private void handleScreenOff() {
        if (!isScreenOff) {
            // 确保不重复处理
            EventBus.getDefault().post(new ScreenOffEvent());
            isScreenOff = true;
        }
    }

    // 亮屏时不做处理
    private void handleScreenOn() {
    }

    // 只有在屏幕是关闭状态且用户解锁时才触发
    private void handleUserPresent() {
        if (isScreenOff) {
            // 确保只在特定状态下触发
            EventBus.getDefault().post(new UserPresentEvent());
            isScreenOff = false;
        }
    }

    // 暴露静态状态获取方法
    public static boolean isScreenOff() {
        synchronized (screenStateLock) {
            return isScreenOff;
        }
    }

    // 重置屏幕状态的方法
    public static void resetScreenState() {
        synchronized (screenStateLock) {
            // After this, an unlock posts nothing until another screen-off has been seen.
            isScreenOff = false;
        }
    }
}
