/*
 * Account settings screen: it shows the user data cached in LeJiaApplication and lets each row
 * edit, bind or log out. initData creates a UserSettingModel that posts its replies to mHandler,
 * requests the user info, builds the avatar and sex popups and starts location updates; onResume
 * redraws every field from the cache. Sex and address edits store the pending value and updateKey
 * before calling the model, and the handler writes that value into the cached UserInfo once the
 * reply reports success. Third-party binding goes through umAuthListener in two passes, first
 * authorising and then fetching the profile, before bindThirdInfo is called.
 */
package com.galdarix.cabinet.customer.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.activity.CitySearchActivity;
import com.galdarix.cabinet.customer.adapter.HeadPortraiAdapter;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.entity.ApiResultEntity;
import com.galdarix.cabinet.customer.entity.CourtPoiInfo;
import com.galdarix.cabinet.customer.entity.HeadPortraitEntity;
import com.galdarix.cabinet.customer.entity.UserInfo;
import com.galdarix.cabinet.customer.models.UserSettingModel;
import cn.pelteno.common.qujian.utils.AMapUtil;
import com.galdarix.cabinet.customer.utils.AuthUtil;
import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.qujian.utils.ImageLoaderUtils;
import cn.pelteno.common.qujian.utils.JsonUtil;
import cn.pelteno.common.qujian.utils.ToolUtils;
import cn.pelteno.common.qujian.views.CircleImageView;
import com.galdarix.cabinet.customer.view.MyGridView;
import cn.pelteno.common.qujian.utils.IntentUtil;
import com.galdarix.common.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 用户信息设置&绑定
 */
public class UserInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, AMapLocationListener {

    @BindView(R.id.ly_top)
    LinearLayout lyTop;
    @BindView(R.id.img_userinfo_avatar)
    CircleImageView imgUserinfoAvatar;
    @BindView(R.id.tv_userinfo_nickname)
    TextView tvUserinfoNickname;
    @BindView(R.id.tv_userinfo_mail)
    TextView tvUserinfoMail;
    @BindView(R.id.tv_userinfo_sex)
    TextView tvUserinfoSex;
    @BindView(R.id.tv_userinfo_address)
    TextView tvUserinfoAddress;
    @BindView(R.id.tv_userinfo_company)
    TextView tvUserinfoCompany;

