/*
 * Reacts to a toggle or check box changing state by writing the new value into a list item's
 * model, then running that item's own callback and then the owning adapter's. The kind given to
 * the constructor picks the adapter flavour. Kind 0 serves ItemAdapter rows and also fires that
 * adapter's argument-free callback. Kind 1 serves CheckListAdapter rows: it clears every item
 * under another key and redraws the list. Any other kind writes the value to the item's initial
 * field and redraws a generic adapter.
 */
package app.callback;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;

import app.dialog2.SectionItemBase;
import app.toggle.ColorCheckBox;
import app.toggle.ToggleView;

import app.model.HookResult;

import app.util.Preconditions;

import app.device.StringDecoder;

public final class CheckChangeListener implements ToggleView.OnCheckedChangeListener, ColorCheckBox.OnCheckedChangeListener {
    public final RecyclerView.Adapter adapter;

    public final SectionItemBase item;

    public final int kind;

    @Override
    public final void onCheckedChanged(boolean checked) {
        // Kinds 0 and 1 cast the adapter to the class they were built for, so pairing a kind with
        // another adapter type fails with a ClassCastException.
        switch (this.kind) {
            case 0: {
                SectionItemBase sectionItemBase = this.item;
                ItemAdapter itemAdapter = (ItemAdapter) this.adapter;
                Preconditions.checkNotNull(sectionItemBase, StringDecoder.decode(new byte[]{}, new byte[]{}));
                Preconditions.checkNotNull(itemAdapter, StringDecoder.decode(new byte[]{}, new byte[]{}));
                sectionItemBase.selected = checked;
                Callback2<Boolean, HookResult> callback2 = sectionItemBase.changeListener;
                if (callback2 != null)
                    callback2.invoke(Boolean.valueOf(checked));
                // This callback takes no argument and runs after the item's own callback for every
                // toggle in an ItemAdapter; no redraw follows in this kind.
                Callback<HookResult> callback = itemAdapter.changeListener;
                if (callback != null)
                    callback.invoke();
                break;
            }
            case 1: {
                SectionItemBase sectionItemBase = this.item;
                CheckListAdapter checkListAdapter = (CheckListAdapter) this.adapter;
                Preconditions.checkNotNull(sectionItemBase, StringDecoder.decode(new byte[]{}, new byte[]{}));
                Preconditions.checkNotNull(checkListAdapter, StringDecoder.decode(new byte[]{}, new byte[]{}));
                sectionItemBase.selected = checked;
                Callback2<Boolean, HookResult> callback2 = sectionItemBase.changeListener;
                if (callback2 != null)
                    callback2.invoke(Boolean.valueOf(checked));
                // Both callbacks run before the other items are cleared, so they still see the
                // previous selection of the rest of the list.
                Callback2 callback3 = checkListAdapter.changeListener;
                if (callback3 != null)
                    callback3.invoke(sectionItemBase);
                // uncheck every item under another key
                Iterator<SectionItemBase> iterator = checkListAdapter.items.iterator();
                while (iterator.hasNext()) {
                    SectionItemBase sectionItemBase1 = iterator.next();
                    // Example with keys A, B and C where B was just checked: A and C become false
                    // and B stays true; unchecking B also sets A and C false, leaving nothing
                    // selected.
                    if (!Preconditions.isEqual(sectionItemBase1.key, sectionItemBase.key))
                        sectionItemBase1.selected = Boolean.valueOf(false);
                }
                // The whole list is redrawn because any row may have been cleared, not only the
                // one that changed.
                checkListAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                // kind 2: a switch row of MixedItemAdapter; redrawing updates the rows that depend on it
                SectionItemBase sectionItemBase = this.item;
                // This kind writes initial rather than selected and does not check the item or
                // adapter for null.
                sectionItemBase.initial = checked;
                Callback2<Boolean, HookResult> callback2 = sectionItemBase.changeListener;
                if (callback2 != null)
                    callback2.invoke(Boolean.valueOf(checked));
                this.adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public CheckChangeListener(SectionItemBase item, RecyclerView.Adapter adapter, int kind) {
        this.kind = kind;
        this.item = item;
        this.adapter = adapter;
    }
}
