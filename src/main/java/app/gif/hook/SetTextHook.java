package app.gif.hook;

import de.robv.android.xposed.XC_MethodHook;

import app.device.StringDecoder;

// Before the hooked method: its text argument becomes the module's label.
public final class SetTextHook extends XC_MethodHook {
    public static final SetTextHook INSTANCE = new SetTextHook();

    @Override
    protected final void beforeHookedMethod(XC_MethodHook.MethodHookParam param) {
        if (param.args.length > 0 && param.args[0] instanceof CharSequence) {
            param.args[0] = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
