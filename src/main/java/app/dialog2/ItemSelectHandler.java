/*
 * Reacts to a pick in the item picker: forwards the chosen item to the owner dialog's callback if
 * one is set, then writes an entry to the shared preference store that pairs the item's key with
 * the header's key.
 */
package app.dialog2;

import app.callback.Callback2;
import app.util.BaseAction;
import app.util.Preconditions;
import app.model.HookResult;
import app.device.StringDecoder;
import app.prefs.PrefsHolder;
import app.prefs.PrefsStore;

public final class ItemSelectHandler extends BaseAction implements Callback2 {
    public final ItemPickerDialog owner;

    public ItemSelectHandler(ItemPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object param) {
        SectionItemBase selectedItem = (SectionItemBase) param;
        Preconditions.checkNotNull(selectedItem, StringDecoder.decode(new byte[]{-14, -33}, new byte[]{}));
        if (owner.callback != null) {
            owner.callback.invoke(selectedItem);
        }
        PrefsStore store = PrefsHolder.ImplRegistry.getStore();
        String key = owner.header.key;
        store.put(selectedItem.key,key);
        // The returned value is the same whatever item was picked.
        return HookResult.NONE;
    }


}
