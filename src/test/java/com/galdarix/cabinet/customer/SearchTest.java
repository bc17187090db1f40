/*
 * Drives community search against the stub server's paged courts list, and the goods and service
 * search screens, which open the H5 host on a results URL. Community search needs a picked city,
 * returns the tapped row to its caller and loads further pages on scroll.
 */
package com.galdarix.cabinet.customer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.galdarix.cabinet.customer.activity.CitySearchActivity;
import com.galdarix.cabinet.customer.activity.HWebViewActivity;
import com.galdarix.cabinet.customer.activity.SearchActivity;
import com.galdarix.cabinet.customer.activity.SearchSortActivity;
import com.galdarix.cabinet.customer.entity.CourtPoiInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.pelteno.common.AppDriver;
import cn.pelteno.common.qujian.views.Recycleviews.HeaderAndFooterRecyclerViewAdapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Community search (CitySearchActivity) and the goods/service search screens. */
public class SearchTest extends ServerCase {

    /**
     * Part of the courts list request path; served() counts requests by it.
     */
    private static final String COURTS = "GetAroundCourtsList.json";

    /**
     * With a city, picks it from the popup list and sends the search, waiting for the courts
     * answer. With a null city it only taps, since no request is awaited.
     */
    private Activity citySearch(String city, String words) {
        Activity a = open(CitySearchActivity.class, null);
        if (city != null) {
            tap(a, R.id.cityTV);
            ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            for (int i = 0; i < cities.getCount(); i++) {
                // Clicks each entry equal to the city, so the list is expected to hold plain
                // strings.
                if (city.equals(cities.getItemAtPosition(i))) cities.performItemClick(null, i, i);
            }
        }
        type(a, R.id.et_search, words);
        if (city == null) tap(a, R.id.searchBTN);
        else send(a, R.id.searchBTN, COURTS);
        return a;
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.refreshable_view);
    }

    private static int rows(Activity a) {
        // The list adapter wraps the row adapter with header and footer views, so rows are counted
        // on the inner adapter.
        return ((HeaderAndFooterRecyclerViewAdapter) list(a).getAdapter()).getInnerAdapter().getItemCount();
    }

    @Test
    public void pickedCommunityIsReturned() {
        Activity a = citySearch("青岛市", "花园");
        // The server returns five communities for this word in this city.
        assertEquals(5, rows(a));
        assertTrue(AppDriver.texts(a).containsAll(java.util.Arrays.asList("海景花园", "金湖花园")));
        // Clicking the first row's item view finishes the screen with the picked community as the
        // result.
        list(a).getChildAt(0).findViewById(R.id.linear_city_item).performClick();
        assertTrue(a.isFinishing());
        assertEquals(CitySearchActivity.RESULT_CITY_NAME_CODE, shadowOf(a).getResultCode());
        CourtPoiInfo.PoiResult picked = (CourtPoiInfo.PoiResult) shadowOf(a).getResultIntent()
                .getSerializableExtra(CitySearchActivity.RESULT_POI_INFO);
        assertEquals("海景花园", picked.courtName);
    }

    @Test
    public void searchNeedsACityShowsNoMatchAndPagesOn() {
        citySearch(null, "花园");
        assertEquals("请选择城市", toast());

        Activity none = citySearch("青岛市", "不存在的小区");
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_view).getVisibility());
        assertEquals("暂时没有搜索到相关位置！", text(none, R.id.load_text));

        Activity all = citySearch("青岛市", "青岛");
        // The first page holds ten rows.
        assertEquals(10, rows(all));
        int requests = served(COURTS);
        // Scrolling to the last row makes the screen request the next page, which brings two more
        // rows, 12 in all.
        list(all).smoothScrollToPosition(9);
        answered(COURTS, requests);
        assertEquals(12, rows(all));
        // Scrolling past the end after the last page makes no further request within three
        // seconds.
        list(all).smoothScrollToPosition(12);
        AppDriver.settle(3000);
        assertEquals(requests + 1, served(COURTS));
    }

    private static String loadedUrl(Activity page) {
        assertTrue(page instanceof HWebViewActivity);
        // The host's wrapper web view holds a platform WebView, whose shadow records the last
        // loaded URL.
        return shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.wv_main)).getView()).getLastLoadedUrl();
    }

    @Test
    public void searchOpensTheResultPage() {
        Activity a = open(SearchActivity.class, null);
        type(a, R.id.et_search, "牛奶");
        tap(a, R.id.layout_good);
        assertEquals("http://m.shop.example/h5/pages/shopstatic/store/searchGoods.html?searchKeyWord=牛奶&city=全国",
                loadedUrl(driver.follow()));
        ListView history = (ListView) a.findViewById(R.id.history_list);
        assertEquals("牛奶", history.getItemAtPosition(0));
        // With the box emptied, a tap on a history row still opens the same search.
        type(a, R.id.et_search, "");
        history.performItemClick(null, 0, 0);
        AppDriver.settle(500);
        assertEquals("http://m.shop.example/h5/pages/shopstatic/store/searchGoods.html?searchKeyWord=牛奶&city=全国",
                loadedUrl(driver.follow()));

        // The service search with an empty box is refused with a toast and starts no screen.
        tap(a, R.id.layout_server);
        assertEquals("请输入搜索内容", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void searchSortOpensTheServiceResultPage() {
        Bundle b = new Bundle();
        b.putString("search_name", "保洁");
        Activity a = open(SearchSortActivity.class, b);
        assertEquals("保洁", text(a, R.id.title_text));
        tap(a, R.id.layout_server);
        // The search_name extra fills the title and becomes the searchVal of the service results
        // URL.
        assertEquals("http://xh5.shop.example:81/lj/views/index.html?searchVal=保洁", loadedUrl(driver.follow()));
    }
}
