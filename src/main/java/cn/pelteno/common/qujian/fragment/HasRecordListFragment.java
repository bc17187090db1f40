/*
 * Lists parcels that have already been picked up. Loading starts once the view is set up. Each
 * request URL carries a page offset based on the page counter shared with the base class. The JSON
 * reply is parsed into PackageBox items, and the reported total is stored in the base class's
 * totalRecord.
 */
package cn.pelteno.common.qujian.fragment;

import android.view.View;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.qujian.base.BaseRecordFragment;
import cn.pelteno.common.qujian.entity.PackageBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HasRecordListFragment extends BaseRecordFragment {
	private final static String TAG = "RecordListFragment";

	@Override
	public void initView(View view) {
		super.initView(view);
		 // lazyLoad runs only after super.initView has finished the base-class setup.
		 lazyLoad();
	}

	@Override
	public ArrayList<PackageBox> getListByJson(String jsonString) {
		ArrayList<PackageBox> packageList = new ArrayList<PackageBox>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			// If pickedOrderList is missing, a JSONException is thrown and caught below, so an
			// empty list is returned.
			JSONObject pickedOrderList = (JSONObject) jsonObject.get("pickedOrderList");
			try {
				// totalRecord falls back to 0 when "size" is absent or not numeric.
				totalRecord = pickedOrderList.getInt("size");
			} catch (Exception e) {
				totalRecord = 0;
			}
			
			// An absent or JSON-null "data" returns null rather than an empty list, so callers see
			// both cases.
			if(pickedOrderList.isNull("data")) {
				return null;
			}
			JSONArray jsonArray = pickedOrderList.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonOrder = jsonArray.getJSONObject(i);
				PackageBox p = new PackageBox();
				p.cabinetNo = jsonOrder.optString("guiziNo");
				p.cabinetName = jsonOrder.optString("guiziName");
				p.cabinetAddress = jsonOrder.optString("location");
				p.pickUpNo = jsonOrder.optString("openBoxKey");
				p.packageNo = jsonOrder.optString("orderNo");
				p.postmanMobile = jsonOrder.optString("courierPhone");
				p.deliveredTime = jsonOrder.optString("storeTime");
				p.pickTime = jsonOrder.optString("pickTime");
				p.overdueTime = jsonOrder.optString("endTime");
				p.tradeWaterNo = jsonOrder.optString("tradeWaterNo");
				p.expressCompany = jsonOrder.optString("companyName");
				p.boxNo = jsonOrder.optInt("boxNo");
				p.corpType = jsonOrder.optString("corpType");
				// optInt gives 0 for a missing field, so only an explicit 1 marks a timeout.
				p.isTimeout = jsonOrder.optInt("isOverTime") == 1;
				p.remainTime = jsonOrder.optString("isStoredTime");
				p.type = 0;
				p.packageStatus = jsonOrder.optInt("status");
				// isToday keeps its default unless "istoday" is present and non-null.
				if(!jsonOrder.isNull("istoday")) {
					p.isToday = jsonOrder.optInt("istoday");
				}
				
				packageList.add(p);
			}
		} catch (JSONException e1) {
			// A parse error part-way through returns the items already added.
			e1.printStackTrace();
		} 

		return packageList;
	}

	// 刷新或列表为空时从第一页开始，否则取下一页
	@Override
	public String getRequestUrl(boolean isRefresh) {

		if (mListAdapter.getItemCount() == 0 || isRefresh) {
			mCurPageIndex = 1;
		} else {
			mCurPageIndex++;
		}
		// Offsets advance by ten per page, so page 3 gives start=(3-1)*10=20.
		return "https://app.example/guizi-app-jiqimao/haier/order/customerMixtureOrderListByStatusYiQu.json?start="
				+ (mCurPageIndex - 1)* 10
				+ "&pageSize=10&token=" + MyApplication.getInstance().getGuiziToken();
	}
	
	@Override
	public boolean isUnPick() {
		return false;
	}

}
