/*
 * Runs a phone-number-and-password login screen. onClick checks the input, greys out the login
 * button and passes the number, password, any cached captcha token and the typed captcha text to
 * PhoneLoginModel. That model was built with mHandler, whose message cases 5007 and 5008 read the
 * outcome and restore the button. A 5007 reply whose error is "captcha_required" reveals the
 * captcha group, and that starts a chain that gets an app token and then a captcha image. The two
 * text watchers show or hide the clear icons and set whether the button is enabled.
 */
package com.galdarix.cabinet.customer.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.activity.HWebViewActivity;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.entity.LoginEntity;
import com.galdarix.cabinet.customer.entity.UserInfo;
import com.galdarix.cabinet.customer.http.RetroFactory;
import com.galdarix.cabinet.customer.http.entity.GetAppTokenRequestRequest;
import com.galdarix.cabinet.customer.http.entity.GetAppTokenRequestResponse;
import com.galdarix.cabinet.customer.http.entity.GetCaptchaResponse;
import com.galdarix.cabinet.customer.models.PhoneLoginModel;
import cn.pelteno.common.utils.DeviceUtils;
import cn.pelteno.common.qujian.utils.IntentUtil;
import com.galdarix.common.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_phone)
    EditText accountText;
    @BindView(R.id.et_password)
    EditText accountPsw;
    @BindView(R.id.btn_login)
    Button mLoginBtn;
    @BindView(R.id.im_delete_account)
    ImageView imDeleteAccount;
    @BindView(R.id.im_delete_pwd)
    ImageView imDeletePsw;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.sv_phone_login)
    ScrollView sv_phone_login;
    @BindView(R.id.group_captcha)
    View mCaptchaGroupView;
    @BindView(R.id.iv_captcha)
    ImageView mCaptchaImageView;
    @BindView(R.id.tv_captcha)
    TextView mCaptchaTextView;
    UserInfo user;
    InputMethodManager imm;
    protected String TAG = "UserLoginActivity";
    PhoneLoginModel phoneLoginModel;

    /**
     * Cached replies. mGetCaptchaResponse keeps the latest captcha so its token goes with the next
     * login; the token observable reuses mGetAppTokenRequestResponse when it is non-null.
     */
    GetAppTokenRequestResponse mGetAppTokenRequestResponse = null;
    GetCaptchaResponse mGetCaptchaResponse = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_login;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden for the account field after the base class teardown has run.
        hideKeyboard(accountText);
    }

    private static final int SCROLLVIEW_CHANGE = 1004;

    /**
     * The Handler is created on the main thread, so each case below runs there and can touch views
     * directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLLVIEW_CHANGE:
                    // Scrolls to a y offset equal to the ScrollView's own height, which moves the
                    // content toward its bottom.
                    sv_phone_login.smoothScrollTo(0, sv_phone_login.getHeight());
                    break;
                case 5007:
                    // The button is re-enabled before the parse, so it comes back even when
                    // parsing throws.
                    mLoginBtn.setEnabled(true);
                    mLoginBtn.setBackgroundResource(R.drawable.selector_common_corners_button);
                    try {
                        String result = (String) msg.obj;
                        // msg.obj is expected to be a JSON string. A cast or parse failure lands
                        // in the catch, and a null entity gets the generic failure toast.
                        LoginEntity entity = JSON.parseObject(result, LoginEntity.class);
                        if (entity == null) {
                            ToastorsDefault("登录失败了，请稍后重试");
                        } else if (entity.isSuccess()) {
                            LeJiaApplication.getInstance().saveLoginData(entity);
                            ToastorsDefault("登录成功");
                            // Closes the PhoneLoginActivity held in the static instance field, if
                            // there is one, and then this screen.
                            finishCurrent();
                            finish();
                        } else {
                            // The error code is compared ignoring case, so "CAPTCHA_REQUIRED"
                            // matches too. A match also fetches a fresh image. A null message is
                            // shown as the text "null" because of the string concatenation.
                            if(null != entity.getData() && StringUtils.equalsIgnoreCase("captcha_required", entity.getData().getError())) {
                                showCaptchaGroup();
                                ToastorsDefault(entity.getMessage() + "");
                            } else {
                                ToastorsDefault(entity.getMessage() + "");
                            }
                        }
                    } catch (Exception e) {
                        ToastorsDefault("登录失败了，请稍后重试");

                    }
                    break;
                case 5008:
                    // This path shows a fixed toast and parses nothing, then restores the button
                    // the same way as 5007.
                    ToastorsDefault("登录失败了，请稍后重试");
                    mLoginBtn.setEnabled(true);
                    mLoginBtn.setBackgroundResource(R.drawable.selector_common_corners_button);
                    break;
            }
        }
    };

    @Override
    public void initView() {
        mBackBtn.setVisibility(View.VISIBLE);
        GrowingIO growingIO = GrowingIO.getInstance();
        // Passes the stored mobile to the analytics SDK as the "user_id" variable. String.valueOf
        // turns a null into the text "null".
        growingIO.setCS1("user_id", String.valueOf( LeJiaApplication.getInstance().getMobile()));
        // The model gets mHandler, so its results come back through the 5007 and 5008 cases above.
        phoneLoginModel = new PhoneLoginModel(mContext, mHandler);
    }

    @Override
    public void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        SpannableString ss = new SpannableString("同意日日顺乐家 用户协议");
        // In "同意日日顺乐家 用户协议" the space is at index 7. Span 8 to 12, end exclusive, colours only the
        // last four characters.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black33)), 8,
                12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(ss);
        // Login starts disabled. The account and password watchers enable it.
        mLoginBtn.setEnabled(false);
        accountText.addTextChangedListener(mAccountTW);
        accountPsw.addTextChangedListener(mPasswordTW);
    }

    /**
     * One handler serves six views bound by the annotation. VdsAgent gets each click first for the
     * analytics agent.
     */
    @OnClick({R.id.im_delete_account, R.id.btn_login, R.id.tv_agreement, R.id.im_delete_pwd, R.id.iv_captcha, R.id.forgot_psw})
    @Override
    @Instrumented
    public void onClick(View v) {
        // This stays null until a captcha has been fetched, so early logins send a null token.
        String captchaToken = null;
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_login:
                accountText.setError(null);
                accountPsw.setError(null);
                // Both values are trimmed before the empty checks and before they are sent.
                String phoneNum = accountText.getText().toString().trim();
                String userPass = accountPsw.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastorsDefault("用户名不能为空");
                    accountText.requestFocus();
                    return;
                }
                if (!Utils.isMobileNO(phoneNum)) {
                    ToastorsDefault("请输入正确的手机号");
                    accountText.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(userPass)) {
                    ToastorsDefault("密码不能为空");
                    accountPsw.requestFocus();
                    return;
                } else if (accountPsw.getText().toString().length()<6){
                    ToastorsDefault("密码过短，请重新输入");
                    accountPsw.requestFocus();
                    return;
                }

                // The captcha answer is required only once the group has been made visible, which
                // happens only through showCaptchaGroup.
                if(mCaptchaGroupView.getVisibility() == View.VISIBLE && StringUtils.isEmpty(mCaptchaTextView.getText())){
                    ToastorsDefault("请输入图片验证码");
                    mCaptchaTextView.requestFocus();
                    return;
                }

                if (!DeviceUtils.isNetworkConnected(mContext)) {
                    ToastorsDefault("网络不可用");
                    return;
                }
                // The button is greyed out here to block repeat submits. Only the 5007 or 5008
                // handler cases restore it.
                mLoginBtn.setEnabled(false);
                mLoginBtn.setBackgroundResource(R.drawable.shape_common_corners_button_grey);
                if(null != mGetCaptchaResponse) {
                    captchaToken = mGetCaptchaResponse.getCaptcha_token();
                }
                // The typed captcha text is always passed, even as an empty string while the group
                // is hidden.
                phoneLoginModel.commonLogin(phoneNum, userPass, captchaToken, mCaptchaTextView.getText().toString());
                break;
            case R.id.tv_agreement:
                // Opens the in-app web view on a page bundled in assets, with its title taken from
                // string resources.
                Intent intent = new Intent(UserLoginActivity.this, HWebViewActivity.class);
                intent.putExtra("WEBVIEW_TITLE", getResources().getString(R.string.user_register_protocol));
                intent.putExtra("WEBVIEW_URL", "file:///android_asset/Agreement.html"); //Agreement
                startActivity(intent);
                break;

            case R.id.forgot_psw:
                IntentUtil.startActivity(this, ForgetPwdActivity.class);
                break;

            case R.id.im_delete_account:
                // Clearing the field fires the account watcher, which hides this clear icon.
                accountText.setText("");
                break;
            case R.id.im_delete_pwd:
                accountPsw.setText("");
                break;
            case R.id.iv_captcha:
                // Tapping the image replaces the captcha, and the new token is cached for the next
                // login.
                fetchCaptcha();
                break;
        }
    }

    private void showCaptchaGroup() {
        // Shows the input group and loads its first image in one step, so the group never appears
        // empty.
        mCaptchaGroupView.setVisibility(View.VISIBLE);
        fetchCaptcha();
    }

    private Observable<GetAppTokenRequestResponse> getGlobalTokenObservable() {
        Observable<GetAppTokenRequestResponse> appToken;
        if (null == mGetAppTokenRequestResponse) {
            GetAppTokenRequestRequest getAppTokenRequestRequest = new GetAppTokenRequestRequest();
            getAppTokenRequestRequest.setClient_id("YOUR_CLIENT_ID");
            getAppTokenRequestRequest.setClient_secret("YOUR_CLIENT_SECRET");
            getAppTokenRequestRequest.setGrant_type("client_credentials");
            appToken = RetroFactory.getHaierInstance()
                    .getAppToken(getAppTokenRequestRequest.generateMap());
        } else {
            // fromCallable reads the field when the observable is subscribed, not when it is
            // built. The cached token then flows into the same flatMap as a fresh one.
            appToken = Observable.fromCallable(new Callable<GetAppTokenRequestResponse>() {
                @Override
                public GetAppTokenRequestResponse call() throws Exception {
                    return mGetAppTokenRequestResponse;
                }
            });
        }
        return appToken;
    }

    // Obtains an app token, then requests a captcha image authorized with "<type> <token>"
    private void fetchCaptcha() {
        // Both requests run on the io scheduler. Results are observed on the main thread so onNext
        // can set the image view.
        getGlobalTokenObservable().flatMap(new Function<GetAppTokenRequestResponse, ObservableSource<GetCaptchaResponse>>() {
            @Override
            public ObservableSource<GetCaptchaResponse> apply(@NonNull GetAppTokenRequestResponse getAppTokenRequestResponse) throws Exception {
                String type = getAppTokenRequestResponse.getToken_type();
                String token = getAppTokenRequestResponse.getAccess_token();
                String combine = type + " " + token;
                return RetroFactory.getHaierInstance().getCaptcha(combine);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetCaptchaResponse>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull GetCaptchaResponse response) {
                // The whole response is cached so that its captcha token goes with the matching
                // typed answer.
                mGetCaptchaResponse = response;
                showCaptcha(response);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On failure mGetCaptchaResponse keeps its earlier value, and the image keeps
                // showing the older captcha.
                Toastors("获取图片验证码失败,请重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showCaptcha(GetCaptchaResponse getCaptchaResponse) {
        String temp = getCaptchaResponse.getCaptcha_image();
        // Drops everything up to the first comma, so "prefix,payload" becomes "payload". With no
        // comma, indexOf gives -1, plus one is 0, and the whole string is decoded.
        String pureBase64Encoded = temp.substring(temp.indexOf(",") + 1);
        byte[] decodedString = Base64.decode(pureBase64Encoded, Base64.DEFAULT);
        // Base64.decode throws IllegalArgumentException on bad input, and that exception is not
        // caught here.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        mCaptchaImageView.setImageBitmap(bitmap);
    }

    private void finishCurrent() {
        if (null != PhoneLoginActivity.instance) {
            PhoneLoginActivity.instance.finish();
        }
    }


    private TextWatcher mAccountTW = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is shown while there is text and hidden when the field is empty.
            if (!TextUtils.isEmpty(s)) {
                imDeleteAccount.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(s)) {
                imDeleteAccount.setVisibility(View.GONE);
            }
            // The check is for exactly 11 characters. Reaching that length moves focus to the
            // password and enables login only if a password is present. Other lengths leave the
            // button state as it was.
            if (s.length() == 11) {
                accountPsw.requestFocus();
                mLoginBtn.setEnabled(!TextUtils.isEmpty(accountPsw.getText()));
            }
        }
    };

    private TextWatcher mPasswordTW = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            imDeletePsw.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            // A password of exactly one space is wiped. setText fires this watcher again with
            // empty text, and that second call does not match, so the reset stops there.
            if (accountPsw.getText().toString().equals(" ")) {
                accountPsw.setText("");
            }

            // The button state is re-evaluated here, when the password changes while the
            // account holds exactly 11 characters, and when the account reaches 11 characters.
            if (accountText.getText().toString().length() == 11) {
                mLoginBtn.setEnabled(!TextUtils.isEmpty(s) ? true : false);
            }

        }
    };

}
