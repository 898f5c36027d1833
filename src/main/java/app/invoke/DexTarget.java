package app.invoke;

import org.luckypray.dexkit.DexKitBridge;

// Something the bridge found; it answers further queries about it.
public abstract class DexTarget {
    public final DexKitBridge bridge;

    protected DexTarget(DexKitBridge bridge) {
        this.bridge = bridge;
    }
}
