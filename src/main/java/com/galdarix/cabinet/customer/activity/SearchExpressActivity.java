/*
 * Search screen for a parcel. The user types a tracking number, can pick a courier company, and
 * opens LogisticsActivity with the query. Search and history taps both fill one shared
 * SearchExpressKeyWord and pass it under "extra_express_info". Past searches come from
 * AsSearchExpressHistory and are reloaded into the list on every resume. The company picked in
 * CompanyActivity comes back through onActivityResult and stays in companyEntity for later
 * searches. The history adapter posts DELETE_HISTORY_EXPRESS to mHandler so the history section
 * hides once deletions empty the stored list.
 */
package com.galdarix.cabinet.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.GlideApp;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.adapter.HistorySearchExpressAdapter;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.entity.CompanyEntity;
import com.galdarix.cabinet.customer.entity.SearchExpressKeyWord;
import com.galdarix.cabinet.customer.utils.AsSearchExpressHistory;
import com.galdarix.cabinet.customer.view.CircleImageView;

import java.util.ArrayList;

public class SearchExpressActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {

	/**
	 * Key of the CompanyEntity extra that CompanyActivity returns.
	 */
	public static final String RESULT_COMPANY_INFO = "RESULT_COMPANY_INFO";
	/**
	 * Serves both as the request code for CompanyActivity and as the result code onActivityResult
	 * matches.
	 */
	public static final int RESULT_COMPANY_NAME_CODE = 1000;
	/**
	 * Message code the history adapter sends through mHandler after it deletes an entry.
	 */
	public static final int DELETE_HISTORY_EXPRESS = 1001;
	@BindView(R.id.et_track_num)
	EditText et_track_num;
	@BindView(R.id.linear_company)
	LinearLayout linear_company;
	@BindView(R.id.iv_logo)
	CircleImageView iv_logo;
	@BindView(R.id.tv_company)
	TextView tv_company;
	@BindView(R.id.btn_search)
	Button btn_search;
	@BindView(R.id.history_list)
	ListView historyListView;
	@BindView(R.id.linear_history)
	LinearLayout linear_history;
	HistorySearchExpressAdapter historySearchAdapter;
	InputMethodManager imm;

	AsSearchExpressHistory expressHistory;
	/**
	 * Cached history list, also handed to the adapter; it is loaded only while null, so later
	 * resumes reuse the same list object.
	 */
	ArrayList<SearchExpressKeyWord> his;

	/**
	 * One instance reused for every search; its fields are overwritten just before each
	 * LogisticsActivity launch.
	 */
	private SearchExpressKeyWord keyWord = new SearchExpressKeyWord();
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DELETE_HISTORY_EXPRESS:
				// Rereads the stored history after a deletion so the section can be hidden when
				// nothing is left.
				his = expressHistory.getSearchHistory();
				if (null == his || his.size() <= 0) {
					linear_history.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_express;
	}

	@Override
	public void initView() {
		mTitleText.setText("查快递");
		mBackBtn.setVisibility(View.VISIBLE);
		// The delete button sits in a list footer, outside the bound layout, so its click is wired
		// to onClick by hand here.
		view_del = View.inflate(this, R.layout.vw_search_del, null);
		btn_del = (Button) view_del.findViewById(R.id.btn_del);
		historyListView.addFooterView(view_del);
		btn_del.setOnClickListener(this);
		// The watcher's onTextChanged enables the search button only while the field has text.
		et_track_num.addTextChangedListener(this);

	}

	@Override
	public void initData() {
		LeJiaApplication.addActivity(this);
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		expressHistory = AsSearchExpressHistory.getInstance(this);

	}



	@Override
	protected void onResume() {
		super.onResume();
	
		updateHistory();

	}

	@Override
	protected void onLeftBtnClick() {
		imm.hideSoftInputFromWindow(et_track_num.getWindowToken(), 0);
		super.onLeftBtnClick();
	}

