/*
 * Encrypts UTF-8 text with AES in ECB mode with PKCS5 padding and returns the result as Base64
 * without line breaks. decryptBase64 undoes those steps in reverse order with the same key. The
 * key's length selects the AES key size, and init throws for a length AES does not accept.
 */
package crypto.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.text.Charsets;

/** AES over text, carried as Base64. */
public final class Base64Aes {
    public static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    public static String encryptBase64(String text, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(Charsets.DEFAULT_CHARSET)), Base64.NO_WRAP);
    }

    public static String decryptBase64(String base64, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP)), Charsets.DEFAULT_CHARSET);
    }
}
