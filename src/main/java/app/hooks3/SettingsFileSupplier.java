/*
 * Builds the settings file path on each call, from the files directory of the Context held in
 * HookEnvironment.app.
 */
package app.hooks3;

import android.content.Context;

import java.io.File;

import app.callback.Callback;
import app.hook2.HookEnvironment;
import app.util.BaseAction;
import app.util.Preconditions;
import app.device.StringDecoder;

/** Supplies the JSON settings file on first access. */
public final class SettingsFileSupplier extends BaseAction implements Callback {

    public SettingsFileSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        Context context = HookEnvironment.app;
        // Without a Context the path cannot be built, so the call reports an uninitialized value
        // instead of returning a file.
        if (context == null) {
            Preconditions.throwUninitialized(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            throw null;
        }
        // The file name is fixed, so every caller resolves the same file.
        String prefsPath = context.getFilesDir().getAbsolutePath() + File.separator + "com.skyhand.conf.bytes";
        return new File(prefsPath);
    }

    public static final SettingsFileSupplier INSTANCE = new SettingsFileSupplier();
}
