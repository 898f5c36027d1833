package app.gif.hook;

import android.app.Activity;
import android.widget.FrameLayout;

import de.robv.android.xposed.XC_MethodHook;

import app.callback.Callback;
import app.floating.FloatingButton;
import app.model.HookResult;
import app.util.Ref;

// After the viewer activity is created: adds the save button to its content; a tap fetches the selected item's image.
public final class ActivityResumeHook extends XC_MethodHook {
    private final Ref<FloatingButton> button;
    private final Ref<String> text;
    private final GifSaveHook hook;

    public ActivityResumeHook(Ref<FloatingButton> button, Ref<String> text, GifSaveHook hook) {
        this.button = button;
        this.text = text;
        this.hook = hook;
    }

    @Override
    protected final void afterHookedMethod(XC_MethodHook.MethodHookParam param) {
        final Activity activity = (Activity) param.thisObject;
        button.value = new FloatingButton(activity, new Callback<HookResult>() {
            @Override
            public HookResult invoke() {
                GifSaveHook.fetchImage(hook, activity, text.value);
                return HookResult.NONE;
            }
        });
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(button.value);
    }
}
