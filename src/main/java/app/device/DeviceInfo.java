/*
 * Builds app identity fields into the inherited info JSON on construction: display label, package
 * name, version name and code, and install and update times. Each is read from the shared
 * application context, and a failure leaves the field absent or at a default. The static maps are
 * shared by every instance: getValue fills values, setChannel reads channels, and getEnvironments
 * turns the keys of values back into environments. getInstance lazily builds one shared instance.
 */
package app.device;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 端末情報を取得する
 */
public final class DeviceInfo extends InfoBase {
    /**
     * 計測環境のラベルごとに取得した値を保持しています
     */
    public static HashMap<String, Object> values = new HashMap<String, Object>();

    /**
     * 現在の計測に対するチャネル名のマップ（Key: 計測環境のラベル、値: チャネル名）
     */
    public static HashMap<String, Object> channels = new HashMap<String, Object>();

    /**
     * SINGLETONインスタンス
     */
    public static volatile DeviceInfo instance = null;

    /**
     * 端末情報を取得する
     */
    public DeviceInfo() {
        // displayName
        Context nameContext = AppContextHolder.context;
        // A null label, from a missing context or a failed lookup, makes putInfo skip the
        // displayName key entirely.
        String displayName = null;
        if (nameContext != null) {
            try {
                displayName = nameContext.getApplicationInfo().loadLabel(nameContext.getPackageManager()).toString();
            } catch (Throwable e) {
                displayName = null;
            }
        }
        putInfo(displayName, "displayName");
        // globalId
        Context idContext = AppContextHolder.context;
        String globalId = null;
        if (idContext != null) {
            // With a context, a failing getPackageName still records globalId as an empty string;
            // without a context it stays null and the key is skipped.
            globalId = "";
            try {
                globalId = idContext.getPackageName();
            } catch (Throwable e) {
            }
        }
        putInfo(globalId, "globalId");
        // versionName
        // 保存済みの追加バージョン名があればそれを、なければパッケージ情報の値を使う
        String versionName = null;
        Context versionNameContext = AppContextHolder.context;
        String additionalVersionName = null;
        if (versionNameContext != null) {
            try {
                additionalVersionName = PrefsHelper.getString(versionNameContext, "TDpref_longtime", "TDadditionalVersionName", null);
            } catch (Throwable e) {
                additionalVersionName = null;
            }
        }
        // A stored additional version name, when not null, wins and is read a second time into
        // versionName; otherwise the package info's versionName is used.
        if (additionalVersionName != null) {
            Context current = AppContextHolder.context;
            if (current != null) {
                try {
                    versionName = PrefsHelper.getString(current, "TDpref_longtime", "TDadditionalVersionName", null);
                } catch (Throwable e) {
                }
            }
        } else {
            // Stays unknown when there is no context, loadPackageInfo returns false, or the lookup
            // throws.
            versionName = "unknown";
            try {
                AppInfoHelper helper = AppInfoHelper.getInstance();
                Context current = AppContextHolder.context;
                if (current != null && helper.loadPackageInfo(current)) {
                    versionName = helper.packageInfo.versionName;
                }
            } catch (Throwable e) {
            }
        }
        putInfo(versionName, "versionName");
        // versionCode
        // 保存済みの追加バージョンコードがあればそれを、なければパッケージ情報の値を使う
        int versionCode = -1;
        try {
            Context versionCodeContext = AppContextHolder.context;
            long additionalVersionCode = -1L;
            if (versionCodeContext != null) {
                try {
                    additionalVersionCode = PrefsHelper.getLong(versionCodeContext, "TDpref_longtime", "TDadditionalVersionCode", -1L);
                } catch (Throwable e) {
                    additionalVersionCode = -1L;
                }
            }
            // -1 doubles as the no-override marker, so a stored value of exactly -1 counts as
            // absent and the package versionCode is used.
            if (additionalVersionCode != -1L) {
                Context current = AppContextHolder.context;
                long storedVersionCode = -1L;
                if (current != null) {
                    try {
                        storedVersionCode = PrefsHelper.getLong(current, "TDpref_longtime", "TDadditionalVersionCode", -1L);
                    } catch (Throwable e) {
                        storedVersionCode = -1L;
                    }
                }
                // The long passes through its decimal string: 42 becomes 42, while 3000000000
                // makes parseInt throw and versionCode stays -1.
                versionCode = Integer.parseInt(String.valueOf(storedVersionCode));
            } else {
                AppInfoHelper helper = AppInfoHelper.getInstance();
                Context current = AppContextHolder.context;
                if (current != null && helper.loadPackageInfo(current)) {
                    versionCode = helper.packageInfo.versionCode;
                }
            }
        } catch (Throwable e) {
        }
        putInfo(versionCode, "versionCode");
        // installTime
        AppInfoHelper installHelper = AppInfoHelper.getInstance();
        Context installContext = AppContextHolder.context;
        long installTime = -1L;
        if (installContext != null) {
            try {
                // The time is read only when package info loads and the API level is at least 9;
                // otherwise -1 is recorded.
                if (installHelper.loadPackageInfo(installContext) && PermissionUtil.isApiLevelAtLeast(9)) {
                    installTime = installHelper.packageInfo.firstInstallTime;
                }
            } catch (Throwable e) {
                installTime = -1L;
            }
        }
        putInfo(installTime, "installTime");
        // updateTime
        AppInfoHelper updateHelper = AppInfoHelper.getInstance();
        Context updateContext = AppContextHolder.context;
        long updateTime = -1L;
        if (updateContext != null) {
            try {
                // Same gating as installTime, applied here to the last update time.
                if (updateHelper.loadPackageInfo(updateContext) && PermissionUtil.isApiLevelAtLeast(9)) {
                    updateTime = updateHelper.packageInfo.lastUpdateTime;
                }
            } catch (Throwable e) {
            }
        }
        putInfo(updateTime, "updateTime");
    }

