/*
 * Tests the JsonSettings store and the typed reads built on it under Robolectric. Before each test
 * the file that SettingsFileSupplier names is overwritten with an encrypted empty JSON object, so
 * every test starts with no stored keys. HookEnvironment.app is set for this and cleared
 * afterwards. One test writes through one store and reads the file back with a fresh one; another
 * reads through PrefsAccessKt and PrefsHolder's store; a third goes through SharedPrefs.
 */
package app.prefs;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.collections.ReadOnlyMarker;
import app.device.DeviceUtils;
import app.dialog2.ContentProvider;
import app.hook2.HookEnvironment;
import app.hooks3.ItemType;
import app.hooks3.JsonSettings;
import app.hooks3.SettingsFileSupplier;
import crypto.util.Base64Aes;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    private File file;

    @Before
    public void seed() throws Exception {
        HookEnvironment.app = RuntimeEnvironment.getApplication();
        // as a user who saved settings before has it: the default document is a hidden string
        file = (File) SettingsFileSupplier.INSTANCE.invoke();
        Files.write(file.toPath(), Base64Aes.encryptBase64("{}", DeviceUtils.deriveKey("")).getBytes());
    }

    @After
    public void reset() {
        // Cleared so no later test runs against this application.
        HookEnvironment.app = null;
    }

    @Test
    public void settingsPersistEncryptedAndReadBack() throws Exception {
        PrefsStore store = new JsonSettings();
        store.put(Boolean.TRUE, ItemType.GIF_SAVE.key);
        store.put(new LinkedHashSet<>(Arrays.asList("a", "b")), ItemType.KEY_TYPE.key);
        store.put("42", ItemType.CATEGORY_JSON.key);
        store.put(7, "count");
        store.put("lost", "");
        // Five puts but four keys expected: the entry under the empty key is not counted, so
        // readBack waits until GIF_SAVE, KEY_TYPE, CATEGORY_JSON and count are all in the file.
        JsonSettings fresh = readBack(4);
        String text = new String(Files.readAllBytes(file.toPath()));
        // None of the key names, nor the value 42, may appear as plain text in the saved file.
        for (String key : new String[]{"GIF_SAVE", "KEY_TYPE", "CATEGORY_JSON", "count", "42"}) assertFalse(text.contains(key));
        assertTrue(fresh.getBoolean(ItemType.GIF_SAVE.key, false));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), fresh.getStringSet(ItemType.KEY_TYPE.key, new HashSet()));
        assertEquals("42", fresh.getString(ItemType.CATEGORY_JSON.key, ""));
        // getInt takes the default first and the key second, the reverse of getBoolean and
        // getString.
        assertEquals(7, fresh.getInt(0, "count"));
    }

    /** The save runs on the pool: read the file until a fresh JsonSettings finds every key stored. */
    private static JsonSettings readBack(int keys) throws Exception {
        // Gives the background save up to five seconds. A read that throws, say on a half-written
        // file, or that finds another number of keys is retried every 10 ms.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                JsonSettings fresh = new JsonSettings();
                if (fresh.ensureLoaded().length() == keys) return fresh;
            } catch (Exception e) {
                // An exception is rethrown only once the deadline has passed; before that it just
                // means try again.
                if (System.currentTimeMillis() > end) throw e;
            }
            // Reached when the file parsed but held another key count; past the deadline this
            // fails as not saved.
            assertTrue("not saved", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    // The only test that sets PrefsHolder's store, which is kept once read
    @Test
    public void typedReadsGiveDefaultsAndRefuseReadOnlySets() throws Exception {
        try {
            // With no store set yet a typed read throws NullPointerException; after setStore the
            // same read gives false, the default, until the key is put.
            PrefsAccessKt.getBoolean(ItemType.GIF_SAVE);
            fail("no store yet");
        } catch (NullPointerException expected) {
        }
        PrefsHolder.ImplRegistry.setStore(new JsonSettings());
        assertFalse(PrefsAccessKt.getBoolean(ItemType.GIF_SAVE));
        PrefsHolder.ImplRegistry.getStore().put(Boolean.TRUE, ItemType.GIF_SAVE.key);
        assertTrue(PrefsAccessKt.getBoolean(ItemType.GIF_SAVE));
        // The default set handed back is mutable, so adding to it does not throw.
        Set<String> ids = PrefsAccessKt.getStringSet(ItemType.CATEGORY_IDS);
        assertTrue(ids.isEmpty());
        ids.add("3");
        assertEquals("", PrefsAccessKt.getString(ItemType.CATEGORY_JSON));
        // queryInt falls back to the provider's default, 5, because key k was never stored.
        assertEquals(5, PrefsAccessKt.queryInt(provider(5)));

        class ReadOnlySet extends HashSet<String> implements ReadOnlyMarker {
        }
        try {
            // A default set carrying ReadOnlyMarker is refused with a ClassCastException naming
            // kotlin.collections.MutableSet rather than handed back.
            PrefsAccessKt.getStringSet(provider(new ReadOnlySet()));
            fail("a read-only default set");
        } catch (ClassCastException expected) {
            assertTrue(expected.getMessage().endsWith("cannot be cast to kotlin.collections.MutableSet"));
        }
    }

    /**
     * A ContentProvider with the fixed key k and the given default, used to see what typed reads
     * return for a key that is not stored.
     */
    private static ContentProvider provider(Object defaultValue) {
        return new ContentProvider() {
            public Object provideContent() { return defaultValue; }
            public String getKey() { return "k"; }
        };
    }

    @Test
    public void sharedPrefsKeepAnIndex() {
        // An int never stored reads as 0; putValue then stores 123 under the same key.
        assertEquals(0, SharedPrefs.getInt(SharedPrefs.INSTANCE, "seen"));
        SharedPrefs.putValue(123, "seen");
        assertEquals(123, SharedPrefs.getInt(SharedPrefs.INSTANCE, "seen"));
    }
}
