package cn.pelteno.common.qujian.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader set-up and the display options the screens use.
 */
public class ImageLoaderUtils {

    /**
     * Called once from the Application before any image is loaded.
     */
    public static void initImageLoader(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
    }

    /**
     * Cached in memory and on disk.
     */
    public static DisplayImageOptions getDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Cached on disk only: for large images loaded ahead of time and shown later (splash ads).
     */
    public static DisplayImageOptions getDefaultOptions3() {
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .build();
    }
}
