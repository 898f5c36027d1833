package app.dexkit;

// How a string matcher compares: numbered from 1; 0 (unset) compares as EQUALS.
public final class MatchType {
    public static final int CONTAINS = 1;
    public static final int STARTS_WITH = 2;
    public static final int ENDS_WITH = 3;
    public static final int SIMILAR_REGEX = 4;
    public static final int EQUALS = 5;

    public static void register(int matchType, String name) {
    }
}
