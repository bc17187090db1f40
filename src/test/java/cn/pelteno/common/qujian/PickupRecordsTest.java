/*
 * Tests the pick-up records screen against the stub server and holds the helpers the other qujian
 * tests import. A test signs a member in with signIn, sets the next location fix with locateAt
 * where distance matters, and opens UserRecordActivity with openRecords, which waits until each of
 * the two list fragments shows rows or its empty view. Views are then driven with click, slide and
 * scrollToEnd, each letting the main looper settle, and server-side effects are read back through
 * serverField reflection. Fix shadows AMapLocationClient so that startLocation posts the static
 * fix to the listener the app registered.
 */
package cn.pelteno.common.qujian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import cn.pelteno.common.AppDriver;
import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.qujian.activity.FragmentDetailsActivity;
import cn.pelteno.common.qujian.activity.UserRecordActivity;
import cn.pelteno.common.qujian.fragment.HasRecordListFragment;
import cn.pelteno.common.qujian.fragment.ReceiveRecordFragment;
import cn.pelteno.common.qujian.fragment.UnRecordListFragment;
import cn.pelteno.common.qujian.views.Recycleviews.HeaderAndFooterRecyclerViewAdapter;
import cn.pelteno.common.qujian.views.Recycleviews.LoadingFooter;
import cn.pelteno.common.qujian.views.Recycleviews.RecyclerViewStateUtils;
import com.galdarix.cabinet.customer.ServerCase;
import stubserver.State;
import stubserver.StubServer;

