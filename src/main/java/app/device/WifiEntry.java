package app.device;

/**
 * One access point of a scan: its BSSID and signal level in dBm.
 */
public final class WifiEntry {

    public final String id;
    public final byte level;

    public WifiEntry(String id, byte level) {
        this.id = id;
        this.level = level;
    }
}
