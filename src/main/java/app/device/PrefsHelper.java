package app.device;

import android.content.Context;

/**
 * Reads values from a shared preferences file.
 */
public final class PrefsHelper {

    static String getString(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    static long getLong(Context context, String file, String key, long def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, def);
    }
}
