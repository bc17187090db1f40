/*
 * Exposes tab-bar commands to page scripts. Each method turns a script call into an event posted
 * on the default EventBus, and the tab host that subscribes does the work. No method here uses the
 * leading parameter or sends anything back to the page, so these calls are fire-and-forget.
 */
package cn.pelteno.common.jsapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import cn.pelteno.common.events.ClosePopupWebviewEvent;
import cn.pelteno.common.events.TabHideAllBadgeEvent;
import cn.pelteno.common.events.TabHideBadgeEvent;
import cn.pelteno.common.events.TabRefreshEvent;
import cn.pelteno.common.events.TabShowBadgeEvent;
import cn.pelteno.common.events.TabSwitchEvent;
import cn.pelteno.common.events.TabVisibleEvent;

import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

public class JsBindingTabvc extends JsInterface{

    public JsBindingTabvc(Activity activity, WebView webView) {
        super(activity, webView);
    }

    /**
     * @emobile Tabvc展示Badge(红点、小气泡)
     * @param parameter Description 在当前Tabvc上的按钮的右上角显示一个Badge(悬浮按钮)
     */
    @JavascriptInterface
    public void showTabBadge(long parameter, String value, int index) {
        // Carries the badge text and the tab position. The index is passed as given with no range
        // check here, so the subscriber decides what an out-of-range index does.
        EventBus.getDefault().post(new TabShowBadgeEvent(value, index));
    }

    /**
     * @emobile Tabvc隐藏Badge(红点、小气泡)
     * @param parameter Description 在当前Tabvc上的按钮的右上角上隐藏一个Badge(悬浮按钮)
     */
    @JavascriptInterface
    public void hideTabBadge(long parameter, int index) {
        EventBus.getDefault().post(new TabHideBadgeEvent(index));
    }

    /**
     * @emobile Tabvc隐藏所有Badge(红点、小气泡)
     * @param parameter Description 在当前Tabvc上的所有按钮的右上角上隐藏Badge(悬浮按钮)
     */
    @JavascriptInterface
    public void hideAllTabBadge(long parameter) {
        EventBus.getDefault().post(new TabHideAllBadgeEvent());
    }

    /**
     * @emobile Tabvc通过Index num切换Tabitem
     * @param parameter
     * @param index
     */
    @JavascriptInterface
    public void changeTabItemWithIndex(long parameter, int index) {
        // Switching is requested by position only; the subscriber decides what happens when the
        // index matches no tab.
        EventBus.getDefault().post(new TabSwitchEvent( index));
    }


    /**
     *   @emobile 关闭自定义Webview（默认会关闭最顶层）
     *   @param parameter
     */
    @JavascriptInterface
    public void closePopupWebView(long parameter) {
        EventBus.getDefault().post(new ClosePopupWebviewEvent());
    }


    /**更改tab地址
     * @emobile  replaceTabUrl
     *   @param parameter
     *   @param value 地址
     */
    @JavascriptInterface
    public void replaceTabUrl(long parameter, String value, int type) {
        // The event takes the type first and the address second, the reverse of the order the
        // script passes them in.
        EventBus.getDefault().post(new TabRefreshEvent(type, value));
    }

    /**设置tab是否显示
     * @emobile  setTabVisible
     *   @param parameter
     *   @param value 是否可见
     */
    @JavascriptInterface
    public void setTabVisible(long parameter, boolean value) {
        // The page gets no reply, so it cannot tell whether the visibility change took effect.
        EventBus.getDefault().post(new TabVisibleEvent(value));
    }
}
