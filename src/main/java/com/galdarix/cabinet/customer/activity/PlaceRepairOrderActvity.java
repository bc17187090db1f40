/*
 * Collects a repair appointment from cascading pickers and posts it to an order endpoint. On
 * creation it starts two requests: one for the catalogue that fills the brand, sub-brand,
 * product-type, product and service-type lookup maps, and one for the user's default address. Each
 * catalogue level is chosen in a list screen started for a result, keyed by the id or codeValue
 * chosen at the level above, and written into the shared mAppointment. Changing a level clears
 * every level below it. onResume copies mAppointment back into the labels, and submission only
 * proceeds when every field and an address are present.
 */
package com.galdarix.cabinet.customer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.cabinet.customer.PushApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.AddressInfo;
import com.galdarix.cabinet.customer.entity.ApplianceProduct;
import com.galdarix.cabinet.customer.entity.Appointment;
import com.galdarix.cabinet.customer.entity.Brand;
import com.galdarix.cabinet.customer.entity.ProductType;
import com.galdarix.cabinet.customer.entity.ServiceType;
import com.galdarix.cabinet.customer.entity.SubBrand;
import com.galdarix.cabinet.customer.util.JsonUtil;
import com.galdarix.cabinet.customer.util.Util;
import com.galdarix.common.util.ScreenInfo;
import com.galdarix.common.view.ActionSheetDialog;
import com.galdarix.common.view.MyAlertDialog;
import com.galdarix.common.view.WheelMain;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.adapters.Area;
import kankan.wheel.widget.adapters.City;
import kankan.wheel.widget.adapters.Province;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for placing one repair order; it also listens for clicks on its own rows and buttons,
 * with onClick telling them apart by view id.
 */
public class PlaceRepairOrderActvity extends Activity implements OnClickListener {

