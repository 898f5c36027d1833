/*
 * When its preference flag is on, accept registers the DeepKeyStripper and JsonKeyRemover response
 * filters and then looks up one class by name. DexKit is queried for a field declared in that
 * class whose type matches a hook entry. If such a field exists, a method of that class taking
 * (LayoutInflater, ViewGroup, Bundle) is hooked with an InvokeCallback that carries the found
 * field.
 */
package app.hooks2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.luckypray.dexkit.DexKitBridge;

import app.activity.AbstractStringCallback;
import app.util.Preconditions;
import app.device.StringDecoder;
import app.hook.util.HookHelper;
import app.hooks.HookRegistry;
import app.hooks3.HookInstaller;
import app.hooks3.ItemType;
import app.hook3.DexKitHookModule;
import app.invoke.InvokeResult;
import app.prefs.PrefsAccessKt;
import app.dexkit.query.QueryRequest;
import app.reflect.ClassRef;
import app.dexkit.spec.HookSpec;
import app.dexkit.spec.HookTarget;

public final class LayoutInflateHook extends AbstractStringCallback {
    @Override
    public void accept(String packageName) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (PrefsAccessKt.getBoolean(ItemType.LAYOUT_FLAG)) {
            // Both filters are registered before the class lookup, so they stay active even if the
            // class or field is never found.
            HookRegistry.Registrar.addFilter(DeepKeyStripper.INSTANCE);
            HookRegistry.Registrar.addFilter(JsonKeyRemover.INSTANCE);

            Class c = HookHelper.findClass(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 3);
            if (c != null) {
                DexKitBridge bridge = DexKitHookModule.bridge;
                Preconditions.checkNotNull(bridge);
                QueryRequest request = new QueryRequest();
                HookTarget target = new HookTarget();

                HookSpec declaringClass = new HookSpec();
                // The field search is limited to fields declared in the class just found.
                HookSpec.init(declaringClass, ClassRef.of(c), 0, 6);
                target.spec = declaringClass;

                HookSpec fieldType = new HookSpec();
                HookInstaller.addHookEntry(fieldType, StringDecoder.decode(new byte[]{}, new byte[]{}));
                target.match = fieldType;

                request.target = target;

                // With no matching field, the method hook is skipped entirely.
                InvokeResult field = bridge.findField(request).getFirst();
                if (field != null)
                    HookHelper.hookMethod(c, StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, new InvokeCallback(field));
            }
        }
    }
}
