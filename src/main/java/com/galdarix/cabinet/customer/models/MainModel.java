/*
 * Runs start-up work for the main screen: version checks, loading the shop's home menu URLs into
 * the application, and fetching splash-ad and new-user-coupon image URLs that are saved in SPUtil
 * once their images load. Results reach the caller as numbered Handler messages or as saved
 * preferences, and most failures clear the stored value instead of reporting. getWebViewUrl and
 * checkInsideBase turn relative menu paths into file URLs under the app's disk files directory and
 * reject any that resolve outside it. destory has an effect only after checkHasNewVersion has run,
 * since that is the only place mCheckVersionManager is set.
 */
package com.galdarix.cabinet.customer.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.entity.ApiResult;
import com.galdarix.cabinet.customer.entity.HomeMenu;
import com.galdarix.cabinet.customer.entity.MenuInfo;
import com.galdarix.cabinet.customer.entity.NewUserCoupon;
import com.galdarix.cabinet.customer.utils.CheckUpdateManager;
import com.galdarix.cabinet.customer.utils.CheckVersionManager;
import com.galdarix.cabinet.customer.utils.FileUtils;
import com.galdarix.cabinet.customer.utils.GsonUtils;
import com.galdarix.cabinet.customer.utils.ImageLoaderUtils;
import com.galdarix.cabinet.customer.utils.JsonUtil;
import com.galdarix.cabinet.customer.utils.SPUtil;
import com.galdarix.common.util.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.apache.http.Header;

import java.io.File;
import java.io.IOException;

public class MainModel {

    private Context mContext;
    private Handler mHandler;
    private CheckVersionManager mCheckVersionManager = null;// 检查更新管理器

    private SPUtil spUtil;

