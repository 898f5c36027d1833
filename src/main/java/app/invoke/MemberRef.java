package app.invoke;

import java.lang.reflect.Method;

import org.luckypray.dexkit.DexKitBridge;

// A method the bridge found.
public final class MemberRef extends DexTarget {
    private final Method method;

    public MemberRef(DexKitBridge bridge, Method method) {
        super(bridge);
        this.method = method;
    }

    // The method as the given class loader loads it.
    public Method getMethod(ClassLoader loader) {
        try {
            return Class.forName(method.getDeclaringClass().getName(), false, loader)
                    .getDeclaredMethod(method.getName(), method.getParameterTypes());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
