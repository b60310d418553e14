/*
 * Makes a TextView report a touch as handled only when it hit a clickable link span, so taps on
 * plain text fall through to the parent. The view resets linkHit, lets its movement method process
 * the event and returns the flag. The shared LinkHitMovementMethod maps the touch to a text
 * offset. It highlights the link on down, fires it on up, clears the highlight on cancel or a
 * miss, and sets linkHit on the widget.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {
    boolean linkHit;

    private void commonInit() {
        setMovementMethod(LinkHitMovementMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared before dispatch so the result reflects only this event; the movement method,
        // reached through super, sets it again on a link hit.
        this.linkHit = false;
        super.onTouchEvent(event);
        return linkHit;
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public TextViewFixTouchConsume(Context context) {
        super(context);
        commonInit();
    }

    /**
     * Reports no focusable content even though a movement method is set, so parents that check
     * hasFocusable treat this view as non-focusable.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }

    public static class LinkHitMovementMethod extends LinkMovementMethod {

        /**
         * _start and _end hold the span range of the link last touched; _highlight is the
         * background span added on down, kept so it can be removed later.
         */
        private int _start;
        private int _end;
        private BackgroundColorSpan _highlight;

        /**
         * Every widget that calls getInstance gets this one object, so the recorded range and
         * highlight are shared among them.
         */
        static LinkHitMovementMethod sInstance;

        public static LinkHitMovementMethod getInstance() {
            if (null == sInstance) {
                sInstance = new LinkHitMovementMethod();
            }

            return sInstance;
        }

        private void tryClearSpanBackgroundColor(Spannable buffer) {
            // Removes the highlight span from the recorded link range, then empties the range, so a
            // repeat call does nothing.
            if (_start < _end) {
                if (_highlight != null) {
                    buffer.removeSpan(_highlight);
                    _highlight = null;
                }

                _start = 0;
                _end = 0;
            }
        }


        @Override
        public boolean onTouchEvent(TextView widget,
                                    Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();

            // Only up, down and cancel are matched against links; moves and other actions go
            // straight to Touch.onTouchEvent.
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts to layout coordinates by subtracting padding and adding scroll: a touch
                // at x=50 with 10 px of left padding and no scroll gives x=40.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    _start = buffer.getSpanStart(link[0]);
                    _end = buffer.getSpanEnd(link[0]);

                    // getSpans also returns a span whose end equals off, so for a link covering
                    // [5, 9) a touch that resolves to offset 9 is treated as a miss.
                    if (off < _end) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                            tryClearSpanBackgroundColor(buffer);
                        } else if (action == MotionEvent.ACTION_DOWN) {
                            if (_highlight != null) {
                                buffer.removeSpan(_highlight);
                            }
                            BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor("#d6f0fa"));
                            buffer.setSpan(span, _start, _end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            _highlight = span;
                        } else {
                            tryClearSpanBackgroundColor(buffer);
                        }
                        if (widget instanceof TextViewFixTouchConsume) {
                            ((TextViewFixTouchConsume) widget).linkHit = true;

                        }
                        return true;
                    }
                }

                // A miss, or an offset at the link's end, removes any leftover highlight before
                // default touch handling runs.
                tryClearSpanBackgroundColor(buffer);
            }


            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