    public MainModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        spUtil = new SPUtil(context);
    }

    /**
     * 检测更新
     */
    public void checkVersion() {
        // A new CheckUpdateManager is created per call; unlike checkHasNewVersion, nothing is kept
        // for destory to stop.
        CheckUpdateManager checkUpdateManager = new CheckUpdateManager(mContext);
        checkUpdateManager.checkVersion();
    }

    public void checkHasNewVersion() {
        // 检测是否需要更新
        mCheckVersionManager = CheckVersionManager.getInstance();
        mCheckVersionManager.checkVersion(mContext);
    }

    /**
     * Stops any download started through checkHasNewVersion; before that call the field is null
     * and this does nothing.
     */
    public void destory() {
        if (mCheckVersionManager != null) {
            mCheckVersionManager.stopDownload();
        }
    }

    public void getHomeMenu() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://api.homeshop.example/v4/index.php?act=index&op=homemenu", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The status code is not checked; any body that reaches onSuccess is parsed.
                String json = new String(bytes);
                ApiResult entity;
                try {
                    entity = JSON.parseObject(json, ApiResult.class);
                    // Only state 1001 fills the menu; any other state stores null and sends no
                    // message.
                    if (entity.getState() == 1001) {
                        HomeMenu info = JSON.parseObject(entity.getResult(), HomeMenu.class);
                        MenuInfo menuInfo = new MenuInfo();
                        // A missing menu entry makes its getter chain throw, which lands in the
                        // catch below, so a partial menu is never saved.
                        menuInfo.setClassifyUrl(getWebViewUrl(info.getClassify().getUrl(), mContext));
                        menuInfo.setCartUrl(getWebViewUrl(info.getCart().getUrl(), mContext));
                        menuInfo.setNewsListUrl(getWebViewUrl(info.getNewslist().getUrl(), mContext));
                        menuInfo.setOrderListUrl(getWebViewUrl(info.getOrderlist().getUrl(), mContext));
                        menuInfo.setSearchResultUrl(getWebViewUrl(info.getSearchresult().getUrl(), mContext));
                        LeJiaApplication.getInstance().saveMenuInfo(menuInfo);
                        mHandler.sendEmptyMessage(5033);
                    } else {
                        LeJiaApplication.getInstance().saveMenuInfo(null);
                    }
                } catch (Exception e) {
                    // Parse errors and rejected paths both store null without sending a message;
                    // only a request failure sends 5034.
                    LeJiaApplication.getInstance().saveMenuInfo(null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LeJiaApplication.getInstance().saveMenuInfo(null);
                mHandler.sendEmptyMessage(5034);
            }
        });
    }

    private String getWebViewUrl(String tempUrl, Context context) {
        String url;
        if (!tempUrl.contains("http://") && !tempUrl.contains("https://")) {
            String base = "" + FileUtils.getDiskFilesDir(context);
            // Throws IllegalArgumentException if the joined path leaves the files directory; in
            // getHomeMenu that exception is caught and the menu is stored as null.
            checkInsideBase(base, base + tempUrl);
            url = "file://" + base + tempUrl;
        } else {
            url = tempUrl;
        }
        return url;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     */
    private void checkInsideBase(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            // The trailing separator keeps a sibling such as "/data/files2" from passing as inside
            // "/data/files".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            // Example: base "/data/files" and path "/data/files/../x" resolve to "/data/x", which
            // neither equals the base nor starts with "/data/files/", so this throws.
            if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
                throw new IllegalArgumentException("Path outside of files directory: " + path);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid path: " + path, e);
        }
    }

    public void getAdvertiseDate() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get("http://api.homeshop.example/v4/index.php?act=index&op=get_advinfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // A non-200 status changes nothing; the saved splash value stays as it was.
                if (200 == statusCode) {
                    final String json = new String(body);
                    switch (JsonUtil.getStateFromShopServer(json)) {
                        case 1001:
                            // State 1001 passes only the result part of the reply on as message
                            // 1002.
                            mHandler.obtainMessage(1002, JsonUtil.getResultFromJson(json)).sendToTarget();
                            break;
                        case 1002:
                        case 2001:
                        case 2002:
                            // States 1002, 2001 and 2002 clear the saved splash URL; any other
                            // state leaves it unchanged.
                            spUtil.save("SP_SPLASH_CATCH", "");
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                spUtil.save("SP_SPLASH_CATCH", "");
            }
        });
    }

    /**
     * Loads the image first and saves its URL only once it has loaded, so a stored URL always had
     * a successful load behind it; type 0 is the splash ad and type 1 the coupon image.
     */
    public void downLoader(final int type, String urlImage) {
        final String imgUrl = urlImage;
        ImageLoader.getInstance().loadImage(imgUrl, ImageLoaderUtils.getDefaultOptions3(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // Only the splash entry is cleared on failure; a failed coupon image keeps
                // whatever URL was saved before.
                switch (type) {
                    case 0:
                        spUtil.save("SP_SPLASH_CATCH", "");
                        break;
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                switch (type){
                    case 0:
                        spUtil.save("SP_SPLASH_CATCH", imgUrl);
                        break;
                    case 1:
                        spUtil.save("SP_NEW_COUPON_URL",imgUrl);
                        break;
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    public void getNewUserCoupon() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("client","android");
        // The app's version number is sent so the config reply can depend on it.
        params.put("appVersion", Utils.getVersionNumber(mContext));
        client.get("http://console.homeshop.example/api/appHome/appConfig", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    if (200 == statusCode) {
                        String json = new String(body);
                        NewUserCoupon newUserCoupon = GsonUtils.fromJson(json,NewUserCoupon.class);
                        // An unsuccessful reply leaves the saved coupon URL unchanged; only a
                        // disabled image control clears it.
                        if(newUserCoupon.isSuccess()){
                            // When the image is enabled, its URL is saved later by downLoader once
                            // the image loads, not here.
                            if(newUserCoupon.getData().isCouponPackageImageControl()){
                                downLoader(1,newUserCoupon.getData().getCouponPackageImageUrl());
                            }else{
                                spUtil.save("SP_NEW_COUPON_URL","");
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            }
        });
    }
}
