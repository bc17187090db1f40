/*
 * A Tencent X5 WebView subclass that sets up its engine settings in every constructor, exposes a
 * fixed set of Java bridge objects to page JavaScript, reports page loads to the GrowingIO agent
 * and makes the soft keyboard treat every input as a web password. Construction first records in
 * MyApplication.usingX5 whether the X5 core is in use and then applies the settings. bindInterface
 * is called afterwards with the host activity and a list. The list receives each bridge object so
 * the caller can reach them later.
 */
package cn.pelteno.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import cn.pelteno.common.ConstantsFlavors;
import cn.pelteno.common.MyApplication;
import cn.pelteno.common.jsapi.JsBindingAuth;
import cn.pelteno.common.jsapi.JsBindingDevice;
import cn.pelteno.common.jsapi.JsBindingKeyboard;
import cn.pelteno.common.jsapi.JsBindingMessage;
import cn.pelteno.common.jsapi.JsBindingPay;
import cn.pelteno.common.jsapi.JsBindingRuntime;
import cn.pelteno.common.jsapi.JsBindingSg;
import cn.pelteno.common.jsapi.JsBindingStorage;
import cn.pelteno.common.jsapi.JsBindingTabvc;
import cn.pelteno.common.jsapi.JsBindingUser;
import cn.pelteno.common.jsapi.JsBindingWidget;
import cn.pelteno.common.jsapi.JsInterface;
import cn.pelteno.common.jsapi.JsLoadError;

