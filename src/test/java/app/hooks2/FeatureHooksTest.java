/*
 * Runs the accept step of CategoryLoader and JsonKeyFilter against a JsonSettings store and a
 * DexKitBridge built over a small test class. It then checks the response filters these register
 * in HookRegistry and the hooks they install. setUp writes the encrypted settings file and
 * registers the store. reset empties FILTERS, removes hooks and clears the bridge and class
 * loader.
 */
package app.hooks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.luckypray.dexkit.DexKitBridge;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.robv.android.xposed.XposedBridge;

import app.device.DeviceUtils;
import app.hook2.HookEnvironment;
import app.hook3.DexKitHookModule;
import app.hooks.HookRegistry;
import app.hooks3.ItemType;
import app.hooks3.JsonSettings;
import app.hooks3.SettingsFileSupplier;
import app.model.HookResult;
import app.prefs.PrefsHolder;
import app.prefs.PrefsStore;
import crypto.util.Base64Aes;

@RunWith(RobolectricTestRunner.class)
public class FeatureHooksTest {
    public static class Holder {
        /**
         * Set only if the constructor body runs, so it shows whether the hook skipped the
         * original.
         */
        static boolean built;

        public Holder(View view, int a, int b) {
            built = true;
        }
    }

    public static class Dev {
        public String show() {
            return "shown";
        }
    }

    private PrefsStore store;

    @Before
    public void setUp() throws Exception {
        HookEnvironment.app = RuntimeEnvironment.getApplication();
        // A settings file as a user who saved settings before has it; PrefsHolder keeps the first store
        Files.write(((File) SettingsFileSupplier.INSTANCE.invoke()).toPath(),
                Base64Aes.encryptBase64("{}", DeviceUtils.deriveKey("")).getBytes());
        PrefsHolder.ImplRegistry.setStore(new JsonSettings());
        // Taken from the registry so the puts below reach the store the features read.
        store = PrefsHolder.ImplRegistry.getStore();
        HookEnvironment.classLoader = getClass().getClassLoader();
    }

    @After
    public void reset() {
        HookRegistry.FILTERS.clear();
        XposedBridge.reset();
        DexKitHookModule.bridge = null;
        HookEnvironment.classLoader = null;
    }

    @Test
    public void categoryLoaderFiltersTheCategories() throws Throwable {
        // The category flag is on and the id set holds "3".
        store.put(true, ItemType.CATEGORY_FLAG.key);
        store.put(new LinkedHashSet<>(Collections.singleton("3")), ItemType.CATEGORY_IDS.key);
        DexKitHookModule.bridge = new DexKitBridge(Holder.class);
        String body = "{'':{'':[{'':1},{'':3}]}}".replace('\'', '"');

        new CategoryLoader().accept("pkg");
        // Of the items 1 and 3 in the array, only 1 remains.
        assertEquals("{'':{'':[{'':1}]}}".replace('\'', '"'), HookRegistry.apply("", body));
        // The hooked constructor returns NONE without running its body, so built stays false.
        assertSame(HookResult.NONE, XposedBridge.call(Holder.class.getConstructor(View.class, int.class, int.class), null, null, 1, 2));
        assertFalse(Holder.built);

        // Cleared so the second accept's filter is the only one applied.
        HookRegistry.FILTERS.clear();
        store.put("5", ItemType.CATEGORY_JSON.key);
        new CategoryLoader().accept("pkg");
        // With CATEGORY_JSON set to "5", the body's inner array is replaced by 5.
        assertEquals("{'':{'':5}}".replace('\'', '"'), HookRegistry.apply("", body));
    }

    @Test
    public void jsonKeyFilterReplacesTheMethodTheBridgeFinds() throws Throwable {
        store.put(new LinkedHashSet<>(Collections.singleton("")), ItemType.KEY_TYPE.key);
        DexKitHookModule.bridge = new DexKitBridge(Dev.class);
        new JsonKeyFilter().accept("pkg");
        Method show = Dev.class.getMethod("show");
        // Exactly one hook is installed on show, the call returns null instead of "shown", and a
        // single filter is registered.
        assertEquals(1, XposedBridge.hooksOf(show).size());
        assertNull(XposedBridge.call(show, new Dev()));
        assertEquals(1, HookRegistry.FILTERS.size());
    }
}
