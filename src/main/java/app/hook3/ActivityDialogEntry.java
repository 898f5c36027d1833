package app.hook3;

import android.app.Activity;

import app.callback.Callback;
import app.dialog2.SettingsPage;
import app.model.HookResult;
import app.util.BaseAction;

/**
 * The floating button's tap: shows the settings screen on the activity.
 */
public final class ActivityDialogEntry extends BaseAction implements Callback<HookResult> {
    public final Activity activity;

    public ActivityDialogEntry(Activity activity) {
        this.activity = activity;
    }

    @Override
    public HookResult invoke() {
        new SettingsPage(activity).show();
        return HookResult.NONE;
    }
}
