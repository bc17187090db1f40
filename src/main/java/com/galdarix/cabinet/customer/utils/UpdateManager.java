package com.galdarix.cabinet.customer.utils;

import android.content.Context;

import cn.pelteno.common.qujian.utils.LogUtil;
import cn.pelteno.common.utils.AssetsUtil;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a newer H5 bundle (a zip holding the "h5/" folder), unpacks it into a staging folder
 * and then swaps it in for the "h5" folder in FileUtils.getDiskFilesDir, where the pages and
 * h5/native_config.json are read from.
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
                    File stage = new File(dir, "h5_" + mH5Version + "_tmp");
                    deleteDir(stage);
                    stage.mkdirs();
                    AssetsUtil.unZipFile(zipPath, stage.getPath() + File.separator);
                    File live = new File(dir, "h5");
                    File old = new File(dir, "h5_old");
                    deleteDir(old);
                    if (live.exists() && !live.renameTo(old)) {
                        throw new IOException("cannot move old h5 bundle aside");
                    }
                    if (!new File(stage, "h5").renameTo(live)) {
                        old.renameTo(live);
                        throw new IOException("cannot install new h5 bundle");
                    }
                    deleteDir(old);
                    deleteDir(stage);
                    new File(zipPath).delete();
                    LogUtil.i("h5 updated to " + mH5Version);
                } catch (IOException e) {
                    LogUtil.e("h5 update failed: " + e.getMessage());
                }
            }
        }).start();
    }

    private static void deleteDir(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteDir(c);
            }
        }
        f.delete();
    }
}
