/*
 * Binds a phone number to the current account, using one of two layouts chosen by the
 * USER_INFO_SETTING extra: 4008 shows the form with a skip action, and 4009 shows the
 * settings-styled form. Clicks validate the input and pass requests to SmsModel or
 * PhoneSettingModel, which report back as messages to mHandler. The handler updates the UI and
 * runs a 60-second resend countdown, which a Timer drives by posting code 4000 each second. On a
 * successful bind it saves the new token and mobile to the application and closes the related
 * phone screens. The click handlers, mHandler and one shared TextWatcher all work through the
 * mType, timer, seconds and phone fields.
 */
package com.galdarix.cabinet.customer.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.entity.LoginEntity;
import com.galdarix.cabinet.customer.entity.PhoneBindEntity;
import com.galdarix.cabinet.customer.entity.SmsEntity;
import com.galdarix.cabinet.customer.entity.UserInfo;
import cn.pelteno.common.qujian.event.UserChangedEvent;
import com.galdarix.cabinet.customer.models.PhoneLoginModel;
import com.galdarix.cabinet.customer.models.PhoneSettingModel;
import com.galdarix.cabinet.customer.models.SmsModel;
import cn.pelteno.common.utils.DeviceUtils;
import cn.pelteno.common.qujian.utils.LogUtil;
import com.galdarix.common.util.AppToast;
import com.galdarix.common.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机页
 */

public class BindPhoneActivity extends BaseActivity {

    public static final String PHONE_INFO = "PHONE_SETTING_INFO";
    /**
     * Layout mode from the launching intent, 4008 or 4009. It stays 0 without extras; then no
     * watcher is attached and countdown ticks change no button.
     */
    private  int mType;
    /**
     * Drives the resend countdown. It is replaced on each successful code request and cancelled
     * when the count reaches zero and in onDestroy.
     */
    private Timer timer;
    /**
     * Next value the timer task posts. The timer thread decrements it, and the UI thread resets it
     * to 60.
     */
    private int seconds = 60;

    @BindView(R.id.title_bar)
    View mTitleBar;
    @BindView(R.id.title_text_right)
    TextView titleTextRight;

