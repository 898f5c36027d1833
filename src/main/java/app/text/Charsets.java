/*
 * UTF-8 is the charset the module uses to turn text into bytes and back, as Base64Aes does.
 */
package app.text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Charsets {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
}
