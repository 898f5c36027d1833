/*
 * Holds the data for one row in a section list: provider, key, texts, click and change callbacks,
 * and selection state. The constructor's mask decides which fields come from the arguments, so one
 * constructor serves every item kind.
 */
package app.dialog2;

import app.callback.Callback2;
import app.hooks3.ItemType;
import app.model.HookResult;

public class SectionItemBase {
    public ContentProvider provider;
    public String key;
    public CharSequence title;
    public CharSequence summary;
    public String extra;
    public final String group;
    public final boolean checkable;
    public Callback2<? super SectionItemBase, HookResult> onClick;
    public final Callback2<Boolean, HookResult> changeListener;
    public Boolean selected;
    public Boolean initial;
    public final Callback2<Boolean, HookResult> dismissListener;
    public final boolean divider;
    public SectionItemBase(ItemType type, String key, CharSequence title, CharSequence summary, String group,
            Callback2 onClick, Boolean initial, Callback2 changeListener,
            Boolean selected, boolean divider, int mask) {
        super();
        // Each set bit in mask replaces the matching argument with its default value
        ContentProvider provider;
        // Bit 1 picks SectionProviders.DEFAULT. Otherwise type itself is the provider, so a clear
        // bit with a null type leaves provider null.
        if ((mask & 1) != 0) {
            provider = SectionProviders.DEFAULT;
        } else {
            provider = type;
        }
        this.dismissListener = null;
        this.provider = provider;
        this.key = (mask & 2) != 0 ? "" : key;
        this.title = (mask & 4) != 0 ? "" : title;
        this.summary = (mask & 8) != 0 ? "" : summary;
        // extra never takes an argument: it is "" when bit 0x10 is set and null otherwise.
        this.extra = (mask & 0x10) != 0 ? "" : null;
        this.group = (mask & 0x20) != 0 ? "" : group;
        this.checkable = false;
        this.onClick = (mask & 0x80) != 0 ? null : onClick;
        this.initial = (mask & 0x100) != 0 ? null : initial;
        this.changeListener = (mask & 0x200) != 0 ? null : changeListener;
        this.selected = (mask & 0x400) != 0 ? null : selected;
        this.divider = (mask & 0x1000) != 0 ? false : divider;
    }
    /**
     * 8191 sets all thirteen bits from 1 to 0x1000, so every field takes its default and divider
     * ends false.
     */
    public SectionItemBase() {
        this(null, null, null, null, null, null, null, null, null, false, 8191);
    }
}
