package app.device;

import java.util.List;

/**
 * The access points seen by one scan.
 */
public final class WifiScan {

    public List<WifiEntry> entries;
}
