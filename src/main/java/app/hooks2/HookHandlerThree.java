package app.hooks2;

import de.robv.android.xposed.XC_MethodHook;

import app.device.StringDecoder;
import app.callback.Callback2;
import app.util.BaseAction;
import app.util.Preconditions;

public final class HookHandlerThree extends BaseAction implements Callback2 {

    public static final HookHandlerThree INSTANCE = new HookHandlerThree();

    @Override
    public final Object invoke(Object param) {
        Preconditions.require((XC_MethodHook.MethodHookParam) param, StringDecoder.decode(new byte[]{33, -119}, new byte[]{}));
        return null;
    }
}
