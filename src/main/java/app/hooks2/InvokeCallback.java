package app.hooks2;

import android.view.View;

import de.robv.android.xposed.XC_MethodHook;

import app.hook.util.HookHelper;
import app.invoke.InvokeResult;

// After the fragment made its view: the View held in the found field is hidden.
public final class InvokeCallback extends XC_MethodHook {
    public final InvokeResult field;

    public InvokeCallback(InvokeResult field) {
        this.field = field;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        Object view = HookHelper.getField(param.thisObject, field.getFieldName());
        if (view instanceof View) ((View) view).setVisibility(View.GONE);
    }
}
