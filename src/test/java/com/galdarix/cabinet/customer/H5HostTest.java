/*
 * Drives the customer H5 host against the stub server. Each test opens the host on a fixed cart
 * page, takes the JavaScript bridge objects the host registered on its web view, and calls their
 * methods as a page script would. It then checks the URLs the web view loads, the screens it
 * starts and the app's state. Answers to bridge calls reach the page as
 * "javascript:hdk.fireResult(id,status[,value])" loads, so the last loaded URL is the main thing
 * read. The pay test chains the host, the SMS verification screen and a result handed back by
 * deliver().
 */
package com.galdarix.cabinet.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.webkit.WebView;

import com.galdarix.cabinet.customer.activity.HWebViewActivity;
import com.galdarix.cabinet.customer.activity.PayVerifyPhoneActivity;
import com.galdarix.cabinet.customer.jsapi.JsBindingDevice;
import com.galdarix.cabinet.customer.jsapi.JsBindingPay;
import com.galdarix.cabinet.customer.jsapi.JsBindingUser;
import com.galdarix.cabinet.customer.jsapi.JsBindingWidget;
import com.galdarix.cabinet.customer.user.PhoneLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import cn.pelteno.common.AppDriver;
import cn.pelteno.common.qujian.utils.SPUtil;
import cn.pelteno.common.qujian.activity.UserRecordActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The customer H5 host (HWebViewActivity) and the bridges its pages call. */
public class H5HostTest extends ServerCase {

    /**
     * The host gets this through the WEBVIEW_URL extra, and hostLoadsThePageItIsStartedWith
     * expects it as the loaded URL.
     */
    private static final String PAGE = "http://m.shop.example/h5/pages/shopstatic/my/cart.html";
    /**
     * Counted with served() to tell whether a cart event made the app ask the server for the cart
     * total.
     */
    private static final String CART = "/cart/carttotal";

    private Activity host() {
        Bundle b = new Bundle();
        b.putString("WEBVIEW_TITLE", "购物车");
        b.putString("WEBVIEW_URL", PAGE);
        return open(HWebViewActivity.class, b);
    }

