/*
 * Compound playback bar that inflates a phone or tablet layout and wraps a MediaBreakPoints seek
 * bar with current-time and total-length labels. It forwards seek bar callbacks to an optional
 * SeekBarTrackingListener. Callers set the length with setMediaTime, push the playback position
 * with setCurrentMediaTime, and drive gesture seeking with seekByTime, which offsets from the
 * progress captured at the start of the drag. Drag ends and gesture seeks send throttled analytics
 * reports carrying umMap.
 */
package com.alvevel.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.config.ColorRes
import app.config.IdRes
import app.config.LayoutRes
import cn.cydevex.util.DeviceUtil
import com.alvevel.base.service.model.MainBookList
import com.alvevel.base.utils.TimeFormatUtils
import com.obvalia.data.EventReporter

class MediaControlView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet), SeekBar.OnSeekBarChangeListener {

    private var container: LinearLayout
    private var tvTimeLength: TextView
    private var tvProgress: TextView
    var sbProgress: MediaBreakPoints
    private var fullScreen : View

    private var dragStartTime = 0L
    /**
     * Progress captured when a gesture seek begins; only a value of 0 triggers a new capture, so
     * the caller must set it back to 0 between gestures.
     */
    var startDragPB = 0

    private var showToast = true

    var seekBarTracking: SeekBarTrackingListener? = null

    /**
     * Extra analytics fields; the same map, with progress added, goes to every drag report.
     */
    var umMap: MutableMap<String, Any> = mutableMapOf()

    init {
        orientation = HORIZONTAL
        // Larger devices get the tablet layout; both layouts must provide every id looked up
        // below.
        val isPad = DeviceUtil.isOver7d5InchDevice(context)
        val view = LayoutInflater.from(context)
            .inflate(
                if (isPad) LayoutRes.base_media_control_layout_pad else LayoutRes.base_media_control_layout,
                null
            )
        view.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        addView(view)
        container = view.findViewById(IdRes.ll_controller_container)
        tvTimeLength = view.findViewById(IdRes.tvTimeLength)
        tvProgress = view.findViewById(IdRes.tvProgress)
        sbProgress = view.findViewById(IdRes.sbProgress)
        fullScreen = view.findViewById(IdRes.iv_fullscreen)
        fullScreen.setOnClickListener {
        }
        sbProgress.setOnSeekBarChangeListener(this)
    }

    //将时间转化成00:00
    fun setCurrentMediaTime(currentTime: Int) {
        sbProgress.progress = currentTime
        tvProgress.text = TimeFormatUtils.millionsToNormalTime(
            if (currentTime > sbProgress.max) sbProgress.max.toLong() else currentTime.toLong()
        )
    }

    fun seekToTime(targetTime: Long) {
        sbProgress.progress = TimeFormatUtils.secondsToMills(targetTime).toInt()
    }

    /**
     * 以视频的角度设置时间
     */
    fun setMediaTime(time: Int?) {
        time?.let {
            // Input goes through secondsToMills, so the seek bar max and progress share the unit
            // used by seekToTime and seekByTime.
            sbProgress.max = TimeFormatUtils.secondsToMills(it.toLong()).toInt()
            tvTimeLength.text = TimeFormatUtils.millionsToNormalTime(sbProgress.max.toLong())
        }
    }

    fun seekByTime(
        distance: Float,
        viewWidth: Float
    ) {
        if (startDragPB == 0) {
            startDragPB = sbProgress.progress
        }
        // Drag distance as a share of viewWidth maps to up to 500 units before secondsToMills:
        // distance 100 on width 1000 gives 50, which is converted and added to startDragPB.
        sbProgress.progress =
            startDragPB + TimeFormatUtils.secondsToMills(
               (distance / viewWidth * 500).toLong()
            ).toInt()
        if (showToast) {
            toastDrag()
        }
    }

    /**
     * Reports at most one drag event per 2000 ms. dragStartTime starts at 0, so the first call
     * always reports, and any failure is printed rather than thrown into the gesture.
     */
    private fun toastDrag() {
        try {
            val time = System.currentTimeMillis() - dragStartTime
            if (time > 2000) {
                umMap["progress"] = sbProgress.progress
                EventReporter.reportEvent(
                    context,
                    "meidiaCtr",
                    "drag",
                    umMap
                )
                dragStartTime = System.currentTimeMillis()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        seekBarTracking?.onProgressChanged(seekBar, progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBarTracking?.onStopTrackingTouch(seekBar)
        if (showToast) {
            toastDrag()
        }
    }

    fun resetProgressBar(){
        sbProgress.progress = 0
        tvProgress.text = TimeFormatUtils.millionsToNormalTime(0)
    }

    fun setBreakPointsData(pointsConfig: ArrayList<MainBookList.PointConfig>) {
        // An empty list is ignored, so previously set markers stay drawn.
        if (pointsConfig.isNotEmpty()) {
            sbProgress.pointsList = pointsConfig
        }
    }

    fun changeToExpAudioController() {
        tvTimeLength.setTextColor(context.getColor(ColorRes.bg_66))
        tvProgress.setTextColor(context.getColor(ColorRes.bg_66))
    }

    /**
     * Unrecognized type strings fall back to MultipleChoice.
     */
    private fun type2Config(type: String): PointConfig {
        return when (type) {
            "recording" -> PointConfig.Recording
            "drag_completion" -> PointConfig.DRAG_COMPLETION
            "multiple_choice_new" -> PointConfig.MultipleChoice_new
            else -> PointConfig.MultipleChoice
        }
    }

    /**
     * Receives the seek bar progress and stop-tracking callbacks that this view forwards
     * unchanged.
     */
    interface SeekBarTrackingListener {
        fun onTrackBreakPoints(index: Int, fromUser: Boolean, pointConfig: PointConfig)
        fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean)
        fun onStopTrackingTouch(seekBar: SeekBar?)
    }

    /**
     * 断点类型
     */
    enum class PointConfig {
        /**
         * 需要录音
         */
        Recording,

        /**
         * 需要作答
         */
        MultipleChoice,

        /**
         * 巩固练习
         */
        DRAG_COMPLETION,

        /**
         * 选择图片/选择声音
         */
        MultipleChoice_new
    }

}
