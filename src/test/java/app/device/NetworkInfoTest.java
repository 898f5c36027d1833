/*
 * Robolectric tests of NetworkInfo, which is built from a type number: 1 is wifi, 2 cellular and 3
 * bluetooth, 7 gives an empty object and 0 throws NullPointerException. reset runs before and
 * after each test. It clears the static caches in DeviceInfoCache and NetworkInfo, gives the scan
 * receiver a new latch and removes the proxy properties, since each NetworkInfo reads and fills
 * those caches. connect, scan and config build the shadowed network, the scan results and the
 * saved networks that the wifi test uses.
 */
package app.device;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.CHANGE_WIFI_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    private final WifiManager wm = app.getSystemService(WifiManager.class);

    @Before
    @After
    public void reset() {
        AppContextHolder.context = app;
        DeviceInfoCache.currentWifi = new JSONArray();
        DeviceInfoCache.currentWifiAdded = DeviceInfoCache.scanDone = DeviceInfoCache.receiverRegistered = false;
        DeviceInfoCache.scanList = DeviceInfoCache.configuredNetworks = null;
        DeviceInfoCache.configuredDone = false;
        DeviceInfoCache.telephonyManager = null;
        NetworkInfo.lastScan = null;
        // Each test gets a new latch with a count of one; the wifi test counts it down before
        // reading scan results.
        DeviceInfoCache.scanReceiver.latch = new CountDownLatch(1);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void connect(Network network, int transport, String... addresses) throws Exception {
        // Registers the given transport and addresses, each with prefix 24, for the network, so
        // NetworkInfo sees a connected network of that type.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(network, caps);
        LinkProperties lp = new LinkProperties();
        for (String a : addresses) lp.addLinkAddress(new LinkAddress(InetAddress.getByName(a), 24));
        shadowOf(cm).setLinkProperties(network, lp);
    }

    private static ScanResult scan(String name, int level) {
        ScanResult r = new ScanResult();
        r.SSID = name;
        // The names are single letters, so each BSSID ends in its name and all of them stay
        // distinct.
        r.BSSID = "00:00:00:00:00:0" + name;
        r.level = level;
        return r;
    }

    private static WifiConfiguration config(String name, int priority) {
        WifiConfiguration c = new WifiConfiguration();
        c.SSID = name;
        c.priority = priority;
        return c;
    }

    @Test
    public void wifi() throws Exception {
        // Without wifi permissions or a connection, only type, available, connected false and a
        // fingerprint id appear; the test doesn't fix the id, so it reads the id back to build the
        // expected text.
        JSONObject off = new NetworkInfo(1).info;
        assertEquals("{\"type\":\"wifi\",\"available\":true,\"connected\":false,\"scannableFingerId\":\""
                + off.getString("scannableFingerId") + "\"}", off.toString());

        shadowOf(app).grantPermissions(ACCESS_WIFI_STATE, CHANGE_WIFI_STATE);
        // The addresses list a link-local IPv6 first, then IPv4, then a global IPv6; the checks
        // below show that ip takes the IPv4 address and ipv6 the global one, skipping fe80::1.
        connect(cm.getActiveNetwork(), NetworkCapabilities.TRANSPORT_WIFI, "fe80::1", "192.0.2.10", "2001:db8::10");
        WifiInfo wi = ShadowWifiInfo.newInstance();
        shadowOf(wi).setSSID("Home");
        shadowOf(wi).setBSSID("00:00:00:00:00:01");
        shadowOf(wi).setRssi(-50);
        shadowOf(wm).setConnectionInfo(wi);
        shadowOf(wm).setScanResults(Arrays.asList(scan("A", -60), scan("B", -90), scan("C", -40)));
        // The saved network names carry quotes, as wifi SSIDs are stored.
        wm.addNetwork(config("\"Low\"", 1));
        wm.addNetwork(config("\"High\"", 5));
        System.setProperty("http.proxyHost", "proxy.example");
        System.setProperty("http.proxyPort", "8080");
        DeviceInfoCache.scanReceiver.latch.countDown();

        JSONObject info = new NetworkInfo(1).info;
        assertTrue(info.getBoolean("connected"));
        JSONObject current = info.getJSONArray("current").getJSONObject(0);
        // The current entry's name has quotes around Home, as WifiInfo reports the SSID.
        assertEquals("\"Home\"/00:00:00:00:00:01/-50", current.get("name") + "/" + current.get("id") + "/" + current.get("level"));
        JSONArray scannable = info.getJSONArray("scannable");
        // Two of the three scans are kept, strongest first: C at -40, then A at -60. B at -90 is
        // dropped, so the cutoff lies above -90 and at or below -60.
        assertEquals(2, scannable.length());
        assertEquals("C", scannable.getJSONObject(0).get("name"));
        assertEquals("A", scannable.getJSONObject(1).get("name"));
        JSONArray configured = info.getJSONArray("configured");
        // Saved networks are sorted by priority, highest first: High at 5 comes before Low at 1.
        assertEquals("\"High\"\"Low\"", configured.getJSONObject(0).get("name") + "" + configured.getJSONObject(1).get("name"));
        assertEquals("192.0.2.10", info.get("ip"));
        // The addresses are compared as InetAddress values because the same IPv6 address can be
        // written as different text.
        assertEquals(InetAddress.getByName("2001:db8::10"), InetAddress.getByName(info.getString("ipv6")));
        // The proxy is the host and port from the system properties, joined by a colon.
        assertEquals("proxy.example:8080", info.get("proxy"));
        // fromString throws if the id isn't a UUID, which fails the test.
        UUID.fromString(info.getString("scannableFingerId"));

        // The same place again: no new scan list, and the fingerprint id stays
        JSONObject again = new NetworkInfo(1).info;
        assertFalse(again.has("scannable"));
        assertEquals(info.get("scannableFingerId"), again.get("scannableFingerId"));
    }

    @Test
    public void cellularAndOtherTypes() throws Exception {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // A ready SIM, connected data and the telephony feature are set up along with a cellular
        // network.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setDataState(TelephonyManager.DATA_CONNECTED);
        shadowOf(tm).setNetworkOperatorName("Carrier");
        shadowOf(tm).setNetworkOperator("00101");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        connect(cm.getActiveNetwork(), NetworkCapabilities.TRANSPORT_CELLULAR, "198.51.100.7");
        // For cellular, current holds the operator name and numeric code, and scannable is false
        // without the location permission.
        assertEquals("{\"type\":\"cellular\",\"available\":true,\"connected\":true,\"ip\":\"198.51.100.7\","
                + "\"current\":[{\"name\":\"Carrier\",\"id\":\"00101\"}],\"scannable\":false}",
                new NetworkInfo(2).info.toString());
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // Granting fine location turns scannable to true.
        assertTrue(new NetworkInfo(2).info.getBoolean("scannable"));

        assertEquals("{\"type\":\"bluetooth\"}", new NetworkInfo(3).info.toString());
        assertEquals("{}", new NetworkInfo(7).info.toString());
        try {
            new NetworkInfo(0);
            // This line is reached only when no exception was thrown, and it fails the test.
            throw new AssertionError();
        } catch (NullPointerException expected) {
        }
    }
}
