/*
 * Shows the keyword passed in the search_name extra as the title and offers a goods choice and a
 * service choice. Tapping one records the keyword with a type code in the search history and opens
 * a web results page for it. initData must run before any click, because it creates the history
 * store that onClick writes to. The title text set there is also what onClick reads back as the
 * keyword.
 */
package com.galdarix.cabinet.customer.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity;
import cn.pelteno.common.qujian.entity.SearchKeyWord;
import cn.pelteno.common.qujian.utils.AsSearchHistory;
import com.galdarix.cabinet.customer.widget.MaterialRippleLayout;

/**
 * 搜索类别页面
 *
 */
public class SearchSortActivity extends BaseActivity {

    @BindView(R.id.layout_good) MaterialRippleLayout layout_good;
    @BindView(R.id.layout_server) MaterialRippleLayout layout_server;

    /**
     * Created in initData and null before it; onClick relies on it being set.
     */
    AsSearchHistory asSearchHistory;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_sort;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        Bundle b = this.getIntent().getExtras();
        if(b != null){
            // The title view doubles as the keyword store: onClick reads its text rather than the
            // extra.
            mTitleText.setText(""+b.getString("search_name"));
        }
        asSearchHistory = AsSearchHistory.getInstance(this);
    }

    @OnClick({R.id.layout_good,R.id.layout_server})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // The saved history entry and the query both use the current title text, so they always
        // carry the same keyword.
        SearchKeyWord sk = new SearchKeyWord();
        sk.text = mTitleText.getText().toString();
        switch (v.getId()) {
            case R.id.layout_good: {
                // Type 0 marks a goods search and type 1 a service search in the stored history
                // entry.
                sk.type = 0;
                asSearchHistory.addSearchHistory(sk);
                // true pairs with the goods option. This query sends searchKeyWord plus city,
                // while the service query below sends only searchVal. In both, %, &, #, + and space
                // are escaped; other text goes as typed.
                String url = LeJiaApplication.getInstance().getSearchResultUrl(true)
                        + "?searchKeyWord=" + SearchActivity.queryValue(mTitleText.getText().toString()) + "&city="+LeJiaApplication.getInstance().getCity();
                startHWebViewActivity(url);
                break;
            }
            case R.id.layout_server: {
                sk.type = 1;
                asSearchHistory.addSearchHistory(sk);
                String url = LeJiaApplication.getInstance().getSearchResultUrl(false)
                        + "?searchVal=" + SearchActivity.queryValue(mTitleText.getText().toString());
                startHWebViewActivity(url);
                break;
            }
        }
    }


}//end of SearchSortActivity
