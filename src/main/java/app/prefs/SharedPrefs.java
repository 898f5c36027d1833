/*
 * Wraps the app's private SharedPreferences with static typed getters and one put method that
 * picks the editor call by the value's runtime type. The preferences object comes lazily from
 * SharedPrefsSupplier through prefsLazy. The static initializer already fetches it to get the
 * shared editor, so HookEnvironment.app must be set before this class is first used.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.Set;

import app.cache.CacheConfig;
import app.util.Preconditions;

import app.device.StringDecoder;

public final class SharedPrefs {
    public static final SharedPrefs INSTANCE;
    public static final SharedPreferences.Editor editor;
    public static final CacheConfig prefsLazy;

    static {
        INSTANCE = new SharedPrefs();
        prefsLazy = new CacheConfig<>(SharedPrefsSupplier.INSTANCE);
        // Loading the class resolves the preferences at once; a missing app context makes class
        // initialization fail.
        SharedPreferences.Editor prefsEditor = getPrefs().edit();
        Preconditions.checkNotNullExpressionValue(prefsEditor, StringDecoder.decode(new byte[0], new byte[0]));
        editor = prefsEditor;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode(new byte[0], new byte[0]));
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static int getInt(SharedPrefs prefs, String key) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode(new byte[0], new byte[0]));
        // An absent key gives 0.
        return getPrefs().getInt(key, 0);
    }

    public static SharedPreferences getPrefs() {
        Object prefs = prefsLazy.get();
        Preconditions.checkNotNullExpressionValue(prefs, StringDecoder.decode(new byte[0], new byte[0]));
        return (SharedPreferences)prefs;
    }

    public static String getString(String key) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode(new byte[0], new byte[0]));
        StringDecoder.decode(new byte[0], new byte[0]);
        // An absent key gives "", and a null result is also turned into "", so callers never get
        // null.
        String value = getPrefs().getString(key, "");
        return value == null ? "" : value;
    }

    public static void putValue(Object value, String key) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode(new byte[0], new byte[0]));
        Preconditions.checkNotNullParameter(value, StringDecoder.decode(new byte[0], new byte[0]));
        // Types are checked in the order Integer, Float, String, Boolean, Long, Set; any other
        // type writes nothing, but apply below still runs.
        if(value instanceof Integer) {
            SharedPrefs.editor.putInt(key, ((Number)value).intValue());
        }
        else if(value instanceof Float) {
            SharedPrefs.editor.putFloat(key, ((Number)value).floatValue());
        }
        else if(value instanceof String) {
            SharedPrefs.editor.putString(key, ((String)value));
        }
        else if(value instanceof Boolean) {
            SharedPrefs.editor.putBoolean(key, ((Boolean)value).booleanValue());
        }
        else if(value instanceof Long) {
            SharedPrefs.editor.putLong(key, ((Number)value).longValue());
        }
        else if(value instanceof Set) {
            // The set is passed unchecked, so its elements must already be Strings.
            SharedPrefs.editor.putStringSet(key, ((Set)value));
        }
        // Every call applies the one shared editor, which writes the change in the background
        // without blocking.
        SharedPrefs.editor.apply();
    }
}
