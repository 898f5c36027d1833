package app.hooks2;

import de.robv.android.xposed.XC_MethodHook;

import app.device.StringDecoder;
import app.callback.Callback2;
import app.util.BaseAction;
import app.util.Preconditions;

public final class HookHandlerTwo extends BaseAction implements Callback2 {
    public static final HookHandlerTwo INSTANCE = new HookHandlerTwo();

    @Override
    public final Object invoke(Object param) {
        Preconditions.require((XC_MethodHook.MethodHookParam) param, StringDecoder.decode(new byte[]{-22, 0}, new byte[]{}));
        return null;
    }
}
