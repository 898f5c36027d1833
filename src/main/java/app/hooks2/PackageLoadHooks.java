/*
 * Runs inside each app process that the Xposed framework loads, and puts off all set-up until the
 * app's Application.onCreate has finished. handleLoadPackage only records the class loader and
 * hooks onCreate. start then stores the Application, registers activity tracking with the settings
 * button, sets up preferences and their store, and opens a DexKit bridge on the app's archive.
 * After that it passes the package name to each feature and registers the filters and the body
 * hook. HookEnvironment and DexKitHookModule.bridge are shared static fields, set before the
 * features run, and the initialized flag keeps start to one full run per process.
 */
package app.hooks2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import org.luckypray.dexkit.DexKitBridge;

import app.activity.AbstractStringCallback;
import app.activity.ActivityStackHolder;
import app.device.StringDecoder;
import app.dialog2.RunnableAction;
import app.gif.hook.GifSaveHook;
import app.hook.util.HookHelper;
import app.hook2.HookEnvironment;
import app.hook3.DexKitHookModule;
import app.hook4.DateTextHook;
import app.hooks.HookRegistry;
import app.hooks3.JsonSettings;
import app.prefs.PrefsBootstrap;
import app.prefs.PrefsHolder;

/** The module's entry, named in assets/xposed_init: the Xposed framework calls it for each loaded app. */
public final class PackageLoadHooks implements IXposedHookLoadPackage {

    public static volatile boolean initialized;

    @Override
    public void handleLoadPackage(final XC_LoadPackage.LoadPackageParam lpparam) throws Throwable {
        // Only the app's main process goes on; other processes of the package, whose names differ
        // from the package name, are skipped.
        if (!lpparam.packageName.equals(lpparam.processName)) return;
        // This is set before onCreate is hooked, so code that resolves classes through
        // HookEnvironment, such as HookInstaller, uses this app's loader.
        HookEnvironment.classLoader = lpparam.classLoader;
        // Waiting until after onCreate gives start a created Application, whose package manager
        // and preferences it needs.
        XposedHelpers.findAndHookMethod(Application.class, "onCreate", new XC_MethodHook() {
            @Override
            protected void afterHookedMethod(MethodHookParam param) {
                start((Application) param.thisObject, lpparam.packageName, lpparam.appInfo.sourceDir);
            }
        });
    }

    /**
     * The synchronized method and the initialized check together make any later call, even from
     * another thread, return without hooking twice.
     */
    static synchronized void start(Application app, String packageName, String archivePath) {
        if (initialized) return;
        HookEnvironment.app = app;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(packageName);
        // With no launch intent the launcher name is null, so no activity's name equals it and no
        // button is added.
        app.registerActivityLifecycleCallbacks(new SettingsButton(launch != null ? launch.getComponent().getClassName() : null));
        PrefsBootstrap.initPrefs(app, packageName);
        PrefsHolder.ImplRegistry.setStore(JsonSettings.InstanceHolder.INSTANCE);
        DexKitHookModule.bridge = DexKitBridge.create(archivePath);
        AbstractStringCallback[] features = {new CategoryLoader(), new JsonKeyFilter(), new LayoutInflateHook(),
                new DateTextHook(), new GifSaveHook()};
        // Each feature runs in its own try block, so a failing feature is logged and the features
        // after it still run.
        for (AbstractStringCallback feature : features) {
            try {
                feature.accept(packageName);
            } catch (Throwable t) {
                XposedBridge.log(t);
            }
        }
        HookRegistry.Registrar.addFilter(NestedKeyStripper.INSTANCE);
        HookRegistry.Registrar.addFilter(PrefixArrayFilter.INSTANCE);
        HookRegistry.Registrar.addFilter(new FlaggedArrayFilter(true));
        HookHelper.hookMethod(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{String.class}, new HookRegistry.BodyHook());
        // This is set last, so if any step above throws, initialized stays false and a later call
        // runs start again.
        initialized = true;
    }

    /** The activity tracking, which also adds the settings button to the app's launcher activity when it is created. */
    static final class SettingsButton extends ActivityStackHolder {
        private final String launcher;

        SettingsButton(String launcher) {
            this.launcher = launcher;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            super.onActivityCreated(activity, savedInstanceState);
            // Only the launcher activity gets the button, and only after the superclass has
            // tracked the activity.
            if (activity.getClass().getName().equals(launcher))
                new RunnableAction(activity.findViewById(android.R.id.content), activity, 2).run();
        }
    }
}
