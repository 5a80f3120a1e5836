package com.torvonix.android.applock.pro.analytics;

import java.io.File;
import java.util.Comparator;

final class FileAgeComparator implements Comparator {
    final ImageLoader loader;

    FileAgeComparator(ImageLoader loader){
        this.loader = loader;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        File file1 = (File)object1;
        File file2 = (File)object2;
        // Returns the sign of the long difference instead of casting it, so large gaps cannot
        // overflow an int. Earlier-modified files sort first.
        long result = file1.lastModified() - file2.lastModified();
        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        } else{
            return 0;
        }
    }
}
