/*
 * Drives the SMS quick-login screen, where the user enters a phone number, an image captcha and an
 * SMS code. On start the screen fetches an app token and then a captcha image. The phone number,
 * the typed captcha and the captcha token go to SmsModel to request an SMS code, and the phone
 * number with that code goes to PhoneLoginModel to log in. Both models report back through
 * mHandler, which also runs the resend countdown driven by a Timer. Three TextWatchers keep the
 * login and resend buttons in step with the fields.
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
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.activity.HWebViewActivity;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.entity.LoginEntity;
import com.galdarix.cabinet.customer.entity.SmsEntity;
import com.galdarix.cabinet.customer.http.RetroFactory;
import com.galdarix.cabinet.customer.http.entity.GetAppTokenRequestRequest;
import com.galdarix.cabinet.customer.http.entity.GetAppTokenRequestResponse;
import com.galdarix.cabinet.customer.http.entity.GetCaptchaResponse;
import com.galdarix.cabinet.customer.models.PhoneLoginModel;
import com.galdarix.cabinet.customer.models.SmsModel;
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

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * 快捷登录
 * 
 */
public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static handle to the live screen; onDestroy clears it only while it still points to this
	 * instance, so a newer instance is not cleared.
	 */
	public static PhoneLoginActivity instance = null;

	@BindView(R.id.et_phone)
	EditText et_phone;
	@BindView(R.id.et_verify)
	EditText et_verify;
	@BindView(R.id.get_verify_code)
	TextView btn_verify;
	@BindView(R.id.btn_login)
	Button btn_login;
	@BindView(R.id.im_delete_account)
	ImageView imDeleteAccount;
    @BindView(R.id.iv_captcha)
    ImageView mCaptchaImageView;
    @BindView(R.id.iv_captcha_loading)
    View mCaptchaLoadingImageView;
    @BindView(R.id.tv_captcha_failed)
    View mCaptchaFailedTextView;

	@BindView(R.id.tv_agreement)
	TextView tv_agreement;

	@BindView(R.id.tv_account_login)
	TextView tv_account_login;
	@BindView(R.id.sv_phone_login)
	ScrollView sv_phone_login;

    @BindView(R.id.tv_captcha)
    TextView mCaptchaTextView;
	/**
	 * Created per successful SMS send and cancelled when the countdown reaches zero or the
	 * activity is destroyed.
	 */
	private Timer timer;
	InputMethodManager imm;

	private PhoneLoginModel mPhoneModel;
	private SmsModel smsModel;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_phone_login;
	}

	/**
	 * Private message codes, kept apart from the 5004 to 5006 codes that mHandler also handles.
	 */
	private static final int REMAING_SECONDS = 1001;
	private static final int SCROLLVIEW_CHANGE = 1004;
	/** 验证码剩余发送时间 */
	private int seconds = 60;

	/**
	 * Cached token; while null, getGlobalTokenObservable requests a new one.
	 */
	GetAppTokenRequestResponse mGetAppTokenRequestResponse = null;
    /**
     * Latest captcha response; its captcha token must go with the SMS request, so sending is
     * refused while it is null.
     */
    GetCaptchaResponse mGetCaptchaResponse = null;

	@Override
	public void initView() {
		instance = this;
		mBackBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// mHandler is already set here because field initializers run at construction, before
		// initData.
		mPhoneModel = new PhoneLoginModel(this, this.mHandler);
		smsModel = new SmsModel(this, this.mHandler);

		SpannableString ss = new SpannableString("同意示例快递柜 用户协议");
		// The span covers indices 8 to 12: seven characters plus a space fill indices 0 to 7, so
		// only the four-character agreement name at 8 to 11 is recolored.
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black33)), 8, 12,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		tv_agreement.setText(ss);

		// Login starts disabled and is enabled by verifyCodeWatcher once both fields qualify.
		btn_login.setEnabled(false);
		et_phone.addTextChangedListener(phoneWatcher);
        mCaptchaTextView.addTextChangedListener(textWatcherCaptcha);
		et_verify.addTextChangedListener(verifyCodeWatcher);

		// The first captcha is loaded as soon as the screen starts, so the user can request an SMS
		// code without tapping the image.
		fetchCaptcha();
	}

	@OnClick({ R.id.btn_login, R.id.tv_account_login, R.id.get_verify_code, R.id.iv_captcha,
			R.id.tv_agreement, R.id.im_delete_account, R.id.tv_captcha_failed })
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_account_login:
			IntentUtil.startActivity(this, UserLoginActivity.class);
			break;
		case R.id.tv_agreement:// 跳转到协议页面
			Intent intent = new Intent(this, HWebViewActivity.class);
			intent.putExtra("WEBVIEW_TITLE",
					getResources().getString(R.string.user_register_protocol));
			intent.putExtra("WEBVIEW_URL", "file:///android_asset/Agreement.html");
			startActivity(intent);
			break;
		case R.id.btn_login:
			String phoneStr = et_phone.getText().toString().trim();
			String verifyStr = et_verify.getText().toString().trim();
			// isMobile shows its own toast when the number is empty or invalid, so that case needs
			// no else branch here.
			if (isMobile(phoneStr)) {
				if (TextUtils.isEmpty(verifyStr)) {
					ToastorsDefault("验证码不能为空");
				} else {
					mPhoneModel.quickLogin(phoneStr, verifyStr);
				}
			}
			break;
		case R.id.get_verify_code:
			String phoneStr1 = et_phone.getText().toString().trim();
			// The phone check and captcha check run first and each shows its own toast. The
			// network and captcha-token checks only run after both pass.
			if (isMobile(phoneStr1) && hasCaptcha()) {
				if (!DeviceUtils.isNetworkConnected(mContext)) {
					ToastorsDefault("网络不可用");
					break;
				}
                if (mGetCaptchaResponse == null) {
                    ToastorsDefault("请刷新图片验证码");
                    break;
                }

                smsModel.sendSMS(1, phoneStr1, mGetCaptchaResponse.getCaptcha_token(), mCaptchaTextView.getText().toString());
                // The resend button stays disabled until the 5004 result re-enables it on failure,
                // or the countdown reaches zero.
                btn_verify.setEnabled(false);
			}
			break;
		case R.id.iv_captcha:
        case R.id.tv_captcha_failed:
            fetchCaptcha();
			break;
		case R.id.im_delete_account:
			et_phone.setText("");
		}
	}

	/**
	 * Returns true only for a non-empty number that Utils.isMobileNO accepts; otherwise it shows
	 * the matching toast and returns false.
	 */
	private boolean isMobile(String phone) {
		boolean ret = false;
		if (TextUtils.isEmpty(phone)) {
			ToastorsDefault("手机号不能为空");
		} else if (!Utils.isMobileNO(phone)) {
			ToastorsDefault("请输入正确的手机号");
		} else {
			ret = true;
		}

		return ret;
	}

    /**
     * Checks only that the captcha field is non-empty; the server decides if the captcha is
     * correct.
     */
    private boolean hasCaptcha() {
        boolean ret = false;
        if (StringUtils.isEmpty(mCaptchaTextView.getText())) {
            ToastorsDefault("请输入图片验证码");
        } else {
            ret = true;
        }

        return ret;
    }


	/**
	 * Returns a network request for a client-credentials token while no token is cached, or else
	 * an Observable that emits the cached response.
	 */
	private Observable<GetAppTokenRequestResponse> getGlobalTokenObservable() {
		Observable<GetAppTokenRequestResponse> mGetTokenObservable;
		if (mGetAppTokenRequestResponse == null) {
			GetAppTokenRequestRequest getAppTokenRequestRequest = new GetAppTokenRequestRequest();
			getAppTokenRequestRequest.setClient_id("YOUR_CLIENT_ID");
			getAppTokenRequestRequest.setClient_secret("YOUR_CLIENT_SECRET");
			getAppTokenRequestRequest.setGrant_type("client_credentials");
			mGetTokenObservable = RetroFactory.getHaierInstance().getAppToken(
					(getAppTokenRequestRequest.generateMap()));
		} else {
			mGetTokenObservable = Observable
					.fromCallable(new Callable<GetAppTokenRequestResponse>() {
						@Override
						public GetAppTokenRequestResponse call() throws Exception {
							return mGetAppTokenRequestResponse;
						}
					});
		}
		return mGetTokenObservable;
	}

    private void fetchCaptcha() {
        // Clearing the field fires textWatcherCaptcha, which sets captchaResult to false and greys
        // the resend button until a new captcha is typed.
        mCaptchaTextView.setText("");
        getGlobalTokenObservable().flatMap(new Function<GetAppTokenRequestResponse, ObservableSource<GetCaptchaResponse>>() {
            @Override
            public ObservableSource<GetCaptchaResponse> apply(@NonNull GetAppTokenRequestResponse getAppTokenRequestResponse)
                    throws Exception {
                String type = getAppTokenRequestResponse.getToken_type();
                String token = getAppTokenRequestResponse.getAccess_token();
                // The captcha call is authorised with the token type and access token joined by a
                // space, for example "Bearer abc".
                String combine = type + " " + token;
                return RetroFactory.getHaierInstance().getCaptcha(combine);
            }
        }).timeout(5000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetCaptchaResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The image and failure text are hidden and the loading view is shown while the
                // request is in flight.
                mCaptchaImageView.setVisibility(View.GONE);
                mCaptchaFailedTextView.setVisibility(View.GONE);
                mCaptchaLoadingImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(@NonNull GetCaptchaResponse captchaResponse) {
                // The response is stored before the image is drawn, so a send tap after this point
                // carries this captcha's token.
                mGetCaptchaResponse = captchaResponse;
                showCaptcha(captchaResponse);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mCaptchaImageView.setVisibility(View.GONE);
                mCaptchaFailedTextView.setVisibility(View.VISIBLE);
                mCaptchaLoadingImageView.setVisibility(View.GONE);
                ToastUtils.showLong("图片验证码获取失败，请重试或检查网络");
            }

            @Override
            public void onComplete() {
                mCaptchaImageView.setVisibility(View.VISIBLE);
                mCaptchaFailedTextView.setVisibility(View.GONE);
                mCaptchaLoadingImageView.setVisibility(View.GONE);
            }
        });
    }

    private void showCaptcha(GetCaptchaResponse getCaptchaResponse) {
        String temp = getCaptchaResponse.getCaptcha_image();
        // Drops everything up to and including the first comma, so a "data:image/png;base64,XXXX"
        // value leaves XXXX. With no comma indexOf gives -1, so the whole string is decoded.
        String pureBase64Encoded = temp.substring(temp.indexOf(",") + 1);
        byte[] decodedString = Base64.decode(pureBase64Encoded, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0,
                decodedString.length);
        mCaptchaImageView.setImageBitmap(bitmap);
    }

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Login result: the message payload is a JSON string parsed into LoginEntity. On
			// success the data is saved and the screen closes; otherwise the server message is
			// shown.
			case 5005:// 快捷登录结果
				try {
					String loginResult = (String) msg.obj;

					// 将JSON对象转化成JavaBean对象
					LoginEntity user = null;
					user = JSON.parseObject(loginResult, LoginEntity.class);

					if (null == user) {
						ToastorsDefault("登录失败了，请稍后重试");
						return;
					}

					if (user.isSuccess()) {
						LeJiaApplication.getInstance().saveLoginData(user);
						ToastorsDefault("登录成功");
						finish();
					} else {
						ToastorsDefault("" + user.getMessage());
					}
				} catch (Exception e) {
					// A parse failure counts as a failed login.
					ToastorsDefault("登录失败了，请稍后重试");
					break;
				}
				break;
			case 5006:// 快捷登录失败
				ToastorsDefault("登录失败了，请稍后重试");
				break;
			// arg1 counts down from 60. At 0 the button is re-enabled, the timer is cancelled and
			// seconds is reset to 60 for the next send.
			case REMAING_SECONDS:
				int remaingSeconds = msg.arg1;
				if (remaingSeconds == 0) {
					btn_verify.setEnabled(true);
					btn_verify.setText(R.string.get_verify_code_again);
					timer.cancel();
					seconds = 60;
				} else {
					String str = getResources().getString(R.string.resend_verify_code,
								remaingSeconds);
					btn_verify.setText(str);
				}
				break;
			// SMS result: on success the countdown starts. On a server rejection a new captcha is
			// fetched, since the old one has been used, and the button is re-enabled.
			case 5004:// 短信发送结果
				try {
					String smsResult = (String) msg.obj;

					// 将JSON对象转化成JavaBean对象
					SmsEntity smsVo = null;
					if (!TextUtils.isEmpty(smsResult)) {
						smsVo = JSON.parseObject(smsResult, SmsEntity.class);
						if (smsVo.isSuccess()) {
							ToastorsDefault(getString(R.string.get_sms_succeed));
							timer = new Timer();
							// With a 0 ms delay and a 1000 ms period, the ticks post 60, 59, and
							// so on down to 0. The post-decrement sends the current value, so the
							// 0 tick comes about 60 seconds after the first.
							timer.schedule(new TimerTask() {
								public void run() {
									mHandler.obtainMessage(REMAING_SECONDS, seconds--, -1)
											.sendToTarget();
								}
							}, 0, 1000);
						} else {
							ToastorsDefault("" + smsVo.getMessage());
                            fetchCaptcha();
							btn_verify.setEnabled(true);
						}
					} else {
						ToastorsDefault("验证码发送失败，请稍后重试");
						btn_verify.setEnabled(true);
					}
				} catch (Exception e) {
					ToastorsDefault("验证码发送失败，请稍后重试");
					btn_verify.setEnabled(true);
					break;
				}
				break;
			case SCROLLVIEW_CHANGE:
				sv_phone_login.smoothScrollTo(0, sv_phone_login.getHeight());
				break;
			}
		};
	};

	boolean phoneResult = false;
	private TextWatcher phoneWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// The clear icon is shown only while the phone field has text.
			if (!TextUtils.isEmpty(s)) {
				imDeleteAccount.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(s)) {
				imDeleteAccount.setVisibility(View.GONE);
			}
			// Exactly 11 characters counts as a full number. This only changes the resend button's
			// color, not its enabled state.
			phoneResult = s.length() == 11;
			updateVerifyButton();
		}
	};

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
            // Any non-empty captcha counts for the color check; hasCaptcha repeats the check on
            // tap.
            captchaResult = s.length() > 0;
            updateVerifyButton();
        }
    };

	private TextWatcher verifyCodeWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String et_verifyStr = et_verify.getText().toString();
			// Login is enabled or disabled only when the phone field holds 11 characters. With any
			// other length, the button keeps its last state.
			if (et_phone.getText().toString().length() == 11) {
				btn_login.setEnabled(TextUtils.isEmpty(et_verifyStr) ? false : true);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks, and removeMessages drops countdown messages already
		// queued, so mHandler does not update views after destruction.
		if (timer != null) {
			timer.cancel();
		}
		mHandler.removeMessages(REMAING_SECONDS);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

    /**
     * Changes only the resend button's text color, green-style when both phone and captcha
     * qualify; clicks still rely on the checks in onClick.
     */
    private void updateVerifyButton() {
        if (phoneResult && captchaResult) {
            btn_verify.setTextColor(getResources().getColor(R.color.common_color));
        } else {
            btn_verify.setTextColor(getResources().getColor(R.color.black_text));
        }
    }
}