	private String TAG = "PlaceRepairOrderActvity";
	private TextView titleText, noAddressView;
	private ProgressDialog mDialog;
	private Button mSubmitBtn; // 提交预约按钮
	private ImageView mBackBtn;
	/**
	 * Address the order will be sent to; set by the default-address request or by the address
	 * screen's result, and a null value blocks submission.
	 */
	private AddressInfo addressInfo;
	private TextView mBrandText, mSubBrandText, mApplianceProductTypeText,
			mApplianceProductText, mServiceTypeText, mServiceDateText,
			mServiceTimeText, mServiceProviderText, mServiceMasterText,
			mFaultDescriptionEditor; // 订单选项
	private TextView mUserNameText, mPhoneText, mAddressText; // 地址选项
	private View brandView, subBrandView, ApplianceProductTypeView,
			ApplianceProductView, serviceTypeView, serviceDateView,
			serviceTimeView,addressView, myAddressView, faultDescriptionView; // 地址和订单选项布局
	private Intent mIntent;
	/**
	 * What codes for mHandler; the values only need to differ from each other.
	 */
	private final int GET_DEFAULT_ADDRESS_SUCCESS = 1001;
	private final int GET_HUIPU_DATA = 1002;
	private final int GET_HUIPU_DATA_SUCCESS = 1003;
	private final int MAKE_APPOINTMENT_SUCCESS = 1004;
	/**
	 * Main-thread handler that the network callbacks post to, so parsing the catalogue and
	 * finishing the screen happen in handler order on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DEFAULT_ADDRESS_SUCCESS: {
				String json = (String) msg.obj;
				AddressInfo address = getDefautlAddressByJson(json);
				Log.d(TAG, "address==null ? " +(address == null));
				initAddressView(address);
				mAppointment.addressId = address.id;
			}
				break;
			// Starts the default-address and catalogue requests; both run in parallel and neither
			// waits for the other.
			case GET_HUIPU_DATA: //获取默认地址和汇普数据
				 getDefautlAddress();
				 initHuiPuData();
				break;
			// Parsing fills the lookup maps before the progress dialog is dismissed, so the
			// pickers have data once the dialog goes away.
			case GET_HUIPU_DATA_SUCCESS: {
				String data = (String) msg.obj;
				getHuiPuDataByJson(data);
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
				break;
			// Shows the success toast, then closes the screen; any choices still held in
			// mAppointment go with it.
			case MAKE_APPOINTMENT_SUCCESS: // 预约成功
				Toast.makeText(PlaceRepairOrderActvity.this,
						R.string.appoint_success_tip, Toast.LENGTH_LONG).show();
				PlaceRepairOrderActvity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Single record of the user's current choices, filled by picker results, the date and time
	 * dialogs and the intent extras, and read by onResume and the submit check.
	 */
	Appointment mAppointment;
	/**
	 * Brand list built from the catalogue, with ids "1", "2" and so on in the order parsed.
	 */
	private List<Brand> mBrandsList = new ArrayList<Brand>();
	/**
	 * Sub-brands keyed by brand id; only brand ids "1" and "2" ever get an entry.
	 */
	private Map<String, List<SubBrand>> mSubBrandsMap = new HashMap<String, List<SubBrand>>();
	/**
	 * Product types keyed by sub-brand id.
	 */
	private Map<String, List<ProductType>> mProTypesMap = new HashMap<String, List<ProductType>>();
	/**
	 * Products keyed by the codeValue of their product type, which is the same key stored in
	 * mAppointment.productType_codeValue.
	 */
	private Map<String, List<ApplianceProduct>> mProductsMap = new HashMap<String, List<ApplianceProduct>>();
	/**
	 * Service types keyed by product codeValue, matching mAppointment.product_codeValue.
	 */
	private Map<String, List<ServiceType>> mServiceTypesMap = new HashMap<String, List<ServiceType>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_repair_order_layout);
		initView();
		// initView must run first, because initData sets listeners on the views it looks up.
		initData();
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("一键预约");
		mBackBtn = (ImageView) findViewById(R.id.back_img);
		mBackBtn.setVisibility(View.VISIBLE);
		// 提交按钮
		mSubmitBtn = (Button) findViewById(R.id.submit_button);

		// Appointment options
		brandView = findViewById(R.id.order_brand_view);
		subBrandView = findViewById(R.id.order_sub_brand_view);
		ApplianceProductTypeView = findViewById(R.id.order_product_category_view);
		ApplianceProductView = findViewById(R.id.order_product_view);
		serviceTypeView = findViewById(R.id.order_service_category_view);
		serviceDateView = findViewById(R.id.order_service_date_view);
		serviceTimeView = findViewById(R.id.order_service_time_view);
		addressView = findViewById(R.id.user_address_info_layout);
		myAddressView = findViewById(R.id.default_address_view);
		faultDescriptionView = findViewById(R.id.fault_description_view);
		noAddressView = (TextView)findViewById(R.id.no_address_view);
		mBrandText = (TextView) findViewById(R.id.brand_text);
		mSubBrandText = (TextView) findViewById(R.id.sub_brand_text);
		mApplianceProductTypeText = (TextView) findViewById(R.id.product_category_text);
		mApplianceProductText = (TextView) findViewById(R.id.product_text);
		mServiceTypeText = (TextView) findViewById(R.id.service_type_text);
		mServiceDateText = (TextView) findViewById(R.id.service_date_text);
		mServiceTimeText = (TextView) findViewById(R.id.service_time_text);
		mServiceProviderText = (TextView) findViewById(R.id.service_business_text);
		mServiceMasterText = (TextView) findViewById(R.id.service_master_text);
		mFaultDescriptionEditor = (TextView) findViewById(R.id.fault_description_text);

		//Appointment address
		mUserNameText = (TextView) findViewById(R.id.appoint_username_text);
		mPhoneText = (TextView) findViewById(R.id.appoint_phone_text);
		mAddressText = (TextView) findViewById(R.id.appoint_address_text);
	}

	private void initData() {

		mIntent = getIntent();
		mBackBtn.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);

		brandView.setOnClickListener(this);
		subBrandView.setOnClickListener(this);
		ApplianceProductTypeView.setOnClickListener(this);
		ApplianceProductView.setOnClickListener(this);
		serviceTypeView.setOnClickListener(this);
		serviceDateView.setOnClickListener(this);
		serviceTimeView.setOnClickListener(this);
		addressView.setOnClickListener(this);
		faultDescriptionView.setOnClickListener(this);

		mAppointment = new Appointment();
		// A missing "businessId" extra becomes -1, so serviceProviderId holds the string "-1"
		// rather than null and still passes as a value at submission.
		if (mIntent != null) {
			mAppointment.serviceProviderName = mIntent
					.getStringExtra("businessName");
			mAppointment.serviceProviderId = String.valueOf(mIntent
					.getIntExtra("businessId", -1));
            Log.d(TAG, "999 businessId " + mIntent.getIntExtra("businessId",-1));
			mAppointment.serviceCorpName = mIntent.getStringExtra("admin");
		}
		// The loading work is posted rather than called directly, so the requests start after
		// onCreate has returned.
		mHandler.sendEmptyMessage(GET_HUIPU_DATA);
	}

	/**
	 * Picker results arrive through onActivityResult before onResume runs, so rewriting every
	 * label here shows each new choice; it also shows the cleared lower levels as empty after a
	 * higher level changes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.d(TAG, "onResume ");
		mBrandText.setText(mAppointment.brandName);
		mSubBrandText.setText(mAppointment.subBrandName);
		mApplianceProductTypeText.setText(mAppointment.productType_codeName);
		mApplianceProductText.setText(mAppointment.product_codeName);
		mServiceTypeText.setText(mAppointment.serviceType_codeName);
		mServiceDateText.setText(mAppointment.serviceDate);
		mServiceTimeText.setText(mAppointment.serviceTime);
		mServiceProviderText.setText(mAppointment.serviceProviderName);
		mServiceMasterText.setText(mAppointment.serviceCorpName);
		// The description label is hidden until there is text to show.
		if(TextUtils.isEmpty(mAppointment.faultDescription)){
			mFaultDescriptionEditor.setVisibility(View.GONE);
		}else{
			mFaultDescriptionEditor.setVisibility(View.VISIBLE);
			mFaultDescriptionEditor.setText(mAppointment.faultDescription);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void creatDialog() {
		mDialog = new ProgressDialog(this);
		mDialog.setTitle("请等待");
		mDialog.setMessage("正在努力加载数据,请稍后...");
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(true);
		mDialog.show();
	}

	/**
	 * Each catalogue picker opens only when its parent level has been chosen and has an entry in
	 * its map; otherwise the tap does nothing and gives no message.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_brand_view: // 品牌
			for (Brand i : mBrandsList) {
				Log.d(TAG, "品牌：" + i.name);
			}
			// Request codes 2001 to 2005 tell onActivityResult which level came back; 2006 is the
			// address and 2007 the fault description.
			openCommonListActivity(R.string.brand,2001, (Serializable) mBrandsList);
			break;
		case R.id.order_sub_brand_view: // 子品牌
			// For example, with brand "2" chosen this opens the four sub-brands stored under key
			// "2".
			String brandId = mAppointment.brandId;
			if (!TextUtils.isEmpty(brandId)
					&& mSubBrandsMap.containsKey(brandId)) {
				List<SubBrand> subBrandList = mSubBrandsMap.get(brandId);
				for (SubBrand i : subBrandList) {
					Log.d(TAG, "子品牌：" + i.getName());
				}
				openCommonListActivity(R.string.sub_brand,2002,
						(Serializable) subBrandList);
			}
			break;
		case R.id.order_product_category_view: // 产品大类
			String subBrandId = mAppointment.subBrandId;
			Log.d(TAG, "子品牌id：" + subBrandId);
			if (!TextUtils.isEmpty(subBrandId)
					&& mProTypesMap.containsKey(subBrandId)) {
				List<ProductType> proTypeList = mProTypesMap.get(subBrandId);
				for (ProductType i : proTypeList) {
					Log.d(TAG, "产品类型：" + i.codeName);
				}
				openCommonListActivity(R.string.product_category,2003,
						(Serializable) proTypeList);
			}
			break;
		case R.id.order_product_view: // 产品
			// The key is the codeValue, not productTypeId, because mProductsMap is built keyed by
			// codeValue.
			String productType_codeValue = mAppointment.productType_codeValue;
			Log.d(TAG, "产品类型 codeValue ："+ productType_codeValue );
			if (!TextUtils.isEmpty(productType_codeValue) && mProductsMap.containsKey(productType_codeValue)) {
				List<ApplianceProduct> proList = mProductsMap.get(productType_codeValue);
				for (ApplianceProduct i : proList) {
					Log.d(TAG, "产品 ："+ i.codeName );
				}
				// The product and service-type lists reuse the product_category title string.
				openCommonListActivity(R.string.product_category,2004,(Serializable) proList);
			}
			break;
		case R.id.order_service_category_view: // 服务类型
			String product_codeValue = mAppointment.product_codeValue;
			Log.d(TAG,"产品 codeValue ："+ product_codeValue);
			if (!TextUtils.isEmpty(product_codeValue)
					&& mServiceTypesMap.containsKey(product_codeValue)) {
				List<ServiceType> serviceTypeList = mServiceTypesMap
						.get(product_codeValue);
				for (ServiceType i : serviceTypeList) {
					Log.d(TAG, "服务类型 ："+i.codeName);
				}
				openCommonListActivity(R.string.product_category,
						2005,
						(Serializable) serviceTypeList);
			}
			break;
		case R.id.order_service_date_view: // 日期
			showDatePicker();
			break;
		case R.id.order_service_time_view: // 时间
			showTimePicker();	
			break;
		case R.id.fault_description_view: // 故障描述
			Intent intent2 = new Intent(PlaceRepairOrderActvity.this,
					FaultDescriptionActivity.class);
			// The current text is passed along so the description screen can start from it; the
			// result comes back under request code 2007.
			String fault = mFaultDescriptionEditor.getText().toString();
			intent2.putExtra("content", fault);
			startActivityForResult(intent2,
					2007);
			break;
		case R.id.user_address_info_layout: // 地址
			Intent intent = new Intent(PlaceRepairOrderActvity.this,
					UserAddressListActivity.class);
			intent.putExtra("action", "change_address");
			// The "change_address" action goes to the address list; the address it picks returns
			// under 2006.
			startActivityForResult(intent, 2006);
			break;
		case R.id.submit_button: // 提交预约
			// Submission needs every catalogue level, a date, a time id, a description and a
			// non-null addressInfo; the display name of the time is not checked, only its id.
			if (TextUtils.isEmpty(mAppointment.brandId)
					|| TextUtils.isEmpty(mAppointment.subBrandId)
					|| TextUtils.isEmpty(mAppointment.productType_codeValue)
					|| TextUtils.isEmpty(mAppointment.product_codeValue)
					|| TextUtils.isEmpty(mAppointment.serviceType_codeValue)
					|| TextUtils.isEmpty(mAppointment.serviceDate)
					|| TextUtils.isEmpty(mAppointment.faultDescription)
					|| TextUtils.isEmpty(mAppointment.serviceTimeId)
					|| addressInfo == null) {
				Toast.makeText(this, R.string.appoint_option_empty_tip,
						Toast.LENGTH_LONG).show();
			} else {
				submitAppointment(mAppointment);
			}
			break;
		case R.id.back_img:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 日期选择框
	 */
	private void showDatePicker() {
		// Builds a wheel date picker opened on today's year, month and day; the date is only
		// stored when the positive button is pressed, and cancelling leaves any earlier date in
		// place.
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so for a day in March the value passed is 2.
		wheelMain.initDateTimePicker(year, month, day);

		MyAlertDialog dialog = new MyAlertDialog(this).builder()
				.setTitle(getText(R.string.service_date_tip).toString())
				.setView(timepickerview)
				.setNegativeButton(getText(android.R.string.cancel).toString(), new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		// The label is set here directly as well as in onResume, because closing a dialog does not
		// trigger onResume.
		dialog.setPositiveButton(getText(android.R.string.ok).toString(), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whatever string WheelMain produces is stored as-is and later sent as the "date"
				// parameter.
				mAppointment.serviceDate = wheelMain.getTime();
				mServiceDateText.setText(mAppointment.serviceDate);
			}
		});
		dialog.show();
	}
	/**
	 * 时间选择框
	 */
	private void showTimePicker() {
		// The two string arrays are read in parallel: an entry in the names array is shown to the
		// user, and the entry at the same index in the values array is what gets submitted.
		final String[] name = getResources().getStringArray(R.array.service_time_name);//显示文字
		final String[] value = getResources().getStringArray(R.array.service_time_value);//实际提交的值
		ActionSheetDialog sheetDialog = new ActionSheetDialog(this);
		sheetDialog.builder().setTitle(getText(R.string.service_time_tip).toString()).setCancelable(false).setCanceledOnTouchOutside(false);
		// Every item shares the same listener logic and uses the index the sheet passes in, not
		// the loop variable.
		for(int i=0; i < name.length; i++){
			sheetDialog.addSheetItem(name[i], ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					// The index is treated as 1-based: which 1 selects name[0] and value[0].
					Log.d(TAG, "which = "+ which);
					/**用来展示的*/
					mAppointment.serviceTime = name[which-1];
					/**用来提交的*/
					mAppointment.serviceTimeId = value[which-1];
					mServiceTimeText.setText(mAppointment.serviceTime);
				}
			});
		}
		sheetDialog.show();
	}


	/**
	 * Sends the list as a serializable extra under "data", with the title and request code, and
	 * starts it for a result under that same code.
	 */
	private void openCommonListActivity(int titleResId, int requestCode,
			Serializable list) {
		Intent intent = new Intent(this, CommonListActivity.class);
		intent.putExtra("title", getText(titleResId));
		intent.putExtra("request_code", requestCode);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", list);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Each picker result arrives under the "result" extra and is only applied when the result is
	 * RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG,"onActivityResult requestCode = " + requestCode);
		switch (requestCode) {
	//品牌
		case 2001:
			if (resultCode == Activity.RESULT_OK) {
				// The old id is kept so that lower levels are cleared only when the brand really
				// changes; picking the same brand again keeps the choices below it.
				String oldBrandId = mAppointment.brandId;
				Bundle bundle = data.getExtras();
				Log.d(TAG,"bundle==null ? " + (bundle == null));
				Brand brand = (Brand) data.getSerializableExtra("result");
				mAppointment.brandId = brand.id;
				mAppointment.brandName = brand.name;
				// Clearing the sub-brand, type, product and service type stops an order from
				// mixing one brand with another brand's catalogue entries.
				if(!TextUtils.equals(oldBrandId, mAppointment.brandId)){
					mAppointment.subBrandName=null;
					mAppointment.subBrandId=null;
					
					mAppointment.productType_codeName = null;
					mAppointment.productType_codeValue = null;
					
					mAppointment.product_codeName = null;
					mAppointment.product_codeValue = null;
					
					mAppointment.serviceType_codeName=null;
					mAppointment.serviceType_codeValue=null;
				}
			}
			break;
	//子品牌
		case 2002:
			if (resultCode == Activity.RESULT_OK) {
				// Same rule one level down: a new sub-brand clears the product type, product and
				// service type, but keeps the brand.
				String oldSubBrandId = mAppointment.subBrandId;
				SubBrand subBrand = (SubBrand) data.getSerializableExtra("result");
				mAppointment.subBrandId = subBrand.getId();
				mAppointment.subBrandName = subBrand.getName();
				if(!TextUtils.equals(oldSubBrandId, mAppointment.subBrandId)){

					mAppointment.productType_codeName = null;
					mAppointment.productType_codeValue = null;
					
					mAppointment.product_codeName = null;
					mAppointment.product_codeValue = null;
					
					mAppointment.serviceType_codeName=null;
					mAppointment.serviceType_codeValue=null;
				}
			}
			break;
	//产品类型
		case 2003:
			if (resultCode == Activity.RESULT_OK) {
				// Change is judged by codeValue, the key used for lookups; productTypeId is stored
				// but never compared.
				String oldProductTypeCodeValue = mAppointment.productType_codeValue;
				ProductType productType = (ProductType) data.getSerializableExtra("result");
				mAppointment.productTypeId = productType.id;
				mAppointment.productType_codeName = productType.codeName;
				mAppointment.productType_codeValue = productType.codeValue;
				if(!TextUtils.equals(oldProductTypeCodeValue, mAppointment.productType_codeValue)){
					mAppointment.product_codeName=null;
					mAppointment.product_codeValue=null;
					
					mAppointment.serviceType_codeName=null;
					mAppointment.serviceType_codeValue=null;
				}
			}
			break;
	//产品
		case 2004:
			if (resultCode == Activity.RESULT_OK) {
				// A new product only clears the service type, the one level below it.
				String oldProductCodeValue = mAppointment.product_codeValue;
				ApplianceProduct product = (ApplianceProduct) data
						.getSerializableExtra("result");
				mAppointment.productId = product.id;
				mAppointment.product_codeName = product.codeName;
				mAppointment.product_codeValue = product.codeValue;
				if(!TextUtils.equals(oldProductCodeValue, mAppointment.product_codeValue)){
					mAppointment.serviceType_codeName=null;
					mAppointment.serviceType_codeValue=null;
				}
			}

			break;
	//服务类型
		case 2005:
			// The service type is the lowest level, so nothing below it needs clearing.
			if (resultCode == Activity.RESULT_OK) {
				ServiceType serviceType = (ServiceType) data
						.getSerializableExtra("result");
				mAppointment.serviceTypeId = serviceType.id;
				mAppointment.serviceType_codeName = serviceType.codeName;
				mAppointment.serviceType_codeValue = serviceType.codeValue;
			}
			break;
	//地址
		case 2006:
			// The chosen address replaces the field and the addressId sent with the order.
			if (resultCode == Activity.RESULT_OK) {
				AddressInfo addressInfo = (AddressInfo) data
						.getSerializableExtra("address");
				// 初始化地址布局
				initAddressView(addressInfo);
				this.addressInfo = addressInfo;
				mAppointment.addressId = addressInfo.id;
			}
			break;
	// 故障描述
		case 2007:
			// The description is only stored here and drawn in onResume; this case then falls into
			// default, which only breaks.
			if (resultCode == Activity.RESULT_OK) {
				String fault = data.getStringExtra("content");
				mAppointment.faultDescription = fault;
			}
	default:
				break;
		}
	}

	/**
	 * 初始化地址布局
	 * @param addressInfo
	 *            地址信息
	 */
	private void initAddressView(AddressInfo addressInfo) {
		// Fills the address block only for a non-null address; with null the views are left as
		// they were.
		Log.d(TAG, "initAddressView addressInfo==null ? " + (addressInfo ==null ));
		if (addressInfo != null) {
			noAddressView.setVisibility(View.GONE);
			myAddressView.setVisibility(View.VISIBLE);
			mUserNameText.setText(addressInfo.name);
			mPhoneText.setText(addressInfo.phone);
			// City and street are joined with no separator, giving the single line that is shown.
			String address_union = new StringBuilder(String.valueOf(addressInfo.getCurCity()))
			.append(addressInfo.street).toString();
			String address = address_union;
			mAddressText.setText(address);
		}

	}

	/**
	 * 提交预约
	 * @param appointment
	 *            预约信息
	 */
	private void submitAppointment(Appointment appointment) {
		// Posts the appointment; only a 200 status whose body the state helper reads as 1001
		// counts as success and is handed to mHandler, which closes the screen.
		Log.d(TAG, "submitAppointment ");
		
		String url = "http://service.example/api/order/appoint";
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		//上传之前需要注意encode一次
		params.put("skeyt", Util.getEncodedSkeyt());
		params.put("user_id", PushApplication.getInstance().getHaiUser().id);
		params.put("brand_id", appointment.brandId);
		params.put("sub_brand_id",appointment.subBrandId);
		// The server's type ids are the codeValues, not the productTypeId or productId fields.
		params.put("product_type_id", appointment.productType_codeValue);
		params.put("sub_product_type_id",appointment.product_codeValue);
		params.put("service_type_id", appointment.serviceType_codeValue);
		params.put("date", appointment.serviceDate)	;
		params.put("time", appointment.serviceTimeId);
		params.put("desc", appointment.faultDescription);
		// The address id and the provider id from the intent extras go with the order; the
		// provider id may be "-1".
		params.put("addr", appointment.addressId);
		params.put("service_id",appointment.serviceProviderId);
		Log.d(TAG, "user_id " + PushApplication.getInstance().getHaiUser().id);
		Log.d(TAG, "brand_id " + appointment.brandId);
		Log.d(TAG, "subBrandId " + appointment.subBrandId);
		Log.d(TAG, "ApplianceProductType_codeValue " + appointment.productType_codeValue);
		Log.d(TAG, "ApplianceProduct_codeValue " + appointment.product_codeValue);
		Log.d(TAG, "serviceType_codeValue " + appointment.serviceType_codeValue);
		Log.d(TAG, "serviceDate " + appointment.serviceDate);
		Log.d(TAG, "serviceTimeId " + appointment.serviceTimeId);
		Log.d(TAG, "serviceType_codeValue " + appointment.serviceType_codeValue);
		Log.d(TAG, "addressId " + appointment.addressId);
		Log.d(TAG, "serviceProviderId " + appointment.serviceProviderId);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {

				Log.d(TAG, "onSuccess statusCode = " + statusCode);
				String json = new String(response);
				Log.d(TAG, "onSuccess json = " + json);
				// A successful callback with any status other than 200 shows nothing and leaves
				// the screen open.
				if (200 == statusCode) {
					int code = JsonUtil.getStateFromServer(json);
					if (1001 == code) {
						mHandler.obtainMessage(MAKE_APPOINTMENT_SUCCESS, json)
								.sendToTarget();
					} else {
						Toast.makeText(PlaceRepairOrderActvity.this, R.string.appoint_failure_tip,
								Toast.LENGTH_LONG).show();
					}
				}

			}
			
			// Network or HTTP errors show the same failure toast as a rejected order, and the
			// user's choices stay in place for a retry.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] response, Throwable t) {
				Toast.makeText(PlaceRepairOrderActvity.this, R.string.appoint_failure_tip,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 获取汇普数据
	 */
	private void initHuiPuData() {
		// Fetches the whole catalogue in one request and shows a progress dialog while it runs.
		Log.d(TAG, "initHuiPuData");
		String url = "http://service.example/api/order/option";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		//上传之前需要注意encode一次
		params.put("skeyt", Util.getEncodedSkeyt());
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			// The dialog is created when the request starts, so mDialog exists by the time either
			// callback checks it.
			@Override
			public void onStart() {
				super.onStart();
				creatDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBytes, Throwable error) {
				Log.e(TAG, "onFailure ", error);
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				Toast.makeText(PlaceRepairOrderActvity.this, "获取数据失败了!", Toast.LENGTH_LONG) .show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBytes) {
				Log.d(TAG, "onSuccess statusCode = " + statusCode);
				String json = new String(responseBytes);
				Log.d(TAG, "onSuccess json = " + json);
				// This reply is checked with a different state helper from the order and address
				// replies.
				if (200 == statusCode) {
					int code = JsonUtil.getStateFromJdbServer(json);
					if (1001 == code) {
						mHandler.obtainMessage(GET_HUIPU_DATA_SUCCESS, json)
								.sendToTarget();
					} else {
						// A reply the helper does not read as 1001 dismisses the dialog and leaves
						// every map empty, so no picker will open.
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
						Toast.makeText(PlaceRepairOrderActvity.this, "获取数据失败了!", Toast.LENGTH_LONG) .show();
					}
				}
			}
			
		});
	}
	/**
	 * 获取默认的收货地址
	 */
	private void getDefautlAddress() {
		// Fetches the user's default address from a separate endpoint and sets addressInfo and
		// mAppointment.addressId directly in the callback, not through mHandler.
		Log.d(TAG, "getDefautlAddress");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("m", "Address");
		params.put("a", "getDefaultAddr");
		// The user's mobile number is sent as the user_id parameter here, while the order uses the
		// user's id.
		params.put("user_id", PushApplication.getInstance().getHaiUser().mobile);
		client.get("http://service.example/food/api.php", params,  new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBytes) {
				String json = new String(responseBytes);
				Log.d(TAG, "onSuccess json = " + json);
				// A 200 reply with any other state shows the no-address text and hides the address
				// block.
				if (200 == statusCode) {
					int code = JsonUtil.getStateFromShopServer(json);
					if (1001 == code) {
						// This is the only path that sets both the addressInfo field and the view
						// from the default address.
						addressInfo  = getDefautlAddressByJson(json);
						initAddressView(addressInfo);
						if (addressInfo != null) {
							mAppointment.addressId = addressInfo.id;
							noAddressView.setVisibility(View.INVISIBLE);
							myAddressView.setVisibility(View.VISIBLE);
						}
					}else{
						noAddressView.setVisibility(View.VISIBLE);
						myAddressView.setVisibility(View.INVISIBLE);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBytes, Throwable error) {
				Log.d(TAG, "getDefautlAddress onFailure ");
				// On failure the user can still pick an address through the address row.
				noAddressView.setVisibility(View.VISIBLE);
				myAddressView.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * Returns null when "result" is null or missing, or when the JSON cannot be parsed. If a field
	 * is missing after the object is created, the exception is caught and the address comes back
	 * partly filled.
	 */
	private AddressInfo getDefautlAddressByJson(String json) {
		AddressInfo address = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Each required field is read with getString or getInt, which throw on a missing key.
			if(!jsonObject.isNull("result")){
				 address = new AddressInfo();
				 JSONObject object = jsonObject.getJSONObject("result");
				address.id = object.getString("id");
				address.street = object.getString("address");
				address.name = object.getString("user_name");
				address.phone = object.getString("phone");
				
				Province province = new Province();
				province.name=object.getString("province");
				address.province =province;
				
				City city = new City();
				city.name=object.getString("city");
				address.city =city;
				
				Area area = new Area();
				area.name = object.getString("district");
				address.area = area;
				
				//值为1的时候是默认地址
				int state  = object.getInt("default");
				// The server sends 1 for the default address; any other integer maps to false.
				address.status = state==1?true:false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return address;
	}

	/**
	 * 解析json并且放进产品列表
	 * @param json
	 *            服务器返回的json
	 */
	private void getHuiPuDataByJson(String json) {
		// Builds the five lookup maps level by level, each keyed by the level above. A
		// JSONException at any key stops parsing there and leaves the maps partly filled.
		Log.d(TAG, "getHuiPuDataByJson");
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The explicit cast means a "result" that is not a JSON object ends in a
			// ClassCastException, which this try block does not catch.
			JSONObject result = (JSONObject) jsonObject.get("result");
			if (!result.isNull("brand")) {
				JSONObject brandObject = result.getJSONObject("brand");
				int length = brandObject.length();
				Log.d(TAG, "length = " + length);
				// Brand keys are read as the numbers "1" up to the object's key count; for
				// example, an object with three keys must use the keys "1", "2" and "3".
				for (int i = 1; i <= length; i++) {
					Brand brand = new Brand();
					brand.id = String.valueOf(i);
					brand.name = brandObject.getString(brand.id);
					mBrandsList.add(brand);
				}

				// Every brand must have an object under its id here, but only brands "1" and "2"
				// read fixed sub-brand keys; other brands get no entry in mSubBrandsMap.
				JSONObject subBrandObject = result.getJSONObject("subBrand");
				for (Brand brand : mBrandsList) {
					Log.d(TAG, "brand id = " + brand.id);
					JSONObject keyObject = subBrandObject.getJSONObject(brand.id);
					if (brand.id.equals("1")) {
						List<SubBrand> subBrandList = new ArrayList<SubBrand>();
						subBrandList.add(new SubBrand("BRAND0021", keyObject.getString("BRAND0021")));
						subBrandList.add(new SubBrand("BRAND0001", keyObject.getString("BRAND0001")));
						subBrandList.add(new SubBrand("BRAND0001", keyObject.getString("BRAND0001")));
						mSubBrandsMap.put(brand.id, subBrandList);
					} else if (brand.id.equals("2")) {
						List<SubBrand> subBrandList = new ArrayList<SubBrand>();
						subBrandList.add(new SubBrand("BRAND0002", keyObject.getString("BRAND0002")));
						subBrandList.add(new SubBrand("BRAND0003", keyObject.getString("BRAND0003")));
						subBrandList.add(new SubBrand("BRAND0012", keyObject.getString("BRAND0012")));
						subBrandList.add(new SubBrand("BRAND0027", keyObject.getString("BRAND0027")));
						mSubBrandsMap.put(brand.id, subBrandList);
					}
				}

				// Each sub-brand id must have an array in "productType"; each entry becomes a
				// ProductType whose codeValue is the key one level down.
				JSONObject proTypeObject = result.getJSONObject("productType");
				for (List<SubBrand> subBrandsMap : mSubBrandsMap.values()) {
					for (SubBrand subBrand : subBrandsMap) {
						JSONArray listArray = proTypeObject.getJSONArray(subBrand.getId());
						List<ProductType> proTypeList = new ArrayList<ProductType>();
						for (int i = 0; i < listArray.length(); i++) {
							ProductType type = new ProductType();
							JSONObject object = listArray.getJSONObject(i);
							type.id = object.getString("id");
							type.codeName = object.getString("codeName");
							type.codeValue = object.getString("codeValue");
							type.parent = object.getString("parent");
							type.codeOrder = object.getString("codeOrder");
							type.isHaier = object.getString("isHaier");
							proTypeList.add(type);
						}
						mProTypesMap.put(subBrand.getId(), proTypeList);
					}
				}
				JSONObject productObject = result.getJSONObject("product");
				for (List<ProductType> typeList : mProTypesMap.values()) {
					for (ProductType productType : typeList) {
						// Products are looked up by the product type's codeValue, so two types
						// that share a codeValue write to the same map key.
						JSONArray listArray = productObject.getJSONArray(productType.codeValue);
						List<ApplianceProduct> proList = new ArrayList<ApplianceProduct>();
						for (int i = 0; i < listArray.length(); i++) {
							ApplianceProduct product = new ApplianceProduct();
							JSONObject object = listArray.getJSONObject(i);
							product.id = object.getString("id");
							product.codeName = object.getString("codeName");
							product.codeValue = object.getString("codeValue");
							product.parent = object.getString("parent");
							product.codeOrder = object.getString("codeOrder");
							product.isHaier = object.getString("isHaier");
							proList.add(product);
						}
						mProductsMap.put(productType.codeValue, proList);
					}
				}

				// Service types follow the same pattern, keyed by each product's codeValue.
				JSONObject serviceTypeObject = result.getJSONObject("serviceType");
				for (List<ApplianceProduct> proList : mProductsMap.values()) {
					for (ApplianceProduct product : proList) {
						JSONArray listArray = serviceTypeObject.getJSONArray(product.codeValue);
						List<ServiceType> serviceTypeList = new ArrayList<ServiceType>();
						for (int i = 0; i < listArray.length(); i++) {
							ServiceType serviceType = new ServiceType();
							JSONObject object = listArray.getJSONObject(i);
							serviceType.id = object.getString("id");
							serviceType.codeName = object.getString("codeName");
							serviceType.codeValue = object.getString("codeValue");
							serviceType.parent = object.getString("parent");
							serviceType.codeOrder = object.getString("codeOrder");
							serviceType.isHaier = object.getString("isHaier");
							serviceTypeList.add(serviceType);
						}
						mServiceTypesMap.put(product.codeValue, serviceTypeList);
					}
				}
				Log.d(TAG, "getHuiPuDataByJson finish");
			}

		} catch (JSONException e) {
			// The error is only printed; the user sees no message, and any picker whose map stayed
			// empty will not open.
			e.printStackTrace();
		}
	}
}
