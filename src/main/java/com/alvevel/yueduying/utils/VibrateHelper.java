/*
 * Wraps the system vibrator for one-shot vibrations of a given length in milliseconds; the service
 * is looked up once, when the helper is built.
 */
package com.alvevel.yueduying.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/** camp.vibrate: one short vibration of the device. */
public class VibrateHelper {
    private final Vibrator vibrator;

    public VibrateHelper(Activity activity) {
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrateOnce(long milliseconds) {
        // With no vibrator service, or a device without a vibrator, nothing happens.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // Android O and later take a VibrationEffect at the default strength; older versions take
        // the plain duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }
}
