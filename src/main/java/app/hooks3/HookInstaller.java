package app.hooks3;

import java.util.ArrayList;
import java.util.List;

import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;

import app.callback.Callback2;
import app.dexkit.spec.HookSpec;
import app.hook2.HookEnvironment;
import app.invoke.MemberRef;

/**
 * Helpers that add a required string to a DexKit search spec and replace found methods with
 * callbacks. install hooks each MemberRef in the list through installEntry, which resolves the
 * method with HookEnvironment.classLoader, so that loader must be set before the first call.
 */
public final class HookInstaller {
    // The class must use this string.
    public static void addHookEntry(HookSpec spec, String usingString) {
        // usingStrings starts out null, so the list is made on the first add; later adds append,
        // and duplicates are kept.
        if (spec.usingStrings == null) spec.usingStrings = new ArrayList<>();
        spec.usingStrings.add(usingString);
    }

    public static void install(List<MemberRef> methods, Callback2 callback) {
        for (MemberRef method : methods) installEntry(method, callback);
    }

    // The method's result becomes what the callback returns for the call's parameters.
    public static void installEntry(MemberRef method, Callback2 callback) {
        // getMethod throws IllegalStateException if the class or the method can't be found through
        // that loader.
        XposedBridge.hookMethod(method.getMethod(HookEnvironment.classLoader), new XC_MethodReplacement() {
            @Override
            protected Object replaceHookedMethod(MethodHookParam param) {
                return callback.invoke(param);
            }
        });
    }
}
