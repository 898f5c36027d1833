package app.device;

import android.view.View;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

import app.invoke.DexTarget;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** A 16-byte AES key from any text: the MD5 of its UTF-8 bytes. */
    public static byte[] deriveKey(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Closes the resource; a failure while closing is added to the cause that ended its use, if any. */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }

    public static <T> Iterable<T> toIterable(List<T> list) {
        return list;
    }

    public static List<View> toViewList(View view) {
        return Collections.singletonList(view);
    }

    /** The found class as the list of classes a method query searches in. */
    public static List<DexTarget> toDescriptor(DexTarget target) {
        return Collections.singletonList(target);
    }
}
