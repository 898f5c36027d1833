package app.dialog;

import app.records.EntryRecord;

/**
 * The last check state (1, 2 or 3) and the entry it came with.
 */
public final class HintDialog {
    public static int state;
    public static EntryRecord currentEntry;

    public static final class DialogStateUpdater {
        public static void updateState(int state) {
            HintDialog.state = state;
        }
    }
}
