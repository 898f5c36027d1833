/*
 * Installs DateTextHook.ClickCallback on Item.onClick and calls it through the Xposed bridge with
 * views of different ids. A view with id 8 runs the original method and gets "original" back. A
 * view with id 7, the id the callback was built with, gets HookResult.NONE instead.
 */
package app.hook4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.robv.android.xposed.XposedBridge;

import app.hook2.HookEnvironment;
import app.hooks3.HookInstaller;
import app.invoke.InvokeResult;
import app.invoke.MemberRef;
import app.model.HookResult;

@RunWith(RobolectricTestRunner.class)
public class DateTextHookTest {
    public static class Item {
        long time;

        public String onClick(View view) {
            return "original";
        }
    }

    @After
    public void reset() {
        // Removes installed hooks so the next test calls unhooked methods.
        XposedBridge.reset();
        HookEnvironment.classLoader = null;
    }

    @Test
    public void clickCallbackRunsTheOriginalForOtherViews() throws Throwable {
        HookEnvironment.classLoader = getClass().getClassLoader();
        DateTextHook hook = new DateTextHook();
        Method onClick = Item.class.getMethod("onClick", View.class);
        // Wraps Item's time field for the callback to use.
        InvokeResult field = new InvokeResult(null, Item.class.getDeclaredField("time"));
        HookInstaller.installEntry(new MemberRef(null, onClick), new DateTextHook.ClickCallback(7, field, hook));
        View view = new View(RuntimeEnvironment.getApplication());
        view.setId(8);
        assertEquals("original", XposedBridge.call(onClick, new Item(), view));
        view.setId(7);
        assertSame(HookResult.NONE, XposedBridge.call(onClick, new Item(), view));
    }
}
