/* Stand-in for AndroidUtilCode's CacheDiskUtils (utilcode 1.x is AndroidX-only here): strings kept in files under <cacheDir>/<name>/. */
package com.blankj.utilcode.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class CacheDiskUtils {

    private static final Map<String, CacheDiskUtils> INSTANCES = new HashMap<>();

    private final File dir;

    private CacheDiskUtils(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheDiskUtils getInstance(String cacheName) {
        CacheDiskUtils utils = INSTANCES.get(cacheName);
        if (utils == null) {
            utils = new CacheDiskUtils(new File(Utils.getApp().getCacheDir(), cacheName));
            INSTANCES.put(cacheName, utils);
        }
        return utils;
    }

    private File file(String key) {
        return new File(dir, "s_" + key);
    }

    /** A null value removes the entry. */
    public synchronized void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        dir.mkdirs();
        FileIOUtils.writeFileFromString(file(key), value);
    }

    /** null when nothing is stored under key. */
    public synchronized String getString(String key) {
        return FileIOUtils.readFile2String(file(key).getPath(), "UTF-8");
    }

    public synchronized boolean remove(String key) {
        return FileUtils.deleteFile(file(key).getPath());
    }
}
