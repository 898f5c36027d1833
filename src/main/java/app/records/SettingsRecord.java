package app.records;

import app.device.StringDecoder;
import app.util.Preconditions;

/**
 * Mixes primitive fields, which can't be null, with reference fields that equals compares through
 * Preconditions.equal. The order of fields in equals and hashCode must stay aligned.
 */
public final class SettingsRecord {
    public final boolean primary;
    public final boolean secondary;
    public final String key;
    public final int mode;
    public final String value;
    public final String group;
    public final String source;
    public final String format;
    public final int version;
    public final Boolean enabled;

    public SettingsRecord(boolean primary, boolean secondary, String key, int mode, String value, String group, String source, String format, int version, Boolean enabled) {
        // Decoded results are not used
        StringDecoder.decode(new byte[]{111, 47}, new byte[]{25, 65, 112});
        StringDecoder.decode(new byte[]{86, -108}, new byte[]{50, -31, 119});
        StringDecoder.decode(new byte[]{-102, -18}, new byte[]{-2, -102, 81});
        StringDecoder.decode(new byte[]{-128, -44, 112, -104, -40}, new byte[]{-12, -67, 4});
        StringDecoder.decode(new byte[]{-80, -48, 7, -85, -47}, new byte[]{-39, -66, 115});
        this.primary = primary;
        this.secondary = secondary;
        this.key = key;
        this.mode = mode;
        this.value = value;
        this.group = group;
        this.source = source;
        this.format = format;
        this.version = version;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SettingsRecord)) return false;
        SettingsRecord that = (SettingsRecord) other;

        // Primitive fields are compared with != directly, since they have no null state to handle.
        if (this.primary != that.primary) return false;
        if (this.secondary != that.secondary) return false;
        if (!Preconditions.equal(this.key, that.key)) return false;
        if (this.mode != that.mode) return false;
        if (!Preconditions.equal(this.value, that.value)) return false;
        if (!Preconditions.equal(this.group, that.group)) return false;
        if (!Preconditions.equal(this.source, that.source)) return false;
        if (!Preconditions.equal(this.format, that.format)) return false;
        if (this.version != that.version) return false;
        if (!Preconditions.equal(this.enabled, that.enabled)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 0;
        // Boolean.hashCode yields 1231 for true and 1237 for false. A true primary therefore
        // contributes 1231, which is then multiplied by 31 nine more times and wraps around on
        // overflow.
        result = 31 * result + Boolean.hashCode(primary);
        result = 31 * result + Boolean.hashCode(secondary);
        result = 31 * result + (key == null ? 0 : key.hashCode());
        // Integer.hashCode returns the int itself, so mode = 3 adds exactly 3 at this step.
        result = 31 * result + Integer.hashCode(mode);
        result = 31 * result + (value == null ? 0 : value.hashCode());
        result = 31 * result + (group == null ? 0 : group.hashCode());
        result = 31 * result + (source == null ? 0 : source.hashCode());
        result = 31 * result + (format == null ? 0 : format.hashCode());
        result = 31 * result + Integer.hashCode(version);
        result = 31 * result + (enabled == null ? 0 : enabled.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
