package app.device;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Network facts shared by every NetworkInfo.
 */
public final class DeviceInfoCache {

    public static JSONArray currentWifi = new JSONArray();
    public static boolean currentWifiAdded;
    public static JSONArray scanList;
    public static boolean scanDone;
    public static boolean receiverRegistered;
    public static final ScanWaiter scanReceiver = new ScanWaiter();
    public static JSONArray configuredNetworks;
    public static boolean configuredDone;
    public static TelephonyManager telephonyManager;

    /**
     * Ends the wait for the results of a Wi-Fi scan.
     */
    public static final class ScanWaiter extends BroadcastReceiver {

        public volatile CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onReceive(Context context, Intent intent) {
            latch.countDown();
        }
    }

    /**
     * Whether the active network runs over Wi-Fi; false on any error.
     */
    static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getNetworkCapabilities(cm.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * "ssid" and "bssid" of the connected Wi-Fi; "ip"/"ipv6" of a Wi-Fi network and
     * "cell_ip"/"cell_ipv6" of a cellular one. Null when unknown, not found or on any error.
     */
    static String getInfo(String key) {
        try {
            Context context = AppContextHolder.context;
            if ("ssid".equals(key) || "bssid".equals(key)) {
                WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                return "bssid".equals(key) ? info.getBSSID() : info.getSSID();
            }
            int transport;
            if ("ip".equals(key) || "ipv6".equals(key)) transport = NetworkCapabilities.TRANSPORT_WIFI;
            else if ("cell_ip".equals(key) || "cell_ipv6".equals(key)) transport = NetworkCapabilities.TRANSPORT_CELLULAR;
            else return null;
            boolean v6 = key.endsWith("v6");
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                LinkProperties lp = cm.getLinkProperties(network);
                if (caps == null || lp == null || !caps.hasTransport(transport)) continue;
                for (LinkAddress la : lp.getLinkAddresses()) {
                    InetAddress address = la.getAddress();
                    if (address.isLinkLocalAddress() || address.isLoopbackAddress()) continue;
                    if ((address instanceof Inet6Address) == v6) return address.getHostAddress();
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Whether a system-wide proxy (http.proxyHost and http.proxyPort) is set.
     */
    static boolean isProxySet() {
        try {
            String host = Proxy.getDefaultHost();
            return host != null && host.length() > 0 && Proxy.getDefaultPort() > 0;
        } catch (Throwable e) {
        }
        return false;
    }

    static void initTelephony(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    static boolean hasCellular(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * The operator of the cellular network, in the shape of the Wi-Fi "current" entry.
     */
    static JSONArray getCellularInfo(Context context) throws Exception {
        if (telephonyManager == null) initTelephony(context);
        JSONObject item = new JSONObject();
        item.put("name", telephonyManager.getNetworkOperatorName());
        item.put("id", telephonyManager.getNetworkOperator());
        return new JSONArray().put(item);
    }

    /**
     * Whether nearby cells can be listed.
     */
    static boolean isScannable(Context context) {
        return hasCellular(context) && PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