    private static ShadowWebView web(Activity host) {
        // The host's view is a wrapper web view whose getView() gives the platform WebView inside.
        // That inner view's shadow records the loads, reloads and JavaScript interfaces checked
        // here.
        return shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) host.findViewById(R.id.wv_main)).getView());
    }

    @SuppressWarnings("unchecked")
    private static <T> T bridge(Activity host, String name) {
        // Unchecked cast: the caller's variable picks T, so a wrong name or type shows up as a
        // ClassCastException at the call site.
        return (T) web(host).getJavascriptInterface(name);
    }

    @Test
    public void hostLoadsThePageItIsStartedWith() {
        Activity host = host();
        assertEquals(PAGE, web(host).getLastLoadedUrl());
        // Every name must be registered as a JavaScript interface, and a missing one fails with
        // the name as the message.
        for (String name : new String[]{"jsbinding_runtime", "jsbinding_user", "jsbinding_pay", "jsbinding_widget",
                "jsbinding_device", "jsbinding_storage", "jsbinding_message", "Android"}) {
            assertNotNull(name, web(host).getJavascriptInterface(name));
        }
    }

    @Test
    public void authOpensPhoneLoginOnlyWhenSignedOut() {
        Activity host = host();
        JsBindingUser user = bridge(host, "jsbinding_user");
        // The argument is the page's callback id. While signed out, auth starts phone login for a
        // result with request code 1000 instead of answering the page.
        user.auth(7);
        AppDriver.settle(500);
        assertEquals(1000, shadowOf(host).getNextStartedActivityForResult().requestCode);
        assertEquals(PhoneLoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000001", "1001");
        // The reload count is read before the signed-in call. The checks below then show that a
        // session gives exactly one reload and no new screen.
        int reloads = web(host).getReloadInvocations();
        user.auth(8);
        AppDriver.settle(500);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(reloads + 1, web(host).getReloadInvocations());
    }

    @Test
    public void startHWebViewLoadsIntoTheOpenHost() {
        Activity host = host();
        JsBindingWidget widget = bridge(host, "jsbinding_widget");
        String next = "http://m.shop.example/h5/pages/shopstatic/my/order.html";
        // A real URL is loaded into the open host's own web view rather than starting another
        // screen.
        widget.startHWebView(1, "订单", next);
        AppDriver.settle(500);
        assertEquals(next, web(host).getLastLoadedUrl());
        assertNull(shadowOf(host).getNextStartedActivity());
        // The string "undefined" is not loaded: the last URL stays the order page and nothing is
        // started.
        widget.startHWebView(2, "空", "undefined");
        AppDriver.settle(500);
        assertEquals(next, web(host).getLastLoadedUrl());
    }

    @Test
    public void pageValuesAreKeptApartFromTheAppsSettings() {
        Activity host = host();
        JsBindingWidget widget = bridge(host, "jsbinding_widget");
        // The app's setting holds one city while the page writes another under the same key. The
        // page reads back its own value, and the app's setting stays untouched.
        app().spUtil.save(SPUtil.SP_USER_CITY, "青岛市");
        widget.setSupportValue(1, SPUtil.SP_USER_CITY, "北京市");
        widget.getSupportValue(2, SPUtil.SP_USER_CITY);
        AppDriver.settle(500);
        assertEquals("javascript:hdk.fireResult(2,'SUCCESS','北京市')", web(host).getLastLoadedUrl());
        assertEquals("青岛市", app().spUtil.getString(SPUtil.SP_USER_CITY, null));
    }

    @Test
    public void cartChangeUpdatesTheCartCount() {
        Activity host = host();
        JsBindingWidget widget = bridge(host, "jsbinding_widget");
        // Counted before the signed-out event. A signed-out cart event only sets the stored total
        // to "2" and makes no request.
        int requests = served(CART);
        widget.sendSystemNotification(5, "CartEvent", "Add", "2");
        AppDriver.settle(1500);
        assertEquals("2", app().getUnLoginCartTotal());
        assertEquals(requests, served(CART));

        signIn("13800000001", "1001");
        widget.sendSystemNotification(6, "CartEvent", "Add", "1");
        // Signed in, the event makes the app fetch the cart total, and the server's answer gives
        // 3.
        answered(CART, requests);
        assertEquals(3, app().getCartTotalNum());

        // The stored session now has a token the server does not accept. The request is still
        // made, but the count stays at 3.
        store("13800000009", "1999", "unknown-token", "", "");
        widget.sendSystemNotification(7, "CartEvent", "Add", "1");
        answered(CART, requests + 1);
        assertEquals(3, app().getCartTotalNum());
    }

    @Test
    public void pickupOpensTheParcelList() {
        Activity host = host();
        JsBindingDevice device = bridge(host, "jsbinding_device");
        // pickup opens the parcel record screen directly, without waiting for the server.
        device.pickup(3);
        assertEquals(UserRecordActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        SensorManager sensors = (SensorManager) host.getSystemService(Context.SENSOR_SERVICE);
        // The device bridge listens to the sensor manager while the host is open. Removing the
        // decor view must unregister it, so a closed screen stops listening.
        assertTrue(shadowOf(sensors).hasListener(device));
        // The system takes the screen's views out of the window when it closes the screen.
        host.getWindowManager().removeViewImmediate(host.getWindow().getDecorView());
        assertFalse(shadowOf(sensors).hasListener(device));
    }

    @Test
    public void sureButtonRunsThePagesBackEventOnce() {
        Activity host = host();
        ((JsBindingWidget) bridge(host, "jsbinding_widget")).sendSystemNotification(4, "back", "leaveForm()", "");
        // The first tap runs the script stored by the "back" notification as a javascript: URL and
        // keeps the host open. The tap on tv_sure then finishes it.
        tap(host, 2131297199);
        assertEquals("javascript:leaveForm()", web(host).getLastLoadedUrl());
        assertFalse(host.isFinishing());
        tap(host, R.id.tv_sure);
        assertTrue(host.isFinishing());
    }

    /**
     * Calls confirmPay with callback id 9 and follows the screen it starts, which must be the SMS
     * pay verification screen.
     */
    private Activity verifyScreen(Activity host) {
        ((JsBindingPay) bridge(host, "jsbinding_pay")).confirmPay(9, "PS1001", "predeposit", 1);
        Activity verify = driver.follow();
        assertTrue(verify instanceof PayVerifyPhoneActivity);
        return verify;
    }

    /** Hands the SMS screen's result back to the host, as Android does when it closes. */
    private void deliver(Activity host, Activity verify) {
        // The verification screen must have finished itself. Its result code and intent are then
        // given to the host through receiveResult.
        assertTrue(verify.isFinishing());
        Intent result = shadowOf(verify).getResultIntent();
        // A non-null result makes the host ask the server to confirm the pay, so the count is read
        // before and awaited after. A null result, as from back, is not waited for.
        int before = served("/order/pay/confirmPay");
        shadowOf(host).receiveResult(new Intent(host, PayVerifyPhoneActivity.class), shadowOf(verify).getResultCode(), result);
        if (result != null) answered("/order/pay/confirmPay", before);
        AppDriver.settle(1500);
    }

    @Test
    public void confirmPayAnswersUnpaidAndReportsABack() {
        // Signed in first, so the verification screen names the session's phone.
        signIn("13800000001", "1001");
        Activity host = host();
        Activity verify = verifyScreen(host);
        assertEquals("本次支付需短信验证，验证码将发送至13800000001", text(verify, R.id.tv_phone));
        send(verify, R.id.btn_verify, "/member/send_sms");
        // smsCode reads the code the server logged for this phone with type 10, the type this
        // screen's send produced.
        type(verify, R.id.et_verify, smsCode("13800000001", 10));
        tap(verify, R.id.btn_sure);
        deliver(host, verify);
        // The server reports the order unpaid, so the host shows that toast and fires ERROR to
        // callback 9.
        assertEquals("订单PS1001未支付", toast());
        assertEquals("javascript:hdk.fireResult(9,'ERROR')", web(host).getLastLoadedUrl());

        verify = verifyScreen(host);
        // Leaving by the back view gives the page CANCELLED instead of ERROR.
        tap(verify, R.id.back_img);
        deliver(host, verify);
        assertEquals("javascript:hdk.fireResult(9,'CANCELLED')", web(host).getLastLoadedUrl());
    }
}
