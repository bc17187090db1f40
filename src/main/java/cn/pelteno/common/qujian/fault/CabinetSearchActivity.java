/*
 * Lets the user pick a cabinet from three lists and hands it back to the screen that started this
 * activity. On each resume, the activity reloads search history from the disk cache. If a location
 * is saved, it also asks the server for cabinets near that location. If no location is saved, it
 * either starts a location request whose callback re-enters initData, or shows a dialog when
 * location services are off. A typed query sends a city-scoped search whose result replaces the
 * recommend area, and tapping any list item ends the activity with that item as JSON in the result
 * intent.
 */
package cn.pelteno.common.qujian.fault;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.activity.BaseActivity;
import cn.pelteno.common.http.RetroFactory;
import cn.pelteno.common.qujian.http.entity.GetFullGuiziForSearchRequest;
import cn.pelteno.common.qujian.http.entity.GetFullGuiziForSearchResponse;
import cn.pelteno.common.qujian.http.entity.GetNearyBoxRequest;
import cn.pelteno.common.qujian.http.entity.GetNearyBoxResponse;
import cn.pelteno.common.qujian.utils.AmapLocationManager;
import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.qujian.utils.ThreadPoolUtils;
import cn.pelteno.common.qujian.views.CityListPopupWindow;
import cn.pelteno.common.utils.LocationUtils;
import cn.pelteno.common.utils.StatusBarUtils;
import cn.pelteno.common.view.LocationDialog;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 搜索柜子
 */
public class CabinetSearchActivity extends BaseActivity implements CabinetAdapter.ItemClickListener, AmapLocationManager.LocationChangedListener {