    @Override
    @OnClick({R.id.ly_userinfo_nickname, R.id.ly_userinfo_mail, R.id.ly_userinfo_sex, R.id.ly_userinfo_address, R.id.ly_userinfo_company, R.id.ly_userinfo_password, R.id.ly_userinfo_avatar, R.id.ly_userinfo_phone, R.id.ly_userinfo_qq, R.id.ly_userinfo_sina, R.id.ly_userinfo_wechat, R.id.logout_layout, R.id.tv_user_phone})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // One handler serves the rows bound by @OnClick and also the popup controls (tv_cancle,
        // tv_man, tv_woman, btn_sure, btn_cancle), which reach it only through
        // setOnClickListener(this) in initHeadPop and initSexPop.
        switch (view.getId()) {
            case R.id.ly_userinfo_nickname:
                //修改昵称
                Bundle bundle = new Bundle();
                // UserSettingInfoActivity is started from the nickname, mail and company rows;
                // only the int under USER_INFO_SETTING differs: 4003 here, 4002 for mail, 4005 for
                // company.
                bundle.putInt("USER_INFO_SETTING", 4003);
                IntentUtil.startActivity(mActivity, UserSettingInfoActivity.class, bundle);
                break;
            case R.id.ly_userinfo_phone:
                Bundle phoneBundle = new Bundle();
                // Binding opens only when no phone is stored: an empty mobile or the literal "0"
                // both count as unbound, the same test the password row uses. With a bound phone
                // the tap does nothing.
                if (TextUtils.isEmpty(userInfo.getMobile()) || "0".equals(userInfo.getMobile())) {
                    phoneBundle.putInt("USER_INFO_SETTING", 4009);
                    IntentUtil.startActivity(this, BindPhoneActivity.class, phoneBundle);
                }
                break;
            case R.id.ly_userinfo_mail:
                //修改邮箱
                if (ToolUtils.isEmpty(mContext, userInfo.getEmail(), "不可更换邮箱")) {
                    Bundle emailBundle = new Bundle();
                    emailBundle.putInt("USER_INFO_SETTING", 4002);
                    IntentUtil.startActivity(mActivity, UserSettingInfoActivity.class, emailBundle);
                }
                break;
            case R.id.ly_userinfo_sex:
                // The slide-in animation runs on the popup's inner layout, while lyTop only
                // anchors the window, which appears at the bottom with zero offset.
                ll_popup_sex.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                pop_sex.showAtLocation(lyTop, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ly_userinfo_address:
                //修改小区地址
                Intent mIntent = new Intent();
                Bundle extra = new Bundle();
                // Location extras are attached only after onLocationChanged has stored a fix;
                // before that CitySearchActivity starts with no location data.
                if (mAMapLocation != null) {
                    extra.putString("location_city_name", mAMapLocation.getCity());
                    extra.putDouble("location_city_lon", mAMapLocation.getLongitude());
                    extra.putDouble("location_city_lat", mAMapLocation.getLatitude());
                    extra.putString("location_city_poi", mAMapLocation.getPoiName());
                    mIntent.putExtras(extra);
                }
                mIntent.setClass(mActivity, CitySearchActivity.class);
                // Request code 1000 is what onActivityResult checks before treating a returned POI
                // as the new community address.
                startActivityForResult(mIntent, 1000);
                break;
            case R.id.ly_userinfo_company:
                //修改公司地址
                Bundle companyBundle = new Bundle();
                companyBundle.putInt("USER_INFO_SETTING", 4005);
                IntentUtil.startActivity(mActivity, UserSettingInfoActivity.class, companyBundle);
                break;
            case R.id.ly_userinfo_password:
                //修改登录密码
                Bundle pwdBundle = new Bundle();
                String pwd = userInfo.getPassword();
                // Password editing needs a bound phone. A stored password that is empty or the
                // text "null" selects 4006, any other value selects 4007, so ModifyUserPwdActivity
                // learns whether a password already exists.
                if (!TextUtils.isEmpty(userInfo.getMobile()) && !"0".equals(userInfo.getMobile())) {
                    if (!TextUtils.isEmpty(pwd) && !"null".equals(pwd)) {
                        pwdBundle.putInt("USER_INFO_SETTING", 4007);
                    } else {
                        pwdBundle.putInt("USER_INFO_SETTING", 4006);
                    }
                    IntentUtil.startActivity(this, ModifyUserPwdActivity.class, pwdBundle);
                } else {
                    Toastors("请先绑定手机号!");
                }
                break;
            case R.id.ly_userinfo_avatar:
                //修改头像
                initUserHeadInfo();
                ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                pop.showAtLocation(lyTop, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_cancle:
                pop_sex.dismiss();
                ll_popup_sex.clearAnimation();
                break;
            case R.id.tv_man:
                pop_sex.dismiss();
                ll_popup_sex.clearAnimation();
                // userSex is set before the request so the 5027 handler can store it once the
                // server accepts the change.
                userSex = 1;
                updateKey = "memberSex";
                // updateUserTitle gets the token, the new sex value and the fixed "默认" string; the
                // reply reaches mHandler, where updateKey "memberSex" makes it store userSex.
                // tv_woman below does the same with 0.
                userSettingModel.updateUserTitle(LeJiaApplication.getInstance().getToken(), userSex, "默认");
                break;
            case R.id.tv_woman:
                pop_sex.dismiss();
                ll_popup_sex.clearAnimation();
                userSex = 0;
                updateKey = "memberSex";
                userSettingModel.updateUserTitle(LeJiaApplication.getInstance().getToken(), userSex, "默认");
                break;
            case R.id.btn_sure:
                // The popup stays open here; the handler's 5013 branch calls onUserHead, which
                // dismisses it and redraws the avatar from str_type.
                userSettingModel.UpdateUserHead(str_type);
                break;
            case R.id.btn_cancle:
                pop.dismiss();
                ll_popup.clearAnimation();
                break;
            case R.id.logout_layout:
                // With a token the model's logout call runs; without one the user is signed out
                // locally at once. mHandler also calls handUserOut on codes 5015 and 5016.
                if (LeJiaApplication.getInstance().getToken() != null) {
                    userSettingModel.logout();
                } else {
                    userSettingModel.handUserOut();
                }
                break;
            case R.id.tv_user_phone:
                ToolUtils.showNoticeDialog(this, "", getResources().getString(R.string.user_phone_help), "我知道了", getResources().getColor(R.color.black), getResources().getColor(R.color.blue_4a));
                break;
            case R.id.ly_userinfo_qq:
                // A null getThirdInfo() means no account is bound yet.
                if (userInfo.getThirdInfo() == null || ToolUtils.isEmpty(mContext, userInfo.getThirdInfo().getQqNickName(), "已绑定QQ，不可更换")) {
                    // isAuth marks the first pass, so the listener's next onComplete fetches the
                    // platform profile instead of binding. The loading dialog is closed in this
                    // class only by onError or onCancel. Sina and WeChat repeat these steps with
                    // their own nickname checks.
                    isAuth = true;
                    showLoading();
                    mAuthUtil.Auth(SHARE_MEDIA.QQ, umAuthListener);
                }
                break;
            case R.id.ly_userinfo_sina:
                if (userInfo.getThirdInfo() == null || ToolUtils.isEmpty(mContext, userInfo.getThirdInfo().getSinaNickName(), "已绑定微博，不可更换")) {
                    isAuth = true;
                    showLoading();
                    mAuthUtil.Auth(SHARE_MEDIA.SINA, umAuthListener);
                }
                break;
            case R.id.ly_userinfo_wechat:
                if (userInfo.getThirdInfo() == null || ToolUtils.isEmpty(mContext, userInfo.getThirdInfo().getWeChatNickName(), "已绑定微信，不可更换")) {
                    isAuth = true;
                    showLoading();
                    mAuthUtil.Auth(SHARE_MEDIA.WEIXIN, umAuthListener);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the POI check so the sharing SDK can finish a third-party login that
        // returned here, whatever the request code.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying a RESULT_POI_INFO extra under request code 1000 changes the
        // address; other results are ignored past the SDK call.
        if (null != data) {
            Serializable mPoiInfo = data.getSerializableExtra("RESULT_POI_INFO");
            if (mPoiInfo != null) {
                CourtPoiInfo.PoiResult poiItem = (CourtPoiInfo.PoiResult) mPoiInfo;
                if (requestCode == 1000) {
                    // city_address and updateKey are set before the request because the reply
                    // handler reads both to patch the cached community; the server field sent is
                    // "community".
                    city_address = poiItem.courtName;
                    updateKey = "memberAddress";
                    userSettingModel.updateUserInfo(LeJiaApplication.getInstance().getToken(), "community", city_address);
                }
            }
        }
    }

    private PopupWindow pop;
    private PopupWindow pop_sex;
    private LinearLayout ll_popup;
    private LinearLayout ll_popup_sex;
    /**
     * headList comes from the model and backs both the grid adapter and the position lookups in
     * initUserHead.
     */
    MyGridView gv_head_lable;
    ArrayList<HeadPortraitEntity> headList;
    UserSettingModel userSettingModel;
    HeadPortraiAdapter mAdapter;
    private Button btn_cancle;
    private Button btn_sure;
    private TextView tv_man;
    private TextView tv_woman;
    private TextView tv_cancle;
    private LeJiaApplication mApplication;
    private UserInfo userInfo;
    private Activity mActivity;
    @BindView(R.id.tv_userinfo_phone)
    TextView tvUserinfoPhone;
    @BindView(R.id.tv_userinfo_password)
    TextView tvUserinfoPassword;
    @BindView(R.id.indicate_img)
    ImageView indicate_img;
    @BindView(R.id.tv_user_phone)
    TextView tv_user_phone;

    @BindView(R.id.tv_userinfo_wechat)
    TextView tvUserinfoWechat;
    @BindView(R.id.tv_userinfo_qq)
    TextView tvUserinfoQQ;
    @BindView(R.id.tv_userinfo_sina)
    TextView tvUserinfoSina;

    //1男0女
    private int userSex = 0;

    /**
     * Both fields are static, so every instance of this activity shares them and they keep their
     * values after it closes; mHandler reads them when an update reply arrives.
     */
    public static String updateKey;
    public static String city_address;
    /**
     * Avatar type waiting to be sent by btn_sure: set from the cached avatar in initUserHead or
     * from a grid tap in onItemClick.
     */
    private String str_type;

    private AuthUtil mAuthUtil;
    private UMShareAPI mShareAPI = null;
    /**
     * type, openId and thirdNickName are filled by the profile pass of umAuthListener and read by
     * the 5017 branch when the binding is stored; type is 1 for WeChat, 2 for QQ and 3 for Sina.
     */
    private int type;
    private String openId;
    private String thirdNickName = "";
    private boolean isAuth;

    private AMapLocation mAMapLocation;
    /**
     * Set in onPause, so onResume restarts location only after a pause; the first onResume leaves
     * it alone because initData already started it.
     */
    private boolean locationStopped;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // umeng share init
        mShareAPI = UMShareAPI.get(this);
        mAuthUtil = new AuthUtil(this, mShareAPI);
    }

    @Override
    public void initView() {
        setTitle(R.id.title_text, "账户设置");
        showBackBtn(true);
        mActivity = this;
    }

    @Override
    public void initData() {
        mApplication = LeJiaApplication.getInstance();
        // The model must exist before initHeadPop, which reads the head portrait list from it, and
        // before initUserHeadInfo, which indexes that list.
        userSettingModel = new UserSettingModel(mContext, mHandler);
        // Handler codes 5011 and 5012 both redraw the fields from the cache; 5012 also shows a
        // failure toast.
        userSettingModel.getUserInfo(LeJiaApplication.getInstance().getToken());
        initHeadPop();
        initSexPop();
        initUserHeadInfo();

        AMapUtil.startLocation(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes written to the cached UserInfo by other screens show up
        // on return.
        updateUserInfo();
        if (locationStopped) {
            locationStopped = false;
            AMapUtil.startLocation(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AMapUtil.stopLocation();
        locationStopped = true;
    }

    /**
     * 初始化头像id选择头像
     */
    private void initUserHead(String url_type) {
        // An empty type falls back to "1". Types "1" to "8" are grid positions, so "3" becomes
        // headList.get(2).icon_type before matching. Any other value is matched against icon_type
        // unchanged; if nothing matches, every item ends unselected and the image view keeps its
        // picture.
        if (TextUtils.isEmpty(url_type)) url_type = "1";
        // str_type keeps the value before the position mapping, so btn_sure sends "3" rather than
        // the mapped icon_type.
        str_type = url_type;
        if (url_type.equals("1")) {
            url_type = headList.get(0).icon_type;
        } else if (url_type.equals("2")) {
            url_type = headList.get(1).icon_type;
        } else if (url_type.equals("3")) {
            url_type = headList.get(2).icon_type;
        } else if (url_type.equals("4")) {
            url_type = headList.get(3).icon_type;
        } else if (url_type.equals("5")) {
            url_type = headList.get(4).icon_type;
        } else if (url_type.equals("6")) {
            url_type = headList.get(5).icon_type;
        } else if (url_type.equals("7")) {
            url_type = headList.get(6).icon_type;
        } else if (url_type.equals("8")) {
            url_type = headList.get(7).icon_type;
        }
        for (int i = 0; i < headList.size(); i++) {
            headList.get(i).setSelect(false);
            if (url_type.equals(headList.get(i).icon_type)) {
                imgUserinfoAvatar.setImageResource(headList.get(i).icon_resId);
                headList.get(i).setSelect(true);
            }
        }
    }

    private void initUserHeadInfo() {
        if (LeJiaApplication.getInstance().getUserInfo() == null) {
            return;
        }
        // member_avatar takes precedence: a URL is loaded remotely and is still passed to
        // initUserHead for grid matching; a non-URL is treated as a grid type. Without it the
        // avatar URL is loaded, and with neither the first grid item is chosen.
        String member_avatar = LeJiaApplication.getInstance().getUserInfo().getMember_avatar();
        if (!TextUtils.isEmpty(member_avatar)) {
            if (Utils.isUrl(member_avatar))
                ImageLoader.getInstance().displayImage(member_avatar, imgUserinfoAvatar, ImageLoaderUtils.getDefaultOptions());
            initUserHead(member_avatar);
        } else {
            if (!TextUtils.isEmpty(LeJiaApplication.getInstance().getUserInfo().getAvatar())) {
                ImageLoader.getInstance().displayImage(LeJiaApplication.getInstance().getUserInfo().getAvatar(), imgUserinfoAvatar, ImageLoaderUtils.getDefaultOptions());
            } else {
                initUserHead(headList.get(0).icon_type);
            }
        }
    }

    private void updateUserInfo() {
        try {
            // Any exception, such as a null cached UserInfo, stops the redraw there and leaves the
            // remaining fields as they were.
            userInfo = mApplication.getUserInfo();
            // Once an email is set its row loses its compound drawables; an empty email leaves the
            // row's text and icons untouched.
            if (!TextUtils.isEmpty(userInfo.getEmail())) {
                tvUserinfoMail.setText(ToolUtils.parseUserInfo(userInfo.getEmail()));
                tvUserinfoMail.setCompoundDrawables(null, null, null, null);
            }
            tvUserinfoNickname.setText(ToolUtils.parseUserInfo(userInfo.getNickname()));
            tvUserinfoSex.setText(ToolUtils.parseSex(userInfo.getSex()));
            tvUserinfoAddress.setText(ToolUtils.parseUserInfo(userInfo.getCommunity()));
            tvUserinfoCompany.setText(ToolUtils.parseUserInfo(userInfo.getCompanyName()));
            tvUserinfoPhone.setText(ToolUtils.parseUserPhone(userInfo.getMobile()));
            tvUserinfoPassword.setText(ToolUtils.parseUserPwd(userInfo.getPassword()));
            // Third-party labels change only when bind info exists; otherwise they keep their
            // current text.
            if (userInfo.getThirdInfo() != null) {
                tvUserinfoSina.setText(ToolUtils.parseThirdInfo(userInfo.getThirdInfo().getSinaNickName()));
                tvUserinfoWechat.setText(ToolUtils.parseThirdInfo(userInfo.getThirdInfo().getWeChatNickName()));
                tvUserinfoQQ.setText(ToolUtils.parseThirdInfo(userInfo.getThirdInfo().getQqNickName()));
            }
            updateHintRedPoint();
        } catch (Exception e) {

        }
    }

    private void updateHintRedPoint() {
        // The indicator shows only for a logged-in user whose mobile formats to "未绑定"; it reads
        // the application's own mobile value, not the cached UserInfo's.
        if (LeJiaApplication.getInstance().isLogin()) {
            //登陆了
            if ("未绑定".equals(ToolUtils.parseUserPhone(LeJiaApplication.getInstance().getMobile()))) {
                indicate_img.setVisibility(View.VISIBLE);
            } else {
                indicate_img.setVisibility(View.GONE);
            }
        } else {
            indicate_img.setVisibility(View.GONE);
        }
    }

    /**
     * Content is inflated once: grid taps go to onItemClick and both buttons to onClick. Focusable
     * and outside-touchable with a background drawable lets a tap outside or the back key dismiss
     * the window.
     */
    private void initHeadPop() {
        headList = userSettingModel.getHeadPortraitList();
        pop = new PopupWindow(mContext);
        mAdapter = new HeadPortraiAdapter(mContext, headList);
        View view = getLayoutInflater().inflate(R.layout.item_head_portrait_pop, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        btn_sure = (Button) view.findViewById(R.id.btn_sure);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        gv_head_lable = (MyGridView) view.findViewById(R.id.gv_head_lable);
        gv_head_lable.setAdapter(mAdapter);
        gv_head_lable.setOnItemClickListener(this);
        btn_cancle.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    /**
     * 性别选择弹窗
     */
    private void initSexPop() {
        // Built like the avatar popup; its three text buttons all reach onClick, where man and
        // woman send 1 and 0.
        pop_sex = new PopupWindow(mContext);
        View view = getLayoutInflater().inflate(R.layout.item_user_sex_pop, null);
        ll_popup_sex = (LinearLayout) view.findViewById(R.id.ll_popup_sex);
        tv_man = (TextView) view.findViewById(R.id.tv_man);
        tv_woman = (TextView) view.findViewById(R.id.tv_woman);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        pop_sex.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop_sex.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop_sex.setBackgroundDrawable(new BitmapDrawable());
        pop_sex.setFocusable(true);
        pop_sex.setOutsideTouchable(true);
        pop_sex.setContentView(view);
        tv_man.setOnClickListener(this);
        tv_woman.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    /**
     * Called from the 5013 branch: closes the avatar popup and makes the grid flags and avatar
     * view follow icon_type.
     */
    public void onUserHead(String icon_type) {
        pop.dismiss();
        ll_popup.clearAnimation();
        initUserHead(icon_type);
    }

    /**
     * Replies from UserSettingModel arrive here by code. Sex (5027) and address (5009) changes
     * share one branch, so updateKey must be set before each request to say which cached field to
     * patch once the server confirms.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both codes end in handUserOut.
                case 5015:
                    userSettingModel.handUserOut();
                    break;
                case 5016:
                    userSettingModel.handUserOut();
                    break;
                case 5027:
                case 5009:
                    //用户信息修改
                    try {
                        // The reply is a JSON string; the update counts as done only when
                        // isSuccess and isData are both true.
                        String result = (String) msg.obj;
                        ApiResultEntity apiResultEntity = JSON.parseObject(result, ApiResultEntity.class);
                        if (apiResultEntity.isSuccess() && apiResultEntity.isData()) {
                            userInfo = mApplication.getUserInfo();
                            // If updateKey is still null, this throws, the catch below shows the
                            // failure toast, and the cache and screen stay unchanged.
                            if (updateKey.equals("memberAddress")) {
                                userInfo.setCommunity(city_address);
                            } else if (updateKey.equals("memberSex")) {
                                userInfo.setSex(userSex);
                            }
                            // The patched object is saved back to the application before the
                            // screen redraws from it.
                            mApplication.saveUserInfo(userInfo);
                            updateUserInfo();
                        } else {
                            Toastors("用户信息修改失败，请稍后重试!");
                        }
                    } catch (Exception e) {
                        Toastors("用户信息修改失败，请稍后重试!");
                    }
                    break;
                case 5028:
                    Toastors("用户信息修改失败，请稍后重试!");
                    break;
                case 5011:
                    updateUserInfo();
                    break;
                case 5012:
                    updateUserInfo();
                    Toastors("获取用户信息失败");
                    break;
                case 5017:
                    try {
                        // openId and thirdNickName still hold the values set by the profile pass;
                        // they are stored locally only after the server accepts the binding.
                        String result = (String) msg.obj;
                        ApiResultEntity apiResultEntity = JSON.parseObject(result, ApiResultEntity.class);
                        if (apiResultEntity.isSuccess() && apiResultEntity.isData()) {
                            LeJiaApplication.getInstance().saveThirdInfo(type, openId, thirdNickName);
                            updateUserInfo();
                            Toastors("绑定成功");
                        } else {
                            // The empty-string prefix turns a null message into the text "null"
                            // instead of failing.
                            Toastors("" + apiResultEntity.getMessage());
                        }
                    } catch (Exception e) {

                    }
                    break;
                case 5018:
                    Toastors("绑定失败");
                    break;

                case 5013:
                    //头像选择
                    onUserHead(str_type);
                    break;
            }

        }
    };

    /**
     * 弹出加载中loading视图
     */
    private void showLoading() {
        // Skipped once the activity is finishing, so no dialog is attached to a closing window.
        if (!isFinishing()) {
            DialogHelper.showDialogForLoading(mContext, "", true);
        }
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The first completion, with isAuth set by onClick, requests the profile through
            // mAuthUtil with this same listener and clears the flag; the profile completion then
            // arrives with isAuth false and goes to the binding branch.
            if (isAuth) {
                mAuthUtil.getUserInfo(platform, umAuthListener);
                isAuth = false;
            } else {
                // QQ and WeChat supply openid and screen_name directly; Sina's data is a JSON
                // string under "result" that JsonUtil parses, read with the keys openId and name.
                // Other platforms leave the three fields unchanged before the bind call.
                switch (platform.toString()) {
                    case "QQ":
                        type = 2;
                        openId = data.get("openid");
                        thirdNickName = data.get("screen_name");
                        break;
                    case "WEIXIN":
                        type = 1;
                        openId = data.get("openid");
                        thirdNickName = data.get("screen_name");
                        break;
                    case "SINA":
                        Map<String, String> sina_data = JsonUtil.getUserInfo(data.get("result"));
                        type = 3;
                        openId = sina_data.get("openId");
                        thirdNickName = sina_data.get("name");
                        break;
                    default:
                        break;
                }
                userSettingModel.bindThirdInfo(LeJiaApplication.getInstance().getToken(), type, openId, thirdNickName);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            DialogHelper.stopProgressDlg();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            DialogHelper.stopProgressDlg();
        }
    };

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // A grid tap only records str_type and moves the highlight; nothing is sent until
        // btn_sure.
        switch (parent.getId()) {
            case R.id.gv_head_lable:
                str_type = headList.get(position).icon_type;
                for (HeadPortraitEntity entity : headList) {
                    entity.setSelect(false);
                }
                headList.get(position).setSelect(true);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation mAMapLocation) {
        VdsAgent.onLocationChanged(this, mAMapLocation);
        // Null fixes are ignored, so the last good location stays available to the address row.
        if (mAMapLocation != null) {
            this.mAMapLocation = mAMapLocation;
        }
    }
}
