/*
 * Adapts the platform SeekBar to `VideoProgressController`. `setProgress` takes a fraction, and
 * user drags are reported through `PlayProgressView.DragProgressListener` as `onDraging` on each
 * user-made change and `onDragProgress` with a fraction on release.
 */
package com.alvevel.media.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class MediaPlayProgressView extends AppCompatSeekBar implements VideoProgressController {
    private PlayProgressView.DragProgressListener onDragProgress;

    public MediaPlayProgressView(Context context) {
        super(context);
        init();
    }

    public MediaPlayProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaPlayProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes made by code, such as `setProgress` calls from playback, are
                // ignored, so `onDraging` fires only while the user moves the thumb.
                if (fromUser && onDragProgress != null) {
                    onDragProgress.onDraging();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onDragProgress != null) {
                    // Converts back to a fraction of `getMax()`; for example progress 37 of max
                    // 100 reports 0.37.
                    onDragProgress.onDragProgress(getProgress() / (float)(getMax()));
                }
            }
        });
    }

    @Override
    public void setProgress(float percent) {
        // Scales a 0–1 fraction to whole steps, truncating. For example 0.375 becomes 37, which
        // matches the default max of 100 used by the conversion back on release.
        super.setProgress((int)(percent * 100));
    }

    @Override
    public void setOnDragProgressListener(PlayProgressView.DragProgressListener onDragProgress) {
        this.onDragProgress = onDragProgress;
    }
}