    /**
     * Nearby, history and search results each get their own list; the nearby and history lists sit
     * inside mNearlyGroup and mHistoryGroup, which are hidden whenever their list comes back null
     * or empty.
     */
    @BindView(R.id.rv_cabinet_nearly)
    RecyclerView mCabinetNearlyRecyclerView;
    @BindView(R.id.rv_cabinet_history)
    RecyclerView mCabinetHistoryRecyclerView;
    @BindView(R.id.rv_cabinet_search)
    RecyclerView mCabinetSearchRecyclerView;
    /**
     * Shown while the search box has focus; tapping it clears focus and hides the keyboard.
     */
    @BindView(R.id.mask_view)
    View mMaskView;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.history_group)
    View mHistoryGroup;
    @BindView(R.id.tv_cabinet_nearly)
    TextView mCabinetNearlyTextView;
    @BindView(R.id.tv_cabinet_history)
    TextView mCabinetHistoryTextView;
    @BindView(R.id.nearly_group)
    View mNearlyGroup;
    @BindView(R.id.cityTV)
    TextView mCityTextView;
    @BindView(R.id.searchBTN)
    Button mSearchButton;
    @BindView(R.id.et_search)
    EditText mSearchEditText;
    @BindView(R.id.iv_del)
    ImageView mDeleteImageView;
    /**
     * Hidden as soon as any search outcome is shown, whether the result list is empty or not.
     */
    @BindView(R.id.recommend_view)
    View mRecommendView;
    /**
     * Created lazily on the first city tap and reused on every later tap.
     */
    private CityListPopupWindow mCityListPopupWindow;
    /**
     * Read from AmapLocationManager in initData; while it is null, searchCabinet sends empty
     * coordinates.
     */
    AMapLocation mAMapLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabinet_search);
        StatusBarUtils.bind(this);
        // Binding must happen before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running initData here rather than in onCreate refreshes history and the nearby list
        // every time the activity returns to the foreground.
        initData();
    }

    public void initView() {
        // All three lists get identical setup: vertical linear layout, default animator, fixed
        // size and the shared divider decoration.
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

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon and search button show only while the box holds text; clearing
                // it through iv_del fires this again and hides both.
                int visibility = StringUtils.isEmpty(s) ? View.GONE : View.VISIBLE;
                mDeleteImageView.setVisibility(visibility);
                mSearchButton.setVisibility(visibility);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides earlier results and the empty view behind the mask.
                toggleMaskView(hasFocus);
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action runs the search whatever actionId it carries, and returning
                // true consumes the event.
                searchCabinet();
                return true;
            }
        });
    }

    public void initData() {
        // History is loaded first and regardless of the location state below.
        getHistoryGuizi();

        mAMapLocation = AmapLocationManager.getInstance().getLocationSaved();


        // Without a saved location the method stops here, so the nearby list stays as it was until
        // the location callback calls initData again.
        if (mAMapLocation == null) {
            if (LocationUtils.isLocationEnabled()) {
                //手机定位是打开的,定位还没保存,继续定位
                AmapLocationManager.getInstance().getLocationCurrent(this, this);

            } else {
                //手机定位没打开,弹窗提醒用户打开
                LocationDialog.showView();
            }
            return;
            //无论是哪种情况结束,当前方法结束
        }

        mCityTextView.setText(mAMapLocation.getCity());
        // Coordinates go out as decimal strings; fetchGuizi takes longitude first, the reverse of
        // the order these locals are built in.
        String latitude = String.valueOf(mAMapLocation.getLatitude());
        String longitude = String.valueOf(mAMapLocation.getLongitude());
        LogUtils.d("柜子列表：获取的经纬度是=>" + latitude + "----" + longitude);
        fetchGuizi(longitude, latitude);

    }

    @Override
    public void onLocation(AMapLocation aMapLocation) {
        // The passed location is not used; initData reads the manager's saved value again.
        initData();
    }

    private void getHistoryGuizi() {
        // The cache read and JSON parse run on an io thread, and the list is delivered on the main
        // thread so showHistoryGuizi can touch views.
        Observable.fromCallable(new Callable<List<GuiziModel>>() {
            @Override
            public List<GuiziModel> call() throws Exception {
                String guiziListString = CacheDiskUtils.getInstance("CACHE_COMMON_FILE").getString("CACHE_HISTORY_GUIZI_LIST");
                return JSONObject.parseArray(guiziListString, GuiziModel.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<GuiziModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull List<GuiziModel> list) {
                showHistoryGuizi(list);
            }

            // Failures such as a parse error, or in RxJava 2 a null returned by the callable, end
            // here silently, leaving the history group as it was.
            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取附近柜子列表
     *
     * @param longitude
     * @param latitude
     */
    private void fetchGuizi(String longitude, String latitude) {
        // The nearby query uses the guizi token from MyApplication, while searchCabinet uses
        // getToken.
        String guiziToken = MyApplication.getInstance().getGuiziToken();
        GetNearyBoxRequest request = new GetNearyBoxRequest();
        request.setToken(guiziToken);
        // Distance and flag are fixed string values; generateMap turns the request into the
        // parameter map sent by getNearyBox.
        request.setDistance("5");
        request.setDisYn("1");
        request.setLongitude(longitude);
        request.setLatitude(latitude);
        RetroFactory.getGuiziInstance().getNearyBox(request.generateMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetNearyBoxResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull GetNearyBoxResponse response) {
                // "200" fills the nearby list, "201" shows a fixed no-nearby toast, and any other
                // code toasts the server's message.
                switch (response.getInfoCode()) {
                    case "200":
                        showNearlyGuizi(response.getData());
                        break;
                    case "201":
                        ToastUtils.showShort("附近没有快递柜");
                        break;
                    default:
                        ToastUtils.showShort(response.getMessage());
                        break;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Any request or parse failure shows a generic network toast and leaves the nearby
                // list unchanged.
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 更新 "附近柜子" 列表
     *
     * @param list
     */
    private void showNearlyGuizi(List<GuiziModel> list) {
        LogUtils.d("柜子列表：附近柜子列表数据=>" + JSONObject.toJSONString(list));
        // A new adapter replaces the old one on each call; the mode value 1 here differs from 2
        // for history and 0 for search results.
        if (list != null && list.size() > 0) {
            CabinetAdapter adapter = new CabinetAdapter(list, this, 1);
            mCabinetNearlyRecyclerView.setAdapter(adapter);
            mNearlyGroup.setVisibility(View.VISIBLE);
        } else {
            mNearlyGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 更新 "历史搜索" 记录
     *
     * @param list
     */
    private void showHistoryGuizi(List<GuiziModel> list) {
        LogUtils.d("柜子列表：历史柜子列表数据=>" + JSONObject.toJSONString(list));
        if (list != null && list.size() > 0) {
            // Same pattern as the nearby list, with mode 2; a null or empty cached list hides the
            // whole history section.
            CabinetAdapter historyAdapter = new CabinetAdapter(list, this, 2);
            mCabinetHistoryRecyclerView.setAdapter(historyAdapter);
            mHistoryGroup.setVisibility(View.VISIBLE);
        } else {
            mHistoryGroup.setVisibility(View.GONE);
        }
    }

    private void showSearchGuizi(List<GuiziModel> list) {
        LogUtils.d("柜子列表：搜索柜子列表数据=>" + JSONObject.toJSONString(list));
        // Both branches hide the recommend view and mask, so the search outcome alone is visible:
        // the results list when there is data, otherwise only the empty view.
        if (list != null && list.size() > 0) {
            CabinetAdapter adapter = new CabinetAdapter(list, this, 0);
            mCabinetSearchRecyclerView.setAdapter(adapter);
            //有数据,显示搜索列表
            mRecommendView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mMaskView.setVisibility(View.GONE);
            mCabinetSearchRecyclerView.setVisibility(View.VISIBLE);

        } else {
            //无数据,显示空
            mRecommendView.setVisibility(View.GONE);
            mCabinetSearchRecyclerView.setVisibility(View.GONE);
            mMaskView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_back, R.id.clear_history, R.id.mask_view, R.id.cityTV, R.id.searchBTN, R.id.iv_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.clear_history:
                // The section is hidden at once, while the cached entry is removed on a worker
                // thread so the disk write stays off the main thread.
                mHistoryGroup.setVisibility(View.GONE);
                ThreadPoolUtils threadPoolUtils = new ThreadPoolUtils(2, 1);
                threadPoolUtils.execute(runnable);
                break;
            case R.id.mask_view:
                // Here view is the mask itself.
                view.setVisibility(View.GONE);
                mSearchEditText.clearFocus();
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.cityTV:
                // The keyboard is hidden before the city popup is shown.
                KeyboardUtils.hideSoftInput(this);
                showCityListPopup();
                break;
            case R.id.searchBTN:
                searchCabinet();
                break;
            case R.id.iv_del:
                // Setting empty text fires onTextChanged, which hides this icon and the search
                // button.
                mSearchEditText.setText("");
                break;
        }
    }

    /**
     * Removes the same cache key that getHistoryGuizi reads, so the stored history is dropped from
     * disk.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            CacheDiskUtils.getInstance("CACHE_COMMON_FILE").remove("CACHE_HISTORY_GUIZI_LIST");
        }
    };

    private void toggleMaskView(boolean hasFocus) {
        // When focus leaves, only the mask is hidden; results and the empty view stay hidden until
        // a search fills them again.
        if (hasFocus) {
            mEmptyView.setVisibility(View.GONE);
            mCabinetSearchRecyclerView.setVisibility(View.GONE);
            mMaskView.setVisibility(View.VISIBLE);
        } else {
            mMaskView.setVisibility(View.GONE);
        }
    }

    private void showCityListPopup() {
        // The city listener is attached only once, at creation; a chosen city updates
        // mCityTextView, which searchCabinet later reads as the city name.
        if (mCityListPopupWindow == null) {
            mCityListPopupWindow = new CityListPopupWindow(this);
            mCityListPopupWindow.show();
            mCityListPopupWindow.setChangeCityListener(new CityListPopupWindow.ChangeCityListener() {
                @Override
                public void onChange(String cityName) {
                    mCityTextView.setText(cityName);
                }
            });
            mCityListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // On API 24 and up the popup is placed from the text view's screen position, with x
        // unchanged and y set to half its top minus 10; a view at (40, 200) puts the popup at (40,
        // 90). Older versions drop it below the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int pos[] = new int[2];
            mCityTextView.getLocationOnScreen(pos);
            mCityListPopupWindow.showAtLocation(mCityTextView, Gravity.NO_GRAVITY, pos[0], pos[1] / 2 - 10);
        } else {
            mCityListPopupWindow.showAsDropDown(mCityTextView);
        }
    }

    /**
     * 网络请求搜索限定区域的柜子列表
     */
    private void searchCabinet() {
        // Each failed check toasts and returns before any request is built or the loading dialog
        // appears.
        String cityName = mCityTextView.getText().toString();
        if (StringUtils.isEmpty(cityName)) {
            ToastUtils.showShort("请选择要搜索的城市");
            return;
        }
        String search = mSearchEditText.getText().toString();
        if (StringUtils.isEmpty(search)) {
            ToastUtils.showShort("请输入搜索内容");
            return;
        }
        // With no saved location, both coordinates are sent as empty strings.
        String latidude = "";
        String longitude = "";
        if (mAMapLocation != null) {
            latidude = String.valueOf(mAMapLocation.getLatitude());
            longitude = String.valueOf(mAMapLocation.getLongitude());
        }
        String token = MyApplication.getInstance().getToken();
        GetFullGuiziForSearchRequest request = new GetFullGuiziForSearchRequest();
        request.setCityName(cityName);
        request.setSearchContext(search);
        // A constant string set as-is on every search request.
        request.setGladEyeKey("rO0ABXQAD1YawoQ8w5h2QsK8ekYrOA==");
        request.setLatitude(latidude);
        request.setLongitude(longitude);
        request.setToken(token);
        // Clearing focus runs the focus listener, which hides the mask before the loading dialog
        // appears.
        mSearchEditText.clearFocus();
        // The dialog is stopped in onError and in onComplete, so it closes however the request
        // ends.
        DialogHelper.showDialogForLoading(this, getString(R.string.loading), true);
        RetroFactory
                .getGuiziInstance()
                .getFullGuiziForSearch(request.generateMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetFullGuiziForSearchResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull GetFullGuiziForSearchResponse response) {
                        switch (response.getInfoCode()) {
                            case "200":
                                // A "200" with empty data changes no views, while "201" passes
                                // null so showSearchGuizi shows the empty view.
                                if (response.getData() != null && response.getData().size() > 0) {
                                    showSearchGuizi(response.getData());
                                }
                                break;
                            case "201":
                                showSearchGuizi(null);
                                break;
                            default:
                                // Other codes only toast the server's message and leave the
                                // current views as they are.
                                ToastUtils.showShort(response.getMessage());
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

    /**
     * 柜子条目被点击
     *
     * @param item 当前点击的 guizi 对象
     */
    @Override
    public void onItemClick(GuiziModel item) {
        // All three adapters call this, since each gets the activity as listener; the caller
        // receives RESULT_OK and reads the Gson JSON of the item from EXTRA_GUIZI_JSON.
        String string = new Gson().toJson(item);
        Intent intent = new Intent();
        intent.putExtra("EXTRA_GUIZI_JSON", string);
        setResult(RESULT_OK, intent);
        finish();
    }


}
