/*
 * Lets a signed-in user either set a first password or change an existing one, chosen by an int in
 * the launch extras. onClick reads the fields, and setPassword or updatePwd validates them and
 * passes the request to UserSettingModel. The model was built with mHandler, whose handleMessage
 * receives the outcomes. On success the trimmed new password is written into the stored UserInfo.
 * When a change response carries both tokens, they replace the stored ones. The activity then
 * finishes. initData must run before any click, since it creates the model and reads mType.
 */
package com.galdarix.cabinet.customer.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.entity.ApiResult;
import com.galdarix.cabinet.customer.entity.ApiResultEntity;
import com.galdarix.cabinet.customer.entity.UpdatePwdResultEntity;
import com.galdarix.cabinet.customer.entity.UserInfo;
import com.galdarix.cabinet.customer.models.UserSettingModel;
import cn.pelteno.common.qujian.utils.DialogHelper;
import com.galdarix.cabinet.customer.utils.UIHelper;
import com.galdarix.common.util.AppToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ModifyUserPwdActivity extends BaseActivity {

    @BindView(R.id.new_psw_editor)
    EditText mNewPasswordText;
    @BindView(R.id.confirm_psw_editor)
    EditText mRePasswordText;
    @BindView(R.id.psw_editor)
    EditText mPasswordText;
    @BindView(R.id.next)
    Button mNextBtn;
    /**
     * The application singleton, assigned in initData, supplies the token and the stored user
     * record.
     */
    LeJiaApplication mApplication;

    /**
     * 4006 selects setting a password and 4007 selects changing one; any other value, including 0
     * when there are no extras, makes the next button do nothing.
     */
    private int mType;

    @BindView(R.id.linear_old_pwd)
    LinearLayout linear_old_pwd;


    private UserSettingModel userSettingModel;

    /**
     * Holds the last raw response body handled by mHandler.
     */
    private String json;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on that thread and may touch views and finish the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 5021 carries a JSON string in msg.obj, parsed as ApiResultEntity; it
                // counts as success only when both isSuccess and isData are true.
                case 5021:
                    try {
                        json = (String) msg.obj;
                        ApiResultEntity apiResultEntity = JSON.parseObject(json, ApiResultEntity.class);
                        if (apiResultEntity.isSuccess() && apiResultEntity.isData()) {
                            Toastors("密码设置成功");
                            UserInfo userInfo = mApplication.getUserInfo();
                            // The new-password field is read again at reply time rather than
                            // reusing the value that was sent.
                            userInfo.setPassword(VdsAgent.trackEditTextSilent(mNewPasswordText).toString().trim());
                            mApplication.saveUserInfo(userInfo);
                            finish();
                        } else {
                            Toastors(apiResultEntity.getMessage() + "");
                        }
                    } catch (Exception e) {
                        Toastors("密码设置失败，请稍后重试！");
                    }
                    break;
                // Messages 5022 and 5024 read nothing from the message and only show a failure
                // toast.
                case 5022:
                    Toastors("密码设置失败，请稍后重试！");
                    break;
                // Message 5023 is parsed as UpdatePwdResultEntity, and only isSuccess is required
                // for success.
                case 5023:
                    try {
                        json = (String) msg.obj;
                        UpdatePwdResultEntity updatePwdResultEntity = JSON.parseObject(json, UpdatePwdResultEntity.class);
                        if (updatePwdResultEntity.isSuccess()) {
                            Toastors("密码修改成功");
                            UserInfo userInfo = mApplication.getUserInfo();
                            userInfo.setPassword(VdsAgent.trackEditTextSilent(mNewPasswordText).toString().trim());
                            mApplication.saveUserInfo(userInfo);
                            // Tokens are replaced only when data and both tokens are present;
                            // otherwise the password is still saved and the old tokens stay.
                            if (null != updatePwdResultEntity.getData()) {
                                if (null != updatePwdResultEntity.getData().getAccess_token() && null != updatePwdResultEntity.getData().getRefresh_token()) {
                                    mApplication.updateTokens(updatePwdResultEntity.getData().getAccess_token(), updatePwdResultEntity.getData().getRefresh_token());
                                }
                            }
                            finish();
                        } else {
                            Toastors(updatePwdResultEntity.getMessage() + "");
                        }
                    } catch (Exception e) {
                        Toastors("密码设置失败，请稍后重试！");
                    }
                    break;
                case 5024:
                    Toastors("密码设置失败，请稍后重试！");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initView() {
        mBackBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        mApplication = LeJiaApplication.getInstance();
        // Handing mHandler to the model is what routes its results back into handleMessage.
        userSettingModel = new UserSettingModel(mContext, mHandler);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType = bundle.getInt("USER_INFO_SETTING");
            // 4006 hides the old-password row and 4007 shows it; any other value leaves the title
            // and row as the layout defines them.
            switch (mType) {
                case 4006:
                    mTitleText.setText(R.string.set_password);
                    linear_old_pwd.setVisibility(View.GONE);
                    break;
                case 4007:
                    mTitleText.setText(R.string.reset_password);
                    linear_old_pwd.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    @OnClick({R.id.back_img, R.id.next})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // The back image is bound to this method too and behaves like the system back key.
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.next:
                switch (mType) {
                    case 4006:
                        // Inputs are trimmed first, so " abc123 " counts as six characters.
                        String pass = VdsAgent.trackEditTextSilent(mNewPasswordText).toString().trim();
                        String pass2 = VdsAgent.trackEditTextSilent(mRePasswordText).toString().trim();
                        setPassword(pass, pass2);
                        break;
                    case 4007:
                        String oldPass = VdsAgent.trackEditTextSilent(mPasswordText).toString().trim();
                        String newPass = VdsAgent.trackEditTextSilent(mNewPasswordText).toString().trim();
                        String newPass2 = VdsAgent.trackEditTextSilent(mRePasswordText).toString().trim();
                        updatePwd(oldPass, newPass, newPass2);
                        break;
                }
                break;
        }
    }

    /**
     * Validates in order and stops at the first failing rule with a toast. Only two equal strings
     * of 6 to 20 characters reach the model, which receives them with the app token.
     */
    private void setPassword(String pwd1, String pwd2) {
        if (TextUtils.isEmpty(pwd1)) {
            AppToast.showShortText(this, "密码不能为空");
        } else if (TextUtils.isEmpty(pwd2)) {
            AppToast.showShortText(this, "确认密码不能为空");
        } else if (pwd1.length() < 6 || pwd1.length() > 20 || pwd2.length() < 6 || pwd2.length() > 20) {
            AppToast.showShortText(this, "密码和确认密码长度必须在6-20位之间");
        } else {
            if (!pwd1.equals(pwd2)) {
                AppToast.showShortText(this, getText(R.string.psw_conflict));
            } else {
                userSettingModel.setUserPwd(mApplication.getToken(), pwd1);
            }
        }
    }

    /**
     * Applies the same checks as setPassword, plus a non-empty old password and a new password
     * different from the old one. For example, old "abc123" and new "abc123" pass the length and
     * match checks but are rejected at the last step. The old password's length is not checked.
     */
    public void updatePwd(String oldPwd, String newPwd, String confirmPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            AppToast.showShortText(this, "旧密码不能为空");
        } else if (TextUtils.isEmpty(newPwd)) {
            AppToast.showShortText(this, "新密码不能为空");
        } else if (TextUtils.isEmpty(confirmPwd)) {
            AppToast.showShortText(this, "确认密码不能为空");
        } else if (newPwd.length() < 6 || newPwd.length() > 20 || confirmPwd.length() < 6 || confirmPwd.length() > 20) {
            AppToast.showShortText(this, "新密码和确认密码长度必须在6-20位之间");
        } else if (!newPwd.equals(confirmPwd)) {
            AppToast.showShortText(this, getText(R.string.psw_conflict));
        } else if (oldPwd.equals(newPwd)) {
            AppToast.showShortText(this, getText(R.string.psw_con_same));
        } else {
            // Requires getUserInfo to return a user at this point; both stored tokens are sent
            // along with the app token.
            String accessToken = mApplication.getUserInfo().getAccessToken();
            String refreshToken = mApplication.getUserInfo().getRefreshToken();
            userSettingModel.updateUserPwd(mApplication.getToken(), oldPwd, newPwd, accessToken, refreshToken);
        }

    }

    // 修改密码
    private void modifyPwd(final String old, final String pwd) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("oldpwd", old);
        params.put("pwd", pwd);
        params.put("token", mApplication.getToken());

        client.post("http://api.shop.example/v4/index.php?act=member&op=edit_password", params, new AsyncHttpResponseHandler() {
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
                String str = new String(responseBody);
                ApiResult entity = JSON.parseObject(str, ApiResult.class);
                if (2002 == entity.getState() && entity.getResult().contains("修改密码成功")) {
                    Toastors(entity.getResult());
                    UserInfo user = mApplication.getUserInfo();
                    if (user != null) {
                        user.setPassword(pwd);
                        mApplication.saveUserInfo(user);
                        //退出重新登录
                        UIHelper.showLoginActivity(ModifyUserPwdActivity.this);
                        finish();
                    }
                } else {
                    Toastors(entity.getResult());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                Toastors("修改密码失败");
                DialogHelper.stopProgressDlg();
            }
        });
    }

}
