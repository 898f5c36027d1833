/*
 * Checks three things: how HookEnvironment tracks the top activity through ActivityStackHolder's
 * lifecycle callbacks, how PrefsBootstrap.initPrefs picks its preferences source, and how
 * openProfile starts a view intent from the top activity. setUp registers a new
 * ActivityStackHolder on the application for each test. tearDown empties its static activity list
 * and clears the app and xPrefs.
 */
package app.hook2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.activity.ActivityStackHolder;
import app.prefs.PrefsBootstrap;

@RunWith(RobolectricTestRunner.class)
public class HostEnvironmentTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HookEnvironment.app = app;
        // Registered on the application, so every activity Robolectric creates or destroys passes
        // through the holder.
        app.registerActivityLifecycleCallbacks(new ActivityStackHolder());
    }

    @After
    public void tearDown() {
        // The list is static; clearing it keeps one test's activities out of the next test.
        ActivityStackHolder.activities.clear();
        HookEnvironment.app = null;
        PrefsBootstrap.xPrefs = null;
    }

    @Test
    public void topActivityFollowsCreationAndDestruction() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), HookEnvironment.getTopActivity());
        // Once the only activity is destroyed, the holder has nothing left and the top activity is
        // null.
        controller.pause().stop().destroy();
        assertNull(HookEnvironment.getTopActivity());
    }

    @Test
    public void initPrefsFallsBackToThePackagePrefs() throws Exception {
        // With no file yet, the logs show the file route finding 0 entries and then the
        // package-name route, also with 0.
        PrefsBootstrap.initPrefs(app, "pkg");
        assertNotNull(PrefsBootstrap.xPrefs);
        assertTrue(logged("init Xsp by file，num: 0,"));
        assertTrue(logged("init Xsp by pname: 0"));

        ShadowLog.clear();
        // The file lives two levels above the files directory, beside the app's data directory, at
        // "pkg/pkg".
        File prefs = new File(app.getFilesDir().getParentFile().getParentFile(), "pkg/pkg");
        prefs.getParentFile().mkdirs();
        Files.write(prefs.toPath(), "<map><boolean name=\"b\" value=\"true\" /></map>".getBytes());
        PrefsBootstrap.initPrefs(app, "pkg");
        // The file's single boolean is read, and because the file route succeeded the package-name
        // route is never logged.
        assertEquals(1, PrefsBootstrap.xPrefs.getAll().size());
        assertTrue(logged("init Xsp by file，num: 1,"));
        assertFalse(logged("init Xsp by pname"));
    }

    private static boolean logged(String start) {
        // Matches by message prefix against every entry Robolectric's log has captured.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith(start));
    }

    @Test
    public void openProfileOpensTheUserRouteFromTheTopActivity() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty id and a null id both start nothing, so no intent is pending afterwards.
        PrefsBootstrap.openProfile("");
        PrefsBootstrap.openProfile(null);
        assertNull(shadowOf(top).getNextStartedActivity());
        PrefsBootstrap.openProfile("123");
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("//user/profile?user_id=123", intent.getDataString());
    }
}
