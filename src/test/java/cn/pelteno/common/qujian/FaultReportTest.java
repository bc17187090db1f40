/*
 * Robolectric tests of the fault-report screens, run against the server state that
 * StubServer.state() exposes and checked through PickupRecordsTest's helpers, its Fix location
 * shadow and reflection on server fields via serverField. Before each test the location manager
 * forgets its fix and the next fix is set near cabinet GZ0001. The screens are driven with
 * AppDriver; results from one screen to another are handed over with receiveResult, and server
 * replies are awaited with until or awaitToast. The tests check that reports create work orders
 * and that repeats are refused, that cabinet search and the other-fault picker feed the form, what
 * a failed fix leaves, that a single append is kept and that expired tokens are refused.
 */
package cn.pelteno.common.qujian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import cn.pelteno.common.AppDriver;
import cn.pelteno.common.R;
import cn.pelteno.common.qujian.activity.UserRecordActivity;
import cn.pelteno.common.qujian.fault.CabinetSearchActivity;
import cn.pelteno.common.qujian.fault.FaultActivity;
import cn.pelteno.common.qujian.fault.FaultExtraActivity;
import cn.pelteno.common.qujian.fault.FaultListActivity;
import cn.pelteno.common.qujian.utils.AmapLocationManager;
import com.galdarix.cabinet.customer.ServerCase;
import stubserver.State;
import stubserver.StubServer;

