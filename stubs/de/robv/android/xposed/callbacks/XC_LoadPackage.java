// Stands for the Xposed framework's de.robv.android.xposed.callbacks.XC_LoadPackage (the host's API, not served):
// the package being loaded, as the host hands it to IXposedHookLoadPackage.
package de.robv.android.xposed.callbacks;

import android.content.pm.ApplicationInfo;

public abstract class XC_LoadPackage {
    public static final class LoadPackageParam {
        public String packageName;
        public String processName;
        public ClassLoader classLoader;
        public ApplicationInfo appInfo;
    }
}
