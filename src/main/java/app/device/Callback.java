/*
 * Declares two no-argument hooks for start and stop notifications.
 */
package app.device;

public interface Callback {

    void onStart();

    void onStop();
}
