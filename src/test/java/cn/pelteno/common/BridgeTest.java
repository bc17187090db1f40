/*
 * Robolectric tests that start the app with StartFlowTest's static helpers and call the Java
 * objects each HWebView registered as JavaScript interfaces, fetched by name from the shadow
 * WebView, as a bundled page would. Results are read from the tab bar and its badges, from which
 * WebFragments are hidden, from the last URL a web view loaded (answers to the page arrive as
 * javascript: URLs), from the user stored on MyApplication and from the activities started. Every
 * launch goes through StartFlowTest.launch, so the reset before each test and the release after it
 * cover the activities these tests open.
 */
package cn.pelteno.common;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelteno.common.activity.WebActivity;
import cn.pelteno.common.container.WebFragment;
import cn.pelteno.common.hsocr.CameraNewActivity;
import cn.pelteno.common.jsapi.JsBindingDevice;
import cn.pelteno.common.jsapi.JsBindingMessage;
import cn.pelteno.common.jsapi.JsBindingRuntime;
import cn.pelteno.common.jsapi.JsBindingStorage;
import cn.pelteno.common.jsapi.JsBindingTabvc;
import cn.pelteno.common.jsapi.JsBindingUser;
import cn.pelteno.common.jsapi.JsBindingWidget;
import cn.pelteno.common.model.H5Model;
import cn.pelteno.common.qujian.activity.UserRecordActivity;
import cn.pelteno.common.view.HWebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.kernal.smartvisionocr.RecogService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

