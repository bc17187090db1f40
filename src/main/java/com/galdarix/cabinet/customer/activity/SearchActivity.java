/*
 * The keyword box decides which panel shows: with text, the goods/service choice and the clear
 * button appear and the default panel hides. A search records the keyword with its type in
 * AsSearchHistory, saves it, reloads the list and opens a web page built from LeJiaApplication's
 * search URL. The history is mirrored in two index-aligned lists, historyItems with the entries
 * and historyAdapter with their texts, so a tapped row maps straight back to its keyword and type.
 */
package com.galdarix.cabinet.customer.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelteno.common.qujian.entity.SearchKeyWord;
import cn.pelteno.common.qujian.utils.AsSearchHistory;

import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.view.TagListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Search opened from the title-bar menu: type a keyword, then search goods or services (as
 * SearchSortActivity does); past searches are listed newest first and run again when tapped.
 * Views are bound by SearchActivity_ViewBinding.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Left package-visible so the binding class in the same package can assign them.
     */
    LinearLayout linear_all;
    LinearLayout linear_search_sort;
    EditText et_search;
    ImageView iv_del;
    ListView historyListView;
    LinearLayout linear_history;
    TagListView tag_hots;

    private AsSearchHistory asSearchHistory;
    /**
     * Entries in display order; a row's position indexes this list in onItemClick.
     */
    private final List<SearchKeyWord> historyItems = new ArrayList<>();
    /**
     * Holds only the texts of historyItems, in the same order.
     */
    private ArrayAdapter<String> historyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        historyListView.setAdapter(historyAdapter);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so spaces alone count as no keyword and keep the default panel.
                showSortChoice(s.toString().trim().length() > 0);
            }
        });
        // Starts in the no-keyword state before any text is typed.
        showSortChoice(false);
    }

    @Override
    public void initData() {
        asSearchHistory = AsSearchHistory.getInstance(this);
        showHistory();
    }

    private void showSortChoice(boolean hasKeyword) {
        linear_search_sort.setVisibility(hasKeyword ? View.VISIBLE : View.GONE);
        linear_all.setVisibility(hasKeyword ? View.GONE : View.VISIBLE);
        iv_del.setVisibility(hasKeyword ? View.VISIBLE : View.GONE);
    }

    private void showHistory() {
        historyItems.clear();
        // Reversed so the last stored entry shows on top; a null result leaves the list empty and
        // hides the history section.
        List<SearchKeyWord> saved = asSearchHistory.getSearchHistory();
        if (saved != null) {
            historyItems.addAll(saved);
            Collections.reverse(historyItems);
        }
        // Rebuilt in the same order as historyItems so the row positions line up.
        historyAdapter.clear();
        for (SearchKeyWord keyWord : historyItems) {
            historyAdapter.add(keyWord.text);
        }
        linear_history.setVisibility(historyItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del:
                et_search.setText("");
                break;
            case R.id.layout_good:
                // Type 0 for the goods option and 1 for the service option, the same codes that
                // are stored in the history.
                search(et_search.getText().toString().trim(), 0);
                break;
            case R.id.layout_server:
                search(et_search.getText().toString().trim(), 1);
                break;
            default:
                // Any other id, such as the title-bar buttons, falls through to the base class.
                super.onClick(v);
                break;
        }
    }

    /**
     * The position indexes historyItems directly, which holds only while the adapter mirrors it
     * row for row; the entry is searched again with its stored type.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchKeyWord keyWord = historyItems.get(position);
        search(keyWord.text, keyWord.type);
    }

    /**
     * type 0 searches goods, 1 services; the keyword is recorded in the search history.
     */
    private void search(String keyword, int type) {
        // Empty input, including all-space input because callers trim it, shows a toast and
        // records nothing.
        if (TextUtils.isEmpty(keyword)) {
            Toastors("请输入搜索内容");
            return;
        }
        SearchKeyWord keyWord = new SearchKeyWord();
        keyWord.text = keyword;
        keyWord.type = type;
        // Saved and the list reloaded at once, so the new entry is already on top when the user
        // returns from the web page.
        asSearchHistory.addSearchHistory(keyWord);
        asSearchHistory.saveHistory();
        showHistory();
        String url;
        // Goods searches also send the current city; for example the keyword "a b" gives
        // ?searchKeyWord=a%20b&city=…, while service searches send only searchVal.
        if (type == 0) {
            url = LeJiaApplication.getInstance().getSearchResultUrl(true)
                    + "?searchKeyWord=" + queryValue(keyword) + "&city=" + LeJiaApplication.getInstance().getCity();
        } else {
            url = LeJiaApplication.getInstance().getSearchResultUrl(false) + "?searchVal=" + queryValue(keyword);
        }
        startHWebViewActivity(url);
    }

    /** Escapes only what would end or split a query value; other text, Chinese included, stays as typed. */
    static String queryValue(String s) {
        // The percent sign is replaced first so the escapes added after it are not escaped again:
        // "50%&up" becomes "50%25%26up".
        return s.replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B").replace(" ", "%20");
    }
}
