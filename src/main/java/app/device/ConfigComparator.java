package app.device;

import java.util.Comparator;

import org.json.JSONObject;

/**
 * Highest priority first.
 */
public final class ConfigComparator implements Comparator<JSONObject> {

    @Override
    public final int compare(JSONObject a, JSONObject b) {
        return Integer.compare(b.optInt("priority"), a.optInt("priority"));
    }
}
