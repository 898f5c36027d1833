/*
 * Callback for the notice's close button. It resumes the entry flow through the stored
 * SignatureResult and returns HookResult.NONE; the next step runs only while a top activity
 * exists.
 */
package app.hook3;

import app.callback.Callback;
import app.model.HookResult;
import app.records.SummaryRecord;
import app.util.BaseAction;

/**
 * The notice's close button: continues the flow.
 */
public final class ChainedFlowStep extends BaseAction implements Callback<HookResult> {
    public final SummaryRecord summary;
    public final SignatureResult result;

    public ChainedFlowStep(SummaryRecord summary, SignatureResult result) {
        this.summary = summary;
        this.result = result;
    }

    @Override
    public HookResult invoke() {
        result.continueFlow();
        return HookResult.NONE;
    }
}
