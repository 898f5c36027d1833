/*
 * Lazy source for PrefsHolder's store: it returns PrefsHolder.store as it stands when first asked,
 * and throws NullPointerException if setStore has not run yet.
 */
package app.prefs;

import app.device.StringDecoder;
import app.callback.Callback;
import app.util.BaseAction;

public final class StoreSupplier extends BaseAction implements Callback {
    public static final StoreSupplier INSTANCE = new StoreSupplier();

    @Override
    public final Object invoke() {
        PrefsStore prefsStore = PrefsHolder.store;
        if(prefsStore == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[0], new byte[0]));
        }
        return prefsStore;
    }
}
