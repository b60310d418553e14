/*
 * Image view that spins continuously through a single infinite rotation animator, which can be
 * paused, resumed or discarded, with isPlayingAnim tracking whether it is running.
 */
package com.alvevel.base.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

open class RotateImageView : AppCompatImageView {

    private var rotateAnimator: ObjectAnimator? = null

    protected open var duration = 10000L

    var isPlayingAnim = false

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    fun startAnim() {
        // A paused animator resumes from its current angle instead of restarting.
        if (rotateAnimator != null && rotateAnimator!!.isPaused) {
            rotateAnimator?.resume()
            isPlayingAnim = true
            return
        }
        rotateAnimator?.cancel()
        // Starts from the current angle so the spin has no jump: rotation 90 animates from 90 to
        // 450 each cycle.
        val from = rotation
        val to = from + 360

        rotateAnimator = ObjectAnimator.ofFloat(
            this,
            "rotation",
            from,
            to
        ).apply {
            this.duration = this@RotateImageView.duration
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            start()
        }
        isPlayingAnim = true
    }

    fun stopAnim() {
        rotateAnimator?.pause()
        isPlayingAnim = false
    }

    /**
     * Dropping the animator and zeroing rotation makes the next startAnim build a fresh one from
     * 0.
     */
    fun resetAnim() {
        rotateAnimator?.cancel()
        rotateAnimator = null
        rotation = 0.0f
        isPlayingAnim = false
    }
}
