/*
 * Sets up the XSharedPreferences instance that other code reads, and opens a user profile page
 * through the router. initPrefs first builds a preferences file path under the data directory two
 * levels above the app's files directory. It keeps that file-backed instance only if it holds at
 * least one entry; otherwise it replaces it with one looked up by package name. Each attempt logs
 * how many entries it found.
 */
package app.prefs;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.router.SmartRouter;

import de.robv.android.xposed.XSharedPreferences;

import java.io.File;
import java.util.Map;

import app.device.StringDecoder;
import app.hook2.DebugLog;
import app.hook2.HookEnvironment;
import app.util.Preconditions;

public final class PrefsBootstrap {
    /**
     * Written by initPrefs and null until it has run; it may hold an empty instance if neither
     * source had entries.
     */
    public static XSharedPreferences xPrefs;

    public static void initPrefs(Application application, String packageName) {
        StringDecoder.decode(new byte[0], new byte[0]);
        String absolutePath = null;
        Preconditions.checkNotNullParameter(packageName, StringDecoder.decode(new byte[0], new byte[0]));
        // For example, a files directory of /data/user/0/p/files yields /data/user/0; a null at
        // any level leaves absolutePath null and goes straight to the package-name lookup.
        File filesDir = application.getFilesDir();
        if(filesDir != null) {
            File parentDir = filesDir.getParentFile();
            if(parentDir != null) {
                File dataDir = parentDir.getParentFile();
                if(dataDir != null) {
                    absolutePath = dataDir.getAbsolutePath();
                }
            }
        }
        // Try the prefs file under the data directory first, then fall back to the package name
        if(!TextUtils.isEmpty(absolutePath)) {
            Preconditions.assertNotNull(absolutePath);
            // The path joins the data directory, the package name, a fixed subdirectory, and the
            // package name followed by a fixed suffix.
            File prefsFile = new File(absolutePath + File.separator + packageName + File.separator + StringDecoder.decode(new byte[0], new byte[0]) + File.separator + packageName + StringDecoder.decode(new byte[0], new byte[0]));
            PrefsBootstrap.xPrefs = new XSharedPreferences(prefsFile);
            xPrefs.makeWorldReadable();
            XSharedPreferences filePrefs = PrefsBootstrap.xPrefs;
            Map filePrefsAll = filePrefs == null ? null : filePrefs.getAll();
            DebugLog.logInfo("init Xsp by file，num: " + (filePrefsAll == null ? null : filePrefsAll.size()) + ("," + absolutePath));
            XSharedPreferences loadedPrefs = PrefsBootstrap.xPrefs;
            Map loadedAll = loadedPrefs == null ? null : loadedPrefs.getAll();
            // Returns only when the file gave a non-empty map; an empty or null map falls through,
            // and the file-backed instance is replaced.
            if((loadedAll == null ? false : !loadedAll.isEmpty())) {
                return;
            }
        }
        PrefsBootstrap.xPrefs = new XSharedPreferences(packageName);
        XSharedPreferences packagePrefs = PrefsBootstrap.xPrefs;
        Map packagePrefsAll = packagePrefs == null ? null : packagePrefs.getAll();
        DebugLog.logInfo("init Xsp by pname: " + (packagePrefsAll == null ? null : packagePrefsAll.size()));
    }

    public static void openProfile(String userId) {
        // A null or empty id does nothing; otherwise the id is appended to the route as given and
        // opened from the current top activity.
        if(!(userId == null || userId.length() == 0)) {
            SmartRouter.buildRoute(HookEnvironment.getTopActivity(), "//user/profile?user_id=" + userId).open();
        }
    }
}
