package app.util;

public final class CountdownState {
    public int elapsed;
}
