/*
 * Every check here is a plain substring test: matches, matchesKey and hasKey all call contains, so
 * a part is found anywhere in the text and not only as a JSON key. indexOf ignores its ignoreCase
 * and mask arguments and searches case-sensitively from startIndex.
 */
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

    public static int indexOf(CharSequence text, String part, int startIndex, boolean ignoreCase, int mask) {
        return text.toString().indexOf(part, startIndex);
    }
}
