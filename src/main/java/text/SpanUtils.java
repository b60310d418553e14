/*
 * Attaches a span to a Spannable after first removing any span of the same class that has exactly
 * the same start, end and flags. Repeated calls therefore do not stack duplicate spans.
 */
package text;

import android.text.Spannable;

/**
 * 防止添加重复的Spans
 */
public final class SpanUtils {

    public static void addOrReplaceSpan(Spannable spannable, Object span, int start, int end, int flags) {
        Object[] spans = spannable.getSpans(start, end, span.getClass());

        for (Object existingSpan : spans) {
            if (spannable.getSpanStart(existingSpan) == start
                    && spannable.getSpanEnd(existingSpan) == end
                    && spannable.getSpanFlags(existingSpan) == flags) {
                // A span with the same range but different flags is left in place.
                spannable.removeSpan(existingSpan);
            }
        }
        //添加下而已
        spannable.setSpan(span, start, end, flags);
    }

    private SpanUtils() {
    }
}
