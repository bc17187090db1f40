/*
 * Supplies the not-yet-picked-up package list to the inherited record-list behaviour: isUnPick
 * answers true, getListByJson parses the unPickOrderList response, and getRequestUrl builds the
 * paged request URL. These methods read and write the inherited adapter, mCurPageIndex and
 * totalRecord.
 */
package com.galdarix.cabinet.customer.fragment;

import android.util.Log;
import android.view.View;

import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.base.BaseRecordFragment;
import com.galdarix.cabinet.customer.entity.PackageBox;
import com.galdarix.cabinet.customer.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnRecordListFragment extends BaseRecordFragment {

    private static final String TAG = "RecordListFragment";
    @Override
    public boolean isUnPick() {
        return true;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    /**
     * Reads the total from "size" first, falling back to 0 when it is missing or not a number. A
     * null "data" returns null rather than an empty list, and no header row is added; every row is
     * type 0 with isOpenBox set to 0. A JSONException, for example from a missing unPickOrderList,
     * is logged and returns the rows parsed up to that point.
     */
    @Override
    public ArrayList<PackageBox> getListByJson(String json) {
        ArrayList<PackageBox> list = new ArrayList<PackageBox>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject pickedListObject = (JSONObject) jsonObject.get("unPickOrderList");
            try {
                totalRecord = pickedListObject.getInt("size");
            } catch (Exception e) {
                totalRecord = 0;
            }
            if (pickedListObject.isNull("data")) {
                return null;
            } else {
                JSONArray boxesArray = pickedListObject.getJSONArray("data");
                for (int i = 0; i < boxesArray.length(); i++) {
                    JSONObject boxObject = boxesArray.getJSONObject(i);
                    PackageBox item = new PackageBox();
                    item.cabinetNo = boxObject.optString("guiziNo");
                    item.cabinetName = boxObject.optString("guiziName");
                    item.cabinetAddress = boxObject.optString("location");
                    item.pickUpNo = boxObject.optString("openBoxKey");
                    item.packageNo = boxObject.optString("orderNo");
                    item.postmanMobile = boxObject.optString("courierPhone");
                    item.deliveredTime = boxObject.optString("storeTime");
                    item.pickTime = boxObject.optString("pickTime");
                    item.overdueTime = boxObject.optString("endTime");
                    item.tradeWaterNo = boxObject.optString("tradeWaterNo");
                    item.expressCompany = boxObject.optString("companyName");
                    item.boxNo = boxObject.optInt("boxNo");
                    item.corpType = boxObject.optString("corpType");
                    item.isTimeout = boxObject.optInt("isOverTime") == 1 ? true : false;
                    item.remainTime = boxObject.optString("isStoredTime");
                    item.type = 0;
                    item.packageStatus = boxObject.optInt("status");
                    // istoday and overDays are assigned only when present and non-null; otherwise
                    // the row keeps the values PackageBox starts with.
                    if (!boxObject.isNull("istoday")) {
                        item.isToday = boxObject.optInt("istoday");
                    }
                    if (!boxObject.isNull("overDays")) {
                        item.overDays = boxObject.optString("overDays");
                    }
                    // With the org.json opt readers, missing coordinates become NaN and a missing
                    // distance becomes 0.
                    item.longitude = boxObject.optDouble("longitude");
                    item.latitude = boxObject.optDouble("latitude");
                    item.distance = boxObject.optInt("distanceInt");
                    item.guiziType = boxObject.optString("guiziType");
                    item.isOpenBox = 0;
                    list.add(item);
                }
            }
        } catch (JSONException e) {
            LogUtil.e("JSONException -- " + e.toString());
        }
        return list;
    }

    @Override
    public String getRequestUrl(boolean isStart) {
        String result = "";
        if (mListAdapter.getItemCount() == 0 || isStart) {
            mCurPageIndex = 1;
        }else {
            mCurPageIndex++;
        }

        result = "http://app.lockers.example/guizi-app-jiqimao/haier/oneKeyOpenBox/orderListOneKeyOpenBox.json" +
                "?start=" + (mCurPageIndex - 1) * 10 + "&pageSize=10" +
                "&token=" + LeJiaApplication.getInstance().getGuiziToken();
        // the token is masked in the log output
        Log.d("dev", "url:" + result.substring(0, result.indexOf("&token=")) + "&token=***");
        return result;
    }
}
