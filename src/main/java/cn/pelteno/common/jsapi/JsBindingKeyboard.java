/*
 * Tracks the soft keyboard for a web page and reports its state through msgNotify calls and
 * request-keyed replies. Keyboard height comes from KeyboardHeightProvider, whose callbacks land
 * in onKeyboardHeightChanged. isSoftKeyboardShow is the shared flag those callbacks write and
 * isSoftKeyboardShow(id) reads back to the page. The page can switch on an auto-close mode with
 * hideKeyboard and switch it off with showKeyboard, which add and remove a layout listener on the
 * WebView's parent.
 */
package cn.pelteno.common.jsapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class JsBindingKeyboard extends JsInterface implements KeyboardHeightObserver {
    private ViewGroup mWebViewParent;
    /**
     * Written by the height callback and the layout listener, and read by isSoftKeyboardShow(id).
     */
    boolean isSoftKeyboardShow = false;

    public JsBindingKeyboard(Activity activity, WebView webview) {
        super(activity, webview);

        // keyboardHeightProvider is already built here: field initializers run after super returns
        // and before this body, and it needs mActivity, which super sets.
        keyboardHeightProvider.setKeyboardHeightObserver(this);
        // Posting waits until the WebView is laid out, so its parent is attached. Until then
        // mWebViewParent stays null and showKeyboard and hideKeyboard do nothing.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView.getParent() instanceof ViewGroup) {
                    mWebViewParent = (ViewGroup) mWebView.getParent();
                }
                keyboardHeightProvider.start();
            }
        });
    }

    public ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mWebViewParent.getWindowVisibleDisplayFrame(r);
            int screenHeight = mWebViewParent.getRootView().getHeight();
            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom + r.top;

            // While this listener is attached, any shortfall in the visible frame over 50 px,
            // which a shown keyboard produces, makes it close the keyboard again.
            if (keypadHeight > 50) {
                fKeyboardClose();
            }
        }
    };

    public ViewTreeObserver.OnGlobalLayoutListener onLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mWebViewParent.getWindowVisibleDisplayFrame(r);
            int screenHeight = mWebViewParent.getRootView().getHeight();
            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom + r.top;
            // 150 dp converted to pixels, for example 450 px at density 3. Smaller gaps count as
            // no keyboard.
            int thresholdPx = ConvertUtils.dp2px(150);

            LogUtils.d("键盘弹出高度", "------------>" + keypadHeight);
            LogUtils.d("判断值", "------------>" + thresholdPx);

            isSoftKeyboardShow = keypadHeight > thresholdPx ? true : false;
            // Pushes the new state to the page's msgNotify function as the string 'true' or
            // 'false'.
            mWebView.loadUrl("javascript:" + ("msgNotify('Android','isSoftKeyboardShow','" + isSoftKeyboardShow + "')"));
        }
    };

    @JavascriptInterface
    public void showKeyboard() {
        LogUtils.d("showKeyboard", "------------>");
        if (mWebViewParent != null) {
            // Removing the auto-close listener lets the keyboard stay open again.
            mWebViewParent.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    @JavascriptInterface
    public void hideKeyboard() {
        LogUtils.d("hideKeyboard", "------------>");
        if (mWebViewParent != null) {
            mWebViewParent.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    @JavascriptInterface
    public void isSoftKeyboardShow(final long id) {
        LogUtils.d("isSoftKeyboardShow", "------------>");
        // Posted to the WebView's thread, so the flag is read and the reply loaded there rather
        // than on the bridge thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map3 = new HashMap<>();
                map3.put("result", isSoftKeyboardShow);
                LogUtils.d("isSoftKeyboardShow", "------------>" + isSoftKeyboardShow);
                mWebView.loadUrl(jsFireResult(id, "SUCCESS", map3));
            }
        });
    }


    /**
     * 关闭软键盘
     */
    private void fKeyboardClose() {
        if (mActivity != null && mActivity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Time of the last non-zero height callback; it is used to ignore bursts of callbacks.
     */
    private long saveTime = System.currentTimeMillis();
    private KeyboardHeightProvider keyboardHeightProvider = new KeyboardHeightProvider(mActivity);

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // A height of zero means the keyboard closed. The page is told only when the flag was true
        // before, and the debounce below is skipped.
        if (height == 0) {
            //键盘收起时通知页面
            if (isSoftKeyboardShow) {
                isSoftKeyboardShow = false;
                mWebView.loadUrl("javascript:" + ("msgNotify('Android','isSoftKeyboardShow','" + isSoftKeyboardShow + "')"));
            }
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A callback is acted on only if it arrives more than 500 ms after the previous non-zero
        // one. For example, with saveTime at 1000, a call at 1300 is ignored but still moves
        // saveTime to 1300, so a call at 1900 is handled.
        if (currentTimeMillis - saveTime > 500) {
            // The observer is cleared for the duration of this block and set back at its end.
            keyboardHeightProvider.setKeyboardHeightObserver(null);

            int keypadHeight = height;
            int thresholdPx = ConvertUtils.dp2px(150);

            LogUtils.d("键盘弹出高度", "------------>" + keypadHeight);
            LogUtils.d("判断值", "------------>" + thresholdPx);

            isSoftKeyboardShow = keypadHeight > thresholdPx;
            // A small non-zero height, such as 300 px against a 450 px threshold, is treated as no
            // real keyboard: the keyboard is closed and the page is told false.
            if (keypadHeight > 0 && !isSoftKeyboardShow) {
                fKeyboardClose();
            }
            mWebView.loadUrl("javascript:" + ("msgNotify('Android','isSoftKeyboardShow','" + isSoftKeyboardShow + "')"));
            keyboardHeightProvider.setKeyboardHeightObserver(this);
        }
        saveTime = currentTimeMillis;

    }
}