	private void updateHistory() {
	
	
		if (null == his) {
			// Loaded only on the first resume; later resumes keep this list and just refresh the
			// adapter.
			his = expressHistory.getSearchHistory();

		}

		if (null != his && his.size() > 0) {
			linear_history.setVisibility(View.VISIBLE);

			// The adapter is created once; later calls only notify it, which is enough because it
			// shares the his list.
			if (null == historySearchAdapter) {
				historySearchAdapter = new HistorySearchExpressAdapter(this,
						his, mHandler);
				historyListView.setAdapter(historySearchAdapter);
			} else {
				historySearchAdapter.notifyDataSetChanged();
			}

		} else {
			linear_history.setVisibility(View.GONE);
		}

	}

	public Button btn_del;
	public View view_del;

	CompanyEntity companyEntity = null;

	@Override
	@OnClick({ R.id.linear_company, R.id.btn_search })
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		super.onClick(v);
		switch (v.getId()) {

		case R.id.linear_company:
			Intent intent = new Intent();
			intent.setClass(SearchExpressActivity.this, CompanyActivity.class);
			startActivityForResult(intent, RESULT_COMPANY_NAME_CODE);

			break;
		case R.id.btn_search:

			// This empty check still matters for clicks that are not blocked by the
			// disabled-button state.
			if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et_track_num).toString())) {

				Toastors(getResources().getString(R.string.search_express_num));
			} else {

				imm.hideSoftInputFromWindow(et_track_num.getWindowToken(), 0);
				keyWord.expressNum = VdsAgent.trackEditTextSilent(et_track_num).toString();
				// With no company chosen, empty code and name are sent instead of null.
				if (null == companyEntity) {
					keyWord.comPanyNum = "";
					keyWord.companyName = "";
				} else {
					keyWord.comPanyNum = companyEntity.getCode();
					keyWord.companyName = companyEntity.getName();
				}

				keyWord.expressType = 1;

				Intent mIntent = new Intent();
				mIntent.putExtra("extra_express_info", keyWord);
				mIntent.setClass(this, LogisticsActivity.class);
				startActivity(mIntent);

			}
			break;

		// Reached only through the footer listener set in initView, because the annotation binds
		// just the company row and the search button.
		case R.id.btn_del:
			
			expressHistory.clearSearchHistory();
			linear_history.setVisibility(View.GONE);

			break;

		}
	}

	@OnItemClick(R.id.history_list)
	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		switch (parent.getId()) {
		case R.id.history_list:

			try {

				// history is shown newest first, so the list index is reversed
				keyWord.expressNum = his.get(his.size() - 1 - position).expressNum;

				keyWord.comPanyNum = his.get(his.size() - 1 - position).comPanyNum;
				keyWord.companyName = his.get(his.size() - 1 - position).companyName;
				keyWord.expressType = 1;

				Intent mIntent = new Intent();
				mIntent.putExtra("extra_express_info", keyWord);
				mIntent.setClass(this, LogisticsActivity.class);
				startActivity(mIntent);

			} catch (Exception e) {
				e.printStackTrace();
				Toastors("数据异常，请手动查询");
			}

			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent, for example when the picker is left without a choice, keeps the current
		// company.
		if (null != data) {
			switch (resultCode) {
			case RESULT_COMPANY_NAME_CODE:
				companyEntity = (CompanyEntity) data
						.getSerializableExtra(RESULT_COMPANY_INFO);
				if (null != companyEntity) {
					// Builds the logo URL from the company's logo value and shows the default icon
					// until the image loads.
					GlideApp
							.with(mContext)
							.load(String.format("https://cdn.kuaidi100.com/images/all/%s",companyEntity.getLogo()))
							.dontAnimate().placeholder(R.drawable.ic_company_default)
							.into(iv_logo);
					tv_company.setText(companyEntity.getName() + "");
				}

				break;
			}

		}
	}

	@Override
	protected void onDestroy() {
		imm.hideSoftInputFromWindow(et_track_num.getWindowToken(), 0);
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// The search button is enabled only while the field holds at least one character.
		if (s.toString().length() == 0) {
			btn_search.setEnabled(false);
		} else {
			btn_search.setEnabled(true);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