import static cn.pelteno.common.AppDriver.until;
import static cn.pelteno.common.qujian.PickupRecordsTest.LI;
import static cn.pelteno.common.qujian.PickupRecordsTest.NEAR_GZ0001;
import static cn.pelteno.common.qujian.PickupRecordsTest.ZHANG;
import static cn.pelteno.common.qujian.PickupRecordsTest.awaitToast;
import static cn.pelteno.common.qujian.PickupRecordsTest.click;
import static cn.pelteno.common.qujian.PickupRecordsTest.locateAt;
import static cn.pelteno.common.qujian.PickupRecordsTest.rowWith;
import static cn.pelteno.common.qujian.PickupRecordsTest.rowsOf;
import static cn.pelteno.common.qujian.PickupRecordsTest.serverField;
import static cn.pelteno.common.qujian.PickupRecordsTest.signIn;
import static cn.pelteno.common.qujian.PickupRecordsTest.storeUser;
import static cn.pelteno.common.qujian.PickupRecordsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fault reports: the report form, cabinet search, the other-fault picker and the work order list. */
@Config(shadows = PickupRecordsTest.Fix.class, instrumentedPackages = "com.amap.api.location")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FaultReportTest extends ServerCase {

    @Before
    public void noSavedLocation() {
        // Drops any location kept from an earlier test so each screen locates afresh, then sets
        // where the next fix will be.
        AmapLocationManager.getInstance().destoryLocation();
        locateAt(NEAR_GZ0001, "青岛市");
    }

    @Test
    public void reportFromRecordsHelpCreatesWorkOrderAndRepeatIsRefused() throws Exception {
        signIn(LI);
        locateOnStart();
        AppDriver driver = new AppDriver();
        Activity records = driver.start(new Intent(RuntimeEnvironment.getApplication(), UserRecordActivity.class));
        // The help entry is clicked first; the fault button is then found from the window's decor
        // view, not from the records layout.
        click(records.findViewById(R.id.user_call_steward));
        records.getWindow().getDecorView().findViewById(R.id.bt_fault).performClick();
        Activity form = driver.follow();
        assertTrue(form instanceof FaultActivity);
        // The nearest cabinet's name comes from the server, so the test waits until it is shown.
        until(() -> text(form.getWindow().getDecorView(), R.id.tv_cabinet_name).equals("阳光小区1号柜"));
        assertEquals("阳光小区1号柜", text(form.getWindow().getDecorView(), R.id.tv_cabinet_name));
        // Child 6 of the fault tag layout is chosen; on this server that fault is stored as
        // faultId 207, as the next check shows.
        fillAndSubmit(form, 6, "李四", "屏幕不亮");
        assertEquals("故障申报成功！", awaitToast("故障申报成功！"));
        assertTrue(form.isFinishing());
        Object order = lastWorkOrder();
        // Phone, cabinet number, fault id, description and state are joined by spaces to check the
        // whole new order in one comparison.
        assertEquals("13800000002 GZ0001 207 屏幕不亮 未处理", serverField(order, "phone") + " " + serverField(order, "cabNo") + " "
                + serverField(order, "faultId") + " " + serverField(order, "logDesc") + " " + serverField(order, "orderState"));

        Activity again = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), FaultActivity.class));
        until(() -> text(again.getWindow().getDecorView(), R.id.tv_cabinet_name).equals("阳光小区1号柜"));
        // The same fault on the same cabinet, now with an empty description, is refused by the
        // server.
        fillAndSubmit(again, 6, "李四", "");
        assertEquals("您已提报该故障，请追加故障", awaitToast("您已提报该故障，请追加故障"));
        assertFalse(again.isFinishing());
        // Identity with the earlier order shows the refusal added no work order.
        assertTrue(order == lastWorkOrder());
    }

    @Test
    public void cabinetSearchAndOtherFaultFeedTheReport() throws Exception {
        signIn(ZHANG);
        AppDriver driver = new AppDriver();
        Activity form = driver.start(new Intent(RuntimeEnvironment.getApplication(), FaultActivity.class));
        // Without locateOnStart no location is saved, so the form shows the placeholder instead of
        // a nearby cabinet.
        assertEquals("请选择快递柜", text(form.getWindow().getDecorView(), R.id.tv_cabinet_name));
        // Uses a real touch through tap rather than performClick.
        tap(form.findViewById(R.id.cabinet_name_group));
        Activity search = driver.follow();
        assertTrue(search instanceof CabinetSearchActivity);
        assertEquals("青岛市", text(search.getWindow().getDecorView(), R.id.cityTV));
        RecyclerView nearby = search.findViewById(R.id.rv_cabinet_nearly);
        until(() -> nearby.getChildCount() > 0);
        // Nearby rows alternate name and distance, nearest first.
        assertEquals("[阳光小区1号柜, 14 m, 海景花园2号柜, 1365 m]", rowsOf(nearby).toString());

        searchFor(search, "望京");
        // A search with no match shows the empty view.
        until(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_view).getVisibility());
        searchFor(search, "海景");
        RecyclerView found = search.findViewById(R.id.rv_cabinet_search);
        until(() -> found.getChildCount() > 0);
        tap(rowWith(found, "海景花园2号柜"));
        // The search's result code and data are handed to the form by hand with receiveResult, as
        // Robolectric passes no result between activities here.
        shadowOf(form).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("海景花园2号柜", text(form.getWindow().getDecorView(), R.id.tv_cabinet_name));

        form.findViewById(R.id.btn_extra).performClick();
        Activity extra = driver.follow();
        assertTrue(extra instanceof FaultExtraActivity);
        extra.findViewById(R.id.rb_9).performClick();
        // The picker's choice returns to the form the same way, and its text replaces the extra
        // button's label.
        shadowOf(form).receiveResult(extra.getIntent(), shadowOf(extra).getResultCode(), shadowOf(extra).getResultIntent());
        assertEquals("其他（箱门被损坏）", text(form.getWindow().getDecorView(), R.id.btn_extra));

        ((EditText) form.findViewById(R.id.et_user_name)).setText("张三");
        // No tag from the fault layout is chosen here; the picked other fault gives faultId 902 on
        // cabinet GZ0002.
        click(form.findViewById(R.id.bt_submit));
        assertEquals("故障申报成功！", awaitToast("故障申报成功！"));
        Object order = lastWorkOrder();
        assertEquals("GZ0002 902", serverField(order, "cabNo") + " " + serverField(order, "faultId"));
    }

    @Test
    public void failedFixLeavesCabinetSearchWithoutNearbyCabinets() {
        signIn(ZHANG);
        // A null fix makes locating fail, after which the manager is no longer locating and no
        // nearby row is shown.
        PickupRecordsTest.Fix.fix = null;
        Activity search = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), CabinetSearchActivity.class));
        assertFalse(AmapLocationManager.getInstance().isLocating());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_cabinet_nearly)).getChildCount());
    }

    @Test
    public void workOrderListTakesOneAppendThatTheServerKeeps() throws Exception {
        Class<?> cabinet = Class.forName("stubserver.State$Cabinet");
        // addWorkOrder and its State$Cabinet parameter type are reached by reflection and name,
        // with setAccessible, to create an open order for the user ZHANG on cabinet GZ0003 before
        // the list loads.
        Method add = State.class.getDeclaredMethod("addWorkOrder", String.class, cabinet, int.class, String.class, String.class, long.class);
        add.setAccessible(true);
        Object open = add.invoke(StubServer.state(), ZHANG, ((Map<?, ?>) serverField(StubServer.state(), "cabinets")).get("GZ0003"),
                174, "张三", "门没开", System.currentTimeMillis());
        signIn(ZHANG);
        Activity orders = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), FaultListActivity.class));
        RecyclerView list = orders.findViewById(R.id.rv_fault);
        until(() -> list.getChildCount() > 0);
        // The row is found by the text shown for the order's fault, and its append link opens the
        // dialog, whose views are reached through the decor view.
        click(rowWith(list, "输入密码箱门未开").findViewById(R.id.tv_append_fault));
        View dialog = orders.getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.tv_content)).setText("还是打不开");
        click(dialog.findViewById(R.id.bt_commit));
        assertEquals("故障追加成功！", awaitToast("故障追加成功！"));
        // The server keeps the appended text in the order's logs list.
        assertEquals("[还是打不开]", serverField(open, "logs").toString());

        orders = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), FaultListActivity.class));
        RecyclerView again = orders.findViewById(R.id.rv_fault);
        until(() -> again.getChildCount() > 0);
        View row = rowWith(again, "输入密码箱门未开");
        // A reopened list shows the stored append under the order.
        assertEquals("还是打不开", text(row, R.id.tv_fault_append));
        click(row.findViewById(R.id.tv_append_fault));
        // A second append on the same order is refused with this toast.
        assertEquals("您已经追评过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredTokensAreRefusedByCabinetWorkOrderAndSearchCalls() throws Exception {
        locateOnStart();
        // Both stored tokens are invalid, so the form's cabinet lookup is refused and the
        // placeholder stays.
        storeUser(ZHANG, "expired", "expired");
        Activity noCabinet = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), FaultActivity.class));
        assertEquals("登录已失效，请重新登录", awaitToast("登录已失效，请重新登录"));
        assertEquals("请选择快递柜", text(noCabinet.getWindow().getDecorView(), R.id.tv_cabinet_name));

        // The third argument is now a guizi token fresh from the server's login while the second
        // stays expired: the cabinet loads, but the submit is refused.
        storeUser(ZHANG, "expired", StubServer.state().login(ZHANG).guiziToken);
        int orders = ((List<?>) serverField(StubServer.state(), "workOrders")).size();
        Activity form = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), FaultActivity.class));
        until(() -> text(form.getWindow().getDecorView(), R.id.tv_cabinet_name).equals("阳光小区1号柜"));
        fillAndSubmit(form, 0, "张三", "");
        assertEquals("token无效，请重新登录", awaitToast("token无效，请重新登录"));
        // The refused submit leaves the count of work orders unchanged.
        assertEquals(orders, ((List<?>) serverField(StubServer.state(), "workOrders")).size());

        Activity list = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), FaultListActivity.class));
        until(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // A refused list call leaves the list empty.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());

        Activity search = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), CabinetSearchActivity.class));
        searchFor(search, "海景");
        assertEquals("登录已失效，请重新登录", awaitToast("登录已失效，请重新登录"));
    }

    /** The location the app takes at start (LoadingActivity) and keeps for later screens. */
    private static void locateOnStart() {
        // A null listener only saves the fix on the manager; settle lets the fix arrive before the
        // next screen starts.
        AmapLocationManager.getInstance().getLocationCurrent(RuntimeEnvironment.getApplication(), null);
        AppDriver.settle(100);
    }

    private static void searchFor(Activity search, String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        // Sets the query, then clicks the search button with PickupRecordsTest.click.
        click(search.findViewById(R.id.searchBTN));
    }

    /** A tap with a finger on the view's centre, then the screen redrawn while its ripple plays. */
    private static void tap(View v) {
        // Down and up share the down time, and the up event is stamped 50 ms later, at the view's
        // centre.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A bitmap the size of the view, so a view not yet laid out, with zero width or height,
        // makes createBitmap throw.
        Canvas screen = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        // 100 frames of 50 ms each, five seconds in all, advancing the clock and drawing the view
        // after each step.
        for (int frame = 0; frame < 100; frame++) {
            AppDriver.settle(50);
            v.draw(screen);
        }
    }

    private static void fillAndSubmit(Activity form, int tag, String name, String desc) {
        ((ViewGroup) form.findViewById(R.id.tfl_fault)).getChildAt(tag).performClick();
        ((EditText) form.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_fault_desc)).setText(desc);
        // The tag is a child index of the fault tag layout; an empty name or description is typed
        // as given.
        click(form.findViewById(R.id.bt_submit));
    }

    private static Object lastWorkOrder() throws Exception {
        List<?> orders = (List<?>) serverField(StubServer.state(), "workOrders");
        // The newest order is last in the server's list; an empty list throws
        // IndexOutOfBoundsException.
        return orders.get(orders.size() - 1);
    }
}
