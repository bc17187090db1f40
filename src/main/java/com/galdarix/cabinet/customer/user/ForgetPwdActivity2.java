/*
 * Second step of password recovery: it takes the phone number and code from the launching intent,
 * checks the two typed passwords on the device, then posts phone, new password and code to the
 * server's forgot-password endpoint. Control runs from onClick through the validation chain into
 * resetPwd. The asynchronous callbacks in resetPwd close the loading dialog and then either show
 * the server's message or return the phone and password to the caller and finish. initData must
 * run before any click, because resetPwd sends the phone and code it stores.
 */
package com.galdarix.cabinet.customer.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.entity.ApiResult;
import cn.pelteno.common.qujian.utils.DialogHelper;
import com.galdarix.common.util.AppToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ForgetPwdActivity2 extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.password_editor)
    EditText mPasswordText;
    @BindView(R.id.confirm_password_editor)
    EditText mConfirmPasswordText;
    @BindView(R.id.btn_sure)
    Button btn_sure;

    /**
     * PHONE and CODE are read from the incoming extras; PHONE and PASS are written into the result
     * intent.
     */
    public static final String FORGET_PWD_PHONE = "FORGET_PWD_PHONE";
    public static final String FORGET_PWD_CODE = "FORGET_PWD_CODE";
    public static final String FORGET_PWD_PASS = "FORGET_PWD_PASS";

    /**
     * Both stay null when the activity starts without extras, and are then sent to the server as
     * null.
     */
    private String str_phone;
    private String str_code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpwd_two;
    }

    @Override
    public void initView() {
        mTitleText.setText("找回密码");
        mBackBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            str_phone = bundle.getString(FORGET_PWD_PHONE);
            str_code = bundle.getString(FORGET_PWD_CODE);
        }
    }

    @Override
    @OnClick(R.id.btn_sure)
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The base class handles the click first, then the local switch handles the confirm
        // button.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_sure:
                String pass = VdsAgent.trackEditTextSilent(mPasswordText).toString();
                String pass2 = VdsAgent.trackEditTextSilent(mConfirmPasswordText).toString();
                // The checks run in order and stop at the first failure, so only one toast
                // appears. For example, "abc12" typed twice passes both emptiness checks but fails
                // the 6-20 length rule before the two are compared. Text is not trimmed here, so
                // spaces count toward the length.
                if (TextUtils.isEmpty(pass)) {
                    AppToast.showShortText(this, "新密码不能为空");
                } else if (TextUtils.isEmpty(pass2)) {
                    AppToast.showShortText(this, "确认密码不能为空");
                } else if (pass.length() < 6 || pass.length() > 20 || pass2.length() < 6 || pass2.length() > 20) {
                    AppToast.showShortText(this, "新密码和确认密码长度必须在6-20位之间");
                } else if (!pass.equals(pass2)) {
                    AppToast.showShortText(this, getText(R.string.psw_conflict));
                } else {
                    resetPwd(str_phone, pass, str_code);
                }
                break;
            default:
                break;
        }
    }

    // 重置密码
    private void resetPwd(final String phone, final String pwd, String code) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("pwd", pwd);
        params.put("code", code);
        // A progress dialog is built before the request, and onStart also shows a loading dialog
        // unless the activity is already finishing.
        buildProgressDialog();
        client.post("http://api.shop.example/v4/index.php?act=login&op=forgot_password", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!isFinishing()) {
                    DialogHelper.showDialogForLoading(ForgetPwdActivity2.this, "", true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                DialogHelper.stopProgressDlg();
                String str = new String(responseBody);
                ApiResult entity = JSON.parseObject(str, ApiResult.class);
                // Success needs both state 2002 and a result text containing the success phrase;
                // any other state or wording shows the server's result text and the activity stays
                // open.
                if (2002 == entity.getState() && entity.getResult().contains("密码设置成功")) {
                    Toastors("成功找回密码，赶快登录吧~");
                    Intent mIntent = new Intent();
                    mIntent.putExtra(FORGET_PWD_PHONE, phone);
                    mIntent.putExtra(FORGET_PWD_PASS, pwd);
                    // The phone and new password go back under result code 4001 to whichever
                    // activity started this one for a result.
                    setResult(4001, mIntent);
                    finish();
                } else {
                    Toastors(entity.getResult());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // On a transport failure only a generic failure toast appears, and the typed
                // passwords stay in their fields.
                cancelProgressDialog();
                Toastors("密码设置失败");
            }
        });
    }
}
