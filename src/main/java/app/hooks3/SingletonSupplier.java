/*
 * Callback that returns JsonSettings.InstanceHolder.INSTANCE, creating the shared settings on the
 * first invoke.
 */
package app.hooks3;

import app.callback.Callback;
import app.util.BaseAction;

/** Supplies the shared JSON settings instance. */
public final class SingletonSupplier extends BaseAction implements Callback {

    public SingletonSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return JsonSettings.InstanceHolder.INSTANCE;
    }

    public static final SingletonSupplier INSTANCE = new SingletonSupplier();
}
