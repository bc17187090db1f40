/* Stand-in for the GrowingIO SDK's VdsAgent (not served): no tracking. The event hooks do nothing; the hooks that
 * stand in place of a call make that call (showDialog, showToast, showPopupMenu, showAtLocation, setWebChromeClient),
 * trackEditTextSilent returns the text, isRightClass answers false. loadUrl does nothing: every caller has already
 * loaded the URL itself just before (HWebView.loadUrl calls it after super.loadUrl). */
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class VdsAgent {

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void onItemClick(Object listener, AdapterView parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onLocationChanged(Object listener, Object location) {
    }

    public static void onProgressChangedStart(Object webView, int newProgress) {
    }

    public static void onProgressChangedEnd(Object webView, int newProgress) {
    }

    public static void loadUrl(View webView, String url) {
    }

    public static void setWebChromeClient(Object webView, Object client) {
        if (webView instanceof android.webkit.WebView) {
            ((android.webkit.WebView) webView).setWebChromeClient((android.webkit.WebChromeClient) client);
        } else if (webView instanceof com.tencent.smtt.sdk.WebView) {
            ((com.tencent.smtt.sdk.WebView) webView).setWebChromeClient((com.tencent.smtt.sdk.WebChromeClient) client);
        }
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showPopupMenu(PopupMenu popupMenu) {
        popupMenu.show();
    }

    public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public static CharSequence trackEditTextSilent(TextView textView) {
        return textView.getText();
    }

    public static boolean isRightClass(String className, String methodName, String methodDesc, String targetClass) {
        return false;
    }
}
