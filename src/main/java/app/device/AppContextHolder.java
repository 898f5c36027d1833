package app.device;

import android.content.Context;

/**
 * Holds the app context the collector reads.
 */
public final class AppContextHolder {

    public static volatile Context context;

    /**
     * The value stored for the label of a tracking environment (its app key).
     */
    public static String readValue(Context context, TrackingEnvironment environment) {
        return PrefsHelper.getString(context, "TDpref_longtime", environment.label, null);
    }
}
