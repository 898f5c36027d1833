package app.prefs;

import android.content.Context;

import app.device.StringDecoder;
import app.callback.Callback;
import app.hook2.HookEnvironment;
import app.util.BaseAction;
import app.util.Preconditions;

/**
 * Supplies the SharedPreferences object for SharedPrefs' lazy holder by opening a fixed-name file
 * in private mode on HookEnvironment.app.
 */
public final class SharedPrefsSupplier extends BaseAction implements Callback {
    public static final SharedPrefsSupplier INSTANCE = new SharedPrefsSupplier();

    @Override
    public final Object invoke() {
        Context context = HookEnvironment.app;
        if(context == null) {
            Preconditions.throwUninitializedProperty(StringDecoder.decode(new byte[0], new byte[0]));
            // throwUninitializedProperty is expected to throw; if it ever returns, throw null
            // raises a NullPointerException.
            throw null;
        }
        return context.getSharedPreferences(StringDecoder.decode(new byte[0], new byte[0]), Context.MODE_PRIVATE);
    }
}
