package app.callback;

public interface Callback2<P, R> {
    R invoke(P p);
}
