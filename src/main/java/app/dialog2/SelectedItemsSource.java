package app.dialog2;

import java.util.LinkedHashSet;

import app.callback.ItemAdapter;
import app.prefs.PrefsHolder;

/**
 * Change listener that writes the section's current selection to the store each time it is called.
 */
public final class SelectedItemsSource extends u6e5u6e1u6e8.u6e5u6dfu6df_2 implements u6e5u6e1u6e7.u6e5_2 {
    public SelectedItemsSource(ItemAdapter owner,ExpandableSectionView section) {
        super();
        this.owner = owner;
        this.section = section;
    }
    public final ItemAdapter owner;
    public final ExpandableSectionView section;

    // Stores the keys of all selected items under the section header's key
    @Override
    public final Object ۥ() {
        // LinkedHashSet keeps the keys in adapter order and drops duplicate keys.
        LinkedHashSet selectedKeys = new LinkedHashSet();
        for (SectionItemBase sectionItem : owner.items) {
            if (u6e5u6e1u6e8.u6e5u6df_2.ۥ(sectionItem.selected, true))
                selectedKeys.add(sectionItem.key);
            }
        u6e5u6e1u6e1.u6e5u6dfu6e0_2 storeDelegate = PrefsHolder.storeDelegate;
        // Each section is saved under its own header key, so sections with different keys do not
        // overwrite each other.
        PrefsHolder.Companion.getStore().putStringSet(selectedKeys, section.header.key);
        return u6e5u6e1u6e1.u6e5u6dfu6e2_2.ۥ;
    }
}
