/*
 * Lets a signed-in member edit one profile field, chosen by the integer under "USER_INFO_SETTING"
 * in the launch extras: email (4002), nickname (4003), sex and title (4004) or company (4005).
 * initData shows the matching layout and heading, onClick checks the input and sends it through
 * UserSettingModel, and the replies arrive as messages on mHandler. Email, nickname and company go
 * out as one key and value pair held in updateKey and updateValue, while sex and title go out
 * together from userSex and userTitle. After a successful reply the handler writes the same values
 * into the cached UserInfo, saves it through LeJiaApplication and closes the screen.
 */
package com.galdarix.cabinet.customer.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.galdarix.cabinet.customer.entity.UserInfo;
import com.galdarix.cabinet.customer.http.HttpUtil;
import com.galdarix.cabinet.customer.models.UserSettingModel;
import com.galdarix.common.util.Utils;

/**
 * 设置会员信息
 */
public class UserSettingInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.layout_mail)
    View layout_mail;
    @BindView(R.id.et_mail)
    EditText et_mail;
    @BindView(R.id.layout_nickname)
    View layout_nickname;
    @BindView(R.id.et_nickname)
    EditText et_nickname;
    @BindView(R.id.layout_title)
    View layout_title;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.radio_group)
    RadioGroup radio_group;
    @BindView(R.id.radio_btn_man)
    RadioButton radio_btn_man;
    @BindView(R.id.radio_btn_woman)
    RadioButton radio_btn_woman;
    @BindView(R.id.layout_company)
    View layout_company;
    @BindView(R.id.et_company)
    EditText et_company;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    /**
     * Created in initData and given mHandler, whose message codes below are the replies this
     * screen handles.
     */
    private UserSettingModel settingModel;
    /**
     * Which field is being edited. It stays 0 when there are no extras, and getInt also gives 0
     * when the key is absent; 0 matches no case, so no input layout is shown.
     */
    private int mType;
    private LeJiaApplication mApplication;
    /**
     * 1 after the man button is chosen and 0 after the woman button. It keeps its starting 0 if
     * the selection never changes.
     */
    private int userSex = 0;
    private String userTitle;
    /**
     * updateKey and updateValue are set together in onClick just before updateUserInfo. The 5009
     * branch reads them back to choose the UserInfo field, so they must hold the sent pair until
     * the reply arrives.
     */
    private String updateValue;
    private String updateKey;

    /**
     * Each reply is a JSON string in msg.obj, parsed into ApiResultEntity. A save counts as done
     * only when isSuccess and isData are both true.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply to the key and value update. The value goes into the UserInfo field that
                // updateKey names. A key other than the three listed leaves UserInfo unchanged,
                // but it is still saved and the screen still closes.
                case 5009:
                    try {

                        String mResult = (String) msg.obj;
                        ApiResultEntity result = JSON.parseObject(mResult, ApiResultEntity.class);
                        if (result.isSuccess() && result.isData()) {
                            Toastors("用户信息修改成功");
                            UserInfo userInfo = mApplication.getUserInfo();
                            if (updateKey.equals("memberEmail")) {
                                userInfo.setEmail(updateValue);
                            }else if (updateKey.equals("memberName")) {
                                userInfo.setNickname(updateValue);
                                // The new nickname is also passed to HttpUtil.getNickName together
                                // with the context.
                                HttpUtil.getNickName(mContext,updateValue);
                            }else if (updateKey.equals("companyName")) {
                                userInfo.setCompanyName(updateValue);
                            }
                            mApplication.saveUserInfo(userInfo);
                            finish();
                        } else {
                            Toastors("用户信息修改失败，请稍后重试!");
                        }


                    } catch (Exception e) {
                        Toastors("用户信息修改失败，请稍后重试!");
                    }
                    break;
                // Both codes show the failure toast and leave the stored UserInfo untouched.
                case 5010:
                case 5028:
                    Toastors("用户信息修改失败，请稍后重试!");
                    break;
                // Reply to updateUserTitle. userSex and userTitle still hold what was sent, so
                // they are copied into UserInfo only now, once the reply reports success.
                case 5027:
                    try {
                        String mResult = (String) msg.obj;
                        ApiResultEntity result = JSON.parseObject(mResult, ApiResultEntity.class);
                        if (result.isSuccess() && result.isData()) {
                            UserInfo userInfo = mApplication.getUserInfo();
                            userInfo.setSex(userSex);
                            userInfo.setTitle(userTitle);
                            mApplication.saveUserInfo(userInfo);
                            Toastors("用户信息修改成功");
                            finish();
                        } else {
                            Toastors("用户信息修改失败，请稍后重试!");
                        }
                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_user_info;
    }

    @Override
    public void initView() {
        // mBackBtn and tv_preservation come from BaseActivity. tv_preservation is the save action
        // handled in onClick.
        mBackBtn.setVisibility(View.VISIBLE);
        tv_preservation.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        mApplication = LeJiaApplication.getInstance();
        // Must exist before the first save tap, because onClick calls into it without a null
        // check.
        settingModel = new UserSettingModel(this, mHandler);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType = bundle.getInt("USER_INFO_SETTING");

            switch (mType) {
                case 4002:
                    mTitleText.setText("设置邮箱");
                    layout_mail.setVisibility(View.VISIBLE);
                    break;
                case 4003:
                    mTitleText.setText("设置昵称");
                    layout_nickname.setVisibility(View.VISIBLE);
                    break;
                case 4004:
                    mTitleText.setText("设置称谓");
                    layout_title.setVisibility(View.VISIBLE);
                    // The listener is attached only in this mode, so userSex changes only while
                    // the title is being edited.
                    radio_group.setOnCheckedChangeListener(onCheckedChangeListener);
                    break;
                case 4005:
                    mTitleText.setText("设置公司");
                    layout_company.setVisibility(View.VISIBLE);
                    break;

            }

        }

    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        @Instrumented
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            VdsAgent.onCheckedChanged(this, group, checkedId);
            // Reads the group's current selection instead of checkedId. The chosen button turns
            // black and the other grey.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.radio_btn_woman:
                    radio_btn_man.setTextColor(getResources().getColor(R.color.grey_text));
                    radio_btn_woman.setTextColor(getResources().getColor(R.color.black));
                    userSex = 0;
                    break;
                case R.id.radio_btn_man:
                    radio_btn_man.setTextColor(getResources().getColor(R.color.black));
                    radio_btn_woman.setTextColor(getResources().getColor(R.color.grey_text));
                    userSex = 1;
                    break;
            }
        }
    };

    @OnClick({R.id.tv_preservation})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // BaseActivity's onClick runs first for every click, before this screen's own handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_preservation:
                // Each text mode rejects empty input with a toast and returns before any request
                // is made. Email must also pass Utils.isEmail. For example, in mode 4002 with
                // "abc", isEmpty is false, and if isEmail rejects it the method returns, so
                // updateKey and updateValue keep their earlier values.
                switch (mType) {
                    case 4005:
                        if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et_company).toString())) {
                            Toastors("公司不能为空");
                            return;
                        }
                        updateKey = "companyName";
                        updateValue = VdsAgent.trackEditTextSilent(et_company).toString();
                        break;
                    case 4002:
                        if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et_mail).toString())) {
                            Toastors("邮箱不能为空");
                            return;
                        }
                        if (!Utils.isEmail(VdsAgent.trackEditTextSilent(et_mail).toString())) {
                            Toastors("邮箱无效，请重新输入!");
                            return;
                        }
                        updateKey = "memberEmail";
                        updateValue = VdsAgent.trackEditTextSilent(et_mail).toString();
                        break;
                    case 4003:
                        if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et_nickname).toString())) {
                            Toastors("昵称不能为空");
                            return;
                        }
                        updateKey = "memberName";
                        updateValue = VdsAgent.trackEditTextSilent(et_nickname).toString();
                        break;
                    case 4004:
                        userTitle = VdsAgent.trackEditTextSilent(et_title).toString();
                        // Sex and title go together; the reply arrives as 5027.
                        settingModel.updateUserTitle(LeJiaApplication.getInstance().getToken(), userSex, userTitle);
                        return;
                }
                // The request is skipped when no case above set a key, as with no mode given.
                if (!TextUtils.isEmpty(updateKey) && !TextUtils.isEmpty(updateValue)) {
                    settingModel.updateUserInfo(LeJiaApplication.getInstance().getToken(), updateKey, updateValue);
                }
                break;
        }
    }

}
