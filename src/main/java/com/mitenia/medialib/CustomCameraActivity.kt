/*
 * Records a video with CameraX into a temporary file, with a live preview, a front/back camera
 * switch and buttons to finish, restart or close. onCreate inflates the view binding, wires the
 * buttons, then binds the preview and recorder in a coroutine. A tap on the record button starts a
 * recording, and the progress button's finished callback stops it. Recorder events reach
 * captureListener, which stores the last non-Status event in recordingState and passes each event
 * to updateUI, which calls showUI. recordingState and activeRecording together tell the handlers
 * whether a recording is running, and TempFileHolder holds the output file for other code.
 */
package com.mitenia.medialib

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.concurrent.futures.await
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.lifecycle.lifecycleScope
import com.mitenia.medialib.databinding.ActivityCustomCameraBinding
import com.mitenia.medialib.utils.TempFileHolder
import com.mitenia.medialib.widget.CircleProgressButtonView
import com.alvevel.base.manager.MediaFileManager
import com.alvevel.business.util.onlineconfig.OnlineConfigManager
import cn.cydevex.util.StatusBarUtils
import com.weldalor.tongchuangxuetang.R
import kotlinx.coroutines.launch

@SuppressLint("RestrictedApi")
class CustomCameraActivity : AppCompatActivity() {
    /**
     * Recorder events are delivered on this main-thread executor, so updateUI and showUI can
     * change views directly.
     */
    private val mainThreadExecutor by lazy {
        ContextCompat.getMainExecutor(this)
    }

    // camera provider & use cases
    private var isBack = true
    /**
     * Assigned by bindCameraUseCases, which must finish before startRecording reads it.
     */
    private lateinit var videoCapture: VideoCapture<Recorder>

    // video ui states
    enum class UiState {
        IDLE,
        RECORDING,
        FINALIZED
    }

    /**
     * Stays uninitialized until the first recording sends an event; the record handlers read it to
     * tell whether a recording is still running.
     */
    private lateinit var recordingState: VideoRecordEvent
    /**
     * Non-null from startRecording until the recording is stopped or ends with an error.
     */
    private var activeRecording: Recording? = null

    /**
     * Status events are not stored, so recordingState keeps the last lifecycle event (Start,
     * Pause, Resume or Finalize), which updateUI uses to label Status logs.
     */
    private val captureListener = Consumer<VideoRecordEvent> { event ->
        if (event !is VideoRecordEvent.Status) {
            recordingState = event
        }
        updateUI(event)
    }

    private lateinit var customCameraBinding: ActivityCustomCameraBinding


    companion object {
        val TAG: String = Companion::class.java.simpleName

        const val DEFAULT_ASPECT_RATIO = 1
    }

