/*
 * Handles a click on a bottom-dialog button according to an action code: code 0 closes the dialog
 * at once, while any other code first calls a named method on the dialog through HookHelper and
 * closes the dialog only when that call returns Boolean true.
 */
package app.dialog2;

import android.view.View;

import app.util.Preconditions;
import app.device.StringDecoder;
import app.hook.util.HookHelper;

public final class DialogClickListener implements View.OnClickListener {
    public final BaseBottomDialog dialog;
    public final int action;

    public DialogClickListener(BaseBottomDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(action == 0){
            Preconditions.checkNotNull(dialog, StringDecoder.decode(new byte[]{}, new byte[]{}));
            dialog.dismiss();
            return;
        }
        Preconditions.checkNotNull(dialog, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object onConfirmConfig = HookHelper.invokeMethod(dialog, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A false, null or non-Boolean result leaves the dialog open.
        if (Preconditions.isEqual(onConfirmConfig, Boolean.TRUE)) {
            dialog.dismiss();
        }
    }

}
