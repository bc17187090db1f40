/*
 * Downloads an H5 package zip in the background, checks its MD5, unzips it into the app files
 * directory, deletes the cached downloads and their breakpoint records, saves the version, and on
 * success posts an H5UpdatedEvent. Per-day counters in "UPDATE_VERSION_NUM", keyed by date plus
 * packet name, cap MD5 failures at mUpdateNum and download starts at MAX_NET_NUM. Any thrown
 * exception ends in onFail, which only logs. Every outcome removes the task from
 * MyApplication.sUpdateH5TaskList.
 */
package cn.pelteno.common.jsapi;

import android.support.annotation.Nullable;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.events.H5UpdatedEvent;
import cn.pelteno.common.utils.AssetsUtil;
import cn.pelteno.common.utils.H5FileUtil;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UpdateH5Task extends ThreadUtils.Task<String> {
    String mUpdateJson;
    String mDownUrl;
    String mFileMd5;
    String mH5VersionName;
    String mH5Version;
    String mPacketName;
    /**
     * Daily limit on MD5 failures; a value of 0 or below makes every run stop at once, because 0
     * >= 0.
     */
    int mUpdateNum;
    String mFilePath;
    public static final int MAX_NET_NUM = 5;

    public UpdateH5Task(String updateJson, String downUrl, String fileMd5, String h5VersionName, String h5Version, String packetName, int updateNum) {
        this.mUpdateJson = updateJson;
        this.mDownUrl = downUrl;
        this.mFileMd5 = fileMd5;
        this.mH5VersionName = h5VersionName;
        this.mH5Version = h5Version;
        this.mPacketName = packetName;
        this.mUpdateNum = updateNum;

    }

    /**
     * Keys built from this yyyy-MM-dd string change each day, so the counters start from 0 on a
     * new day; nothing here removes the old keys.
     */
    private String getFormatDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date());
    }

    private String getNetMaxNumKey() {
        return getFormatDate() + mPacketName + "Net";
    }

    private String getMD5MaxNumKey() {
        return getFormatDate() + mPacketName + "MD5";
    }

    @Nullable
    @Override
    public String doInBackground() throws Throwable {
        // 更新次数超限通知 防止无限循环
        SPUtils versionNumSp = SPUtils.getInstance("UPDATE_VERSION_NUM");
        String MD5MaxNumKey = getMD5MaxNumKey();
        // This start-of-run value is reused when the failure count is raised below.
        int MD5Fail = versionNumSp.getInt(MD5MaxNumKey, 0);
        LogUtils.d(mPacketName, mUpdateNum + "------md5值校验次数-----" + MD5Fail);
        if (MD5Fail >= mUpdateNum) {
            throw new Exception("md5值校验失败次数超限");
        }
        // 下载次数超限通知 防止无限循环
        String netNumKey = getNetMaxNumKey();
        int currentNum = versionNumSp.getInt(netNumKey, 0);
        LogUtils.e(mPacketName, MAX_NET_NUM + "------防耗流量次数-----" + currentNum);
        // The limit is checked only here, while the counter rises in onFileStart, so a run
        // starting at 4 still downloads and leaves the counter at 5, which blocks later runs that
        // day.
        if (currentNum >= MAX_NET_NUM) {
            throw new Exception("防耗流量次数超限");
        }
        SPUtils breakpointSP = SPUtils.getInstance("BREAK_POINT_INFO");
        // The key is packet name plus expected MD5, so retries of the same package version reuse
        // one cache path, while a new MD5 gets a new path.
        mFilePath = breakpointSP.getString(mPacketName + mFileMd5);
        if (StringUtils.isEmpty(mFilePath)) {
            //没有保存到本地，新开始下载并缓存下载信息
            LogUtils.d(mPacketName, "-----------h5包无缓存信息，生成新路径");
            mFilePath = H5FileUtil.getCacheFilePath();
            breakpointSP.put(mPacketName + mFileMd5, mFilePath);
        } else {
            LogUtils.d(mPacketName, "-----------h5包有缓存信息");
        }
        //1.下载
        LogUtils.d(mPacketName, "-----------h5包开始下载" + mDownUrl);
        AssetsUtil.copyNetFile(mDownUrl, mFilePath, new AssetsUtil.FileStartListener() {
            @Override
            public void onFileStart() {
                //每次开始网络下载时计数一次
                SPUtils versionNumSp = SPUtils.getInstance("UPDATE_VERSION_NUM");
                String netNumKey = getNetMaxNumKey();
                int currentNum = versionNumSp.getInt(netNumKey, 0);
                versionNumSp.put(netNumKey, currentNum + 1);
            }
        });
        LogUtils.d(mPacketName, "-----------h5包下载完成" + mFilePath);
        //2校验md5值
        String fileMD5 = EncryptUtils.encryptMD5File2String(mFilePath);
        // The comparison trims and ignores case; an empty computed hash counts as a mismatch.
        if (StringUtils.isEmpty(fileMD5) || !StringUtils.equalsIgnoreCase(mFileMd5.trim(), fileMD5.trim())) {
            //失败计数，超过次数限制后不再下载
            LogUtils.e(mPacketName, mFileMd5 + "------md5值不匹配-----" + fileMD5);
            // The file and its breakpoint record are kept, so the next attempt reuses the same
            // path.
            versionNumSp.put(MD5MaxNumKey, MD5Fail + 1);
            throw new Exception("md5值不匹配");
        }
        LogUtils.d(mPacketName, "-----------h5包md5校验成功" + fileMD5);
        // Success resets only the MD5 counter; the download counter keeps counting for the day.
        versionNumSp.put(MD5MaxNumKey, 0);
        //3配置h5包信息
        String[] h5info = H5FileUtil.getH5info(mPacketName);
        if (h5info == null) {
            h5info = H5FileUtil.getMainH5info();
        }
        //4校验完成后解压
        LogUtils.d(mPacketName, "-----------h5包开始解压到" + h5info[1]);
        AssetsUtil.unZipFile(mFilePath, H5FileUtil.getDiskFilesDir() + h5info[1]);
        LogUtils.d(mPacketName, "-----------h5包解压完成" + h5info[1]);
        //5清理下载完成的文件和SP断点信息
        Map<String, ?> allSP = breakpointSP.getAll();
        // Every record whose key starts with the packet name is removed, including files saved
        // under other MD5s; a packet name that prefixes another also matches that packet's keys.
        for (String key : allSP.keySet()) {
            if (key.startsWith(mPacketName)) {
                String delFile = breakpointSP.getString(key);
                FileUtils.deleteFile(delFile);
                breakpointSP.remove(key);
                LogUtils.d(mPacketName, key + "-----------h5包已清理下载完成的文件和SP断点信息---" + delFile);
            }

        }
        LogUtils.d(mPacketName, "-----------h5包已清理下载完成的文件和SP断点信息");
        //保存当前h5版本号
        if (!StringUtils.isEmpty(mH5VersionName)) {
            SPUtils.getInstance("STORAGE_SP_NAME").put(mH5VersionName, mH5Version);
        }
        LogUtils.d(mPacketName, "-----------h5包更新完成，准备发送通知");
        return null;
    }

    @Override
    public void onSuccess(@Nullable String result) {
        // Subscribers receive the original update JSON.
        EventBus.getDefault().post(new H5UpdatedEvent(mUpdateJson));
        MyApplication.sUpdateH5TaskList.remove(this);
    }

    @Override
    public void onCancel() {
        MyApplication.sUpdateH5TaskList.remove(this);
    }

    @Override
    public void onFail(Throwable t) {
        // Counters were already updated before the throw, so this only logs the limit, mismatch,
        // download or unzip error.
        LogUtils.e(mPacketName, "-----------h5包更新失败，原因是" + t.getMessage());
        MyApplication.sUpdateH5TaskList.remove(this);
    }
}
