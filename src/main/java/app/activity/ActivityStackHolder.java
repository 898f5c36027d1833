package app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import app.cache.CacheConfig;

/** Keeps the host's activities, the top one last, and the module's executor and main Handler. */
public class ActivityStackHolder implements Application.ActivityLifecycleCallbacks {

    public static final CacheConfig EXECUTOR = new CacheConfig<>(ExecutorFactory.INSTANCE);
    public static final CacheConfig MAIN_HANDLER = new CacheConfig<>(MainHandlerFactory.INSTANCE);
    public static final ArrayList<Activity> activities = new ArrayList<>();

    public static final class Companion {

        public static Executor getExecutor() {
            return (Executor) EXECUTOR.get();
        }

        public static Handler getMainHandler() {
            return (Handler) MAIN_HANDLER.get();
        }

        public static Activity getTop() {
            synchronized (activities) {
                return activities.isEmpty() ? null : activities.get(activities.size() - 1);
            }
        }
    }

    private static void moveToTop(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
            activities.add(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }
}
