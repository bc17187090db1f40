/*
 * Backs a user-center screen. It fetches order counts and user points from two servers, builds the
 * local avatar choice list from resource arrays, and posts an avatar change. Each request uses its
 * own AsyncHttpClient and hands results back through the UserCenterListener given at construction,
 * so callers get network data only through listener callbacks, never as return values. The count
 * and points requests drop failures silently, while the avatar update shows a loading dialog and
 * toasts on failure. The Context serves for resources and, in the avatar update, as an Activity.
 */
package com.galdarix.cabinet.customer.models;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.HeadPortraitEntity;
import com.galdarix.cabinet.customer.entity.UserInfo;
import com.galdarix.cabinet.customer.interfaces.UserCenterListener;
import com.galdarix.common.util.AppToast;
import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.qujian.utils.JsonUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class CenterModel {
    private Context mContext;
    /**
     * Holds the list built by the most recent getHeadPortraitList call; each call replaces it with
     * a fresh list.
     */
    ArrayList<HeadPortraitEntity> headList;
    /**
     * Receives every network result; the count and points requests call it only on a 200 status
     * with a recognised state.
     */
    private UserCenterListener mListener;

    public CenterModel(Context mContext, UserCenterListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
    }

    /**
     * Posts the stored token and mobile number as form fields; only a 200 status whose parsed
     * state is 1001 reaches the listener, with the counts from JsonUtil.getOrderCount, and any
     * other outcome, including a transport failure, produces no callback.
     */
    public void requestOrderCount() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", LeJiaApplication.getInstance().getToken());
        params.put("member_id", LeJiaApplication.getInstance().getMobile());
        client.post("http://api.shop.example/v4/index.php?act=member_order&op=ordercount", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String json = new String(responseBody);
                if (200 == statusCode) {
                    switch (JsonUtil.getStateFromJdbServer(json)) {
                        case 1001:
                            ArrayList<Integer>result = JsonUtil.getOrderCount(json);
                            mListener.OrderCount(result);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Sends a GET with a fixed userIsAdmin of 4 and the token from getGuiziToken rather than
     * getToken; on a 200 status with parsed state 200, the raw JSON string, not a parsed object,
     * goes to onUserPoint.
     */
    public void requestUserPoints() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userIsAdmin", 4);
        params.put("token", LeJiaApplication.getInstance().getGuiziToken());
        client.get("http://app.shop.example/guizi-app-jiqimao/haier/userIntegral/getUserIntegral.json", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (200 == statusCode) {
                    String json = new String(responseBody);
                    switch (JsonUtil.getStateFromServer(json)) {
                        case 200:
                            mListener.onUserPoint(json);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Pairs the i-th logo resource with the i-th label; for example three logos give three
     * entities, and only the first is marked selected. The label array must be at least as long as
     * the logo array, or indexing contentArray throws.
     */
    public ArrayList<HeadPortraitEntity> getHeadPortraitList() {
        headList = new ArrayList<HeadPortraitEntity>();
        Resources mResources = mContext.getResources();
        String[] contentArray = mResources.getStringArray(R.array.common_head_content);
        TypedArray ar = mResources.obtainTypedArray(R.array.common_head_logo);
        int len = ar.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            // An entry that is not a resource yields 0 instead of throwing.
            resIds[i] = ar.getResourceId(i, 0);
        }
        // Recycling returns the TypedArray to the system, so the ids are copied out first and ar
        // must not be read after this.
        ar.recycle();
        for (int i = 0; i < resIds.length; i++) {
            HeadPortraitEntity entity = new HeadPortraitEntity();
            entity.icon_resId = resIds[i];
            entity.icon_type = contentArray[i];
            if (i == 0) {
                entity.setSelect(true);
            }
            headList.add(entity);
        }
        return headList;

    }
    /**
     * Posts the chosen avatar tag for the current member; icon_type is final so the callback can
     * pass it on and store it once the server accepts it.
     */
    public void UpdateUserHead(final String icon_type) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("member_id", LeJiaApplication.getInstance().getUserInfo().getMemberId());
        params.put("token", LeJiaApplication.getInstance().getToken());
        params.put("tab", icon_type);
        client.post("http://api.shop.example/v4/index.php?act=member&op=edit_memberavatar", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // mContext must be an Activity here or the cast throws; the dialog is skipped when
                // that Activity is already finishing, since a dialog cannot be shown on a closing
                // window.
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog closes before the status check, so it disappears even when no branch
                // below handles the response.
                DialogHelper.stopProgressDlg();
                if (200 == statusCode) {
                    String json = new String(responseBody);
                    int state = JsonUtil.getState(json);
                    switch (state) {
                        case 2001:
                            AppToast.makeToast(mContext, "头像选择失败,请稍后重试");
                            break;
                        case 2002:
                            // The listener is told first, then the cached user info gets the new
                            // avatar tag and is saved, so later reads of the user info see the
                            // choice.
                            mListener.onUserHead(icon_type);
                            UserInfo userInfo = LeJiaApplication.getInstance().getUserInfo();
                            if(userInfo!=null){
                                userInfo.setMember_avatar(icon_type);
                                LeJiaApplication.getInstance().saveUserInfo(userInfo);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport errors and non-2xx responses land here, closing the dialog and showing
                // the same message as state 2001.
                DialogHelper.stopProgressDlg();
                AppToast.makeToast(mContext, "头像选择失败,请稍后重试");
            }
        });

    }
}
