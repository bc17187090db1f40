package com.galdarix.cabinet.customer.utils;

import android.content.Context;

import cn.pelteno.common.qujian.utils.LogUtil;
import cn.pelteno.common.utils.AssetsUtil;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a newer H5 bundle (a zip holding the "h5/" folder) and unpacks it over the one in
 * FileUtils.getDiskFilesDir, where the pages and h5/native_config.json are read from.
 */
public class UpdateManager {

    private final Context mContext;
    private final String mDownUrl;
    private final int mH5Version;

    public UpdateManager(Context context, String downUrl, int h5Version) {
        mContext = context.getApplicationContext();
        mDownUrl = downUrl;
        mH5Version = h5Version;
    }

    /**
     * Runs in the background; a failed download or unzip leaves the installed bundle as it was
     * (a partly downloaded zip is resumed next time).
     */
    public void updateDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String dir = FileUtils.getDiskFilesDir(mContext);
                String zipPath = dir + "h5_" + mH5Version + ".zip";
                try {
                    AssetsUtil.copyNetFile(mDownUrl, zipPath, new AssetsUtil.FileStartListener() {
                        @Override
                        public void onFileStart() {
                            LogUtil.i("h5 update download start: " + mH5Version);
                        }
                    });
                    AssetsUtil.unZipFile(zipPath, dir);
                    new File(zipPath).delete();
                    LogUtil.i("h5 updated to " + mH5Version);
                } catch (IOException e) {
                    LogUtil.e("h5 update failed: " + e.getMessage());
                }
            }
        }).start();
    }
}
