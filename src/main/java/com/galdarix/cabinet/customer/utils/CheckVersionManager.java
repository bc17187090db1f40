/*
 * Fetches the latest version record from a server, decides whether to prompt, and shows an update
 * dialog whose button passes the download URL to DownloadService. checkVersion stores the parsed
 * record in mVersion. showDialog, the button handlers, startDownload, stopDownload and
 * isServiceRunning all read mVersion or mContext from the one shared instance, so each call sees
 * whatever the last check or call left there. A forced update prompts on every check. A normal
 * update prompts only when the server's version string differs from the one saved under
 * SP_NEW_VERSION.
 */
package com.galdarix.cabinet.customer.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.qujian.utils.SPUtil;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.download.DownloadService;
import com.galdarix.cabinet.customer.entity.Version;
import com.galdarix.cabinet.customer.view.CustomDialog;
import com.galdarix.common.util.AppToast;
import com.galdarix.common.util.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
* Description:版本检查与下载管理类
*/
public class CheckVersionManager {

    /**
     * Single instance returned by getInstance, created on its first call.
     */
    private static CheckVersionManager sCheckVersionManager;
    /**
     * 最新版本
     */
    private Version mVersion = null;
    /**
     * Replaced by each checkVersion and showDialog call. startDownload, stopDownload and
     * isServiceRunning use whichever context was stored last, so one of those two methods must run
     * before stopDownload.
     */
    private Context mContext;
    private SPUtil mSPUtil;

    private CheckVersionManager() {

    }

    public static CheckVersionManager getInstance() {
        if (sCheckVersionManager == null) {
            sCheckVersionManager = new CheckVersionManager();
        }
        return sCheckVersionManager;
    }

    /**
     * 服务器获取apk最新信息
     */
    public void checkVersion(final Context context) {
        mContext = context;
        mSPUtil = new SPUtil(mContext);
        // The GET carries the client and appVersion parameters. The response arrives later in the
        // handler, so mVersion is not yet updated when checkVersion returns.
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("client","android");
        params.put("appVersion", Utils.getVersionNumber(context));
        client.get("http://console.appvendor.example/api/appHome/appUpdate", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {

                try {
                    // A success callback with any status other than 200 leaves mVersion unchanged.
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        String json = new String(responseBody);
                        Version version = gson.fromJson(json, Version.class);
                        // Stored before the success flag is checked. A record with success false
                        // is cleared in the else branch, so showDialog sees null either way.
                        mVersion = version;
                        if (version.getSuccess()) {
                            //获取远端最新版的版本号
                            String newVersion = version.getData()
                                    .getNewVersion();
                            // A forced update shows the dialog on every check. It still saves the
                            // version, so the normal branch compares against it later.
                            if (version.getData().getIsForceUpdate()) {//是否强制更新
                                mSPUtil.save("SP_NEW_VERSION", newVersion);
                                showDialog(mContext);
                            } else {
                                // With the empty default, the first non-forced version ever seen
                                // always differs and prompts. Example: saved "2.1" and server
                                // "2.1" gives no dialog; server "2.2" shows the dialog and saves
                                // "2.2", so the next check returning "2.2" stays quiet.
                                String oldVersion = mSPUtil.getString("SP_NEW_VERSION","");
                                if (!oldVersion.equals(newVersion)) {
                                    showDialog(mContext);
                                    mSPUtil.save("SP_NEW_VERSION", newVersion);
                                }
                            }

                        } else {//获取数据失败，清空版本信息
                            mVersion = null;
                        }
                    }
                } catch (final Exception e) {
                    // A parse error or a missing data object lands here. The record is cleared and
                    // the error logged, so showDialog then reports that the app is up to date.
                    mVersion = null;
                    Log.e("CheckVersionManager", "parse version info failed", e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // A network or HTTP failure clears the record instead of keeping an older one.
                mVersion = null;
            }

        });
    }

    /**
     * Also callable directly. With no record, or one whose success is false, it only shows a
     * toast.
     */
    public void showDialog(Context context) {
        mContext = context;
        if(mVersion == null || !mVersion.getSuccess()){
            AppToast.showShortText(mContext,"当前已是最新版本");
            return;
        }
        // If DownloadService is already running, only a toast is shown and no second download
        // starts from here.
        boolean isServiceRunning = isServiceRunning(DownloadService.class.getName());
        if(isServiceRunning){
            AppToast.showShortText(mContext, "正在更新ing");
        }else{
            final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            builder.setMessage(mVersion.getData().getDescription());
            builder.setTitle("发现新版本");
            // A forced update gets a single neutral button and no way to decline. A normal update
            // gets an update button and a button that only dismisses.
            if (mVersion.getData().getIsForceUpdate()) {
                builder.setNeutralButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // mVersion is read at click time, not when the dialog was built, so a
                        // check that finishes in between changes which URL is downloaded.
                        startDownload(mVersion.getData().getDownloadUrl());
                        dialog.dismiss();
                        // DialogHelper here is the class imported from the common library, which
                        // shadows the same-named class in this package.
                        DialogHelper.showDialogForUpdating(mContext);
                    }
                });
            } else {
                builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        startDownload(mVersion.getData().getDownloadUrl());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
            }
            CustomDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * 开启服务下载apk
     */
    private void startDownload(String apkUrl) {
        AppToast.showShortText(mContext,"开始下载");
        Intent intent = new Intent(mContext, DownloadService.class);
        // The URL is handed to the service under the "url" extra.
        intent.putExtra("url", apkUrl);
        mContext.startService(intent);
    }

    /**
     * 结束服务
     */
    public void stopDownload() {
        Intent intent = new Intent(mContext, DownloadService.class);
        mContext.stopService(intent);
    }

    /**
     * 判断服务是否已开启
     */
    private boolean isServiceRunning(String serviceName) {
        ActivityManager am= (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isRunning = false;
        // Only up to 30 running services are examined, and an empty list returns false at once.
        List<ActivityManager.RunningServiceInfo> list=am.getRunningServices(30);
        if (list.size() > 0 ) {
            for (int i = 0; i < list.size(); i++) {
                // Compares full class names, so the caller passes DownloadService.class.getName().
                if (list.get(i).service.getClassName().equals(serviceName) == true) {
                    isRunning = true;
                    break;
                }
            }
        }else{
            return false;
        }
        return isRunning;
    }

}
