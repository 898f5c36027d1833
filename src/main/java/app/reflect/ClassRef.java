/*
 * Returns a class's binary name, such as java.lang.String for String.
 */
package app.reflect;

public final class ClassRef {
    public static String of(Class<?> c) {
        return c.getName();
    }
}
