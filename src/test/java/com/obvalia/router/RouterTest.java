/*
 * Checks Router's shared instance under Robolectric: a pattern with a :id segment matches a url,
 * the handler gets the path value and the query values together in one JsonMap, an unmatched url
 * opens nothing, and the url opened for an activity class stays on record until that activity
 * starts.
 */
package com.obvalia.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvalia.log.JsonMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    public static class BookActivity extends Activity {
    }

    /**
     * Filled in by the first test's handler so the assertions can read the extras Router built.
     */
    private JsonMap opened;

    @Test
    public void aRegisteredRouteOpensWithItsParams() {
        Router.instance().register("/book/:id", new Router.RouteHandler(BookActivity.class) {
            @Override
            public boolean handle(Activity from, JsonMap extras) {
                opened = extras;
                return true;
            }
        });
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // From "/book/42?from=home" the map gets id 42 from the path and from home from the query,
        // both as strings.
        assertTrue(Router.instance().openUrl(from, "/book/42?from=home"));
        assertEquals("42", opened.getMap().get("id"));
        assertEquals("home", opened.getMap().get("from"));
        assertFalse(Router.instance().openUrl(from, "/nowhere"));
    }

    @Test
    public void theOpenedUrlIsHandedToThePageOnceItStarts() {
        Router.instance().register("/story/:id", new Router.RouteHandler(BookActivity.class) {
            @Override
            public boolean handle(Activity from, JsonMap extras) {
                return true;
            }
        });
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.instance().openUrl(from, "/story/7");
        assertEquals("/story/7", Router.instance().findUrlByActivity(BookActivity.class.getName()));

        // Starting the target activity clears the record, which then reads as an empty string
        // rather than null.
        Robolectric.buildActivity(BookActivity.class).setup();
        assertEquals("", Router.instance().findUrlByActivity(BookActivity.class.getName()));
    }
}
