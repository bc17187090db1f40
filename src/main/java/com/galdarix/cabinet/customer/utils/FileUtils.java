package com.galdarix.cabinet.customer.utils;

import android.content.Context;

import cn.pelteno.common.utils.H5FileUtil;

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
        return H5FileUtil.getDiskFilesDir();
    }

    /**
     * Creates the folder and any missing parents; true when it exists afterwards.
     */
    public static boolean makeDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
