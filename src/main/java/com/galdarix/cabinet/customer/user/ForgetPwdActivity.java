/*
 * Screen that resets a forgotten password by phone number, SMS code and a new password. On start
 * it loads an image captcha: it gets an app token, requests the captcha with it, and shows the
 * decoded bitmap. Sending the SMS needs a valid phone, typed captcha text and the captcha token
 * from that response. The SMS result comes back through mHandler, which starts a one-second
 * countdown on the code button. Text watchers enable the confirm button, and the final reset is a
 * form POST whose JSON reply decides whether the screen closes.
 */
package com.galdarix.cabinet.customer.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.entity.NewApiResult;
import com.galdarix.cabinet.customer.entity.SmsEntity;
import com.galdarix.cabinet.customer.http.RetroFactory;
import com.galdarix.cabinet.customer.http.entity.GetAppTokenRequestRequest;
import com.galdarix.cabinet.customer.http.entity.GetAppTokenRequestResponse;
import com.galdarix.cabinet.customer.http.entity.GetCaptchaResponse;
import com.galdarix.cabinet.customer.models.SmsModel;
import cn.pelteno.common.utils.DeviceUtils;
import cn.pelteno.common.qujian.utils.DialogHelper;
import com.galdarix.common.util.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.apache.http.Header;

