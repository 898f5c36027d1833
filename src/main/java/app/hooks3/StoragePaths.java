package app.hooks3;

import android.os.Environment;

import java.io.File;

// Where saved files go: the device's shared pictures folder.
public final class StoragePaths {

    // The folder, made if missing, ending in a separator.
    public static String getDirPath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
