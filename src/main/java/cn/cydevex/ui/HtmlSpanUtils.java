/*
 * Turns a limited HTML dialect into a Spanned for a TextView: inline base64 img tags become image
 * spans, and font tags carrying size, color, bold style or link attributes become the matching
 * text spans. transformHtml cuts the input at img tags, appendTextHtmlSpan cuts each text run at
 * font tags, and every piece appends plain text to one shared StringBuilder while recording
 * SpanRange offsets into one shared list. Spans are attached only after all text is built, so each
 * recorded offset must match the final string. Input yielding no span falls back to Html.fromHtml
 * on the whole string, and CachedImageSpan centers each decoded bitmap on its text line.
 */
package cn.cydevex.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvalia.data.AppLifecycleMonitor;
import com.obvalia.router.Router;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlSpanUtils {
    /**
     * Stateless parser; its static methods share the output builder and span list passed in by
     * transformHtml.
     */
    private static class HtmlTagParser {

        /**
         * One pending span: the span object plus its half-open [start, end) offsets into the
         * builder's final text.
         */
        static class SpanRange {
            int start;
            int end;
            Object what;
        }

        /**
         * Group 1 is the quoted src value, for example the data:image/png;base64,... string handed
         * to the image decoder.
         */
        static Pattern IMG_PATTERN = Pattern.compile(
                "<img[^>]+src\\s*=\\s*['\\\"]([^'\\\"]+)['\\\"][^>]*>", Pattern.CASE_INSENSITIVE);
        /**
         * Group 1 is the tag body; it cannot contain '<', so a font tag wrapping other tags does
         * not match and passes through as ordinary text.
         */
        static Pattern FONT_PATTERN = Pattern.compile(
                "<font[^>]*>([^<]*)</font>", Pattern.CASE_INSENSITIVE);
        /**
         * Accepts only a whole-number px value in quotes: font-size='14px' yields group 14.
         */
        static Pattern FONT_SIZE_PATTERN = Pattern.compile(
                "font-size\\s*=\\s*['\\\"]\\s*([\\d]+)\\s*px\\s*['\\\"]", Pattern.CASE_INSENSITIVE);
        /**
         * The bracket class admits spaces, asterisks and quotes before the value, so color = 'red'
         * and color="rgb(1,2,3)" both capture the text inside the quotes.
         */
        static Pattern FONT_COLOR_PATTERN = Pattern.compile(
                "color\\s*=[\\s*'\\\"]+([^'\\\"]+)['\\\"]", Pattern.CASE_INSENSITIVE);
        /**
         * Only a style value of bold (any case) produces a span; other values are ignored by
         * appendFontTagSpan.
         */
        static Pattern FONT_STYLE = Pattern.compile(
                "style\\s*=[\\s*'\\\"]+([^'\\\"]+)['\\\"]", Pattern.CASE_INSENSITIVE);
        /**
         * Matches the attribute written as href:= followed by a quoted value, so it does not fire
         * on underline-href.
         */
        static Pattern HREF_PATTERN = Pattern.compile(
                "href:\\s*=[\\s*'\\\"]+([^'\\\"]+)['\\\"]", Pattern.CASE_INSENSITIVE);
        /**
         * Same capture as HREF_PATTERN but for underline-href=, which yields an underlined link.
         */
        static Pattern HREF_WITH_UNDER_LINE_PATTERN = Pattern.compile(
                "underline-href\\s*=[\\s*'\\\"]+([^'\\\"]+)['\\\"]", Pattern.CASE_INSENSITIVE);

        /**
         * Parses rgb(...) and rgba(...) itself and defers every other form to Color.parseColor.
         * Bad digits raise NumberFormatException, which is an IllegalArgumentException, so the
         * caller's catch covers them as well as unknown names.
         */
        static int parseColor(String colorString) {
            colorString = colorString.trim();
            if (colorString.startsWith("rgb")) {
                // Strips the letters r, g, b, a, parentheses and whitespace: rgba(255, 0, 0, 0.5)
                // becomes 255,0,0,0.5 and splits into four segments.
                String colorValues = colorString.replaceAll("[rgba\\(\\)\\s]", "");
                String[] colorSegments = colorValues.split(",");
                if (colorSegments.length == 3 || colorSegments.length == 4) {
                    int r = Integer.parseInt(colorSegments[0]);
                    int g = Integer.parseInt(colorSegments[1]);
                    int b = Integer.parseInt(colorSegments[2]);
                    int a = 255;
                    if (colorSegments.length == 4) {
                        String aStr = colorSegments[3];
                        Double alphaFraction = Double.parseDouble(aStr);
                        // The alpha is a 0 to 1 fraction: 0.5 gives (int) 127.5 = 127; a fraction
                        // above 1 scales past 255 and leaves a at 255.
                        int scaledAlpha = (int) (alphaFraction * 255);
                        if (scaledAlpha <= 255) {
                            a = scaledAlpha;
                        }
                    }

                    return Color.argb(a, r, g, b);
                } else {
                    throw new IllegalArgumentException("Unknown color:" + colorString + "segment count: " + colorSegments.length);
                }
            } else {
                return Color.parseColor(colorString);
            }
        }

        /**
         * tagContent is one whole font match and start/end are the body offsets inside it. Every
         * span for the tag is recorded at the builder's current length, and the body text is
         * appended last, so nothing may be appended before the ranges are computed.
         */
        static void appendFontTagSpan(StringBuilder sb,
                                      ArrayList<SpanRange> spans,
                                      String tagContent,
                                      int start,
                                      int end) {
            // An empty body appends nothing and records no span.
            if (start >= end) {
                return;
            }

            String content = tagContent.substring(start, end);
            // Decodes entities, so &amp; becomes &; span lengths are measured on this decoded
            // text, not on the raw markup.
            content = Html.fromHtml(content).toString();

            // Removes the body so attribute patterns see only the tag markup and text such as
            // color='x' inside the body cannot pass for an attribute.
            String tagString = tagContent.substring(0, start) + tagContent.substring(end);
            Matcher matcher = FONT_SIZE_PATTERN.matcher(tagString);
            if (matcher.find() && matcher.groupCount() >= 1) {
                int groupStart = matcher.start(1);
                int groupEnd = matcher.end(1);
                String fontSizeStr = tagString.substring(groupStart, groupEnd);
                int fontSize = Integer.parseInt(fontSizeStr);
                // The size is taken in dip because of the true flag, e.g. font-size='14px' gives
                // 14 dip.
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(fontSize, true);
                SpanRange spanRange = new SpanRange();
                spanRange.what = span;
                spanRange.start = sb.length();
                spanRange.end = spanRange.start + content.length();
                spans.add(spanRange);
            }

            // Stays 0 when there is no color attribute or it fails to parse, which makes any link
            // span below keep the default link color.
            int color = 0;
            matcher = FONT_COLOR_PATTERN.matcher(tagString);
            if (matcher.find() && matcher.groupCount() >= 1) {
                int groupStart = matcher.start(1);
                int groupEnd = matcher.end(1);
                String colorStr = tagString.substring(groupStart, groupEnd);
                try {
                    color = parseColor(colorStr);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    SpanRange spanRange = new SpanRange();
                    spanRange.what = span;
                    spanRange.start = sb.length();
                    spanRange.end = spanRange.start + content.length();
                    spans.add(spanRange);
                } catch (IllegalArgumentException e) {
                    // Unrecognised color: the text keeps its default color.
                }
            }

            matcher = FONT_STYLE.matcher(tagString);
            if (matcher.find() && matcher.groupCount() >= 1) {
                final int groupStart = matcher.start(1);
                final int groupEnd = matcher.end(1);
                final String style = tagString.substring(groupStart, groupEnd);
                Object boldSpan = null;
                if (!TextUtils.isEmpty(style)) {
                    if (style.toLowerCase().equals("bold")) {
                        boldSpan = new StyleSpan(Typeface.BOLD);
                    }
                }

                if (boldSpan != null) {
                    SpanRange spanRange = new SpanRange();
                    spanRange.what = boldSpan;
                    spanRange.start = sb.length();
                    spanRange.end = spanRange.start + content.length();
                    spans.add(spanRange);
                }
            }

            matcher = HREF_PATTERN.matcher(tagString);
            if (matcher.find() && matcher.groupCount() >= 1) {
                final int groupStart = matcher.start(1);
                final int groupEnd = matcher.end(1);
                final String router = tagString.substring(groupStart, groupEnd);
                // The click resolves the top activity through AppLifecycleMonitor at click time,
                // not at parse time, and passes it with the captured value to
                // Router.instance().openUrl.
                final View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.instance().openUrl(AppLifecycleMonitor.getInstance().getTopActivity(), router);
                    }
                };
                // Reuses the tag's parsed color as link color and keeps the underline off.
                ClickableSpan spanRouter = new ColorClickableSpan(onClickListener, false, color);
                SpanRange spanRange = new SpanRange();
                spanRange.what = spanRouter;
                spanRange.start = sb.length();
                spanRange.end = spanRange.start + content.length();
                spans.add(spanRange);
            }

            matcher = HREF_WITH_UNDER_LINE_PATTERN.matcher(tagString);
            if (matcher.find() && matcher.groupCount() >= 1) {
                final int groupStart = matcher.start(1);
                final int groupEnd = matcher.end(1);
                final String router = tagString.substring(groupStart, groupEnd);
                final View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.instance().openUrl(AppLifecycleMonitor.getInstance().getTopActivity(), router);
                    }
                };
                // Same link handling as above but with the underline on.
                ClickableSpan spanRouter = new ColorClickableSpan(onClickListener, true, color);
                SpanRange spanRange = new SpanRange();
                spanRange.what = spanRouter;
                spanRange.start = sb.length();
                spanRange.end = spanRange.start + content.length();
                spans.add(spanRange);
            }

            // Appended only now so every range above starts at the length the builder had before
            // this text.
            sb.append(content);
        }

        /**
         * Each image becomes one placeholder space covered by an ImageSpan; if decoding fails
         * nothing is appended, so the image is dropped without a trace in the text.
         */
        static void appendImageSpan(Context context,
                                    StringBuilder sb,
                                    ArrayList<SpanRange> spanRanges,
                                    String imageTagString) {
            if (null == imageTagString || imageTagString.length() == 0) {
                return;
            }

            BitmapDrawable image = decodeInlineImage(context, imageTagString);
            if (null == image) {
                return;
            }

            ImageSpan span = new CachedImageSpan(image);
            SpanRange range = new SpanRange();
            range.what = span;
            range.start = sb.length();
            // The range covers exactly the single placeholder character appended next.
            range.end = range.start + 1;
             // fake content
            sb.append(' ');
            spanRanges.add(range);
        }

        /**
         * Handles a text run that contains no img tag: runs between font tags are appended as
         * plain decoded text, each font tag through appendFontTagSpan.
         */
        static void appendTextHtmlSpan(StringBuilder sb,
                                       ArrayList<SpanRange> spanRanges,
                                       String textContent) {
            if (null == textContent || textContent.length() == 0) {
                return;
            }

            Matcher matcher = FONT_PATTERN.matcher(textContent);

            int lastTagEnd = 0;
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                String fontContent = textContent.substring(start, end);
                // Text before this tag goes through Html.fromHtml().toString(), so its entities
                // decode but markup such as <b> leaves no span.
                if (lastTagEnd < start) {
                    String normalText = textContent.substring(lastTagEnd, start);
                    sb.append(Html.fromHtml(normalText).toString());
                }

                if (matcher.groupCount() >= 1) {
                    // Group offsets are relative to textContent; subtracting the match start makes
                    // them relative to fontContent, e.g. match at 10 and body at 28 gives 18.
                    appendFontTagSpan(sb,
                            spanRanges,
                            fontContent,
                            matcher.start(1) - start,
                            matcher.end(1) - start);
                }

                lastTagEnd = end;
            }

            // Appends the tail after the last font tag, or the whole run when no tag matched.
            if (lastTagEnd != textContent.length()) {
                sb.append(Html.fromHtml(textContent.substring(lastTagEnd, textContent.length())).toString());
            }
        }

        /**
         * 转换HTML内容,
         * 用于转换包含 "img" 标识内容
         *
         * @return 转换后的Spanned，内容为空时返回空的SpannableString
         */
        static Spanned transformHtml(Context context, String content) {
            // Returns an empty SpannableString for null or empty input instead of calling
            // Html.fromHtml.
            if (null == content || content.length() == 0) {
                return new SpannableString("");
            }

            Matcher matcher = IMG_PATTERN.matcher(content);

            StringBuilder stringBuilder = new StringBuilder();
            ArrayList<SpanRange> spanRanges = new ArrayList<>();

            int lastTagEnd = 0;
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                if (lastTagEnd < start) {
                    // Text between images is parsed for font tags before the image that follows
                    // it, keeping offsets in reading order.
                    appendTextHtmlSpan(stringBuilder, spanRanges, content.substring(lastTagEnd, start));
                }

                if (matcher.groupCount() >= 1) {
                    String imageTagString = content.substring(matcher.start(1), matcher.end(1));
                    appendImageSpan(context, stringBuilder, spanRanges, imageTagString);
                }
                // Advances past the whole img tag even when the image could not be decoded.
                lastTagEnd = end;
            }

            if (lastTagEnd != content.length()) {
                appendTextHtmlSpan(stringBuilder, spanRanges, content.substring(lastTagEnd, content.length()));
            }

            // With no span recorded, the original string goes to Html.fromHtml untouched, so
            // ordinary HTML formatting survives only in this case.
            if (spanRanges.size() == 0) {
                return Html.fromHtml(content);
            }

            SpannableString spannableString = new SpannableString(stringBuilder.toString());
            for (int i = 0, size = spanRanges.size(); i < size; ++i) {
                SpanRange range = spanRanges.get(i);
                // INCLUSIVE_EXCLUSIVE lets text inserted at a span's start take on that span.
                spannableString.setSpan(range.what, range.start, range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }
    }

    /**
     * Package-level entry for inline image decoding; it currently handles only the base64 form.
     */
    static BitmapDrawable decodeInlineImage(Context context, final String imageString) {
        // 默认解析Base64编码
        return decodeBitmapDrawable(context, imageString);
    }

    /**
     * Returns null for empty input, http or https URLs, malformed base64, empty decoded bytes, or
     * data that does not decode to a bitmap.
     */
    private static BitmapDrawable decodeBitmapDrawable(Context context, final String imageString) {
        if (null == imageString || imageString.length() == 0
                || imageString.startsWith("http:") || imageString.startsWith("https:")) {
            // not decode
            return null;
        }

        byte[] decodedBytes;
        try {
            // Drops everything up to the first comma, so data:image/png;base64,<payload> decodes
            // only the payload; without a comma indexOf gives -1 and the whole string is decoded.
            decodedBytes = Base64.decode(imageString.substring(imageString.indexOf(',') + 1), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (null == decodedBytes || decodedBytes.length == 0) {
            return null;
        }

        // With inScaled the decoder multiplies the size by target/source density, e.g. a 100 px
        // wide image on a 480 dpi screen decodes 150 px wide.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;//必须缩放才有效果
        options.inDensity = 320;//Bitmap的源密度
        options.inTargetDensity = Resources.getSystem().getDisplayMetrics().densityDpi;//当前手机的像素密度dpi

        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length, options);
        if (null == bitmap) {
            return null;
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        // Bounds are the decoded pixel size; CachedImageSpan.getSize reports bounds.right as the
        // span's width.
        bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmapDrawable;
    }

    /**
     * supports spanning image element between text
     *
     * @param context app context
     * @param html    <pre>{@code "<font><img src='data:image/png;base64,base64 image string' /> text </font>"}</pre>
     * @return spanning text
     */
    public static Spanned getSpannableFromHtml(Context context, final String html) {
        // Same result as setHtmlText without touching a view; the context supplies the resources
        // for decoded bitmaps.
        return HtmlTagParser.transformHtml(context, html);
    }

    public static void setHtmlText(TextView textView, final String html) {
        // Uses the TextView's own context for the bitmap resources.
        Spanned charSequence = HtmlTagParser.transformHtml(textView.getContext(), html);
        textView.setText(charSequence);
    }

    /**
     * Image span that draws its drawable vertically centered on the text line and keeps the line
     * metrics of the surrounding text.
     */
    private static class CachedImageSpan extends ImageSpan {
        private WeakReference<Drawable> mDrawableRef;

        CachedImageSpan(Drawable drawable) {
            super(drawable);
        }

        /**
         * Hands back the weakly held drawable and asks getDrawable again only when the reference
         * is unset or has been cleared.
         */
        private Drawable getCachedDrawable() {
            WeakReference<Drawable> wr = mDrawableRef;
            Drawable cacheDrawable = null;
            if (wr != null) {
                cacheDrawable = wr.get();
            }

            if (cacheDrawable == null) {
                cacheDrawable = getDrawable();
                mDrawableRef = new WeakReference<Drawable>(cacheDrawable);
            }
            return cacheDrawable;
        }

        @Override
        public void draw(@NonNull Canvas canvas,
                         CharSequence text,
                         int start,
                         int end,
                         float x,
                         int top,
                         int y,
                         int bottom,
                         @NonNull Paint paint) {
            Drawable drawable = getCachedDrawable();

            canvas.save();
            int transY;
            // Centering uses the intrinsic height, while the width reported by getSize comes from
            // the bounds.
            int height = drawable.getIntrinsicHeight();
            int ascent = paint.getFontMetricsInt().ascent;
            int descent = paint.getFontMetricsInt().descent;
            int mTop = paint.getFontMetricsInt().top;
            // Centers the image on the ascent-to-descent band around the line's baseline y.
            // Example: ascent -30, descent 10, baseline 35, height 20 gives (40 - 20) / 2 - 30 + 35 = 15.
            transY = (descent - ascent - height) / 2 + ascent + y;

            // Translates the canvas so the drawable, whose bounds start at 0,0, draws at x and the
            // centered top; restore undoes the shift for later spans.
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint,
                           CharSequence text,
                           int start,
                           int end,
                           Paint.FontMetricsInt fm) {
            Drawable drawable = getCachedDrawable();
            Rect rect = drawable.getBounds();

            // Copying the paint's own metrics keeps the line height set by the text instead of
            // growing it to fit the image.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                fm.ascent = fmPaint.ascent;
                fm.descent = fmPaint.descent;
                fm.top = fmPaint.top;
                fm.bottom = fmPaint.bottom;
            }

            // The image width from its bounds is the horizontal space the span takes.
            return rect.right;
        }
    }

}
