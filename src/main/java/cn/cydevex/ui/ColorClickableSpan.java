/*
 * A clickable text span that forwards taps to an optional View.OnClickListener and can override
 * the paint's link color and switch the underline off. HtmlSpanUtils creates one for each link
 * attribute found in a font tag, passing the color parsed from that tag.
 */
package cn.cydevex.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickableSpan extends ClickableSpan {
    private final View.OnClickListener mOnClickListener;
    private boolean bNeedUnderLine;   // 是否需要显示下划线
    private int mClickableColor;

    public ColorClickableSpan(View.OnClickListener onClickListener,
                              boolean needUnderLine) {
        this(onClickListener, needUnderLine, 0);
    }

    public ColorClickableSpan(View.OnClickListener onClickListener,
                              boolean needUnderLine,
                              int clickableColor) {
        this.mOnClickListener = onClickListener;
        this.bNeedUnderLine = needUnderLine;
        this.mClickableColor = clickableColor;
    }

    @Override
    public void onClick(View widget) {
        if (this.mOnClickListener != null) {
            mOnClickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Zero means no custom color, so the paint keeps whatever link color it already carries.
        if (0 != this.mClickableColor) {
            ds.linkColor = this.mClickableColor;// 自定义颜色
        }

        // Runs after linkColor is set because the base span colors the text with ds.linkColor and
        // turns the underline on; the underline choice below must come afterwards to override it.
        super.updateDrawState(ds);

        if (bNeedUnderLine) {
            ds.setUnderlineText(true);
        } else {
            ds.setUnderlineText(false);
        }
    }
}
