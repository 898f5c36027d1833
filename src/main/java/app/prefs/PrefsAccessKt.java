/*
 * Reads typed preference values for setting descriptors from the shared PrefsStore, using each
 * descriptor's key and its non-null default. Every accessor gets the store from
 * PrefsHolder.ImplRegistry, so PrefsHolder.store must be set before the first call. Each method
 * checks its argument and the default, casts the default to the needed type, and passes key and
 * default straight to the matching PrefsStore method.
 */
package app.prefs;

import java.util.Set;

import app.collections.ReadOnlyMarker;
import app.dialog2.ContentProvider;
import app.device.StringDecoder;
import app.hooks3.ItemType;
import app.runtime.HookCallback;
import app.util.Preconditions;

public final class PrefsAccessKt {
    /**
     * The key and default come from ItemType's public fields; the default must be a Boolean, or
     * the cast below throws ClassCastException.
     */
    public static final boolean getBoolean(ItemType itemType) {
        Preconditions.checkNotNullParameter(itemType, StringDecoder.decode(new byte[0], new byte[0]));
        PrefsStore prefsStore = PrefsHolder.ImplRegistry.getStore();
        String key = itemType.key;
        Object value = itemType.defaultValue;
        // A null default throws here, before the store is asked.
        Preconditions.checkNotNull(value, StringDecoder.decode(new byte[0], new byte[0]));
        return prefsStore.getBoolean(key, (Boolean)value);
    }

    public static final Set<String> getStringSet(ContentProvider contentProvider) {
        Preconditions.checkNotNullParameter(contentProvider, StringDecoder.decode(new byte[0], new byte[0]));
        PrefsStore prefsStore = PrefsHolder.ImplRegistry.getStore();
        String key = contentProvider.getKey();
        Object value = contentProvider.provideContent();
        Preconditions.checkNotNull(value, StringDecoder.decode(new byte[0], new byte[0]));
        // Read-only sets are rejected, a mutable set is required
        if(value instanceof ReadOnlyMarker) {
            // The message follows the JVM's cast-failure wording, built from the runtime class
            // name: for a class named X it reads "X cannot be cast to
            // kotlin.collections.MutableSet".
            String className = value.getClass().getName() + " cannot be cast to kotlin.collections.MutableSet";
            ClassCastException classCastException = new ClassCastException(className);
            // The exception goes through sanitizeStackTrace with HookCallback's class name before
            // it is thrown, the same step the catch below uses.
            Preconditions.sanitizeStackTrace(HookCallback.class.getName(), classCastException);
            throw classCastException;
        }
        Set set;
        try {
            // A value that is neither a ReadOnlyMarker nor a Set fails this cast and is rethrown
            // after the same stack-trace step.
            set = (Set)value;
        }
        catch(ClassCastException classCastException) {
            Preconditions.sanitizeStackTrace(HookCallback.class.getName(), classCastException);
            throw classCastException;
        }
        // The store returns a LinkedHashSet, which is handed back as a plain Set.
        return prefsStore.getStringSet(key, set);
    }

    public static final int queryInt(ContentProvider contentProvider) {
        Preconditions.checkNotNullParameter(contentProvider, StringDecoder.decode(new byte[0], new byte[0]));
        PrefsStore prefsStore = PrefsHolder.ImplRegistry.getStore();
        String key = contentProvider.getKey();
        Object value = contentProvider.provideContent();
        Preconditions.checkNotNull(value, StringDecoder.decode(new byte[0], new byte[0]));
        // PrefsStore.getInt takes the default first and the key second, unlike the other getters.
        return prefsStore.getInt((Integer)value, key);
    }

    public static final String getString(ContentProvider contentProvider) {
        Preconditions.checkNotNullParameter(contentProvider, StringDecoder.decode(new byte[0], new byte[0]));
        PrefsStore prefsStore = PrefsHolder.ImplRegistry.getStore();
        String key = contentProvider.getKey();
        Object value = contentProvider.provideContent();
        Preconditions.checkNotNull(value, StringDecoder.decode(new byte[0], new byte[0]));
        return prefsStore.getString(key, (String)value);
    }
}
