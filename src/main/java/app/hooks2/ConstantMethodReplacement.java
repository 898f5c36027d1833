/*
 * Replaces the body of whatever method it is attached to, so every call returns HookResult.NONE
 * without running the original code.
 */
package app.hooks2;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodReplacement;

import app.util.Preconditions;
import app.device.StringDecoder;
import app.model.HookResult;

public final class ConstantMethodReplacement extends XC_MethodReplacement {
    @Override
    public final Object replaceHookedMethod(XC_MethodHook.MethodHookParam param) {
        Preconditions.checkNotNullParameter(param, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return HookResult.NONE;
    }
}
