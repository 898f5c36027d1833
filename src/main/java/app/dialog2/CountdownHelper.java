/*
 * Disables a dialog's buttons and cancelling, then starts a background CountdownTask that receives
 * the seconds, the dialog and the second button's original text. Nothing happens unless
 * secondsRemaining is positive.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.view.View;

import app.util.CountdownState;
import app.device.StringDecoder;

public final class CountdownHelper {
    @SuppressLint("SetTextI18n")
    public static final void startCountdown(final TextPage dialog, int secondsRemaining) {
        StringDecoder.decode(new byte[]{(byte) 230, (byte) 191, (byte) 33, (byte) 179, (byte) 184, (byte) 119}, new byte[]{(byte) 218, (byte) 203, (byte) 73});
        if (secondsRemaining > 0) {
            dialog.setCancelable(false);
            // The label is read before anything changes so the task can put it back once the
            // countdown ends.
            CharSequence originalText = dialog.secondButton.getText();
            dialog.secondButton.setEnabled(false);
            // A hidden secondary button keeps its enabled flag.
            if (dialog.firstButton.getVisibility() == View.VISIBLE) {
                dialog.firstButton.setEnabled(false);
            }
            // A fresh CountdownState is created for each call and shared only with the task
            // started below.
            final CountdownState countdownState = new CountdownState();
            new Thread(new CountdownTask(countdownState, secondsRemaining, dialog, originalText)).start();
        }
    }
}
