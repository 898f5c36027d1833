package app.text;

public final class JsonChecks {

    private JsonChecks() {
    }

    public static boolean contains(CharSequence text, CharSequence part) {
        return text.toString().contains(part);
    }

    public static boolean matches(String text, String part) {
        return contains(text, part);
    }

    public static boolean matchesKey(String text, String part) {
        return contains(text, part);
    }

    public static boolean hasKey(String text, String part) {
        return contains(text, part);
    }

    /** indexOf with Kotlin's default-argument mask: bit 2 defaults startIndex to 0, bit 4 ignoreCase to false. */
    public static int indexOf(CharSequence text, String part, int startIndex, boolean ignoreCase, int mask) {
        if ((mask & 2) != 0) startIndex = 0;
        if ((mask & 4) != 0) ignoreCase = false;
        String source = text.toString();
        return ignoreCase ? source.toLowerCase().indexOf(part.toLowerCase(), startIndex) : source.indexOf(part, startIndex);
    }
}
