/*
 * Singleton callback that produces a handler tied to the main thread.
 */
package app.activity;

import android.os.Handler;
import android.os.Looper;

import app.util.BaseAction;
import app.callback.Callback;

public final class MainHandlerFactory extends BaseAction implements Callback {

    public static final MainHandlerFactory INSTANCE;

    static {
        INSTANCE = new MainHandlerFactory();
    }

    @Override
    public final Object invoke() {
        // Each call returns a new Handler, and work posted to it runs on the main looper's thread
        // whichever thread posts it.
        return new Handler(Looper.getMainLooper());
    }

}
