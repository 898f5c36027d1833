package app.prefs;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public interface PrefsStore {
    boolean getBoolean(String arg1, boolean arg2);

    int getInt(int arg1, String arg2);

    String getString(String arg1, String arg2);

    void put(Serializable arg1, String arg2);

    LinkedHashSet putStringSet(String arg1, Set arg2);
}
