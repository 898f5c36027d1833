package app.ui.overlay;

import android.view.View;

import app.callback.MixedItemAdapter;
import app.dialog2.SectionItemBase;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public ActionClickListener(int kind) {
        this(kind, null);
    }

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // kind selects which click handler this instance stands for
        switch (this.kind) {
            case 2: {
                // A row of the settings list: runs the row's own action, such as opening its dialog
                SectionItemBase item = (SectionItemBase) this.target;
                if (item.onClick != null)
                    item.onClick.invoke(item);
                break;
            }
            case 3: {
                // A switch row: a tap on the row flips its box, whose listener then runs
                MixedItemAdapter.MixedViewHolder holder = (MixedItemAdapter.MixedViewHolder) this.target;
                holder.checkBox.setChecked(!holder.checkBox.checked, true);
                break;
            }
            case 4: {
                // The header's right button shows or hides the header's custom button
                View action = (View) this.target;
                action.setVisibility(action.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            }
            default:
                // kind 1: the custom header button has no action of its own
                break;
        }
    }
}
