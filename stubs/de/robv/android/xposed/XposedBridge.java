// Stands for the Xposed framework's de.robv.android.xposed.XposedBridge (the host's API, not served).
// The hooks are kept in a table; call() is the host's part: it runs a hooked method or constructor
// through its callbacks and the original, as the framework does when the app calls it.
package de.robv.android.xposed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class XposedBridge {
    public static final List<String> LOG = new ArrayList<>();
    private static final Map<Member, List<XC_MethodHook>> HOOKS = new HashMap<>();

    private XposedBridge() {
    }

    public static synchronized void hookMethod(Member hookMethod, XC_MethodHook callback) {
        hooksOf(hookMethod).add(callback);
    }

    public static synchronized List<XC_MethodHook> hooksOf(Member method) {
        return HOOKS.computeIfAbsent(method, m -> new ArrayList<>());
    }

    public static synchronized void reset() {
        HOOKS.clear();
        LOG.clear();
    }

    // Runs the method without its hooks. A constructor makes a new instance (the JVM cannot run one on thisObject).
    public static Object invokeOriginalMethod(Member method, Object thisObject, Object[] args)
            throws IllegalAccessException, InstantiationException, InvocationTargetException {
        ((AccessibleObject) method).setAccessible(true);
        if (method instanceof Constructor) return ((Constructor<?>) method).newInstance(args);
        return ((Method) method).invoke(thisObject, args);
    }

    // Befores run last hooked first; a result or throwable set there skips the original and the remaining befores;
    // the afters of the callbacks whose before ran follow in the opposite order.
    public static Object call(Member method, Object thisObject, Object... args) throws Throwable {
        XC_MethodHook[] hooks = hooksOf(method).toArray(new XC_MethodHook[0]);
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.method = method;
        param.thisObject = thisObject;
        param.args = args;
        int i = hooks.length;
        while (i > 0 && !param.returnEarly) {
            try {
                hooks[--i].beforeHookedMethod(param);
            } catch (Throwable t) {
                log(t);
                param.setResult(null);
                param.returnEarly = false;
            }
        }
        if (!param.returnEarly) {
            try {
                param.setResult(invokeOriginalMethod(method, param.thisObject, param.args));
            } catch (InvocationTargetException e) {
                param.setThrowable(e.getCause());
            }
        }
        for (; i < hooks.length; i++) {
            Object result = param.getResult();
            Throwable throwable = param.getThrowable();
            try {
                hooks[i].afterHookedMethod(param);
            } catch (Throwable t) {
                log(t);
                if (throwable == null) param.setResult(result);
                else param.setThrowable(throwable);
            }
        }
        if (param.getThrowable() != null) throw param.getThrowable();
        return param.getResult();
    }

    public static synchronized void log(Throwable t) {
        LOG.add(String.valueOf(t));
        System.err.println(t);
    }
}
