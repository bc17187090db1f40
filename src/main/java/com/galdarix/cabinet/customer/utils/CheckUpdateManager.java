/*
 * Checks whether a newer H5 bundle is published and hands it to UpdateManager for download.
 * checkVersion reads the locally installed bundle version from native_config.json and posts it
 * together with the client type. On state 1001 it parses the result into a VersionEntity and
 * passes it to UpdateVersion, which starts a download only when the published version is strictly
 * higher. Parse errors and HTTP failures are swallowed, so a failed check produces no message.
 */
package com.galdarix.cabinet.customer.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.pelteno.common.qujian.utils.LogUtil;
import cn.pelteno.common.qujian.utils.SPUtil;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileIOUtils;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.entity.ApiResult;
import com.galdarix.cabinet.customer.entity.VersionEntity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 检查H5更新状况
 *
 */
public class CheckUpdateManager {
    /**
     * Holds the last parsed server version and is written only from the response callback.
     */
    private VersionEntity version;
    private SPUtil spUtil;
    private Context context;

    public CheckUpdateManager(Context context) {
        this.context = context;
        spUtil = new SPUtil(context);
    }

    public void checkVersion() {
        int h5_version = getH5Version();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("client", "Android");
        params.put("h5_version", String.valueOf(h5_version));
        client.post("https://api.example/v4/index.php?act=login&op=ver_new", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody);
                    ApiResult result1 = JSON.parseObject(result, ApiResult.class);
                    // Only state 1001 can lead to an update; 2002 is logged and any other state is
                    // ignored.
                    switch (result1.getState()) {
                        case 1001:// 请求成功
                            version = JSON.parseObject(result1.getResult(), VersionEntity.class);
                            if (version != null) {
                                UpdateVersion(version);
                            }
                            break;

                        case 2002:
                            LogUtil.i("no version" + result1.getResult());
                            break;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * 是否升级
     *
     */
    protected void UpdateVersion(VersionEntity version) {
        if (version != null) {
            // The comparison is strict, so an equal version does nothing. With no local config the
            // local value is -1, so any published version of 0 or more starts a download.
            if (version.getH5_version() > getH5Version()) {
                UpdateManager manager = new UpdateManager(context,
                        version.getH5_down_url(), version.getH5_version());
                // 检查软件更新
                manager.updateDownload();
            }
        }
    }

    /**
     * 获取缓存的版本
     *
     * @return
     */
    public static int getH5Version() {
        // -1 means no readable config: it is kept when the file text is empty or null.
        int h5_version = -1;
        String h5_info = FileIOUtils.readFile2String(FileUtils.getDiskFilesDir(LeJiaApplication.getInstance()) + "h5/native_config.json", "utf-8");
        if (!TextUtils.isEmpty(h5_info)) {
            // Reads the integer h5_version field; getIntValue yields 0 when the key is absent,
            // which still counts as a real version.
            h5_version = JSON.parseObject(h5_info).getIntValue("h5_version");
        }
        return h5_version;
    }
}
