package app.records;

import app.util.Preconditions;

/**
 * Immutable holder of nine nullable fields. Every field is compared in equals and hashed in
 * hashCode, and both use the same order.
 */
public final class SummaryRecord {
    public final Boolean flagged;
    public final String label;
    public final String detail;
    public final Boolean visible;
    public final Boolean pinned;
    public final Boolean archived;
    public final String reference;
    public final Integer count;
    public final Integer total;

    public SummaryRecord(Boolean flagged, String label, String detail, Boolean visible, Boolean pinned, Boolean archived, String reference, Integer count, Integer total) {
        this.flagged = flagged;
        this.label = label;
        this.detail = detail;
        this.visible = visible;
        this.pinned = pinned;
        this.archived = archived;
        this.reference = reference;
        this.count = count;
        this.total = total;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SummaryRecord)) return false;
        SummaryRecord that = (SummaryRecord) other;

        if (!Preconditions.equal(this.flagged, that.flagged)) return false;
        if (!Preconditions.equal(this.label, that.label)) return false;
        if (!Preconditions.equal(this.detail, that.detail)) return false;
        if (!Preconditions.equal(this.visible, that.visible)) return false;
        if (!Preconditions.equal(this.pinned, that.pinned)) return false;
        if (!Preconditions.equal(this.archived, that.archived)) return false;
        if (!Preconditions.equal(this.reference, that.reference)) return false;
        if (!Preconditions.equal(this.count, that.count)) return false;
        if (!Preconditions.equal(this.total, that.total)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Field order changes the hash. With only count = 7 set, the result is 7 * 31 = 217. With
        // only total = 7 set, the result is 7.
        int result = 0;
        result = 31 * result + (flagged == null ? 0 : flagged.hashCode());
        result = 31 * result + (label == null ? 0 : label.hashCode());
        result = 31 * result + (detail == null ? 0 : detail.hashCode());
        result = 31 * result + (visible == null ? 0 : visible.hashCode());
        result = 31 * result + (pinned == null ? 0 : pinned.hashCode());
        result = 31 * result + (archived == null ? 0 : archived.hashCode());
        result = 31 * result + (reference == null ? 0 : reference.hashCode());
        result = 31 * result + (count == null ? 0 : count.hashCode());
        result = 31 * result + (total == null ? 0 : total.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // This is identity-based like the other records, so equal summaries print differently.
        return super.toString();
    }
}
