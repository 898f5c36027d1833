package app.gif.hook;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodReplacement;

// Replaces the hooked method: it returns false.
public final class AlwaysFalseHook extends XC_MethodReplacement {
    public static final AlwaysFalseHook INSTANCE = new AlwaysFalseHook();

    @Override
    public final Object replaceHookedMethod(XC_MethodHook.MethodHookParam param) {
        return Boolean.FALSE;
    }
}
