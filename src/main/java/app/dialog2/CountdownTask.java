/*
 * Counts down seconds on a dialog's second button through two cooperating modes, picked by which
 * constructor is used. Mode 0 is a background loop: while state.elapsed is below total, it posts a
 * mode-1 copy of itself to the dialog's Activity, sleeps one second and then increments elapsed.
 * Mode 1 runs on the UI thread and writes the label followed by the remaining seconds. When the
 * loop ends, mode 0 posts RunnableAction mode 0, which restores the buttons. Both modes share one
 * CountdownState object, and dialog.context must be an Activity.
 */
package app.dialog2;

import android.app.Activity;
import android.widget.TextView;

import app.device.StringDecoder;
import app.util.CountdownState;
import app.util.Preconditions;

public final class CountdownTask implements Runnable {
    public final int mode;
    public final CountdownState state;
    /**
     * This is the countdown length in seconds, which is compared against state.elapsed.
     */
    public final int total;
    public final ChoicePromptView dialog;
    public final CharSequence label;

    /**
     * This constructor sets mode 0. That mode sleeps, so it has to run off the UI thread.
     */
    public CountdownTask(CountdownState state, int total, TextPage dialog, CharSequence label) {
        this.mode = 0;
        this.state = state;
        this.total = total;
        this.dialog = dialog;
        this.label = label;
    }

    public CountdownTask(ChoicePromptView dialog, CharSequence label, int total, CountdownState state) {
        this.mode = 1;
        this.dialog = dialog;
        this.label = label;
        this.total = total;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            switch (mode) {
                case 0: {
                    // 后台线程：每秒刷新一次剩余秒数，结束后恢复按钮
                    Preconditions.checkNotNull(state, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Preconditions.checkNotNull(dialog, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Take total 5 and elapsed 0: the button shows (5), (4), (3), (2) and (1) a
                    // second apart, and after elapsed reaches 5 the loop ends. If elapsed already
                    // equals or exceeds total, the restore step runs at once.
                    while (state.elapsed < total) {
                        // Each tick posts a new mode-1 task that holds the same state, so the UI
                        // shows whatever elapsed is when that task runs.
                        Object obj = dialog.context;
                        Preconditions.checkState(obj, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        ((Activity) obj).runOnUiThread(new CountdownTask(dialog, label, total, state));
                        Thread.sleep(1000L);
                        // Incrementing after the sleep means the first value shown is the full
                        // total.
                        state.elapsed++;
                    }
                    // When the loop finishes, the label is handed to RunnableAction mode 0, which
                    // puts the plain label back and re-enables the buttons.
                    Object obj2 = dialog.context;
                    Preconditions.checkState(obj2, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ((Activity) obj2).runOnUiThread(new RunnableAction(dialog, label, 0));
                    return;
                }
                default: {
                    // 界面线程：在第二个按钮上显示剩余秒数
                    Preconditions.checkNotNull(dialog, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Preconditions.checkNotNull(state, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    TextView view = dialog.secondButton;
                    // For example, total 10 with elapsed 3 gives "label(7)".
                    int remaining = total - state.elapsed;
                    view.setText(label + "(" + remaining + ")");
                    return;
                }
            }
        } catch (Throwable thrown) {
            // rethrow lets a checked exception, such as InterruptedException from the sleep, leave
            // run(), which cannot declare it. The call always throws, so nothing is ever returned
            // here.
            throw rethrow(thrown);
        }
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
