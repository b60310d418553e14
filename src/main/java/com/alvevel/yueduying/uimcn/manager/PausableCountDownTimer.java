/*
 * Wraps Android's CountDownTimer so a countdown can be paused and resumed. Each start or resume
 * builds a new CountDownTimer from the remaining time. Its callbacks update millisRemaining and
 * forward to onTick and onFinish, which subclasses can override. The isPaused flag gates start and
 * resume, and pause saves the remaining time for resume.
 */
package com.alvevel.yueduying.uimcn.manager;

import android.os.CountDownTimer;

public class PausableCountDownTimer {
    private long millisInFuture;
    private long countDownInterval;
    private long millisRemaining;

    private CountDownTimer countDownTimer;

    /**
     * Starts true so that the first start() call creates and runs a timer.
     */
    private boolean isPaused =true;

    public PausableCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.millisRemaining = millisInFuture;
    }

    public final synchronized void cancel() {
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        isPaused = true;
    }

    public final synchronized void pause(){
        if (!isPaused && countDownTimer != null){
            countDownTimer.cancel();
            // Saves the last ticked remaining time, so resume restarts from this value rather than
            // from millisInFuture.
            pauseTimeRemaining  = millisRemaining;
            isPaused = true;
        }
    }
    private long pauseTimeRemaining;
    public final synchronized void resume(){
        if (isPaused){
            millisRemaining = pauseTimeRemaining;
            // CountDownTimer has no resume of its own, so a new one is built from millisRemaining.
            createCountDownTimer();
            countDownTimer.start();
            isPaused = false;
        }
    }

    public final synchronized void start() {
        if (isPaused){
            createCountDownTimer();
            countDownTimer.start();
            isPaused = false;
        }
    }

    private void createCountDownTimer() {
        countDownTimer = new CountDownTimer(millisRemaining, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                        // Kept current so pause can save it, for example 7000 of 10000 ms left.
                        millisRemaining = millisUntilFinished;
                     PausableCountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                millisRemaining = 0;
                PausableCountDownTimer.this.onFinish();
            }
        };
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
    }

    public long getMillisRemaining() {
        return millisRemaining;
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * Sets the value that resume will restart from, replacing the one pause stored.
     */
    public void setPauseTimeRemaining(long millisRemaining){
        pauseTimeRemaining = millisRemaining;

    }
}
