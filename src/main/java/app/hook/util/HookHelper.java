/*
 * Thin wrappers over XposedHelpers and XposedBridge that the hooks use to find the app's classes
 * and methods, install hooks, call original methods, and read fields and resources. Lookups
 * default to HookEnvironment.classLoader and HookEnvironment.app, so those must be set before any
 * call that relies on them. Most failures become a null result or a log entry rather than an
 * exception. callOriginal rethrows what the original method threw. Several members only forward to
 * another with the same arguments.
 */
package app.hook.util;

import java.lang.reflect.Method;
import java.util.Arrays;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import app.hook2.HookEnvironment;

public final class HookHelper {
    // A null loader is the app's; the mask (default arguments) changes nothing. Null when the class is absent.
    public static Class findClass(String name, ClassLoader loader, int mask) {
        return XposedHelpers.findClassIfExists(name, loader != null ? loader : HookEnvironment.classLoader);
    }

    public static void hookMethod(Class c, String name, Object[] paramTypes, XC_MethodHook callback) {
        try {
            // findAndHookMethod takes the parameter types and the callback as one varargs array,
            // so the callback is appended in a slot one past the types; {String.class, int.class}
            // becomes {String.class, int.class, callback}.
            Object[] typesAndCallback = Arrays.copyOf(paramTypes, paramTypes.length + 1);
            typesAndCallback[paramTypes.length] = callback;
            XposedHelpers.findAndHookMethod(c, name, typesAndCallback);
        } catch (Throwable t) {
            // A missing method or mismatched types is logged and swallowed, so the caller goes on
            // with its remaining hooks.
            XposedBridge.log(t);
        }
    }

    public static void hookMethod(String className, String name, Object[] paramTypes, XC_MethodHook callback) {
        Class c = findClass(className, null, 0);
        // When the class is absent, the hook is skipped without a log entry.
        if (c != null) hookMethod(c, name, paramTypes, callback);
    }

    public static void hookClassMethod(Class c, String name, Object[] paramTypes, XC_MethodHook callback) {
        hookMethod(c, name, paramTypes, callback);
    }

    public static void hookMethod(Method method, XC_MethodHook callback) {
        XposedBridge.hookMethod(method, callback);
    }

    public static void hookMethodObject(Method method, XC_MethodHook callback) {
        hookMethod(method, callback);
    }

    // The app's method, or null.
    public static Method callMethod(String className, String name, Object[] paramTypes) {
        // The lookup is exact: the parameter types must match the declared ones, not merely be
        // assignable.
        return XposedHelpers.findMethodExactIfExists(className, HookEnvironment.classLoader, name, paramTypes);
    }

    // What obj.name() returns, or null when it cannot be called.
    public static Object invokeMethod(Object obj, String name) {
        try {
            return XposedHelpers.callMethod(obj, name);
        } catch (Throwable t) {
            return null;
        }
    }

    // The hooked method run without its hooks; what it throws is thrown on.
    public static Object callOriginal(XC_MethodHook.MethodHookParam param) {
        try {
            return XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
        } catch (Throwable t) {
            // Reflection wraps the method's own exception in InvocationTargetException; it is
            // unwrapped so the caller sees what the original method threw.
            throw rethrow(t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t);
        }
    }

    // The field's value, or null when there is no such field.
    public static Object getField(Object obj, String name) {
        try {
            return XposedHelpers.getObjectField(obj, name);
        } catch (NoSuchFieldError e) {
            return null;
        }
    }

    public static Object getFieldValue(Object obj, String name) {
        return getField(obj, name);
    }

    public static Object getObjectField(Object obj, String name) {
        return getField(obj, name);
    }

    public static Object findFieldValue(Object obj, String name) {
        return getField(obj, name);
    }

    public static Long getLongField(Object obj, String name) {
        Object value = getField(obj, name);
        // Any Number is widened, so an Integer 5 gives 5L; a missing field or a non-numeric value
        // gives null.
        return value instanceof Number ? ((Number) value).longValue() : null;
    }

    // The app's resource id, or null.
    public static Integer readInteger(String name, String type) {
        try {
            int id = HookEnvironment.app.getResources().getIdentifier(name, type, HookEnvironment.app.getPackageName());
            // getIdentifier answers 0 when no resource has that name and type, and that 0 is
            // mapped to null.
            return id != 0 ? id : null;
        } catch (Throwable t) {
            // Any other failure, including HookEnvironment.app still being null, also gives null.
            return null;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable itself is thrown; the RuntimeException
        // return type only lets callers write throw rethrow(t) so the compiler sees that branch
        // end.
        throw (T) thrown;
    }
}
