/*
 * Keeps only the class's name, taken when the object is built, together with the bridge that found
 * it; getName and getClassName both return that name.
 */
package app.invoke;

import org.luckypray.dexkit.DexKitBridge;

// A class the bridge found.
public final class CallTarget extends DexTarget {
    private final String name;

    public CallTarget(DexKitBridge bridge, Class<?> type) {
        super(bridge);
        this.name = type.getName();
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return name;
    }
}
