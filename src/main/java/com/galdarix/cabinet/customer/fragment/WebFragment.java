/*
 * Hosts an HWebView that loads its page the first time the fragment is shown rather than when it
 * is created. Relative or "h5" paths are turned into file URLs under the app's disk files
 * directory. The web view and an error or loading panel are swapped based on the page title and on
 * load errors. A NetworkReceiver posts state messages to the handler, and a reconnect after a
 * disconnect reloads the page. Activity results are offered to the bound JsInterface objects, and
 * an app broadcast can force a reload.
 */
package com.galdarix.cabinet.customer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseFragment;
import com.galdarix.cabinet.customer.jsapi.JsInterface;
import com.galdarix.cabinet.customer.receiver.NetworkReceiver;
import com.galdarix.cabinet.customer.utils.FileUtils;
import com.galdarix.cabinet.customer.utils.LocalStorageUtil;
import com.galdarix.cabinet.customer.utils.MessageUtil;
import com.galdarix.cabinet.customer.view.HWebView;
import com.galdarix.cabinet.customer.view.ProgressDialog;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WebFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Receives messages from the NetworkReceiver registered in onCreateView; every message whose
     * what is not 3000 is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 3000: network state message; 3001: connection closed; 3002-3004: connected again
            if (msg.what == 3000) {
                int state = msg.getData().getInt("netState");
                // A reload needs a recorded disconnect first, and state_network is then reset to
                // 0, so 3001, 3002, 3003 gives exactly one reload; a 3002 with no prior 3001 does
                // nothing.
                switch (state) {
                    case 3001:
                        state_network = 3001;
                        break;
                    case 3002:
                        if (state_network == 3001) {
                            state_network = 0;
                            mWebView.reload();
                        }
                        break;
                    case 3003:
                        if (state_network == 3001) {
                            state_network = 0;
                            mWebView.reload();
                        }
                        break;
                    case 3004:
                        if (state_network == 3001) {
                            state_network = 0;
                            mWebView.reload();
                        }
                        break;
                }
            }
        }
    };


    private String mUrl;
    public HWebView mWebView;

    private View mView;
    private String mTitle;
    private boolean isShowTitleBar = true;
    private LinearLayout mLoadErrorLn;
    private TextView mReloadTv;
    private TextView mGoHomeTv;
    private NetworkReceiver networkReceiver;
    /**
     * Holds 0 until a disconnect (3001) is seen, and goes back to 0 after the reconnect reload.
     */
    private int state_network;

    /**
     * Passed to HWebView.bindInterface and walked in list order by onActivityResult.
     */
    List<JsInterface> jsInterfaces = new ArrayList<>();

    /**
     * Registered in onStart and unregistered in onDestroyView; any broadcast with the matching
     * action reloads the current page.
     */
    BroadcastReceiver HWebViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mWebView.reload();
        }
    };
    /**
     * Set in initWebView and cleared after the first page reaches 100% progress, so network images
     * are unblocked only once.
     */
    boolean blockLoadingNetworkImage = false;
    /**
     * Lets onHiddenChanged load mUrl on the first unhide only; later show/hide changes leave the
     * page alone.
     */
    boolean init = true;

    public WebFragment() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first interface that returns true stops the loop, so interfaces later in the list
        // never see that result.
        for (JsInterface i : jsInterfaces) {
            boolean consume = i.onActivityResult(requestCode, resultCode, data);
            if (consume) break;
        }
    }


    /**
     * The three argument keys are read back in onCreate.
     */
    public static WebFragment newInstance(String url, String title, boolean isShowTitleBar) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("WEBVIEW_URL", url);
        args.putString("WEBVIEW_TITLE", title);
        args.putBoolean("WEBVIEW_SHOW_TITLE", isShowTitleBar);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null title makes onReceivedTitle fall back to the page's own title.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = newInstance(url, null, true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: no URL, no title, title bar shown.
        if (getArguments() != null) {

            mUrl = getArguments().getString("WEBVIEW_URL");

            mTitle = getArguments().getString("WEBVIEW_TITLE");

            isShowTitleBar = getArguments().getBoolean("WEBVIEW_SHOW_TITLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_web, container, false);

        int show = isShowTitleBar ? View.VISIBLE : View.GONE;
        mView.findViewById(R.id.title_bar).setVisibility(show);
        mWebView = (HWebView) mView.findViewById(R.id.wv_main);
        mView.findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
        // The receiver registered here is unregistered in onDestroyView, so each view creation
        // registers a new one.
        registerNetWorkReceiver(handler);//注册监听网络状态
        mLoadErrorLn = (LinearLayout) mView.findViewById(R.id.ln_load_error_btn);
        mReloadTv = (TextView) mView.findViewById(R.id.tv_reload);
        mGoHomeTv = (TextView) mView.findViewById(R.id.tv_home);
        mReloadTv.setOnClickListener(this);
        // The panel starts visible and is hidden by onPageStarted once a load begins.
        mLoadErrorLn.setVisibility(View.VISIBLE);
        // Must run after mWebView is looked up, since it binds clients and utilities to that view.
        initWebView();
        return mView;
    }

    private void initWebView() {
        blockLoadingNetworkImage = true;
        mWebView.bindInterface(getActivity(), jsInterfaces);
        mWebView.setWebViewClient(new HWebViewClient());
        mWebView.setWebChromeClient(new HWebViewChromeClient());
        LocalStorageUtil.bind(mWebView);
        MessageUtil.bind(mWebView);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden && init) {
            //用于第一次显示UI时加载H5
            loadUrl(mUrl);
            init = false;
        }
    }

    public String getDomainUrl(String url) {
        String nativeUrl = "";
        if (StringUtils.isEmpty(url)) return "file://native.html";
        if (url.startsWith("file://")) return "file://native.html";
        try {
            URL oUrl = new URL(url);
            nativeUrl = oUrl.getProtocol() + "://" + oUrl.getAuthority() + "/native.html";

        } catch (MalformedURLException e) {
            e.printStackTrace();
            nativeUrl = "file://native.html";
        }
        return nativeUrl;
    }

    public void loadUrl(String url) {
        String loadFullUrl = getFullUrl(url);
        LogUtils.d("loadUrl-----" + url);
        LogUtils.d("loadFullUrl-----" + loadFullUrl);
        mWebView.loadUrl(loadFullUrl);
    }

    /**
     * Stores the new values so that onReceivedTitle uses the new mTitle, then loads the URL.
     */
    public void loadUrl(String mUrl, String mTitle, boolean isShowTitleBar) {
        this.mUrl = mUrl;
        this.mTitle = mTitle;
        this.isShowTitleBar = isShowTitleBar;
        loadUrl(mUrl);
    }

    private String getFullUrl(String url) {
        String loadUrl = url;
        if (loadUrl.startsWith("../")) {
            loadUrl = loadUrl.replaceFirst("../", "file://" + FileUtils.getDiskFilesDir(getContext()) + "h5/pages/shopstatic/");
        }
        if (loadUrl.startsWith("./")) {
            loadUrl = loadUrl.replaceFirst("./", "file://" + FileUtils.getDiskFilesDir(getContext()) + "h5/pages/shopstatic/");
        }
        if (loadUrl.startsWith("/")) {
            loadUrl = loadUrl.replaceFirst("/", "file://" + FileUtils.getDiskFilesDir(getContext()));
        }
        // This rule prefixes the argument url as given, which is the same string, because no
        // earlier rule matched.
        if (loadUrl.startsWith("h5")) {
            loadUrl = "file://" + FileUtils.getDiskFilesDir(getContext()) + url;
        }
        return loadUrl;
    }


    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_WEBVIEW_USERDATA_BROADCAST");
        // The action string must match what senders broadcast; the receiver stays registered until
        // onDestroyView.
        getActivity().registerReceiver(HWebViewReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the empty catch discards it.
        try {
            getActivity().unregisterReceiver(networkReceiver);
            getActivity().unregisterReceiver(HWebViewReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                mWebView.reload();
                break;
        }
    }

    private class HWebViewClient extends WebViewClient {
        long millis;

        /**
         * Returning false lets the web view load every URL itself, including links clicked inside
         * the page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The progress dialog is skipped while LeJiaApplication.isMaskViewShow is true, but
            // onPageFinished always hides it.
            if (!LeJiaApplication.isMaskViewShow) {
                ProgressDialog.showProgress();
            }

            millis = System.currentTimeMillis();

            mWebView.setVisibility(View.VISIBLE);
            mLoadErrorLn.setVisibility(View.GONE);

            // If the view's title at load start is the not-found text, empty, or the cart title,
            // the web view is hidden behind the panel showing the loading label.
            if ("找不到网页".equals(view.getTitle()) || "".equals(view.getTitle()) || "购物车".equals(view.getTitle())) {
                mWebView.setVisibility(View.GONE);
                mGoHomeTv.setVisibility(View.GONE);
                mReloadTv.setText("正在加载...");
                mLoadErrorLn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ProgressDialog.hideProgress();

            if (view != null){

                // Turns automatic image loading back on if it has been switched off.
                if (mWebView.getSettings().getLoadsImagesAutomatically() == false)
                {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }

                // A non-empty title other than the not-found text counts as success; any other
                // title shows the error panel instead of the page.
                if (!TextUtils.isEmpty(view.getTitle()) && !"找不到网页".equals(view.getTitle())) {
                    mWebView.setVisibility(View.VISIBLE);
                    mLoadErrorLn.setVisibility(View.GONE);
                } else {
                    mWebView.setVisibility(View.GONE);
                    mLoadErrorLn.setVisibility(View.VISIBLE);

                }

                super.onPageFinished(view, url);
            }

        }

        /**
         * Hides the page and shows the reload label; the network toast is shown only for a DNS
         * resolution failure.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mWebView.setVisibility(View.GONE);
            mGoHomeTv.setVisibility(View.GONE);
            mReloadTv.setText("刷新试试");
            if (description.equals("net::ERR_NAME_NOT_RESOLVED")) {
                Toastors("网络连接异常");
            }
            mLoadErrorLn.setVisibility(View.VISIBLE);
        }


        @Override
        public void onLoadResource(WebView view, String url) {

            super.onLoadResource(view, url);
        }
    }

    private class HWebViewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // progress can reach 100 more than once, and the flag limits the unblock to the first
            // time.
            if (newProgress >= 100 && blockLoadingNetworkImage) {
                //HWebView完成后加载图片
                mWebView.getSettings().setBlockNetworkImage(false);
                blockLoadingNetworkImage = false;
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Runs on every received title, so each page load calls fillNative again.
            LocalStorageUtil.fillNative(view);

            // A non-empty title from the arguments wins; for example, a null mTitle with page
            // title "Home" shows "Home".
            setTitle(mView, R.id.title_text, !TextUtils.isEmpty(mTitle) ? mTitle : title);
        }

        /**
         * The three JS dialog hooks defer to WebChromeClient's default handling.
         */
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

    /**
     * 注册网络监听广播
     */
    public void registerNetWorkReceiver(Handler handler){

        // The handler given here gets the 3000 messages that drive reloads after reconnection.
        networkReceiver = new NetworkReceiver(handler);
        IntentFilter intent_network = new IntentFilter();
        intent_network.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        getContext().registerReceiver(networkReceiver, intent_network);
    }

}
