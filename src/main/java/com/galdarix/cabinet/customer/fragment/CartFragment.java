/*
 * Shows a web page in an HWebView and writes the app's user, city and address strings into the
 * page's localStorage. onCreate copies the fragment arguments into the static WebViewUrl and
 * webViewTitle fields. onCreateView builds the view, registers a connectivity receiver and
 * attaches the two web clients. onResume then loads the page through loadUrl, which checks the
 * network first. The clients switch between the web view and an error panel based on the page
 * title and load errors. Local broadcasts between onStart and onStop, and a reconnect after a lost
 * connection, update or reload the page.
 */
package com.galdarix.cabinet.customer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import cn.pelteno.common.qujian.base.BaseFragment;
import com.galdarix.cabinet.customer.jsapi.JsInterface;
import cn.pelteno.common.utils.NetworkReceiver;
import cn.pelteno.common.utils.DeviceUtils;
import cn.pelteno.common.qujian.utils.LogUtil;
import com.galdarix.cabinet.customer.view.HWebView;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends BaseFragment implements  View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    public HWebView mWebView;

    private TextView mReloadTv;
    private ProgressBar mProgressbar;
    /**
     * Handed to HWebView.bindInterface in initWebView. onActivityResult offers each result to
     * these objects in list order.
     */
    List<JsInterface> jsInterfaces = new ArrayList<>();
    /**
     * Set in initWebView and cleared on the first progress report of 100. Network images are
     * therefore unblocked once per initWebView call.
     */
    boolean blockLoadingNetworkImage = false;
    private String userData;
    private TextView mGoHomeTv;

    /**
     * Static, so every CartFragment shares it. The last onCreate or successful loadUrl decides the
     * URL that all instances reload and that isOwnPage compares against.
     */
    public static String WebViewUrl;
    public static String webViewTitle;
    private LinearLayout mLoadErrorLn;
    private View mView;
    private String cityName ;

    /**
     * Starts at 0 and is set to 3001 by the handler case that logs "no network". Each of the other
     * three handled cases reloads only when it finds 3001, and resets the field first. This gives
     * one reload per recovery.
     */
    private int state_network;
    private NetworkReceiver networkReceiver;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first interface that returns true consumes the result. For example, if the second of
        // three returns true, the third never sees it.
        super.onActivityResult(requestCode, resultCode, data);
        for (JsInterface jsInterface : jsInterfaces) {
            boolean flag = jsInterface.onActivityResult(requestCode, resultCode, data);
            if (flag)
                break;
        }
    }

    public static CartFragment newInstance(String url) {
        // Only WEBVIEW_URL is stored, so onCreate reads a null WEBVIEW_TITLE and onReceivedTitle
        // falls back to the page's own title.
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        args.putString("WEBVIEW_URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCookie() must not return null, since length() is called on it. userData is only
        // filled when the cookie is non-empty.
        if (spUtil.getCookie().length() > 0) {
            userData = spUtil.getCookie();
            LogUtil.i("当前登录信息已加载");
        }
        // Overwrites the static fields on every creation, so a newer instance changes the URL for
        // older ones too.
        if (getArguments() != null) {
            webViewTitle = getArguments().getString("WEBVIEW_TITLE");
            WebViewUrl = getArguments().getString("WEBVIEW_URL");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_h_webview, container, false);
        mWebView = (HWebView) mView.findViewById(R.id.wv_main);
        // registerNetWorkReceiver (next) uses mActivity, so that field must already be set when
        // the view is created.
        mProgressbar = (ProgressBar) mView.findViewById(R.id.progressbar);
        //关闭按钮
        mView.findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

        //注册网络状态广播
        registerNetWorkReceiver(handler);
        mLoadErrorLn =  (LinearLayout) mView.findViewById(R.id.ln_load_error_btn);
        mReloadTv =(TextView) mView.findViewById(R.id.tv_reload);
        mGoHomeTv =(TextView) mView.findViewById(R.id.tv_home);

        mReloadTv.setOnClickListener(this);

        // The error panel starts visible. onPageStarted hides it once a load actually begins.
        mLoadErrorLn.setVisibility(View.VISIBLE);
        // Must follow the findViewById calls, because both clients use mWebView, mLoadErrorLn,
        // mReloadTv and mGoHomeTv.
        initWebView();
        return mView;

    }

    private void initWebView() {
        blockLoadingNetworkImage = true;
        // Interfaces are bound and the cookie is set for WebViewUrl before the clients are
        // attached. WebViewUrl therefore has to come from onCreate before this runs.
        mWebView.bindInterface(getActivity(), jsInterfaces);
         /*设置Cookie*/
        mWebView.setCookie(WebViewUrl, mActivity);
        mWebView.setWebViewClient(new HWebViewClient());
        VdsAgent.setWebChromeClient(mWebView,new HWebViewChromeClient());
    }

    /**
     * 注册网络变化广播
     */
    public void registerNetWorkReceiver(Handler handler) {
        // Unregisters any earlier receiver, so repeated calls leave only one registered. The
        // exception is swallowed, for example when the receiver was never registered.
        if (networkReceiver != null) {
            try {
                mActivity.unregisterReceiver(networkReceiver);
            } catch (Exception e) {
            }
        }
        networkReceiver = new NetworkReceiver(handler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the activity, so it has to be unregistered through the activity as well;
        // onDestroy does this.
        mActivity.registerReceiver(networkReceiver, intentFilter);
    }


    @Override
    public void onRefresh() {
        // Goes through loadUrl, so a refresh while offline shows the error panel instead of
        // loading.
        loadUrl(WebViewUrl);
    }

    /**
     * 是否为本应用自身的页面 (pageUrl: 本页签的地址)
     */
    static boolean isOwnPage(String url, String pageUrl) {
        // A null url is not own. Asset URLs always are. Any other URL matches only when its host
        // equals pageUrl's host exactly, so two URLs on the same host give true, while a different
        // subdomain or a null pageUrl gives false.
        if (url == null) {
            return false;
        }
        if (url.startsWith("file:///android_asset/")) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        return host != null && pageUrl != null && host.equals(Uri.parse(pageUrl).getHost());
    }

    /**
     * 先问用户, 再把定位权限交给页面
     */
    static void askGeolocation(Activity activity, final String origin, final GeolocationPermissionsCallback callback) {
        // The dialog is not cancelable, so the callback is always answered by one of the two
        // buttons. Denial also asks the kernel not to remember it, so the prompt can appear again.
        new AlertDialog.Builder(activity)
                .setMessage("是否允许 " + origin + " 获取您的位置信息?")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, true);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }


    private class HWebViewClient extends WebViewClient {
        /**
         * Start time of the latest onPageStarted, read by onPageFinished. Overlapping loads
         * overwrite it.
         */
        long millis;

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer with the number filled in. ACTION_DIAL places no call,
            // and the method returns true so the WebView does not try to load them.
            if (!url.startsWith("tel:")){
                LogUtil.i("url:"+url);
                if (url.contains("file:///h5/pages")) {
                    url = url.replace("file:///h5/pages", "file:///android_asset/h5/pages");
                }
                if (url.contains("file://") && !url.contains("file:///")) {
                    return false;
                } else {
                    LogUtil.i("load url:"+url);
                    view.loadUrl(url);
                }
            }else{//如果是拨打电话模式
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));//url为a标签中href属性里的电话号
                startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only own pages get the stored values. Each value is escaped with escapeJsString
            // before it goes inside the single-quoted JS literal.
            if (isOwnPage(url, WebViewUrl)) {
                mWebView.loadUrl("javascript:localStorage.setItem('TyhUserData','" + JsInterface.escapeJsString(LeJiaApplication.getInstance().getUserData()) + "')");
                mWebView.loadUrl("javascript:localStorage.setItem('TyhCityData','" + JsInterface.escapeJsString(LeJiaApplication.getInstance().getCityData()) + "')");
                mWebView.loadUrl("javascript:localStorage.setItem('TyhAddressData','"+JsInterface.escapeJsString(LeJiaApplication.getInstance().getAddressData())+"')");
            }
            millis = System.currentTimeMillis();

            // Shows the page first, then swaps in the panel with the loading label when the title
            // is empty or one of the two listed strings.
            mWebView.setVisibility(View.VISIBLE);
            mLoadErrorLn.setVisibility(View.GONE);
            view.getTitle();
            if("找不到网页".equals(view.getTitle())||"".equals(view.getTitle())||"购物车".equals(view.getTitle())){
                mWebView.setVisibility(View.GONE);
                mGoHomeTv.setVisibility(View.GONE);
                mReloadTv.setText("正在加载...");
                mLoadErrorLn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Elapsed time since the most recent onPageStarted.
            long t = System.currentTimeMillis() - millis;
            LogUtil.i("Page loaded in " + t + "ms");
            if (mWebView.getSettings().getLoadsImagesAutomatically() == false)
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            // The final title decides the view. An empty or "not found" title shows the panel; any
            // other title, including the cart title that onPageStarted hid, shows the page.
            if(view.getTitle().equals("找不到网页")||view.getTitle().equals("")){
                mWebView.setVisibility(View.GONE);
                mLoadErrorLn.setVisibility(View.VISIBLE);
            }else{
                mWebView.setVisibility(View.VISIBLE);
                mLoadErrorLn.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);



        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error hides the page and sets the retry label. Only a name-resolution
            // failure also shows a toast.
            mWebView.setVisibility(View.GONE);
            mGoHomeTv.setVisibility(View.GONE);
            mReloadTv.setText("刷新试试");
            if(description .equals("net::ERR_NAME_NOT_RESOLVED") ){
                Toastors("网络连接异常");
            }
            mLoadErrorLn.setVisibility(View.VISIBLE);


        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

    }

    public void loadUrl(String url) {
        // When offline, WebViewUrl is left unchanged and the requested url is not kept. When
        // online, the url is stored before loading, so later reloads use it.
        if (!DeviceUtils.isNetworkConnected(mActivity)) {
            mWebView.setVisibility(View.GONE);
            mGoHomeTv.setVisibility(View.GONE);
            mReloadTv.setText("刷新试试");
            mLoadErrorLn.setVisibility(View.VISIBLE);
            Toastors("网络不可用");
        }else {
            WebViewUrl = url;
            mWebView.loadUrl(WebViewUrl);
            LogUtil.i("url:"+WebViewUrl);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            // Pairs with the registration in onStart. onDestroyView repeats this, so the second
            // unregister may throw, and the exception is only logged.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(HWebViewReceiver);
        }catch(Exception e){
            LogUtil.i("error:"+e.getMessage());
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so coming back to the screen always fetches the page again.
        loadUrl(WebViewUrl);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            try {
                // getActivity() must still return the host here, because the receiver was
                // registered on it.
                getActivity().unregisterReceiver(networkReceiver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the reload text is given this listener. It loads WebViewUrl directly, skipping
        // loadUrl's error-panel handling.
        switch (v.getId()) {
            case R.id.tv_reload:
                if (!DeviceUtils.isNetworkConnected(mActivity)) {
                    Toastors("网络不可用");
                }else {
                    mWebView.loadUrl(WebViewUrl);
                }
                break;
        }
    }

    private class HWebViewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressbar.setProgress(newProgress);
            // At 100 the bar is hidden. Network images are unblocked only if initWebView has set
            // the flag since the last unblock.
            if (newProgress >= 100) {
                mProgressbar.setVisibility(View.GONE);
                /*关闭网页图片加载，统一加载。加快网页加载速度*/
                if (blockLoadingNetworkImage) {
                    mWebView.getSettings().setBlockNetworkImage(false);
                    blockLoadingNetworkImage = false;
                }
            }
            super.onProgressChanged(view, newProgress);
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An explicit webViewTitle takes precedence over the title the page reports.
            setTitle(mView, R.id.title_text, !TextUtils.isEmpty(webViewTitle) ? webViewTitle : title);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            // The permission dialog is shown on the host activity, so the fragment must be
            // attached when a page asks for location.
            askGeolocation(getActivity(), origin, callback);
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
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 3000 is handled, with the state read from the "netState" bundle entry.
            // Cases 3002 to 3004 differ only in their log text. For example, 3001 then 3003
            // reloads once, while 3002 then 3003 does not reload.
            if (msg.what == 3000) {
                int netState = msg.getData().getInt("netState");
                switch (netState) {
                    case 3001:
                        state_network = 3001;
                        LogUtil.i("没有网络连接");
                        break;
                    case 3002:
                        if (state_network == 3001) {
                            state_network = 0;
                            loadUrl(WebViewUrl);
                        }
                        LogUtil.i("当前网络为WIFI");
                        break;
                    case 3003:
                        if (state_network == 3001) {
                            state_network = 0;
                            loadUrl(WebViewUrl);
                        }
                        LogUtil.i("当前网络为2G/3G/4G");
                        break;
                    case 3004:
                        if (state_network == 3001) {
                            state_network = 0;
                            loadUrl(WebViewUrl);
                        }
                        LogUtil.i("当前网络为USB");
                        break;
                    default:
                        LogUtil.i("未知网络状态");
                        break;
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // Listens for three local actions until onStop or onDestroyView unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_WEBVIEW_USERDATA_BROADCAST");
        filter.addAction("ACTION_WEBVIEW_CITYDATA_BROADCAST");
        filter.addAction("ACTION_WEBVIEW_ADDRESSDATA_BROADCAST");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(HWebViewReceiver,filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try{
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(HWebViewReceiver);
        }catch(Exception e){
            LogUtil.i("error:"+e.getMessage());
        }
    }

    BroadcastReceiver HWebViewReceiver =new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // User data comes from the "userData" extra and city data from the "city_name" extra.
            // The address action reads no extra and re-reads the application's address data. Each
            // write goes to whatever page is currently loaded.
            if(intent.getAction().equals("ACTION_WEBVIEW_USERDATA_BROADCAST")){
                userData = intent.getStringExtra("userData");
                LogUtil.i("userData updated");
                mWebView.loadUrl("javascript:localStorage.setItem('TyhUserData','" + JsInterface.escapeJsString(userData)+ "')");
            }else if(intent.getAction().equals("ACTION_WEBVIEW_CITYDATA_BROADCAST")){
                cityName = intent.getStringExtra("city_name");
                mWebView.loadUrl("javascript:localStorage.setItem('TyhCityData','" + JsInterface.escapeJsString(cityName) + "')");
            }else if(intent.getAction().equals("ACTION_WEBVIEW_ADDRESSDATA_BROADCAST")){
                mWebView.loadUrl("javascript:localStorage.setItem('TyhAddressData','"+JsInterface.escapeJsString(LeJiaApplication.getInstance().getAddressData())+"')");
            }
        }

    };
}
