/*
 * Shows the last digits of the signed-in user's phone number, lets the user request an SMS code
 * with a 60-second resend countdown, and on confirm opens BindPhoneActivity. A click on the verify
 * button calls getSMSCode, which hands the request to SmsModel; its JSON reply returns through
 * mHandler as message 5004. A Timer posts message 4000 every second so the handler can update the
 * button. initData must run before any click, because it creates smsModel. The static instance
 * field points at the live activity.
 */
package com.galdarix.cabinet.customer.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.galdarix.cabinet.customer.entity.SmsEntity;
import com.galdarix.cabinet.customer.models.SmsModel;
import cn.pelteno.common.utils.DeviceUtils;
import com.galdarix.common.util.AppToast;
import cn.pelteno.common.qujian.utils.IntentUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 更改手机号
 *
 */
public class ChangePhoneActivity extends BaseActivity {
    /**
     * Set in initView, and cleared in onDestroy only while it still points at this activity, so
     * destroying an older screen does not clear a newer one.
     */
    public static ChangePhoneActivity instance = null;
    public static final int REQUEST_CODE_MODIFY = 2001;
    @BindView(R.id.tv_current_phone)
    TextView tvCurrentPhone;
    @BindView(R.id.et_verify)
    EditText et_verify;
    @BindView(R.id.notice)
    TextView notice;
    @BindView(R.id.btn_verify)
    Button btn_verify;
    @BindView(R.id.ly_bottom_sms)
    LinearLayout lyBottomSms;
    @BindView(R.id.tv_bottom_sms)
    TextView tvBottomSms;
    @BindView(R.id.btn_sure)
    Button btnSure;

    private Timer timer;
    private SmsModel smsModel;
    /**
     * Decremented on the Timer thread at each tick, and reset to 60 on the main thread when the
     * handler receives 0.
     */
    private int seconds = 60;
    private String mobile_sub;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initView() {
        showBackBtn(true);
        mTitleText.setText("修改手机号");
        instance = this;
    }

    @Override
    public void initData() {
        smsModel = new SmsModel(mContext, mHandler);
        String mobile = LeJiaApplication.getInstance().getUserInfo()
                .getMobile();
        // Keeps the characters from index 7 to the end; an 11-character number leaves its last 4.
        mobile_sub = mobile.substring(7, mobile.length());
        String verify_message = String.format(getResources().getString(
                R.string.user_bind_phone), mobile
                .substring(7, mobile.length()));
        tvCurrentPhone.setText(verify_message);
    }

    @Override
    @OnClick({R.id.btn_verify, R.id.tv_bottom_sms, R.id.btn_sure})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_sure:
                checkCode(VdsAgent.trackEditTextSilent(et_verify).toString());
                break;
            case R.id.btn_verify:
                // The code is requested for LeJiaApplication.getMobile(), not for the userInfo
                // mobile read in initData.
                getSMSCode(LeJiaApplication.getInstance().getMobile());
                break;
            case R.id.tv_bottom_sms:
                IntentUtil.startActivity(this, VerifyPhoneActivity.class);
                break;
        }
    }

    /**
     * A Handler built without a Looper binds to the creating thread's looper, here the main
     * thread, so ticks sent from the Timer thread update views on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A missing or unparsable reply, or an obj that is not a String, ends in the catch
                // and shows the generic failure toast.
                case 5004:
                    try {
                        String json = (String) msg.obj;
                        SmsEntity newInfo = JSON.parseObject(json,
                                SmsEntity.class);
                        if (newInfo.isSuccess()) {
                            Toastors(getString(R.string.get_sms_succeed));
                        } else {
                            Toastors(newInfo.getMessage());
                        }
                    } catch (Exception e) {
                        Toastors("获取验证码失败");
                    }
                    break;
                case 4000:
                    // arg1 holds the value before the decrement, so messages arrive as 60, 59, …
                    // 0, and the button is enabled again about 60 seconds after the click.
                    int second = msg.arg1;
                    // 设置当防伪验证码按钮被点击后，等待60秒才能重新被点击
                    if (second == 0) {
                        btn_verify.setEnabled(true);
                        btn_verify.setText(R.string.get_verify_code);
                        btn_verify.setBackgroundResource(R.color.white);
                        // Stops further ticks; the reset lets the next request count down from 60
                        // again.
                        timer.cancel();
                        seconds = 60;
                    } else {
                        // This local variable shadows the field and only holds the formatted
                        // label.
                        String seconds = getResources().getString(
                                R.string.resend_verify_code, second);
                        btn_verify.setText(seconds);
                        btn_verify.setBackgroundResource(R.color.common_gray);
                    }
                    break;
            }

        }
    };

    private void getSMSCode(String phone) {
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            Toastors("网络不可用");
            return;
        }
        // 发送短信
        smsModel.sendSMS(3, phone);
        // Disabled before the timer starts, so repeated taps cannot start a second timer; it is
        // enabled again only when the count reaches 0.
        btn_verify.setEnabled(false);
        timer = new Timer();
        // 验证码不能重复点击
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With a delay of 0, the first tick runs at once.
                mHandler.obtainMessage(4000, seconds--, -1).sendToTarget();
            }
        }, 0, 1000);
    }

    private void checkCode(String verify) {
        // Only an empty input or a missing network stops here; otherwise the next screen opens
        // with 4009 under "USER_INFO_SETTING".
        if (TextUtils.isEmpty(verify)) {
            AppToast.showShortText(this, "验证码不能为空！");
            return;
        }
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            Toastors("网络不可用");
            return;
        }
        Bundle b = new Bundle();
        b.putInt("USER_INFO_SETTING", 4009);
        IntentUtil.startActivity(this, BindPhoneActivity.class, b);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Cancelling first stops new ticks from being queued; removing pending 4000 messages keeps
        // them from touching views after destroy.
        mHandler.removeMessages(4000);
        if (instance == this) {
            instance = null;
        }
    }

}
