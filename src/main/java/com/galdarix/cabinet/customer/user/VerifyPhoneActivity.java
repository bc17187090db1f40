/*
 * First step of changing the member's phone number. The member types the current number, which is
 * checked locally and then sent with the member id through PhoneSettingModel. The reply comes back
 * to mHandler: a match opens BindPhoneActivity with setting code 4009 and closes this screen, and
 * any other outcome shows a toast. A second link passes a fixed number string to
 * ToolUtils.showDialog.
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
import com.galdarix.cabinet.customer.entity.ApiResultEntity;
import com.galdarix.cabinet.customer.models.PhoneSettingModel;
import cn.pelteno.common.qujian.utils.ToolUtils;
import com.galdarix.common.util.AppToast;
import cn.pelteno.common.qujian.utils.IntentUtil;
import com.galdarix.common.util.Utils;

/**
 * 功能描述: 验证当前手机号码界面，验证通过后进入绑定新手机号码界面
 */

public class VerifyPhoneActivity extends BaseActivity {
    @BindView(R.id.et_current_phone)
    EditText etCurrentPhone;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.tv_bottom_trouble)
    TextView tvBottomTrouble;
    @BindView(R.id.ly_bottom_trouble)
    LinearLayout lyBottomTrouble;

    /**
     * Set in initView to the most recently initialised instance of this screen; cleared when that
     * instance is destroyed.
     */
    public static VerifyPhoneActivity instance = null;


    private PhoneSettingModel phoneSettingModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_phone;
    }

    @Override
    public void initView() {
        mBackBtn.setVisibility(View.VISIBLE);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that set the field clears it, so a newer screen's reference survives
        // when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void initData() {
        // mHandler is a field initializer, so it already exists here even though it is declared
        // further down.
        phoneSettingModel = new PhoneSettingModel(mContext, mHandler);
        mTitleText.setText("修改手机号");
    }

    @OnClick({R.id.btn_sure, R.id.tv_bottom_trouble})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_sure:

                // The text is trimmed for both the check and the request. Input made only of
                // spaces therefore becomes empty and gets the empty-number toast.
                if (isMobile(VdsAgent.trackEditTextSilent(etCurrentPhone).toString().trim())) {
                    phoneSettingModel.checkPhoneById(LeJiaApplication.getInstance().getMemberId(), VdsAgent.trackEditTextSilent(etCurrentPhone).toString().trim());
                }
                break;
            case R.id.tv_bottom_trouble:
                ToolUtils.showDialog(mContext, "4000000000");
                break;
        }
    }


    /**
     * Each reply is a JSON string in msg.obj. 5002 carries the check result, and 5003 leads only
     * to the failure toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5002:
                    try {
                        String mResult = (String) msg.obj;
                        ApiResultEntity result = JSON.parseObject(mResult, ApiResultEntity.class);
                        // Both flags must be true for the number to count as matching the account;
                        // otherwise the mismatch toast is shown.
                        if (result.isSuccess() && result.isData()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("USER_INFO_SETTING", 4009);
                            IntentUtil.startActivity(VerifyPhoneActivity.this, BindPhoneActivity.class, bundle);
                            finish();
                        } else {
                            Toastors("手机号不匹配");
                        }
                    } catch (Exception e) {
                        // Reached when obj is not a string or the JSON cannot be parsed.
                        Toastors("访问失败，请稍后重试");
                    }
                    break;
                case 5003:
                    Toastors("访问失败，请稍后重试");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns false and shows a toast for empty input or for input that Utils.isMobileNO rejects.
     * The caller sends a request only on true.
     */
    private boolean isMobile(String strMobile) {
        if (TextUtils.isEmpty(strMobile)) {
            AppToast.showShortText(this, "手机号不能为空！");
            return false;
        } else if (!Utils.isMobileNO(strMobile)) {
            AppToast.showShortText(this, "手机号无效，请重新输入!");
            return false;
        }
        return true;
    }


}
