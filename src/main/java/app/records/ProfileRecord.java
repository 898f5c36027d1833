package app.records;

import app.util.Preconditions;

/**
 * Immutable holder of sixteen nullable fields, all of which take part in equals and hashCode. A
 * new field must be added to the constructor and to both methods, in the same position in each.
 */
public final class ProfileRecord {
    public final Integer level;
    public final Boolean enabled;
    public final Boolean locked;
    public final String name;
    public final String title;
    public final String subtitle;
    public final String code;
    public final String uri;
    public final String host;
    public final String path;
    public final String query;
    public final String token;
    public final String note;
    public final String tag;
    public final String owner;
    public final String region;

    public ProfileRecord(Integer level, Boolean enabled, Boolean locked, String name, String title, String subtitle, String code, String uri, String host, String path, String query, String token, String note, String tag, String owner, String region) {
        this.level = level;
        this.enabled = enabled;
        this.locked = locked;
        this.name = name;
        this.title = title;
        this.subtitle = subtitle;
        this.code = code;
        this.uri = uri;
        this.host = host;
        this.path = path;
        this.query = query;
        this.token = token;
        this.note = note;
        this.tag = tag;
        this.owner = owner;
        this.region = region;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProfileRecord)) return false;
        ProfileRecord that = (ProfileRecord) other;

        if (!Preconditions.equal(this.level, that.level)) return false;
        if (!Preconditions.equal(this.enabled, that.enabled)) return false;
        if (!Preconditions.equal(this.locked, that.locked)) return false;
        if (!Preconditions.equal(this.name, that.name)) return false;
        if (!Preconditions.equal(this.title, that.title)) return false;
        if (!Preconditions.equal(this.subtitle, that.subtitle)) return false;
        if (!Preconditions.equal(this.code, that.code)) return false;
        if (!Preconditions.equal(this.uri, that.uri)) return false;
        if (!Preconditions.equal(this.host, that.host)) return false;
        if (!Preconditions.equal(this.path, that.path)) return false;
        if (!Preconditions.equal(this.query, that.query)) return false;
        if (!Preconditions.equal(this.token, that.token)) return false;
        if (!Preconditions.equal(this.note, that.note)) return false;
        if (!Preconditions.equal(this.tag, that.tag)) return false;
        if (!Preconditions.equal(this.owner, that.owner)) return false;
        if (!Preconditions.equal(this.region, that.region)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // A null field adds 0 but is still multiplied by 31, so a field's position in the chain
        // shapes the result. Over sixteen fields the products overflow int and wrap around. Only
        // agreement with equals matters, not the size of the value.
        int result = 0;
        result = 31 * result + (level == null ? 0 : level.hashCode());
        result = 31 * result + (enabled == null ? 0 : enabled.hashCode());
        result = 31 * result + (locked == null ? 0 : locked.hashCode());
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (subtitle == null ? 0 : subtitle.hashCode());
        result = 31 * result + (code == null ? 0 : code.hashCode());
        result = 31 * result + (uri == null ? 0 : uri.hashCode());
        result = 31 * result + (host == null ? 0 : host.hashCode());
        result = 31 * result + (path == null ? 0 : path.hashCode());
        result = 31 * result + (query == null ? 0 : query.hashCode());
        result = 31 * result + (token == null ? 0 : token.hashCode());
        result = 31 * result + (note == null ? 0 : note.hashCode());
        result = 31 * result + (tag == null ? 0 : tag.hashCode());
        result = 31 * result + (owner == null ? 0 : owner.hashCode());
        result = 31 * result + (region == null ? 0 : region.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // This gives Object's identity-based text, so two equal records print different strings.
        // Don't compare records or build map keys from this output.
        return super.toString();
    }
}
