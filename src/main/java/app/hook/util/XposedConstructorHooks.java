/*
 * Installs a constructor hook through XposedHelpers, logging any failure, such as no matching
 * constructor, instead of letting it reach the caller.
 */
package app.hook.util;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

public final class XposedConstructorHooks {
    // The parameter types, then the callback.
    public static void hookConstructor(Class c, Object... paramTypesAndCallback) {
        try {
            XposedHelpers.findAndHookConstructor(c, paramTypesAndCallback);
        } catch (Throwable t) {
            XposedBridge.log(t);
        }
    }
}
