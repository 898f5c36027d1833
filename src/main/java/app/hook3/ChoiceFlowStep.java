/*
 * Callback for the confirm button. It resumes the entry flow through SignatureResult.continueFlow
 * and returns TRUE; the next step gets the entry's title and runs only while a top activity
 * exists.
 */
package app.hook3;

import app.callback.Callback;
import app.records.SummaryRecord;
import app.util.BaseAction;

/**
 * The notice's confirm button: continues the flow, then the notice closes.
 */
public final class ChoiceFlowStep extends BaseAction implements Callback<Boolean> {
    public final SummaryRecord summary;
    public final SignatureResult result;

    public ChoiceFlowStep(SummaryRecord summary, SignatureResult result) {
        this.summary = summary;
        this.result = result;
    }

    @Override
    public Boolean invoke() {
        result.continueFlow();
        return Boolean.TRUE;
    }
}
