/*
 * Three tracking tests against the stub server. LI's parcel list opens with ten rows and its ad
 * card, a scroll to the end loads three more, and a further scroll adds none and leaves the footer
 * at TheEnd. ZHANG searches a tracking number after choosing a company from the picker, and the
 * route screen lists three events with the newest first. With expired tokens the same search
 * reaches a route screen showing its no-result layout.
 */
package cn.pelteno.common.qujian;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import cn.pelteno.common.AppDriver;
import cn.pelteno.common.R;
import cn.pelteno.common.qujian.activity.LogisticsActivity;
import cn.pelteno.common.qujian.activity.SearchExpressActivity;
import cn.pelteno.common.qujian.activity.SearchExpressListActivity;
import cn.pelteno.common.qujian.entity.ExpressDetailData;
import cn.pelteno.common.qujian.views.Recycleviews.LoadingFooter;
import cn.pelteno.common.qujian.views.Recycleviews.RecyclerViewStateUtils;
import com.galdarix.cabinet.customer.ServerCase;

import static cn.pelteno.common.AppDriver.until;
import static cn.pelteno.common.qujian.PickupRecordsTest.LI;
import static cn.pelteno.common.qujian.PickupRecordsTest.ZHANG;
import static cn.pelteno.common.qujian.PickupRecordsTest.rowCount;
import static cn.pelteno.common.qujian.PickupRecordsTest.scrollToEnd;
import static cn.pelteno.common.qujian.PickupRecordsTest.signIn;
import static cn.pelteno.common.qujian.PickupRecordsTest.storeUser;
import static cn.pelteno.common.qujian.PickupRecordsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parcel tracking: the member's parcel list (fastMailInfo) and one parcel's route (realTimeQuery). */
@Config(shadows = PickupRecordsTest.Fix.class, instrumentedPackages = "com.amap.api.location")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TrackingTest extends ServerCase {

    @Test
    public void parcelListPagesUntilServerHasNoMore() {
        signIn(LI);
        Activity parcels = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), SearchExpressListActivity.class));
        RecyclerView list = parcels.findViewById(R.id.recycler_view);
        // Waits for the first rows and the visible ad card together.
        until(() -> rowCount(list) > 0 && parcels.findViewById(R.id.query_card_adv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, parcels.findViewById(R.id.query_card_adv).getVisibility());
        assertEquals(10, rowCount(list));
        scrollToEnd(list);
        // The second page adds three rows, thirteen in all.
        until(() -> rowCount(list) == 13);
        assertEquals(13, rowCount(list));
        scrollToEnd(list);
        // No rows remain, so the footer must switch to TheEnd; it is polled since the answer
        // arrives after the scroll.
        until(() -> RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.TheEnd);
        assertEquals(13, rowCount(list));
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(list));
    }

    @Test
    public void searchWithPickedCompanyShowsRouteNewestFirst() {
        signIn(ZHANG);
        AppDriver driver = new AppDriver();
        Activity search = driver.start(new Intent(RuntimeEnvironment.getApplication(), SearchExpressActivity.class));
        // Opens the company picker, which the driver's follow returns.
        search.findViewById(R.id.linear_company).performClick();
        Activity companies = driver.follow();
        ListView names = companies.findViewById(R.id.lv_company);
        // Position 7 of the picker's list must hold the company asserted below.
        names.performItemClick(null, 7, 7);
        // Hands the picker's result code and intent back to the search screen, matched by the
        // intent that started the picker.
        shadowOf(search).receiveResult(companies.getIntent(), shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals("顺丰速运", text(search.getWindow().getDecorView(), R.id.tv_company));

        ((EditText) search.findViewById(R.id.et_track_num)).setText("SF700001");
        // Searching opens the route screen for the chosen company and number.
        search.findViewById(R.id.btn_search).performClick();
        Activity route = driver.follow();
        assertTrue(route instanceof LogisticsActivity);
        ListView events = route.findViewById(R.id.listview);
        // Events arrive from the server after the screen opens, so the adapter count is polled.
        until(() -> events.getAdapter().getCount() > 0);
        assertEquals("顺丰速运：SF700001", text(route.getWindow().getDecorView(), R.id.tv_code));
        assertEquals("已到达快递柜", text(route.getWindow().getDecorView(), R.id.tv_status));
        assertEquals(3, events.getAdapter().getCount());
        // Item 0 is the newest event, the delivery into the cabinet.
        assertTrue(((ExpressDetailData) events.getAdapter().getItem(0)).getContext().startsWith("快件已投递至阳光小区1号柜"));
    }

    @Test
    public void routeQueryWithExpiredTokenShowsNoResult() {
        // No sign-in: both tokens are stored as expired, so the route query is refused.
        storeUser(ZHANG, "expired", "expired");
        AppDriver driver = new AppDriver();
        Activity search = driver.start(new Intent(RuntimeEnvironment.getApplication(), SearchExpressActivity.class));
        ((EditText) search.findViewById(R.id.et_track_num)).setText("SF700001");
        search.findViewById(R.id.btn_search).performClick();
        Activity route = driver.follow();
        until(() -> route.findViewById(R.id.linear_no_result).getVisibility() == View.VISIBLE);
        // The status falls back to the not-in-cabinet text.
        assertEquals("未投入快递柜", text(route.getWindow().getDecorView(), R.id.tv_status));
        assertEquals(View.VISIBLE, route.findViewById(R.id.linear_no_result).getVisibility());
    }
}
