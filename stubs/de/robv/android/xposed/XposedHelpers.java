// Stands for the Xposed framework's de.robv.android.xposed.XposedHelpers (the host's API, not served):
// reflection helpers that find classes, methods and fields and hook them through XposedBridge.
package de.robv.android.xposed;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class XposedHelpers {
    private XposedHelpers() {
    }

    public static Class<?> findClassIfExists(String className, ClassLoader classLoader) {
        try {
            return Class.forName(className, false, classLoader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
        // Parameter types must be Class objects here, and a String class name throws
        // ClassCastException, unlike Xposed, which resolves it through the class loader; nothing
        // is returned, where Xposed returns an Unhook.
        Class<?>[] types = parameterTypes(parameterTypesAndCallback, 1);
        try {
            hook(clazz.getDeclaredMethod(methodName, types), parameterTypesAndCallback);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(clazz.getName() + '#' + methodName + Arrays.toString(types));
        }
    }

    public static void findAndHookConstructor(Class<?> clazz, Object... parameterTypesAndCallback) {
        Class<?>[] types = parameterTypes(parameterTypesAndCallback, 1);
        try {
            hook(clazz.getDeclaredConstructor(types), parameterTypesAndCallback);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(clazz.getName() + "#<init>" + Arrays.toString(types));
        }
    }

    public static Method findMethodExactIfExists(String className, ClassLoader classLoader, String methodName, Object... parameterTypes) {
        Class<?> clazz = findClassIfExists(className, classLoader);
        try {
            return clazz == null ? null : clazz.getDeclaredMethod(methodName, parameterTypes(parameterTypes, 0));
        } catch (NoSuchMethodException | LinkageError e) {
            return null;
        }
    }

    public static Object getObjectField(Object obj, String fieldName) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalAccessError(e.getMessage());
            }
        }
        throw new NoSuchFieldError(obj.getClass().getName() + '#' + fieldName);
    }

    // Calls the first method of that name (in the class or a superclass) whose parameters take the arguments.
    public static Object callMethod(Object obj, String methodName, Object... args) {
        // Xposed instead picks the best-fitting method among all candidates and wraps an exception
        // the method throws in XposedHelpers.InvocationTargetError, not RuntimeException.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(methodName) && takes(m.getParameterTypes(), args)) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(obj, args);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalAccessError(e.getMessage());
                    }
                }
            }
        }
        throw new NoSuchMethodError(obj.getClass().getName() + '#' + methodName);
    }

    private static boolean takes(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> boxed = MethodType.methodType(types[i]).wrap().returnType();
            if (args[i] != null && !boxed.isInstance(args[i])) return false;
        }
        return true;
    }

    private static void hook(Member member, Object[] parameterTypesAndCallback) {
        Object callback = parameterTypesAndCallback[parameterTypesAndCallback.length - 1];
        XposedBridge.hookMethod(member, (XC_MethodHook) callback);
    }

    // The parameter types; the last `skip` entries (the callback) are left out.
    private static Class<?>[] parameterTypes(Object[] given, int skip) {
        Class<?>[] types = new Class<?>[given.length - skip];
        for (int i = 0; i < types.length; i++) types[i] = (Class<?>) given[i];
        return types;
    }
}
