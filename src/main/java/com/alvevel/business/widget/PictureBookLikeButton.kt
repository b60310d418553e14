/*
 * A like button that shows a gray or red icon and text color, with an optional frame-by-frame
 * animation before it settles on the red state. setLikedWithAnim posts LikeAnimationTask, which
 * reads the next frame through resourceId, displays it and reposts itself every 100 ms until
 * resourceId returns -1, then calls setLiked(true). isAniming guards against starting a second
 * loop, and detaching or unliking removes the pending task.
 */
package com.alvevel.business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.config.ColorRes
import app.config.DrawableIds
import app.config.IdRes
import app.config.LayoutRes
import androidx.core.content.ContextCompat

class PictureBookLikeButton @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private lateinit var image: ImageView
    private lateinit var text: TextView
    private var isLiked = false
    private var isAniming = false
    private val mSetLikeImageResId: IntArray = intArrayOf(
        DrawableIds.set_like_1, DrawableIds.set_like_2, DrawableIds.set_like_3,
        DrawableIds.set_like_4, DrawableIds.set_like_5, DrawableIds.set_like_6,
        DrawableIds.set_like_7, DrawableIds.set_like_8, DrawableIds.set_like_9
    )
    private var mSetLikeImageIndex = 0
    private val setLikeTask = LikeAnimationTask()
    private val kDisplayDelayMillSeconds = 100L

    /**
     * Advances the index before reading, so after a reset to 0 the reads move through the later
     * frames and the ninth read returns -1.
     */
    private val resourceId: Int
        get() {
            ++mSetLikeImageIndex
            return if (mSetLikeImageIndex >= mSetLikeImageResId.size) -1 else mSetLikeImageResId[mSetLikeImageIndex]
        }

    private fun initViews() {
        LayoutInflater.from(context).inflate(LayoutRes.view_pic_book_like_button, this)
        image = findViewById(IdRes.image)
        text = findViewById(IdRes.text)
        text.setTextColor(ContextCompat.getColor(context, ColorRes.text_color_99))
        image.setImageResource(DrawableIds.icon_read_like_gray)
    }

    fun hideText() {
        text.visibility = GONE
    }

    /**
     * Without removing the task it would keep posting on a detached view; an interrupted animation
     * jumps to the final liked state.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(setLikeTask)
        if (isAniming) {
            isAniming = false
            setLiked(true)
        }
    }

    fun setLiked(liked: Boolean) {
        isLiked = liked
        if (liked) {
            image.setImageResource(DrawableIds.icon_read_like_red)
            text.setTextColor(ContextCompat.getColor(context, ColorRes.main_red))
        } else {
            image.setImageResource(DrawableIds.icon_read_like_gray)
            text.setTextColor(ContextCompat.getColor(context, ColorRes.text_color_99))
        }
    }

    fun setLikedWithAnim(liked: Boolean) {
        if (!liked) {
            removeCallbacks(setLikeTask)
            isAniming = false
            setLiked(false)
        } else {
            // Ignores repeat likes while frames are still playing, so two loops never share the
            // index.
            if (isAniming) return
            isAniming = true
            mSetLikeImageIndex = 0
            post(setLikeTask)
        }
    }

    fun setText(text: String) {
        this.text.text = text
    }

    private inner class LikeAnimationTask : Runnable {
        override fun run() {
            val resourceId = resourceId
            if (resourceId == -1) {
                setLiked(true)
                // Drops any queued run of this task before ending.
                removeCallbacks(this)
                isAniming = false
                return
            }
            image.setImageResource(resourceId)
            postDelayed(this, kDisplayDelayMillSeconds)
        }
    }

    /**
     * Placed last, so the frame array and task are already initialized when the lateinit views are
     * assigned.
     */
    init {
        initViews()
    }
}
