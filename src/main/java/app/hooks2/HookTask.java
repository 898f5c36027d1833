/*
 * Runnable for background writes, chosen by kind. Kind 1 turns a list of
 * CategoryLoader.MainCateInfo into a JSON object holding an array of type and name pairs, and puts
 * its text into the PrefsHolder store. Kind 2 encrypts JsonSettings' loaded JSON to Base64, with a
 * key from DeviceUtils.deriveKey, and overwrites the settings file. The payload's type must match
 * the kind, or the cast fails. Any other kind does nothing, and every exception, checked ones
 * included, leaves run through rethrow unchanged.
 */
package app.hooks2;

import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.device.DeviceUtils;
import app.device.StringDecoder;
import app.hooks3.JsonSettings;
import app.prefs.PrefsHolder;
import app.text.Charsets;
import crypto.util.Base64Aes;

/** Background work: kind 1 stores the category list, kind 2 writes the settings file. */
public final class HookTask implements Runnable {
    public final int kind;
    public final Object payload;

    public HookTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            switch (kind) {
                case 1: {
                    // The list in the form MainCateInfoListParser reads back
                    JSONArray list = new JSONArray();
                    // The cast is unchecked; a list holding anything other than MainCateInfo fails
                    // with ClassCastException when that element is read.
                    for (CategoryLoader.MainCateInfo info : (List<CategoryLoader.MainCateInfo>) payload) {
                        JSONObject item = new JSONObject();
                        item.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.type);
                        item.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.name);
                        list.put(item);
                    }
                    JSONObject json = new JSONObject();
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), list);
                    PrefsHolder.ImplRegistry.getStore().put(json.toString(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                }
                case 2: {
                    JsonSettings settings = (JsonSettings) payload;
                    // Locking on the settings object keeps code that synchronizes on it from
                    // changing it between serialising and writing.
                    synchronized (settings) {
                        String text = settings.ensureLoaded().toString();
                        String encrypted = Base64Aes.encryptBase64(text, DeviceUtils.deriveKey(StringDecoder.decode(new byte[]{}, new byte[]{})));
                        // Opening without append truncates the file, so each run replaces the
                        // whole previous content.
                        FileOutputStream out = new FileOutputStream(settings.getFile());
                        try {
                            out.write(encrypted.getBytes(Charsets.DEFAULT_CHARSET));
                        } finally {
                            // Closing in finally releases the file handle even when the write
                            // throws.
                            out.close();
                        }
                    }
                    break;
                }
            }
        } catch (Throwable e) {
            // Wrapping is avoided, so callers and uncaught-exception handlers see the original
            // exception type.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
