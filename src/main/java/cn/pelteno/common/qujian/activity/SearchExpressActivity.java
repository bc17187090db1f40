/*
 * Lets the user enter a tracking number, optionally pick a courier company, and open
 * LogisticsActivity with that query, and it also lists earlier searches. onCreate binds the views
 * and then runs initData and initView, and onResume refreshes the history section from the store
 * obtained in initData. The company choice comes back from CompanyActivity through
 * onActivityResult and is kept in companyEntity for later searches. Tapping a history row repeats
 * that query, the footer button clears all history, and mHandler reacts to deletions reported with
 * DELETE_HISTORY_EXPRESS.
 */
package cn.pelteno.common.qujian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.pelteno.common.GlideApp;
import cn.pelteno.common.R;
import cn.pelteno.common.activity.BaseActivity;
import cn.pelteno.common.qujian.adapter.HistorySearchExpressAdapter;
import cn.pelteno.common.qujian.entity.CompanyEntity;
import cn.pelteno.common.qujian.entity.SearchExpressKeyWord;
import cn.pelteno.common.qujian.utils.AsSearchExpressHistory;
import cn.pelteno.common.qujian.views.CircleImageView;
import cn.pelteno.common.utils.StatusBarUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class SearchExpressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {

    /**
     * Used as the request code for CompanyActivity and also compared with the result code in
     * onActivityResult, so the picker must return this value as its result code.
     */
    public static final int RESULT_COMPANY_NAME_CODE = 1000;
    /**
     * Extra key under which onActivityResult reads the chosen CompanyEntity.
     */
    public static final String RESULT_COMPANY_INFO = "RESULT_COMPANY_INFO";
    /**
     * Message code that mHandler acts on; the adapter receives mHandler when it is constructed.
     */
    public static final int DELETE_HISTORY_EXPRESS = 1001;

    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.et_track_num)
    EditText et_track_num;
    @BindView(R.id.linear_history)
    LinearLayout linear_history;
    @BindView(R.id.linear_company)
    LinearLayout linear_company;
    @BindView(R.id.btn_search)
    Button btn_search;
    @BindView(R.id.history_list)
    ListView historyListView;
    InputMethodManager imm;
    @BindView(R.id.iv_logo)
    CircleImageView iv_logo;

    /**
     * History list shared with the adapter; updateHistory reads storage only while this is null,
     * so later resumes reuse the same list and only notify the adapter.
     */
    ArrayList<SearchExpressKeyWord> his;
    AsSearchExpressHistory as;
    HistorySearchExpressAdapter historySearchAdapter;
    /**
     * A single instance whose fields are overwritten before each search and then passed as the
     * intent extra.
     */
    private SearchExpressKeyWord keyWord = new SearchExpressKeyWord();

    /**
     * These nullable bindings are left null if the layout lacks the id, and initView dereferences
     * mTitleText and mBackBtn without a check, so the layout must provide both.
     */
    @Nullable
    @BindView(R.id.back_img)
    public View mBackBtn;

    @Nullable
    @BindView(R.id.title_text)
    public TextView mTitleText;

    @Nullable
    @BindView(R.id.tv_sure)
    protected TextView tv_sure;
    public View view_del;
    public Button btn_del;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_express);
        StatusBarUtils.bind(this);
        // Must follow setContentView so that the bound ids already exist in the view hierarchy.
        ButterKnife.bind(this);
        // Sets imm and as, which onLeftBtnClick, onDestroy and updateHistory (reached through
        // onResume) all depend on.
        initData();
        initView();
    }

    public void initView() {

        mTitleText.setText(getString(R.string.title_search_express));
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onLeftBtnClick();
            }
        });
        // The footer puts the clear button after the last history row; its listener is attached by
        // hand because btn_del is not in the @OnClick list, and the btn_del case in onClick
        // handles it.
        view_del = View.inflate(this, R.layout.vw_search_del, null);

        btn_del = view_del.findViewById(R.id.btn_del);
        historyListView.addFooterView(view_del);
        btn_del.setOnClickListener(this);
        // The activity watches the text field itself so that onTextChanged can toggle btn_search.
        et_track_num.addTextChangedListener(this);
    }

    public void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        as = AsSearchExpressHistory.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateHistory();
    }

    protected void onLeftBtnClick() {
        // Hides the keyboard before finishing so it does not stay open over the previous screen.
        imm.hideSoftInputFromWindow(et_track_num.getWindowToken(), 0);
        this.finish();
    }

    private void updateHistory() {
        // Storage is read only on the first call; after that his is reused as it is.
        if (his == null)
            his = as.getSearchHistory();
        if (his != null && his.size() > 0) {
            linear_history.setVisibility(View.VISIBLE);
            if (historySearchAdapter == null) {
                // The adapter is created only once the history is first non-empty and is notified
                // on later refreshes.
                historySearchAdapter = new HistorySearchExpressAdapter(this, his, mHandler);
                historyListView.setAdapter(historySearchAdapter);
            } else {
                historySearchAdapter.notifyDataSetChanged();
            }
        } else {
            linear_history.setVisibility(View.GONE);
        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Hide the history section once the last entry has been deleted
            if (msg.what == DELETE_HISTORY_EXPRESS) {
                // Storage is re-read here only to decide whether the section should be hidden.
                his = as.getSearchHistory();
                if (his == null || his.size() <= 0) {
                    linear_history.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    @OnClick({R.id.linear_company, R.id.btn_search})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_search:
                // An empty tracking number shows a toast and returns without hiding the keyboard
                // or navigating.
                if (TextUtils.isEmpty(et_track_num.getText().toString())) {
                    ToastUtils.showShort(R.string.search_express_num);
                    return;
                }
                imm.hideSoftInputFromWindow(et_track_num.getWindowToken(), 0);
                keyWord.expressNum = et_track_num.getText().toString();
                // With no company picked yet, the query carries empty strings for code and name
                // rather than null.
                if (companyEntity == null) {
                    keyWord.comPanyNum = "";
                    keyWord.companyName = "";
                } else {
                    keyWord.comPanyNum = companyEntity.getCode();
                    keyWord.companyName = companyEntity.getName();
                }
                // Both query paths in this activity send expressType 1.
                keyWord.expressType = 1;
                Intent intent = new Intent();
                intent.putExtra("extra_express_info", keyWord);
                intent.setClass(this, LogisticsActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_company:
                Intent co_intent = new Intent();
                co_intent.setClass(SearchExpressActivity.this, CompanyActivity.class);
                // The chosen company arrives in onActivityResult under RESULT_COMPANY_INFO.
                startActivityForResult(co_intent, RESULT_COMPANY_NAME_CODE);
                break;
            case R.id.btn_del:
                // Clears the stored history and hides the whole history section.
                as.clearSearchHistory();
                linear_history.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The last company picked; it stays set for every later search until another pick replaces it.
     */
    CompanyEntity companyEntity = null;

    @Override
    @OnItemClick(R.id.history_list)
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Checks the list id so that only history rows trigger a query.
        if (parent.getId() == R.id.history_list) {
            // Any failure falls to the catch: with 3 entries, row 0 reads index 2 and row 2 reads
            // index 0, while the footer at position 3 gives index -1 and throws.
            try {
                // List positions map to the stored history in reverse order
                keyWord.expressNum = his.get(his.size() - 1 - position).expressNum;
                keyWord.comPanyNum = his.get(his.size() - 1 - position).comPanyNum;
                keyWord.companyName = his.get(his.size() - 1 - position).companyName;
                keyWord.expressType = 1;

                Intent intent = new Intent();
                intent.putExtra("extra_express_info", keyWord);
                intent.setClass(this, LogisticsActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the user gets a short toast and no navigation happens.
                ToastUtils.showShort("数据异常，请手动查询");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores a cancelled pick, a null intent or any other result code, so the earlier company
        // stays selected.
        if (data != null && resultCode == RESULT_COMPANY_NAME_CODE) {
            companyEntity = (CompanyEntity) data.getSerializableExtra(RESULT_COMPANY_INFO);
            if (companyEntity != null) {
                // Loads the company logo with Glide, showing a default drawable while it loads and
                // skipping the fade animation.
                GlideApp.with(this).load(String.format("https://cdn.kuaidi100.com/images/all/%s", companyEntity.getLogo()))
                        .dontAnimate().placeholder(R.drawable.ic_company_default).into(iv_logo);
                // Appending an empty string turns a null name into the text "null" instead of
                // passing null.
                tv_company.setText(companyEntity.getName()+"");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before super.onDestroy, while the field's window token is still
        // available.
        imm.hideSoftInputFromWindow(et_track_num.getWindowToken(), 0);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is enabled exactly while the field holds at least one character, e.g.
        // deleting the last digit disables it.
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