    /**
     * 計測環境に対応する値を取得する
     *
     * @param environment ;
     * @return value;
     */
    public final Object getValue(TrackingEnvironment environment) {
        Object value = null;
        // A null environment returns null and leaves values untouched.
        if (environment == null) return value;
        try {
            // プッシュ用端末情報を定義する場合
            if (Arrays.asList(pushTypes).contains(environment.label)) {
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("appKey", null);
                object.put("service", null);
                array.put(object);
                try {
                    // The array is cached only when PermissionUtil.isEmpty(null) is false, but it
                    // is returned either way.
                    if (!PermissionUtil.isEmpty(null)) values.put(environment.label, array);
                } catch (Throwable exception) {
                }
                value = array;
            }
            // または、キーとして有効な計測種類を指定する場合
            else if (Arrays.asList(trackingTypes).contains(environment.label)) {
                // Tracking labels read their value through AppContextHolder; the value is returned
                // as read, but cached in values only when it is not empty.
                String result = AppContextHolder.readValue(AppContextHolder.context, environment);
                value = result;
                if (!PermissionUtil.isEmpty(result)) values.put(environment.label, value);

            }
            // ラベル名が不正な場合
            else {
                // Other labels fall back to the value under the first key of values, which follows
                // HashMap iteration order; with values empty, get(0) throws and null is returned.
                value = values.get(DeviceInfo.getEnvironments().get(0).label);
            }
        } catch (final Throwable exception) {
        }
        return value;
    }//getValue

    /**
     * チャネル名を端末情報に設定する
     *
     * @param environment ;
     */
    public final void setChannel(TrackingEnvironment environment) {
        try {
            if (environment != null) {
                Object channel = channels.get(environment.label);
                // A label with no channel borrows the channel of the first environment from
                // getEnvironments when any channel exists; a null result makes putInfo skip,
                // leaving any earlier channel in info.
                if (channel == null && channels.size() > 0) {
                    channel = channels.get(DeviceInfo.getEnvironments().get(0).label);
                }
                putInfo(channel, "channel");
            } else {
                // A null environment always sets the channel to Default.
                putInfo("Default", "channel");
            }
        } catch (final Throwable ignored) {
        }
    }

    /**
     * SINGLETONインスタンスを取得する
     *
     * @return instance;
     */
    public static DeviceInfo getInstance() {
        // Double-checked locking: the volatile field publishes a fully built instance, and the
        // second check under the SyncLock class lock stops a second construction.
        if (instance == null) {
            synchronized (SyncLock.class) {
                if (instance == null) instance = new DeviceInfo();
            }
        }
        return instance;
    }

    /**
     * Matched case-sensitively against environment labels in getValue.
     */
    public final String[] pushTypes = new String[]{"PUSH", "EAuth"};

    public final String[] trackingTypes = new String[]{"APP", "TRACKING", "GAME", "BG", "SDK"};

    /**
     * 計測環境のリスト
     *
     * @return list;
     */
    public static ArrayList<TrackingEnvironment> getEnvironments() {
        // Each key of values becomes an environment through TrackingEnvironment.fromLabel, in
        // HashMap order; if one conversion throws, the environments built so far are returned.
        ArrayList<TrackingEnvironment> list = new ArrayList<TrackingEnvironment>();
        try {
            Iterator keys = values.entrySet().iterator();
            while (keys.hasNext()) {
                Map.Entry entry = (Map.Entry) keys.next();
                list.add(TrackingEnvironment.fromLabel(entry.getKey().toString()));
            }
        } catch (Throwable e) {
        }
        return list;
    }
}
