/*
 * Lets the user choose a parcel cabinet and hands the choice back to the calling screen. On start
 * it shows the application's stored city, requests cabinets near the stored coordinates and reads
 * a cached history list, filling one RecyclerView for each. A query sent with the city label set
 * goes to the search service and fills the third list. The mask, empty, recommend and result views
 * share the screen, and toggleMaskView and showSearchGuizi set them in fixed combinations.
 * Selecting a row in any list returns it as JSON and finishes.
 */
package com.galdarix.cabinet.customer.fault;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.http.RetroFactory;
import com.galdarix.cabinet.customer.http.entity.GetFullGuiziForSearchRequest;
import com.galdarix.cabinet.customer.http.entity.GetFullGuiziForSearchResponse;
import com.galdarix.cabinet.customer.http.entity.GetNearyBoxRequest;
import com.galdarix.cabinet.customer.http.entity.GetNearyBoxResponse;
import com.galdarix.cabinet.customer.utils.DialogHelper;
import com.galdarix.cabinet.customer.utils.ThreadPoolUtils;
import com.galdarix.cabinet.customer.view.CityListPopupWindow;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * All three adapters get this activity as their listener, so a tap in the nearby, history or
 * search list always ends in onItemClick.
 */
public class CabinetSearchActivity extends BaseActivity implements CabinetAdapter.ItemClickListener {

    @BindView(R.id.iv_del)
    ImageView mDeleteImageView;

    @BindView(R.id.cityTV)
    TextView mCityTextView;

    @BindView(R.id.et_search)
    EditText mSearchEditText;

    @BindView(R.id.searchBTN)
    Button mSearchButton;

    @BindView(R.id.rv_cabinet_history)
    RecyclerView mCabinetHistoryRecyclerView;

    @BindView(R.id.rv_cabinet_nearly)
    RecyclerView mCabinetNearlyRecyclerView;

    @BindView(R.id.rv_cabinet_search)
    RecyclerView mCabinetSearchRecyclerView;

    @BindView(R.id.tv_cabinet_history)
    TextView mCabinetHistoryTextView;

    @BindView(R.id.tv_cabinet_nearly)
    TextView mCabinetNearlyTextView;

    @BindView(R.id.mask_view)
    View mMaskView;

    @BindView(R.id.empty_view)
    View mEmptyView;

    @BindView(R.id.recommend_view)
    View mRecommendView;

    @BindView(R.id.history_group)
    View mHistoryGroup;

    @BindView(R.id.nearly_group)
    View mNearlyGroup;

