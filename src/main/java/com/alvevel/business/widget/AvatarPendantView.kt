/*
 * Shows an avatar pendant either as a looping Lottie animation loaded from a URL or as a static
 * image loaded through the app's image loader, never both at once. checkAndShowPendant picks the
 * branch by whether lottieUrl is empty and hides the other view first. lottieUrl remembers the
 * last animation URL so that a repeat call resumes playback rather than reloading, and detaching
 * from the window cancels the loop so it can be restarted later.
 */
package com.alvevel.business.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.IdRes
import app.config.LayoutRes
import cn.cydevex.ui.widget.LottieFixView
import com.airbnb.lottie.LottieDrawable
import com.alvevel.business.app.AppComponentHolder

/**
 * 头像挂件
 */
class AvatarPendantView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private var ivPendant: ImageView? = null
    private var lottiePendant: LottieFixView? = null
    /**
     * Last URL handed to the Lottie view; it is not cleared when the view is hidden.
     */
    private var lottieUrl: String? = null

    init {
        View.inflate(context, LayoutRes.avatar_pendant_view, this)
        lottiePendant = findViewById(IdRes.lottiePendant)
        ivPendant = findViewById(IdRes.ivPendant)
    }

    private fun setAndShowPendantLottieByUrl(url: String?) {
        if (!url.isNullOrBlank()) {
            if (url != lottieUrl) {
                lottieUrl = url
                lottiePendant?.let { view ->
                    view.visibility = View.VISIBLE
                    // Stops the previous loop before the new composition is loaded.
                    if (view.isAnimating) {
                        view.cancelAnimation()
                    }
                    view.setAnimationFromUrl(url)
                    view.repeatCount = LottieDrawable.INFINITE
                    view.playAnimation()
                }
            } else {
                // Same URL: shows the view again and resumes playback, for example after detaching cancelled the loop.
                lottiePendant?.let { view ->
                    view.visibility = View.VISIBLE
                    if (!view.isAnimating) {
                        view.playAnimation()
                    }
                }
            }
        } else {
            // A null or blank URL hides the animation but keeps lottieUrl.
            lottiePendant?.let {
                it.visibility = View.GONE
            }
        }
    }

    fun checkAndShowPendant(lottieUrl: String?, imageUrl: String?) {
        // A blank but non-empty lottieUrl takes this branch, and the Lottie method then hides its
        // view as well, so neither pendant shows.
        if (!TextUtils.isEmpty(lottieUrl)) {
            ivPendant?.visibility = View.GONE
            setAndShowPendantLottieByUrl(lottieUrl)
        } else {
            lottiePendant?.visibility = View.GONE
            setAndShowImageByUrl(imageUrl)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lottiePendant?.let {
            if (it.isAnimating) it.cancelAnimation()
        }
    }

    fun setAndShowImageByUrl(url: String?) {
        if (!url.isNullOrBlank()) {
            ivPendant?.let {
                it.visibility = View.VISIBLE
                AppComponentHolder.getAppComponent().imageLoader.displayImage(url, it)
            }
        } else {
            ivPendant?.let {
                it.visibility = View.GONE
            }
        }
    }
}
