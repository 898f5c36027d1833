/*
 * Pairs an entry with a flow step. continueFlow hands the entry's title to the step's next
 * callback, which is skipped when HookEnvironment has no top activity.
 */
package app.hook3;

import app.hook2.HookEnvironment;
import app.records.EntryRecord;

/**
 * Continues the entry flow after the notice.
 */
public final class SignatureResult {
    public final EntryRecord entry;
    public final DialogHelper helper;

    public SignatureResult(EntryRecord entry, DialogHelper helper) {
        this.entry = entry;
        this.helper = helper;
    }

    public void continueFlow() {
        DialogHelper.runNext(helper, HookEnvironment.getTopActivity(), entry.title);
    }
}
