/*
 * Holds a found field together with its bridge, and exposes only the field's name, which
 * InvokeCallback uses to read the field.
 */
package app.invoke;

import java.lang.reflect.Field;

import org.luckypray.dexkit.DexKitBridge;

// A field the bridge found.
public final class InvokeResult extends DexTarget {
    private final Field field;

    public InvokeResult(DexKitBridge bridge, Field field) {
        super(bridge);
        this.field = field;
    }

    public String getFieldName() {
        return field.getName();
    }
}
