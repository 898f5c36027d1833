/*
 * Each constant is a setting whose key is its own constant name and whose default is passed to the
 * constructor, and both are returned through ContentProvider. The boolean settings default to
 * false, the two sets to empty, and CATEGORY_JSON to an empty string.
 */
package app.hooks3;

import java.util.LinkedHashSet;

import app.dialog2.ContentProvider;

/** The module's settings, each stored under its key with a default. */
public enum ItemType implements ContentProvider {
    GIF_SAVE(Boolean.FALSE),
    RESULT_OVERRIDE(Boolean.FALSE),
    HIDE_VIEW(Boolean.FALSE),
    LAYOUT_FLAG(Boolean.FALSE),
    CATEGORY_FLAG(Boolean.FALSE),
    /**
     * provideContent returns this same set object on every call, so changing the returned set
     * changes the default.
     */
    CATEGORY_IDS(new LinkedHashSet<String>()),
    KEY_TYPE(new LinkedHashSet<String>()),
    CATEGORY_JSON("");

    public final String key;
    public final Object defaultValue;

    ItemType(Object defaultValue) {
        this.key = name();
        this.defaultValue = defaultValue;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Object provideContent() {
        return defaultValue;
    }
}
