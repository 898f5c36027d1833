package app.device;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Compares two scans: a result above 0.8 means about the same place.
 */
public final class ScanSimilarity {

    /**
     * Weighted Jaccard index in [0, 1]: each BSSID weighs max(1, level + 100), and the result is
     * the sum of the smaller weights over the sum of the larger ones across both scans. A null
     * or empty scan gives 0.
     */
    public double similarity(WifiScan a, WifiScan b) {
        if (a == null || b == null || a.entries == null || b.entries == null) return 0;
        HashMap<String, Integer> wa = new HashMap<String, Integer>();
        HashMap<String, Integer> wb = new HashMap<String, Integer>();
        for (WifiEntry e : a.entries) wa.put(e.id, Math.max(1, e.level + 100));
        for (WifiEntry e : b.entries) wb.put(e.id, Math.max(1, e.level + 100));
        HashSet<String> ids = new HashSet<String>(wa.keySet());
        ids.addAll(wb.keySet());
        double min = 0, max = 0;
        for (String id : ids) {
            int x = wa.containsKey(id) ? wa.get(id) : 0;
            int y = wb.containsKey(id) ? wb.get(id) : 0;
            min += Math.min(x, y);
            max += Math.max(x, y);
        }
        return max == 0 ? 0 : min / max;
    }
}
