/*
 * Wraps the member-account HTTP requests behind a settings screen: reading and updating the
 * profile, title and sex, setting or changing the password, picking a built-in avatar, binding a
 * third-party account, choosing a community address, and logging out. Most request methods build a
 * fresh AsyncHttpClient and RequestParams, show a loading dialog in onStart when the Activity is
 * not finishing, close it in the callbacks, and report back through the caller's Handler as
 * integer message codes, often with the raw response text as the message object. The shared
 * Context is cast to Activity in many callbacks, so it must be an Activity. Some results are also
 * written into the application-wide UserInfo and saved. Logout runs as logout() confirming,
 * logoutUser() calling the server, and handUserOut() clearing local state once the caller handles
 * the result.
 */
package com.galdarix.cabinet.customer.models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.collection.GrowingIO;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.activity.CitySearchActivity;
import com.galdarix.cabinet.customer.entity.HeadPortraitEntity;
import com.galdarix.cabinet.customer.entity.UserInfo;
import com.galdarix.cabinet.customer.entity.UserInfoEntity;
import com.galdarix.cabinet.customer.entity.UserRecomAddressInfo;
import cn.pelteno.common.qujian.event.UserChangedEvent;
import com.galdarix.cabinet.customer.http.HttpUtil;
import com.galdarix.cabinet.customer.user.UserInfoActivity;
import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.qujian.utils.JsonUtil;
import com.galdarix.cabinet.customer.utils.LocalStorageUtil;
import com.galdarix.cabinet.customer.view.AddressListDialog;
import com.galdarix.common.util.AppToast;
import com.galdarix.common.view.ActionSheetDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sunday.statagent.StatAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingModel {

    /**
     * Used for resources, dialogs and toasts, and cast to Activity for isFinishing, finish and
     * startActivityForResult; a non-Activity context makes those casts throw ClassCastException.
     */
    private Context mContext;
    /**
     * Receives paired result codes: 5011/5012 profile load, 5009/5010 field update, 5027/5028
     * title and sex, 5015/5016 logout, 5013 avatar, 5017/5018 binding, 5021/5022 set password,
     * 5023/5024 change password.
     */
    private Handler mHandler;

    public UserSettingModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    //获取用户资料
    public void getUserInfo(String token) {
        // Each request gets its own client, so no connection or cookie state is shared between
        // calls on this model.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        client.get("http://console.shop.example/member/get_member_info", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // No dialog is shown for this request, so failure only reports 5012.
                mHandler.sendEmptyMessage(5012);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Closes whatever progress dialog DialogHelper holds, even though this request
                // never opened one.
                DialogHelper.stopProgressDlg();
                if (HttpStatus.SC_OK == statusCode) {

                    try {
                        String str = new String(response);
                        // A parse failure or a null result throws inside the try, so both end as
                        // 5012 through the catch below.
                        UserInfoEntity userinfo = JSON.parseObject(str, UserInfoEntity.class);
                        if (userinfo.getData() != null) {
                            UserInfoEntity.UserInfoData info = userinfo.getData();
                            // The application's cached UserInfo is changed in place and then
                            // persisted; an exception anywhere in this block, such as a null
                            // cached user, also leads to 5012.
                            UserInfo userInfo = LeJiaApplication.getInstance().getUserInfo();
                            userInfo.setEmail(info.getMemberEmail());
                            userInfo.setNickname(info.getMemberName());
                            userInfo.setTitle(info.getMemberTitle());
                            userInfo.setSex(info.getMemberSex());
                            userInfo.setCommunity(info.getCommunity());
                            userInfo.setCompanyName(info.getCompanyName());
                            userInfo.setMobile(info.getPhone());
                            userInfo.setPassword(info.getMemberPasswd());
                            // 绑定事件
                            userInfo.getThirdInfo().setSinaOpenId("" + info.getMemberSinaopenid());
                            userInfo.getThirdInfo().setSinaNickName("" + info.getMemberSinaName());
                            userInfo.getThirdInfo().setQqOpenId("" + info.getMemberQqopenid());
                            userInfo.getThirdInfo().setQqNickName("" + info.getMemberQqName());
                            userInfo.getThirdInfo().setWeChatOpenId("" + info.getMemberWxOpenid());
                            userInfo.getThirdInfo().setWeChatNickName("" + info.getMemberWxName());
                            userInfo.setAccountBalance(info.getAvailableRcBalance());
                            userInfo.setAccountPoint(info.getMemberPoints());
                            LeJiaApplication.getInstance().saveUserInfo(userInfo);
                            // Sent only after saveUserInfo, so a handler reacting to 5011 sees the
                            // saved values.
                            mHandler.sendEmptyMessage(5011);
                        } else {
                            mHandler.sendEmptyMessage(5012);
                        }
                    } catch (Exception e) {
                        mHandler.sendEmptyMessage(5012);
                    }

                } else {
                    // A success callback with a status other than 200 is treated like a failure.
                    mHandler.sendEmptyMessage(5012);
                }

            }
        });
    }

    /**
     * 更新用户昵称、、性别等信息
     *
     * @param token
     * @param updateKey
     * @param updateValue
     */
    public void updateUserInfo(String token, String updateKey, String updateValue) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("updateKey", updateKey);
        params.put("updateValue", updateValue);
        client.post("http://console.shop.example/member/updateMember", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Skips the dialog when the Activity is closing, since showing a dialog on a
                // finishing window can fail.
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(5010);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                DialogHelper.stopProgressDlg();
                // For a non-200 success status the dialog closes but no message is sent, so the
                // caller gets neither 5009 nor 5010.
                if (HttpStatus.SC_OK == statusCode) {
                    String str = new String(response);
                    mHandler.obtainMessage(5009, str).sendToTarget();
                }

            }
        });
    }

    /**
     * 更新用户称谓、性别信息
     *
     * @param token
     * @param userTitle the title sent as q_memberTitle
     */
    public void updateUserTitle(String token, int userSex, String userTitle) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("q_memberTitle", userTitle);
        params.put("q_memberSex", userSex);
        client.post("http://console.shop.example/member/updateMemberByMap", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(5028);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                DialogHelper.stopProgressDlg();
                // As in updateUserInfo, a non-200 success status sends no message.
                if (HttpStatus.SC_OK == statusCode) {
                    String str = new String(response);
                    mHandler.obtainMessage(5027, str).sendToTarget();
                }

            }
        });
    }


    //用户注销
    public void logoutUser(String token) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        client.post("http://api.shop.example/v4/index.php?act=login&op=logout_gz", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Unlike the other requests, the status code is not checked here, so any success
                // callback passes its body on.
                String str = new String(responseBody);
                mHandler.obtainMessage(5015, str).sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mHandler.sendEmptyMessage(5016);
            }

        });
    }

    /**
     * Package-visible and replaced with a new list on each getHeadPortraitList call.
     */
    ArrayList<HeadPortraitEntity> headList;

    /**
     * Builds the built-in avatar choices from two parallel resource arrays, pairing entry i of the
     * logo array with entry i of the content array. The content array must have at least as many
     * entries as the logo array, or indexing it throws. For three logos, the result holds three
     * entities with only the first selected.
     */
    public ArrayList<HeadPortraitEntity> getHeadPortraitList() {
        headList = new ArrayList<HeadPortraitEntity>();

        Resources res = mContext.getResources();
        String[] tagContentArray = res.getStringArray(R.array.common_head_content);
        TypedArray ar = res.obtainTypedArray(R.array.common_head_logo);
        final int len = ar.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            // getResourceId yields 0 for an entry that is not a resource reference.
            resIds[i] = ar.getResourceId(i, 0);
        }
        // Recycled only after all ids are copied out, because a recycled TypedArray must not be
        // read again.
        ar.recycle();

        for (int i = 0; i < resIds.length; i++) {
            HeadPortraitEntity entity = new HeadPortraitEntity();
            entity.icon_resId = resIds[i];
            entity.icon_type = tagContentArray[i];
            if (i == 0) entity.setSelect(true);
            headList.add(entity);
        }
        return headList;
    }

    /**
     * Takes member id and token from the application rather than from arguments, and sends the
     * chosen avatar type as the tab value.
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
                if (!((Activity) mContext).isFinishing()){
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                AppToast.makeToast(mContext, "头像选择失败,请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                DialogHelper.stopProgressDlg();
                if (HttpStatus.SC_OK == statusCode) {
                    String str = new String(response);
                    // Only state 2002 (success) and 2001 (failure toast) are handled; any other
                    // state closes the dialog and does nothing more.
                    int errorCode = JsonUtil.getState(str);
                    switch (errorCode) {
                        case 2002:
                            // The message is queued before the cached user is updated below.
                            mHandler.sendEmptyMessage(5013);
                            UserInfo userInfo = LeJiaApplication.getInstance().getUserInfo();
                            if (userInfo != null) {
                                // The cached avatar becomes the same type string that was sent, so
                                // a local update and the server agree without a reload.
                                userInfo.setMember_avatar(icon_type);
                                LeJiaApplication.getInstance().saveUserInfo(userInfo);
                            }
                            break;

                        case 2001:
                            AppToast.makeToast(mContext, "头像选择失败,请稍后重试");
                            break;
                    }
                }
            }

        });
    }

    /**
     * Binds a third-party account by type, open id and name; passing the context lets loopj group
     * this request with others of the same context.
     */
    public void bindThirdInfo(String token, int openType, String openId, String memberName) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("type", openType);
        params.put("openId", openId);
        params.put("memberName", memberName);
        httpClient.get(mContext, "http://console.shop.example/member/binding_third_party", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.stopProgressDlg();
                if (HttpStatus.SC_OK == statusCode) {
                    String str = new String(responseBody);
                    mHandler.obtainMessage(5017, str).sendToTarget();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(5018);
            }
        });
    }

    /**
     * Sets a password for the account; the reply text arrives in 5021 and a failure as 5022.
     */
    public void setUserPwd(String token, String pwd) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("memberPasswd", pwd);
        httpClient.post(mContext, "http://console.shop.example/member/setMemberPasswd", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.stopProgressDlg();
                if (HttpStatus.SC_OK == statusCode) {
                    String str = new String(responseBody);
                    mHandler.obtainMessage(5021, str).sendToTarget();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(5022);
            }
        });
    }

    /**
     * Changes the password from old to new; the access and refresh tokens are optional extras.
     */
    public void updateUserPwd(String token, String oldPwd, String newPwd, String accessToken, String refreshToken) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("oldMemberPasswd", oldPwd);
        params.put("newMemberPasswd", newPwd);
        // A fixed value sent with every password change.
        params.put("from", "690");
        // StringUtils.isEmpty is true for null or zero length, so absent tokens are left out of
        // the request rather than sent empty.
        if (!StringUtils.isEmpty(accessToken)) {
            params.put("accessToken", accessToken);
        }
        if (!StringUtils.isEmpty(refreshToken)) {
            params.put("refreshToken", refreshToken);
        }
        httpClient.post(mContext, "http://console.shop.example/member/updateMemberPasswd", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.stopProgressDlg();
                if (HttpStatus.SC_OK == statusCode) {
                    String str = new String(responseBody);
                    mHandler.obtainMessage(5023, str).sendToTarget();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
                mHandler.sendEmptyMessage(5024);
            }
        });
    }

    /**
     * Shows a cancelable action sheet with a single confirm item; only tapping it starts the
     * logout request.
     */
    public void logout() {
        new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(mContext.getText(android.R.string.yes).toString(), ActionSheetDialog.SheetItemColor.White,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                logoutUser(LeJiaApplication.getInstance().getToken());
                                //清除growIO的CS1码
                                GrowingIO.getInstance().setCS1("user_id", null);
                            }
                        }).show();
    }

    //******处理用户注销时的行为并驱逐当前activity*******
    public void handUserOut() {

        StatAgent.initMemberId(mContext, "");
        LeJiaApplication.getInstance().logout();
        LocalStorageUtil.fillAllWithRefresh();
        //更改title
        HttpUtil.getNickName(mContext, "登录");
        Bundle bundle = new Bundle();
        bundle.putInt("currentTab", 0);

        EventBus.getDefault().post(new UserChangedEvent());
        ((Activity) mContext).finish();     //退出当前activity
    }

    //获取用户小区地址
    public void getUserCommunity() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", LeJiaApplication.getInstance().getToken());
        httpClient.post(mContext, "http://ecerp.shop.example/ec_export_user/memberAddress/queryMemberAddressList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!((Activity) mContext).isFinishing()) {
                    DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.stopProgressDlg();
                if (HttpStatus.SC_OK == statusCode) {
                    String str = new String(responseBody);
                    // Checked again because the Activity may have started finishing while the
                    // request was in flight.
                    if (!((Activity) mContext).isFinishing()) {
                        showAddressDialog(str);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.stopProgressDlg();
            }
        });
    }

    /**
     * Turns the address reply into list entries, with saved addresses as type 0. If the
     * application holds a current location result, it is inserted at index 0 as type 1; two saved
     * addresses plus a location give [location(1), first(0), second(0)]. An empty input gives an
     * empty list, and a JSONException keeps whatever was added before it.
     */
    private ArrayList<UserRecomAddressInfo> getAddressInfoByJson(String json) {
        ArrayList<UserRecomAddressInfo> data = new ArrayList<UserRecomAddressInfo>();
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                // optString returns an empty string for a missing key, so both checks together
                // require a present, non-null data value; a value that is not an array makes
                // getJSONArray throw.
                if (!TextUtils.isEmpty(jsonObject.optString("data")) && !jsonObject.isNull("data")) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        UserRecomAddressInfo addressInfo = new UserRecomAddressInfo();
                        addressInfo.courtName = dataObject.optString("courtName");
                        addressInfo.poiAddress = dataObject.optString("poiAddress");
                        addressInfo.mType = 0;
                        data.add(addressInfo);
                    }
                    if (LeJiaApplication.getInstance().sPoiResult != null) {
                        UserRecomAddressInfo addressInfo = new UserRecomAddressInfo();
                        addressInfo.courtName = LeJiaApplication.getInstance().sPoiResult.courtName;
                        addressInfo.poiAddress = LeJiaApplication.getInstance().sPoiResult.poiAddress;
                        addressInfo.mType = 1;
                        data.add(0, addressInfo);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * Opens the address picker for a server reply. Picking an entry sends it as the community
     * field, and the button leads to city search instead.
     */
    public void showAddressDialog(String json) {
        final ArrayList<UserRecomAddressInfo> data = getAddressInfoByJson(json);
        final AddressListDialog dialog = new AddressListDialog(mContext);
        dialog.show();
        dialog.setListDate(data);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against taps when the parsed list is empty.
                if (data.size() > 0) {
                    dialog.dismiss();

                    // Static fields on UserInfoActivity record which value and key were changed,
                    // so that screen can act when the 5009 result from the update below arrives.
                    UserInfoActivity.city_address = data.get(position).courtName;
                    UserInfoActivity.updateKey = "memberAddress";
                    // The position indexes the parsed list directly, so with a location entry
                    // present, position 0 is the current location, not a saved address.
                    updateUserInfo(LeJiaApplication.getInstance().getToken(), "community", data.get(position).courtName);

                }
            }
        });


        dialog.setBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, CitySearchActivity.class);
                ((Activity)mContext).startActivityForResult(mIntent, 1000);
            }
        });
    }
}
