package app.gif.hook;

import android.view.View;

import de.robv.android.xposed.XC_MethodHook;

import app.floating.FloatingButton;
import app.util.Ref;

// After a page of the viewer is selected: reads that item's text and shows the save button only when it has one.
public final class HideViewHook extends XC_MethodHook {
    private final Ref<FloatingButton> button;
    private final Ref<String> text;

    public HideViewHook(Ref<FloatingButton> button, Ref<String> text) {
        this.button = button;
        this.text = text;
    }

    @Override
    protected final void afterHookedMethod(XC_MethodHook.MethodHookParam param) {
        text.value = "";
        GifSaveHook.readListItem(text, GifSaveHook.resolveHolder(param), (Integer) param.args[0]);
        if (button.value != null) {
            button.value.setVisibility(text.value.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
