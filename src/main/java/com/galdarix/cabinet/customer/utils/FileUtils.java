package com.galdarix.cabinet.customer.utils;

import android.content.Context;

import java.io.File;

/**
 * App file locations.
 */
public class FileUtils {

    /**
     * The app's private files folder with a trailing "/"; the H5 bundle is unpacked under its
     * "h5/" folder.
     */
    public static String getDiskFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * Creates the folder and any missing parents; true when it exists afterwards.
     */
    public static boolean makeDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
