// Stands for the Xposed framework's XSharedPreferences (the host's, not served): reads the
// preferences of an app from its Android prefs XML file; no file gives no entries.
package de.robv.android.xposed;

import android.os.Environment;

import com.android.internal.util.XmlUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class XSharedPreferences {
    private final File file;

    public XSharedPreferences(File prefFile) {
        file = prefFile;
    }

    public XSharedPreferences(String packageName) {
        this(new File(Environment.getDataDirectory(), "data/" + packageName + "/shared_prefs/" + packageName + "_preferences.xml"));
    }

    public boolean makeWorldReadable() {
        return file.exists() && file.setReadable(true, false);
    }

    public Map<String, ?> getAll() {
        if (!file.canRead()) {
            return new HashMap<>();
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return XmlUtils.readMapXml(in);
        } catch (Exception e) {
            return new HashMap<>();
        }
    }
}
