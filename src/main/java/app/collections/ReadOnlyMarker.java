package app.collections;

/** Marks a read-only collection. */
public interface ReadOnlyMarker {
}
