package app.prefs;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** An in-memory settings store for tests. PrefsHolder keeps the first store it reads, so every test installs this one. */
public final class MemoryStore implements PrefsStore {
    private static final MemoryStore INSTANCE = new MemoryStore();
    public final Map<String, Object> values = new ConcurrentHashMap<>();

    public static MemoryStore install() {
        if (PrefsHolder.store == null) PrefsHolder.store = INSTANCE;
        INSTANCE.values.clear();
        return (MemoryStore) PrefsHolder.ImplRegistry.getStore();
    }

    @Override public boolean getBoolean(String key, boolean value) { return (Boolean) values.getOrDefault(key, value); }
    @Override public int getInt(int value, String key) { return (Integer) values.getOrDefault(key, value); }
    @Override public String getString(String key, String value) { return (String) values.getOrDefault(key, value); }
    @Override public void put(Serializable value, String key) { values.put(key, value); }
    @Override public LinkedHashSet putStringSet(String key, Set value) { return new LinkedHashSet((Set) values.getOrDefault(key, value)); }
}
