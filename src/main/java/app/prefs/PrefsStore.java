/*
 * The key-value contract behind PrefsAccessKt; getInt and put take the value before the key.
 */
package app.prefs;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public interface PrefsStore {
    boolean getBoolean(String key, boolean defaultValue);

    int getInt(int defaultValue, String key);

    String getString(String key, String defaultValue);

    void put(Serializable value, String key);

    LinkedHashSet getStringSet(String key, Set defaultValue);
}