    //删除缓存
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Clears the same cache file and key that getHistoryGuizi reads, so later loads of
            // this screen find no saved history.
            CacheUtils.getInstance("CACHE_COMMON_FILE").remove("CACHE_HISTORY_GUIZI_LIST");
        }
    };

    /**
     * Created on the first tap on the city label in showCityListPopup and reused afterwards,
     * keeping its listeners.
     */
    private CityListPopupWindow mCityListPopupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cabinet_search;
    }

    @Override
    public void initView() {
        // The three lists get the same setup: vertical linear layout, default animations and the
        // shared row decoration. setHasFixedSize declares that adapter contents do not change the
        // RecyclerView's own size.
        mCabinetNearlyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCabinetNearlyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mCabinetNearlyRecyclerView.setHasFixedSize(true);
        mCabinetNearlyRecyclerView.addItemDecoration(ItemDecorationUtils.buildCommonDecoration(this));

        mCabinetHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCabinetHistoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mCabinetHistoryRecyclerView.setHasFixedSize(true);
        mCabinetHistoryRecyclerView.addItemDecoration(ItemDecorationUtils.buildCommonDecoration(this));

        mCabinetSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCabinetSearchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mCabinetSearchRecyclerView.setHasFixedSize(true);
        mCabinetSearchRecyclerView.addItemDecoration(ItemDecorationUtils.buildCommonDecoration(this));

        //监听输入的值
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon and the search button show only while the field has text;
                // removing the last character hides both.
                int visibility = StringUtils.isEmpty(s) ? View.GONE : View.VISIBLE;
                mDeleteImageView.setVisibility(visibility);
                mSearchButton.setVisibility(visibility);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //监听输入焦点
        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus drives the mask: gaining focus hides the results and the empty view behind
                // the mask, and losing it hides only the mask.
                toggleMaskView(hasFocus);
            }
        });

        //监听点击搜索按钮
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action starts a search, whatever its actionId or key event, and
                // returning true consumes it.
                searchCabinet();
                return true;
            }
        });
    }

    @Override
    public void initData() {

        //定位城市
        String city = LeJiaApplication.getInstance().getCity();
        // With no stored city the label keeps whatever text the layout gave it; searchCabinet
        // reads this label as the city.
        if (!StringUtils.isEmpty(city)) {
            mCityTextView.setText(city);
        }

        //获取经纬度
        final String lat = LeJiaApplication.getInstance().getLat();
        final String lon = LeJiaApplication.getInstance().getLon();
        LogUtils.d("柜子列表：获取的经纬度是=>"+ lat+"----"+lon);

        // The nearby request needs both coordinates. fetchGuizi takes longitude first, so lon is
        // passed before lat.
        if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lon)) {
            fetchGuizi(lon, lat);
        }

        // History is read from the cache whether or not a location is known.
        getHistoryGuizi();
    }

    private void getHistoryGuizi() {
        // Reads the cached JSON and parses it with fastjson on the io scheduler, then shows the
        // list on the main thread. If parsing throws or returns null, RxJava routes that to
        // onError, which does nothing, so the history group keeps its layout visibility.
        Observable.fromCallable(new Callable<List<GuiziModel>>() {
            @Override
            public List<GuiziModel> call() throws Exception {
                String listJson = CacheUtils.getInstance("CACHE_COMMON_FILE").getString("CACHE_HISTORY_GUIZI_LIST");
                List<GuiziModel> mList = JSONObject.parseArray(listJson, GuiziModel.class);
                return mList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<GuiziModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<GuiziModel> guiziModels) {
                showHistoryGuizi(guiziModels);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Asks the server for cabinets near a point and shows them in the nearby list; longitude is
     * the first argument.
     */
    private void fetchGuizi(String longitude, String latitude) {
        // This call takes its token from getGuiziToken, while searchCabinet uses getToken.
        String token = LeJiaApplication.getInstance().getGuiziToken();
        GetNearyBoxRequest getNearyBoxRequest = new GetNearyBoxRequest();
        getNearyBoxRequest.setToken(token);
        getNearyBoxRequest.setDistance("5");
        getNearyBoxRequest.setDisYn("1");
        getNearyBoxRequest.setLongitude(longitude);
        getNearyBoxRequest.setLatitude(latitude);
        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can touch views directly.
        RetroFactory.getGuiziInstance().getNearyBox(getNearyBoxRequest.generateMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetNearyBoxResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull GetNearyBoxResponse getNearyBoxResponse) {
                // infoCode is matched as a string. "200" fills the list, "201" reports that no
                // cabinet is nearby, and any other code shows the server's message; in the last
                // two cases the nearby group is left unchanged.
                switch (getNearyBoxResponse.getInfoCode()) {
                    case "200":
                        showNearlyGuizi(getNearyBoxResponse.getData());
                        break;
                    case "201":
                        Toastors("附近没有快递柜");
                        break;
                    default:
                        Toastors(getNearyBoxResponse.getMessage());
                        break;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Any error delivered here shows the same toast, and the nearby group keeps its
                // earlier visibility.
                Toastors("网络错误");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Type 1 makes the adapter show the location icon and the distance, while a null or empty list
     * hides the whole nearby group instead. Each call replaces any earlier adapter with a new one.
     */
    private void showNearlyGuizi(List<GuiziModel> guiziModels) {
        LogUtils.d("柜子列表：附近柜子列表数据=>"+JSONObject.toJSONString(guiziModels));
        if (guiziModels != null && guiziModels.size() > 0) {
            CabinetAdapter cabinetAdapter = new CabinetAdapter(guiziModels, this, 1);
            mCabinetNearlyRecyclerView.setAdapter(cabinetAdapter);
            mNearlyGroup.setVisibility(View.VISIBLE);
        } else {
            mNearlyGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Type 2 shows the history icon and hides distances; a null or empty list hides the history
     * group.
     */
    private void showHistoryGuizi(List<GuiziModel> guiziModels) {
        LogUtils.d("柜子列表：历史柜子列表数据=>"+JSONObject.toJSONString(guiziModels));
        if (guiziModels != null && guiziModels.size() > 0) {
            CabinetAdapter cabinetHistoryAdapter = new CabinetAdapter(guiziModels, this, 2);
            mCabinetHistoryRecyclerView.setAdapter(cabinetHistoryAdapter);
            mHistoryGroup.setVisibility(View.VISIBLE);
        } else {
            mHistoryGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Type 0 hides the distance and makes the icon invisible while it still takes up space. A
     * non-empty list leaves the result list as the only visible one of the four views, while a
     * null or empty list leaves only the empty view visible.
     */
    private void showSearchGuizi(List<GuiziModel> guiziModels) {
        LogUtils.d("柜子列表：搜索柜子列表数据=>"+JSONObject.toJSONString(guiziModels));
        if (guiziModels != null && guiziModels.size() > 0) {
            CabinetAdapter cabinetSearchAdapter = new CabinetAdapter(guiziModels, this, 0);
            mCabinetSearchRecyclerView.setAdapter(cabinetSearchAdapter);
            mRecommendView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mMaskView.setVisibility(View.GONE);
            mCabinetSearchRecyclerView.setVisibility(View.VISIBLE);
        }else{
            mRecommendView.setVisibility(View.GONE);
            mCabinetSearchRecyclerView.setVisibility(View.GONE);
            mMaskView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from the focus listener. Showing the mask also hides old results and the empty view,
     * so a new search starts from a covered screen. Hiding it reveals nothing else, and
     * showSearchGuizi decides what appears next.
     */
    private void toggleMaskView(boolean show) {
        if (show) {
            mEmptyView.setVisibility(View.GONE);
            mCabinetSearchRecyclerView.setVisibility(View.GONE);
            mMaskView.setVisibility(View.VISIBLE);
        } else {
            mMaskView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the popup and sets its listeners only on the first call. That first call runs show()
     * and then showAsDropDown, and later calls run only showAsDropDown below the city label.
     */
    private void showCityListPopup() {
        if (mCityListPopupWindow == null) {
            mCityListPopupWindow = new CityListPopupWindow(this);
            mCityListPopupWindow.show();
            mCityListPopupWindow.setChangeCityListener(new CityListPopupWindow.ChangeCityListener() {
                @Override
                public void onChange(String city) {
                    // The picked city becomes the label text, which searchCabinet sends as the
                    // city name.
                    mCityTextView.setText(city);
                }
            });
            mCityListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        mCityListPopupWindow.showAsDropDown(mCityTextView);


    }

    private void searchCabinet() {
        // The city comes from the label rather than from the application, so a city picked in the
        // popup overrides the stored one.
        String city = mCityTextView.getText().toString();
        if (StringUtils.isEmpty(city)) {
            ToastUtils.showShort("请选择要搜索的城市");
            return;
        }
        String query = mSearchEditText.getText().toString();
        // As with the city check, an empty query stops here with a toast, before any dialog or
        // request is created.
        if (StringUtils.isEmpty(query)) {
            ToastUtils.showShort("请输入搜索内容");
            return;
        }
        final String lat = LeJiaApplication.getInstance().getLat();
        final String lon = LeJiaApplication.getInstance().getLon();
        String token = LeJiaApplication.getInstance().getToken();

        GetFullGuiziForSearchRequest getFullGuiziForSearchRequest = new GetFullGuiziForSearchRequest();
        getFullGuiziForSearchRequest.setCityName(city);
        getFullGuiziForSearchRequest.setSearchContext(query);
        getFullGuiziForSearchRequest.setGladEyeKey("rO0ABXQAD1YawoQ8w5h2QsK8ekYrOA==");
        getFullGuiziForSearchRequest.setLatitude(lat);
        getFullGuiziForSearchRequest.setLongitude(lon);
        getFullGuiziForSearchRequest.setToken(token);

        // Clearing focus fires the focus listener, which hides the mask before the loading dialog
        // appears.
        mSearchEditText.clearFocus();

        // The dialog is closed in both onError and onComplete, and RxJava ends the stream with
        // exactly one of them.
        DialogHelper.showDialogForLoading(mContext, mContext.getString(R.string.loading), true);
        RetroFactory.getGuiziInstance().getFullGuiziForSearch(getFullGuiziForSearchRequest.generateMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetFullGuiziForSearchResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull GetFullGuiziForSearchResponse getFullGuiziForSearchResponse) {
                String infoCode = getFullGuiziForSearchResponse.getInfoCode();
                switch (infoCode) {
                    case "200":
                        // A "200" with null or empty data changes no view, unlike "201", which
                        // shows the empty view.
                        if (getFullGuiziForSearchResponse.getData() != null && getFullGuiziForSearchResponse.getData().size() > 0) {
                            showSearchGuizi(getFullGuiziForSearchResponse.getData());
                        }
                        break;
                    case "201":
                        // Passing null makes showSearchGuizi take its empty branch.
                        showSearchGuizi(null);
                        break;
                    default:
                        // Other codes toast the server message and leave all views as they were.
                        String erroMsg= getFullGuiziForSearchResponse.getMessage();
                        Toastors(erroMsg);
                        break;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                DialogHelper.stopProgressDlg();
            }

            @Override
            public void onComplete() {
                DialogHelper.stopProgressDlg();
            }
        });
    }

    @Override
    @OnClick({R.id.clear_history, R.id.iv_back, R.id.iv_del, R.id.mask_view, R.id.searchBTN, R.id.cityTV})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_history:
                // Hides the history group at once and deletes the cache on a background thread;
                // every tap builds a new ThreadPoolUtils.
                mHistoryGroup.setVisibility(View.GONE);
                ThreadPoolUtils threadPoolUtils = new ThreadPoolUtils(2, 1);
                threadPoolUtils.execute(runnable);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_del:
                // Setting empty text fires onTextChanged, which hides this icon and the search
                // button.
                mSearchEditText.setText("");
                break;
            case R.id.mask_view:
                // The tapped view is the mask itself. Clearing focus then also runs
                // toggleMaskView(false), and the soft keyboard is closed.
                view.setVisibility(View.GONE);
                mSearchEditText.clearFocus();
                KeyboardUtils.hideSoftInput(this);//隐藏软键盘
                break;
            case R.id.searchBTN:
                searchCabinet();
                break;
            case R.id.cityTV:
                KeyboardUtils.hideSoftInput(this);//隐藏软键盘
                showCityListPopup();
                break;
        }
    }

    @Override
    public void onItemClick(GuiziModel guiziModel) {
        // Gson serializes the chosen cabinet into the EXTRA_GUIZI_JSON extra, and the caller
        // receives it with RESULT_OK. Rows from all three lists take this same path.
        String json = new Gson().toJson(guiziModel);
        Intent intent = new Intent();
        intent.putExtra("EXTRA_GUIZI_JSON", json);
        setResult(RESULT_OK, intent);
        finish();
    }

}
