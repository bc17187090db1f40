/* Stand-in for AndroidUtilCode's FileUtils (utilcode 1.x is AndroidX-only here; deleteFile is the 1.x name). */
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    /** The file's size in bytes, or -1 when it is not a file. */
    public static long getFileLength(String filePath) {
        File file = filePath == null ? null : new File(filePath);
        return file != null && file.isFile() ? file.length() : -1;
    }

    /** true when the file is gone afterwards (also when it never existed); false for directories. */
    public static boolean deleteFile(String filePath) {
        if (filePath == null) return false;
        File file = new File(filePath);
        return !file.exists() || (file.isFile() && file.delete());
    }
}
