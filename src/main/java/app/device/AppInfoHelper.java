package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Reads the package info of the app.
 */
public final class AppInfoHelper {

    private static final AppInfoHelper instance = new AppInfoHelper();

    public PackageInfo packageInfo;

    static AppInfoHelper getInstance() {
        return instance;
    }

    /**
     * Reads the package info again on every call; null when it cannot be read.
     */
    boolean loadPackageInfo(Context context) {
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }
}
