/*
 * asList returns a fixed-size list backed by the array, so a write through the list changes the
 * array and the other way round.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
