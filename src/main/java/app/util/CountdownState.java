/*
 * A counter in a volatile field, so a write on one thread is seen by reads on other threads.
 */
package app.util;

public final class CountdownState {
    public volatile int elapsed;
}
