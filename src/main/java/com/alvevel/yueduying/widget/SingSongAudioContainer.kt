/*
 * Wraps an audio player for one book in a custom view that can switch between two tracks, the
 * original (type 1) and the explanation (type 2). Player callbacks feed the shared fields
 * lastValidProgress, originLastTime and explainLastTime, the progress bar, a throttled
 * reportCallBack and a media session. Player state is mirrored in the UI by three things: the play
 * button's selected flag (true shows paused), the cover rotation animation and a rotated
 * ivCenterRight image. The host must call setBookInfo before any playback, because every URL and
 * duration is read from bookDetail.
 */
package com.alvevel.yueduying.widget

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import cn.cydevex.util.DeviceUtil
import cn.cydevex.web.VoicePlayerStatus
import cn.cydevex.web.WebBridge
import app.server.camp.CampServerApi
import com.alvevel.base.service.HttpCallback
import com.alvevel.base.service.model.ModelMarker
import com.alvevel.base.ui.model.AudioPlayBean
import com.alvevel.base.ui.model.BookDetail
import com.alvevel.base.ui.model.BookStudyDetail
import com.alvevel.base.utils.ImageLoader2
import com.alvevel.base.utils.PreferenceUtils
import com.alvevel.base.utils.RotateAnimHelper
import com.alvevel.base.widget.MarqueeTextView
import com.alvevel.base.widget.MediaControlView
import com.alvevel.base.widget.RotateImageView
import com.alvevel.base.widget.VoiceExoPlayer
import com.alvevel.media.ijkplayer.MediaPlayer2
import com.alvevel.yueduying.databinding.ExpVoiceViewLayoutBinding
import com.alvevel.yueduying.dialog.PlaybackSpeedPopup
import com.alvevel.yueduying.manager.AnalyticsKeys
import com.alvevel.yueduying.service.MediaSessionService
import com.alvevel.yueduying.utils.MediaSessionHelper
import com.weldalor.tongchuangxuetang.R
import com.obvalia.data.EventReporter
import com.obvalia.utils.toast.ToastManager
import listener.OnMediaPlayProgressListener
import kotlin.math.abs

// 播放倍速的本地存储 key
private const val SING_AUDIO_RATE_KEY = "sing_audio_rate_key"

/**
 * The class listens to itself for progress, prepare, completion, status and seek-bar events.
 * isPlayingAnim on the cover is used as the UI's own record of whether playback is shown as
 * running.
 */
