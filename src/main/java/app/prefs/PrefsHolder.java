/*
 * Holds the app-wide PrefsStore. setStore writes the static field, and getStore reads it through a
 * lazy CacheConfig backed by StoreSupplier, which throws while the field is null.
 */
package app.prefs;

import app.cache.CacheConfig;
import app.device.StringDecoder;
import app.hooks3.JsonSettings;

public final class PrefsHolder {
    public static final CacheConfig storeLazy;

    public static PrefsStore store;

    public static final class ImplRegistry {
        public static PrefsStore getStore() {
            return (PrefsStore)storeLazy.get();
        }

        public static void setStore(JsonSettings jsonSettings) {
            StringDecoder.decode(new byte[0], new byte[0]);
            // Must run before the first getStore call, or StoreSupplier throws.
            PrefsHolder.store = jsonSettings;
        }
    }
    static {
        storeLazy = new CacheConfig<>(StoreSupplier.INSTANCE);
    }
}