import com.blankj.utilcode.util.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class HWebView extends WebView {

    /**
     * Bridge for load errors, exposed to pages as "myjs"; null until bindInterface runs.
     */
    public JsLoadError jsLoadError;

    /**
     * Activity passed to the latest bindInterface call; null before that.
     */
    private Context mContext;

    /**
     * Each constructor runs the same setup, so views built in code or inflated from XML get
     * identical settings.
     */
    public HWebView(Context context) {
        super(context);
        this.initWebViewSeting(context);
    }

    public HWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initWebViewSeting(context);
    }

    public HWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initWebViewSeting(context);
    }

    @SuppressWarnings("deprecation")
    private void initWebViewSeting(Context context) {
        // Static flag shared app-wide; every new instance overwrites it with whether this view got
        // the X5 core extension (non-null) or is running on the system WebView.
        MyApplication.usingX5 = this.getX5WebViewExtension() != null;
        LogUtils.d("是否正在使用X5内核--------" + MyApplication.usingX5);

        // WebView缓存数据
        WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(this.getContext());
        // 清除WebView的表单数据
        webViewDatabase.clearFormData();
        // 清除表单数据
        this.clearFormData();

        // Saving of form data and passwords is switched off so the database that was just cleared
        // is not filled again.
        WebSettings settings = this.getSettings();
        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        // 允许运行在js中
        settings.setJavaScriptEnabled(true);

        // 允许访问文件
        settings.setAllowFileAccess(true);

        //启用地理定位
        settings.setGeolocationEnabled(true);

        // Pinch zoom needs both the built-in zoom controls and zoom support switched on.
        settings.setBuiltInZoomControls(true);

        settings.setSupportZoom(true);

        LogUtils.d("useragent--------" + settings.getUserAgentString() + ConstantsFlavors.USER_AGENT_SUFFIX);

        // The suffix is appended to whatever agent string the engine reports at this point, once
        // per instance; the log line above shows the same concatenation before it is applied.
        settings.setUserAgentString(settings.getUserAgentString() + ConstantsFlavors.USER_AGENT_SUFFIX);


        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Pages that declare no charset are decoded as UTF-8.
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAppCacheEnabled(true);

/*
   WebSettings.LOAD_DEFAULT   默认的缓存使用模式，如果没有网络,则从本地获取缓存  如果有网络, 则根据cache-control决定是否从网络上取数据
    cache-control有no-cache和max-age两种模式
    no-cache：表示可以缓存文档，在每次使用文档前需要向服务器重新验证其有效性；
    max-age：表示文档的最大生存期，超时的文档意味着过期，不再有效；
*/
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Wide viewport together with overview mode makes pages honour the viewport meta tag and
        // open zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Blocks images fetched over the network from this point on; nothing in this class turns
        // it back off.
        settings.setBlockNetworkImage(true);

        settings.setAppCacheEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Automatic image loading is enabled from KitKat (API 19) upward and disabled on older
        // releases.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows supported and JavaScript allowed to open windows, window.open
        // requests are passed to the chrome client's create-window callback instead of replacing
        // the current page.
        settings.setSupportMultipleWindows(true);
        // Long.MAX_VALUE leaves the application cache without a practical size limit.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON);
    }

    /**
     * 给WebView绑定js方法
     */
    @SuppressWarnings("deprecation")
    public void bindInterface(final Activity mContext, List<JsInterface> mJsList) {
        // Each binding below is built with the activity and this view, appended to mJsList and
        // exposed to page scripts under its own global name. Calling this twice appends a second
        // set to the list and registers every name again.
        this.mContext = mContext;

        JsBindingRuntime jsRuntime = new JsBindingRuntime(mContext, HWebView.this);
        mJsList.add(jsRuntime);
        this.addJavascriptInterface(jsRuntime, "jsbinding_runtime");

        JsBindingUser jsUser = new JsBindingUser(mContext, HWebView.this);
        mJsList.add(jsUser);
        this.addJavascriptInterface(jsUser, "jsbinding_user");

        JsBindingStorage jsStorage = new JsBindingStorage(mContext, HWebView.this);
        mJsList.add(jsStorage);
        this.addJavascriptInterface(jsStorage, "jsbinding_storage");

        JsBindingPay jsPay = new JsBindingPay(mContext, HWebView.this);
        mJsList.add(jsPay);
        this.addJavascriptInterface(jsPay, "jsbinding_pay");

        JsBindingWidget jsWidget = new JsBindingWidget(mContext, HWebView.this);
        mJsList.add(jsWidget);
        this.addJavascriptInterface(jsWidget, "jsbinding_widget");

        JsBindingDevice jsDevice = new JsBindingDevice(mContext, HWebView.this);
        mJsList.add(jsDevice);
        this.addJavascriptInterface(jsDevice, "jsbinding_device");

        JsBindingTabvc jsTabvc;
        jsTabvc = new JsBindingTabvc(mContext, HWebView.this);
        mJsList.add(jsTabvc);
        this.addJavascriptInterface(jsTabvc, "jsbinding_tabvc");

        JsBindingMessage jsMessage;
        jsMessage = new JsBindingMessage(mContext, HWebView.this);
        mJsList.add(jsMessage);
        this.addJavascriptInterface(jsMessage, "jsbinding_message");

        JsBindingSg jsSg = new JsBindingSg(mContext, HWebView.this);
        mJsList.add(jsSg);
        this.addJavascriptInterface(jsSg, "jsbinding_sg");

        if ("com.galdarix.cabinet.customer".equals("org.haier.housekeeper.comnew") || "com.galdarix.cabinet.customer".equals("org.haier.housekeeper.com")) {
            JsBindingKeyboard jsKeyboard = new JsBindingKeyboard(mContext, HWebView.this);
            mJsList.add(jsKeyboard);
            this.addJavascriptInterface(jsKeyboard, "jsbinding_keyboard");
        }

        JsBindingAuth jsAuth = new JsBindingAuth(mContext, HWebView.this);
        mJsList.add(jsAuth);
        this.addJavascriptInterface(jsAuth, "jsbinding_auth");

        // The load-error bridge is kept in jsLoadError and is not added to mJsList.
        jsLoadError = new JsLoadError(mContext, HWebView.this);
        this.addJavascriptInterface(jsLoadError, "myjs");
    }

    @Override
    public void loadUrl(String url) {
        // The page loads through the engine first, then the GrowingIO agent is told the URL; only
        // this one-argument overload reports.
        super.loadUrl(url);
        VdsAgent.loadUrl(this, url);
    }//反射为webview添加页面内部处理逻辑

    /**
     * Reaches private engine objects by reflection: the mWebViewCore field of the X5 WebView
     * class, then that object's mBrowserFrame field, then calls the frame's public
     * stringByEvaluatingJavaScriptFromString with js. Returns null when a field or method is
     * missing, access is refused or the call throws. A null result from the call becomes the text
     * "null" through String.valueOf.
     */
    public String stringByEvaluatingJavaScriptFromString(String js) {
        try {
            // getDeclaredField looks only at fields declared directly on that class, not at
            // inherited ones.
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field.setAccessible(true);
            Object obj = field.get(this);
            field = obj.getClass().getDeclaredField("mBrowserFrame");
            field.setAccessible(true);
            obj = field.get(obj);
            Method method = obj.getClass().getMethod(
                    "stringByEvaluatingJavaScriptFromString", String.class);
            String Javascript = String.valueOf(method.invoke(obj, js));

            return Javascript;

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The connection from the engine is returned unchanged; only the editor hints in outAttrs
        // are rewritten.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Clearing the variation bits first keeps any earlier variation, such as e-mail or URI,
        // from mixing with the password bits set next.
        outAttrs.inputType &= ~InputType.TYPE_MASK_VARIATION;
        // TYPE_TEXT_VARIATION_PASSWORD is 0x80, so the OR adds 0x80 | 0xe0 = 0xe0, turning e.g.
        // TYPE_CLASS_TEXT (0x01) into 0xe1. Keyboards then treat every field in the page as a web
        // password.
        outAttrs.inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD | 224; // web password variation (0xe0)
        return connection;
    }

}
