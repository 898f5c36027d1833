package app.callback;

public interface Callback<R> {
    R invoke();
}
