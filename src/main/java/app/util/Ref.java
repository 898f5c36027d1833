package app.util;

public final class Ref<T> {
    public T value;
}
