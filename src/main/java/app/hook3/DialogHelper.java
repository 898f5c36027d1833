package app.hook3;

import android.app.Activity;

import app.callback.Callback2;

/**
 * One step of the entry flow: key is where the last shown notice's version is kept, next is the
 * step run after the notice.
 */
public final class DialogHelper {
    public final String key;
    public final Callback2<String, ?> next;

    public DialogHelper(String key, Callback2<String, ?> next) {
        this.key = key;
        this.next = next;
    }

    public static void runNext(DialogHelper helper, Activity activity, String tag) {
        if (activity != null) {
            helper.next.invoke(tag);
        }
    }
}
