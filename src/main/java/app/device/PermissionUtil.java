package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionUtil {

    /**
     * Switches the active Wi-Fi scan on.
     */
    static volatile boolean scanEnabled = true;

    static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
