package com.galdarix.cabinet.customer.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import cn.pelteno.common.container.MainUIActivity;
import cn.pelteno.common.container.MessageUtil;
import cn.pelteno.common.events.AlipayEvent;
import cn.pelteno.common.events.WechatEvent;
import cn.pelteno.common.qujian.utils.IntentUtil;
import cn.pelteno.common.utils.DeviceUtils;
import cn.pelteno.common.utils.NetworkReceiver;
import cn.pelteno.common.view.ProgressDialog;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.jsapi.JsInterface;
import com.galdarix.cabinet.customer.utils.FileUtils;
import com.galdarix.cabinet.customer.utils.LocalStorageUtil;
import com.galdarix.cabinet.customer.view.CommonDialog;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HWebViewActivity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * These are static, so the current URL, title and advertise extra are shared by every instance
	 * and outlive the activity; loadUrl overwrites webViewUrl with each resolved URL.
	 */
	public static String webViewUrl;
	public static String webViewTitle;
	public static String advertiseName;
	/**
	 * Holds the loaded URLs in load order, with no duplicates because loadUrl skips URLs already
	 * present. The last entry is treated as the current page by the handler, onRefresh,
	 * switchOrderType and goBack.
	 */
	private ArrayList<String> urlList = new ArrayList<String>();
	/**
	 * Set by initWebView and cleared at 100 percent progress, so the network-image unblock in
	 * onProgressChanged runs once for each time the flag is set.
	 */
	boolean blockLoadingNetworkImage = false;
	private NetworkReceiver networkReceiver;
	/**
	 * Passed to bindInterface and walked in onActivityResult, where the first interface that
	 * returns true ends the loop.
	 */
	List<JsInterface> jsInterfaces = new ArrayList<JsInterface>();

	/**
	 * When true, executeEvent loads executeUrl once and resets this flag instead of going back.
	 */
	public boolean executeEvent = false;
	public String executeUrl;
	private TextView mCloseTV;
	private TextView mNewListTV;
	public static HWebViewActivity hWebViewActivity;

	private LinearLayout mLoadErrorLn;

	private TextView mReloadTv;

	private TextView mGoHomeTv;

	private LinearLayout mNewsLL;

	private RelativeLayout mTitleRL;
	/**
	 * Records that state 3001 arrived, so a later 3002, 3003 or 3004 reloads the page only once;
	 * each reload resets this value to 0.
	 */
	private int state_network;
	/**
	 * Guards onStart so the local broadcast receiver is registered only once, even though onStart
	 * runs every time the activity returns to the foreground.
	 */
	private boolean receiverRegistered;
	/**
	 * Receives the messages that NetworkReceiver sends with what 3000 and an int under "netState";
	 * once the activity is finishing, messages are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isFinishing()) {
				return;
			}
			if (msg.what == 3000) {
				int state = msg.getData().getInt("netState");
				switch (state) {
				case 3001:
					state_network = 3001;
					break;
				// The 3002, 3003 and 3004 branches are identical: if 3001 was seen earlier, reload
				// the top of urlList, or webViewUrl when the list is empty.
				case 3002:
					if (state_network == 3001) {
						state_network = 0;
						if (urlList.size() != 0) {
							loadUrl(urlList.get(urlList.size() - 1));
						} else {
							loadUrl(webViewUrl);
						}
					}
					break;
				case 3003:
					if (state_network == 3001) {
						state_network = 0;
						if (urlList.size() != 0) {
							loadUrl(urlList.get(urlList.size() - 1));
						} else {
							loadUrl(webViewUrl);
						}
					}
					break;
				case 3004:
					if (state_network == 3001) {
						state_network = 0;
						if (urlList.size() != 0) {
							loadUrl(urlList.get(urlList.size() - 1));
						} else {
							loadUrl(webViewUrl);
						}
					}
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_h_webview;
	}

	@Override
	@TargetApi(23)
	public void initView() {
		// Set first so getInstance can reach this activity from outside. The menu-options key is
		// also cleared in onDestroy and goBack, so each screen starts without stored menu options.
		hWebViewActivity = this;
		LeJiaApplication.getInstance().spUtil.clean("SP_MENU_OPTIONS");

		mLoadErrorLn = (LinearLayout) findViewById(R.id.ln_load_error_btn);
		mNewsLL = (LinearLayout) findViewById(R.id.linear_news);
		mTitleRL = (RelativeLayout) findViewById(R.id.title_bar);
		mReloadTv = (TextView) findViewById(R.id.tv_reload);
		mGoHomeTv = (TextView) findViewById(R.id.tv_home);
		mCloseTV = (TextView) findViewById(R.id.tv_close);
		mNewListTV = (TextView) findViewById(R.id.tv_news_list);
		mLoadErrorLn.setVisibility(View.VISIBLE);
		mShareBtn = (ImageView) findViewById(R.id.img_share);

		mReloadTv.setOnClickListener(this);
		mGoHomeTv.setOnClickListener(this);
		mCloseTV.setOnClickListener(this);
		mNewListTV.setOnClickListener(this);

		initPopWindow();
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			webViewTitle = bundle.getString("WEBVIEW_TITLE");
			webViewUrl = bundle.getString("WEBVIEW_URL");
			advertiseName = bundle.getString("ADVERTISE");
			// A URL list is used only when no single URL was passed. Its last element becomes the
			// page shown and the whole list seeds urlList; for example, with [a, b, c] the screen
			// shows c and urlList holds all three.
			if (webViewUrl == null) {
				// 多urlList组成的Stack，并显示最上层的一个
				ArrayList<String> urls = bundle.getStringArrayList("WEBVIEW_URL_LIST");
				if (urls != null) {
					webViewUrl = urls.get(urls.size() - 1);
					urlList.addAll(urls);
				}
			}
		} else {
			// Finishing here does not stop the rest of initData, which still registers the
			// receiver and loads webViewUrl.
			finish();
		}
		showBackBtn(true);
		// 注册网络监听广播接收器
		registerNetWorkReceiver(handler);

		// 页面出错时显示
		mLoadErrorLn = (LinearLayout) findViewById(R.id.ln_load_error_btn);
		mReloadTv = (TextView) findViewById(R.id.tv_reload);
		mGoHomeTv = (TextView) findViewById(R.id.tv_home);
		mLoadErrorLn.setVisibility(View.VISIBLE);

		mReloadTv.setOnClickListener(this);
		mGoHomeTv.setOnClickListener(this);

		initWebView();
	}

	/**
	 * Sets blockLoadingNetworkImage before loading so that onProgressChanged re-enables network
	 * images at 100 percent. When mWebView is a WebView, the chrome client goes through VdsAgent,
	 * otherwise it is set directly. MessageUtil and LocalStorageUtil are bound before the first
	 * loadUrl call.
	 */
	private void initWebView() {
		// 阻止图片的加载，当页面加载完成时再加载图片
		blockLoadingNetworkImage = true;
		mWebView.bindInterface(this, jsInterfaces);
		mWebView.setWebViewClient(new HWebViewClient());

		WebChromeClient webChromeClient = new HWebViewChromeClient();
		if (mWebView instanceof WebView) {
			VdsAgent.setWebChromeClient((WebView) mWebView, webChromeClient);
		} else {
			mWebView.setWebChromeClient(webChromeClient);
		}
		MessageUtil.bind(mWebView);
		LocalStorageUtil.bind(mWebView);
		loadUrl(webViewUrl);
	}

	/**
	 * Toggles between the news title layout and the normal title bar so that exactly one of them
	 * is visible. It is posted to the UI thread so that callers on other threads can use it.
	 */
	public void showKuaibaoTitle(final boolean show) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mNewsLL.setVisibility(show ? View.VISIBLE : View.GONE);
				mTitleRL.setVisibility(!show ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Types 0 and 1 choose the two detail titles; any other value leaves the title unchanged.
	 */
	public void showGoodDetailsTitle(final int type) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (type) {
					case 0:
						mTitleText.setText("商品详情");
						break;
					case 1:
						mTitleText.setText("图文详情 ");
						break;
				}

			}
		});
	}
    /**
     * 切换未领取订单还是全部订单
     */
	public void switchOrderType(final String type) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Rewrites only the top entry of urlList, and only when it is a my/order page. All
				// existing query parameters are replaced by seachtype=type; for example,
				// .../my/order.html?a=1 with type "new" becomes .../my/order.html?seachtype=new.
				// The WebView is not reloaded here; the rewritten entry is picked up by later
				// reads of urlList such as onRefresh.
				if(urlList!=null&&urlList.size()!=0){
					String lastUrl = urlList.get(urlList.size()-1);
					if(lastUrl!=null&&lastUrl.length()!=0&&lastUrl.contains("/my/order.html")){
						Uri u = Uri.parse(lastUrl);
						u = u.buildUpon().clearQuery().appendQueryParameter("seachtype",type).build();
						urlList.set(urlList.size()-1,u.toString());
					}
				}
			}
		} );
	}


	/**
	 * Returns the activity that last ran initView, or null after onDestroy or destroyInstance.
	 */
	public static HWebViewActivity getInstance() {
		return hWebViewActivity;
	}

	public static void destroyInstance() {
		hWebViewActivity = null;
	}

	/**
	 * Posted through the WebView so the reload runs on the UI thread.
	 */
	public void reload() {
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.reload();
			}
		});
	}

	/**
	 * Steps back in WebView history only when history exists and finish is true; in every other
	 * case, including when finish is false, the activity closes.
	 */
	public void goBack(final boolean finish) {
		mWebView.post(
				new Runnable() {
					@Override
					public void run() {
						if (mWebView.canGoBack() && finish) {
							mWebView.goBack();
						} else {
							finish();
						}
					}
				}
		);
	}

	@Override
	@OnClick(2131297199)
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
			// Reloads webViewUrl only when the network is connected; otherwise it shows a toast
			// and leaves the error panel in place.
			case R.id.tv_reload:
				if (!DeviceUtils.isNetworkConnected(mContext)) {
					Toastors("网络不可用");
					return;
				}
				loadUrl(webViewUrl);
				break;
			case R.id.tv_close:
				// CLEAR_TOP together with SINGLE_TOP removes the activities above an existing
				// MainUIActivity and reuses that instance rather than creating a new one.
				Intent intent = new Intent(this, MainUIActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			case R.id.tv_home:
				finish();
				break;
			case R.id.tv_sure:
				// Runs a pending executeUrl or goes back; see executeEvent.
				executeEvent();
				break;
			case R.id.tv_news_list:
				// Loads the news list page and switches back to the normal title bar.
				loadUrl("http://m.shop.example/h5/pages/shopstatic/message/expressnew.html");
				showKuaibaoTitle(false);
				break;
			default:
		}
	}

	@Override
	public void onRefresh() {
		// Reloads the top of urlList; loadUrl does not push it again because it is already
		// present.
		loadUrl(urlList.get(urlList.size() - 1));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this activity as the application's top activity on every resume, and resets
		// the right button's listener at the same time.
		LeJiaApplication.topActivity = this;
		if (mRightBtn != null) {
			mRightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					onRightBtnClick();
				}
			});
		}
	}

	/**
	 * Resolves the URL, returns silently on an empty result, records it as webViewUrl and adds it
	 * to urlList if it is new. For an empty input, getFullUrl has already opened MainUIActivity
	 * and finished this activity.
	 */
	public void loadUrl(String url) {
		String fullUrl = getFullUrl(url);
		if (TextUtils.isEmpty(fullUrl)) {
			return;
		}
		webViewUrl = fullUrl;
		if (!urlList.contains(webViewUrl)) {
			urlList.add(webViewUrl);
		}
		LogUtils.d("loadUrl" + "-----" + url);
		LogUtils.d("loadFullUrl" + "-----" + webViewUrl);
		mWebView.loadUrl(webViewUrl);
	}

	public String getDomainUrl(String url) {
		String pageUrl = "file://native.html";
		if (StringUtils.isEmpty(url) || url.startsWith("file://")) {
			return pageUrl;
		}
		try {
			URL URL = new URL(url);
			pageUrl = URL.getProtocol() + "://" + URL.getAuthority() + "/native.html";
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return pageUrl;
	}

	public String getFullUrl(String url) {

		// An empty URL opens MainUIActivity, finishes this activity and is returned unchanged, so
		// loadUrl then stops without loading.
		if (TextUtils.isEmpty(url)) {
			IntentUtil.startActivity(this, MainUIActivity.class);
			finish();
			return url;
		}
		if (url.startsWith("../")) {
			url = url.replaceFirst("../", "file://" + FileUtils.getDiskFilesDir(mContext) + "h5/pages/shopstatic/");
		}
		if (url.startsWith("./")) {
			url = url.replaceFirst("./", "file://" + FileUtils.getDiskFilesDir(mContext) + "h5/pages/shopstatic/");
		}
		if (url.startsWith("/")) {
			url = url.replaceFirst("/", "file://" + FileUtils.getDiskFilesDir(mContext));
		}
		if (url.startsWith("h5")) {
			return "file://" + FileUtils.getDiskFilesDir(mContext) + url;
		}
		return url;
	}

	/**
	 * Returns true for empty URLs and for the transfer page; onPageStarted skips such pages when
	 * it reaches them through goBackWebView.
	 */
	public boolean isGoBackIgnoreUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return true;
		}
		if (url.contains("/my/transfer.html")) {
			return true;
		}
		return false;
	}

	private class HWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.d("shouldOverrideUrlLoading" + "---mxl---" + url);
			PayTask task = new PayTask(HWebViewActivity.this);
			boolean isIntercepted = task.payInterceptorWithUrl(url, false, new H5PayCallback() {
				@Override
				public void onPayResult(H5PayResultModel result) {
					com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
					data.put("resultCode", result.getResultCode());
					data.put("returnUrl", result.getReturnUrl());
					com.alibaba.fastjson.JSONObject postParam = new com.alibaba.fastjson.JSONObject();
					postParam.put("type", "alipay");
					postParam.put("data", data);
					EventBus.getDefault().post(new AlipayEvent(postParam.toJSONString()));
				}
			});
			LogUtils.d(isIntercepted + "----shouldOverrideUrlLoading" + "---mxl---" + url);
			if (isIntercepted) {
				ProgressDialog.hideProgress();
				return true;
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogUtils.d("onPageStarted" + "---mxl---" + url);
			// Only goBackWebView sets isGoBack, so this check applies to back navigation alone.
			// Landing on an ignored page triggers one more step back; for example, going back onto
			// the transfer page immediately goes back again.
			if (isGoBack) {
				isGoBack = false;
				// 返回时跳过需忽略的页面
				if (isGoBackIgnoreUrl(url)) {
					goBackWebView();
					return;
				}
			}

			// If the activity is finishing, the load is stopped. Otherwise the WebView is shown,
			// the error panel is hidden, progress is displayed and the popup buttons are
			// refreshed.
			if (HWebViewActivity.this.isFinishing()) {
				mWebView.stopLoading();
			} else {
				ProgressDialog.showProgress();
				mWebView.setVisibility(View.VISIBLE);
				mLoadErrorLn.setVisibility(View.GONE);
				setProgressBarIndeterminateVisibility(true);
				initPopWindowBtn();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtils.d("onPageFinished" + "---mxl---" + url);

			if (HWebViewActivity.this.isFinishing()) {
				mWebView.stopLoading();
			} else {
				// Turns on automatic image loading when the settings had it off. The page title
				// replaces the bar title unless it is about:blank.
				if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
					mWebView.getSettings().setLoadsImagesAutomatically(true);
				}
				if (!"about:blank".equals(view.getTitle())) {
					setTitle(R.id.title_text, view.getTitle() + "");
				}
				super.onPageFinished(view, url);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			mWebView.setVisibility(View.GONE);
			mLoadErrorLn.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}

	private class HWebViewChromeClient extends WebChromeClient {
		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// After each title arrives, LocalStorageUtil.fillNative runs on the page.
			super.onReceivedTitle(view, title);
			LocalStorageUtil.fillNative(view);
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// At 100 percent, the progress dialog closes and network images are unblocked once.
			if (progress >= 100) {
				ProgressDialog.hideProgress();
				if (blockLoadingNetworkImage) {
					mWebView.getSettings().setBlockNetworkImage(false);
					blockLoadingNetworkImage = false;
				}
			}
			super.onProgressChanged(view, progress);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go first to the UMShareAPI, then to the JS interfaces in order until one claims
		// the result by returning true.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		for (JsInterface i : jsInterfaces) {
			if (i.onActivityResult(requestCode, resultCode, data)) {
				break;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (receiverRegistered) {
			return;
		}
		// WebView页面的广播
		IntentFilter filter = new IntentFilter();
		// Of these actions, only USERDATA and the two PLAY actions have branches in
		// HWebViewReceiver; the other two reach it without effect.
		filter.addAction("ACTION_WEBVIEW_USERDATA_BROADCAST");
		filter.addAction("ACTION_WEBVIEW_CITYDATA_BROADCAST");
		filter.addAction("ACTION_WEBVIEW_ADDRESSDATA_BROADCAST");
		filter.addAction("ACTION_WEBVIEW_PLAY_ERROR_BROADCAST");
		filter.addAction("ACTION_WEBVIEW_PLAY_SUCCESS_BROADCAST");
		LocalBroadcastManager.getInstance(this).registerReceiver(HWebViewReceiver, filter);
		receiverRegistered = true;
	}

	@Override
	public void onDestroy() {
		// Clears the static instance and the stored menu options. Both receivers are unregistered
		// only when networkReceiver exists, inside one try block whose exceptions are ignored.
		super.onDestroy();
		LeJiaApplication.getInstance().spUtil.clean("SP_MENU_OPTIONS");
		hWebViewActivity = null;
		if (networkReceiver != null) {
			try {
				unregisterReceiver(networkReceiver);
				LocalBroadcastManager.getInstance(this).unregisterReceiver(HWebViewReceiver);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Registers a NetworkReceiver for connectivity changes that reports to the given handler;
	 * initData calls it with the class handler.
	 */
	public void registerNetWorkReceiver(Handler handler) {
		networkReceiver = new NetworkReceiver(handler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, intentFilter);
	}

	@Override
	protected void onLeftBtnClick() {
		// On pages matched by shouldIuseH5Goback, the back action is handed to the page by calling
		// its msgNotify with 'back'. Elsewhere, WebView history is used. onBackPressed also routes
		// here.
		if (shouldIuseH5Goback()) {
			mWebView.loadUrl("javascript:msgNotify('Android','back','')");
		} else {
			goBackWebView();
		}

	}

	private boolean shouldIuseH5Goback() {
		// Matches by substring on the current URL; a null URL, for example before any page has
		// loaded, means native back.
		String url = mWebView.getUrl();
		if (url == null) return false;
		if (url.contains("xh5.shop.example")) {
			return true;
		} else if (url.contains("txh5.shop.example")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Set by goBackWebView just before WebView.goBack and consumed by the next onPageStarted.
	 */
	boolean isGoBack = false;

	@Override
	protected void onRightBtnClick() {
		super.onRightBtnClick();
	}

	BroadcastReceiver HWebViewReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// USERDATA reloads the current page in place; the PLAY error and success actions go to
			// payCallback with the matching result flag.
			if (intent.getAction().equals("ACTION_WEBVIEW_USERDATA_BROADCAST")) {
				mWebView.reload();
			} else if (intent.getAction().equals("ACTION_WEBVIEW_PLAY_ERROR_BROADCAST")) {
				payCallback(intent, false);
			} else if (intent.getAction().equals("ACTION_WEBVIEW_PLAY_SUCCESS_BROADCAST")) {
				payCallback(intent, true);
			}
		}
	};

	@Override
	public void onBackPressed() {
		onLeftBtnClick();
	}

	/**
	 * Forwards the payment message to the page as a payNotification. The text is passed through
	 * JsInterface.escapeJsString because it sits inside a single-quoted JavaScript string.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WechatEvent event) {
		LogUtils.d("微信回调" + "--------------" + event.msg);
		mWebView.loadUrl("javascript:msgNotify('Android','payNotification','" + JsInterface.escapeJsString(event.msg) + "')");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AlipayEvent event) {
		LogUtils.d("支付宝回调" + "--------------" + event.msg);
		mWebView.loadUrl("javascript:msgNotify('Android','payNotification','" + JsInterface.escapeJsString(event.msg) + "')");
	}

	/**
	 * Decides back behaviour from the last two urlList entries: currentH is the current page and
	 * currentL the one before it. With fewer than two entries, the activity finishes, first
	 * opening MainUIActivity when advertiseName is set. Any exception also finishes the activity.
	 */
	private void goBack() {
		try {
			// 清除菜单选项缓存
			LeJiaApplication.getInstance().spUtil.clean("SP_MENU_OPTIONS");
			if (urlList != null && urlList.size() > 1) {
				String currentL = urlList.get(urlList.size() - 2);
				String currentH = urlList.get(urlList.size() - 1);

				// Leaving any of these pages calls finish, and so does reaching the my/order page
				// from discussMessage.
				if (currentH.contains("userSurveyController/createBlackUser.action?userName=")
						|| currentH.contains("userSurveyController/updateBlackUserStatus.action?userName=")
						|| currentH.contains("pages/shopstatic/my/myinvite/invitationwrite.html")
						|| currentH.contains("pages/shopstatic/my/addressManager.html")
						|| currentH.contains("pages/shopstatic/my/rechargeAccount.html")
						|| currentH.contains("pages/shopstatic/my/order.html?seachtype=success")) {
					finish();
				}
				if (currentL.contains("shopstatic/store/discussMessage.html?orderid=")
						&& currentH.contains("/pages/shopstatic/my/order.html")) {
					finish();
				}

				// When the previous page is order/order.html and the current one is not an address
				// or message page, goBackWebView runs here and again below, so the WebView steps
				// back twice.
				if (currentL.contains("pages/shopstatic/order/order.html")) {
					if (!currentH.contains("pages/shopstatic/my/addNewAddress.html") && !currentH.contains("pages/shopstatic/my/editAddress.html") && !currentH.contains("pages/shopstatic/message/message.html")) {
						goBackWebView();
					}
				}
				goBackWebView();
			} else {
				if (!TextUtils.isEmpty(advertiseName)) {
					startActivity(new Intent(this, MainUIActivity.class));
				}
				finish();
			}
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Consumes the pending URL once; the next call falls through to goBack.
	 */
	public void executeEvent() {
		if (executeEvent) {
			loadUrl(executeUrl);
			executeEvent = false;
		} else {
			goBack();
		}
	}

	/**
	 * Without WebView history, the activity finishes instead.
	 */
	public void goBackWebView() {
		if (mWebView.canGoBack()) {
			isGoBack = true;
			mWebView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * 支付回调
	 */
	private void payCallback(Intent mIntent, boolean isSuccess) {
		// On success, loads the urlSuccess extra, or the order list with seachtype=pay when it is
		// absent. On failure, loads urlError, goes back when urlError is "back", or loads the
		// order list with seachtype=new when it is absent. Every load goes through loadUrl, so the
		// target is added to urlList.
		String url;
		if (isSuccess) {
			url = mIntent.getStringExtra("urlSuccess");
			if (url == null) {
				loadUrl(LeJiaApplication.getInstance().getOrderListUrl() + "?seachtype=pay");
			} else {
				loadUrl(url);
			}
		} else {
			url = mIntent.getStringExtra("urlError");
			if (url == null) {
				loadUrl(LeJiaApplication.getInstance().getOrderListUrl() + "?seachtype=new");
			} else if (url.equals("back")) {
				goBackWebView();
			} else {
				loadUrl(url);
			}
		}
	}

	private void showAddressDialog() {
		final CommonDialog commonDialog = new CommonDialog(mContext);
		commonDialog.show();
		commonDialog.setDialogTitle("是否放弃本次编辑");
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.setRightText("放弃");
		commonDialog.setLeftText("继续编辑");
		commonDialog.setLeftBtnColor(mContext.getResources().getColor(R.color.dialog_text_color));
		commonDialog.setRightBtnColor(mContext.getResources().getColor(R.color.dialog_text_color));
		commonDialog.setBtnLeftClick(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				commonDialog.dismiss();
			}
		});
		commonDialog.setBtnRightClick(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				commonDialog.dismiss();
				executeEvent();
			}
		});
	}

}
