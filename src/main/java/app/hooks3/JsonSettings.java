/*
 * Keeps app settings in one JSONObject that is loaded lazily from an encrypted file and shared by
 * every read and write. ensureLoaded reads the whole file, decrypts non-empty content with
 * Base64Aes, substitutes a fixed default document for empty or unexpected text, then parses and
 * caches the result in json. The getters read through ensureLoaded and fall back to the caller's
 * default. put writes into the cached object and then queues a HookTask on the shared executor.
 * The constructor loads eagerly, so the file must be resolvable when InstanceHolder is first
 * initialized.
 */
package app.hooks3;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.activity.ActivityStackHolder;
import app.cache.CacheConfig;
import app.hooks2.HookTask;
import app.prefs.PrefsStore;
import app.text.Charsets;
import app.util.Preconditions;
import app.device.DeviceUtils;
import app.device.StringDecoder;
import crypto.util.Base64Aes;

/**
 * JSON-backed implementation of the settings store. The settings are kept in a
 * file in the app's files directory whose contents are decoded before parsing.
 */
public final class JsonSettings implements PrefsStore {

    public static final int VERSION = 0;

    static {
        // Lazy accessor for the shared instance; its result is not kept.
        new CacheConfig<>(SingletonSupplier.INSTANCE);
    }

    /**
     * Resolves the settings file through SettingsFileSupplier, so it depends on
     * HookEnvironment.app being set before first use.
     */
    public final CacheConfig<File> cacheConfig = new CacheConfig<>(SettingsFileSupplier.INSTANCE);
    /**
     * Stays null until the first successful load; after that, every get and put works on this one
     * object, so writes are visible to later reads without rereading the file.
     */
    public JSONObject json;

    public final File getFile() {
        return cacheConfig.get();
    }

    /**
     * Any failure, whether I/O, decryption or JSON parsing, is rethrown unchecked by sneakyThrow,
     * and json stays null, so the next call tries the whole load again.
     */
    public final JSONObject ensureLoaded() {
        try {
            if (json != null) {
                JSONObject object = json;
                Preconditions.checkNotNull(object);
                return object;
            } else {
                // Creating an empty file on first run keeps the FileInputStream below from
                // failing; the empty content then takes the default-document branch.
                if (!getFile().exists()) {
                    getFile().createNewFile();
                }

                File file = getFile();
                Charset charset = Charsets.DEFAULT_CHARSET;
                Reader reader = new InputStreamReader(new FileInputStream(file), charset);
                String jsonStr;
                try {
                    StringWriter writer = new StringWriter();
                    char[] buffer = new char[8192];
                    while (true) {
                        // read may return fewer chars than the buffer holds, so only count chars
                        // are copied; -1 ends the loop.
                        int count = reader.read(buffer);
                        if (count < 0) {
                            break;
                        }
                        writer.write(buffer, 0, count);
                    }
                    jsonStr = writer.toString();
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        DeviceUtils.closeFinally(reader, e);
                    }
                }
                DeviceUtils.closeFinally(reader, null);

                // Decryption is skipped for an empty file, so a freshly created file goes straight
                // to the empty-text default.
                if (jsonStr.length() > 0) {
                    String key = StringDecoder.decode(new byte[]{}, new byte[]{});
                    jsonStr = Base64Aes.decryptBase64(jsonStr, DeviceUtils.deriveKey(key));
                }

                // Both an empty text and a decrypted text lacking the expected prefix are replaced
                // by a fixed document rather than handed to the parser.
                if (jsonStr.length() == 0) {
                    jsonStr = StringDecoder.decode(new byte[]{103, -107}, new byte[]{});
                } else if (!jsonStr.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    jsonStr = StringDecoder.decode(new byte[]{119, -119}, new byte[]{});
                }

                json = new JSONObject(jsonStr);
                return json;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public JsonSettings() {
        ensureLoaded();
    }

    @Override
    public final void put(Serializable value, String key) {
        try {
            Preconditions.checkNotNullParameter(key, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Preconditions.checkNotNullParameter(value, StringDecoder.decode(new byte[]{-42}, new byte[]{}));
            if (key.length() == 0 || Preconditions.isReserved(key,
                    StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return;
            }

            if (value instanceof Integer) {
                ensureLoaded().put(key, ((Number) value).intValue());
            } else if (value instanceof Boolean) {
                ensureLoaded().put(key, ((Boolean) value).booleanValue());
            } else if (value instanceof String) {
                ensureLoaded().put(key, value);
            } else if (value instanceof Set) {
                // Elements are copied in the set's iteration order, so a LinkedHashSet keeps its
                // insertion order in the file.
                JSONArray array = new JSONArray();
                for (Object item : (Set<?>) value) {
                    array.put(item);
                }
                ensureLoaded().put(key, array);
            } else if (value instanceof Double) {
                ensureLoaded().put(key, ((Number) value).doubleValue());
            } else if (value instanceof Long) {
                ensureLoaded().put(key, ((Number) value).longValue());
            }

            // This runs after each accepted put, handing this instance to a task with code 2 on
            // the executor instead of doing the work on the caller's thread.
            ActivityStackHolder.Companion.getExecutor().execute(new HookTask(2, this));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return ensureLoaded().optBoolean(key, defaultValue);
    }

    @Override
    public final int getInt(int defaultValue, String key) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return ensureLoaded().optInt(key, defaultValue);
    }

    @Override
    public final String getString(String key, String defaultValue) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String result = ensureLoaded().optString(key, defaultValue);
        Preconditions.checkNotNullExpressionValue(result,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        return result;
    }

    @Override
    public final LinkedHashSet getStringSet(String key, Set defaultValue) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringDecoder.decode(new byte[]{}, new byte[]{});
        LinkedHashSet set = new LinkedHashSet();
        JSONArray jsonArray = ensureLoaded().optJSONArray(key);
        if (jsonArray != null) {
            if (jsonArray.length() > 0) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    Object obj = jsonArray.opt(i);
                    String item;
                    if (obj == null || (item = obj.toString()) == null) {
                        item = "";
                    }
                    set.add(item);
                }
            }
        }
        // A missing key, a non-array value and a stored empty array all return the default, so an
        // empty set cannot be told apart from an unset one.
        if (set.isEmpty()) {
            set.addAll(defaultValue);
        }
        return set;
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * JVM class initialization creates the shared instance once, on first access to INSTANCE, such
     * as through SingletonSupplier.
     */
    public static final class InstanceHolder {
        public static final JsonSettings INSTANCE = new JsonSettings();
    }
}
