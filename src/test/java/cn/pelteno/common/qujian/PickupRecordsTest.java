package cn.pelteno.common.qujian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelteno.common.AppDriver;
import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.qujian.activity.UserRecordActivity;
import stubserver.State;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
public class PickupRecordsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stop() {
        StubServer.close();
    }

    @Test
    public void explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        State.Session s = StubServer.state().login("13800000001");
        MyApplication.getInstance().parseGuiziUserModel("{\"memberId\":\"1001\",\"mobile\":\"13800000001\",\"token\":\""
                + s.token + "\",\"guiziToken\":\"" + s.guiziToken + "\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        AppDriver d = new AppDriver();
        Activity a = d.start(new Intent(RuntimeEnvironment.getApplication(), UserRecordActivity.class));
        System.out.println("TOP " + a + " texts " + AppDriver.texts(a));
        android.support.v4.view.ViewPager vp = a.findViewById(R.id.id_stickynavlayout_viewpager);
        View page0 = vp.getChildAt(0);
        RecyclerView rv = page0.findViewById(R.id.recycler_view);
        System.out.println("rows " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        View row = rv.getChildAt(0);
        System.out.println("row texts " + ((TextView) row.findViewById(R.id.record_order_number)).getText());
        row.findViewById(R.id.tv_open_box).performClick();
        android.location.LocationManager lm = (android.location.LocationManager) a.getSystemService(android.content.Context.LOCATION_SERVICE);
        for (int i = 0; i < 10; i++) {
            AppDriver.settle(200);
            System.out.println("requests gps " + shadowOf(lm).getLocationRequests("gps") + " net " + shadowOf(lm).getLocationRequests("network") + " listeners " + shadowOf(lm).getLocationUpdateListeners());
            android.location.Location loc = new android.location.Location("gps");
            loc.setLatitude(36.0672); loc.setLongitude(120.3827); loc.setAccuracy(5); loc.setTime(System.currentTimeMillis());
            loc.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(loc);
            System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " dialog " + ShadowDialog.getLatestDialog());
        }
        Dialog dlg = ShadowDialog.getLatestDialog();
        View slv = dlg.findViewById(R.id.slv_openbox);
        View lock = ((android.view.ViewGroup) slv).getChildAt(0);
        System.out.println("slv " + slv.getWidth() + "x" + slv.getHeight() + " lock " + lock.getLeft() + "," + lock.getRight() + " tip " + ((TextView) dlg.findViewById(R.id.tv_openbox_tip)).getText());
        slide(slv);
        for (int i = 0; i < 5; i++) {
            AppDriver.settle(500);
            System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " dialog " + ShadowDialog.getLatestDialog());
        }
    }

    static void slide(View slv) {
        View lock = ((android.view.ViewGroup) slv).getChildAt(0);
        for (int i = 0; i < ((android.view.ViewGroup) slv).getChildCount(); i++) {
            View c = ((android.view.ViewGroup) slv).getChildAt(i);
            if ("tag_slide_view".equals(c.getTag())) lock = c;
        }
        float y = lock.getTop() + lock.getHeight() / 2f;
        float x = lock.getLeft() + lock.getWidth() / 2f;
        float end = x + (slv.getWidth() - lock.getWidth() - 1 - lock.getLeft());
        long t = android.os.SystemClock.uptimeMillis();
        slv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            slv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + k * 10, android.view.MotionEvent.ACTION_MOVE, x + (end - x) * k / 10, y, 0));
        }
        slv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, end, y, 0));
    }
}
