package app.cache;

import app.callback.Callback;

/** A value made by its callback on the first get() and kept. */
public final class CacheConfig<T> {

    private Callback<? extends T> supplier;
    private T value;

    public CacheConfig(Callback<? extends T> supplier) {
        this.supplier = supplier;
    }

    public synchronized T get() {
        if (supplier != null) {
            value = supplier.invoke();
            supplier = null;
        }
        return value;
    }
}
