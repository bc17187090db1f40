/*
 * Supplies the already-picked package records to the base record list. getRequestUrl moves the
 * shared page counter mCurPageIndex and builds a request for ten rows from that page.
 * getListByJson turns the response text into PackageBox items and sets totalRecord from the same
 * response. isUnPick returning false marks the list as picked records.
 */
package com.galdarix.cabinet.customer.fragment;

import android.view.View;

import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.base.BaseRecordFragment;
import com.galdarix.cabinet.customer.entity.PackageBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HasRecordListFragment extends BaseRecordFragment {
    private static final String TAG = "RecordListFragment";

    @Override
    public void initView(View parent) {
        super.initView(parent);
        // Loading starts here, after the base class has set up the views.
        lazyLoad();
    }


    @Override
    public boolean isUnPick() {
        return false;
    }

    @Override
    public ArrayList<PackageBox> getListByJson(String json) {
        ArrayList<PackageBox> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "pickedOrderList" key makes get throw JSONException, which is caught
            // below, so an empty list is returned.
            JSONObject pickedListObject = (JSONObject) jsonObject.get("pickedOrderList");
            try {
            	// A missing or non-integer "size" falls back to 0 and does not stop the parse.
            	totalRecord = pickedListObject.getInt("size");
            }catch(Exception e){
            	totalRecord= 0;
            }
            // isNull is true both for an absent key and for JSON null, and either case returns
            // null rather than an empty list, so callers must tell null apart from zero rows.
            if (pickedListObject.isNull("data")) list = null;
            else {
                JSONArray boxesArray = pickedListObject.getJSONArray("data");
                // If a later element fails to parse, the exception ends the loop, but the boxes
                // already added are still returned.
                for (int i = 0; i < boxesArray.length(); i++) {
                    JSONObject boxObject = boxesArray.getJSONObject(i);
                    PackageBox box = new PackageBox();
                    // optString gives "" for absent keys, so missing text fields become empty
                    // strings, not null.
                    box.cabinetNo = boxObject.optString("guiziNo");
                    box.cabinetName = boxObject.optString("guiziName");
                    box.cabinetAddress = boxObject.optString("location");
                    box.pickUpNo = boxObject.optString("openBoxKey");
                    box.packageNo = boxObject.optString("orderNo");
                    box.postmanMobile = boxObject.optString("courierPhone");
                    box.deliveredTime = boxObject.optString("storeTime");
                    box.pickTime = boxObject.optString("pickTime");
                    box.overdueTime = boxObject.optString("endTime");
                    box.tradeWaterNo = boxObject.optString("tradeWaterNo");
                    box.expressCompany = boxObject.optString("companyName");
                    box.boxNo = boxObject.optInt("boxNo");
                    box.corpType = boxObject.optString("corpType");
                    // Only an "isOverTime" of exactly 1 counts as timed out, and an absent key
                    // gives 0, which is false.
                    box.isTimeout = (boxObject.optInt("isOverTime") == 1);
                    box.remainTime = boxObject.optString("isStoredTime");
                    box.type = 0;
                    box.packageStatus = boxObject.optInt("status");
                    // When "istoday" is absent or null, isToday keeps its default value.
                    if (!boxObject.isNull("istoday"))
                        box.isToday = boxObject.optInt("istoday");
                    list.add(box);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    @Override
    public String getRequestUrl(boolean isStart) {
        // The page resets to 1 on a fresh start or when the adapter is empty, and otherwise moves
        // to the next page. Each call changes the counter, so calling this twice fetches two pages
        // further on.
        if (mListAdapter.getItemCount() == 0 || isStart) mCurPageIndex = 1;
        else mCurPageIndex++;
        // start is a zero-based row offset with a fixed page size of 10. For example, page 3 gives
        // (3-1)*10, so start=20.
        String url = "https://api.example/guizi-app-jiqimao/haier/order/customerMixtureOrderListByStatusYiQu.json?start=" +
                (mCurPageIndex - 1) * 10 + "&pageSize=" + 10 + "&token=" + LeJiaApplication.getInstance().getGuiziToken();
        return url;
    }
}