import static cn.pelteno.common.StartFlowTest.app;
import static cn.pelteno.common.StartFlowTest.bridge;
import static cn.pelteno.common.StartFlowTest.follow;
import static cn.pelteno.common.StartFlowTest.lastUrl;
import static cn.pelteno.common.StartFlowTest.launch;
import static cn.pelteno.common.StartFlowTest.local;
import static cn.pelteno.common.StartFlowTest.tabBar;
import static cn.pelteno.common.StartFlowTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JS bridges as the bundled pages call them, on the bridge objects their host registered. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Before
    public void reset() {
        // Clears the SPUtils files and the list of message-receiving web views before each test,
        // so no stored user, storage item or page from an earlier test reaches this test's
        // bridges.
        StartFlowTest.resetState();
    }

    @After
    public void unregister() {
        // Takes every activity and fragment launched in this test off the default EventBus, so
        // they do not receive events posted during later tests.
        StartFlowTest.releaseDrivers();
    }

    /**
     * Depth-first search of the view tree that returns the first non-null badge text or null. A
     * QBadgeView returns its mText even when it is null, but the parent loop then moves on to the
     * next child, so a badge with null text counts as no badge.
     */
    private static String badge(View view) throws Exception {
        if (view instanceof QBadgeView) {
            // The badge text is a declared field read by reflection with setAccessible, so if the
            // badge library renames mText this helper fails with NoSuchFieldException.
            Field text = QBadgeView.class.getDeclaredField("mText");
            text.setAccessible(true);
            return (String) text.get(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = badge(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static HWebView webView(Activity activity) {
        // Returns null when the activity's layout has no view with this id.
        return activity.findViewById(R.id.wv_main_html);
    }

    private static String loginToken(JsBindingRuntime runtime) {
        // The reply is a JSON object whose loginData value is itself a JSON string, so it is
        // parsed twice before token is read; the call passes an empty first argument and an empty
        // array.
        String reply = runtime.initialize("", new String[0]);
        return JSON.parseObject(JSON.parseObject(reply).getString("loginData")).getString("token");
    }

    private static Activity openHelpPage() {
        // The page path is relative; the tests expect it to load as local(path), the copy unpacked
        // under filesDir.
        H5Model model = new H5Model();
        model.setWebUrl("h5/views/guizi-help.html");
        Bundle extras = new Bundle();
        extras.putParcelable("h5Model", model);
        // Launched through StartFlowTest.launch, so the activity joins DRIVERS and is taken off
        // the EventBus after the test.
        return launch(new Intent(app(), WebActivity.class).putExtras(extras));
    }

    @Test
    public void tabvcSwitchesTabAndShowsBadgeOnTheBar() throws Exception {
        Activity main = launch();
        List<WebFragment> tabs = tabs(main);
        ViewGroup bar = tabBar(main);
        JsBindingTabvc tabvc = bridge(tabs.get(0).mWebView, "jsbinding_tabvc");

        // Badge text "3" on the tab at index 1, which is child 1 of the bar.
        tabvc.showTabBadge(1, "3", 1);
        assertEquals("3", badge(bar.getChildAt(1)));

        tabvc.changeTabItemWithIndex(2, 1);
        // Lets pending main-looper work run before the hidden state of the fragments and the
        // selected marker are read.
        AppDriver.settle(100);
        assertTrue(tabs.get(0).isHidden());
        assertFalse(tabs.get(1).isHidden());
        assertEquals(View.VISIBLE, bar.getChildAt(1).findViewById(R.id.iv_selected).getVisibility());
        // The switched-to tab loads its page from the unpacked bundle, so the URL is the file:
        // form built by local.
        assertEquals(local("h5/views/mine.html"), lastUrl(tabs.get(1).mWebView));

        tabvc.hideTabBadge(3, 1);
        assertNull(badge(bar.getChildAt(1)));
        // A badge with empty text on tab 0 and a badge on index 7, beyond the bar's children, must
        // not throw; hideAllTabBadge must then leave no badge text anywhere in the bar.
        tabvc.showTabBadge(4, "", 0);
        tabvc.showTabBadge(5, "9", 7);
        tabvc.hideAllTabBadge(6);
        assertNull(badge(bar));
    }

    @Test
    public void tabvcReplacesTabUrlHidesTheBarAndClosesThePopupPage() {
        Activity main = launch();
        WebFragment home = tabs(main).get(0);
        JsBindingTabvc tabvc = bridge(home.mWebView, "jsbinding_tabvc");

        // The new URL is loaded into the web view whose bridge made the call, here the first tab.
        tabvc.replaceTabUrl(1, "h5/views/mine.html", 0);
        assertEquals(local("h5/views/mine.html"), lastUrl(home.mWebView));

        tabvc.setTabVisible(2, false);
        assertEquals(View.GONE, tabBar(main).getVisibility());
        tabvc.setTabVisible(3, true);
        assertEquals(View.VISIBLE, tabBar(main).getVisibility());

        Activity help = openHelpPage();
        // The bridge belongs to the main activity's tab, yet the call finishes the help
        // WebActivity opened over it and leaves the main activity running.
        tabvc.closePopupWebView(4);
        assertTrue(help.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void tabWithStartHWebViewOpensWebActivityInsteadOfSwitching() {
        Activity main = launch();
        List<WebFragment> tabs = tabs(main);

        // Clicking the third tab does not show its fragment: the first tab stays shown and a
        // WebActivity opens with the help page instead.
        tabBar(main).getChildAt(2).performClick();
        AppDriver.settle(100);
        assertFalse(tabs.get(0).isHidden());
        assertTrue(tabs.get(2).isHidden());
        // follow opens what the app started since the launch, here the WebActivity.
        Activity web = follow();
        assertTrue(String.valueOf(web), web instanceof WebActivity);
        assertEquals(local("h5/views/guizi-help.html"), lastUrl(webView(web)));

        // After the WebActivity opens, the bar still switches tabs normally, as the second tab's
        // click shows.
        tabBar(main).getChildAt(1).performClick();
        AppDriver.settle(100);
        assertFalse(tabs.get(1).isHidden());
        assertTrue(tabs.get(0).isHidden());
    }

    @Test
    public void storageRoundTripIsSharedByEveryPage() {
        List<WebFragment> tabs = tabs(launch());
        JsBindingStorage home = bridge(tabs.get(0).mWebView, "jsbinding_storage");
        JsBindingStorage mine = bridge(tabs.get(1).mWebView, "jsbinding_storage");

        // A value set through one tab's bridge is read through another tab's bridge, so storage is
        // not kept per web view.
        home.setItem("city", "青岛");
        assertEquals("青岛", mine.getItem("city"));
        mine.removeItem("city");
        // A removed or cleared key reads back as the empty string, not null.
        assertEquals("", home.getItem("city"));

        home.setItem("a", "1");
        home.setItem("b", "2");
        mine.clear();
        assertEquals("", home.getItem("a"));
        assertEquals("", home.getItem("b"));
    }

    @Test
    public void authHandsTheTokenToTheAppAndAnswersThePage() {
        Activity main = launch();
        // The second tab is shown first so its web view has loaded the page that receives the
        // answer.
        tabBar(main).getChildAt(1).performClick();
        AppDriver.settle(100);
        WebFragment mine = tabs(main).get(1);
        JsBindingUser user = bridge(mine.mWebView, "jsbinding_user");

        // The first argument returns as the first argument of hdk.fireResult, as 7 here and 8 for
        // logout show.
        user.auth(7, "tok-7");

        assertEquals("tok-7", MyApplication.getInstance().getToken());
        // auth starts an activity for result from the main activity with request code 1000; the
        // page's SUCCESS answer is checked only after RESULT_OK is delivered back to it.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, request.requestCode);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("javascript:hdk.fireResult(7,'SUCCESS','{}')", lastUrl(mine.mWebView));

        // On a device no activity answers the empty intent: the page still gets its answer.
        shadowOf(app()).checkActivities(true);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves; the assertion shows logout still answers the page with SUCCESS.
        user.logout(8);
        assertEquals("javascript:hdk.fireResult(8,'SUCCESS','{}')", lastUrl(mine.mWebView));
    }

    @Test
    public void initializeRepliesWithTheStoredUserUntilLogout() {
        List<WebFragment> tabs = tabs(launch());
        JsBindingRuntime runtime = bridge(tabs.get(0).mWebView, "jsbinding_runtime");
        JsBindingUser user = bridge(tabs.get(1).mWebView, "jsbinding_user");

        // The reply's support flag is true even before any user is stored.
        assertTrue(JSON.parseObject(runtime.initialize("", new String[0])).getBooleanValue("support"));
        assertNull(loginToken(runtime));

        user.auth(1, "tok-1");
        // The token set through the second tab's user bridge is reported by the first tab's
        // runtime bridge, since both read the user stored on MyApplication.
        assertEquals("tok-1", loginToken(runtime));

        user.logout(2);
        // logout clears the token both in the initialize reply and on MyApplication.
        assertNull(loginToken(runtime));
        assertNull(MyApplication.getInstance().getToken());
    }

    @Test
    public void pickupUserServesTheParcelScreens() {
        WebFragment home = tabs(launch()).get(0);
        JsBindingDevice device = bridge(home.mWebView, "jsbinding_device");

        // The argument is a JSON string; its mobile, guiziToken and token values are stored on
        // MyApplication, which then reports a logged-in user.
        device.pickup(3, "{\"mobile\":\"13800000001\",\"guiziToken\":\"gz-1\",\"token\":\"t-1\"}");

        MyApplication application = MyApplication.getInstance();
        assertEquals("gz-1", application.getGuiziToken());
        assertEquals("13800000001", application.getMobile());
        assertEquals("t-1", application.getToken());
        assertTrue(application.isLogin());
        // The records screen is started from the application context, so the next started activity
        // is read from the application's shadow.
        assertEquals(UserRecordActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneScanKeepsItsPreviewAfterAPause() throws Exception {
        WebFragment home = tabs(launch()).get(0);
        JsBindingDevice device = bridge(home.mWebView, "jsbinding_device");
        // Registers camera 0 so the scanner can open a camera, and binds RecogService to a real
        // service binder so the scanner's bindService succeeds.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), RecogService.class),
                Robolectric.setupService(RecogService.class).onBind(null));

        device.scanPhoneNumImageNew3(8, "{\"title\":\"扫描手机号\",\"key\":\"phone\",\"token\":\"t-1\",\"number\":\"1\"}");
        CameraNewActivity scanner = (CameraNewActivity) follow();
        SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.surface_view)).getHolder();
        // The test reports the surface itself by calling surfaceCreated with the view's holder.
        scanner.surfaceCreated(holder);
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(scanner);
        system.callActivityOnResume(scanner);

        // The camera field is read after resume, so a Camera reopened on resume must still preview
        // on the same holder, not on none.
        Field camera = CameraNewActivity.class.getDeclaredField("camera");
        camera.setAccessible(true);
        assertSame(holder, shadowOf((Camera) camera.get(scanner)).getPreviewDisplay());
    }

    @Test
    public void widgetOpensTheLocalPageInWebActivity() {
        WebFragment home = tabs(launch()).get(0);
        JsBindingWidget widget = bridge(home.mWebView, "jsbinding_widget");

        // startHWebView answers on the calling web view with SUCCESS and no data, then opens a
        // WebActivity whose title text is set but whose title group is hidden.
        widget.startHWebView(5, "帮助指南", "h5/views/guizi-help.html");
        assertEquals("javascript:hdk.fireResult(5,'SUCCESS')", lastUrl(home.mWebView));
        Activity plain = follow();
        assertTrue(String.valueOf(plain), plain instanceof WebActivity);
        assertEquals(local("h5/views/guizi-help.html"), lastUrl(webView(plain)));
        assertEquals("帮助指南", ((TextView) plain.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.title_group).getVisibility());

        // With showHeader and openNewWeb true, a second WebActivity opens over the first and its
        // title group is visible.
        widget.startHWebViewNew(6, "{\"url\":\"h5/views/guizi-help.html\",\"packetName\":\"h5\","
                + "\"title\":\"帮助指南\",\"showHeader\":true,\"openNewWeb\":true}");
        Activity withHeader = follow();
        assertTrue(withHeader != plain && withHeader instanceof WebActivity);
        assertEquals(local("h5/views/guizi-help.html"), lastUrl(webView(withHeader)));
        assertEquals(View.VISIBLE, withHeader.findViewById(R.id.title_group).getVisibility());

        // Without those flags the call still answers SUCCESS with the callback id 7.
        widget.startHWebViewNew(7, "{\"url\":\"h5/views/guizi-help.html\",\"packetName\":\"h5\",\"title\":\"帮助指南\"}");
        assertEquals("javascript:hdk.fireResult(7,'SUCCESS')", lastUrl(home.mWebView));
    }

    @Test
    public void helpPageClosesItselfThroughTheRuntimeAndUserBridges() {
        // Each of the three closing calls gets a fresh help page, since an activity once finishing
        // cannot show whether the next call closes it.
        Activity back = openHelpPage();
        JsBindingRuntime runtime = bridge(webView(back), "jsbinding_runtime");
        runtime.goBack();
        assertTrue(back.isFinishing());

        Activity close = openHelpPage();
        JsBindingRuntime closeRuntime = bridge(webView(close), "jsbinding_runtime");
        closeRuntime.goClose();
        assertTrue(close.isFinishing());

        Activity backActivity = openHelpPage();
        JsBindingUser user = bridge(webView(backActivity), "jsbinding_user");
        // backActivity lives on the user bridge rather than the runtime bridge, yet also finishes
        // the page.
        user.backActivity(0L);
        assertTrue(backActivity.isFinishing());
    }

    @Test
    public void messageFromOnePageReachesEveryOpenPage() {
        List<WebFragment> tabs = tabs(launch());
        // The help page is opened after the tabs, so its web view is also on the list of open
        // pages.
        Activity help = openHelpPage();
        JsBindingMessage message = bridge(tabs.get(0).mWebView, "jsbinding_message");

        // A message sent through the first tab reaches the second tab and the help page as
        // msgBroadcast with the text quoted; MessageUtil.webViewRefList is cleared before each
        // test, so pages from earlier tests are not included.
        message.notify("refresh");

        assertEquals("javascript:msgBroadcast('refresh')", lastUrl(tabs.get(1).mWebView));
        assertEquals("javascript:msgBroadcast('refresh')", lastUrl(webView(help)));
    }
}
