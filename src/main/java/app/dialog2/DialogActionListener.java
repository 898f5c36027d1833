package app.dialog2;

import android.view.View;

import app.device.StringDecoder;
import app.util.Preconditions;

// Click handler for the prompt dialog's actions
public final class      DialogActionListener implements View.OnClickListener
{
    // Dialog instance
    public final ChoicePromptView dialog;
    // Action type
    public final int              action;

    // Dialog action
    public DialogActionListener(ChoicePromptView dialog, int action)
    {
        // Save listener type
        this.action = action;

        // Save dialog reference
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View view)
    {
        switch (this.action)
        {
            case 0:
                // Check if dialog is not null
                Preconditions.checkNotNullParameter(dialog, StringDecoder.decode(new byte[]{}, new byte[]{}));

                // Check for callback
                if (dialog.resultCallback != null) {
                    // Invoke callback
                    dialog.resultCallback.invoke();
                }

                // Dismiss dialog
                dialog.dismiss();
                break;

            case 1:
                // Check if dialog is not null
                Preconditions.checkNotNullParameter(dialog, StringDecoder.decode(new byte[]{}, new byte[]{}));

                // Check for callback
                if (dialog.choiceCallback == null || dialog.choiceCallback.invoke()) {
                    // Dismiss dialog
                    dialog.dismiss();
                }
                break;

            default:
                // Check if dialog is not null
                Preconditions.checkNotNullParameter(dialog, StringDecoder.decode(new byte[]{}, new byte[]{}));

                // Check for callback
                if (dialog.extraChoiceCallback == null || dialog.extraChoiceCallback.invoke()) {
                    // Dismiss dialog
                    dialog.dismiss();
                }

                break;
        }

    }
}
