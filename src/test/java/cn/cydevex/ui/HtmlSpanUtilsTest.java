package cn.cydevex.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Html text that a screen shows in a text view. */
@RunWith(RobolectricTestRunner.class)
public class HtmlSpanUtilsTest {

    @Test
    public void aFontWithAShortHexColorStillShowsItsText() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        HtmlSpanUtils.setHtmlText(view, "<font color=\"#f00\">this</font>");
        assertEquals("this", view.getText().toString());
    }

    @Test
    public void anImageWithARelativeSourceIsSkipped() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        HtmlSpanUtils.setHtmlText(view, "see<img src=\"pics/a.png\">here");
        // With no span of its own the text goes through Html.fromHtml, which marks the image with U+FFFC.
        assertEquals("seehere", view.getText().toString().replace("\uFFFC", ""));
    }
}
