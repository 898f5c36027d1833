/*
 * Tests IntentHelper's toasts and link handling, with HookEnvironment.app as the context. Started
 * intents are read off the application's shadow, so each started() call consumes the next pending
 * intent, and it returns null once none is left.
 */
package app.hook2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntentHelperTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HookEnvironment.app = app;
    }

    @After
    public void tearDown() {
        HookEnvironment.app = null;
    }

    @Test
    public void toastsShowOnTheMainThreadAndEmptyTextShowsNone() throws Exception {
        IntentHelper.showToast(Toast.LENGTH_LONG, "hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Empty text shows no toast, so the count stays at the one from "hi".
        IntentHelper.showToast("");
        assertEquals(1, ShadowToast.shownToastCount());

        // A toast from another thread is posted to the main looper: nothing shows until that
        // looper is idled.
        Thread other = new Thread(() -> IntentHelper.showToast("bg"));
        other.start();
        other.join();
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bg", ShadowToast.getTextOfLatestToast());
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void linksStartAnIntentForTheirUrl() {
        IntentHelper.openUriNewTask("https://example.org/a");
        Intent intent = started();
        assertEquals("https://example.org/a", intent.getDataString());
        assertEquals("", intent.getAction());
        // The flags are exactly FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

        // the hidden prefix and separator are "": the action's argument is the url less its first character
        IntentHelper.openUri("xhttps://example.org/b");
        assertEquals("https://example.org/b", started().getDataString());
        // An empty input starts nothing.
        IntentHelper.openUri("");
        assertNull(started());
    }

    @Test
    public void linksInATextBecomeClickable() {
        TextView view = new TextView(app);
        // Html.fromHtml turns the anchor into a URLSpan.
        view.setText(Html.fromHtml("see <a href=\"xhttps://example.org/c\">this</a>"));
        IntentHelper.makeLinksClickable(view);
        Spanned text = (Spanned) view.getText();
        // makeLinksClickable replaces the URLSpan: none is left, and one LinkSpan covers the link.
        assertEquals(0, text.getSpans(0, text.length(), URLSpan.class).length);
        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals(1, links.length);
        // Clicking the span goes through the same trimming as openUri above, so the leading "x" is
        // dropped.
        links[0].onClick(view);
        assertEquals("https://example.org/c", started().getDataString());
        // The view's highlight colour is set to transparent.
        assertEquals(Color.TRANSPARENT, view.getHighlightColor());
    }
}
