package app.gif.hook;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodReplacement;

// Replaces the hooked method: it returns true.
public final class AlwaysTrueHook extends XC_MethodReplacement {
    public static final AlwaysTrueHook INSTANCE = new AlwaysTrueHook();

    @Override
    public final Object replaceHookedMethod(XC_MethodHook.MethodHookParam param) {
        return Boolean.TRUE;
    }
}
