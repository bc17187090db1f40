/*
 * Hosts one HWebView page inside a fragment, with a title bar, a load-error panel and image
 * picking for web file inputs. newInstance packs URL, title and title-bar flag into arguments that
 * onCreate reads. onCreateView builds the views and wires the web view to its clients, the JS
 * interfaces and MessageUtil, but the page is first loaded only when onHiddenChanged reports the
 * fragment shown, or when a loadUrl method is called. loadUrl maps relative and h5 paths to local
 * files. Web file inputs open ImageSelectorActivity, and picked paths return through
 * onActivityResult.
 */
package cn.pelteno.common.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.events.H5UpdatedEvent;
import cn.pelteno.common.jsapi.JsInterface;
import cn.pelteno.common.utils.H5FileUtil;
import cn.pelteno.common.view.HWebView;
import cn.pelteno.common.view.ProgressDialog;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yongchun.library.view.ImageSelectorActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class WebFragment extends Fragment implements View.OnClickListener {

    private String mUrl;
    private String mTitle;
    /**
     * Null until onCreateView runs; the loadUrl, reload, back and update paths all dereference it.
     */
    public HWebView mWebView;
    private TextView mTitleView;
    private LinearLayout mLoadErrorLn;
    private TextView mReloadTv;
    private TextView mGoHomeTv;
    private View mBackImage;
    private View mView;
    /**
     * Stays true when no arguments exist; it is applied to the title bar only in onCreateView.
     */
    private boolean isShowTitleBar = true;

    /**
     * Handed to HWebView.bindInterface; onActivityResult offers each result to these entries in
     * order before its own handling.
     */
    List<JsInterface> jsInterfaces = new ArrayList<JsInterface>();

    /**
     * True from initWebView until the first progress report of 100, so network images are
     * unblocked only once.
     */
    boolean blockLoadingNetworkImage = false;

    /**
     * True until the fragment is first shown, so later show events do not reload the page.
     */
    boolean init = true;

    private ValueCallback<Uri> uploadMessage;// 表单的数据信息
    private ValueCallback<Uri[]> uploadMessageAboveL;// 表单的数据信息

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first interface that returns true consumes the result, and the file-chooser handling
        // below is skipped.
        for (JsInterface js : jsInterfaces) {
            if (js.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        // Only request code 66 is treated as a file-chooser result; other codes are ignored unless
        // an interface took them.
        if (requestCode == 66) {
            if (resultCode == Activity.RESULT_OK && (uploadMessage != null || uploadMessageAboveL != null)) {
                ArrayList<String> imageList = (ArrayList<String>) data.getSerializableExtra("outputList");
                // An OK result with no images answers both callbacks with null, which ends the
                // pending request.
                if(imageList == null || imageList.size()  == 0){
                    cancelFileChooser();
                    return;
                }
                // One image: both pending callbacks get it, the array form as a one-element array.
                if(imageList.size() == 1){
                    if(uploadMessage != null) {
                        uploadMessage.onReceiveValue(Uri.parse(imageList.get(0)));
                        uploadMessage = null;
                    }
                    if(uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.parse(imageList.get(0))});
                        uploadMessageAboveL = null;
                    }
                }
                // Several images: the single-Uri callback can take only the first, while the array
                // callback gets all; with three paths the old form receives the first and the new
                // form an array of three.
                if(imageList.size() > 1){
                    if(uploadMessage != null) {
                        uploadMessage.onReceiveValue(Uri.parse(imageList.get(0)));
                        uploadMessage = null;
                    }
                    List<Uri> resultList = new ArrayList<>();
                    for (String uriString : imageList) {
                        resultList.add(Uri.parse(uriString));
                    }
                    Uri[] uris = new Uri[imageList.size()];
                    resultList.toArray(uris);
                    if(uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(uris);
                        uploadMessageAboveL = null;
                    }
                }
            } else {
                // A cancelled pick, or an OK result with no pending callback, lands here; with
                // both fields null it does nothing.
                cancelFileChooser();
            }
        }
    }

    /**
     * Answers each pending callback with null and clears it, so the web view learns the pick ended
     * and a later chooser starts with empty fields.
     */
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

    /**
     * Stores the three values under fixed keys that onCreate reads back; the one-argument form
     * passes a null title and a shown title bar.
     */
    public static WebFragment newInstance(String url, String title, boolean isShowTitleBar){
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("WEBVIEW_URL", url);
        args.putString("WEBVIEW_TITLE", title);
        args.putBoolean("WEBVIEW_SHOW_TITLE", isShowTitleBar);
        fragment.setArguments(args);
        return fragment;
    }

    public static WebFragment newInstance(String url){
        return newInstance(url, null, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null URL and title, title bar shown.
        if (getArguments() != null) {
            mUrl = getArguments().getString("WEBVIEW_URL");
            mTitle = getArguments().getString("WEBVIEW_TITLE");
            isShowTitleBar = getArguments().getBoolean("WEBVIEW_SHOW_TITLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_web, container, false);
        mView.findViewById(R.id.title_bar).setVisibility(isShowTitleBar ? View.VISIBLE : View.GONE);
        mWebView = (HWebView) mView.findViewById(R.id.wv_main);
        mView.findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
        mLoadErrorLn = (LinearLayout) mView.findViewById(R.id.ln_load_error_btn);
        mReloadTv = (TextView) mView.findViewById(R.id.tv_reload);
        mGoHomeTv = (TextView) mView.findViewById(R.id.tv_home);
        mTitleView = (TextView) mView.findViewById(R.id.title_text);
        mBackImage = mView.findViewById(R.id.back_img);
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onLeftBtnClick();
            }
        });
        mReloadTv.setOnClickListener(this);
        // The error panel starts visible; onPageStarted hides it once a load begins.
        mLoadErrorLn.setVisibility(View.VISIBLE);
        // initWebView uses mWebView and the panels found above, so it runs after them.
        initWebView();
        return mView;
    }

    /**
     * Does nothing unless shouldIuseH5Goback approves the current URL; then the page's msgNotify
     * gets a back message in place of native navigation.
     */
    private void onLeftBtnClick() {
        if(shouldIuseH5Goback()){
            LogUtils.d("------------触发H5回退");
            String js = "javascript:msgNotify('Android','back','')";
            mWebView.loadUrl(js);
            if (VdsAgent.isRightClass("cn/pelteno/common/view/HWebView", "loadUrl", "(Ljava/lang/String;)V",
                    "android/webkit/WebView")) {
                VdsAgent.loadUrl((View) mWebView, js);
            } else if (VdsAgent.isRightClass("cn/pelteno/common/view/HWebView", "loadUrl", "(Ljava/lang/String;)V",
                    "com/tencent/smtt/sdk/WebView")) {
                VdsAgent.loadUrl((View) mWebView, js);
            }
        }
    }

    /**
     * Takes the same path as the title-bar back arrow and returns nothing, so the caller cannot
     * tell whether the press was handled.
     */
    public void onBackPressed() {
        LogUtils.d("------------onBackPressed");
        onLeftBtnClick();
    }

    private void initWebView() {
        blockLoadingNetworkImage = true;
        mWebView.bindInterface(getActivity(), jsInterfaces);
        mWebView.setWebViewClient(new HWebViewClient());
        HWebViewChromeClient chromeClient = new HWebViewChromeClient();
        mWebView.setWebChromeClient(chromeClient);
        if (VdsAgent.isRightClass("cn/pelteno/common/view/HWebView", "setWebChromeClient",
                "(Lcom/tencent/smtt/sdk/WebChromeClient;)V", "com/tencent/smtt/sdk/WebView")) {
            VdsAgent.setWebChromeClient((WebView) mWebView, chromeClient);
        }
        // Registers this view for MessageUtil.notify broadcasts through a weak reference, so it
        // drops out once collected.
        MessageUtil.bind(mWebView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        // 首次显示时才加载页面
        if (!hidden && init) {
            String url = mUrl;
            loadUrl(url);
            if (VdsAgent.isRightClass("cn/pelteno/common/container/WebFragment", "loadUrl", "(Ljava/lang/String;)V",
                    "android/webkit/WebView")) {
                VdsAgent.loadUrl((View) (Object) this, url);
            } else if (VdsAgent.isRightClass("cn/pelteno/common/container/WebFragment", "loadUrl",
                    "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
                VdsAgent.loadUrl((View) (Object) this, url);
            }
            init = false;
        }
    }

    private class HWebViewChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            // Any progress of 100 or more while the flag is set turns network images back on and
            // clears the flag.
            if (newProgress >= 100 && blockLoadingNetworkImage ) {
                mWebView.getSettings().setBlockNetworkImage(false);
                blockLoadingNetworkImage = false;
            }
            super.onProgressChanged(view, newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title){
            super.onReceivedTitle(view, title);
            // A non-empty title from the arguments or loadUrl wins over the page's own title.
            mTitleView.setText(TextUtils.isEmpty(mTitle)? title: mTitle);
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
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Kept until onActivityResult or cancelFileChooser answers it; returning true tells
            // the web view the chooser is handled here.
            uploadMessageAboveL = filePathCallback;
            ImageSelectorActivity.start(getActivity(), 6, 1, true, false, false, false);
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Older single-file form, answered in onActivityResult with at most the first picked
            // image.
            uploadMessage = uploadMsg;
            ImageSelectorActivity.start(getActivity(), 1, 2, true, false, false, false);
        }
    }

    private class HWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress dialog is skipped while the guide view is showing; onPageFinished hides
            // it either way.
            if (!MyApplication.isGuidViewShowing) {
                ProgressDialog.showProgress();
            }
            mWebView.setVisibility(View.VISIBLE);
            mLoadErrorLn.setVisibility(View.GONE);
            // When the current title is one of these strings or empty, the page is hidden and the
            // error panel shows a loading text with the home button hidden.
            if ("找不到网页".equals(view.getTitle()) || "".equals(view.getTitle()) || "购物车".equals(view.getTitle())) {
                mWebView.setVisibility(View.GONE);
                mGoHomeTv.setVisibility(View.GONE);
                mReloadTv.setText("正在加载...");
                mLoadErrorLn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden before the null check so a null view still clears the dialog.
            ProgressDialog.hideProgress();
            if (view == null) {
                return;
            }
            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }
            // An empty or not-found title is taken as a failed page and swaps in the error panel.
            if (TextUtils.isEmpty(view.getTitle()) || "找不到网页".equals(view.getTitle())) {
                mWebView.setVisibility(View.GONE);
                mLoadErrorLn.setVisibility(View.VISIBLE);
            } else {
                mWebView.setVisibility(View.VISIBLE);
                mLoadErrorLn.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // 跳到加载失败页面
            if (!failingUrl.contains("net-error.html")) {
                WebFragment fragment = WebFragment.this;
                // The relative path goes through getFullUrl, so it opens the local shopstatic copy
                // of net-error.html.
                fragment.loadUrl("./net-error.html");
                if (VdsAgent.isRightClass("cn/pelteno/common/container/WebFragment", "loadUrl", "(Ljava/lang/String;)V",
                        "android/webkit/WebView")) {
                    VdsAgent.loadUrl((View) (Object) fragment, "./net-error.html");
                } else if (VdsAgent.isRightClass("cn/pelteno/common/container/WebFragment", "loadUrl",
                        "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
                    VdsAgent.loadUrl((View) (Object) fragment, "./net-error.html");
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the web view load every navigation itself.
            return false;
        }
    }

    public String getDomainUrl(String url) {
        if (StringUtils.isEmpty(url) || url.startsWith("file://")) {
            return "file://native.html";
        } else {
            try {
                URL dUrl = new URL(url);
                return dUrl.getProtocol()+"://" + dUrl.getAuthority() + "/native.html";
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return "file://native.html";
        }
    }


    public void reload() {
        mWebView.reload();
    }

    public void loadUrl(String url) {
        // Relative and h5 paths become local file URLs before loading; other URLs pass through
        // unchanged.
        String fullUrl = getFullUrl(url);
        LogUtils.d("loadUrl-----" + url);
        LogUtils.d("loadFullUrl-----" + fullUrl);
        mWebView.loadUrl(fullUrl);
        if (VdsAgent.isRightClass("cn/pelteno/common/view/HWebView", "loadUrl", "(Ljava/lang/String;)V",
                "android/webkit/WebView")) {
            VdsAgent.loadUrl((View) mWebView, fullUrl);
        } else if (VdsAgent.isRightClass("cn/pelteno/common/view/HWebView", "loadUrl", "(Ljava/lang/String;)V",
                "com/tencent/smtt/sdk/WebView")) {
            VdsAgent.loadUrl((View) mWebView, fullUrl);
        }
    }

    public void loadUrl(String url, String title, boolean isShowTitleBar) {
        // Stored first so onReceivedTitle shows the new title; isShowTitleBar only takes effect
        // when onCreateView builds the title bar.
        this.mUrl = url;
        this.mTitle = title;
        this.isShowTitleBar = isShowTitleBar;
        this.loadUrl(url);
        if (VdsAgent.isRightClass("cn/pelteno/common/container/WebFragment", "loadUrl", "(Ljava/lang/String;)V",
                "android/webkit/WebView")) {
            VdsAgent.loadUrl((View) (Object) this, url);
        } else if (VdsAgent.isRightClass("cn/pelteno/common/container/WebFragment", "loadUrl", "(Ljava/lang/String;)V",
                "com/tencent/smtt/sdk/WebView")) {
            VdsAgent.loadUrl((View) (Object) this, url);
        }
    }

    private String getFullUrl(String mUrl) {
        if(mUrl.startsWith("../")){
            return mUrl.replaceFirst("../","file://"+ H5FileUtil.getDiskFilesDir() +"h5/pages/shopstatic/");
        }
        if(mUrl.startsWith("./")){
            return mUrl.replaceFirst("./","file://"+ H5FileUtil.getDiskFilesDir() +"h5/pages/shopstatic/");
        }
        if(mUrl.startsWith("/")){
            return mUrl.replaceFirst("/","file://"+ H5FileUtil.getDiskFilesDir());
        }
        if(mUrl.startsWith("h5")){
            return  "file://"+H5FileUtil.getDiskFilesDir() + mUrl;
        }
        return mUrl;
    }

    /**
     * Local file pages and the two listed web hosts get the H5 back message; a null URL, before
     * any load, and any other page give false.
     */
    private boolean shouldIuseH5Goback() {
        String nowUrl = mWebView.getUrl();
        LogUtils.d("------------"+nowUrl);
        if(nowUrl==null){
            return false;
        }
        if(nowUrl.startsWith("file://")){
            return true;
        }
        if(nowUrl.contains("xh5.webshop.example")){
            return true;
        }
        if(nowUrl.contains("txh5.webshop.example")){
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so update events posted while stopped do not reach this
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the web view is touched there; an empty or null version
     * sends nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5UpdateEvent(H5UpdatedEvent event) {
        // 版本号更新了，刷新网页
        LogUtils.d("-----h5已经更新，让网页刷新");
        if (!TextUtils.isEmpty(event.h5Version)) {
            String js = "javascript:msgNotify('Android','updateVersion','" + escapeJsString(event.h5Version) + "')";
            mWebView.loadUrl(js);
            if (VdsAgent.isRightClass("cn/pelteno/common/view/HWebView", "loadUrl", "(Ljava/lang/String;)V",
                    "android/webkit/WebView")) {
                VdsAgent.loadUrl((View) mWebView, js);
            } else if (VdsAgent.isRightClass("cn/pelteno/common/view/HWebView", "loadUrl", "(Ljava/lang/String;)V",
                    "com/tencent/smtt/sdk/WebView")) {
                VdsAgent.loadUrl((View) mWebView, js);
            }
        }
    }

    /**
     * Same escaping as in MessageUtil: letters, digits, space and . _ - , stay, and every other
     * char becomes a backslash-u escape, so the version stays inside its quoted argument.
     */
    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '.' || c == '_' || c == '-' || c == ',') {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        return sb.toString();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the reload text is wired to this listener in onCreateView.
        if (v.getId() == R.id.tv_reload) {
            mWebView.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