    /**
     * Awaits the provider future without blocking the main thread, then builds a new SD recorder
     * and preview on each call, so videoCapture is replaced after every camera switch.
     */
    @SuppressLint("MissingPermission")
    private suspend fun bindCameraUseCases() {
        val cameraProvider = ProcessCameraProvider.getInstance(this).await()
        // build a recorder that records in SD quality
        val recorder = Recorder.Builder()
            .setQualitySelector(QualitySelector.from(Quality.SD))
            .build()

        videoCapture = VideoCapture.withOutput(recorder)
        val previewUseCase = Preview.Builder()
            .setTargetAspectRatio(DEFAULT_ASPECT_RATIO)
            .build().apply {
                setSurfaceProvider(customCameraBinding.previewView.surfaceProvider)
            }

        val cameraSelector = if (isBack)
            CameraSelector.DEFAULT_BACK_CAMERA
        else
            CameraSelector.DEFAULT_FRONT_CAMERA
        // Unbinding first frees the previous camera before binding to the newly selected one; a
        // bind failure resets the UI to idle instead of crashing.
        try {
            // Must unbind the use-cases before rebinding them.
            cameraProvider.unbindAll()

            cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                videoCapture,
                previewUseCase
            )
        } catch (exc: Exception) {
            exc.printStackTrace()
            resetUIandState("bindToLifecycle failed: $exc")
        }

    }

    /**
     * The views are wired at once, while binding runs in lifecycleScope and is cancelled if the
     * activity is destroyed.
     */
    private fun initCameraFragment() {
        initializeUI()
        lifecycleScope.launch {
            bindCameraUseCases()
        }
    }

    private fun initializeUI() {
        // Only positive values override the button's own time limit; zero or negative values leave
        // it unchanged.
        val maxRecordTime: Int = OnlineConfigManager.getInstance().getInt("video_record_time")
        if (maxRecordTime > 0) {
            customCameraBinding.btnRecord.setTime(maxRecordTime)
        }
        customCameraBinding.btnSwitchCamera.setOnClickListener {
            switchCamera()
        }

        customCameraBinding.btnRecord.setOnClickListener {
            // only start when no recording has happened yet or the last one is finalized
            if (!::recordingState.isInitialized || recordingState is VideoRecordEvent.Finalize) {
                customCameraBinding.tvRecordTip.text =
                    resources.getText(R.string.recording_tips)
                startRecording()
            }
        }
        customCameraBinding.btnRecord.setOnLongClickListener(object :
            CircleProgressButtonView.RecordProgressListener {
            override fun onLongClick() {

            }

            override fun onNoMinRecord(currentTime: Int) {
            }

            // Called when the progress button's recording ends; the preview frame is captured as a
            // still before stopping, and Finalize arrives later through captureListener.
            override fun onRecordFinishedListener() {
                if (activeRecording != null && recordingState !is VideoRecordEvent.Finalize) {
                    customCameraBinding.ivLastPic.setImageBitmap(customCameraBinding.previewView.getBitmap())
                    val recording = activeRecording
                    recording?.let {
                        // Just stop recording, the UI is then updated by captureListener
                        it.stop()
                        // Cleared at once so a repeated callback finds nothing to stop.
                        activeRecording = null
                    }
                }
            }

        })
        // Closes the page through the finish override; the recorded file stays in TempFileHolder
        // for the caller.
        customCameraBinding.btnFinishRecord.setOnClickListener {
            // just finish this page, go next
            finish()
        }

        // Deletes the recorded file and clears the holder; recordingState is still Finalize, so
        // the record button can start again.
        customCameraBinding.btnRestartRecord.setOnClickListener {
            // just delete the recorded file, reset to idle state
            TempFileHolder.mTmpFile.delete()
            TempFileHolder.mTmpFile = null
            resetUIandState("restart")
        }

        customCameraBinding.btnClose.setOnClickListener {
            finish()
        }
    }

    private fun resetUIandState(reason: String) {
        showUI(UiState.IDLE, reason)
    }

    /**
     * Only changes visibility; status is used for the log line alone.
     */
    private fun showUI(state: UiState, status: String = "idle") {
        Log.i(TAG, "showUI: UiState: $status")

        when (state) {
            UiState.IDLE -> {
                customCameraBinding.flFinishContainer.visibility = View.GONE
                customCameraBinding.btnClose.visibility = View.VISIBLE
                customCameraBinding.btnSwitchCamera.visibility = View.VISIBLE
            }
            UiState.RECORDING -> {
                customCameraBinding.btnSwitchCamera.visibility = View.INVISIBLE
                customCameraBinding.btnClose.visibility = View.INVISIBLE
            }
            UiState.FINALIZED -> {
                customCameraBinding.flFinishContainer.visibility = View.VISIBLE
                Log.e(TAG, "Error: showUI($state) is not supported")
            }
        }
    }

    /**
     * Stores the new output file in TempFileHolder before starting, so the restart and error paths
     * can delete it.
     */
    private fun startRecording() {
        customCameraBinding.btnClose.visibility = View.INVISIBLE
        // create temp video file
        val outFile = MediaFileManager.getOutPutVideoFile(this)
        TempFileHolder.mTmpFile = outFile
        Log.i(TAG, "outFile: $outFile")
        val options = FileOutputOptions.Builder(outFile).build()
        // start recording to the temp file
        activeRecording = videoCapture.output.prepareRecording(this, options)
            .start(mainThreadExecutor, captureListener)

        Log.i(TAG, "Recording started")
    }

    private fun switchCamera() {
        isBack = !isBack
        lifecycleScope.launch {
            bindCameraUseCases()
        }
    }

    private fun updateUI(event: VideoRecordEvent) {
        // Status events have no name of their own here, so they take the last stored event's name;
        // a Status during recording logs as "Started: recorded ...".
        val state = if (event is VideoRecordEvent.Status) recordingState.getName()
        else event.getName()
        Log.i(TAG, "event.getName(): ${event.getName()}")
        when (event) {
            is VideoRecordEvent.Status -> {
                // placeholder: we update the UI with new status after this when() block,
                // nothing needs to do here.
            }
            is VideoRecordEvent.Start -> {
                showUI(UiState.RECORDING, event.getName())
            }
            is VideoRecordEvent.Finalize -> {
                // A failed recording drops its handle and file and returns the UI to idle.
                if (event.hasError()) {
                    activeRecording = null
                    TempFileHolder.mTmpFile?.delete()
                    TempFileHolder.mTmpFile = null
                    resetUIandState("finalize error: ${event.error}")
                } else {
                    showUI(UiState.FINALIZED, event.getName())
                }
            }
            is VideoRecordEvent.Pause -> {
                // placeholder: we update the UI with new status after this when() block,
                // nothing needs to do here.
            }
            is VideoRecordEvent.Resume -> {
                // placeholder: we update the UI with new status after this when() block,
                // nothing needs to do here.
            }
            else -> {
                // Unknown events return before the statistics are logged.
                Log.e(TAG, "Error(Unknown Event) from Recorder")
                return
            }
        }

        val stats = event.recordingStats
        // Bytes are divided by 1000, and the duration is truncated to whole seconds: 2,500,000
        // bytes and 3.9e9 ns log as "2500KB" and "3second".
        val text = "${state}: recorded ${stats.numBytesRecorded / 1000}KB, " +
                "in ${java.util.concurrent.TimeUnit.NANOSECONDS.toSeconds(stats.recordedDurationNanos)}second"
        Log.i(
            TAG, "recording event: ${
                if (event is VideoRecordEvent.Finalize)
                    "$text\nFile saved to: ${event.outputResults.outputUri}"
                else
                    text
            }"
        )
    }

    /**
     * Both the finish and close buttons go through here, so every exit returns RESULT_OK with the
     * flag set, even when nothing was recorded.
     */
    override fun finish() {
        val resultIntent = Intent()
        resultIntent.putExtra("is_from_custom_camera", true)
        setResult(Activity.RESULT_OK, resultIntent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.immersive(this)
        customCameraBinding = ActivityCustomCameraBinding.inflate(layoutInflater)
        setContentView(customCameraBinding.root)
        initCameraFragment()
    }
}
