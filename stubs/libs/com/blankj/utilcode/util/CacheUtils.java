/* Stand-in for AndroidUtilCode's older CacheUtils (absent from the served 1.30.7): same file store as CacheDiskUtils. */
package com.blankj.utilcode.util;

public final class CacheUtils {

    private final CacheDiskUtils disk;

    private CacheUtils(CacheDiskUtils disk) {
        this.disk = disk;
    }

    public static CacheUtils getInstance(String cacheName) {
        return new CacheUtils(CacheDiskUtils.getInstance(cacheName));
    }

    public void put(String key, String value) {
        disk.put(key, value);
    }

    public String getString(String key) {
        return disk.getString(key);
    }

    public boolean remove(String key) {
        return disk.remove(key);
    }
}
