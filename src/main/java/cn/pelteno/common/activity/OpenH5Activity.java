/*
 * Hosts one full-screen web page and connects it to native events. The page's address and cookie
 * come from an H5Model parcel in the launching intent. Native events reach the page as javascript:
 * URLs that call msgNotify with a type tag: push messages, scan and pay broadcasts, H5 update
 * events and the back key all go this way. The JsInterface list carries calls from the page to
 * native code and gets first claim on activity results. The launch intent waits until the first
 * page finishes loading, while later intents are handled at once.
 */
package cn.pelteno.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelteno.common.R;
import cn.pelteno.common.container.MessageUtil;
import cn.pelteno.common.events.H5UpdatedEvent;
import cn.pelteno.common.jpush.SendJpushFactory;
import cn.pelteno.common.jsapi.JsInterface;
import cn.pelteno.common.model.H5Model;
import cn.pelteno.common.qujian.activity.UserRecordActivity;
import cn.pelteno.common.utils.H5FileUtil;
import cn.pelteno.common.utils.NetworkReceiver;
import cn.pelteno.common.view.HWebView;
import cn.pelteno.common.view.ProgressDialog;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenH5Activity extends BaseActivity {
    @Nullable
    @BindView(R.id.wv_main_html)
    HWebView mWebView;
    @Nullable
    @BindView(R.id.title_view)
    LinearLayout titleView;
    @BindView(R.id.vg_error)
    View mErrorView;

    /**
     * Registered in registerNetWorkReceiver and unregistered in onDestroy; it reports connectivity
     * changes to handler.
     */
    private NetworkReceiver networkReceiver;
    /**
     * Empty until a login page finishes loading; the push registration ID is fetched and sent as
     * alias only while this is still empty.
     */
    private String jpushID = "";
    H5Model h5Model;
    private String webViewUrl;
    /**
     * Set in initWebView so that onProgressChanged turns off network image blocking only once, on
     * the first load that reaches 100.
     */
    boolean blockLoadingNetworkImage = false;
    private NotificationBroadcastReceiver mBroadcastReceiver;
    /**
     * The launching intent, held until onPageFinished so its message reaches a loaded page;
     * cleared after that first use.
     */
    private Intent pendingNotificationIntent;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Umeng has already seen the result; each bound interface is then asked in list order, and
        // the first one that returns true consumes it so later ones are not asked.
        for (JsInterface anInterface : jsInterfaces) {
            if (anInterface.onActivityResult(requestCode, resultCode, data))
                break;
        }
    }

    /**
     * Filled through mWebView.bindInterface in initWebView and read by onActivityResult.
     */
    List<JsInterface> jsInterfaces = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openh5);
        // The main group stays invisible while views are bound and the first page starts loading,
        // and is shown again once initData returns.
        findViewById(R.id.group_main).setVisibility(View.INVISIBLE);
        BarUtils.setStatusBarAlpha(this, 0);
        ButterKnife.bind(this);
        BarUtils.setStatusBarLightMode(this, true);
        titleView.setVisibility(View.GONE);
        initData();
        findViewById(R.id.group_main).setVisibility(View.VISIBLE);
        Beta.checkUpgrade(false, false);

    }

    private void initData() {
        registerNetWorkReceiver(handler);
        // Only on API levels below KitKat are JavaScript, database and DOM storage switched on
        // here, with the database path under the app's data directory, e.g.
        // /data/data/<package>/databases/.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            String dir = mWebView.getContext().getPackageName() + "/databases/";
            mWebView.getSettings().setDatabasePath("/data/data/" + dir);
        }
        //界面唤起
        pendingNotificationIntent = getIntent();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            h5Model = extras.getParcelable("h5Model");
            if (h5Model != null) {
                webViewUrl = h5Model.getWebUrl();
                setCookie("http://m.shop.example/", h5Model.getCookie());
            } else {
                // finish() only schedules the close and execution continues, so initWebView still
                // runs with webViewUrl null and loads the fallback address, and the receivers
                // below are still registered.
                finish();
            }
        } else {
            finish();
        }
        // Pages under the shop path keep the title bar hidden; onCreate has already hidden it.
        if (!TextUtils.isEmpty(webViewUrl) && webViewUrl.contains("http://m.shop.example/www/index.html#/shop/")) {
            titleView.setVisibility(View.GONE);
        }
        initWebView();

        // Local broadcasts for the notification, scan, pay and hide actions go to
        // NotificationBroadcastReceiver until onDestroy unregisters it.
        mBroadcastReceiver = new NotificationBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.notification.intent.action.msg");
        intentFilter.addAction("com.scan.intent.action.msg");
        intentFilter.addAction("com.pay.intent.action.msg");
        intentFilter.addAction("com.hide.intent.action.msg");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,
                intentFilter);
    }


    /**
     * for receive customer msg from jpush server
     */
    private void processNotificationIntent(Intent intent) {
        // Only intents with the notification action and a non-empty message are forwarded;
        // anything else, including a null intent, is ignored.
        if (intent != null && "com.notification.intent.action.msg".equals(intent.getAction())) {
            String message = intent.getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                mWebView.loadUrl("javascript:msgNotify('Android','jpush','" + escapeJs(message) + "')");
            }
        }
    }

    // keeps the text inside a single-quoted JS string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again. Quotes and line breaks, including the two Unicode separators, would
        // otherwise end the string. % becomes %25 because the text travels in a javascript: URL
        // whose percent sequences are decoded. Example: it's 50% becomes it\'s 50%25.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
                .replace("%", "%25");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered while the activity already exists are handled at once, unlike the
        // launch intent held in pendingNotificationIntent.
        processNotificationIntent(intent);
    }

    private void initWebView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置屏幕方向
        mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        blockLoadingNetworkImage = true;
        // The bridge objects are bound into jsInterfaces before the first load so the page can
        // reach them.
        mWebView.bindInterface(this, jsInterfaces);
        mWebView.setWebViewClient(new HWebViewClient());
        mWebView.setWebChromeClient(new HWebViewChromeClient());
        MessageUtil.bind(mWebView);
        // With no URL from the model, a fixed vendor address is loaded instead.
        mWebView.loadUrl(TextUtils.isEmpty(webViewUrl) ? "http://www.vendor.example" : webViewUrl);

    }

    public void loadUrl(String url) {
        String getUrl = getFullUrl(url);
        LogUtils.d("loadUrl-----" + url);
        LogUtils.d("loadFullUrl-----" + getUrl);
        if (mWebView != null) {
            mWebView.loadUrl(getUrl);
        }
    }

    private String getFullUrl(String info) {
        if (info.startsWith("../")) {
            info = info.replaceFirst("../", "file://" + H5FileUtil.getDiskFilesDir() + "h5/views/");
        }
        if (info.startsWith("./")) {
            info = info.replaceFirst("./", "file://" + H5FileUtil.getDiskFilesDir() + "h5/views/");
        }
        if (info.startsWith("/")) {
            info = info.replaceFirst("/", "file://" + H5FileUtil.getDiskFilesDir());
        }
        if (info.startsWith("h5")) {
            info = "file://" + H5FileUtil.getDiskFilesDir() + info;
        }
        return info;
    }

    class HWebViewClient extends WebViewClient {


        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL containing tel: opens the dialer and reports the load as handled; any other
            // URL is loaded in this view.
            if (url.indexOf("tel:") < 0) {
                view.loadUrl(url);
                return false;
            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }

        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // Each page start hides the error group and shows the web view again. The progress
            // dialog stays up until onPageFinished or progress 100.
            mErrorView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            ProgressDialog.showProgress();
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            ProgressDialog.hideProgress();
            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }
            // On a page whose URL contains login.html, the push ID is written into localStorage
            // under jpushID on every finished load.
            if (webView.getUrl() != null && webView.getUrl().contains("login.html")) {
                //send jpushID after load login page
                if (TextUtils.isEmpty(jpushID)) {
                    jpushID = SendJpushFactory.getRegistrationID(OpenH5Activity.this);
                    SendJpushFactory.SendJpushAlias(OpenH5Activity.this, jpushID);
                }

                webView.loadUrl("javascript:localStorage.setItem('jpushID','" + jpushID + "')");
            }
            // Handling the launch intent here means msgNotify runs in a loaded page; clearing it
            // stops later page loads from repeating it.
            if (pendingNotificationIntent != null) {
                processNotificationIntent(pendingNotificationIntent);
                pendingNotificationIntent = null;
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // A failure loading the error page itself is not redirected again, which stops an
            // endless reload loop.
            if (!failingUrl.contains("net-error.html")) {
                loadUrl("./net-error.html");
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
            httpAuthHandler.useHttpAuthUsernamePassword();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            sslErrorHandler.cancel();
        }
    }

    class HWebViewChromeClient extends WebChromeClient {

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
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress 100 is a second place where the dialog is hidden, besides onPageFinished.
            if (newProgress >= 100) {
                ProgressDialog.hideProgress();
                if (blockLoadingNetworkImage) {
                    mWebView.getSettings().setBlockNetworkImage(false);
                    blockLoadingNetworkImage = false;
                }
            }
        }
    }

    /**
     * 网络广播接受器
     *
     * @param handler H5主界面的handler
     */
    public void registerNetWorkReceiver(Handler handler) {
        networkReceiver = new NetworkReceiver(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(networkReceiver, filter);
    }

    /**
     * 处理网络状态
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 3000 are read. States 3002 to 3004 are ignored, 3001 shows a
            // no-network toast and any other state shows an unknown-state toast.
            if (msg.what == 3000) {
                Bundle bundle = msg.getData();
                int netState = bundle.getInt("netState");
                switch (netState) {
                    case 3002:
                    case 3003:
                    case 3004:
                        break;
                    case 3001:
                        ToastUtils.showShort("没有网络连接");
                        break;
                    default:
                        ToastUtils.showShort("未知网络状态");
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in initData are released here. The web view is cleared and
        // destroyed last.
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.destroy();
        ProgressDialog.hideProgress();
    }


    void setCookie(String url, String cookie) {
        // An empty or null cookie returns before anything changes, so existing cookies are kept.
        if (TextUtils.isEmpty(cookie) || cookie.length() <= 0) {
            return;
        }
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // All stored cookies are dropped first, so only the pieces of this cookie string remain.
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);

        // Each ;-separated piece is set on its own for the given URL: "a=1; b=2" sets "a=1" and "
        // b=2", with the leading space kept.
        String[] arrs = cookie.split(";");
        for (String ck : arrs) {
            cookieManager.setCookie(url, ck.toString());
        }
        CookieSyncManager.getInstance().sync();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Update events are therefore delivered only while the activity is started.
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
        // An empty version is ignored; otherwise the page gets the new version through msgNotify.
        if (!TextUtils.isEmpty(event.h5Version))
            mWebView.loadUrl("javascript:msgNotify('Android','updateVersion','" + event.h5Version + "')");
    }

    // 加载失败重试按钮
    @OnClick(R.id.btn_refresh)
    public void onclickrefresh() {
        if (mWebView != null)
            mWebView.reload();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the activity here; the page gets a
        // back message and decides what to do.
        if (mWebView != null) {
            mWebView.loadUrl("javascript:msgNotify('Android','back','')");
        }
    }


    public void toTest(View view) {
        Intent intent = new Intent();
        intent.setClass(OpenH5Activity.this, UserRecordActivity.class);
        startActivity(intent);
    }


    public class NotificationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Handles the four actions in the filter. Scan and pay send fixed messages with an
            // empty payload, and the hide action is accepted and does nothing.
            switch (intent.getAction()) {
                case "com.notification.intent.action.msg":
                    String message = intent.getStringExtra("message");
                    if (!TextUtils.isEmpty(message)) {
                        mWebView.loadUrl("javascript:msgNotify('Android','jpush','" + escapeJs(message) + "')");
                    }
                    break;
                case "com.scan.intent.action.msg":
                    mWebView.loadUrl("javascript:msgNotify('Android','manualInputMailNO','')");
                    break;
                case "com.pay.intent.action.msg":
                    mWebView.loadUrl("javascript:msgNotify('Android','pay','')");
                    break;
                case "com.hide.intent.action.msg":
                    break;
            }
        }
    }
}
