/*
 * Builds a record for one network type (Wi-Fi, cellular or Bluetooth) by calling putInfo with a
 * value and a key name. The Wi-Fi path reads the current connection, a filtered Wi-Fi scan and the
 * saved networks. It keeps each result in DeviceInfoCache static fields, so later instances reuse
 * it instead of querying the system again. It also compares each scan with the static lastScan to
 * decide whether to publish it and whether to replace fingerId. The cellular path reads SIM and
 * data state through the shared telephonyManager, creating it on first use.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.Proxy;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetworkInfo extends InfoBase {

    /**
     * The last scan accepted as new; later scans are compared against it, and only a scan that
     * differs enough replaces it.
     */
    public static WifiScan lastScan;
    /**
     * Random identifier for the current surroundings. It is replaced only when a scan is not more
     * than 0.8 similar to lastScan, so nearby readings share one id.
     */
    public static String fingerId = UUID.randomUUID().toString();

    /**
     * type must be one of the constants at the end of the class; 0 throws, and any other unlisted
     * value adds nothing at all.
     */
    public NetworkInfo(int type) {
        // 0 stands for a missing type
        if (type == 0)
            throw new NullPointerException();
        switch (type) {
            case Wifi: {
                putInfo("wifi", "type");
                Context context = AppContextHolder.context;
                boolean wifiAvailable = false;
                try {
                    // Wi-Fi counts as available if it is connected or merely switched on; any
                    // exception, such as a null context, leaves it false.
                    wifiAvailable = DeviceInfoCache.isWifiConnected(context) || ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
                } catch (Throwable e) {
                }
                putInfo(wifiAvailable, "available");
                if (DeviceInfoCache.isWifiConnected(AppContextHolder.context)) {
                    putInfo(Boolean.TRUE, "connected");
                    JSONArray ja = null;
                    context = AppContextHolder.context;
                    // The cached array is reused once it has content or the lookup has already
                    // run, so the system is queried at most once while currentWifiAdded stays set.
                    if (DeviceInfoCache.currentWifi.length() > 0 || DeviceInfoCache.currentWifiAdded) {
                        ja = DeviceInfoCache.currentWifi;
                    } else {
                        try {
                            // Without ACCESS_WIFI_STATE, ja stays null and "current" is stored as
                            // null.
                            if (!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE))
                                ;
                            else {
                                WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                                if (wifiMgr.isWifiEnabled()) {
                                    WifiInfo info = wifiMgr.getConnectionInfo();
                                    if (info != null) {
                                        String bssid = DeviceInfoCache.getInfo("bssid");
                                        JSONObject item = new JSONObject();
                                        try {
                                            item.put("name", DeviceInfoCache.getInfo("ssid"));
                                            item.put("id", bssid);
                                            item.put("level", info.getRssi());
                                            item.put("hidden", info.getHiddenSSID());

                                            // The IP and the DHCP fields below are stored as the
                                            // raw ints WifiManager returns, not as dotted strings.
                                            item.put("ip", info.getIpAddress());
                                            item.put("speed", info.getLinkSpeed());
                                            item.put("networkId", info.getNetworkId());

                                            DhcpInfo dhcp = wifiMgr.getDhcpInfo();
                                            if (dhcp != null) {
                                                JSONObject djo = new JSONObject();
                                                djo.put("dns1", dhcp.dns1);
                                                djo.put("dns2", dhcp.dns2);
                                                djo.put("gw", dhcp.gateway);
                                                djo.put("ip", dhcp.ipAddress);
                                                djo.put("mask", dhcp.netmask);
                                                djo.put("server", dhcp.serverAddress);
                                                djo.put("leaseDuration", dhcp.leaseDuration);
                                                item.put("dhcp", djo);
                                            }
                                        } catch (Throwable e) {
                                        }

                                        // The flag is set and the item appended even when one of
                                        // the puts above threw, so a partly filled item can be
                                        // cached.
                                        DeviceInfoCache.currentWifiAdded = true;
                                        DeviceInfoCache.currentWifi.put(item);
                                        ja = DeviceInfoCache.currentWifi;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                        }
                    }
                    putInfo(ja, "current");

                    JSONArray allwifi = null;
                    context = AppContextHolder.context;
                    // Locking on DeviceInfoCache.class keeps two instances from starting
                    // overlapping scans or swapping the shared latch while the other waits on it.
                    synchronized (DeviceInfoCache.class) {
                        if (PermissionUtil.scanEnabled) {
                            // A non-null cached list is reused if it has entries or a scan already
                            // finished. A null list always triggers a fresh scan.
                            if (DeviceInfoCache.scanList != null && (DeviceInfoCache.scanList.length() > 0 || DeviceInfoCache.scanDone)) {
                                allwifi = DeviceInfoCache.scanList;
                            } else {
                                try {
                                    if (!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE))
                                        ;
                                    else {
                                        WifiManager wm = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                        // A scan is tried when Wi-Fi is on or background scanning
                                        // is allowed while it is off.
                                        if (wm.isWifiEnabled() || wm.isScanAlwaysAvailable()) {
                                            // The receiver is registered at most once. The flag is
                                            // set even when registration threw, so a failed
                                            // registration is never retried.
                                            if (PermissionUtil.hasPermission(context, Manifest.permission.CHANGE_WIFI_STATE) && !DeviceInfoCache.receiverRegistered) {
                                                try {
                                                    IntentFilter filter = new IntentFilter("android.net.wifi.SCAN_RESULTS");
                                                    context.registerReceiver(DeviceInfoCache.scanReceiver, filter);
                                                } catch (Throwable e) {
                                                }
                                                DeviceInfoCache.receiverRegistered = true;
                                            }

                                            wm.startScan();

                                            // wait up to 2 seconds for the scan results broadcast
                                            DeviceInfoCache.ScanWaiter waiter = DeviceInfoCache.scanReceiver;
                                            try {
                                                // Blocks for at most 2000 ms and returns early if
                                                // the latch reaches zero. On timeout, getScanResults
                                                // still returns whatever results the system already
                                                // holds.
                                                waiter.latch.await(2000L, TimeUnit.MILLISECONDS);
                                            } catch (Throwable e) {
                                            }
                                            List<ScanResult> results = wm.getScanResults();
                                            waiter = DeviceInfoCache.scanReceiver;
                                            // A CountDownLatch cannot be reset, so a fresh one is
                                            // installed for the next scan to wait on.
                                            waiter.latch = new CountDownLatch(1);

                                            if (results != null) {
                                                List<JSONObject> sortedScanList = new ArrayList<JSONObject>();
                                                for (ScanResult result : results) {
                                                    // Signals weaker than -85 dBm are dropped: -90 is
                                                    // skipped, while -85 is kept.
                                                    if (result.level < -85)
                                                        continue;
                                                    JSONObject obj = new JSONObject();
                                                    try {
                                                        obj.put("id", result.BSSID);
                                                        obj.put("name", result.SSID);
                                                        obj.put("level", result.level);
                                                        obj.put("freq", result.frequency);

                                                        // ScanResult.timestamp only exists from API level
                                                        // 17.
                                                        if (PermissionUtil.isApiLevelAtLeast(17)) {
                                                            obj.put("ts", result.timestamp);
                                                            // timestamp is in microseconds since boot.
                                                            // Subtracting elapsedRealtime from the current time
                                                            // gives the boot moment in wall-clock milliseconds.
                                                            // For example, now 1,000,000 and elapsed 600,000
                                                            // give a boot time of 400,000; a timestamp of
                                                            // 550,000,000 µs adds 550,000, so scanTs is 950,000.
                                                            obj.put("scanTs", System.currentTimeMillis() - SystemClock.elapsedRealtime() + result.timestamp / 1000);
                                                        }
                                                        sortedScanList.add(obj);
                                                    } catch (Throwable e) {
                                                    }
                                                }
                                                // The scan is marked done even when it produced no
                                                // kept entries, so an empty result is not repeated
                                                // while scanList is non-null.
                                                DeviceInfoCache.scanDone = true;
                                                try {
                                                    // The entries are ordered by ScanResultComparator
                                                    // and cut to the first 20; for example, 35 kept
                                                    // results become 20.
                                                    Collections.sort(sortedScanList, new ScanResultComparator());
                                                    int toIndex = sortedScanList.size();
                                                    if (toIndex > 20)
                                                        toIndex = 20;
                                                    allwifi = new JSONArray(sortedScanList.subList(0, toIndex));
                                                } catch (Throwable e) {
                                                }
                                                // If sorting threw, allwifi is null and the cache
                                                // becomes null, so the next instance scans again.
                                                DeviceInfoCache.scanList = allwifi;
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                }
                            }
                        }
                    }

                    // Turns the JSON entries into WifiEntry objects for the similarity check.
                    // Entries missing a name, id or level are skipped. Kept levels are at least
                    // -85, so the cast to byte preserves them.
                    WifiScan scan = null;
                    if (allwifi != null) {
                        List<WifiEntry> ents = new ArrayList<WifiEntry>();
                        for (int i = 0; i < allwifi.length(); i++) {
                            try {
                                JSONObject jo = allwifi.getJSONObject(i);
                                // entries without a name are skipped
                                jo.getString("name");
                                String id = jo.getString("id");
                                int level = jo.getInt("level");
                                ents.add(new WifiEntry(id, (byte) level));
                            } catch (Throwable e) {
                            }
                        }
                        scan = new WifiScan();
                        scan.entries = ents;
                    }
                    // The first scan is always published. A later scan is published, and fingerId
                    // renewed, only when its similarity to lastScan is 0.8 or lower. A similar
                    // scan adds no "scannable" key at all.
                    if (lastScan == null) {
                        lastScan = scan;
                        putInfo(allwifi, "scannable");
                    } else {
                        ScanSimilarity sim = new ScanSimilarity();
                        if (!(sim.similarity(lastScan, scan) > 0.8)) {
                            lastScan = scan;
                            putInfo(allwifi, "scannable");
                            fingerId = UUID.randomUUID().toString();
                        }
                    }

                    JSONArray configured = null;
                    context = AppContextHolder.context;
                    // The same reuse rule as the scan cache: a non-null array with entries, or a
                    // lookup that already finished.
                    if (DeviceInfoCache.configuredNetworks != null && (DeviceInfoCache.configuredNetworks.length() > 0 || DeviceInfoCache.configuredDone)) {
                        configured = DeviceInfoCache.configuredNetworks;
                    } else {
                        try {
                            if (!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE))
                                ;
                            else {
                                WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                                List<WifiConfiguration> nets = wifiMgr.getConfiguredNetworks();
                                if (nets != null) {
                                    JSONArray jn = new JSONArray();
                                    for (WifiConfiguration network : nets) {
                                        try {
                                            JSONObject item = new JSONObject();
                                            item.put("networkId", network.networkId);
                                            item.put("priority", network.priority);
                                            item.put("name", network.SSID);
                                            item.put("id", network.BSSID);
                                            jn.put(item);
                                        } catch (Throwable e) {
                                        }
                                    }
                                    // The lookup is marked done even with no saved networks. In
                                    // that case jnr stays null, and the null cache causes a retry
                                    // next time.
                                    DeviceInfoCache.configuredDone = true;
                                    JSONArray jnr = null;
                                    try {
                                        if (jn.length() > 0) {
                                            List<JSONObject> sortedConfigList = new ArrayList<JSONObject>();
                                            for (int i = 0; i < jn.length(); i++)
                                                sortedConfigList.add(jn.optJSONObject(i));
                                            // The saved networks are ordered by ConfigComparator
                                            // and capped at 30.
                                            Collections.sort(sortedConfigList, new ConfigComparator());
                                            int toIndex = sortedConfigList.size();
                                            if (toIndex > 30)
                                                toIndex = 30;
                                            jnr = new JSONArray(sortedConfigList.subList(0, toIndex));
                                        }
                                    } catch (Throwable e) {
                                    }
                                    DeviceInfoCache.configuredNetworks = jnr;
                                    configured = jnr;
                                }
                            }
                        } catch (Throwable e) {
                        }
                    }
                    putInfo(configured, "configured");
                    putInfo(DeviceInfoCache.getInfo("ip"), "ip");
                    putInfo(DeviceInfoCache.getInfo("ipv6"), "ipv6");
                } else {
                    // When not connected, only this flag is added; current, scannable, configured
                    // and IP keys are left out.
                    putInfo(Boolean.FALSE, "connected");
                }
                // The proxy is recorded as "host:port" only when DeviceInfoCache reports one is
                // set.
                if (DeviceInfoCache.isProxySet())
                    putInfo(Proxy.getDefaultHost() + ":" + Proxy.getDefaultPort(), "proxy");
                // Added whether or not Wi-Fi is connected, but it only changes on the connected
                // path.
                putInfo(fingerId, "scannableFingerId");
                break ;
            }
            // Bluetooth records only its type.
            case Bluetooth: {
                try {
                    putInfo("bluetooth", "type");
                } catch (Throwable e) {
                }
                break ;
            }
            // The whole cellular block shares one catch, so a failure at any step skips every
            // later key.
            case Cellular: {
                try {
                    putInfo("cellular", "type");
                    Context context = AppContextHolder.context;
                    boolean hasSim = false;
                    try {
                        if (DeviceInfoCache.telephonyManager == null)
                            DeviceInfoCache.initTelephony(context);
                        // Available here means the SIM is in the READY state, not that data is
                        // flowing.
                        hasSim = DeviceInfoCache.telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
                    } catch (Throwable e) {
                    }
                    putInfo(hasSim, "available");
                    boolean hasConnected = false;
                    context = AppContextHolder.context;
                    // connected requires a context and a data state of DATA_CONNECTED; otherwise
                    // it stays false.
                    if (context != null || (context = AppContextHolder.context) != null) {
                        try {
                            if (DeviceInfoCache.telephonyManager == null)
                                DeviceInfoCache.initTelephony(context);
                            hasConnected = DeviceInfoCache.telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED;
                        } catch (Throwable e) {
                        }
                    }
                    putInfo(hasConnected, "connected");
                    putInfo(DeviceInfoCache.getInfo("cell_ip"), "ip");
                    putInfo(DeviceInfoCache.getInfo("cell_ipv6"), "ipv6");
                    // "current" is added only when the device reports cellular support.
                    if (DeviceInfoCache.hasCellular(AppContextHolder.context))
                        putInfo(DeviceInfoCache.getCellularInfo(AppContextHolder.context), "current");
                    if (DeviceInfoCache.isProxySet())
                        putInfo(Proxy.getDefaultHost() + ":" + Proxy.getDefaultPort(), "proxy");
                    putInfo(DeviceInfoCache.isScannable(AppContextHolder.context), "scannable");
                } catch (Throwable e) {
                }
                break ;
            }
        }
    }

    /**
     * 1 to 3 select the branches in the constructor; 0 is reserved for a missing type.
     */
    static final int Wifi = 1;
    static final int Cellular = 2;
    static final int Bluetooth = 3;
}
