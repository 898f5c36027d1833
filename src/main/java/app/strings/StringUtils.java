/*
 * isEmpty treats null and zero length alike as empty, and applyText only passes the text on to the
 * callback.
 */
package app.strings;

import app.callback.Callback2;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static void applyText(String text, Callback2<String, ?> target) {
        target.invoke(text);
    }
}
