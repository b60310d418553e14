/*
 * Runs code on the main thread per string tag, and runs countdowns measured in seconds. Each tag
 * caches one main-looper Handler in mHandlerMap and one Runnable in mRunnableMap. Both are created
 * on the first post and reused afterwards, so the first block given for a tag keeps running even
 * if later posts pass another. One-shot, delayed and self-reposting tasks share the same runnable
 * slot per tag. clearRunnable removes pending posts, releaseHandler also drops the cached entries,
 * and countdown timers are cached separately in mCountDownTimer.
 */
package com.alvevel.base.utils

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper

object HandlerTaskManager {

    private val mHandlerMap = HashMap<String, Handler?>()
    private val mRunnableMap = HashMap<String, Runnable?>()
    private val mCountDownTimer = HashMap<String, CountDownTimer?>()


    interface CountDownListener {
        fun onTick(millisUntilFinished: Long)//倒计时间隙,转入毫秒单位
        fun onFinish()//倒计时结束
    }


    /**
     * 获取handler
     */
    private fun initHandler(tag: String): Handler {
        // A new main-looper Handler is created only when the tag has none, including the null
        // entry left by releaseHandler.
        val handler = mHandlerMap[tag] ?: Handler(Looper.getMainLooper())
        mHandlerMap[tag] = handler
        return handler
    }

    /**
     * 获取runnable
     */
    private fun initRunnable(block: () -> Unit, tag: String): Runnable {
        val runnable = mRunnableMap[tag] ?: Runnable {
            block()
        }
        mRunnableMap[tag] = runnable
        return runnable
    }

    private fun initRepeatRunnable(handler: Handler, block: () -> Unit, tag: String): Runnable {
        // If the tag already holds any runnable, even a one-shot one from postRunnable, that
        // runnable is returned and no RepeatTask is built.
        val runnable = mRunnableMap[tag] ?: RepeatTask(block = block, mHandler = handler)
        mRunnableMap[tag] = runnable
        return runnable
    }

    private fun initRepeatDelayRunnable(handler: Handler, block: () -> Unit, delayTime: Long, tag: String): Runnable {
        val runnable = mRunnableMap[tag] ?: RepeatDelayTask(block = block, delayTime = delayTime, mHandler = handler)
        mRunnableMap[tag] = runnable
        return runnable
    }

    private class RepeatTask(private val block: () -> Unit,

                             private val mHandler: Handler) : Runnable {
        override fun run() {
            block()
            // Reposts itself with no delay, so block runs on each pass of the main queue until
            // clearRunnable removes it.
            mHandler.post(this)
        }
    }

    private class RepeatDelayTask(private val block: () -> Unit,
                                  private val mHandler: Handler,

                                  private val delayTime: Long) : Runnable {
        override fun run() {
            block()
            // Reposting only after block returns makes delayTime the gap between the end of one
            // run and the start of the next, and the chain continues until clearRunnable removes
            // it.
            mHandler.postDelayed(this, delayTime)
        }
    }

    /**
     *  发布一个handler事件
     */
    fun postRunnable(block: () -> Unit, tag: String) {
        val handler = initHandler(tag)
        val runnable = initRunnable(block, tag)
        handler.post(runnable)
    }

    /**
     *  开始倒计时,maxtime 单位为秒
     */
    fun countDownTime(tag: String, maxtime: Long, countDownListener: CountDownListener?) {

        // A timer is built only once per tag, so later calls restart the cached timer with its
        // first listener and length and ignore the new arguments. For example, maxtime 5 gives a
        // 5000 ms timer ticking every 1000 ms.
        if (mCountDownTimer[tag] == null) {
            mCountDownTimer[tag] = CountDownTimerAdapter(countDownListener, maxtime * 1000)
        }
        mCountDownTimer[tag]?.start()
    }

    private class CountDownTimerAdapter(private val countDownInter: CountDownListener?, maxtime: Long) : CountDownTimer(maxtime, 1000) {
        override fun onFinish() {
            countDownInter?.onFinish()
        }

        override fun onTick(millisUntilFinished: Long) {
            countDownInter?.onTick(millisUntilFinished)
        }

    }

    /**
     *  发布一个延迟handler事件
     */
    fun postDelayRunnable(block: () -> Unit, delayTime: Long, tag: String) {
        val handler = initHandler(tag)
        val runnable = initRunnable(block, tag)
        handler.postDelayed(runnable, delayTime)
    }

    /***
     * 立即执行任务,之后每隔 delayTime 执行一次
     */
    fun postNextDelayRunnable(block: () -> Unit, delayTime: Long, tag: String) {
        val handler = initHandler(tag)
        val runnable = initRepeatDelayRunnable(handler, block, delayTime, tag)
        handler.post(runnable)
    }

    /***
     * 延迟 delayTime 后执行任务,之后每隔 delayTime 执行一次
     */
    fun postRepeatDelayRunnable(block: () -> Unit, delayTime: Long, tag: String) {
        val handler = initHandler(tag)
        val runnable = initRepeatDelayRunnable(handler, block, delayTime, tag)
        handler.postDelayed(runnable, delayTime)
    }

    /***
     * 重复执行任务
     */
    fun postRepeatRunnable(block: () -> Unit, tag: String) {
        val handler = initHandler(tag)
        val runnable = initRepeatRunnable(handler, block, tag)
        handler.post(runnable)
    }

    /**
     * 中断
     */
    fun clearRunnable(tag: String) {
        // Returns without effect when either the handler or the runnable is missing, so an unknown
        // or released tag does nothing.
        val handler = mHandlerMap[tag] ?: return
        val runnable = mRunnableMap[tag] ?: return
        handler.removeCallbacks(runnable)
    }

    fun releaseCountTimer(tag: String) {
        mCountDownTimer[tag]?.apply {
            cancel()
            // Clearing the entry lets the next countDownTime for this tag build a fresh timer from
            // its new maxtime and listener.
            mCountDownTimer[tag] = null
        }
    }

    /**
     * 关闭并释放
     */
    fun releaseHandler(tag: String) {
        clearRunnable(tag)
        // Nulling both entries after removal makes the next post with this tag create a new
        // Handler and Runnable, so a newly passed block takes effect.
        mRunnableMap[tag] = null
        mHandlerMap[tag] = null
    }
}
