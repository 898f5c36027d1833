package app.dexkit.model;

// A string matcher: the value, how to compare (app.dexkit.MatchType) and whether case counts.
public final class MethodEntry {
    public final String value;
    public final int matchType;
    public final boolean ignoreCase;

    public MethodEntry(String value, int matchType, boolean ignoreCase) {
        this.value = value;
        this.matchType = matchType;
        this.ignoreCase = ignoreCase;
    }
}
