/*
 * Singleton callback that produces a new executor each time it is invoked.
 */
package app.activity;

import java.util.concurrent.Executors;

import app.util.BaseAction;
import app.callback.Callback;

public final class ExecutorFactory extends BaseAction implements Callback {

    public static final ExecutorFactory INSTANCE;

    static {
        INSTANCE = new ExecutorFactory();
    }

    @Override
    public final Object invoke() {
        // Each call builds a separate cached pool, which creates threads on demand and reuses idle
        // ones.
        return Executors.newCachedThreadPool();
    }

}
