/*
 * Image view that cycles through eleven recording frames, showing the next one every 100 ms
 * through a self-reposting Runnable. startWaving first removes any pending callback so repeated
 * calls never run two loops, and stopWaving or detaching from the window ends the loop. The frame
 * index is not reset when stopping, so animation resumes from the last frame.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvevel.business.app.AppComponentHolder;

import app.config.DrawableIds;

public class WavingImageView extends AppCompatImageView {
    private static final int kDisplayDelayMillSeconds = 100;
    private final int[] mVoiceImageResId =
            new int[]{DrawableIds.uploading_record_1,
                    DrawableIds.uploading_record_2,
                    DrawableIds.uploading_record_3,
                    DrawableIds.uploading_record_4,
                    DrawableIds.uploading_record_5,
                    DrawableIds.uploading_record_6,
                    DrawableIds.uploading_record_7,
                    DrawableIds.uploading_record_8,
                    DrawableIds.uploading_record_9,
                    DrawableIds.uploading_record_10,
                    DrawableIds.uploading_record_11
            };
    private int mVoiceImageIndex = 0;

    public WavingImageView(Context context) {
        this(context, null);
    }

    public WavingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WavingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Advances before reading, so the first tick after init shows the second frame; index 10 wraps
     * back to 0.
     */
    private int getResourceId() {
        ++mVoiceImageIndex;
        if (mVoiceImageIndex >= mVoiceImageResId.length) {
            mVoiceImageIndex = 0;
        }
        return mVoiceImageResId[mVoiceImageIndex];
    }

    private void initView() {
        this.setImageResource(DrawableIds.uploading_record_1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopWaving();
    }

    public void startWaving() {
        this.removeCallbacks(voiceRunning);
        this.postDelayed(voiceRunning, kDisplayDelayMillSeconds);
    }

    public void stopWaving() {
        this.removeCallbacks(voiceRunning);
    }

    private final Runnable voiceRunning = new Runnable() {
        @Override
        public void run() {
            AppComponentHolder.getAppComponent().getImageLoader()
                    .displayCompatLocalImage(getResourceId(), WavingImageView.this);
            // Reposts itself after each frame; only removeCallbacks ends the cycle.
            WavingImageView.this.postDelayed(voiceRunning, kDisplayDelayMillSeconds);
        }
    };
}
