/*
 * Hosts a web page in an HWebView inside a fragment. newInstance puts the page address into the
 * arguments, onCreate reads it back, and onCreateView inflates the layout, registers a
 * connectivity receiver and calls initWebView, which attaches both clients and loads the page with
 * the current city appended. HWebViewClient and HWebViewChromeClient drive the loading dialog,
 * progress bar, error layout and title, and write user, city and address data into the page's
 * localStorage when a page starts. A local broadcast receiver, registered in onStart, pushes later
 * changes of that data into the page, and the network handler reloads the page when connectivity
 * returns after a loss.
 */
package com.galdarix.cabinet.customer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.qujian.utils.LogUtil;
import com.galdarix.cabinet.customer.view.HWebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the login cookie read in onCreate, and is later replaced by the userData extra of a
     * user-data broadcast.
     */
    private String userData;
    private String cityName;
    private String city;
    private View mView;
    public HWebView mWebView;
    private ProgressBar mProgressbar;
    private LinearLayout mLoadErrorLn;// 加载失败按钮布局
    private TextView mReloadTv;// 重新加载
    private TextView mGoHomeTv;// 去首页
    /**
     * Last netState code reported to the handler, starting at 0; the handler compares against it
     * to detect a return from the no-network code 3001.
     */
    private int state_network;
    private NetworkReceiver networkReceiver;
    /**
     * Passed to HWebView.bindInterface in initWebView; onActivityResult walks this list to find
     * the object that owns a result.
     */
    List<JsInterface> jsInterfaces = new ArrayList<JsInterface>();
    /**
     * Static, so one value is shared by every instance. It is read from the WEBVIEW_TITLE
     * argument, which newInstance never sets, so for fragments built there it is null and the
     * page's own title is shown.
     */
    public static String webViewTitle;
    public String WebViewUrl;
    /**
     * Set to true in initWebView and cleared by the chrome client the first time progress reaches
     * 100, so network images are unblocked only once per initWebView call.
     */
    boolean blockLoadingNetworkImage = false;// 页面加载完成前阻止网络图片加载

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Offers the result to each bound JS interface in list order and stops at the first that
        // returns true, so at most one interface consumes a given result.
        for (JsInterface jsInterface : jsInterfaces) {
            boolean handled = jsInterface.onActivityResult(requestCode,
                    resultCode, intent);
            if (handled)
                break;
        }
    }

    /**
     * Only WEBVIEW_URL is stored; onCreate reads it into WebViewUrl before any view exists.
     */
    public static StoreFragment newInstance(String url) {
        StoreFragment fragment = new StoreFragment();
        Bundle args = new Bundle();
        args.putString("WEBVIEW_URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // spUtil comes from BaseFragment; userData keeps its null default when the cookie is
        // empty.
        if (spUtil.getCookie().length() > 0) {
            userData = spUtil.getCookie();
            LogUtil.i("已读取当前登录信息");
        }
        if (getArguments() != null) {
            webViewTitle = getArguments().getString("WEBVIEW_TITLE");
            WebViewUrl = getArguments().getString("WEBVIEW_URL");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_h_webview, container, false);
        mWebView = (HWebView) mView.findViewById(R.id.wv_main);
        mProgressbar = (ProgressBar) mView.findViewById(R.id.progressbar);
        // The error layout is shown from the start; onPageStarted hides it once a load actually
        // begins, so an early failure leaves it visible.
        mView.findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
        registerNetWorkReceiver(handler);

        mLoadErrorLn = (LinearLayout) mView
                .findViewById(R.id.ln_load_error_btn);
        mReloadTv = (TextView) mView.findViewById(R.id.tv_reload);
        mGoHomeTv = (TextView) mView.findViewById(R.id.tv_home);
        mReloadTv.setOnClickListener(this);// 重新加载
        mLoadErrorLn.setVisibility(View.VISIBLE);
        initWebView();
        return mView;
    }

    /**
     * 初始化WebView并加载页面
     */
    private void initWebView() {
        // Both clients are attached before loadUrl, so the very first load already reports to
        // them. The Chrome client goes through VdsAgent.setWebChromeClient when mWebView is a
        // WebView and is set directly otherwise.
        blockLoadingNetworkImage = true;
        mWebView.bindInterface(getActivity(), jsInterfaces);
        mWebView.setCookie(WebViewUrl, mActivity);
        mWebView.setWebViewClient(new HWebViewClient());
        WebChromeClient  webChromeClient = new HWebViewChromeClient();

        if (!(mWebView instanceof WebView)) {
            mWebView.setWebChromeClient(webChromeClient);
        } else {
            VdsAgent.setWebChromeClient((WebView) mWebView,webChromeClient);
        }
        loadUrl(WebViewUrl);
    }

    public void registerNetWorkReceiver(Handler handler) {
        // Unregisters any earlier receiver before creating a new one, so repeated calls never
        // leave two receivers on the activity; the exception from unregistering is ignored. The
        // receiver registered here is released in onDestroy.
        if (networkReceiver != null) {
            try {
                mActivity.unregisterReceiver(networkReceiver);
            } catch (Exception e) {
            }
        }
        networkReceiver = new NetworkReceiver(handler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(networkReceiver, intentFilter);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            case 3000:// 网络状态变化
                // Only wifi, mobile and USB after a stored 3001 trigger a reload. For example 3001
                // followed by 3002 reloads, while 3002 followed by 3003 only logs. The new code is
                // then stored, so a second 3002 in a row does not reload again.
                int mNetWorkType = msg.getData().getInt("netState");
                switch (mNetWorkType) {
                case 3002:// WIFI
                    if (state_network == 3001) {
                        loadUrl(WebViewUrl);
                    }
                    LogUtil.i("当前网络为WIFI");
                    break;

                case 3003:// 移动网络
                    if (state_network == 3001) {
                        loadUrl(WebViewUrl);
                    }
                    LogUtil.i("当前网络为2G/3G/4G");
                    break;

                case 3004:// USB
                    if (state_network == 3001) {
                        loadUrl(WebViewUrl);
                    }
                    LogUtil.i("当前网络为USB");
                    break;

                case 3001:// 无网络
                    state_network = 3001;
                    LogUtil.i("没有网络连接");
                    break;

                default:
                    LogUtil.i("未知网络状态");
                    break;
                }
                state_network = mNetWorkType;

            default:
                break;
            }
        }
    };

    /**
     * 自定义WebViewClient，监听截取链接地址
     *
     */
    private class HWebViewClient extends WebViewClient {
        /**
         * Start time of the current page load, set in onPageStarted and used in onPageFinished to
         * log the load duration.
         */
        long millis;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (!url.startsWith("tel:")) {
                LogUtil.i("url:"+url);
                if(url.contains("file:///h5/pages"))// 指向assets下的本地页面
                {
                    url=url.replace("file:///h5/pages","file:///android_asset/h5/pages");
                }
                if(url.contains("file://") && !url.contains("file:///"))
                {
                    return false;
                }

                LogUtil.i("load url:"+url);
                view.loadUrl(url);
            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Skips the dialog when the activity is finishing, so no dialog is shown on a closing
            // window.
            if (!getActivity().isFinishing()) {
                DialogHelper.showDialogForLoading(getActivity(),
                        getActivity().getString(R.string.loading), true);
            }
            // 把用户、城市和地址数据写入本应用页面的localStorage
            if (CartFragment.isOwnPage(url, WebViewUrl)) {
                // String.valueOf turns a null value into the text null, and JSONObject.quote wraps
                // the value in a quoted, escaped JavaScript string literal.
                mWebView.loadUrl("javascript:localStorage.setItem('TyhUserData',"+JSONObject.quote(String.valueOf(LeJiaApplication.getInstance().getUserData()))+")");
                mWebView.loadUrl("javascript:localStorage.setItem('TyhCityData',"+JSONObject.quote(String.valueOf(LeJiaApplication.getInstance().getCityData()))+")");
                mWebView.loadUrl("javascript:localStorage.setItem('TyhAddressData',"+JSONObject.quote(String.valueOf(LeJiaApplication.getInstance().getAddressData()))+")");
            }
            millis = System.currentTimeMillis();
            mWebView.setVisibility(View.VISIBLE);
            mLoadErrorLn.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DialogHelper.stopProgressDlg();
            long endMillis = System.currentTimeMillis();
            long timeElapsed = endMillis - millis;
            String timeElapsedStr = Long.toString(timeElapsed);
            LogUtil.i("Page loaded in " + timeElapsedStr + "ms");
            // Re-enables automatic image loading if it was off, so images still appear once the
            // page has finished.
            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the page with the error layout; the reload button then brings the page back
            // through onClick. Only a name-resolution failure also shows the connection toast.
            mWebView.setVisibility(View.GONE);
            mGoHomeTv.setVisibility(View.GONE);
            mReloadTv.setText("刷新试试");
            if (description.equals("net::ERR_NAME_NOT_RESOLVED")) {
                Toastors("网络连接异常");
            }
            mLoadErrorLn.setVisibility(View.VISIBLE);
        }

        // 加载资源时触发
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }
    }

    @Override
    public void onRefresh() {
        // Reloads through loadUrl, so the network check and the city parameter apply here too.
        loadUrl(WebViewUrl);
    }

    /**
     * 自定义WebChromeClient，
     * 可用于获取加载进度条，截获HTML中的JS信息，和截获标题等
     *
     */
    private class HWebViewChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 加载进度条
            mProgressbar.setProgress(newProgress);
            // At 100 the bar is hidden for good, since nothing in this class shows it again. The
            // first completion after initWebView also lifts the network-image block.
            if (newProgress >= 100) {
                // 加载完后隐藏进度条
                mProgressbar.setVisibility(View.GONE);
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
            // A non-empty webViewTitle always wins over the title reported by the page.
            setTitle(mView, R.id.title_text,
                    TextUtils.isEmpty(webViewTitle) ? title : webViewTitle);
        }
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                GeolocationPermissionsCallback callback) {
            // 一些定位API的权限请求要用到，主要是用javascript调用h5页面的时候, 先问用户
            CartFragment.askGeolocation(getActivity(), origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

    }

    /**
     * The argument is not read. The address is always WebViewUrl plus ?city= and the application's
     * current city, so a WebViewUrl of U and a city of C load U?city=C. With no network, the page
     * is hidden, the error layout is shown and a toast is raised, and nothing is loaded.
     */
    public void loadUrl(String url) {
        if (!DeviceUtils.isNetworkConnected(mActivity)) {
            mWebView.setVisibility(View.GONE);
            mGoHomeTv.setVisibility(View.GONE);
            mReloadTv.setText("刷新试试");
            mLoadErrorLn.setVisibility(View.VISIBLE);
            Toastors("网络不可用");
        } else {
            mWebView.loadUrl(WebViewUrl+"?city="+LeJiaApplication.getInstance().getCity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            // Paired with the registration in onStart, so broadcasts stop updating the page while
            // the fragment is stopped.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(HWebViewReceiver);
        }catch (Exception e){
            LogUtil.i("error:"+e.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the connectivity receiver registered in registerNetWorkReceiver and closes the
        // progress dialog; errors from either call are ignored.
        if (networkReceiver != null) {
            try {
                getActivity().unregisterReceiver(networkReceiver);
                com.galdarix.cabinet.customer.utils.DialogHelper
                        .stopProgressDlg();
            } catch (Exception e) {
            }
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        // Loads WebViewUrl as it stands, without the city parameter that loadUrl adds.
        case R.id.tv_reload:
            if (!DeviceUtils.isNetworkConnected(mActivity)) {
                Toastors("网络不可用");
            } else {
                mWebView.loadUrl(WebViewUrl);
            }
            break;
        }
    }
    //註冊刷新广播
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_WEBVIEW_USERDATA_BROADCAST");
        filter.addAction("ACTION_WEBVIEW_CITYDATA_BROADCAST");
        filter.addAction("ACTION_WEBVIEW_ADDRESSDATA_BROADCAST");
        // Registered on every start and unregistered in onStop, so the page only receives updates
        // while the fragment is started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(HWebViewReceiver,filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try{
            // The same receiver is also unregistered in onStop, so the call here usually finds it
            // already removed; any exception is only logged.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(HWebViewReceiver);
        }catch (Exception e){
            LogUtil.i("error:"+e.getMessage());
        }
    }

    ///接受广播刷新网页数据
    BroadcastReceiver HWebViewReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // User and city values come from the intent extras, while the address value is read
            // from the application instead. Each value is escaped with JSONObject.quote before it
            // is put into a javascript: URL.
            if (intent.getAction().equals("ACTION_WEBVIEW_USERDATA_BROADCAST")) {
                userData = intent.getStringExtra("userData");
                LogUtil.i("userData updated");
                // 广播数据转义为JS字符串后再写入，避免注入脚本
                mWebView.loadUrl("javascript:localStorage.setItem('TyhUserData',"+JSONObject.quote(String.valueOf(userData))+")");
            }else if(intent.getAction().equals("ACTION_WEBVIEW_CITYDATA_BROADCAST")){
                cityName = intent.getStringExtra("city_name");
                mWebView.loadUrl("javascript:localStorage.setItem('TyhCityData',"+JSONObject.quote(String.valueOf(cityName))+")");
            }else if(intent.getAction().equals("ACTION_WEBVIEW_ADDRESSDATA_BROADCAST")){
                mWebView.loadUrl("javascript:localStorage.setItem('TyhAddressData',"+JSONObject.quote(String.valueOf(LeJiaApplication.getInstance().getAddressData()))+")");
            }
        }
    };
}
