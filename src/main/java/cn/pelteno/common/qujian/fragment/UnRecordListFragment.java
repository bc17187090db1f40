/*
 * Supplies the pending-pickup record list for BaseRecordFragment. getRequestUrl builds a paged
 * request URL, and getListByJson turns the response's unPickOrderList object into PackageBox items
 * while storing its reported size in the inherited totalRecord. Paging state lives in the
 * inherited mCurPageIndex, which getRequestUrl advances on every non-refresh call with a non-empty
 * adapter, so it should be called once per request. isUnPick always returns true.
 */
package cn.pelteno.common.qujian.fragment;

import android.util.Log;
import android.view.View;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.qujian.base.BaseRecordFragment;
import cn.pelteno.common.qujian.entity.PackageBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待取记录
 */

public class UnRecordListFragment extends BaseRecordFragment {

    private static final String TAG = "RecordListFragment";

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public ArrayList<PackageBox> getListByJson(String data) {
        ArrayList<PackageBox> mArrayList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(data);
            JSONObject unPickOrderList = (JSONObject) obj.get("unPickOrderList");

            try {
                // A missing or non-integer size falls back to 0 instead of aborting the parse.
                totalRecord = unPickOrderList.getInt("size");
            } catch (Exception e) {
                totalRecord = 0;
            }

            // An absent or JSON-null data field yields null rather than an empty list, so callers
            // see two different "no items" results.
            if (unPickOrderList.isNull("data")) {
                return null;
            }

            JSONArray array = unPickOrderList.getJSONArray("data");
            // The opt getters never throw on a missing key: strings become "", ints become 0 and
            // the coordinates become NaN.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.getJSONObject(i);
                PackageBox packageBox = new PackageBox();
                packageBox.cabinetNo = jsonObj.optString("guiziNo");
                packageBox.cabinetName = jsonObj.optString("guiziName");
                packageBox.cabinetAddress = jsonObj.optString("location");
                packageBox.pickUpNo = jsonObj.optString("openBoxKey");
                packageBox.packageNo = jsonObj.optString("orderNo");
                packageBox.postmanMobile = jsonObj.optString("courierPhone");
                packageBox.deliveredTime = jsonObj.optString("storeTime");
                packageBox.pickTime = jsonObj.optString("pickTime");
                packageBox.overdueTime = jsonObj.optString("endTime");
                packageBox.tradeWaterNo = jsonObj.optString("tradeWaterNo");
                packageBox.expressCompany = jsonObj.optString("companyName");
                packageBox.boxNo = jsonObj.optInt("boxNo");
                packageBox.corpType = jsonObj.optString("corpType");
                packageBox.isTimeout = jsonObj.optInt("isOverTime") == 1;
                packageBox.remainTime = jsonObj.optString("isStoredTime");
                // type and isOpenBox are fixed at 0 for every item built here.
                packageBox.type = 0;
                packageBox.packageStatus = jsonObj.optInt("status");
                // When istoday or overDays is null or absent, the field keeps whatever default
                // PackageBox gives it.
                if (!jsonObj.isNull("istoday"))
                    packageBox.isToday = jsonObj.optInt("istoday");
                if (!jsonObj.isNull("overDays"))
                    packageBox.overDays = jsonObj.optString("overDays");
                packageBox.longitude = jsonObj.optDouble("longitude");
                packageBox.latitude = jsonObj.optDouble("latitude");
                packageBox.distance = jsonObj.optInt("distanceInt");
                packageBox.guiziType = jsonObj.optString("guiziType");
                packageBox.isOpenBox = 0;
                mArrayList.add(packageBox);
            }
        } catch (JSONException e) {
            // A missing unPickOrderList or malformed JSON is logged, and the items parsed before
            // the failure are returned, possibly none.
            Log.e(TAG, "failed to parse unPickOrderList", e);
        }

        return mArrayList;
    }

    @Override
    public String getRequestUrl(boolean isRefresh) {
        String url;

        // An empty adapter or a refresh restarts at page 1; otherwise the page advances by one.
        if (mListAdapter.getItemCount() == 0 || isRefresh) {
            mCurPageIndex = 1;
        } else {
            mCurPageIndex++;
        }

        url = "https://app.example/guizi-app-jiqimao/haier/oneKeyOpenBox/orderListOneKeyOpenBox.json";
        // Pages hold 10 records, so the offset for page 3 is (3-1)*10 = 20.
        url = url + "?start=" + (mCurPageIndex - 1) * 10 + "&pageSize=10&token=";
        // the token is appended after logging so it never reaches the log
        Log.d("wjb", "url:" + url);
        url = url + MyApplication.getInstance().getGuiziToken();

        return url;
    }

    @Override
    public boolean isUnPick() {
        return true;
    }
}
