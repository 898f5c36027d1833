/*
 * Registers three response filters in order and hooks Api.fetch with BodyHook, so the returned
 * body passes through each filter in turn. Trace for url "/u": JsonKeyRemover strips the inner ""
 * key, giving {"":{"k":2}}. The second filter answers false with "dropped", and its text is not
 * used. The third answers true and appends the url, giving {"":{"k":2}}/u.
 */
package app.hooks;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.robv.android.xposed.XposedBridge;

import app.common.Pair;
import app.hook.util.HookHelper;
import app.hooks2.JsonKeyRemover;

@RunWith(RobolectricTestRunner.class)
public class HookRegistryTest {
    public static class Api {
        public String fetch(String url) {
            return "{\"\":{\"\":1,\"k\":2}}";
        }
    }

    @After
    public void reset() {
        // FILTERS is static, so it is emptied for the next test.
        HookRegistry.FILTERS.clear();
        XposedBridge.reset();
    }

    @Test
    public void filtersRewriteTheHookedMethodsBodyInOrder() throws Throwable {
        HookRegistry.Registrar.addFilter(JsonKeyRemover.INSTANCE);
        HookRegistry.Registrar.addFilter((url, body) -> new Pair<>(false, "dropped"));
        HookRegistry.Registrar.addFilter((url, body) -> new Pair<>(true, body + url));
        HookHelper.hookMethod(Api.class, "fetch", new Object[]{String.class}, new HookRegistry.BodyHook());
        Method fetch = Api.class.getMethod("fetch", String.class);
        assertEquals("{\"\":{\"k\":2}}/u", XposedBridge.call(fetch, new Api(), "/u"));
    }
}