/**
 * 找回密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.get_verify_code)
    TextView btn_verify;
    @BindView(R.id.et_verify)
    EditText et_verify;
    @BindView(R.id.im_delete_account)
    ImageView imDeleteAccount;
    @BindView(R.id.sv_phone_login)
    ScrollView sv_phone_login;
    @BindView(R.id.et_password)
    EditText mPasswordText;
    @BindView(R.id.psw_checkbox)
    CheckBox pswCheckbox;
    @BindView(R.id.im_delete_pwd)
    ImageView imDeletePsw;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    @BindView(R.id.iv_captcha)
    ImageView mCaptchaImageView;
    @BindView(R.id.iv_captcha_loading)
    View mCaptchaLoadingImageView;
    @BindView(R.id.tv_captcha_failed)
    View mCaptchaFailedTextView;
    @BindView(R.id.tv_captcha)
    TextView mCaptchaTextView;

    /**
     * Message code for countdown ticks; arg1 carries the seconds remaining, and the case for 0
     * ends the countdown.
     */
    private static final int REMAING_SECONDS = 0x3E9;// 剩余时间
    private Timer timer;
    /**
     * Next value the timer task posts; it is decremented after each post and reset to 60 when the
     * countdown reaches 0.
     */
    private int seconds = 60;
    private String smsCode = "";
    private SmsModel smsModel;
    InputMethodManager imm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpwd_one;
    }


    @Override
    public void initView() {
        mBackBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // The model gets mHandler, so its SMS result arrives as a message (code 5004) handled
        // below instead of through a callback.
        smsModel = new SmsModel(this, mHandler);
        // The confirm button starts disabled; only the password and code watchers turn it on.
        btn_sure.setEnabled(false);
        et_phone.addTextChangedListener(textWatcher);
        et_verify.addTextChangedListener(mVerifyTW);
        mCaptchaTextView.addTextChangedListener(textWatcherCaptcha);
        mPasswordText.addTextChangedListener(mPasswordTW);
        // The captcha is fetched at once because the SMS button needs both its typed text and
        // mGetCaptchaResponse.
        fetchCaptcha();
    }

    @Override
    @OnClick({R.id.im_delete_account, R.id.get_verify_code, R.id.iv_captcha, R.id.tv_captcha_failed, R.id.psw_checkbox, R.id.im_delete_pwd, R.id.btn_sure})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_delete_account:
                et_phone.setText("");
                break;
            case R.id.get_verify_code:
                // Checks run cheapest first and stop at the first failure, each showing its own
                // toast.
                if (!isMobile(et_phone.getText().toString().trim())) {
                    return;
                }
                if (!hasCaptcha()) {
                    return;
                }
                if (!DeviceUtils.isNetworkConnected(mContext)) {
                    ToastorsDefault("网络不可用");
                    return;
                }
                // The captcha text alone is not enough: the token from the last successful captcha
                // response is sent with it.
                if (mGetCaptchaResponse == null) {
                    ToastorsDefault("请刷新图片验证码");
                    return;
                }
                smsModel.sendSMS(0, et_phone.getText().toString().trim(),
                        mGetCaptchaResponse.getCaptcha_token(), mCaptchaTextView.getText().toString());
                // Disabled until mHandler re-enables it on a failed send, or on the countdown's
                // final tick after a successful one.
                btn_verify.setEnabled(false);
                break;
            case R.id.im_delete_pwd:
                mPasswordText.setText("");
                break;
            case R.id.psw_checkbox:
                // 切换密码的明文/密文显示
                if (pswCheckbox.isChecked()) {
                    mPasswordText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    Editable pwd = mPasswordText.getText();
                    Selection.setSelection(pwd, pwd.length());

                } else {
                    mPasswordText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    Editable pwd = mPasswordText.getText();
                    Selection.setSelection(pwd, pwd.length());
                }
                break;
            case R.id.btn_sure:
                if (!DeviceUtils.isNetworkConnected(mContext)) {
                    ToastorsDefault("网络不可用");
                    return;
                }
                String newPassword = mPasswordText.getText().toString();
                String str_phone = et_phone.getText().toString().trim();
                String str_code = et_verify.getText().toString();
                if (TextUtils.isEmpty(newPassword)) {
                    ToastorsDefault("新密码不能为空");
                    return;
                }
                // Length is counted on the untrimmed text and both ends are allowed: 6 or 20
                // characters pass, 5 or 21 are rejected.
                if (newPassword.length() < 6 || newPassword.length() > 20) {
                    ToastorsDefault("新密码长度必须在6-20位之间");
                    return;
                }
                // Phone and code are sent as entered here; the confirm button is enabled only by
                // the watchers below.
                resetPwd(str_phone, newPassword, str_code);

                break;
            case R.id.tv_captcha_failed:
                fetchCaptcha();
                break;
            case R.id.iv_captcha:
                fetchCaptcha();
                break;
        }
    }

    /**
     * Returns true only for a non-empty number that Utils.isMobileNO accepts; in both other cases
     * it toasts and returns false, since tag stays true and is negated.
     */
    private boolean isMobile(String phoneString) {
        boolean tag = true;
        if (TextUtils.isEmpty(phoneString))
            ToastorsDefault("手机号不能为空");
        else if (!Utils.isMobileNO(phoneString))
            ToastorsDefault("请输入正确的手机号");
        else
            tag = false;
        return !tag;
    }

    /**
     * Returns false with a toast when no captcha text is typed, true otherwise.
     */
    private boolean hasCaptcha() {
        boolean tag = true;
        if (StringUtils.isEmpty(mCaptchaTextView.getText())) {
            ToastorsDefault("请输入图片验证码");
            tag = false;
        }
        return tag;
    }

    /**
     * When the cached token response is null it requests a new client-credentials token; otherwise
     * it emits the cached response, so the chain in fetchCaptcha has the same shape either way.
     */
    private Observable<GetAppTokenRequestResponse> getGlobalTokenObservable() {
        Observable<GetAppTokenRequestResponse> globalTokenObservable;
        if (mGetAppTokenRequestResponse == null) {
            GetAppTokenRequestRequest getAppTokenRequestRequest = new GetAppTokenRequestRequest();
            getAppTokenRequestRequest.setClient_id("YOUR_CLIENT_ID");
            getAppTokenRequestRequest.setClient_secret("YOUR_CLIENT_SECRET");
            getAppTokenRequestRequest.setGrant_type("client_credentials");
            globalTokenObservable = RetroFactory.getHaierInstance()
                    .getAppToken(getAppTokenRequestRequest.generateMap());
        } else {
            globalTokenObservable = Observable.fromCallable(new Callable<GetAppTokenRequestResponse>() {
                @Override
                public GetAppTokenRequestResponse call() throws Exception {
                    return mGetAppTokenRequestResponse;
                }
            });
        }
        return globalTokenObservable;
    }

    GetAppTokenRequestResponse mGetAppTokenRequestResponse = null;
    GetCaptchaResponse mGetCaptchaResponse = null;

    /**
     * Clearing the captcha text first also runs textWatcherCaptcha, which sets captchaResult to
     * false until the user types the new captcha.
     */
    private void fetchCaptcha() {
        mCaptchaTextView.setText("");
        getGlobalTokenObservable()
                .flatMap(new Function<GetAppTokenRequestResponse, ObservableSource<GetCaptchaResponse>>() {
                    @Override
                    public ObservableSource<GetCaptchaResponse> apply(@io.reactivex.annotations.NonNull GetAppTokenRequestResponse getAppTokenRequestResponse) throws Exception {
                        String token_type = getAppTokenRequestResponse.getToken_type();
                        String access_token = getAppTokenRequestResponse.getAccess_token();
                        // Builds the authorization value as token type, a space, then the token;
                        // for example "Bearer" and "abc" give "Bearer abc".
                        String combine = token_type + " " + access_token;
                        return RetroFactory.getHaierInstance()
                                .getCaptcha(combine);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetCaptchaResponse>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // While a request is in flight only the loading view is shown.
                        mCaptchaImageView.setVisibility(View.GONE);
                        mCaptchaFailedTextView.setVisibility(View.GONE);
                        mCaptchaLoadingImageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull GetCaptchaResponse getCaptchaResponse) {
                        // The response is stored before it is shown, because the SMS click reads
                        // its captcha token.
                        mGetCaptchaResponse = getCaptchaResponse;
                        showCaptcha(getCaptchaResponse);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        mCaptchaImageView.setVisibility(View.GONE);
                        // The failure view is shown because clicking it (tv_captcha_failed) calls
                        // fetchCaptcha again.
                        mCaptchaFailedTextView.setVisibility(View.VISIBLE);
                        mCaptchaLoadingImageView.setVisibility(View.GONE);

                        ToastUtils.showLong("图片验证码获取失败，请重试或检查网络");
                    }

                    @Override
                    public void onComplete() {
                        // The image is revealed only on completion, after onNext has set its
                        // bitmap.
                        mCaptchaImageView.setVisibility(View.VISIBLE);
                        mCaptchaFailedTextView.setVisibility(View.GONE);
                        mCaptchaLoadingImageView.setVisibility(View.GONE);
                    }
                });
    }

    private void showCaptcha(GetCaptchaResponse getCaptchaResponse) {
        String temp = getCaptchaResponse.getCaptcha_image();
        // Drops everything up to the first comma, so "data:image/png;base64,QUJD" becomes "QUJD";
        // without a comma, indexOf gives -1 and the whole string is kept.
        temp = temp.substring(temp.indexOf(",") + 1);
        byte[] decodedString = Base64.decode(temp, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        mCaptchaImageView.setImageBitmap(decodedByte);
    }

    /**
     * Sends the reset as a form POST; a successful reply is JSON read as NewApiResult, and success
     * closes the screen.
     */
    private void resetPwd(String phone, String newPassword, String code) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("User-Agent",
                "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.115 Safari/537.36");
        RequestParams param = new RequestParams();
        param.put("phone", phone);
        param.put("newPassword", newPassword);
        param.put("code", code);
        param.put("from", "690");
        buildProgressDialog();
        client.post("https://console.example/member/forgetPassword", param,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog is skipped if the activity is already finishing, because a
                        // dialog cannot be shown on a finishing window.
                        if (!isFinishing()) {
                            DialogHelper.showDialogForLoading(ForgetPwdActivity.this, "", true);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        DialogHelper.stopProgressDlg();
                        // A null body becomes an empty string, which gives no entity and so the
                        // generic failure toast.
                        String s = response == null ? "" : new String(response);
                        NewApiResult entity = null;
                        try {
                            // Any parse exception is swallowed and leaves entity null, taking the
                            // same failure path as an empty body.
                            entity = JSON.parseObject(s,
                                    NewApiResult.class);
                        } catch (Exception e) {
                        }
                        if (entity == null) {
                            ToastorsDefault("密码设置失败");
                            return;
                        }
                        String message = entity.getMessage();

                        if (entity.isSuccess()) {
                            ToastorsDefault("成功找回密码，赶快登录吧~");
                            finish();
                        } else {
                            // On a refusal the server's own message is shown instead of the
                            // generic text.
                            Toastors(message);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response,
                                          Throwable throwable) {
                        // Transport and HTTP errors always show the generic failure text, whatever
                        // the body holds.
                        cancelProgressDialog();
                        ToastorsDefault("密码设置失败");
                    }
                });
    }

    /**
     * Runs on the main thread, so the timer task sends ticks here instead of changing views from
     * the timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REMAING_SECONDS:
                    int time = msg.arg1;
                    // The final tick re-enables the button, cancels the timer and restores 60 for
                    // the next send; every other tick only updates the label.
                    if (time == 0) {
                        btn_verify.setEnabled(true);
                        btn_verify.setText(R.string.get_verify_code_again);
                        timer.cancel();
                        seconds = 60;
                    } else {
                        String text = getResources().getString(R.string.resend_verify_code, time);
                        btn_verify.setText(text);
                    }
                    break;
                case 5004:
                    try {
                        String data = (String) msg.obj;
                        if (!TextUtils.isEmpty(data)) {
                            // A non-empty result is parsed as SmsEntity; an empty one or any
                            // exception re-enables the button so the user can retry.
                            SmsEntity entity = JSON.parseObject(data, SmsEntity.class);
                            if (entity.isSuccess()) {
                                ToastorsDefault(getString(R.string.get_sms_succeed));
                                // Ticks start at once and then every 1000 ms, posting 60, 59, …
                                // down to 0, so the label counts down for about a minute.
                                timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        mHandler.obtainMessage(REMAING_SECONDS, seconds--, -1)
                                                .sendToTarget();
                                    }
                                }, 0, 1000);
                            } else {
                                ToastorsDefault(entity.getMessage() + "");
                                // A refused send also loads a new captcha, so the next attempt
                                // uses a new token and image.
                                fetchCaptcha();
                                btn_verify.setEnabled(true);
                            }
                        } else {
                            btn_verify.setEnabled(true);
                        }
                    } catch (Exception e) {
                        btn_verify.setEnabled(true);
                    }
                    break;
                case SCROLLVIEW_CHANGE:
                    // 滚动到底
                    sv_phone_login.smoothScrollTo(0, sv_phone_login.getHeight());
                    break;
            }
        }
    };

    /**
     * True when the phone field holds exactly 11 characters; read by updateVerifyButton.
     */
    boolean phoneResult = false;
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 有内容时显示清除按钮，否则隐藏
            if (!TextUtils.isEmpty(s)) {
                imDeleteAccount.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(s)) {
                imDeleteAccount.setVisibility(View.GONE);
            }
            // Only the length is checked here; format is checked by isMobile when the button is
            // clicked.
            phoneResult = s.length() == 11;
            updateVerifyButton();
        }

    };

    /**
     * True when any captcha text is present; reset by fetchCaptcha clearing the field.
     */
    boolean captchaResult = false;
    private TextWatcher textWatcherCaptcha = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            captchaResult = s.length() > 0;
            updateVerifyButton();
        }

    };

    /**
     * Changes only the button's text colour, as a hint that both inputs look complete; clicks are
     * checked separately in onClick.
     */
    private void updateVerifyButton() {
        if (phoneResult && captchaResult) {
            btn_verify.setTextColor(getResources().getColor(R.color.common_color));
        } else {
            btn_verify.setTextColor(getResources().getColor(R.color.black_text));
        }
    }

    private TextWatcher mPasswordTW = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 有内容时显示清除按钮，否则隐藏
            if (!TextUtils.isEmpty(s)) {
                imDeletePsw.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(s)) {
                imDeletePsw.setVisibility(View.GONE);
            }

            // A password of a single space is cleared, which runs this watcher again with empty
            // text and hides the clear icon.
            if (mPasswordText.getText().toString().equals(" ")) {
                mPasswordText.setText("");
            }
            // The confirm button follows the password only while the phone has 11 characters and a
            // code is present; otherwise its state is left as it was.
            if (et_phone.getText().toString().length() == 11
                    && !TextUtils.isEmpty(et_verify.getText().toString())) {
                btn_sure.setEnabled(!TextUtils.isEmpty(s));
            }

        }
    };

    private TextWatcher mVerifyTW = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Mirror of the password watcher: when phone and code are present, the button is
            // enabled only if a password has been typed.
            if (et_phone.getText().toString().length() == 11
                    && !TextUtils.isEmpty(s)) {
                btn_sure.setEnabled(!TextUtils.isEmpty(mPasswordText.getText().toString()));
            }
        }
    };

    /**
     * Same check as isMobile(String), but it reads the phone field directly and does not trim it.
     */
    private boolean isMobile() {
        boolean tag = true;
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            ToastorsDefault("手机号不能为空");
        } else if (!Utils.isMobileNO(et_phone.getText().toString())) {
            ToastorsDefault("请输入正确的手机号");
        } else
            tag = false;
        return !tag;
    }

    /**
     * Message code for scrolling the form to its bottom.
     */
    private static final int SCROLLVIEW_CHANGE = 0x3ec;

    @Override
    protected void onDestroy() {
        // The timer exists only after a successful SMS send, hence the null check.
        if (timer != null) {
            timer.cancel();
        }
        // Pending ticks are removed so none reaches the handler and touches views after the
        // activity is destroyed.
        mHandler.removeMessages(REMAING_SECONDS);
        super.onDestroy();
    }
}
