package app.gif.hook;

import java.lang.reflect.Method;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodReplacement;

// Replaces the hooked method: a boolean method returns true, any other returns nothing.
public final class ResultOverrideHook extends XC_MethodReplacement {
    public static final ResultOverrideHook INSTANCE = new ResultOverrideHook();

    @Override
    public final Object replaceHookedMethod(XC_MethodHook.MethodHookParam param) {
        if (param.method instanceof Method && ((Method) param.method).getReturnType() == boolean.class) {
            return Boolean.TRUE;
        }
        return null;
    }
}
