/*
 * Bridges page scripts to native features: opening new web pages, picking and uploading an image,
 * sharing a link and starting an online chat. Calls that answer later store the script's callback
 * id in resultIdMap under a request code (1000 for images, 106 for sharing). onActivityResult, the
 * upload observer or the share listener then read that id back through getCode and fire the result
 * into the web view. Sharing goes through mHandler: share posts the JSON to it and openShare and
 * postShare run there. The share listener's outcomes return to the handler as message codes, which
 * forResult turns into SUCCESS, CANCELLED or ERROR.
 */
package cn.pelteno.common.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.pelteno.common.ConstantsFlavors;
import cn.pelteno.common.R;
import cn.pelteno.common.activity.WebActivity;
import cn.pelteno.common.entity.FileMeta;
import cn.pelteno.common.http.RetroFactory;
import cn.pelteno.common.http.entity.UploadFilesResponse;
import cn.pelteno.common.model.H5Model;
import cn.pelteno.common.utils.H5FileUtil;
import cn.pelteno.common.view.ProgressDialog;
import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.XNClickGoodsListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yongchun.library.view.ImageSelectorActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class JsBindingWidget extends JsInterface {
    /**
     * Created in the instance initializer at the bottom of the class, which runs before the
     * constructor body. Its no-argument constructor binds it to the looper of the thread that
     * builds this object.
     */
    private Handler mHandler;
    private static final int NOTIFY_ID = 100;
    /**
     * Holds the text ToastorByShort hands to the handler. Message 300 carries no payload, so the
     * handler shows whatever is stored here at the moment it runs.
     */
    private String toastorMessage = "";
    private int num = 0;
    /**
     * Upload address and page flag from the latest imgUpload call. They are read when the picked
     * image is uploaded, and the flag is echoed back to the page as h5Falg.
     */
    String mImgUploadUrl;
    int mFlag;
    private boolean isSelectImage;//用以判断onActivityREsult是否为选择图片结果


    UMShareAPI mShareAPI;

    public JsBindingWidget(Activity activity, WebView webView) {
        super(activity, webView);
        // Share platform keys are applied before the share SDK instance is fetched, and again
        // before results are forwarded in onActivityResult.
        PlatformConfig.setWeixin(ConstantsFlavors.weixinkey1[0], ConstantsFlavors.weixinkey1[1]);
        mShareAPI = UMShareAPI.get(mContext);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true when the request code belongs to this binding and false otherwise,
        // including code 66 when no image pick is pending.
        switch (requestCode) {
            // Codes 10103 and 10104 are passed straight to the share SDK after the platform keys
            // are set again.
            case 10103:
                PlatformConfig.setWeixin(ConstantsFlavors.weixinkey1[0], ConstantsFlavors.weixinkey1[1]);
                UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
                return true;
            case 10104:
                PlatformConfig.setWeixin(ConstantsFlavors.weixinkey1[0], ConstantsFlavors.weixinkey1[1]);
                UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
                return true;
            case 66:
                if (!isSelectImage) {
                    return false;
                }
                // Cleared before anything else, so a later result with code 66 is ignored unless
                // imgUpload runs again.
                isSelectImage = false;
                // -1 is Activity.RESULT_OK. Only the first path in outputList is uploaded; with no
                // upload address the pick is dropped and the page gets no callback.
                if (resultCode == -1) {
                    ArrayList<String> files = (ArrayList<String>) data.getSerializableExtra("outputList");
                    if (files != null && files.size() > 0) {
                        if (StringUtils.isEmpty(mImgUploadUrl)) {
                            return true;
                        }
                        uploadFile(files.get(0));
                    }
                }
                return true;
            case 106:
                // The result code itself must be 106. The extra code 1 maps to SUCCESS and any
                // other value to ERROR, sent to the callback id that share stored under 106.
                if (resultCode == 106) {
                    Bundle bundle2 = data.getExtras();
                    num = bundle2.getInt("code");
                    if (num == 1) {
                        String jsonShare = jsFireResult(getCode(106), "SUCCESS");
                        mWebView.loadUrl(jsonShare);
                    } else {
                        String jsonShare = jsFireResult(getCode(106), "ERROR");
                        mWebView.loadUrl(jsonShare);
                    }
                }
                return true;
            case 109:
                // Answers through the callback id stored under 1000, the same one imgUpload uses,
                // passing imgUrl, md5Value and h5Falg from the returned extras.
                if (resultCode == -1 && 109 == requestCode) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    Bundle bundle = data.getExtras();
                    String imgUrl = bundle.getString("imgUrl");
                    String md5Value = bundle.getString("md5Value");
                    int h5Falg = bundle.getInt("h5Falg");
                    map.put("imgUrl", imgUrl);
                    map.put("md5Value", md5Value);
                    map.put("h5Falg", h5Falg);
                    String json = jsFireResult(getCode(1000), "SUCCESS", map);
                    mWebView.loadUrl(json);
                }
                return true;
            default:
                return false;
        }
    }

    private void uploadFile(String path) {
        // The file is sent as a multipart part named file with a generic binary type. The request
        // runs on the io scheduler and the callbacks run on the main thread, where the dialog and
        // the web view are touched.
        final File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        ProgressDialog.showProgress();
        RetroFactory.getGuanjiaInstance()
                .uploadFiles(mImgUploadUrl, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadFilesResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull UploadFilesResponse response) {
                        // Only code "0" with at least one file counts as success: the first file's
                        // path and MD5 go back to the page, with mFlag, under the callback id
                        // stored for 1000. Any other code shows the server's description and sends
                        // no callback.
                        switch (response.getCode()) {
                            case "0":
                                if (response.getFilesList() != null && response.getFilesList().size() > 0
                                        && mWebView != null) {
                                    FileMeta fileMeta = response.getFilesList().get(0);
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("imgUrl", fileMeta.getFilePath());
                                    map.put("md5Value", fileMeta.getFileMd5());
                                    map.put("h5Falg", mFlag);
                                    String json = jsFireResult(getCode(1000), "SUCCESS", map);
                                    mWebView.loadUrl(json);
                                }
                                break;
                            default:
                                ToastUtils.showLong(response.getDesc());
                                break;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.showLong("网络错误，请稍后重试");
                        // The dialog is closed here as well as in onComplete, because a failed
                        // request ends in onError without reaching onComplete.
                        ProgressDialog.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        ProgressDialog.hideProgress();
                    }
                });
    }

    /**
     * 启动原生H5页面
     *
     * @param parameter
     * @param h5ModelJson 页面地址 形式为json H5Model
     */
    @JavascriptInterface
    public void startHWebViewNew(long parameter, final String h5ModelJson) {
        LogUtils.d("启动web页--->" + h5ModelJson);
        // A null value, an empty string or the literal text undefined ends the call with no
        // callback to the page.
        if (h5ModelJson == null || h5ModelJson.equals("") || h5ModelJson.equals("undefined")) {
            return;
        }
        // Parsed on the calling thread; the UI-thread runnable then reads every field from this
        // object.
        final JSONObject jsonObject = JSON.parseObject(h5ModelJson);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                H5Model model = new H5Model();
                String packetName = jsonObject.getString("packetName");
                String url = jsonObject.getString("url");
                // JSON without a url returns quietly, and the page gets no callback.
                if (url == null) {
                    return;
                }
                // Relative addresses are resolved against the package. For url "index.html" with
                // packetName "h5" the page gets H5FileUtil.getH5FullUrl("h5", "index.html"), while
                // any url beginning with http is used as given.
                if (!url.startsWith("http")) {
                    url = H5FileUtil.getH5FullUrl(packetName, url);
                }
                model.setWebUrl(url);
                model.setShowTitle(jsonObject.getString("title"));
                bundle.putParcelable("h5Model", model);
                // The header extra is set only when showHeader is present and is left out of the
                // bundle otherwise.
                if (jsonObject.getBoolean("showHeader") != null) {
                    bundle.putBoolean("cn.pelteno.common.activity.WebActivity.EXTRA_SHOW_HEADER", jsonObject.getBoolean("showHeader"));
                }
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtras(bundle);
                // getBooleanValue reads a missing openNewWeb as false, so by default SINGLE_TOP is
                // set and a WebActivity already on top is reused instead of stacking a new one.
                if (!jsonObject.getBooleanValue("openNewWeb")) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                mContext.startActivity(intent);
                // Success is reported right after startActivity, not when the new page loads or
                // closes.
                String json = jsFireResult(parameter, "SUCCESS");
                mWebView.loadUrl(json);
            }
        });

    }

    /**
     * 启动原生H5页面
     *
     * @param parameter
     * @param title     页面标题
     * @param webUrl    页面地址
     */
    @JavascriptInterface
    public void startHWebView(long parameter, final String title, final String webUrl) {
        LogUtils.d("启动web页--->" + webUrl);
        if (webUrl == null || webUrl.equals("") || webUrl.equals("undefined")) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                H5Model model = new H5Model();
                model.setWebUrl(webUrl);
                model.setShowTitle(title);
                bundle.putParcelable("h5Model", model);

                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtras(bundle);
                // SINGLE_TOP is set on every call here, unlike in startHWebViewNew, where the page
                // can opt out.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
                String json = jsFireResult(parameter, "SUCCESS");
                mWebView.loadUrl(json);
            }
        });
    }

    /**
     * @param parameter
     * @param json
     * @emobile
     * @Description js调用分享
     */
    @JavascriptInterface
    public void share(long parameter, String json) {
        // The callback id is stored even when json is empty or undefined; in that case nothing is
        // shared and no callback follows.
        resultIdMap.put(106, parameter);
        if (!"undefined".equals(json) && !TextUtils.isEmpty(json)) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            message.setData(bundle);
            // Message 3 makes the handler call openShare with this JSON on the handler's looper
            // thread.
            message.what = 3;
            mHandler.sendMessage(message);
        }

    }

    @JavascriptInterface
    public void imgUpload(long parameter, int num, String picUrl) {
        // Arms the code-66 branch in onActivityResult; the upload address and flag are kept for
        // the later upload.
        isSelectImage = true;
        resultIdMap.put(1000, parameter);
        mFlag = num;
        mImgUploadUrl = picUrl;
        // A flag of 101 sets isHideCARMER to true; any other value passes false.
        boolean isHideCARMER = mFlag == 101 ? true : false;
        ImageSelectorActivity.start(mActivity, 1, 2, true, false, true, isHideCARMER);
    }

    /**
     * @param parameter
     * @param json 咨询参数，json格式
     * @emobile
     * @Description 发起在线咨询
     */
    @JavascriptInterface
    public void startChat(long parameter, String json) {
        if (StringUtils.isEmpty(json)) {
            return;
        }

        ChatParamsBody _chatParamsBody = new ChatParamsBody();
        JSONObject jsonObject = JSON.parseObject(json);
        // The settingid value goes in as startChat's second argument. pageTitle and pageURLString
        // fill the chat body only when they are non-empty.
        String startPageTitle = jsonObject.getString("settingid");
        String pageTitle = jsonObject.getString("pageTitle");
        String URLString = jsonObject.getString("pageURLString");
        if (!StringUtils.isEmpty(pageTitle)) {
            _chatParamsBody.startPageTitle = pageTitle;//"发起咨询页面的title"
        }

        if (!StringUtils.isEmpty(URLString)) {
            _chatParamsBody.startPageUrl = URLString;//"发起咨询页面的url"
        }

        String goodsTitle = jsonObject.getString("goodsTitle");
        String imageURL = jsonObject.getString("goods_imageURL");
        String goodsPrice = jsonObject.getString("goodsPrice");
        String goodsURL = jsonObject.getString("goods_URL");

        // 向访客界面点击发送商品信息，文字消息
        if (!StringUtils.isEmpty(goodsTitle)) {
            // Goods fields are attached only when goodsTitle is present; the price, image and link
            // are copied even if they are empty.
            _chatParamsBody.itemparams.appgoodsinfo_type = 3;
            _chatParamsBody.itemparams.goods_name = goodsTitle;
            _chatParamsBody.itemparams.goods_price = goodsPrice;
            _chatParamsBody.itemparams.goods_image = imageURL;
            _chatParamsBody.itemparams.goods_url = goodsURL;
        }
        // clicktoshow_type is set for every chat, with or without goods.
        _chatParamsBody.itemparams.clicktoshow_type = 1;

        // Passes a listener before the chat starts. A goods click opens the link through
        // startHWebViewNew with callback id -1, no header and openNewWeb true, so each click opens
        // a new WebActivity. packetName only matters when the link does not begin with http.
        Ntalker.getExtendInstance().message().onClickShowGoods(new XNClickGoodsListener() {
            @Override
            public void onClickShowGoods(int clicktoshow_type, int appgoodsinfo_type, final String goods_id, final String goods_name, final String goods_image, final String goods_price, final String goodsUrl, String extend) {
                LogUtils.d("-------" + goodsUrl);
                startHWebViewNew(-1, "{\"url\":\"" + goodsUrl + "\",\"title\":\"商品详情\",\"showHeader\":false,\"openNewWeb\":true,\"packetName\":\"h5\"}");
            }
        });

        Ntalker.getBaseInstance().startChat(mActivity, startPageTitle, null, _chatParamsBody);


    }

    @JavascriptInterface
    public void msgNumber(long parameter, String num) {

    }

    /**
     * 打开分享链接
     *
     * @param Object
     */
    private void openShare(String Object) {
        // Reads title, content, imgUrl, link and shareType; getIntValue turns a missing shareType
        // into 0.
        JSONObject json = JSONObject.parseObject(Object);
        String title = json.getString("title");
        String contnet = json.getString("content");
        String imgUrl = json.getString("imgUrl");
        String link = json.getString("link");
        int shareType = json.getIntValue("shareType");
        SHARE_MEDIA share_media = null;
        // Values 0 to 4 pick a platform, and all of them except 2 first check that the client app
        // is installed, queuing a short toast if it is not. For example, shareType 3 without the
        // client shows the R.string.qq text and shares nothing. shareType 7 falls to default and
        // also shares nothing; in both cases the page gets no callback.
        switch (shareType) {
            case 0:
                if (isClientInstalled(SHARE_MEDIA.WEIXIN)) {
                    share_media = SHARE_MEDIA.WEIXIN;
                } else {
                    ToastorByShort(mContext.getResources().getString(R.string.wx));
                }
                break;
            case 1:
                if (isClientInstalled(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else {
                    ToastorByShort(mContext.getResources().getString(R.string.wx));
                }
                break;
            case 2:
                share_media = SHARE_MEDIA.SINA;
                break;
            case 3:
                if (isClientInstalled(SHARE_MEDIA.QQ)) {
                    share_media = SHARE_MEDIA.QQ;
                } else {
                    ToastorByShort(mContext.getResources().getString(R.string.qq));
                }
                break;
            case 4:
                if (isClientInstalled(SHARE_MEDIA.QZONE)) {
                    share_media = SHARE_MEDIA.QZONE;
                } else {
                    ToastorByShort(mContext.getResources().getString(R.string.qq));
                }
                break;

            default:
                break;
        }
        // 调用的原生分享
        if (share_media != null) {

            postShare(share_media, title, contnet, imgUrl, link);

        }
    }

    /**
     * 分享到平台
     */
    public void postShare(SHARE_MEDIA share_media, String title, String contnet, String imgUrl, String link) {
        // Builds a web link card with the title, the description and the image as thumbnail. The
        // cast below requires mContext to be an Activity.
        UMImage image = new UMImage(mContext, imgUrl);
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(contnet);
        new ShareAction((Activity) mContext).setPlatform(share_media)
                .setCallback(umShareListener).withMedia(web)
                .share();
    }

    /**
     * Turns the share SDK's outcome into handler messages: 200 for a result, 0 for an error and 1
     * for a cancel. onStart sends nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            mHandler.sendEmptyMessage(200);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            mHandler.sendEmptyMessage(0);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            mHandler.sendEmptyMessage(1);
        }

    };

    /**
     * For example, 200 fires SUCCESS, 1 fires CANCELLED, and 0 or any other value fires ERROR,
     * each to the callback id that share stored under 106.
     */
    private void forResult(int mResult) {
        if (200 == mResult) {
            String json = jsFireResult(getCode(106), "SUCCESS");
            mWebView.loadUrl(json);
        } else if (1 == mResult) {
            String json = jsFireResult(getCode(106), "CANCELLED");
            mWebView.loadUrl(json);
        } else {
            String json = jsFireResult(getCode(106), "ERROR");
            mWebView.loadUrl(json);
        }
    }

    private void ToastorByShort(String message) {
        toastorMessage = message;
        mHandler.sendEmptyMessage(300);
    }

    // 判断是否安装第三方应用
    Boolean isClientInstalled(SHARE_MEDIA platform) {
        // Asks the share SDK instance fetched in the constructor whether the platform's client is
        // installed on the device.
        return mShareAPI.isInstall(mActivity, platform);
    }

    {// 初始化handler
        // Message codes: 0, 1 and 200 report share outcomes, 300 shows the stored toast text, and
        // 3 opens a share from the bundled json. Any other code is ignored.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        forResult(0);
                        break;
                    case 1:
                        forResult(1);
                        break;
                    case 200:
                        forResult(200);
                        break;
                    case 300:
                        ToastUtils.showShort(toastorMessage);
                        break;
                    case 3:
                        Bundle data = msg.getData();
                        if (data != null) {
                            String json = data.getString("json");
                            openShare(json);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }
}
