/*
 * Convenience constructors that build list items for the section dialogs. Each one passes
 * SectionItemBase a fixed bit mask so that only the arguments it cares about survive.
 * ItemType-based items keep the type as provider and key, while the title-only, single-choice and
 * multi-choice items get the default provider.
 */
package app.dialog2;

import java.util.Set;

import app.callback.Callback2;
import app.dialog.ShowDialogHandler;
import app.hooks3.ItemType;
import app.prefs.PrefsAccessKt;
import app.util.Preconditions;

public final class SectionItem extends SectionItemBase {
    /**
     * The caller's mask uses its own bit positions: 4 blanks the summary, 8 blanks the group and
     * 0x10 drops onClick.
     */
    public SectionItem(ItemType type, String title, String group, Callback2 onClick, int mask) {
        // 8016 sets 0x10, 0x40, 0x100, 0x200, 0x400, 0x800 and 0x1000. So onClick is kept, while
        // initial, changeListener and selected become null and divider becomes false.
        super(type, type.key, title, (mask & 4) != 0 ? "" : null, (mask & 8) != 0 ? "" : group,
                (mask & 0x10) != 0 ? null : onClick, null, null, null, false, 8016);
    }
    public SectionItem(ItemType type, String title, String summary, Callback2 changeListener, String group,
            int mask) {
        // 7376 keeps initial and changeListener but clears selected and onClick. initial is read
        // from the stored boolean for type once, when the item is built.
        super(type, type.key, title, (mask & 4) != 0 ? "" : summary, (mask & 0x10) != 0 ? "" : group, null,
                Boolean.valueOf(PrefsAccessKt.getBoolean(type)), (mask & 8) != 0 ? null : changeListener, null,
                false, 7376);
    }
    public SectionItem(ItemType type, String title, ShowDialogHandler callback) {
        super(type, type.key, title, "", null, callback, null, null, null, false, 8048);
    }
    public SectionItem(String title, CharSequence summary, Callback2 onClick, int mask) {
        super(null, null, title, (mask & 2) != 0 ? "" : summary, (mask & 4) != 0 ? "" : null,
                (mask & 8) != 0 ? null : onClick, null, null, null, false, 8019);
    }
    /**
     * 7161 leaves 0x400 clear, so selected is kept. It is true only when selectedKey equals this
     * key, which gives single-choice rows; bit 8 blanks the summary.
     */
    public SectionItem(String key, String title, String selectedKey) {
        super(null, key, title, null, null, null, null, null,
                Boolean.valueOf(Preconditions.areEqual(selectedKey, key)), false, 7161);
    }
    public SectionItem(String key, String title, Set selectedKeys) {
        super(null, key, title, null, null, null, null, null, Boolean.valueOf(selectedKeys.contains(key)), false,
                7161);
    }
    public SectionItem() {
        // 4095 leaves bit 0x1000 clear, so this is the only constructor that yields divider true.
        super(null, null, null, null, null, null, null, null, null, true, 4095);
    }
}
