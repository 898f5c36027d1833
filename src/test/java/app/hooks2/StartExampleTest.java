/*
 * Acts as the Xposed host in a Robolectric app and checks what the module does once loaded. It
 * first sets the app up as a returning user would have it: an encrypted settings file with
 * LAYOUT_FLAG on, and a launcher activity known to the package manager. It then takes the module
 * entry's name from the xposed_init asset and creates that class. It calls it with a
 * LoadPackageParam whose class loader is the test's and whose sourceDir is a folder of this test's
 * class files. Next it runs Application.onCreate through XposedBridge.call so the module's hooks
 * fire. Last it starts the launcher activity, prints the state the module left in shared static
 * fields and asserts on it.
 */
package app.hooks2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.DeviceUtils;
import app.floating.FloatingButton;
import app.hook2.HookEnvironment;
import app.hook3.DexKitHookModule;
import app.hooks.HookRegistry;
import app.hooks3.JsonSettings;
import app.prefs.PrefsBootstrap;
import app.prefs.PrefsHolder;
import crypto.util.Base64Aes;

/** The start: does the host's part (Xposed loading the module into an app) and prints what the module did. */
@RunWith(RobolectricTestRunner.class)
public class StartExampleTest {

    /** The app's launcher activity; with Api, the classes of the app's archive. */
    public static class LauncherActivity extends Activity {
    }

    /**
     * fetch ignores its url and returns the same nested JSON every time; the test passes that body
     * through HookRegistry.apply, which must turn it into {"":{"k":2}} by dropping the inner entry
     * whose name is empty and whose value is 1.
     */
    public static class Api {
        public String fetch(String url) {
            return "{\"\":{\"\":1,\"k\":2}}";
        }
    }

    @Test
    public void start() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // A user who saved settings before: the layout feature is on.
        File settings = new File(app.getFilesDir(), "com.skyhand.conf.bytes");
        // Written before handleLoadPackage so the module finds the flag on when it loads; the
        // expected filter list and the FloatingButton check at the end both depend on it.
        Files.write(settings.toPath(), Base64Aes.encryptBase64("{\"LAYOUT_FLAG\":true}", DeviceUtils.deriveKey("")).getBytes());
        ComponentName launcher = new ComponentName(app, LauncherActivity.class);
        // Registering the activity with a MAIN/LAUNCHER filter makes the Robolectric package
        // manager report LauncherActivity as this package's launcher activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);

        String entry;
        try (InputStream in = Files.newInputStream(Path.of("src/main/assets/xposed_init"))) {
            // trim drops a trailing line break in the asset, which Class.forName would otherwise
            // reject with ClassNotFoundException.
            entry = new String(in.readAllBytes()).trim();
        }
        // The named class must implement IXposedHookLoadPackage and have an accessible no-argument
        // constructor, or this line throws.
        IXposedHookLoadPackage module = (IXposedHookLoadPackage) Class.forName(entry).getDeclaredConstructor().newInstance();
        XC_LoadPackage.LoadPackageParam lpparam = new XC_LoadPackage.LoadPackageParam();
        lpparam.packageName = lpparam.processName = app.getPackageName();
        // The test's own loader can load LauncherActivity and Api, the classes the archive folder
        // lists; the assertSame further down checks that the module kept this same loader in
        // HookEnvironment.
        lpparam.classLoader = getClass().getClassLoader();
        lpparam.appInfo = new ApplicationInfo();
        // The stubbed DexKitBridge.create walks a folder as well as a zip, so a temporary folder
        // holding the two class files serves as the app's archive.
        lpparam.appInfo.sourceDir = appArchive().toString();
        module.handleLoadPackage(lpparam);
        // Calling app.onCreate() directly would bypass the hook table; XposedBridge.call runs the
        // callbacks hooked on Application.onCreate around the real method, as the framework does
        // when the app starts.
        XposedBridge.call(Application.class.getMethod("onCreate"), app);

        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The module's view is expected as the last child of the content frame; with no children
        // getChildAt(-1) gives null and the final instanceof assertion fails.
        View button = content.getChildAt(content.getChildCount() - 1);
        String body = new Api().fetch("");
        System.out.println("entry: " + entry + ", initialized: " + PackageLoadHooks.initialized);
        System.out.println("host: app " + HookEnvironment.app.getPackageName() + ", top activity "
                + HookEnvironment.getTopActivity().getClass().getSimpleName() + ", prefs " + PrefsBootstrap.xPrefs
                + ", store " + PrefsHolder.store.getClass().getSimpleName() + ", DexKit " + DexKitHookModule.bridge);
        StringBuilder filters = new StringBuilder();
        // Class names are appended in registration order, each after a space, which the
        // assertEquals below compares as one string.
        for (Object filter : HookRegistry.FILTERS) filters.append(' ').append(filter.getClass().getName());
        System.out.println("filters registered:" + filters);
        System.out.println("response body before: " + body + ", after: " + HookRegistry.apply("", body));
        System.out.println("launcher activity shows: " + button.getClass().getSimpleName());
        System.out.println("feature errors logged: " + XposedBridge.LOG);

        assertTrue(PackageLoadHooks.initialized);
        assertSame(lpparam.classLoader, HookEnvironment.classLoader);
        assertSame(activity, HookEnvironment.getTopActivity());
        assertNotNull(PrefsBootstrap.xPrefs);
        assertSame(JsonSettings.InstanceHolder.INSTANCE, PrefsHolder.store);
        assertNotNull(DexKitHookModule.bridge);
        // CategoryLoader's, JsonKeyFilter's and (with the layout feature on) LayoutInflateHook's filters, then the start's three
        assertEquals(" app.hooks2.CategorySyncTask app.hooks2.JsonKeyFilter$Filter app.hooks2.DeepKeyStripper"
                + " app.hooks2.JsonKeyRemover app.hooks2.NestedKeyStripper app.hooks2.PrefixArrayFilter"
                + " app.hooks2.FlaggedArrayFilter", filters.toString());
        // Beyond the class names, the fifth filter must be the NestedKeyStripper singleton itself
        // and the seventh a FlaggedArrayFilter with strictMode set.
        assertSame(NestedKeyStripper.INSTANCE, HookRegistry.FILTERS.get(4));
        assertTrue(((FlaggedArrayFilter) HookRegistry.FILTERS.get(6)).strictMode);
        assertEquals("{\"\":{\"k\":2}}", HookRegistry.apply("", body));
        assertTrue(button instanceof FloatingButton);
    }

    /** A folder standing for the app's archive: the class files of the app's classes. */
    private Path appArchive() throws Exception {
        // Each class file is copied from the test classpath to the path its binary name gives,
        // e.g. app/hooks2/StartExampleTest$Api.class, so the folder has a jar's layout; the folder
        // is not deleted afterwards.
        Path root = Files.createTempDirectory("app");
        for (Class<?> c : new Class<?>[]{LauncherActivity.class, Api.class}) {
            Path file = root.resolve(c.getName().replace('.', '/') + ".class");
            Files.createDirectories(file.getParent());
            try (InputStream in = c.getResourceAsStream("/" + c.getName().replace('.', '/') + ".class")) {
                Files.copy(in, file);
            }
        }
        return root;
    }
}
