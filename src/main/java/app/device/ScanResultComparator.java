package app.device;

import java.util.Comparator;

import org.json.JSONObject;

/**
 * Strongest signal first.
 */
public final class ScanResultComparator implements Comparator<JSONObject> {

    @Override
    public final int compare(JSONObject a, JSONObject b) {
        return Integer.compare(b.optInt("level"), a.optInt("level"));
    }
}
