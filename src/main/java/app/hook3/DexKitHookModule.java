package app.hook3;

import org.luckypray.dexkit.DexKitBridge;

// The bridge over the app's archive that the features query; set by the entry.
public final class DexKitHookModule {
    public static DexKitBridge bridge;
}
