package cn.pelteno.common.qujian.fragment;

import android.os.Bundle;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.qujian.activity.UserRecordActivity;
import cn.pelteno.common.qujian.entity.PackageBox;
import cn.pelteno.common.qujian.utils.IntentUtil;

import java.util.ArrayList;

/**
 * 取件: the parcels waiting in a cabinet for the user, with their pick-up codes. Same screen as the
 * pick-up records, fed by the waiting list.
 */
public class ReceiveMailFragment extends ReceiveRecordFragment {

    @Override
    protected boolean isUnPick() {
        return true;
    }

    @Override
    public ArrayList<PackageBox> getListByJson(String json) {
        return getPackageListByJson(json, "unPickOrderList");
    }

    @Override
    public String getRequestUrl(boolean isStart) {
        if (mListAdapter.getItemCount() == 0 || isStart) {
            mCurPageIndex = 1;
        } else {
            mCurPageIndex++;
        }
        return "https://app.example/guizi-app-jiqimao/haier/oneKeyOpenBox/orderListOneKeyOpenBox.json" +
                "?start=" + (mCurPageIndex - 1) * pageSize + "&pageSize=" + pageSize +
                "&token=" + MyApplication.getInstance().getGuiziToken();
    }

    /**
     * One-key opening (location check and slide to open) lives on the records screen; it opens on
     * the waiting tab.
     */
    @Override
    protected void onOpenBox(PackageBox packageBox) {
        Bundle bundle = new Bundle();
        bundle.putInt("order_state", 0);
        IntentUtil.startActivity(mActivity, UserRecordActivity.class, bundle);
    }
}
