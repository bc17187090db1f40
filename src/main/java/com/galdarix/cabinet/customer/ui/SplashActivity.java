/*
 * Shows a splash screen with the app version, then picks the next screen. Saved preferences under
 * "cabinet_sp" choose the path. If they are empty, the guide opens at once. If auto-login is on
 * and the saved credentials are found, a network login runs. Other cases wait to open the login
 * screen. Each delayed outcome is posted to mHandler, which opens the main or the login screen and
 * finishes this activity.
 */
package com.galdarix.cabinet.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.galdarix.cabinet.customer.PushApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.activity.UserLoginActivity;
import com.galdarix.cabinet.customer.entity.HaierUser;
import com.galdarix.cabinet.customer.util.FileService;
import com.galdarix.cabinet.customer.util.JsonUtil;
import com.galdarix.common.util.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Map;

import org.apache.http.Header;

public class SplashActivity extends Activity {

	protected String TAG = SplashActivity.class.getSimpleName();

	/* 用户登录成功 */
	private final int USER_LOGIN_SUCCESS = 1001;
	/* 用户登录失败 */
	private final int USER_LOGIN_FAILED = 1002;
	/* 进入主界面--未登录状态 */
	private final int ENTER_MAIN_UI_NOT_LOGIN = 1005;

	/**
	 * Filled from user.txt in onStart, and only when the auto_login flag is true.
	 */
	Map<String,String> userMap;
	private FileService fileService;
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_splash);
		super.onCreate(savedInstanceState);
		versionText = (TextView) findViewById(R.id.tv_version);
		versionText.setText(Utils.getVersion(this));
		fileService=new FileService(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// An empty preference store is taken as the app's first start.
		Map<String, ?> map = Utils.getMsg(this, "cabinet_sp");
		Log.d(TAG, "map is null ? " + (map == null));
		Log.d(TAG, "map.isEmpty() ? " + map.isEmpty());
		if (null != map && !map.isEmpty()) {
			// 判断用户是否已经登陆
			if (map.containsKey("auto_login")) {
				// The stored flag is cast to Boolean, so it must have been saved as a boolean.
				if ((Boolean) map.get("auto_login")) {
					Log.d(TAG, "autologin begin");
					try {
						userMap = fileService
								.getUserInfo("user.txt");
						// A login is tried only when both keys are present; otherwise the login
						// screen opens after the delay.
						if (userMap.containsKey("username")
								&& userMap.containsKey("password")) {
							login(userMap.get("username"), userMap.get("password"));
						} else {
							mHandler.sendEmptyMessageDelayed(ENTER_MAIN_UI_NOT_LOGIN, 2000);
						}
					} catch (IOException e) {
						e.printStackTrace();
						// A failed read falls back to the login screen, the same as missing
						// credentials.
						mHandler.sendEmptyMessageDelayed(ENTER_MAIN_UI_NOT_LOGIN, 2000);
					}
				} else {
					Log.d(TAG, "auto_login is false,delay open mainUI");
					mHandler.sendEmptyMessageDelayed(ENTER_MAIN_UI_NOT_LOGIN, 2000);
				}
			} else {
				mHandler.sendEmptyMessageDelayed(ENTER_MAIN_UI_NOT_LOGIN, 2000);
			}
		} else {
			Log.d(TAG, "not autologin, it's app first start");
			// A first start goes straight to the guide with no delay, and finish() takes the
			// splash off the back stack.
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 登陆 获取 token
	 */
	private void login(final String phoneNum, final String userPass) {

		String url = "http://203.0.113.10:8050/guizi-app-jiqimao/haier/user/login.json";
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.put("phone", phoneNum);
		params.put("password", userPass);
		params.put("userType", 4);

		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.d(TAG, "login onSuccess statusCode = " + statusCode);
				String response = new String(responseBody);
				Log.d(TAG, "onSuccess json length = " + response.length());

				if (200 == statusCode) {
					int status = JsonUtil.getStateFromServer(response);
					// Success needs the status parsed from the JSON body to be 200 as well as the
					// HTTP code.
					if (200 == status) {
						String userToken = JsonUtil.getUserToken(response);
						Log.d(TAG, "onSuccess userToken received = " + (userToken != null));
						// The token is stored application-wide at once; the login flag and the
						// user are set later, when the handler gets the message.
						PushApplication.getInstance().setToken(userToken);

						HaierUser user = new HaierUser();
						user.mobile = phoneNum;
						user.password = userPass;
						Message msg = new Message();
						msg.what = USER_LOGIN_SUCCESS;
						msg.obj = user;
						// The two-second delay keeps the splash on screen even when the response
						// comes back quickly.
						mHandler.sendMessageDelayed(msg, 2000);
					} else {
						Log.d(TAG, "自动登陆失败了 ");
						mHandler.sendEmptyMessageDelayed(USER_LOGIN_FAILED, 2000);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e(TAG, "login onFailure ", error);
				// A network or HTTP error takes the user to the login screen, the same as a
				// rejected login.
				mHandler.sendEmptyMessageDelayed(USER_LOGIN_FAILED, 2000);
			}
		});
	}

	/**
	 * Created with no Looper argument, so it binds to the thread that builds the activity. Each
	 * routing message ends here, and both outcomes start a new screen and finish this one.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case USER_LOGIN_SUCCESS:
				HaierUser user = (HaierUser) msg.obj;
				// The user is marked as logged in only after the delay, just before leaving the
				// splash.
				PushApplication.getInstance().setLogin(true);
				PushApplication.getInstance().setHaiUser(user);
				Log.d(TAG, "onSuccess mobile = " + user.mobile);
				gotoMainUI();
				break;
			case USER_LOGIN_FAILED:
			// A failed login and the not-logged-in path both lead to the login screen.
			case ENTER_MAIN_UI_NOT_LOGIN:
				gotoLoginUI();
				break;
			default:
				break;
			}
		};
	};

	private void gotoMainUI() {
		Log.d(TAG, "gotoMainUI");
		Intent intent = new Intent(SplashActivity.this, MainUIActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 跳转到登陆界面
	 */
	private void gotoLoginUI() {
		Log.d(TAG, "gotoLoginUI");
		Intent intent = new Intent(SplashActivity.this, UserLoginActivity.class);
		startActivity(intent);
		finish();
	}
}
