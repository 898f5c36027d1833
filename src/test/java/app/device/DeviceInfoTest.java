/*
 * Robolectric tests for DeviceInfo, which reads its state through AppContextHolder.context and
 * static fields. reset runs before and after each test so that the context, the cached instance
 * and the values and channels maps start fresh. The tests set DeviceInfo.instance to null whenever
 * getInstance must read changed inputs again. The first test checks the info JSON built from the
 * package, from stored overrides and with no context; the second checks keys and channels for each
 * environment.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        AppContextHolder.context = app;
        DeviceInfo.instance = null;
        DeviceInfo.values.clear();
        DeviceInfo.channels.clear();
    }

    @Test
    public void appInfoFromPackageAndStoredVersion() {
        String pkg = app.getPackageName();
        // The mutable package info lets the test fix the version and the install and update times
        // that DeviceInfo reads.
        PackageInfo pi = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg);
        pi.versionName = "1.2.3";
        pi.versionCode = 7;
        pi.firstInstallTime = 1000;
        pi.lastUpdateTime = 2000;
        // Display name and global id are both the package name here, and the keys appear in this
        // order in the JSON.
        assertEquals("{\"displayName\":\"" + pkg + "\",\"globalId\":\"" + pkg + "\",\"versionName\":\"1.2.3\","
                + "\"versionCode\":7,\"installTime\":1000,\"updateTime\":2000}", DeviceInfo.getInstance().info.toString());

        // Values stored under these preference keys replace the package's version name and code
        // once the instance is built again.
        app.getSharedPreferences("TDpref_longtime", 0).edit()
                .putString("TDadditionalVersionName", "9.9").putLong("TDadditionalVersionCode", 42L).commit();
        DeviceInfo.instance = null;
        assertEquals("9.9", DeviceInfo.getInstance().info.optString("versionName"));
        assertEquals(42, DeviceInfo.getInstance().info.optInt("versionCode"));

        // With no context only the version and time fields remain, with unknown and -1 as their
        // fallbacks.
        AppContextHolder.context = null;
        DeviceInfo.instance = null;
        assertEquals("{\"versionName\":\"unknown\",\"versionCode\":-1,\"installTime\":-1,\"updateTime\":-1}",
                DeviceInfo.getInstance().info.toString());
    }

    @Test
    public void appKeyAndChannelPerEnvironment() {
        app.getSharedPreferences("TDpref_longtime", 0).edit().putString("APP", "key1").commit();
        DeviceInfo d = DeviceInfo.getInstance();
        TrackingEnvironment other = new TrackingEnvironment("OTHER");
        // PUSH gives an array holding one empty object and TRACKING gives null, and neither lookup
        // puts anything in values.
        assertEquals("[{}]", d.getValue(new TrackingEnvironment("PUSH")).toString());
        assertNull(d.getValue(new TrackingEnvironment("TRACKING")));
        assertTrue(DeviceInfo.values.isEmpty());
        // OTHER gives null before APP has been read and key1 afterwards, so it falls back to the
        // value that the APP lookup cached in values.
        assertNull(d.getValue(other));
        assertEquals("key1", d.getValue(new TrackingEnvironment("APP")));
        assertEquals("key1", DeviceInfo.values.get("APP"));
        assertEquals("key1", d.getValue(other));
        assertNull(d.getValue(null));

        // With no environment and no channels stored, the channel is Default.
        d.setChannel(null);
        assertEquals("Default", d.info.optString("channel"));
        DeviceInfo.channels.put("APP", "store");
        d.setChannel(new TrackingEnvironment("APP"));
        assertEquals("store", d.info.optString("channel"));
        // After APP's channel has been set, a call with null and then one with OTHER still leave
        // the channel as store.
        d.setChannel(null);
        d.setChannel(other);
        assertEquals("store", d.info.optString("channel"));
    }
}
