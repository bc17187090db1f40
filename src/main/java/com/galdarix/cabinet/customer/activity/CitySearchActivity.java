/*
 * Drives a screen for picking a place, either from a list of courts near the current location or
 * from a keyword search within a chosen city. A location callback and the button handlers post
 * messages to one Handler, which asks CitySearchModel for data and parses JSON strings carried by
 * MSG_LOCATION_NEAR_SUCCESS and MSG_UPDATE_LIST_DATA messages. The flags mIsStart (replace the
 * list rather than append), isSearch (keyword mode rather than nearby mode) and mIsLocatedFail,
 * plus the paging offset loadIndex, are shared by the click handlers, the scroll listener and the
 * Handler. Every state change calls hideAllView first and then shows one panel, so only one status
 * panel is visible at a time.
 */
package com.galdarix.cabinet.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.adapter.CitySearchListAdapter;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.entity.CourtPoiInfo;
import com.galdarix.cabinet.customer.http.HttpUtil;
import cn.pelteno.common.qujian.http.Util;
import com.galdarix.cabinet.customer.models.CitySearchModel;
import com.galdarix.cabinet.customer.utils.AmapLocationManager;
import cn.pelteno.common.utils.DeviceUtils;
import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.voice.JsonParser;
import cn.pelteno.common.qujian.utils.ToolUtils;
import cn.pelteno.common.qujian.views.CityListPopupWindow;
import android.support.v7.widget.DividerItemDecoration;
import cn.pelteno.common.qujian.views.RefreshProgressButton;
import cn.pelteno.common.qujian.views.Recycleviews.HeaderAndFooterRecyclerViewAdapter;
import cn.pelteno.common.qujian.views.Recycleviews.LoadingFooter;
import cn.pelteno.common.qujian.views.Recycleviews.RecyclerOnScrollListener;
import cn.pelteno.common.qujian.views.Recycleviews.RecyclerViewStateUtils;
import com.galdarix.common.util.AppToast;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CitySearchActivity extends BaseActivity implements TextWatcher,View.OnKeyListener,RecognizerDialogListener,InitListener,SwipeRefreshLayout.OnRefreshListener,View.OnFocusChangeListener {
	/**
	 * Result code passed to setResult when the user picks the current location; the chosen
	 * PoiResult travels under RESULT_POI_INFO.
	 */
	public static final int RESULT_CITY_NAME_CODE = 1000;
	public static final String RESULT_CITY_NAME = "RESULT_CITY_NAME";
	public static final String RESULT_POI_INFO = "RESULT_POI_INFO";
	public static final String RESULT_CITY_ADDRESS = "RESULT_CITY_ADDRESS";
	public static final String RESULT_DISTRICT_CODE = "RESULT_DISTRICT_CODE";
	private Button mSearchBTN;
	private EditText et_search;
	private TextView tv_near,tv_load;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private View emptyView;
	private ImageView iv_del;
	InputMethodManager imm ;

	private AMapLocation mAMapLocation;
	private TextView mCityTV;
	
	private LinearLayout mSearchLL;
	private CityListPopupWindow mCityListPopupWindow;
	
	private RelativeLayout mCurrentLocationRL,mShowLocationRL;
	private TextView mCurrentNameTV,mCurrentAddressTV,mLoadingLocationTV;
	private TextView mSearchbgTV;
	
	private LinearLayout mNoLocationLL;
	private Button mOpenGPSBTN;
	
	private LinearLayout mInputKeywordLL;
	private LinearLayout mLoadingLocationLL,mLoadNearFailLL;
	
	private RefreshProgressButton mRefreshLocationBTN;
	private LinearLayout mLocationFailLL;
	
	private LinearLayout mNetworkErrorLL;
	private RefreshProgressButton mRefreshNetBTN;
	private RefreshProgressButton mRefreshLoadingLocationBTN;
	private RefreshProgressButton mRefreshLoadNearBTN;

//	data
	private List<CourtPoiInfo.PoiResult> mListItems = new ArrayList<>();
	private CitySearchListAdapter mListAdapter;
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
	/**
	 * poiInfo holds the last parsed list page; onBottom reads its hasMore flag to decide whether
	 * another page is requested.
	 */
	private CourtPoiInfo mCurrentPoiInfo,poiInfo;//当前定位点
	/**
	 * mIsStart true means the next list response replaces the list instead of being appended;
	 * onRefresh also treats it as a busy guard. isSearch switches between keyword results and
	 * nearby results.
	 */
	private boolean mIsStart = false,isSearch = false,mIsLocatedFail = false;
	
	/**
	 * Posts to mHandler rather than updating state directly, so location work runs on the
	 * Handler's thread; a null fix is treated as a location failure.
	 */
	private AmapLocationManager.LocationChangedListener mLocationChangedListener = new AmapLocationManager.LocationChangedListener() {
		
		@Override
		public void onLocation(AMapLocation aMapLocation) {
			mAMapLocation = aMapLocation;
			if(mAMapLocation == null){
				mHandler.sendEmptyMessage(MSG_LOCATION_FAIL);
			}else{
				mHandler.sendEmptyMessage(MSG_GET_CURRENT_LOCATION);
			}
		}
	};
	
	private CitySearchModel citySearchModel;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_city;
	}

	@Override
	public void initView() {
		mSearchLL = (LinearLayout) findViewById(R.id.searchLL);
		mSearchBTN = (Button) findViewById(R.id.searchBTN);
		et_search = (EditText) findViewById(R.id.et_search);
		iv_del = (ImageView) findViewById(R.id.iv_del);
		tv_load = (TextView) findViewById(R.id.load_text);
		tv_near = (TextView) findViewById(R.id.nearTV);
		emptyView = findViewById(R.id.empty_view);
		recyclerView = (RecyclerView) findViewById(R.id.refreshable_view);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		mSearchBTN.setOnClickListener(this);
		iv_del.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		
		mCityTV = (TextView) findViewById(R.id.cityTV);
		mCurrentLocationRL = (RelativeLayout) findViewById(R.id.currentLocationRL);
		mLoadingLocationTV = (TextView) findViewById(R.id.loadingLocationTV);
		mShowLocationRL = (RelativeLayout) findViewById(R.id.showLocationRL);
		mCurrentNameTV = (TextView) findViewById(R.id.currentNameTV);
		mCurrentAddressTV = (TextView) findViewById(R.id.currentAddressTV);

		mCurrentLocationRL.setOnClickListener(this);
		mCityTV.setOnClickListener(this);
		mCityTV.setSelected(false);
		
		mNoLocationLL = (LinearLayout) findViewById(R.id.noLocationLL);
		mOpenGPSBTN = (Button) findViewById(R.id.openGPSBTN);
		mOpenGPSBTN.setOnClickListener(this);
		mInputKeywordLL = (LinearLayout) findViewById(R.id.noLocationSearchLL);
		mLoadNearFailLL = (LinearLayout) findViewById(R.id.loadNearFail);
		mRefreshLoadNearBTN = (RefreshProgressButton) findViewById(R.id.refreshNearBTN);
		mRefreshLoadNearBTN.setOnClickListener(this);

		mNetworkErrorLL = (LinearLayout) findViewById(R.id.networkErrorLL);

		mLocationFailLL = (LinearLayout) findViewById(R.id.locationFailLL);
		mLoadingLocationLL = (LinearLayout) findViewById(R.id.loadingLocationLL);

		mRefreshLocationBTN = (RefreshProgressButton) findViewById(R.id.refreshLocationBTN);
		mRefreshNetBTN = (RefreshProgressButton) findViewById(R.id.refreshNetBTN);
		mRefreshLocationBTN.setOnClickListener(this);
		mRefreshNetBTN.setOnClickListener(this);
		mSearchbgTV= (TextView) findViewById(R.id.searchbgTV);
		mSearchbgTV.setOnClickListener(this);
		
		mBackBtn.setVisibility(View.VISIBLE);

		et_search.setOnFocusChangeListener(this);
		et_search.addTextChangedListener(this);
		et_search.setOnKeyListener(this);

		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,android.R.color.holo_red_light,
				android.R.color.holo_orange_light,android.R.color.holo_green_light);
		swipeRefreshLayout.setProgressViewOffset(false, 0, Util.dip2px(this, 24));
		swipeRefreshLayout.setOnRefreshListener(this);

		mListAdapter = new CitySearchListAdapter(this,mListItems);
		mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mListAdapter);
		recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
		recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		mOnScrollListener.setSwipeRefreshLayout(swipeRefreshLayout);
		recyclerView.addOnScrollListener(mOnScrollListener);
	}

	@Override
	public void initData() {
		// The listener is registered before the first location request is made.
		AmapLocationManager.getInstance().addLocationChangedListener(mLocationChangedListener);
		mAMapLocation = AmapLocationManager.getInstance().getLocation(this, null);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘

		LeJiaApplication.addActivity(this);

		// The model is built with the same Handler so it can post results back; it and
		// mCurrentPoiInfo must both be set before initLocation, which may queue MSG_GET_LIST_DATA.
		citySearchModel = new CitySearchModel(this, mHandler);
		Serializable serializable = getIntent().getSerializableExtra("current_location");
		if (serializable!=null){
			mCurrentPoiInfo = (CourtPoiInfo) serializable;
		}
		initLocation();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the shared AmapLocationManager instance so it no longer calls back into
		// this finished activity.
		AmapLocationManager.getInstance().removeLocationChangedListener(mLocationChangedListener);
	}

	/**
	 * Chooses one of three starting states: no GPS and no known point shows the open-GPS panel; a
	 * known point shows it and loads the nearby list; otherwise it shows a loading state and asks
	 * for nearby data if a location fix is already available.
	 */
	private void initLocation(){
		
		if(mCurrentPoiInfo!=null){
			String city = mCurrentPoiInfo.getResult().get(0).poiCity;
			// Drops a trailing "市" character, so a city string "A市" is shown as "A".
			if (city.endsWith("市")){
				city = city.substring(0, city.length() - 1);
			}
			// Only fills the city label when it is empty or still shows the placeholder, so a city
			// the user picked earlier is kept.
			if (TextUtils.isEmpty(mCityTV.getText().toString())||mCityTV.getText().toString().equals("城市")){
				mCityTV.setText(city);
			}
			mCurrentNameTV.setText(mCurrentPoiInfo.getResult().get(0).courtName);
			mCurrentAddressTV.setText(mCurrentPoiInfo.getResult().get(0).poiAddress);
		}
		hideAllView();

		if(!AmapLocationManager.getInstance().getGpsIsOpen(this) && mCurrentPoiInfo == null){
			//如果没开GPS并且没有历史定位点
			mNoLocationLL.setVisibility(View.VISIBLE);
		}else if(mCurrentPoiInfo != null ){
			mLoadingLocationTV.setVisibility(View.INVISIBLE);
			mShowLocationRL.setVisibility(View.VISIBLE);
			mCurrentLocationRL.setClickable(true);
			isSearch = false;
			mIsStart = true;
			mHandler.sendEmptyMessage(MSG_GET_LIST_DATA);
		}else{
			mCityTV.setText("城市");
			mCurrentLocationRL.setClickable(true);
			mLoadingLocationTV.setVisibility(View.VISIBLE);
			mShowLocationRL.setVisibility(View.INVISIBLE);
			if(mListAdapter.getItemCount() == 0  && !isSearch)
				mLoadingLocationLL.setVisibility(View.VISIBLE);
			if (mAMapLocation!=null) {
				mHandler.sendEmptyMessage(MSG_GET_CURRENT_LOCATION);
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()){
			// The city must be chosen and the box must not be empty; Util.CheckString returning
			// true rejects the text. The text is checked as typed, without trimming.
			case R.id.searchBTN:
				if(TextUtils.isEmpty(mCityTV.getText().toString()) || mCityTV.getText().toString().equals("城市")){
					AppToast.showShortText(this,"请选择城市");
				}else{
					if(et_search.getText().toString().equals("")){
						AppToast.showShortText(this,"请输入搜索内容");
						return;
					}
					if(Util.CheckString(et_search.getText().toString())){
						AppToast.showShortText(this,"搜索内容中含有非法字符");
						return;
					}
					doSearchCityList();
				}
				break;
			// With a known point, returns it to the caller, stores its address and closes the
			// screen. Without one, it shows the network-error panel or the loading panel and asks
			// for a fresh fix.
			case R.id.currentLocationRL:
				if(mCurrentPoiInfo != null){
					try{
						CourtPoiInfo.PoiResult mCurrentPoiResult = mCurrentPoiInfo.getResult().get(0);
						Intent mIntent = new Intent();
						mIntent.putExtra(RESULT_POI_INFO,mCurrentPoiResult);
						setResult(RESULT_CITY_NAME_CODE,mIntent);

						// saveAddressData calls finish, so setResult must come before it for the
						// caller to receive the point.
						saveAddressData(mCurrentPoiResult.poiProvince,mCurrentPoiResult.poiCity,mCurrentPoiResult.poiDistrict,
								mCurrentPoiResult.poiLat,mCurrentPoiResult.poiLng);
					}catch (Exception e){

					}
				}else{
					hideAllView();
					if(!DeviceUtils.isNetworkConnected(mContext)){
						mNetworkErrorLL.setVisibility(View.VISIBLE);
						return;
					}
					if (AmapLocationManager.getInstance().getGpsIsOpen(this)) {
						mCurrentLocationRL.setVisibility(View.VISIBLE);
					}
					mLoadingLocationLL.setVisibility(View.VISIBLE);
					mAMapLocation = AmapLocationManager.getInstance().getLocation(this, null);
					if (mAMapLocation!=null) {
						mHandler.sendEmptyMessage(MSG_GET_CURRENT_LOCATION);
					}
				}
				break;
			case R.id.cityTV:
				et_search.clearFocus();
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				mSearchbgTV.setVisibility(View.GONE);

				// The popup and its listeners are created once, on the first tap, and later taps
				// reuse the same instance.
				if(mCityListPopupWindow == null){
					mCityListPopupWindow = new CityListPopupWindow(this);
					mCityListPopupWindow.show();
					
					mCityListPopupWindow.setChangeCityListener(new CityListPopupWindow.ChangeCityListener() {
						
						@Override
						public void onChange(String cityCode) {
							// Picking a city switches to the keyword prompt. The current-location
							// row stays visible only while GPS is on.
							mCityTV.setText(cityCode);
							hideAllView();
							mInputKeywordLL.setVisibility(View.VISIBLE);
							if(AmapLocationManager.getInstance().getGpsIsOpen(CitySearchActivity.this)){
								mCurrentLocationRL.setVisibility(View.VISIBLE);
							}else{
								mCurrentLocationRL.setVisibility(View.GONE);
							}
						}
					});
					
					mCityListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
							mCityTV.setSelected(false);
						}
					});
				}
				mCityTV.setSelected(true);
				mCityListPopupWindow.showAsDropDown(mSearchLL);
				break;
			case R.id.refreshLocationBTN:
				mRefreshLocationBTN.setLoadiong(true);
				mAMapLocation = AmapLocationManager.getInstance().getLocation(this, null);
				if (mAMapLocation!=null) {
					mHandler.sendEmptyMessage(MSG_GET_CURRENT_LOCATION);
				}
				break;
			case R.id.refreshNetBTN:
				if(AmapLocationManager.getInstance().getGpsIsOpen(this)){
				}
				mRefreshNetBTN.setLoadiong(true);
				mAMapLocation = AmapLocationManager.getInstance().getLocation(this, null);
				if (mAMapLocation!=null) {
					mHandler.sendEmptyMessage(MSG_GET_CURRENT_LOCATION);
				}
				break;
			case R.id.refreshNearBTN:
				mRefreshLoadNearBTN.setLoadiong(true);
				mAMapLocation = AmapLocationManager.getInstance().getLocation(this, null);
				if (mAMapLocation!=null) {
					mHandler.sendEmptyMessage(MSG_GET_CURRENT_LOCATION);
				}
				break;
			// Falls back to the general settings screen if the location settings screen cannot be
			// started. Both use the same request code, so onActivityResult handles either return.
			case R.id.openGPSBTN:
				try{
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 0x6e);
				}catch(Exception e){
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivityForResult(intent, 0x6e);
				}
				break;
			// A tap on the dimmed overlay dismisses the keyboard and focus. The search button is
			// hidden only when the box is empty.
			case R.id.searchbgTV:
				if(et_search.getEditableText().length()>0){
				}else{
					mSearchBTN.setVisibility(View.GONE);
				}
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				et_search.clearFocus();
				mSearchbgTV.setVisibility(View.GONE);
				break;
			// Clears the keyword. The keyword prompt reappears only when no results are listed.
			case R.id.iv_del:
				et_search.clearFocus();
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				et_search.setText("");
				if(mListAdapter.getItemCount() == 0)
					mInputKeywordLL.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Coordinates are turned into strings before ToolUtils.parseAddressData. The broadcast and
	 * finish run even if parsing throws, because the exception is caught and logged.
	 */
	private void saveAddressData(String province,String city,String district,double latitude,double longitude){
		try{
			String mLatitude = String.valueOf(latitude);
			String mLongitude = String.valueOf(longitude);
			ToolUtils.parseAddressData(province,city,district,mLatitude,mLongitude);
		}catch (Exception e){
			e.printStackTrace();
		}
		HttpUtil.sendAddressDataBroadcast(mContext);
		finish();
	}

	/**
	 * Resets every status panel and the list container to GONE and stops the spinners on all three
	 * retry buttons; callers then make exactly the panel they need visible.
	 */
	private void hideAllView(){
		mNoLocationLL.setVisibility(View.GONE);
		mCurrentLocationRL.setVisibility(View.GONE);
		mInputKeywordLL.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.GONE);
		
		mLoadingLocationLL.setVisibility(View.GONE);
		mSearchbgTV.setVisibility(View.GONE);
		
		mNetworkErrorLL.setVisibility(View.GONE);
		mLocationFailLL.setVisibility(View.GONE);
		mLoadNearFailLL.setVisibility(View.GONE);

		mRefreshNetBTN.setLoadiong(false);
		mRefreshLocationBTN.setLoadiong(false);
		mRefreshLoadNearBTN.setLoadiong(false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The delete icon and search button follow whether the box has any text. Moving the cursor
		// to the end keeps it after appended text, such as a voice result.
		iv_del.setVisibility(s.toString().length() == 0 ? View.GONE:View.VISIBLE);
		mSearchBTN.setEnabled(s.toString().length() == 0 ? false : true);
		if(s.toString().length() == 0)
			emptyView.setVisibility(View.GONE);
		et_search.setSelection(s.toString().length());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	@Override
	public void onInit(int code) {

	}

	@Override
	public void onBackPressed() {
		// While a search is active and the window has a soft-input mode set, Back leaves search
		// mode instead of closing. It clears the list and restores either the location-failure
		// panel or the nearby state.
		if (getWindow().getAttributes().softInputMode != 0 && isSearch){
			et_search.clearFocus();
			et_search.setText("");
			isSearch = false;
			mListAdapter.clear();
			mListAdapter.notifyDataSetChanged();
			if(mIsLocatedFail){
				mHandler.sendEmptyMessage(MSG_LOCATION_FAIL);
			}else{
				initLocation();
			}
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only the key-down Enter event searches. The text is trimmed here, so input made only of
		// spaces is rejected. It returns false, so the key event is still passed on to default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
			String et_data = et_search.getText().toString().trim();
			if(et_data.equals("")){
				AppToast.showShortText(this,"请输入搜索内容");
				return false;
			}
			if(Util.CheckString(et_data)){
				AppToast.showShortText(this,"搜索内容中含有非法字符");
			}else{
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				doSearchCityList();
			}
		}
		return false;
	}

	@Override
	public void onResult(RecognizerResult recognizerResult, boolean isLast) {
		// Parses the recognizer JSON into text and appends it to any text already typed.
		String rec_text = JsonParser.parseIatResult(recognizerResult.getResultString());
		if (et_search != null) {
			et_search.append(rec_text);
		}
	}

	@Override
	public void onError(SpeechError speechError) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from settings with no known point triggers a new location request. Its return
		// value is not kept here, and initLocation then re-checks the GPS state.
		if(requestCode == 0x6e){
			if(mCurrentPoiInfo==null){
				AmapLocationManager.getInstance().getLocation(this, null);
			}
			initLocation();
		}
	}

	/**
	 * Starts a new keyword search from the first page: mIsStart set to true makes
	 * MSG_GET_LIST_DATA use offset 1 and the response replace the list.
	 */
	private void doSearchCityList(){
		if(mListAdapter.getItemCount() > 0)
			mListAdapter.clear();
		loadIndex = 1;
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
		mIsStart = true;
		isSearch = true;
		hideAllView();
		mHandler.sendEmptyMessage(MSG_GET_LIST_DATA);
	}
	
	/**
	 * Offset of the page being requested. It is 1 for the first page and grows by 10 per page: 1,
	 * 11, 21.
	 */
	private int loadIndex  = 0;
	@Override
	public void onRefresh() {
		// Ignored while a fresh load is already marked as started; otherwise it reloads from the
		// first page, or shows the network-error panel when offline.
		if (!mIsStart) {
			mIsStart = true;
			emptyView.setVisibility(View.GONE);
			if (!DeviceUtils.isNetworkConnected(this)) {
				mHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
			} else {
				mHandler.sendEmptyMessage(MSG_GET_LIST_DATA);
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus){
			mSearchbgTV.setVisibility(View.VISIBLE);
			mSearchBTN.setVisibility(View.VISIBLE);
			iv_del.setVisibility(et_search.getEditableText().length() != 0 ? View.VISIBLE : View.GONE);
			mSearchBTN.setEnabled(et_search.getEditableText().length() == 0 ? false : true);
		}else{
			mSearchbgTV.setVisibility(View.GONE);
		}
	}

	private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {

		// Skips the call while the footer already shows Loading, so one scroll to the bottom
		// queues at most one page request.
		@Override
		public void onBottom() {
			LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);

			if (state == LoadingFooter.State.Loading) {
				return;
			}
			// Setting mIsStart to false makes MSG_GET_LIST_DATA advance the offset by 10 and makes
			// the response append to the list.
			if (poiInfo.hasMore) {
				mIsStart = false;
				RecyclerViewStateUtils.setFooterViewState(CitySearchActivity.this, recyclerView, 10, LoadingFooter.State.Loading, null);
				mHandler.sendEmptyMessage(MSG_GET_LIST_DATA);

			} else {
				//the end
				RecyclerViewStateUtils.setFooterViewState(CitySearchActivity.this, recyclerView, 10, LoadingFooter.State.TheEnd, null);
			}
		}
	};

	public static final int MSG_GET_LIST_DATA = 1002;
	public static final int MSG_UPDATE_LIST_DATA = 1003;
	public static final int MSG_FINAL_LIST_DATA = 1004;
	public static final int MSG_GET_CURRENT_LOCATION = 1005;
	public static final int MSG_LOCATION_NEAR_SUCCESS = 1006;
	public static final int MSG_LOCATION_FAIL = 1007;
	public static final int MSG_NETWORK_ERROR = 1008;
	
	/**
	 * Created with the no-argument constructor, so it uses the looper of the thread that builds
	 * the activity. All list, location and error state changes pass through here in the order they
	 * are posted.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_LOCATION_NEAR_SUCCESS:
				// The response becomes the current point only when code is "0" and the result list
				// is non-empty. Otherwise it is handled as a location failure, and
				// MSG_LOCATION_FAIL then clears mCurrentPoiInfo.
				String json_info = (String) msg.obj;
				mCurrentPoiInfo = JSON.parseObject(json_info, CourtPoiInfo.class);
				if(!mCurrentPoiInfo.code.equals("0")){
					mHandler.sendEmptyMessage(MSG_LOCATION_FAIL);
					return;
				}
				if (mCurrentPoiInfo.getResult().size() ==0) {
					mHandler.sendEmptyMessage(MSG_LOCATION_FAIL);
					return;
				}
				mIsLocatedFail = false;
				if(!isSearch){
				initLocation();
				}
				break;
			case MSG_GET_LIST_DATA:
				// An empty list or a fresh start resets the offset to 1; any other request is the
				// next page. For example, after offset 11 the next value is 21.
				if(mListAdapter.getItemCount() ==0|| mIsStart){
					loadIndex = 1;
				}else{
					loadIndex = loadIndex+10;
				}
				if(isSearch){
					if (loadIndex == 1) {
						hideAllView();
						DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
					}
					// Keyword mode sends zero coordinates with the label's city text and the
					// keyword. Nearby mode below sends the current point's coordinates and city
					// with an empty keyword.
					citySearchModel.getCourtData(0, 0, mCityTV.getText().toString(), et_search.getText().toString(), loadIndex);
				}else{
					if (loadIndex==1) {
						if(!DeviceUtils.isNetworkConnected(CitySearchActivity.this)){
							mHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
							break;
						}else{
							if(mListAdapter.getItemCount()==0){
								hideAllView();
								mLoadingLocationLL.setVisibility(View.VISIBLE);
							}
						}
					}
		    		et_search.clearFocus();
		    		mSearchBTN.setVisibility(View.GONE);
		    		// With no current point there is nothing to query, so the empty-result path
		    		// runs at once.
		    		if (mCurrentPoiInfo!=null) {
		    			citySearchModel.getCourtData(mCurrentPoiInfo.getResult().get(0).poiLng,
		    					mCurrentPoiInfo.getResult().get(0).poiLat, mCurrentPoiInfo.getResult().get(0).poiCity, "", loadIndex);
					}else{
						mHandler.sendEmptyMessage(MSG_FINAL_LIST_DATA);
					}
				}
				break;
			case MSG_UPDATE_LIST_DATA:
				swipeRefreshLayout.setRefreshing(false);
				String mJsonData = (String) msg.obj;
				// A code other than "0" and an empty first page both go to MSG_FINAL_LIST_DATA. An
				// empty later page just marks the footer as the end.
				poiInfo = JSON.parseObject(mJsonData, CourtPoiInfo.class);
				if(!poiInfo.code.equals("0")){
					mHandler.sendEmptyMessage(MSG_FINAL_LIST_DATA);
					break;
				}
				if (poiInfo.getResult().size() ==0) {
					if(mListAdapter.getItemCount() ==0)
						mHandler.sendEmptyMessage(MSG_FINAL_LIST_DATA);
					else{
						DialogHelper.stopProgressDlg();
						RecyclerViewStateUtils.setFooterViewState(CitySearchActivity.this, recyclerView, 10, LoadingFooter.State.TheEnd, null);
						mIsStart = false;
					}
					break;
				}
				// A fresh load replaces the list. The scroll listener is removed before it is
				// added again so it is never registered twice, even if an earlier last page had
				// removed it.
				if(mIsStart){
					if(mListAdapter.getItemCount() > 0)
						mListAdapter.clear();
					mListAdapter.addAll(poiInfo.getResult());
					recyclerView.removeOnScrollListener(mOnScrollListener);
					recyclerView.addOnScrollListener(mOnScrollListener);
				}else{
					RecyclerViewStateUtils.setFooterViewState(CitySearchActivity.this, recyclerView, 10, LoadingFooter.State.Normal, null);
					mListAdapter.addAll(poiInfo.getResult());
				}
				// Without more pages, the listener is removed so onBottom stops firing for this
				// list.
				if(!poiInfo.hasMore){
					RecyclerViewStateUtils.setFooterViewState2(CitySearchActivity.this, recyclerView, 10, LoadingFooter.State.TheEnd, null);
					recyclerView.removeOnScrollListener(mOnScrollListener);
				}
				hideAllView();
				tv_near.setVisibility(isSearch?View.GONE:View.VISIBLE);
				if(isSearch){
					DialogHelper.stopProgressDlg();
					mSearchBTN.setVisibility(View.GONE);
					et_search.clearFocus();
					iv_del.setVisibility(View.GONE);
				}else{
					if(mCurrentPoiInfo!=null){
						mCurrentLocationRL.setVisibility(View.VISIBLE);
					}
					mLoadingLocationLL.setVisibility(View.GONE);
				}
				emptyView.setVisibility(View.GONE);
				swipeRefreshLayout.setVisibility(View.VISIBLE);
				mListAdapter.notifyDataSetChanged();
				mIsStart = false;
				break;
			case MSG_FINAL_LIST_DATA:
				DialogHelper.stopProgressDlg();
				hideAllView();
				if (mCurrentPoiInfo!=null&&!isSearch) {
	    			mCurrentLocationRL.setVisibility(View.VISIBLE);
				}
				// A failure on the first page shows the empty or near-failure panel. A failure on
				// a later page keeps the list and rolls the offset back.
				if (loadIndex==1) {
					if(isSearch){
						tv_load.setText("暂时没有搜索到相关位置！");
						emptyView.setVisibility(View.VISIBLE);
					}else{
						mLoadNearFailLL.setVisibility(View.VISIBLE);
					}
				}else{
					swipeRefreshLayout.setVisibility(View.VISIBLE);
					Toastors("加载数据异常，请重试~");
					swipeRefreshLayout.setRefreshing(false);
					// The offset is rolled back so the next scroll retries the same page: a failed
					// load at 21 goes back to 11, and the next request adds 10 again to ask for
					// 21.
					loadIndex -= 10;
					RecyclerViewStateUtils.setFooterViewState(CitySearchActivity.this, recyclerView, 10, LoadingFooter.State.Normal, null);
				}
				mListAdapter.notifyDataSetChanged();
				mIsStart = false;
				break;
			case MSG_GET_CURRENT_LOCATION:
				if(!DeviceUtils.isNetworkConnected(CitySearchActivity.this)){
					mHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
					return;
				}
				// A missing fix or a zero latitude or longitude sends no request. Otherwise the
				// point is looked up by coordinates, city and POI name.
				if (mAMapLocation==null||mAMapLocation.getLatitude()==0||mAMapLocation.getLongitude()==0) {
				}else{
					citySearchModel.getCourtData(mAMapLocation.getLongitude(), mAMapLocation.getLatitude(), 
							mAMapLocation.getCity(), mAMapLocation.getPoiName());
				}
				break;
			case MSG_LOCATION_FAIL:
				// Clears the known point so later list requests fall back to MSG_FINAL_LIST_DATA.
				// The panels change only outside search mode, so search results stay on screen.
				mIsLocatedFail = true;
				mCurrentPoiInfo = null;
				if (!isSearch) {
				hideAllView();
				// Tells "GPS is off", which offers the settings button, apart from "GPS is on but
				// no fix", which offers a retry.
				if(!AmapLocationManager.getInstance().getGpsIsOpen(CitySearchActivity.this)){
					mNoLocationLL.setVisibility(View.VISIBLE);
				}else{
					mLocationFailLL.setVisibility(View.VISIBLE);
				}
				}
				break;
			// Stops the pull-to-refresh spinner and shows only the network-error panel, whose
			// retry button asks for a fresh location.
			case MSG_NETWORK_ERROR:
				swipeRefreshLayout.setRefreshing(false);
				hideAllView();
				mNetworkErrorLL.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
}
