/*
 * A callback that, when run, saves which items in an ExpandableSectionView's adapter are selected,
 * as a set of keys in the store from PrefsHolder.ImplRegistry.
 */
package app.dialog2;

import java.util.LinkedHashSet;

import app.callback.Callback;
import app.callback.ItemAdapter;
import app.model.HookResult;
import app.prefs.PrefsHolder;
import app.util.BaseAction;
import app.util.Preconditions;

public final class SelectedItemsSource extends BaseAction implements Callback {
    public SelectedItemsSource(ItemAdapter owner,ExpandableSectionView section) {
        super();
        this.owner = owner;
        this.section = section;
    }
    public final ItemAdapter owner;
    public final ExpandableSectionView section;

    // Stores the keys of all selected items under the section header's key
    @Override
    public final Object invoke() {
        // LinkedHashSet keeps adapter order and collapses duplicate keys; items whose selected is
        // not true are left out.
        LinkedHashSet selectedKeys = new LinkedHashSet();
        for (SectionItemBase sectionItem : owner.items) {
            if (Preconditions.areEqual(sectionItem.selected, true))
                selectedKeys.add(sectionItem.key);
            }
        PrefsHolder.ImplRegistry.getStore().put(selectedKeys, section.header.key);
        return HookResult.NONE;
    }
}
