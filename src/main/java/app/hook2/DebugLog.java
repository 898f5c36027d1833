/*
 * Writes info messages to the Android log only while logLevel is INFO or lower, so setting it to
 * WARN silences them.
 */
package app.hook2;

import android.util.Log;

import app.device.StringDecoder;

public final class DebugLog {
    public static int logLevel = Log.INFO;

    public static void logInfo(String message) {
        if (logLevel <= Log.INFO) {
            Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        }
    }
}
