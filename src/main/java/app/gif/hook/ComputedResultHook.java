package app.gif.hook;

import de.robv.android.xposed.XC_MethodHook;

// After the hooked method: a boolean result becomes true.
public final class ComputedResultHook extends XC_MethodHook {
    public static final ComputedResultHook INSTANCE = new ComputedResultHook();

    @Override
    protected final void afterHookedMethod(XC_MethodHook.MethodHookParam param) {
        if (param.getResult() instanceof Boolean) {
            param.setResult(Boolean.TRUE);
        }
    }
}
