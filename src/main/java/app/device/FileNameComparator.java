package app.device;

import java.io.File;
import java.util.Comparator;

public final class FileNameComparator implements Comparator {

    /**
     * ファイル名で比較を行う
     *
     * @param a Object
     * @param b Object
     * @return int
     */
    @Override
    public final int compare(Object a, Object b) {
        // Only the last name element is compared, so equal names in different folders tie.
        File fa = (File) a;
        File fb = (File) b;
        return fa.getName().compareTo(fb.getName());
    }
}
