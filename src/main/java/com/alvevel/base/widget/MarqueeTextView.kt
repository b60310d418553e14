/*
 * Text view that starts its marquee only when the text is wider than the view, by reporting focus
 * from a flag set after a delayed width check.
 */
package com.alvevel.base.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView : AppCompatTextView {

    var enableFocuse: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Reports the flag instead of real focus; nothing here sets it back to false.
     */
    override fun isFocused(): Boolean {
        return enableFocuse
    }

    fun setTextExt(text: String){
        setText(text)
        //延时，等待布局更新完成
        postDelayed({
            //宽度是否超出
            val paint = Paint()
            paint.textSize = textSize
            val textWidth = paint.measureText(text)
            if ((textWidth + paddingLeft + paddingRight) > width){
                //开始跑马灯
                enableFocuse = true
                requestFocus()
            }
        }, 200)
    }
}
