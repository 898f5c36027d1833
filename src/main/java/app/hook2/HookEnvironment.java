package app.hook2;

import android.app.Activity;
import android.content.Context;

import app.activity.ActivityStackHolder;

/** The host's state that the module's classes read: its context, class loader and top activity. */
public final class HookEnvironment {

    public static Context app;
    public static ClassLoader classLoader;

    private HookEnvironment() {
    }

    public static Activity getTopActivity() {
        return ActivityStackHolder.Companion.getTop();
    }

    public static void runOnMainThread(Runnable work) {
        ActivityStackHolder.Companion.getMainHandler().post(work);
    }
}
