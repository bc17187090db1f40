/*
 * Hosts an X5 WebView that shows H5 pages, loaded either from the network or from local files
 * under H5FileUtil's disk directory. onCreate binds the views, then initView installs the JS
 * interfaces and both clients, and only then does initData read the header flag and H5Model from
 * the extras, set cookies and load the URL. The page talks back through msgNotify: back presses,
 * H5 version updates and payment results from EventBus are delivered as javascript: URLs.
 * File-chooser callbacks are stored when the page asks for files and answered later in
 * onActivityResult.
 */
package cn.pelteno.common.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import cn.pelteno.common.R;
import cn.pelteno.common.container.MessageUtil;
import cn.pelteno.common.events.AlipayEvent;
import cn.pelteno.common.events.ClosePopupWebviewEvent;
import cn.pelteno.common.events.H5UpdatedEvent;
import cn.pelteno.common.events.WechatEvent;
import cn.pelteno.common.jsapi.JsInterface;
import cn.pelteno.common.model.H5Model;
import cn.pelteno.common.utils.H5FileUtil;
import cn.pelteno.common.utils.StatusBarUtils;
import cn.pelteno.common.view.HWebView;
import cn.pelteno.common.view.ProgressDialog;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseActivity {
    /**
     * This extra is read in initData and defaults to false. SchemeActivity sets it to true.
     */
    public static final String EXTRA_SHOW_HEADER = "cn.pelteno.common.activity.WebActivity.EXTRA_SHOW_HEADER";

    @Nullable
    @BindView(R.id.view_status_bar)
    View statusBarView;
    @Nullable
    @BindView(R.id.title_group)
    View titleGroupView;
    @Nullable
    @BindView(R.id.title_text)
    TextView titleTextView;
    @Nullable
    @BindView(R.id.wv_main_html)
    HWebView mWebView;
    @Nullable
    @BindView(R.id.close_view)
    View closeView;

    /**
     * The model is replaced on every initData, so after onNewIntent it describes the page that was
     * loaded last.
     */
    H5Model h5Model;

    /**
     * goBack checks whether this view is visible to decide between native and page-driven back
     * navigation.
     */
    @BindView(R.id.vg_error)
    View mErrorView;

    /**
     * Besides showing or hiding the header, the flag is also passed inverted to the network-error
     * page.
     */
    boolean mShowHeader;

    // 文件选择回调
    private ValueCallback<Uri> uploadMessage;
    // 文件选择回调（多选）
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * initView sets this to true, and it is cleared the first time page progress reaches 100, so
     * network images are unblocked only once.
     */
    boolean blockLoadingNetworkImage = false;

    /**
     * bindInterface fills this list, and each interface gets the first chance at every activity
     * result.
     */
    List<JsInterface> jsInterfaces = new ArrayList<>();


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The first interface that reports it handled the result stops all further processing,
        // including the file-chooser case below.
        for (JsInterface jsInterface : jsInterfaces) {
            if (jsInterface.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        switch (requestCode) {
            case 66:
                if (resultCode == RESULT_OK) {
                    if (uploadMessage != null || uploadMessageAboveL != null) {
                        // The chooser result is expected as a serializable list of path strings
                        // under "outputList".
                        ArrayList<String> choseSingleList = (ArrayList<String>) data.getSerializableExtra("outputList");
                        // A missing or empty selection is answered with null, so the page's file
                        // input is not left waiting.
                        if (choseSingleList == null || choseSingleList.size() == 0) {
                            cancelFileChooser();
                            return;
                        }
                        // With a single choice, both the single-Uri callback and the array
                        // callback receive that one path.
                        if (choseSingleList.size() == 1) {
                            if (uploadMessage != null) {
                                uploadMessage.onReceiveValue(Uri.parse(choseSingleList.get(0)));
                                uploadMessage = null;
                            }
                            if (uploadMessageAboveL != null) {
                                uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.parse(choseSingleList.get(0))});
                                uploadMessageAboveL = null;
                            }
                        }
                        // With several choices, the legacy callback can take only the first path,
                        // while the array callback gets every path. For example, 3 paths become a
                        // Uri[3].
                        if (choseSingleList.size() > 1) {
                            if (uploadMessage != null) {
                                uploadMessage.onReceiveValue(Uri.parse(choseSingleList.get(0)));
                                uploadMessage = null;
                            }
                            List<Uri> uriList = new ArrayList<>();
                            for (String temp : choseSingleList) {
                                uriList.add(Uri.parse(temp));
                            }
                            Uri[] arr = new Uri[choseSingleList.size()];
                            uriList.toArray(arr);
                            if (uploadMessageAboveL != null) {
                                uploadMessageAboveL.onReceiveValue(arr);
                                uploadMessageAboveL = null;
                            }
                        }
                    }
                } else {
                    // Any result other than RESULT_OK cancels the pending chooser.
                    cancelFileChooser();
                }
                break;
        }
    }

    /** Answers the pending file-chooser callbacks with null, which ends the page's request. */
    private void cancelFileChooser() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Views must be bound before initView, because initView works with mWebView directly.
        ButterKnife.bind(this);

        initView();
        // initView runs before initData so that the clients and JS interfaces are in place before
        // the first loadUrl.
        Intent intent = getIntent();
        initData(intent);

    }

    private void initData(Intent intent) {
        Bundle bundle = intent.getExtras();
        // If there are no extras there is nothing to load, so the activity closes.
        if (bundle == null) {
            this.finish();
            return;
        }
        mShowHeader = bundle.getBoolean(EXTRA_SHOW_HEADER, false);

        // When the header is shown, StatusBarUtils styles the status bar. Otherwise the status bar
        // is made fully transparent and the page draws underneath it.
        if (mShowHeader) {
            statusBarView.setVisibility(View.VISIBLE);
            titleGroupView.setVisibility(View.VISIBLE);
            StatusBarUtils.bind(this);
        } else {
            statusBarView.setVisibility(View.GONE);
            titleGroupView.setVisibility(View.GONE);
            BarUtils.setStatusBarAlpha(this, 0);
        }

        h5Model = bundle.getParcelable("h5Model");
        // Without a model the activity closes, even though the header visibility has already been
        // applied.
        if (h5Model == null) {
            this.finish();
            return;
        }

        String showTitle = h5Model.getShowTitle();

        titleTextView.setText(showTitle);

        // Cookies are always set against this fixed URL, whatever page is loaded next, and before
        // that page loads.
        setCookie("http://m.mall.example/", h5Model.getCookie());

        String webUrl = h5Model.getWebUrl();

        // An empty or null web URL falls back to the fixed portal address.
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = "http://www.portal.example";
        }
        loadUrl(webUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reusing initData means a new intent reapplies the header, resets the cookies and loads
        // its URL in the same web view.
        initData(intent);

    }

    private void initView() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        blockLoadingNetworkImage = true;
        // Fills jsInterfaces with the interfaces that are bound to the page.
        mWebView.bindInterface(this, jsInterfaces);

        mWebView.setWebViewClient(new HWebViewClient());
        mWebView.setWebChromeClient(new HWebViewChromeClient());
        MessageUtil.bind(mWebView);


    }

    /**
     * Writes each back/forward entry to the log as originalUrl||title||url, oldest first.
     */
    public void logHistory() {
        WebBackForwardList historyList = mWebView
                .copyBackForwardList();
        WebHistoryItem item;
        for (int i = 0; i < historyList.getSize(); i++) {
            item = historyList.getItemAtIndex(i);
            LogUtils.d(item.getOriginalUrl() + "||" + item.getTitle() + "||" + item.getUrl());
        }
    }

    /**
     * Steps back through the web view's history, and closes the activity once there is nothing
     * left to go back to.
     */
    public void nativeGoBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            this.finish();
        }
    }

    public void h5GoBack() {

        // Calls the page's msgNotify with action 'back', so the page itself decides how to
        // navigate.
        mWebView.loadUrl("javascript:msgNotify('Android','back','')");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearCache(true) also removes disk-cached files. The progress dialog is hidden in case a
        // load was still in progress when the activity was destroyed.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.destroy();
        ProgressDialog.hideProgress();
    }

    void setCookie(String url, String cookieStr) {
        // A null or empty cookie string leaves the existing cookies untouched.
        if (!TextUtils.isEmpty(cookieStr) && cookieStr.length() > 0) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            // Every stored cookie is removed before the new ones are written, so cookies from an
            // earlier intent do not survive.
            cookieManager.removeAllCookie();
            cookieManager.setAcceptCookie(true);

            // Each ';'-separated piece is set on its own. For example, "a=1; b=2" sets "a=1" and "
            // b=2", with the leading space kept.
            String[] cookies = cookieStr.split(";");
            for (String item : cookies) {
                cookieManager.setCookie(url, item.toString());
            }
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * webview加载url
     *
     * @param url
     */
    public void loadUrl(String url) {
        // Relative and "h5" paths are resolved to local file URLs first. If the web view is not
        // bound, the call only logs.
        final String fullUrl = getFullUrl(url);
        LogUtils.d("loadUrl-----" + url);
        LogUtils.d("loadFullUrl-----" + fullUrl);
        if (this.mWebView != null) {
            this.mWebView.loadUrl(fullUrl);

        }
    }

    private String getFullUrl(String url) {
        if (url.startsWith("../")) {
            url = url.replaceFirst("../", "file://" + H5FileUtil.getDiskFilesDir() + "h5/views/");
        }
        if (url.startsWith("./")) {
            url = url.replaceFirst("./", "file://" + H5FileUtil.getDiskFilesDir() + "h5/views/");
        }
        if (url.startsWith("/")) {
            url = url.replaceFirst("/", "file://" + H5FileUtil.getDiskFilesDir());
        }
        if (url.startsWith("h5")) {
            url = "file://" + H5FileUtil.getDiskFilesDir() + url;
        }
        return url;

    }

    // 转义后放入 javascript 单引号字符串
    private static String escapeJs(String value) {
        // A null value comes back as null, and string concatenation then puts the text null into
        // the script.
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first, so the backslashes added by later replacements are not
        // doubled. '%' becomes "%25" so that a literal percent sign survives the URL decoding of
        // the javascript: link; for example, "100%" reaches the page as "100%".
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
                .replace("%", "%25");
    }

    @Optional
    @OnClick(R.id.back_view)
    public void onBackClicked() {
        this.goBack();
    }

    @OnClick(R.id.close_view)
    @Optional
    public void onCloseClicked() {
        this.finish();
    }

    // 刷新
    @OnClick(R.id.tv_refresh)
    public void onRefreshClick() {
        if (this.mWebView != null) {
            this.mWebView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * While the error page is showing, back always uses native history. Otherwise local and
     * matching H5 pages handle back themselves through msgNotify.
     */
    private void goBack() {
        if (mErrorView.getVisibility() == View.VISIBLE) {
            nativeGoBack();
        } else {
            if (shouldIUseH5GoBack()) {
                h5GoBack();
            } else {
                nativeGoBack();
            }
        }
    }

    class HWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Alipay scheme links are opened by an external app. startActivity throws when no app
            // can handle the link, and the catch then offers a dialog that opens the Alipay
            // download page.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    Intent intent = new Intent(
                            "android.intent.action.VIEW", Uri.parse(url));
                    WebActivity.this.startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(WebActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    WebActivity.this.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消",
                            (DialogInterface.OnClickListener) null).show();
                }
            } else {

                // This asks the Alipay SDK whether it will take over the URL as an H5 payment. If
                // it does, the callback later receives the payment result.
                PayTask payTask = new PayTask(WebActivity.this);
                boolean intercepted = payTask.payInterceptorWithUrl(url, false, new H5PayCallback() {
                    @Override
                    public void onPayResult(H5PayResultModel result) {
                        // The result is wrapped as
                        // {"type":"alipay","data":{"resultCode","returnUrl"}} and posted as an
                        // AlipayEvent. onEventMainThread(AlipayEvent) then passes it to the page
                        // as a payNotification.
                        JSONObject data = new JSONObject();
                        data.put("resultCode", result.getResultCode());
                        data.put("returnUrl", result.getReturnUrl());

                        JSONObject msgData = new JSONObject();
                        msgData.put("type", "alipay");
                        msgData.put("data", data);
                        EventBus.getDefault().post(
                                new AlipayEvent(msgData.toJSONString())
                        );
                    }
                });
                // Returning true keeps the web view from loading a URL that the SDK has
                // intercepted.
                if (intercepted) {

                    LogUtils.d("alipays------" + url);
                    ProgressDialog.hideProgress();

                    return true;
                } else if (!url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith("file:")) {
                    // ACTION_DIAL only opens the dialer with the number filled in. Every other
                    // non-web scheme is swallowed, and the web view never tries to load it.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                    return true;
                } else {
                    // Returning false lets the web view load http, https and file URLs itself.
                    return false;

                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The error view is hidden at the start of every page load, so a reload after a
            // failure brings the web view back.
            ProgressDialog.showProgress();
            mErrorView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            ProgressDialog.hideProgress();

            // 当不加载网络图时，提前加载
            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }

        }

        /**
         * description: 在web访问http/https连接时 出现错误时回调
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {

            // The failed load is stopped and replaced with the local network-error page.
            view.stopLoading();

            // Skipping failures of the error page itself keeps the handler from reloading it again
            // and again.
            if (failingUrl.contains("net-error.html")) {
                return;
            }


            // Posting the load runs it after this callback has returned, not inside it.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The inverse of mShowHeader is sent to the page. For example, when the native
                    // header is shown, the page receives showHeader=false.
                    String dir = H5FileUtil.getH5FullUrlWithoutRootDir(H5FileUtil.getMainH5info(), "/views/net-error.html?showHeader=" + !mShowHeader);

                    loadUrl(dir);
                }
            });


        }


        /**
         * 重写方法实现处理 HTTP 认证请求
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              com.tencent.smtt.export.external.interfaces.HttpAuthHandler handler,
                                              String host, String realm) {
            // 使用已保存的用户名和密码进行认证
            handler.useHttpAuthUsernamePassword();
        }

        /*
         * 证书出错时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view,
                                       com.tencent.smtt.export.external.interfaces.SslErrorHandler handler,
                                       com.tencent.smtt.export.external.interfaces.SslError e) {
            handler.cancel();
        }
    }


    class HWebViewChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An empty title is ignored, so the title from the H5Model stays in place.
            if (!StringUtils.isEmpty(title)) {
                titleTextView.setText(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {

            super.onProgressChanged(view, progress);

            // At full progress the spinner is hidden, and network images are unblocked once,
            // guarded by blockLoadingNetworkImage.
            if (progress >= 100) {
                ProgressDialog.hideProgress();
                // 当不加载网络图时，提前加载
                if (blockLoadingNetworkImage) {
                    mWebView.getSettings().setBlockNetworkImage(false);
                    blockLoadingNetworkImage = false;
                }
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is kept until onActivityResult or cancelFileChooser answers it.
            uploadMessageAboveL = filePathCallback;

            String maxImgLength = SPUtils.getInstance("STORAGE_SP_NAME").getString("maxImgLength");
            LogUtils.d("maxImgLength-----------" + maxImgLength);

            // The limit defaults to 1 when the stored value is missing or empty.
            int maxImgLengthInt = 1;
            if (!StringUtils.isEmpty(maxImgLength)) {
                maxImgLengthInt = Integer.parseInt(maxImgLength);
            }

            // 单选模式为 2，多选模式为 1
            if (maxImgLengthInt == 1) {
                ImageSelectorActivity.start(WebActivity.this, 1, 2, true, false, false, false);
            } else {
                ImageSelectorActivity.start(WebActivity.this, maxImgLengthInt, 1, true, false, false, false);
            }

            // Returning true tells the web view that this activity will answer the callback.
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // The older single-Uri path always opens the selector for one image.
            uploadMessage = valueCallback;
            ImageSelectorActivity.start(WebActivity.this, 1, 2, true, false, false, false);

        }
    }

    /**
     * A null URL means native back. Local file pages, and URLs containing either host string, use
     * page-driven back.
     */
    private boolean shouldIUseH5GoBack() {
        String url = mWebView.getUrl();
        LogUtils.d("------------" + url);
        if (url == null) {
            return false;
        }

        if (url.startsWith("file://")) {
            return true;
        }

        if (url.contains("xh5.example")) {
            return true;
        }
        if (url.contains("txh5.example")) {
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subscriptions are active only between onStart and onStop, so events posted while the
        // activity is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5UpdateEvent(H5UpdatedEvent event) {
        LogUtils.d("-----h5已经更新，让网页刷新");
        // An empty version is ignored. Any other version is escaped and sent to the page as
        // updateVersion.
        if (!TextUtils.isEmpty(event.h5Version)) {
            mWebView.loadUrl("javascript:msgNotify('Android','updateVersion','" + escapeJs(event.h5Version) + "')");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClosePopupWebviewEvent event) {
        // Any ClosePopupWebviewEvent closes this activity, whatever page it is showing.
        this.finish();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlipayEvent event) {
        LogUtils.d("支付宝回调--------------" + event.msg);

        if (this.mWebView != null) {
            // The Alipay message is passed to the page with action payNotification, the same
            // action that is used for WeChat results.
            this.mWebView.loadUrl("javascript:msgNotify('Android','payNotification','" + escapeJs(event.msg) + "')");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WechatEvent event) {
        LogUtils.d("微信回调--------------" + event.msg);

        if (this.mWebView != null) {
            // WeChat results reach the page in the same payNotification shape, escaped the same
            // way.
            this.mWebView.loadUrl("javascript:msgNotify('Android','payNotification','" + escapeJs(event.msg) + "')");
        }

    }


}
