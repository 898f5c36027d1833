/*
 * Callback that writes the given string into its view and returns HookResult.NONE. The view must
 * be a TextView, or the cast throws ClassCastException.
 */
package app.hook4;

import android.view.View;
import android.widget.TextView;

import app.callback.Callback2;
import app.model.HookResult;
import app.util.BaseAction;

// Puts the text into the view.
public final class TextColumnAdjuster extends BaseAction implements Callback2<String, HookResult> {
    public final View view;

    public TextColumnAdjuster(View view) {
        this.view = view;
    }

    @Override
    public HookResult invoke(String text) {
        ((TextView) view).setText(text);
        return HookResult.NONE;
    }
}
