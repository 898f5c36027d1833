package app.cache.store;

/**
 * The last cached check state; 0 until one is set.
 */
public final class CacheStore {
    public static int state;

    public static int resolveCacheState(boolean refresh) {
        return state;
    }
}
