// Stands for the Xposed framework's de.robv.android.xposed.IXposedHookLoadPackage (the host's API, not served):
// a module entry, called when the host loads an app's package.
package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

public interface IXposedHookLoadPackage {
    void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable;
}