    @BindView(R.id.tv_bind_tips)
    TextView tvBindTips;
    @BindView(R.id.et_bind_phone)
    EditText etBindPhone;
    @BindView(R.id.btn_verify)
    Button btn_verify;
    @BindView(R.id.et_verify)
    EditText et_verify;
    @BindView(R.id.notice)
    TextView notice;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.ly_bind_phone) LinearLayout lyBindPhone;
    @BindView(R.id.ly_bind_phone_setting)
    View lyBindPhoneSetting;
    @BindView(R.id.et_bind_phone_setting)
    EditText etBindPhoneSetting;
    @BindView(R.id.btn_verify_setting)
    Button btn_verify_setting;
    @BindView(R.id.et_verify_setting)
    EditText et_verify_setting;
    @BindView(R.id.notice_setting)
    TextView noticeSetting;
    @BindView(R.id.btn_sure_setting)
    Button btnSureSetting;
    @BindView(R.id.im_delete_account)
    ImageView imDeleteAccount;
    @BindView(R.id.im_delete_account_setting)
    ImageView imDeleteAccountSetting;

    private LeJiaApplication mApplication;
    private SmsModel smsModel;
    private PhoneLoginModel mPhoneModel;
    /**
     * Number captured at the last confirm click. The bind-result branches write this value into
     * the saved user info, so it must be set before the request is sent.
     */
    private String phone;
    private UserInfo userInfo;
    private PhoneSettingModel phoneSettingModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
        mBackBtn.setVisibility(View.VISIBLE);
        mTitleText.setText("绑定手机");

    }

    @Override
    public void initData() {
        mApplication = LeJiaApplication.getInstance();
        // Each model gets mHandler, so its replies arrive as the messages handled in mHandler on
        // this activity's thread.
        smsModel = new SmsModel(mContext,mHandler);
        phoneSettingModel = new PhoneSettingModel(mContext,mHandler);
        mPhoneModel = new PhoneLoginModel(this,mHandler);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // getInt yields 0 when the key is absent, which matches neither case below.
            mType = bundle.getInt("USER_INFO_SETTING");
            switch (mType) {
                // The skip link is shown, and the code button stays disabled and grey until the
                // watcher sees 11 characters.
                case 4008://手机号登录后绑定
                    titleTextRight.setVisibility(View.VISIBLE);
                    titleTextRight.setText("跳过");
                    lyBindPhone.setVisibility(View.VISIBLE);
                    lyBindPhoneSetting.setVisibility(View.GONE);
                    btn_verify.setEnabled(false);
                    btn_verify.setBackgroundResource(R.drawable.shape_common_corners_button_grey);
                    etBindPhone.addTextChangedListener(textWatcher);
                    break;

                // Restyles the title bar for a white background and disables the settings code
                // button until the watcher sees 11 characters.
                case 4009://设置页绑定
                    mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
                    mTitleText.setTextColor(getResources().getColor(R.color.common_black_text));
                    mBackBtn.setImageResource(R.drawable.back_btn);
                    lyBindPhoneSetting.setVisibility(View.VISIBLE);
                    lyBindPhone.setVisibility(View.GONE);
                    btn_verify_setting.setEnabled(false);
                    btn_verify_setting.setBackgroundResource(R.color.common_gray);
                    etBindPhoneSetting.addTextChangedListener(textWatcher);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Both confirm buttons share bindPhone and both code buttons share getSMSCode. They differ
     * only in which input fields they read.
     */
    @OnClick({R.id.btn_sure,R.id.btn_sure_setting,R.id.title_text_right,R.id.btn_verify_setting,R.id.btn_verify,R.id.im_delete_account,R.id.im_delete_account_setting})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_sure://确定(绑定手机页)
                // The field text is read through the analytics agent and trimmed, so surrounding
                // spaces never reach validation.
                phone = VdsAgent.trackEditTextSilent(etBindPhone).toString().trim();
                String bindVerify = VdsAgent.trackEditTextSilent(et_verify).toString().trim();
                bindPhone(phone,bindVerify);
                break;
            case R.id.btn_sure_setting://确定(验证手机页)
                phone = VdsAgent.trackEditTextSilent(etBindPhoneSetting).toString().trim();
                String checkVerify = VdsAgent.trackEditTextSilent(et_verify_setting).toString().trim();
                bindPhone(phone,checkVerify);
                break;
            case R.id.btn_verify_setting://获取验证码（验证手机页）
                getSMSCode(VdsAgent.trackEditTextSilent(etBindPhoneSetting).toString().trim());
                break;
            case R.id.btn_verify://获取验证码（绑定手机页）
                getSMSCode(VdsAgent.trackEditTextSilent(etBindPhone).toString().trim());
                break;
            // Skip closes the other phone screens and this one without binding anything.
            case R.id.title_text_right:
                finishCurrent();
                finish();
                break;
            case R.id.im_delete_account://删除(绑定手机页)
                etBindPhone.setText("");
                break;
            case R.id.im_delete_account_setting://删除(验证手机页)
                etBindPhoneSetting.setText("");
                break;
            default:
                break;
        }
    }


    /**
     * Created on the activity's thread, so timer ticks posted from the timer thread are handled
     * here, where touching views is allowed.
     */
    private  Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Result of a code request. On success both code buttons are disabled and a fresh
                // countdown starts from 60.
                case 5004://获取短信验证码结果
                    try {
                        String json = (String) msg.obj;
                        SmsEntity smsEntity = JSON.parseObject(json, SmsEntity.class);
                        if (smsEntity.isSuccess()) {
                            //按钮倒计时
                            btn_verify.setEnabled(false);
                            btn_verify_setting.setEnabled(false);
                            // The earlier timer and any queued ticks must go first. Otherwise a
                            // second request would run two countdowns at once, and their numbers
                            // would interleave on the button.
                            if (timer != null) {
                                timer.cancel();
                            }
                            mHandler.removeMessages(4000);
                            seconds = 60;
                            timer = new Timer();
                            // With no initial delay and a one-second period, ticks carry 60, 59
                            // and so on down to 0. The 0 tick arrives about 60 seconds after the
                            // request.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The value is posted before the decrement, so the first tick
                                    // shows 60. The second integer argument is unused.
                                    mHandler.obtainMessage(4000, seconds--, -1).sendToTarget();
                                }
                            }, 0, 1000);
                            Toastors(getString(R.string.get_sms_succeed));
                        } else {
                            Toastors("" + smsEntity.getMessage());
                        }
                    } catch (Exception e) {
                        LogUtil.e("Exception:" + e.getMessage());

                    }
                    break;

                // arg1 holds the remaining seconds. At 0 the current layout's button is re-enabled
                // with the retry text; any other value shows the waiting text.
                case 4000://验证码倒计时
                    int second = msg.arg1;
                    if (second == 0) {
                        switch (mType) {
                            case 4008:
                                btn_verify.setEnabled(true);
                                btn_verify.setText(R.string.get_verify_code_again);
                                btn_verify.setBackgroundResource(R.drawable.selector_common_corners_button);
                                break;

                            case 4009:
                                btn_verify_setting.setEnabled(true);
                                btn_verify_setting.setText(R.string.get_verify_code_again);
                                btn_verify_setting.setBackgroundResource(R.color.white);
                                break;

                        }
                        // Without this the task keeps decrementing, and ticks with -1, -2 and
                        // lower would be shown as waiting text on the button.
                        timer.cancel();
                        seconds = 60;
                    } else {
                        // The resend text is formatted with the remaining seconds, for example 42
                        // while 42 seconds remain.
                        String strWait = getResources().getString(R.string.resend_verify_code, second);
                        switch (mType) {
                            case 4008:
                                btn_verify.setText(strWait);
                                btn_verify.setBackgroundResource(R.drawable.shape_common_corners_button_grey);
                                break;

                            case 4009:
                                btn_verify_setting.setText(strWait);
                                btn_verify_setting.setBackgroundResource(R.color.common_gray);
                                break;

                        }
                    }
                    break;

                 // Bind reply. On success the returned data becomes the stored token and the
                 // captured phone the stored mobile, and then the other phone screens and this one
                 // close.
                 case 5000://绑定手机号结果
                    try {
                        String json_bind = (String) msg.obj;
                        PhoneBindEntity phoneBindEntity = JSON.parseObject(json_bind,PhoneBindEntity.class);
                        if(phoneBindEntity.isSuccess()){
                            UserInfo userInfo = mApplication.getUserInfo();
                            userInfo.setGuiziToken(phoneBindEntity.getData());
                            userInfo.setMobile(phone);
                            mApplication.saveUserInfo(userInfo);
                            // Lets subscribers elsewhere reload the changed user.
                            EventBus.getDefault().post(new UserChangedEvent());
                            Toastors("手机号绑定成功");
                            finishCurrent();
                            finish();
                        }else{
                              Toastors(""+phoneBindEntity.getMessage());
                            }
                        } catch (Exception e) {
                            LogUtil.e("Exception:" + e.getMessage());
                            Toastors("手机号绑定失败，请稍后重试!");
                            }

                        break;
                // Reply parsed as LoginEntity. Unlike 5000, it updates only the mobile, keeps the
                // stored token and posts no UserChangedEvent.
                case 5005:
                    try {
                        String result = (String) msg.obj;
                        LoginEntity entity = JSON.parseObject(result, LoginEntity.class);
                        if (entity != null && entity.isSuccess()) {
                            userInfo = mApplication.getUserInfo();
                            userInfo.setMobile(phone);
                            mApplication.saveUserInfo(userInfo);
                            Toastors("手机号绑定成功");
                            finishCurrent();
                            finish();
                        } else {
                            Toastors("手机号绑定失败，请稍后重试!");
                        }
                    } catch (Exception e) {
                        LogUtil.e("Exception:" + e.getMessage());
                        Toastors("手机号绑定失败，请稍后重试!");
                    }
                    break;

                // This code and 5006 show the generic failure toast without reading any payload.
                case 5001:

                    Toastors("手机号绑定失败，请稍后重试!");

                    break;

                case 5006:

                    Toastors("手机号绑定失败，请稍后重试!");
                    break;

            }
        }
    };

    /**
     * Shared by both layouts and attached only in initData, so it branches on mType. Typing the
     * 11th character enables the code button, and deleting one character disables it again. Digits
     * are not checked here; getSMSCode does that through isMobileNO.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon follows emptiness: it shows once any text exists and hides again when
            // the field is empty.
            if (mType == 4009){
                if (!TextUtils.isEmpty(s)){
                    imDeleteAccountSetting.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(s)){
                    imDeleteAccountSetting.setVisibility(View.GONE);
                }
                if (s.length() == 11) {
                    btn_verify_setting.setEnabled(true);
                    btn_verify_setting.setBackgroundResource(R.color.white);
                }
                if (s.length() != 11) {
                    btn_verify_setting.setEnabled(false);
                    btn_verify_setting.setBackgroundResource(R.color.common_gray);
                }

            }else {
                if (!TextUtils.isEmpty(s)){
                    imDeleteAccount.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(s)){
                    imDeleteAccount.setVisibility(View.GONE);
                }
                if (s.length() == 11) {
                    btn_verify.setEnabled(true);
                    btn_verify.setBackgroundResource(R.drawable.selector_common_corners_button);
                }
                if (s.length() != 11) {
                    btn_verify.setEnabled(false);
                    btn_verify.setBackgroundResource(R.color.common_gray);
                    btn_verify.setBackgroundResource(R.drawable.shape_common_corners_button_grey);

                }
            }
        }

    };

    /**
     * Stops the timer thread and drops queued ticks, so no countdown message updates views after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeMessages(4000);
        super.onDestroy();
    }

    /**
     * The title back button also closes the other phone screens, not just this one.
     */
    @Override
    protected void onLeftBtnClick() {
         finishCurrent();
        finish();
    }

    /**
     * The back key goes through the same closing path. Returning false for every key lets the
     * default key handling run as well.
     */
    @Override
    public  boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onLeftBtnClick();
        }
        return false;
    }

    /**
     * 获取验证码
     */
    private void getSMSCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            AppToast.showShortText(this, "手机号不能为空！");
        }else if(!Utils.isMobileNO(phone)){
            AppToast.showShortText(this,"手机号无效，请重新输入");
        }else if(!DeviceUtils.isNetworkConnected(mContext)){
            Toastors("网络不可用");
        }else {
            smsModel.sendSMS(2,phone);
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(String phone,String verifyCode) {
          if (TextUtils.isEmpty(phone)) {
            AppToast.showShortText(this, "手机号不能为空！");
        }else if(!Utils.isMobileNO(phone)){
            AppToast.showShortText(this,"手机号无效，请重新输入");
        }else if (TextUtils.isEmpty(verifyCode)) {
            AppToast.showShortText(this, "验证码不能为空！");
        }else if (!DeviceUtils.isNetworkConnected(mContext)) {
                Toastors("网络不可用");
        } else {
            phoneSettingModel.bindUserPhone(LeJiaApplication.getInstance().getToken(), phone , verifyCode);
        }
    }

    /**
     * 关闭手机号更换、验证、登录界面
     */
    private void finishCurrent() {

        if(ChangePhoneActivity.instance != null){
            ChangePhoneActivity.instance.finish();
        }
        if(VerifyPhoneActivity.instance != null){
            VerifyPhoneActivity.instance.finish();
        }
        if(PhoneLoginActivity.instance != null){
            PhoneLoginActivity.instance.finish();
        }
    }
}
