package app.records;

import app.util.Preconditions;

/**
 * Equality is deep. Summary, profile and settings are compared through their own equals, so
 * entries built from separate but equal parts are equal.
 */
public final class EntryRecord {
    public final SummaryRecord summary;

    public final ProfileRecord profile;

    public final String title;
    public final Boolean selected;
    /**
     * This is the only non-final field, yet it feeds equals and hashCode. Change it only while the
     * entry is not held in a hash-based set or map, or later lookups will miss it.
     */
    public Integer position;
    public final SettingsRecord settings;

    public EntryRecord(SummaryRecord summary, ProfileRecord profile, String title, Boolean selected, Integer position, SettingsRecord settings) {
        this.summary = summary;
        this.profile = profile;
        this.title = title;
        this.selected = selected;
        this.position = position;
        this.settings = settings;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EntryRecord)) return false;
        EntryRecord that = (EntryRecord) other;

        if (!Preconditions.equal(this.summary, that.summary)) return false;
        if (!Preconditions.equal(this.profile, that.profile)) return false;
        if (!Preconditions.equal(this.title, that.title)) return false;
        if (!Preconditions.equal(this.selected, that.selected)) return false;
        if (!Preconditions.equal(this.position, that.position)) return false;
        if (!Preconditions.equal(this.settings, that.settings)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 0;
        result = 31 * result + (summary == null ? 0 : summary.hashCode());
        result = 31 * result + (profile == null ? 0 : profile.hashCode());
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (selected == null ? 0 : selected.hashCode());
        result = 31 * result + (position == null ? 0 : position.hashCode());
        result = 31 * result + (settings == null ? 0 : settings.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