import static cn.pelteno.common.AppDriver.texts;
import static cn.pelteno.common.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Pick-up records (UserRecordActivity as JsBindingDevice.pickup opens it): the waiting and taken
 * lists, one-key box opening with its location check, the steward phone and the ad banner. Also
 * holds the helpers of the other qujian tests. The AMap SDK cannot locate here, so its client is
 * shadowed to hand {@link Fix#fix} to the listener the app registered.
 */
@Config(shadows = PickupRecordsTest.Fix.class, instrumentedPackages = "com.amap.api.location")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PickupRecordsTest extends ServerCase {

    /**
     * Member signed in for the open-box and help-sheet tests; the records screen shows two waiting
     * parcels for this member.
     */
    static final String ZHANG = "13800000001";
    static final String LI = "13800000002";
    /**
     * Latitude then longitude, the order locateAt reads; here the first waiting parcel's open-box
     * dialog reports 14.
     */
    static final double[] NEAR_GZ0001 = {36.0672, 120.3827};
    /**
     * Fix under which the overdue parcel passes the distance check, so the server's overdue
     * refusal is reached.
     */
    static final double[] NEAR_GZ0002 = {36.0601, 120.3951};

    /**
     * The first waiting parcel is opened with the slider; the server marks it status 8 and a
     * freshly opened screen lists it only among taken parcels.
     */
    @Test
    public void oneKeyOpenBoxMovesParcelToPickedList() {
        signIn(ZHANG);
        locateAt(NEAR_GZ0001, "青岛市");
        Activity records = openRecords();
        RecyclerView waiting = list(records, UnRecordListFragment.class);
        // rowCount counts data items of the inner adapter, so the loading footer is not included.
        assertEquals(2, rowCount(waiting));
        View row = waiting.getChildAt(0);
        String orderNo = text(row, R.id.record_order_number);

        click(row.findViewById(R.id.tv_open_box));
        Dialog openBox = ShadowDialog.getLatestDialog();
        // The confirm dialog names the cabinet and a distance that depends on the fix set above.
        assertTrue(texts(openBox.getWindow().getDecorView()).toString().contains("阳光小区1号柜』柜还有『14』米"));
        slide(openBox.findViewById(R.id.slv_openbox));
        assertEquals("开箱成功", awaitToast("开箱成功"));
        assertEquals(8, serverField(parcel(orderNo), "status"));

        // A new activity is opened so both lists are fetched again after the status change.
        records = openRecords();
        assertFalse(rowsOf(list(records, UnRecordListFragment.class)).contains(orderNo));
        RecyclerView picked = list(records, HasRecordListFragment.class);
        assertEquals(orderNo, text(picked.getChildAt(0), R.id.record_order_number));
        assertEquals("已取件", text(picked.getChildAt(0), R.id.record_take_end_tv));
    }

    /**
     * One overdue parcel in three steps: refused as too far under NEAR_GZ0001, refused by the
     * server as overdue under NEAR_GZ0002, and finally with an expired cabinet token, which must
     * log the member out and finish the screen.
     */
    @Test
    public void openBoxRefusedWhenFarOverdueOrSignedOut() {
        State.Session session = signIn(ZHANG);
        locateAt(NEAR_GZ0001, "青岛市");
        Activity records = openRecords();
        RecyclerView waiting = list(records, UnRecordListFragment.class);
        // Chosen by its overdue label rather than position, so row order does not matter.
        View overdue = rowWith(waiting, "已超期:1天");
        Object parcel = parcel(text(overdue, R.id.record_order_number));

        click(overdue.findViewById(R.id.tv_open_box));
        assertTrue(dialogShows("检测到您离柜子距离过远\n无法使用一键开箱功能"));
        // Cancelling the too-far dialog makes the app report the cancel, which the server counts
        // on the parcel; the count is polled because it may arrive after click's fixed settle.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel));
        until(() -> serverField(parcel, "cancels").equals(1));
        // Both fields joined in one string so a failure shows them together: one cancel, status
        // still 0.
        assertEquals("1 0", serverField(parcel, "cancels") + " " + serverField(parcel, "status"));

        locateAt(NEAR_GZ0002, "青岛市");
        click(overdue.findViewById(R.id.tv_open_box));
        slide(ShadowDialog.getLatestDialog().findViewById(R.id.slv_openbox));
        assertTrue(dialogShows("快件存放时间超时，请在快递柜输入取件码支付取件"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog));

        // Keeps the member token but replaces the cabinet token with one the server rejects, so
        // the next open ends in the login-timeout path.
        storeUser(ZHANG, session.token, "expired");
        click(overdue.findViewById(R.id.tv_open_box));
        slide(ShadowDialog.getLatestDialog().findViewById(R.id.slv_openbox));
        assertEquals("登录超时，请您重新登录!", awaitToast("登录超时，请您重新登录!"));
        assertTrue(records.isFinishing());
        assertFalse(MyApplication.getInstance().isLogin());
    }

    /**
     * The waiting list's first page has ten rows and ends at twelve; the history screen shows ten
     * rows; a member with no parcels and a session with expired tokens both get empty views.
     */
    @Test
    public void waitingListPagesToItsEndAndEmptyOrRefusedListsShowEmptyView() throws Exception {
        signIn(LI);
        Activity records = openRecords();
        RecyclerView waiting = list(records, UnRecordListFragment.class);
        assertEquals(10, rowCount(waiting));
        scrollToEnd(waiting);
        until(() -> rowCount(waiting) == 12);
        assertEquals(12, rowCount(waiting));
        scrollToEnd(waiting);
        assertEquals(12, rowCount(waiting));
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(waiting));
        // Extra value 4 selects the screen holding ReceiveRecordFragment, which openRecords cannot
        // wait for, hence the separate until.
        Activity history = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), FragmentDetailsActivity.class)
                .putExtra("fragment_details", 4));
        until(() -> list(history, ReceiveRecordFragment.class).getChildCount() > 0);
        assertEquals(10, rowCount(list(history, ReceiveRecordFragment.class)));

        // addUser is not public on State, so reflection registers a third member, who owns no
        // parcels.
        Method addUser = State.class.getDeclaredMethod("addUser", String.class, String.class, String.class);
        addUser.setAccessible(true);
        addUser.invoke(StubServer.state(), "13800000003", "111111", "王五");
        signIn("13800000003");
        records = openRecords();
        assertEquals(View.VISIBLE, emptyView(records, UnRecordListFragment.class).getVisibility());
        assertEquals(View.VISIBLE, emptyView(records, HasRecordListFragment.class).getVisibility());

        // Both tokens expired: the list request is refused and the waiting list must fall back to
        // its empty view.
        storeUser(ZHANG, "expired", "expired");
        records = openRecords();
        assertEquals(View.VISIBLE, emptyView(records, UnRecordListFragment.class).getVisibility());
    }

    /**
     * The ad banner must load an image, and the help sheet shows the steward phone for ZHANG but
     * the customer service phone once the tokens are expired.
     */
    @Test
    public void helpSheetCallsStewardOfNewestParcelCabinetAndBannerShows() {
        signIn(ZHANG);
        Activity records = openRecords();
        // Polled, as openRecords waits only for the two lists and not for the ad card.
        until(() -> records.findViewById(R.id.card_adv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, records.findViewById(R.id.card_adv).getVisibility());
        // The banner's first child holds its pages; the first page must be an ImageView whose
        // drawable has been set.
        ViewGroup pages = (ViewGroup) ((ViewGroup) records.findViewById(R.id.banner_adv)).getChildAt(0);
        until(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        assertNotNull(((ImageView) pages.getChildAt(0)).getDrawable());
        click(records.findViewById(R.id.user_call_steward));
        // Expected text is built from the same string resource, so only the inserted phone is
        // checked.
        assertEquals(records.getString(R.string.label_steward_phone, "13700000001"),
                text(records.getWindow().getDecorView(), R.id.tv_call_steward));

        storeUser(ZHANG, "expired", "expired");
        Activity signedOut = openRecords();
        click(signedOut.findViewById(R.id.user_call_steward));
        assertEquals(signedOut.getString(R.string.label_customer_phone, "400-000-0000"),
                text(signedOut.getWindow().getDecorView(), R.id.tv_call_steward));
    }

    // ---- helpers, also used by the other qujian tests ----

    /** Signs the member in on the server and stores the user as the page's pickup() hands it over. */
    static State.Session signIn(String phone) {
        // The returned session carries both tokens the app needs, token and guiziToken.
        State.Session s = StubServer.state().login(phone);
        storeUser(phone, s.token, s.guiziToken);
        return s;
    }

    static void storeUser(String phone, String token, String guiziToken) {
        MyApplication.getInstance().logout();
        // Values are concatenated unescaped into JSON, so phone and tokens must not contain quotes
        // or backslashes.
        MyApplication.getInstance().parseGuiziUserModel("{\"mobile\":\"" + phone + "\",\"token\":\"" + token
                + "\",\"guiziToken\":\"" + guiziToken + "\"}");
    }

    /** The fix the next location request of the app gets. */
    static void locateAt(double[] latLon, String city) {
        // A new object each call, so a fix already captured by a pending startLocation post keeps
        // its own coordinates.
        Fix.fix = new AMapLocation("gps");
        Fix.fix.setLatitude(latLon[0]);
        Fix.fix.setLongitude(latLon[1]);
        Fix.fix.setCity(city);
    }

    /** Opens the records as pickup() does and waits until both lists have their server reply. */
    static Activity openRecords() {
        Activity records = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), UserRecordActivity.class));
        // The two fragments load independently; returning earlier would let row counts be read
        // before a reply.
        until(() -> answered(records, UnRecordListFragment.class) && answered(records, HasRecordListFragment.class));
        return records;
    }

    private static boolean answered(Activity records, Class<? extends Fragment> page) {
        // A reply counts as at least one attached row or a visible empty view; a list showing
        // neither keeps until waiting.
        return list(records, page).getChildCount() > 0 || emptyView(records, page).getVisibility() == View.VISIBLE;
    }

    static RecyclerView list(Activity activity, Class<? extends Fragment> page) {
        // Looked up inside the fragment's view because both list fragments use the same
        // recycler_view and empty_view ids.
        return (RecyclerView) page(activity, page).findViewById(R.id.recycler_view);
    }

    static View emptyView(Activity activity, Class<? extends Fragment> page) {
        return page(activity, page).findViewById(R.id.empty_view);
    }

    private static View page(Activity activity, Class<? extends Fragment> page) {
        // First attached fragment that is an instance of page, subclasses included; with none
        // attached an AssertionError is thrown.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    static int rowCount(RecyclerView list) {
        // Unwraps the header/footer adapter and counts the inner adapter's items, which include
        // rows not yet scrolled into view.
        return ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    static List<String> rowsOf(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only children currently attached to the RecyclerView are read, so rows scrolled off
        // screen are missing.
        for (int i = 0; i < list.getChildCount(); i++) out.addAll(texts(list.getChildAt(i)));
        return out;
    }

    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in " + rowsOf(list));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String awaitToast(String expected) {
        // Returns the latest toast after waiting, so callers assert it and see the actual text on
        // a mismatch.
        until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean dialogShows(String text) {
        until(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }

    /** A tap on an enabled view. */
    static void click(View v) {
        // Fails on a disabled view, which a real user could not tap.
        assertTrue(v.isEnabled());
        v.performClick();
        AppDriver.settle(1500);
    }

    /** Swipes the list up until its last row shows, as a user reaching the bottom does. */
    static void scrollToEnd(RecyclerView list) {
        // Swipes at least once, then repeats while the list can still scroll down, at most 20
        // swipes in all so a list that keeps growing cannot loop forever.
        int swipes = 0;
        do {
            swipeUp(list);
        } while (list.canScrollVertically(1) && ++swipes < 20);
    }

    private static void swipeUp(View v) {
        // The drag starts at three quarters of the height and moves up in five steps to one sixth;
        // for a height of 800, y is 600, passing 500, 400, 300, 200 and lifting at 100.
        float x = v.getWidth() / 2, y = v.getHeight() * 3 / 4;
        // All events share one down time, with event times 10 ms apart, so the list sees one
        // continuous drag.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 5; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, y - k * y / 6, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y / 6, 0));
        AppDriver.settle(1500);
    }

    /** Drags the slider's knob to the far end and lets go. */
    static void slide(View slider) {
        ViewGroup group = (ViewGroup) slider;
        View knob = group.findViewWithTag("tag_slide_view");
        float y = knob.getTop() + knob.getHeight() / 2;
        float x = knob.getLeft() + knob.getWidth() / 2;
        // Moves the knob centre until its left edge sits at group width minus knob width minus
        // one; with a 600-wide group and a 100-wide knob at left 0, x is 50 and end is 549,
        // leaving the knob's right edge at 599, the group's last pixel.
        float end = x + group.getWidth() - knob.getWidth() - 1 - knob.getLeft();
        long t = SystemClock.uptimeMillis();
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            // Ten moves at evenly spaced, rounded x positions, so the slider tracks a drag rather
            // than a jump.
            group.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, Math.round(x + (end - x) * k / 10), y, 0));
        }
        group.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, end, y, 0));
        AppDriver.settle(1500);
    }

    /** A package-private field of the stand-in server's state (or of one of its records). */
    static Object serverField(Object owner, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object parcel(String orderNo) {
        // Linear search of the server's parcels list; the first parcel with that order number
        // wins.
        for (Object p : (List<?>) serverField(StubServer.state(), "parcels")) {
            if (orderNo.equals(serverField(p, "orderNo"))) return p;
        }
        throw new AssertionError("no parcel " + orderNo);
    }

    /** AMap's location client without its engine: startLocation reports {@link #fix}. */
    @Implements(AMapLocationClient.class)
    public static class Fix {
        /**
         * Static, so shared by every shadowed client; startLocation reads it at call time, and it
         * is null until locateAt runs.
         */
        static AMapLocation fix;
        private AMapLocationListener listener;

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected void setLocationOption(AMapLocationClientOption option) {
        }

        @Implementation
        protected void setLocationListener(AMapLocationListener l) {
            listener = l;
        }

        @Implementation
        protected void startLocation() {
            // Captured now, so a later locateAt before the post runs cannot change this result.
            final AMapLocation at = fix;
            // Delivered through the main looper, so the app's listener runs during a later settle
            // rather than inside startLocation.
            new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(at));
        }

        @Implementation
        protected void stopLocation() {
        }

        @Implementation
        protected void onDestroy() {
        }
    }
}
