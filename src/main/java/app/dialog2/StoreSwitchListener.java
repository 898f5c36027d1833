package app.dialog2;

import app.callback.Callback2;
import app.hooks3.ItemType;
import app.model.HookResult;
import app.prefs.PrefsHolder;
import app.util.BaseAction;

/**
 * A settings switch's change listener: stores the new value under the setting's key.
 */
public final class StoreSwitchListener extends BaseAction implements Callback2<Boolean, HookResult> {
    public final ItemType type;

    public StoreSwitchListener(ItemType type) {
        this.type = type;
    }

    @Override
    public HookResult invoke(Boolean value) {
        PrefsHolder.ImplRegistry.getStore().put(value, type.key);
        return HookResult.NONE;
    }
}
