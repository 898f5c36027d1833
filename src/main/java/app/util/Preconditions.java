/*
 * Many aliases share three null checks: the first group throws NullPointerException carrying the
 * name, require and its aliases throw IllegalArgumentException, and checkState throws
 * IllegalStateException. The uninitialized helpers always throw IllegalStateException with a
 * message naming the property. areEqual and its aliases compare with equals while handling null,
 * and isSame compares identity.
 */
package app.util;

/** Null checks and equality tests that the module's classes share. */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * The one-argument checks pass null here, so their exception carries no message.
     */
    private static void nonNull(Object value, String name) {
        if (value == null) throw new NullPointerException(name);
    }

    public static void checkNotNull(Object value) {
        nonNull(value, null);
    }

    public static void checkNotNull(Object value, String name) {
        nonNull(value, name);
    }

    public static void checkNotNullParameter(Object value, String name) {
        nonNull(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String name) {
        nonNull(value, name);
    }

    public static void checkArg(Object value, String name) {
        nonNull(value, name);
    }

    public static void checkType(Object value, String name) {
        nonNull(value, name);
    }

    public static void checkResultNotNull(Object value, String name) {
        nonNull(value, name);
    }

    public static void checkNotNullValue(Object value) {
        nonNull(value, null);
    }

    public static void checkValue(Object value) {
        nonNull(value, null);
    }

    public static void validate(Object value) {
        nonNull(value, null);
    }

    public static void assertNotNull(Object value) {
        nonNull(value, null);
    }

    public static void requireNonNull(Object value) {
        nonNull(value, null);
    }

    /**
     * Only null fails; any other value passes, including Boolean.FALSE.
     */
    public static void require(Object value, String message) {
        if (value == null) throw new IllegalArgumentException(message);
    }

    public static void requireNotNull(Object value, String message) {
        require(value, message);
    }

    public static void checkArgument(Object value, String message) {
        require(value, message);
    }

    public static void checkState(Object value, String message) {
        if (value == null) throw new IllegalStateException(message);
    }

    /**
     * This method never returns normally, so any code after a call to it is not reached.
     */
    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    public static void throwUninitializedProperty(String name) {
        throwUninitialized(name);
    }

    public static void fail(String name) {
        throwUninitialized(name);
    }

    /**
     * For example, areEqual(null, null) is true and areEqual(null, "a") is false, and equals is
     * never called on null.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean equal(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean isEqual(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean isSame(Object first, Object second) {
        return first == second;
    }

    /**
     * A null key throws NullPointerException; a null reserved value gives false.
     */
    public static boolean isReserved(String key, String reserved) {
        return key.equals(reserved);
    }

    /** Drops the stack frames up to the last frame of the given class. */
    public static void sanitizeStackTrace(String className, Throwable throwable) {
        StackTraceElement[] trace = throwable.getStackTrace();
        // With no matching frame, last stays -1 and the whole trace is kept. If the last match is
        // at index 2 of 5 frames, the range 3 to 5 keeps frames 3 and 4.
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            // Each match overwrites last, so the last matching frame counts, not the first.
            if (className.equals(trace[i].getClassName())) last = i;
        }
        throwable.setStackTrace(java.util.Arrays.copyOfRange(trace, last + 1, trace.length));
    }
}
