/*
 * Runs blocks on the main thread, keyed by a string tag, and keeps one Handler and one Runnable
 * per tag in maps, plus one count-down timer per tag. The post methods look up or create the tag's
 * Handler and Runnable, then post it once, after a delay, or as a loop that reposts itself. The
 * first Runnable stored for a tag is reused, so later posts with that tag ignore their new block
 * and delay until releaseHandler clears the entries.
 */
package com.alvevel.base.utils

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper

object TagRunnableScheduler {
    private val mHandlerMap = hashMapOf<String?, Handler?>()
    private val mRunnableMap = hashMapOf<String?, Runnable?>()

    private val mCountDownTimer = hashMapOf<String?, CountDownCallbackTimer?>()

    /**
     * Every tag gets a Handler on the main looper, so all blocks run on the main thread.
     */
    private fun initHandler(tag: String?) =
        mHandlerMap[tag] ?: Handler(Looper.getMainLooper()).also {
            mHandlerMap[tag] = it
        }

    /**
     * Returns the runnable already cached for the tag, whatever its type, so a tag first used with
     * postRunnable keeps posting the plain one-shot runnable.
     */
    private fun initRepeatDelayRunnable(
        mHandler: Handler,
        block: () -> Unit,
        tag: String?,
        delayTime: Long
    ) = mRunnableMap[tag] ?: RepeatDelayRunnable(block, mHandler, delayTime).also {
        mRunnableMap[tag] = it
    }

    private fun initRepeatRunnable(mHandler: Handler, block: () -> Unit, tag: String?) =
        mRunnableMap[tag] ?: RepeatRunnable(block, mHandler).also {
            mRunnableMap[tag] = it
        }

    private fun initRunnable(block: () -> Unit, tag: String?) =
        mRunnableMap[tag] ?: Runnable(block).also {
            mRunnableMap[tag] = it
        }


    /**
     * Removes pending posts of the tag's runnable, which also stops a repeating loop, but keeps
     * the map entries for reuse.
     */
    fun clearRunnable(tag: String) {
        mHandlerMap[tag]?.run {
            mRunnableMap[tag]?.let {
                removeCallbacks(it)
            }
        }
    }

    /**
     *  seconds 秒
     */
    fun countDownTime(tag: String, seconds: Long, countDownInter: TimerCallback?) {
        // Seconds become milliseconds: 5 gives 5000 ms, with a tick every 1000 ms. An existing
        // timer keeps its first duration and callback.
        if (mCountDownTimer[tag] == null) {
            mCountDownTimer[tag] = CountDownCallbackTimer(countDownInter, seconds * 1000)
        }
        mCountDownTimer[tag]?.start()
    }


    /**
     * 延时
     */
    fun postDelayRunnable(block: () -> Unit, delayTime: Long, tag: String) {
        initHandler(tag).postDelayed(
            initRunnable(block, tag),
            delayTime
        )
    }


    /**
     * Posts at once, then the runnable reposts itself every delayTime, unlike
     * postRepeatDelayRunnable, which waits delayTime before the first run.
     */
    fun postNextDelayRunnable(block: () -> Unit, delayTime: Long, tag: String) {
        initHandler(tag).run {
            post(initRepeatDelayRunnable(this, block, tag, delayTime))
        }
    }


    /**
     * 循环倒计时
     */
    fun postRepeatDelayRunnable(block: () -> Unit, delayTime: Long, tag: String) {
        initHandler(tag).run {
            postDelayed(
                initRepeatDelayRunnable(this, block, tag, delayTime),
                delayTime
            )
        }
    }


    fun postRepeatRunnable(block: () -> Unit, tag: String) {
        initHandler(tag).run {
            post(
                initRepeatRunnable(this, block, tag)
            )
        }
    }


    fun postRunnable(block: () -> Unit, tag: String) {
        initHandler(tag).post(
            initRunnable(block, tag)
        )
    }


    fun releaseCountTimer(tag: String) {
        mCountDownTimer[tag]?.apply {
            cancel()
            mCountDownTimer[tag] = null
        }
    }

    /**
     * Nulling the entries makes the next post for this tag build a fresh Handler and runnable with
     * the new block.
     */
    fun releaseHandler(tag: String) {
        clearRunnable(tag)
        mRunnableMap[tag] = null
        mHandlerMap[tag] = null
    }


    private class CountDownCallbackTimer(
        private val countDownInter: TimerCallback?,
        millis: Long
    ) :
        CountDownTimer(millis, 1000) {

        override fun onFinish() {
            countDownInter?.onFinish()
        }

        override fun onTick(millisUntilFinished: Long) {
            countDownInter?.onTick(millisUntilFinished)
        }
    }


    private class RepeatRunnable(
        private val block: () -> Unit,
        private val mHandler: Handler
    ) :
        Runnable {
        /**
         * Reposting right after each run loops on the main thread with no delay until the
         * callbacks are removed.
         */
        override fun run() {
            block()
            mHandler.post(this)
        }
    }


    private class RepeatDelayRunnable(
        private val block: () -> Unit,
        private val mHandler: Handler,
        private val delayTime: Long
    ) :
        Runnable {
        override fun run() {
            block()
            mHandler.postDelayed(this, delayTime)
        }
    }


    interface TimerCallback {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }
}
