package app.util;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The starting capacity of a list made from the given items. */
    public static int toCollection(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