class SingSongAudioContainer(context: Context) : RelativeLayout(context, null),
    VoiceExoPlayer.OnPlayProgressListener,
    WebBridge.VoicePlayerStatusListener, MediaPlayer2.OnPreparedListener,
    MediaPlayer2.CompletionListener, MediaControlView.SeekBarTrackingListener {

    /**
     * Receives the current type and the position in whole seconds, for example (2, 42) at 42 500
     * ms. It fires at most every reportInterval, plus once on each seek and on completion.
     */
    var reportCallBack: ((Int, Int) -> Unit)? = null

    // 原唱
    private var originLastTime = 0
    // 解说
    private var explainLastTime = 0
    // 当前听原唱还是解说
    private var type: Int = 1

    private lateinit var tvBookName: MarqueeTextView
    private lateinit var playButton: ImageView
    private lateinit var tvAudioRate: TextView
    private lateinit var flAudioRate: FrameLayout
    private lateinit var iControlView: MediaControlView
    private lateinit var ivLikeResource: ImageView
    private lateinit var ivVoiceCover: RotateImageView
    private lateinit var ivSwitchResource: ImageView
    private lateinit var clVoiceContainer: ConstraintLayout
    private lateinit var ivVoiceLoading: ImageView
    private lateinit var loadingAnimHelper: RotateAnimHelper
    private lateinit var ivCenterRight: ImageView
    /**
     * Inset in pixels from the top-right corner of ivCenterRight, used as its rotation pivot; it
     * is computed once in initView.
     */
    private var pivotOffset = 0f
    /**
     * Holds the running rotation so a new rotation can cancel it and the two animations never
     * fight over the rotation property.
     */
    private var centerRightRotateAnimator: ObjectAnimator? = null
    /**
     * Rotation of ivCenterRight while paused; during playback it is rotated back to 0.
     */
    private val rotateAngle = -35f

    private var mVoicePlayer: VoiceExoPlayer = VoiceExoPlayer()

    private var onMediaPlayProgressListener: OnMediaPlayProgressListener? = null
    private var bookDetail: BookDetail? = null
    private var bookStudyDetail: BookStudyDetail? = null

    /**
     * 1 means the book is collected; any other value shows the not-collected icon.
     */
    private var collectType = 0
    /**
     * Playback speed, restored from preferences in onPrepared and changed through the speed popup.
     */
    private var curRate = 1f
    /**
     * Last clamped position in ms. A value of 0 or less makes the play paths start the track URL
     * from the beginning instead of resuming.
     */
    private var lastValidProgress = 0
    /**
     * Time of the last reportCallBack call; it is compared against reportInterval (5 s) in
     * uploadInterval.
     */
    private var lastReportTime = 0L
    private val reportInterval = 5000L
    /**
     * Throttles media-session position updates to one every 2000 ms during playback.
     */
    private var lastMediaSessionUpdateTime = 0L

    private var mediaSessionHelper: MediaSessionHelper? = null

    /**
     * Set by the player's loading listener. It lets togglePlayStatus treat a tap during buffering
     * as a pause, because buffering has already stopped the cover animation.
     */
    private var isBufferLoading = false

    /**
     * Order matters: initView assigns every lateinit view that the listener and click setup
     * dereference, so it must run first.
     */
    init {
        initView()
        registerListeners()
        initClickEvent()
        initMediaSession()
    }

    /**
     * Both branches apply the same play/pause UI; the visible-spinner branch also stops and hides
     * the spinner first. For example, with kPause the cover stops and the button is selected.
     */
    private fun hideLoadingView(currentStatus: VoicePlayerStatus) {
        if (ivVoiceLoading.visibility == View.VISIBLE) {
            loadingAnimHelper.stop()
            ivVoiceLoading.clearAnimation()
            ivVoiceLoading.visibility = View.GONE
            if (currentStatus == VoicePlayerStatus.kPlaying) {
                ivVoiceCover.startAnim()
                playButton.isSelected = false
            } else {
                ivVoiceCover.stopAnim()
                playButton.isSelected = true
            }
        } else {
            if (currentStatus == VoicePlayerStatus.kPlaying) {
                ivVoiceCover.startAnim()
                playButton.isSelected = false
            } else {
                ivVoiceCover.stopAnim()
                playButton.isSelected = true
            }
        }
    }

    private fun initClickEvent() {
        ivSwitchResource.setOnClickListener {
            this.toggleOriginAndExplain()
        }
        playButton.setOnClickListener {
            this.togglePauseAndPlay()
        }
        flAudioRate.setOnClickListener {
            this.showAudioSpeedDialog()
        }
        ivLikeResource.setOnClickListener {
            this.toggleCollectStatus()
        }
    }

    /**
     * The media session is created only when the context is an Activity; failures while creating
     * or binding are swallowed.
     */
    private fun initMediaSession() {
        try {
            val activity = context as? Activity
            if (activity == null) {
                return
            }

            mediaSessionHelper = MediaSessionHelper(activity)
            mediaSessionHelper?.bindService()
        } catch (_: Exception) {

        }

        // Attached even when no helper exists, in which case the safe call does nothing. Each
        // callback is posted to the UI thread because it touches views and player state.
        mediaSessionHelper?.setPlaybackCallback(object : MediaSessionService.PlaybackCallback {
            override fun onPlay() {
                val activity = context as? Activity
                activity?.runOnUiThread {
                    playAudio()
                }
            }

            override fun onPause() {
                val activity = context as? Activity
                activity?.runOnUiThread {
                    pauseAudio()
                }
            }

            // Skip actions are accepted but do nothing here.
            override fun onSkipToNext() {

            }

            override fun onSkipToPrevious() {

            }

            override fun onStop() {
                val activity = context as? Activity
                activity?.runOnUiThread {
                    pauseAudio()
                }
            }

            override fun onSeekTo(position: Long) {
                val activity = context as? Activity
                activity?.runOnUiThread {
                    // Storing the position makes a later play resume with start() instead of
                    // reloading the track from 0.
                    val pos = position.toInt()
                    seekTo(pos)
                    lastValidProgress = pos
                }
            }
        })
    }

    private fun initView() {
        val layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // Tablets use their own layout and a larger pivot inset: 33 dp versus 14 dp, so at density
        // 2.0 a phone gets 28 px.
        val isPad = DeviceUtil.isOver7d5InchDevice(context)
        pivotOffset = (if (isPad) 33 else 14) * resources.displayMetrics.density
        val layout = ExpVoiceViewLayoutBinding.bind(inflate(context, if (isPad) R.layout.exp_voice_view_layout_pad else R.layout.exp_voice_view_layout, null))
        playButton = layout.ivVoicePlayButton
        iControlView = layout.iControlView
        tvAudioRate = layout.tvAudioRate
        flAudioRate = layout.flAudioRate
        tvBookName = layout.tvBookName
        ivVoiceCover = layout.ivVoiceCover
        ivSwitchResource = layout.ivSwitchResource
        ivLikeResource = layout.ivLikeResource
        clVoiceContainer = layout.clVoiceContainer
        ivVoiceLoading = layout.ivVoiceLoadingButton
        ivCenterRight = layout.ivCenterRight
        loadingAnimHelper = RotateAnimHelper(ivVoiceLoading)
        addView(layout.root, layoutParams)
        // Posted so the width is measured. The pivot then sits pivotOffset in from the top-right
        // corner, and the view starts in its paused angle.
        ivCenterRight.post {
            ivCenterRight.pivotX = ivCenterRight.width - pivotOffset
            ivCenterRight.pivotY = pivotOffset.toFloat()
            ivCenterRight.rotation = rotateAngle.toFloat()
        }
    }

    /**
     * Acts only while the cover is animating, so repeated pause requests cannot flip the button
     * state twice.
     */
    private fun pauseAudio() {
        if (ivVoiceCover.isPlayingAnim) {
            mVoicePlayer.pause()
            playButton.isSelected = !playButton.isSelected
            ivVoiceCover.stopAnim()
            rotateCenterRightToPause()

            mediaSessionHelper?.updatePlaybackStatePaused(lastValidProgress.toLong())
        }
    }

    private fun playAudio() {
        if (!ivVoiceCover.isPlayingAnim) {
            // With no valid position (fresh or reset), the current track's URL is loaded with
            // autoplay; otherwise the paused player resumes.
            if (lastValidProgress <= 0) {
                mVoicePlayer.setAutoplay(true)
                mVoicePlayer.play(context, if (type == 1) bookDetail?.origin_url else bookDetail?.explain_url, true)
            } else {
                mVoicePlayer.start()
            }
            playButton.isSelected = !playButton.isSelected
            ivVoiceCover.startAnim()
            rotateCenterRightToPlay()

            mediaSessionHelper?.startService()
            mediaSessionHelper?.updatePlaybackStatePlaying(lastValidProgress.toLong(), curRate)
        }
    }

    private fun registerListeners() {
        iControlView.seekBarTracking = this
        iControlView.changeToExpAudioController()
        mVoicePlayer.setOnPlayProgressListener(this)
        mVoicePlayer.setOnPreparedListener(this)
        mVoicePlayer.setOnCompletionListener(this)
        mVoicePlayer.registerOnStatusChangedListener(this)
        // The spinner is started only if it is not already visible, so repeated loading events do
        // not restart it. When loading ends, hideLoadingView restores the UI for the reported
        // status.
        mVoicePlayer.setILoadingChangedListener { mStatus, isLoading ->
            isBufferLoading = isLoading
            if (isLoading) {
                if (ivVoiceLoading.visibility != View.VISIBLE) {
                    ivVoiceLoading.clearAnimation()
                    ivVoiceLoading.visibility = View.VISIBLE
                    loadingAnimHelper.rotate()
                    ivVoiceCover.stopAnim()
                }
            } else {
                hideLoadingView(mStatus!!)
            }
        }
    }

    /**
     * Clamps to the seek bar maximum before storing and reporting. For example, 185 300 ms with a
     * max of 180 000 stores 180 000 and reports 180 s. It also restarts the 5 s report window.
     */
    private fun reportProgressOnce(currentMills: Int) {
        var mills = currentMills
        if (mills > iControlView.sbProgress.max) mills = iControlView.sbProgress.max
        lastValidProgress = mills
        recordCurrentStudyTime(lastValidProgress)
        lastReportTime = System.currentTimeMillis()
        reportCallBack?.invoke(type, mills/1000)
    }
    private fun resetDataAndPlay() {
        mVoicePlayer.setAutoplay(false)
        mVoicePlayer.play(context, if (type == 1) bookDetail?.origin_url else bookDetail?.explain_url, false)
        resetProgressBar()
    }

    /**
     * Zeroing lastValidProgress is what makes the next play start the URL again.
     */
    private fun resetProgressBar() {
        lastValidProgress = 0
        iControlView.resetProgressBar()
    }

    private fun rotateCenterRightToPause() {
        // Already within 1 degree of the paused angle, so no animation is needed.
        if (abs(ivCenterRight.rotation - rotateAngle) < 1.0f) return
        centerRightRotateAnimator?.cancel()
        // The pivot is reapplied before each animation in case the width changed since the last
        // one.
        ivCenterRight.pivotX = ivCenterRight.width - pivotOffset
        ivCenterRight.pivotY = pivotOffset.toFloat()
        val animator = ObjectAnimator.ofFloat(ivCenterRight, "rotation", ivCenterRight.rotation, rotateAngle.toFloat())
        animator.duration = 300
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        centerRightRotateAnimator = animator
    }

    private fun rotateCenterRightToPlay() {
        // The previous animator is cancelled even when the method then snaps to 0, so a running
        // pause rotation cannot override it.
        centerRightRotateAnimator?.cancel()
        ivCenterRight.pivotX = ivCenterRight.width - pivotOffset
        ivCenterRight.pivotY = pivotOffset.toFloat()
        //如果当前旋转角度为0，则不进行动画
        if (abs(ivCenterRight.rotation) < 1.0f) {
            ivCenterRight.rotation = 0.0f
            return
        }
        val animator = ObjectAnimator.ofFloat(ivCenterRight, "rotation", ivCenterRight.rotation, 0.0f)
        animator.duration = 300
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        centerRightRotateAnimator = animator
    }

    private fun seekTo(pos: Int) {
        mVoicePlayer.seekToWithMills(pos)
    }

    private fun setMediaPlayerSpeed() {
        mVoicePlayer.setSpeed(curRate)
        tvAudioRate.text = "${curRate}x"
    }

    private fun showAudioSpeedDialog() {
        val playbackSpeedPopup = PlaybackSpeedPopup(context)
        // Whole-number speeds are formatted with one decimal, so 2.0f gives "2.0"; others use
        // Float.toString, so 1.25f gives "1.25".
        val currentSpeedStr = if(curRate == curRate.toInt().toFloat()) {
            String.format("%.1f", curRate)
        } else {
            curRate.toString()
        }
        playbackSpeedPopup.setCurrentSpeed(currentSpeedStr)
        playbackSpeedPopup.initUi()

        // This lambda's type parameter is the chosen speed and shadows the track-type field. The
        // choice is saved so onPrepared restores it for later tracks.
        playbackSpeedPopup.setOnOptionSelectedListener { type ->
            curRate = type.toFloat()
            PreferenceUtils.putFloat(SING_AUDIO_RATE_KEY, curRate)
            setMediaPlayerSpeed()
        }

        playbackSpeedPopup.showAtButtonTop(context, flAudioRate, playbackSpeedPopup, 5)

    }

    private fun toggleOriginAndExplain() {
        // Any value other than 1, including 3, switches to the original track.
        type = if (type == 1) 2 else 1
        setOriginOrExplainUI()
        resetProgressBar()
        if (mVoicePlayer.isPlaying) {
            pauseAudio()
        }
        setTotalMills(if (type == 1) bookDetail?.origin_duration else bookDetail?.explain_duration)
        // setDataAndPlay also flips the play UI. The remembered position of the newly selected
        // track is sought only after the new URL has been handed to the player.
        setDataAndPlay(if (type == 1) bookDetail?.origin_url.toString() else bookDetail?.explain_url.toString() )
        seekTo(if (type == 1)originLastTime else explainLastTime)

        updateMediaSessionMetadata()
    }

    /**
     * togglePlayStatus first flips the UI from the animation state; the player is then driven by
     * its own isPlaying flag.
     */
    private fun togglePauseAndPlay() {
        togglePlayStatus()
        if (mVoicePlayer.isPlaying) {
            mVoicePlayer.pause()

            mediaSessionHelper?.updatePlaybackStatePaused(lastValidProgress.toLong())
        } else {
            if (lastValidProgress <= 0) {
                mVoicePlayer.play(context, if (type == 1) bookDetail?.origin_url else bookDetail?.explain_url, true)
            } else {
                mVoicePlayer.start()
            }

            mediaSessionHelper?.startService()
            mediaSessionHelper?.updatePlaybackStatePlaying(lastValidProgress.toLong(), curRate)
        }
    }

    private fun togglePlayStatus() {
        playButton.isSelected = !playButton.isSelected
        // While buffering, the cover is already stopped, so the tap is treated as a pause.
        if (ivVoiceCover.isPlayingAnim || isBufferLoading) {
            ivVoiceCover.stopAnim()
            rotateCenterRightToPause()
        } else {
            ivVoiceCover.startAnim()
            rotateCenterRightToPlay()
        }
    }

    private fun updateLikeResourceConstraints(switchVisible: Boolean) {
        val density = resources.displayMetrics.density
        // With the switch visible, the like icon's end attaches to the switch's start with 20 dp;
        // otherwise it attaches to the parent end with 50 dp. At density 3 that is 60 px or 150
        // px, with a top margin of 75 px.
        val endMargin = if (switchVisible) (20 * density).toInt() else (50 * density).toInt()
        val topMargin = (25 * density).toInt()

        val constraintSet = ConstraintSet()
        // Cloning keeps every other constraint in the container and changes only the like icon.
        constraintSet.clone(clVoiceContainer)

        constraintSet.connect(
            ivLikeResource.id,
            ConstraintSet.END,
            if (switchVisible) ivSwitchResource.id else ConstraintSet.PARENT_ID,
            if (switchVisible) ConstraintSet.START else ConstraintSet.END
        )
        constraintSet.setMargin(ivLikeResource.id, ConstraintSet.END, endMargin)

        constraintSet.connect(ivLikeResource.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.setMargin(ivLikeResource.id, ConstraintSet.TOP, topMargin)

        constraintSet.applyTo(clVoiceContainer)
    }

    /**
     * After this, mediaSessionHelper is null, so every later media-session call is a no-op. The
     * button is left showing the paused state.
     */
    fun release() {
        ivVoiceCover.clearAnimation()
        centerRightRotateAnimator?.cancel()
        centerRightRotateAnimator = null
        mVoicePlayer.forceStop()
        mVoicePlayer.unregisterOnStatusChangedListener(this)
        ivVoiceCover.stopAnim()
        playButton.isSelected = true

        mediaSessionHelper?.stopForegroundService()
        mediaSessionHelper?.unbindService()
        mediaSessionHelper = null
    }

    /**
     * The stored last time is treated as a percentage of the track duration. For example, duration
     * 200 and last time 30 give 200 × 30 × 1000 / 100 = 60 000 for the seek. A missing bookDetail
     * seeks to 0. Resetting lastReportTime delays the first periodic report by a full interval.
     */
    fun seekToLastStudyLocation(bookStudyDetail: BookStudyDetail) {
        if (type == 1) {
            seekTo(bookDetail?.origin_duration?.times(bookStudyDetail.origin_last_time)?.times(1000)?.div(100) ?: 0)
        } else {
            seekTo(bookDetail?.explain_duration?.times(bookStudyDetail.explain_last_time)?.times(1000)?.div(100) ?: 0)
        }
        lastReportTime = System.currentTimeMillis()
    }

    /**
     * Must precede playback and metadata updates, which return early or use null URLs without it.
     */
    fun setBookInfo(bookDetail: BookDetail) {
        this.bookDetail = bookDetail
        ImageLoader2.loadRoundPic(context, bookDetail.cover, ivVoiceCover)
        tvBookName.text = bookDetail.name

        updateMediaSessionMetadata()
    }

    fun setBookStudyDetail(bookStudyDetail: BookStudyDetail) {
        this.bookStudyDetail = bookStudyDetail
        seekToLastStudyLocation(bookStudyDetail)
    }

    fun setCollectStatus(collectType: Int) {
        this.collectType = collectType
        setCollectStatusUI()
    }

    /**
     * Shows the like icon for collectType 1 and the unliked icon for anything else.
     */
    fun setCollectStatusUI() {
        if (this.collectType == 1) {
            ivLikeResource.setImageResource(R.drawable.icon_like)
        } else {
            ivLikeResource.setImageResource(R.drawable.icon_like_no)
        }
    }

    /**
     * Starts with autoplay and reports position 0 to the media session, because the new source
     * begins from the start.
     */
    fun setDataAndPlay(videoPath: String) {
        if (context != null) {
            mVoicePlayer.play(context, videoPath, true)
            togglePlayStatus()
            updateMediaSessionMetadata()
            mediaSessionHelper?.startService()
            mediaSessionHelper?.updatePlaybackStatePlaying(0, curRate)
        }
    }

    /**
     * Only stores the type; call setOriginOrExplainUI to refresh the icon.
     */
    fun setOriginOrExplain(type: Int) {
        this.type = type
    }

    fun setOriginOrExplainUI() {
        if (type == 1) {
            ivSwitchResource.setImageResource(R.drawable.exp_listen_voice_def)
        } else if (type == 2) {
            ivSwitchResource.setImageResource(R.drawable.exp_listen_voice_exp)
        } else if (type == 3) {
            setSwitchResourceVisible(false)
        }
    }

    fun setSwitchResourceVisible(visible: Boolean) {
        ivSwitchResource.visibility = if (visible) View.VISIBLE else View.GONE
        updateLikeResourceConstraints(visible)
    }

    fun setTotalMills(totalMills: Int?) {
        iControlView.setMediaTime(totalMills)
    }

    fun toggleCollectStatus() {
        // Without a book or a numeric id, nothing is sent. collectType changes only in onResponse,
        // so a failed request leaves the icon unchanged.
        val bookDetail = this.bookDetail ?: return
        bookDetail.id?.toInt()?.let {
            if (collectType == 1) {
                CampServerApi.getCollectDelete("book", it, object:
                    HttpCallback<ModelMarker?> {
                    override fun onFailure(
                        errorCode: Int?,
                        errorMsg: String?,
                        e: Throwable?
                    ) {
                        ToastManager.showLENGTH_SHORT("取消收藏失败")
                        EventReporter.reportEvent(AnalyticsKeys.COLLECT_TAG, "取消收藏失败$errorMsg") // 接收返回错误信息
                    }

                    override fun onResponse(response: ModelMarker?) {
                        collectType = 0
                        setCollectStatusUI()
                        ToastManager.showLENGTH_SHORT("取消收藏")
                    }
                })
            } else {
                CampServerApi.getCollectAdd("book", it, object:
                    HttpCallback<ModelMarker?> {
                    override fun onFailure(
                        errorCode: Int?,
                        errorMsg: String?,
                        e: Throwable?
                    ) {
                        ToastManager.showLENGTH_SHORT("添加收藏失败")
                        EventReporter.reportEvent(AnalyticsKeys.COLLECT_TAG, "添加收藏失败$errorMsg")
                    }

                    override fun onResponse(response: ModelMarker?) {
                        collectType = 1
                        setCollectStatusUI()
                        ToastManager.showLENGTH_SHORT("已加入磨耳朵，可在「我的-磨耳朵」中查看")
                    }
                })
            }
        }
    }

    /**
     * Throttles reports to one per 5000 ms. If the last report was at t=10 000, a call at 14 000
     * is skipped and one at 15 000 reports currentMills/1000.
     */
    fun uploadInterval(currentMills: Int) {
        val now = System.currentTimeMillis()
        if (now - lastReportTime >= reportInterval) {
            lastReportTime = now
            reportCallBack?.invoke(type, currentMills/1000)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStatusChanged(status: VoicePlayerStatus?) {

    }

    override fun onPlayProgress(currentMills: Int, totalMills: Int) {
        var mills = currentMills
        // A total of 1 ms or less means the duration is not known yet, so the tick is ignored.
        if (totalMills <= 1) return;
        if (mills >  totalMills) mills = totalMills
        lastValidProgress = mills

        recordCurrentStudyTime(lastValidProgress)
        // Each progress tick also clears any leftover spinner and resyncs the cover with the
        // player's real state.
        hideLoadingView(if (mVoicePlayer.isPlaying) VoicePlayerStatus.kPlaying else VoicePlayerStatus.kPause)
        iControlView.setCurrentMediaTime(mills)
        uploadInterval(mills)

        val currentTime = System.currentTimeMillis()
        if (mVoicePlayer.isPlaying && currentTime - lastMediaSessionUpdateTime >= 2000) {
            mediaSessionHelper?.updatePlaybackStatePlaying(mills.toLong(), curRate)
            lastMediaSessionUpdateTime = currentTime
        }
    }

    override fun onPrepared(mp: MediaPlayer2?) {
        curRate = PreferenceUtils.getFloat(SING_AUDIO_RATE_KEY)
        // -1 marks a speed that has never been saved, which falls back to normal speed.
        if (curRate == -1f) {
            curRate = 1.0f
        }
        setMediaPlayerSpeed()
    }
    override fun onCompletion(mp: MediaPlayer2?) {
        // Reports the full duration as the final position (clamped to the bar max). Resetting
        // afterwards makes the next play reload the track from the start.
        reportProgressOnce(mVoicePlayer.durationMills)
        pauseAudio()
        resetProgressBar()
    }

    /**
     * A manual seek is reported at once and updates lastValidProgress, so a later play resumes
     * from there.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar != null) {
            val seekPosition = seekBar.progress
            seekTo(seekPosition)
            reportProgressOnce(seekPosition)
        }
    }

    override fun onTrackBreakPoints(
        index: Int,
        canTrack: Boolean,
        type: MediaControlView.PointConfig
    ) {

    }
    /**
     * Keeps a separate position in ms per track so toggleOriginAndExplain can return to it; any
     * type other than 1 is stored as the explanation position.
     */
    fun recordCurrentStudyTime(currentMills: Int) {
        if (type == 1) {
            originLastTime = currentMills
        } else {
            explainLastTime = currentMills
        }

    }
    /**
     * Describes whichever track type currently selects. The service is started before the metadata
     * is pushed.
     */
    private fun updateMediaSessionMetadata() {
        val book = bookDetail ?: return
        val duration = if (type == 1) book.origin_duration else book.explain_duration

        val mediaData = AudioPlayBean().apply {
            id = book.id.toString()
            url = if (type == 1) book.origin_url else book.explain_url
            title = book.name
            cover = book.cover
            this.duration = duration
            rate = curRate
        }

        mediaSessionHelper?.startService()
        mediaSessionHelper?.updateMetadata(mediaData)
    }
}
