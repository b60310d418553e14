/*
 * Process-wide singleton that owns one ScreenStateReceiver, filtered for screen off, screen on and
 * user present. It registers and unregisters that receiver on the application context. A flag
 * guarded by synchronized methods keeps both operations idempotent.
 */
package com.alvevel.base.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.screen.ScreenStateReceiver;

public class ScreenStateManager {
    private static final String TAG = "ScreenStateManager";
    
    private final Context applicationContext;
    private ScreenStateReceiver screenStateReceiver;
    private IntentFilter screenStateFilter;
    private boolean isReceiverRegistered = false;
    
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ScreenStateManager instance;
    
    private ScreenStateManager(Context context) {
        // Keeping the application context stops the singleton from holding on to an Activity.
        this.applicationContext = context.getApplicationContext();
        initReceiver();
    }
    
    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static ScreenStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenStateManager.class) {
                if (instance == null) {
                    instance = new ScreenStateManager(context);
                }
            }
        }
        return instance;
    }
    
    private void initReceiver() {
        screenStateReceiver = new ScreenStateReceiver();
        screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
    }
    
    
    public synchronized void registerScreenStateReceiver() {
        // The flag prevents registering twice. If registration throws, the flag stays false, so a
        // later call retries.
        if (!isReceiverRegistered && screenStateReceiver != null) {
            try {
                applicationContext.registerReceiver(screenStateReceiver, screenStateFilter);
                isReceiverRegistered = true;
            } catch (Exception e) {
                // 注册失败时忽略
            }
        }
    }
    
    public void reset(){
        // Clears the receiver's static screen state; this does not change whether the receiver is
        // registered.
        ScreenStateReceiver.resetScreenState();
    }

    public synchronized void unregisterScreenStateReceiver() {
        if (isReceiverRegistered && screenStateReceiver != null) {
            try {
                applicationContext.unregisterReceiver(screenStateReceiver);
                // If unregistering throws, the flag stays true.
                isReceiverRegistered = false;
            } catch (Exception e) {
                // 注销失败时忽略
            }
        }
    }

    /**
     * This read is not synchronized, unlike the register and unregister methods.
     */
    public boolean isRegistered() {
        return isReceiverRegistered;
    }
}
