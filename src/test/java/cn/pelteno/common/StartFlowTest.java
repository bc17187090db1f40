/*
 * Robolectric tests of the app start, plus the static helpers that BridgeTest also uses. Each
 * launch makes a new AppDriver, records it in DRIVERS and returns the activity on top after the
 * start flow; follow carries on with the newest driver, and releaseDrivers ends every test by
 * taking those drivers' activities and fragments off the EventBus. The other helpers read tabs,
 * the tab bar, a web view's last URL and its JavaScript interfaces through Robolectric shadows and
 * fragment managers. The tests cover the unpacking of the bundled H5 files into filesDir/h5 and
 * the tab per tab_config.json entry, the guide pages on first run, the full-screen page when the
 * config is missing, unpacking again, the customer screen's way home and a deep link.
 */
package cn.pelteno.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelteno.common.activity.OpenH5Activity;
import cn.pelteno.common.activity.WebActivity;
import cn.pelteno.common.container.MainUIActivity;
import cn.pelteno.common.container.MessageUtil;
import cn.pelteno.common.container.WebFragment;
import cn.pelteno.common.view.HWebView;

import com.alibaba.fastjson.JSON;
import com.galdarix.cabinet.customer.activity.HWebViewActivity;
import com.galdarix.cabinet.customer.utils.CheckUpdateManager;
import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: bundled H5 unpacked by LoadingActivity, then the tabs, the fallback page or a deep link. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Drivers in launch order for the current test; follow uses the last one and releaseDrivers
     * empties the list, so one test's launches never feed the next test's follow.
     */
    static final List<AppDriver> DRIVERS = new ArrayList<>();

    @Before
    public void reset() {
        resetState();
    }

    @After
    public void unregister() {
        releaseDrivers();
    }

    /** Static state lives on between tests: the SPUtils files the start reads and the bound web views. */
    static void resetState() {
        for (String file : new String[]{"user_info_file", "STORAGE_SP_NAME", "spUtils"}) {
            // The start reads these files, for example zip_status from user_info_file and
            // h5Version from STORAGE_SP_NAME; clearing them makes each test a first run, which
            // guidePagesShowOnFirstRunOnly relies on.
            SPUtils.getInstance(file).clear();
        }
        // Without this, a message posted in one test would also be sent to web views of earlier
        // tests.
        MessageUtil.webViewRefList.clear();
    }

    /** Activities of earlier tests are never destroyed: take them and their fragments off the bus. */
    static void releaseDrivers() {
        EventBus bus = EventBus.getDefault();
        for (AppDriver driver : DRIVERS) {
            // Walks the stack of activities each driver recorded, including ones already
            // finishing.
            for (Activity a : driver.stack) {
                List<Object> subscribers = new ArrayList<>();
                subscribers.add(a);
                if (a instanceof FragmentActivity) {
                    // Fragments can subscribe on their own, so those of a FragmentActivity are
                    // collected along with it.
                    subscribers.addAll(((FragmentActivity) a).getSupportFragmentManager().getFragments());
                }
                for (Object s : subscribers) {
                    // Only registered objects are unregistered.
                    if (bus.isRegistered(s)) bus.unregister(s);
                }
            }
        }
        // Emptied last so the next test starts with no drivers.
        DRIVERS.clear();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Activity launch(Intent intent) {
        // A new driver per launch gives each launch its own activity stack.
        AppDriver driver = new AppDriver();
        DRIVERS.add(driver);
        return driver.start(intent);
    }

    /** Opens what the app started since, as AppDriver does. */
    static Activity follow() {
        // Throws IndexOutOfBoundsException if nothing was launched in the current test.
        return DRIVERS.get(DRIVERS.size() - 1).follow();
    }

    static Activity launch() {
        // The launcher intent from the package manager, the same one a home-screen tap sends.
        return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    static String local(String path) {
        return "file://" + app().getFilesDir().getAbsolutePath() + "/" + path;
    }

    static List<WebFragment> tabs(Activity main) {
        List<WebFragment> out = new ArrayList<>();
        // Keeps the fragment manager's order and skips any fragment that is not a WebFragment; the
        // tests treat index i as the tab at bar child i.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof WebFragment) out.add((WebFragment) f);
        }
        return out;
    }

    static String lastUrl(HWebView webView) {
        // The HWebView wraps an android.webkit.WebView, reached through getView, whose shadow
        // records each URL loaded.
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    @SuppressWarnings("unchecked")
    static <T> T bridge(HWebView webView, String name) {
        // Unchecked cast to the type the caller assigns, so a wrong name or type shows up as a
        // ClassCastException at the caller; an unregistered name gives null.
        return (T) shadowOf((android.webkit.WebView) webView.getView()).getJavascriptInterface(name);
    }

    static String title(View tab) {
        return ((TextView) tab.findViewById(R.id.iv_title)).getText().toString();
    }

    static ViewGroup tabBar(Activity main) {
        return main.findViewById(R.id.tab_widget);
    }

    @Test
    public void launcherUnpacksBundleAndShowsOneTabPerConfigEntry() {
        Activity top = launch();

        assertTrue(String.valueOf(top), top instanceof MainUIActivity);
        // The loading screen is closed, so back from the tabs leaves the app.
        assertTrue(DRIVERS.get(0).stack.get(0).isFinishing());
        File root = new File(app().getFilesDir(), "h5");
        assertTrue(new File(root, "views/index.html").isFile());
        JSONArray config = JSON.parseArray(FileIOUtils.readFile2String(new File(root, "tab_config.json").getPath(), "utf-8"));
        ViewGroup bar = tabBar(top);
        assertEquals(config.size(), bar.getChildCount());
        for (int i = 0; i < config.size(); i++) {
            assertEquals(config.getJSONObject(i).getString("title"), title(bar.getChildAt(i)));
            // A height above zero shows each title was laid out, not just set.
            assertTrue(bar.getChildAt(i).findViewById(R.id.iv_title).getHeight() > 0);
        }
        assertEquals(202, CheckUpdateManager.getH5Version());
        List<WebFragment> tabs = tabs(top);
        assertEquals(config.size(), tabs.size());
        // Only the first tab is shown after the start, and only it is checked to have loaded its
        // page.
        assertFalse(tabs.get(0).isHidden());
        assertTrue(tabs.get(1).isHidden());
        assertEquals(local(config.getJSONObject(0).getString("webUrlNew")), lastUrl(tabs.get(0).mWebView));
        // Records the version of the unpacked bundle, which the next tests compare against.
        assertEquals("v1.0", SPUtils.getInstance("STORAGE_SP_NAME").getString("h5Version"));
    }

    @Test
    public void guidePagesShowOnFirstRunOnly() {
        Activity first = launch();
        View banner = first.findViewById(R.id.banner_guide);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Clicking enter hides the guide on the same screen.
        first.findViewById(R.id.btn_enter).performClick();
        assertEquals(View.GONE, banner.getVisibility());

        // The first-run flag stored by the first launch is still there, since no reset runs
        // between launches in one test.
        Activity second = launch();
        assertTrue(second instanceof MainUIActivity);
        assertEquals(View.GONE, second.findViewById(R.id.banner_guide).getVisibility());
    }

    @Test
    public void withoutTabConfigTheFullScreenPageOpens() {
        launch();
        // The first launch unpacks and stores its status and version, so the second launch does
        // not unpack again and the deleted config stays missing.
        assertTrue(new File(app().getFilesDir(), "h5/tab_config.json").delete());

        Activity top = launch();

        assertTrue(String.valueOf(top), top instanceof OpenH5Activity);
        assertEquals(local("h5/views/index.html"), lastUrl((HWebView) top.findViewById(R.id.wv_main_html)));
        assertNotNull(bridge(top.findViewById(R.id.wv_main_html), "jsbinding_runtime"));
    }

    @Test
    public void bundleIsUnpackedAgainWhenLastUnpackFailedOrBundleIsNewer() {
        launch();
        File config = new File(app().getFilesDir(), "h5/tab_config.json");

        assertTrue(config.delete());
        // A failed last unpack makes the start unpack again, which restores the config and so ends
        // in MainUIActivity.
        SPUtils.getInstance("user_info_file").put("zip_status", false);
        assertTrue(launch() instanceof MainUIActivity);

        assertTrue(config.delete());
        // A stored version older than the bundle's also forces unpacking, after which h5Version is
        // the bundle's again.
        SPUtils.getInstance("STORAGE_SP_NAME").put("h5Version", "v0.9");
        assertTrue(launch() instanceof MainUIActivity);
        assertEquals("v1.0", SPUtils.getInstance("STORAGE_SP_NAME").getString("h5Version"));
    }

    @Test
    public void customerScreenGoingHomeOpensTheTabs() {
        // The first launch unpacks the bundle that the customer screen's local page and the tabs
        // need.
        launch();
        Activity host = launch(new Intent(app(), HWebViewActivity.class).putExtra("WEBVIEW_URL", local("h5/views/mine.html")));

        // Closing the customer screen starts the main activity, which follow then opens.
        host.findViewById(R.id.tv_close).performClick();

        Activity top = follow();
        assertTrue(String.valueOf(top), top instanceof MainUIActivity);
        assertEquals(3, tabBar(top).getChildCount());
    }

    @Test
    public void deepLinkOpensThePageOverHttpInWebActivity() {
        // The custom scheme link is turned into an http URL with the same host, path and query,
        // shown in a WebActivity with its title bar.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pelteno://m.pelteno.example/h5/notice.html?from=push"));

        Activity top = launch(link);

        assertTrue(String.valueOf(top), top instanceof WebActivity);
        assertEquals("http://m.pelteno.example/h5/notice.html?from=push", lastUrl((HWebView) top.findViewById(R.id.wv_main_html)));
        assertEquals(View.VISIBLE, top.findViewById(R.id.title_group).getVisibility());
    }
}
