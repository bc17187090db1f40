/*
 * Shows a web page in a Tencent X5 WebView with the app's current city added as a query parameter.
 * When the device is offline or a load fails, it swaps in an error panel with a reload button. The
 * page reloads on each resume, on swipe-refresh, on the reload button, and when a connectivity
 * broadcast reports a network coming back after a no-network message. A page client rewrites
 * bundled asset URLs, sends tel: links to the dialer and seeds localStorage with user, city,
 * address and court data on the fragment's own pages. A chrome client drives the progress bar and
 * the title, and activity results are offered to the bound JS interfaces in order until one claims
 * them.
 */
package com.galdarix.cabinet.customer.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import cn.pelteno.common.qujian.base.BaseFragment;
import com.galdarix.cabinet.customer.jsapi.JsInterface;
import cn.pelteno.common.utils.NetworkReceiver;
import cn.pelteno.common.utils.DeviceUtils;
import cn.pelteno.common.qujian.utils.LogUtil;
import com.galdarix.cabinet.customer.view.HWebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LifeFragment extends BaseFragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Static, so it is shared by every instance; when non-empty it replaces the page's own title
	 * in onReceivedTitle.
	 */
	public static String webViewTitle;
	private View mView;
	public HWebView mWebView;
	public String WebViewUrl;
	private ProgressBar mProgressbar;
	private TextView mReloadTv;
	private TextView mGoHomeTv;
	private LinearLayout mLoadErrorLn;
	/**
	 * Filled by bindInterface in initWebView; list order is the order in which activity results
	 * are offered.
	 */
	List<JsInterface> jsInterfaces = new ArrayList<JsInterface>();
	private String userData;
	/**
	 * Stays true from initWebView until the first 100% progress, so the network-image block is
	 * lifted only once.
	 */
	boolean blockLoadingNetworkImage = false;
	private String cityName;
	private String city;// 城市名称
	private NetworkReceiver networkReceiver;
	/**
	 * Holds 3001 after a no-network message and resets to 0 when any connection type arrives, so
	 * only the first connection after a drop triggers a reload.
	 */
	private int state_network;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stops at the first interface that returns true, so later interfaces never see a result
		// that was already consumed.
		Iterator<JsInterface> iterator = jsInterfaces.iterator();
		while (iterator.hasNext()) {
			JsInterface i = iterator.next();
			boolean result = i.onActivityResult(requestCode, resultCode, data);
			if (result) {
				break;
			}
		}
	}

	public static LifeFragment newInstance(String url) {
		LifeFragment fragment = new LifeFragment();
		Bundle args = new Bundle();
		// Stored under the same WEBVIEW_URL key that onCreate reads back.
		args.putString("WEBVIEW_URL", url);
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Copies the saved cookie only when it is non-empty; otherwise userData stays null.
		if (spUtil.getCookie().length() > 0) {
			userData = spUtil.getCookie();
		}
		if (getArguments() != null) {
			webViewTitle = getArguments().getString("WEBVIEW_TITLE");
			WebViewUrl = getArguments().getString("WEBVIEW_URL");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_h_webview, container, false);
		mWebView = (HWebView) mView.findViewById(R.id.wv_main);
		mProgressbar = (ProgressBar) mView.findViewById(R.id.progressbar);
		// 隐藏右侧图标
		mView.findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

		// Connectivity changes reach the handler field below, which may call loadUrl and so touch
		// the views looked up after this line.
		registerNetWorkReceiver(handler);
		mLoadErrorLn = (LinearLayout) mView
				.findViewById(R.id.ln_load_error_btn);
		mReloadTv = (TextView) mView.findViewById(R.id.tv_reload);
		mGoHomeTv = (TextView) mView.findViewById(R.id.tv_home);
		mReloadTv.setOnClickListener(this);
		// The error panel starts visible and is hidden by onPageStarted once a load actually
		// begins.
		mLoadErrorLn.setVisibility(View.VISIBLE);

		initWebView();
		return mView;
	}

	private void initWebView() {
		// Marks the pending image unblock that onProgressChanged performs at the first full load.
		blockLoadingNetworkImage = true;
		mWebView.bindInterface(getActivity(), this.jsInterfaces);
		mWebView.setCookie(WebViewUrl, mActivity);
		mWebView.setWebViewClient(new HWebViewClient());
		HWebViewChromeClient chromeClient = new HWebViewChromeClient();
		// A Tencent WebView gets the chrome client through VdsAgent; any other view gets it
		// directly.
		if (mWebView instanceof WebView) {
			VdsAgent.setWebChromeClient((WebView) mWebView, chromeClient);
		} else {
			mWebView.setWebChromeClient(chromeClient);
		}

	}

	public void registerNetWorkReceiver(Handler handler) {
		// Drops any earlier receiver before registering a new one so repeated view creation does
		// not leave two active; the exception is ignored, for example when the receiver was
		// already unregistered.
		if (networkReceiver != null) {
			try {
				mActivity.unregisterReceiver(networkReceiver);
			} catch (Exception e) {
			}
		}
		networkReceiver = new NetworkReceiver(handler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		mActivity.registerReceiver(networkReceiver, intentFilter);
	}

	@Override
	public void onRefresh() {
		loadUrl(WebViewUrl);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so returning to this fragment always refetches the page.
		loadUrl(WebViewUrl);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
	}

	/**
	 * Offline, only the error panel and a toast are shown. Online, the address is WebViewUrl plus
	 * the city query, so a base of /life with city Shanghai loads /life?city=Shanghai.
	 */
	public void loadUrl(String url) {
		if (!DeviceUtils.isNetworkConnected(mActivity)) {
			// 显示加载失败界面并提示
			mWebView.setVisibility(View.GONE);
			mGoHomeTv.setVisibility(View.GONE);
			mReloadTv.setText("刷新试试");
			mLoadErrorLn.setVisibility(View.VISIBLE);
			Toastors("网络不可用");
		} else {
			mWebView.loadUrl(WebViewUrl + "?city="
					+ LeJiaApplication.getInstance().getCity());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Mirrors the registration made in onCreateView; the failure is swallowed.
		if (networkReceiver != null) {
			try {
				getActivity().unregisterReceiver(networkReceiver);
			} catch (Exception e) {

			}
		}


	}

	private class HWebViewClient extends WebViewClient {
		/**
		 * Start time of the latest load, read by onPageFinished to log the duration.
		 */
		long millis;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A tel: link opens the dialer through ACTION_DIAL, which shows the number without
			// placing a call, and true keeps the WebView from loading it.
			if (!url.startsWith("tel:")) {
				LogUtil.i("url:" + url);
				if (url.contains("file:///h5/pages")) {
					url = url.replace("file:///h5/pages", "file:///android_asset/h5/pages");
				}
				if (url.contains("file://") && !url.contains("file:///"))
					return false;
				else {
					LogUtil.i("load url:" + url);
					view.loadUrl(url);
				}
			} else {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse(url);
				intent.setData(data);
				startActivity(intent);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Seeds data only on pages CartFragment.isOwnPage accepts. Each value is escaped so a
			// quote in it cannot end the single-quoted JavaScript string early.
			if (CartFragment.isOwnPage(url, WebViewUrl)) {
				mWebView.loadUrl("javascript:localStorage.setItem('TyhUserData','"
						+ JsInterface.escapeJsString(LeJiaApplication.getInstance().getUserData()) + "')");
				mWebView.loadUrl("javascript:localStorage.setItem('TyhCityData','"
						+ JsInterface.escapeJsString(LeJiaApplication.getInstance().getCityData()) + "')");
				mWebView.loadUrl("javascript:localStorage.setItem('TyhAddressData','"+JsInterface.escapeJsString(LeJiaApplication.getInstance().getAddressData())+"')");
				mWebView.loadUrl("javascript:localStorage.setItem('TyhCourtId','"
						+ JsInterface.escapeJsString(LeJiaApplication.getInstance().getCourtData()) + "')");
			}
			millis = System.currentTimeMillis();

			// Every new load hides the error panel left by a previous failure.
			mWebView.setVisibility(View.VISIBLE);
			mLoadErrorLn.setVisibility(View.GONE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			long current = System.currentTimeMillis() - millis;
			LogUtil.i("Page loaded in " + current + "ms");
			// Switches automatic image loading back on after each finished page if it was off.
			if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
				mWebView.getSettings().setLoadsImagesAutomatically(true);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error replaces the page with the error panel; the extra toast appears only
			// for a DNS lookup failure.
			mWebView.setVisibility(View.GONE);
			mGoHomeTv.setVisibility(View.GONE);
			mReloadTv.setText("刷新试试");

			if (description.equals("net::ERR_NAME_NOT_RESOLVED")) {
				Toastors("网络连接异常");

			}
			mLoadErrorLn.setVisibility(View.VISIBLE);

		}

		@Override
		public void onLoadResource(WebView view, String url) {

			super.onLoadResource(view, url);
		}

	}

	private class HWebViewChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressbar.setProgress(newProgress);
			// At 100% the bar is hidden, and on the first full load network images are unblocked.
			if (newProgress >= 100) {
				mProgressbar.setVisibility(View.GONE);
				if (blockLoadingNetworkImage) {
					mWebView.getSettings().setBlockNetworkImage(false);
					blockLoadingNetworkImage = false;
				}
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A non-empty fixed title wins over the title the page reports.
			setTitle(mView, R.id.title_text, TextUtils.isEmpty(webViewTitle) ? title
					: webViewTitle);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissionsCallback callback) {
			// Geolocation prompts are delegated together with the callback that grants or denies
			// access.
			CartFragment.askGeolocation(getActivity(), origin, callback);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
								  String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}
	}

	// 网络状态变化：3000 为网络状态消息，3001 无网络，3002 WIFI，3003 移动网络，3004 USB
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 3000 carries a network state; its code is read from the netState extra.
			if (msg.what == 3000) {
				int state_str = msg.getData().getInt("netState");

				switch (state_str) {
				case 3001:
					state_network = 3001;
					LogUtil.i("没有网络连接");
					break;
				case 3002:
					// Reloads only when the previous message reported no network.
					if (state_network == 3001) {
						state_network = 0;
						loadUrl(WebViewUrl);
					}
					LogUtil.i("当前网络为WIFI");
					break;
				case 3003:
					if (state_network == 3001) {
						state_network = 0;
						loadUrl(WebViewUrl);
					}
					LogUtil.i("当前网络为2G/3G/4G");
					break;
				case 3004:
					if (state_network == 3001) {
						state_network = 0;
						loadUrl(WebViewUrl);
					}
					LogUtil.i("当前网络为USB");
					break;
				default:
					LogUtil.i("未知网络状态");
					break;
				}
			}
		};
	};

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only the reload button is handled; it checks connectivity itself so an offline tap just
		// shows a toast.
		switch (v.getId()) {
		case R.id.tv_reload:
			if (!DeviceUtils.isNetworkConnected(mActivity)) {
				Toastors("网络不可用");
			} else {
				loadUrl(WebViewUrl);
			}
			break;
		}
	}
}
