package app.hook2;

import android.widget.Toast;

/** Shows a toast; posted to the main thread by IntentHelper.showToast. */
public final class ToastFunction implements Runnable {
    public final int duration;
    public final String text;

    public ToastFunction(int duration, String text) {
        this.duration = duration;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(HookEnvironment.app, text, duration).show();
    }
}
