package app.gif.hook;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodReplacement;

// Replaces the hooked method: it reports the check as enabled.
public final class EnabledCheckHook extends XC_MethodReplacement {
    public static final EnabledCheckHook INSTANCE = new EnabledCheckHook();

    @Override
    public final Object replaceHookedMethod(XC_MethodHook.MethodHookParam param) {
        return Boolean.TRUE;
    }
}
