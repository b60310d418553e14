/*
 * Seek bar that paints markers at configured positions on top of its normal drawing, either as a
 * scaled bitmap from the drawable attribute or as filled circles. Positions come from pointsList,
 * whose setter copies the entries and redraws. An InvalidateEvent posted on the default EventBus
 * also forces a redraw while the view is attached. Markers are drawn only while
 * AppConstants.useInteraction is true.
 */
package com.alvevel.base.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import app.config.ColorRes
import app.config.StyleableRes
import com.alvevel.base.service.model.MainBookList
import com.alvevel.base.utils.AppConstants
import event.InvalidateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaBreakPoints : AppCompatSeekBar {

    private var pointRadius = 5f
    private var pointColor = Color.GREEN
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var pointY = 0f

    var pointsList: ArrayList<MainBookList.PointConfig> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            invalidate()
        }

    private var pointDrawable: Bitmap? = null



    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val typeArray = context.obtainStyledAttributes(
            attributeSet,
            StyleableRes.MediaBreakPoints
        )
        pointRadius = typeArray.getDimension(
            StyleableRes.MediaBreakPoints_media_break_points_radius,
            5f
        )
        pointColor = context.getColor(
            typeArray.getResourceId(
                StyleableRes
                    .MediaBreakPoints_media_break_points_color,
                ColorRes.c_ff5005
            )
        )
        val drawableRes = typeArray.getResourceId(
            StyleableRes.MediaBreakPoints_media_break_points_drawable,
            -1
        )

        // With a drawable, the paint keeps its defaults and is used only for bitmap drawing;
        // color, fill and stroke are set just for the circle case.
        if (drawableRes > 0) {
            pointDrawable = BitmapFactory.decodeResource(resources, drawableRes)
        } else {
            paint.color = pointColor
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.strokeWidth = 10f
        }
        typeArray.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with unregister in onDetachedFromWindow, so the bus drops the
        // view once it leaves the window.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: InvalidateEvent) {
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (AppConstants.useInteraction){
            pointY = (height / 2).toFloat()
            pointDrawable?.apply {
                //原图区域
                val src = Rect(0, 0, width, height)
                // The bitmap is scaled to a square 70% of the view height and centered vertically:
                // height 40 gives size 28, top 6, bottom 34.
                val size = (this@MediaBreakPoints.height * 0.7f).toInt()
                val top = (this@MediaBreakPoints.height - size) / 2
                val bottom = top + size
                //画出每一个点
                for (point in pointsList) {
                    point?.let {
                        // Position is the share of max times the full view width, shifted left by
                        // half the size to center the image: points 30000 of max 60000 on width
                        // 400 gives 200 - 14 = 186.
                        val x = (it.points / max.toFloat() * this@MediaBreakPoints.width - size / 2).toInt()
                        //目标区域
                        val dst = Rect(x, top, x + size, bottom)
                        canvas.drawBitmap(this, src, dst, paint)
                    }
                }
            } ?: run {
                //画圆形
                for (point in pointsList) {
                    point?.let {
                        val x = it.points / max.toFloat() * width
                        canvas.drawCircle(x, pointY, pointRadius, paint)
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}
