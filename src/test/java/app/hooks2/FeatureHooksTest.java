package app.hooks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.Arrays;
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

import app.hook.util.HookHelper;
import app.hook2.HookEnvironment;
import app.hook3.DexKitHookModule;
import app.hooks.HookRegistry;
import app.hooks3.ItemType;
import app.invoke.InvokeResult;
import app.model.HookResult;
import app.prefs.MemoryStore;

@RunWith(RobolectricTestRunner.class)
public class FeatureHooksTest {
    public static class Holder {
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

    public static class Page {
        View banner;

        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
            return banner = new View(RuntimeEnvironment.getApplication());
        }
    }

    private MemoryStore store;

    @Before
    public void setUp() {
        store = MemoryStore.install();
        HookEnvironment.classLoader = getClass().getClassLoader();
    }

    @After
    public void reset() {
        store.values.clear();
        HookRegistry.FILTERS.clear();
        XposedBridge.reset();
        DexKitHookModule.bridge = null;
        HookEnvironment.classLoader = null;
    }

    @Test
    public void categoryLoaderFiltersTheCategoriesAndStoresTheList() throws Throwable {
        store.put(true, ItemType.CATEGORY_FLAG.key);
        store.put(new LinkedHashSet<>(Collections.singleton("3")), ItemType.CATEGORY_IDS.key);
        DexKitHookModule.bridge = new DexKitBridge(Holder.class);
        String body = "{'':{'':[{'':1},{'':3}]}}".replace('\'', '"');

        new CategoryLoader().accept("pkg");
        assertEquals("{'':{'':[{'':1}]}}".replace('\'', '"'), HookRegistry.apply("", body));
        for (int i = 0; i < 200 && !store.values.containsKey(""); i++) Thread.sleep(10);
        assertEquals("{'':[{'':'3'},{'':'1'}]}".replace('\'', '"'), store.values.get(""));
        assertSame(HookResult.NONE, XposedBridge.call(Holder.class.getConstructor(View.class, int.class, int.class), null, null, 1, 2));
        assertFalse(Holder.built);

        HookRegistry.FILTERS.clear();
        store.put("5", ItemType.CATEGORY_JSON.key);
        new CategoryLoader().accept("pkg");
        assertEquals("{'':{'':5}}".replace('\'', '"'), HookRegistry.apply("", body));
    }

    @Test
    public void jsonKeyFilterReplacesTheMethodTheBridgeFinds() throws Throwable {
        store.put(new LinkedHashSet<>(Collections.singleton("")), ItemType.KEY_TYPE.key);
        DexKitHookModule.bridge = new DexKitBridge(Dev.class);
        new JsonKeyFilter().accept("pkg");
        Method show = Dev.class.getMethod("show");
        assertEquals(1, XposedBridge.hooksOf(show).size());
        assertNull(XposedBridge.call(show, new Dev()));
        assertEquals(1, HookRegistry.FILTERS.size());
    }

    @Test
    public void layoutInflateHookRegistersItsFiltersAndInvokeCallbackHidesTheView() throws Throwable {
        store.put(true, ItemType.LAYOUT_FLAG.key);
        new LayoutInflateHook().accept("pkg");
        assertEquals(Arrays.asList(DeepKeyStripper.INSTANCE, JsonKeyRemover.INSTANCE), HookRegistry.FILTERS);

        InvokeResult field = new InvokeResult(null, Page.class.getDeclaredField("banner"));
        HookHelper.hookMethod(Page.class, "onCreateView", new Object[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, new InvokeCallback(field));
        Page page = new Page();
        XposedBridge.call(Page.class.getMethod("onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class), page, null, null, null);
        assertEquals(View.GONE, page.banner.getVisibility());
    }
}
