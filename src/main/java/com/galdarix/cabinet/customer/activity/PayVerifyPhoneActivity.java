/*
 * Lets the user ask for an SMS verification code, type it in, and pass the entered code back to
 * the calling activity as a result extra named "code". initData creates the SmsModel with
 * mHandler, so replies to an SMS request come back as message 5004. getSMSCode starts a Timer that
 * posts message 4000 every second with the remaining count, and mHandler updates the button until
 * the count reaches zero. The title-bar back button and the hardware back key both finish with
 * RESULT_OK and no intent. onDestroy stops the timer and drops any pending countdown messages.
 */
package com.galdarix.cabinet.customer.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.Timer;
import java.util.TimerTask;

public class PayVerifyPhoneActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.notice)
    TextView notice;
    @BindView(R.id.et_verify)
    EditText et_verify;
    @BindView(R.id.btn_verify)
    Button btn_verify;
    @BindView(R.id.btn_sure)
    Button btnSure;
    private SmsModel smsModel;

    private String mobile;


    private Timer timer;
    /**
     * Countdown shared by two threads: the timer thread posts this value and then decrements it,
     * and the handler sets it back to 60 once a tick carrying 0 arrives.
     */
    private int seconds = 60;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // msg.obj holds the JSON text of SmsModel's reply to the SMS request; if parsing
                // fails, the exception is swallowed and no toast is shown.
                case 5004:
                    try {
                        String json = (String) msg.obj;
                        SmsEntity smsEntity = JSON.parseObject(json, SmsEntity.class);
                        if (smsEntity.isSuccess()) {
                            Toastors(getString(R.string.get_sms_succeed));
                        } else {
                            Toastors("" + smsEntity.getMessage());
                        }
                    } catch (Exception e) {
                    }
                    break;
                // arg1 is the value of seconds before the decrement, so the first tick shows 60
                // and the 61st tick, sixty seconds later, carries 0; that tick re-enables the
                // button, stops the timer and restores 60 for the next request.
                case 4000:
                    int arg1 = msg.arg1;
                    if (0 == arg1) {
                        btn_verify.setEnabled(true);
                        btn_verify.setText(R.string.get_verify_code);
                        btn_verify.setBackgroundResource(R.color.white);
                        timer.cancel();
                        seconds = 60;
                    } else {
                        btn_verify.setText("重新获取(" + arg1 + ")");
                        btn_verify.setBackgroundResource(R.color.common_gray);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_verify_phone;
    }

    @Override
    public void initView() {
        showBackBtn(true);
        mTitleText.setText("确认支付");
    }

    @Override
    public void initData() {
        // The handler passed here receives SmsModel's replies, handled under case 5004.
        smsModel = new SmsModel(mContext, mHandler);
        mobile = LeJiaApplication.getInstance().getUserInfo().getMobile();
        // Puts the phone number into the formatted resource string shown above the input.
        String msg = String.format(getResources().getString(R.string.pay_verify_phone), mobile);
        tvPhone.setText(msg);
    }

    @Override
    @OnClick({R.id.btn_sure, R.id.btn_verify})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_sure:
                // Reads the entered text through the tracking wrapper instead of calling getText
                // directly.
                checkCode(VdsAgent.trackEditTextSilent(et_verify).toString());
                break;
            case R.id.btn_verify:
                getSMSCode(LeJiaApplication.getInstance().getMobile());
                break;
        }
    }


    /***
     * 获取验证码
     *
     * @param mobile
     */
    private void getSMSCode(String mobile) {
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            Toastors("网络不可用");
        } else {
            // Disabling the button right away keeps a second tap from starting a second Timer
            // while the countdown runs.
            smsModel.sendSMS(10, mobile);
            btn_verify.setEnabled(false);
            timer = new Timer();
            // With a delay of 0 the first tick fires at once, so the label switches to the count
            // right after the tap.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.obtainMessage(4000,
                            seconds--, -1).sendToTarget();
                }
            }, 0, 1000);
        }
    }

    /**
     * 验证验证码
     *
     * @param code
     */
    private void checkCode(String code) {

        // Only emptiness is checked here; the code is not verified in this activity but returned
        // to the caller in the "code" extra.
        if (TextUtils.isEmpty(code)) {
            AppToast.showShortText(this, "验证码不能为空！");

        } else if (!DeviceUtils.isNetworkConnected(mContext)) {
            Toastors("网络不可用");
        } else {
            Intent intent = new Intent();
            intent.putExtra("code", code);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onLeftBtnClick() {
        // Leaving also reports RESULT_OK, but with no intent, so it differs from a confirmed code
        // only by the missing "code" extra.
        setResult(RESULT_OK, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        // timer stays null until the first code request, which is why it is checked before
        // cancelling.
        if (timer != null) {
            timer.cancel();
        }
        // Removes countdown ticks that are already queued, so the handler does not update views
        // after the activity is destroyed.
        mHandler.removeMessages(4000);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, null);
            finish();
        }
        return false;
    }
}
