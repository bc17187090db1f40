package cn.pelteno.common.qujian.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down list of cities to search in. Nothing in the app supplies a city list, so it offers a
 * fixed list of major cities; picking one tells the listener and closes the popup.
 */
public class CityListPopupWindow extends PopupWindow {

    private static final String[] CITIES = {"北京市", "上海市", "广州市", "深圳市", "天津市", "重庆市",
            "杭州市", "南京市", "苏州市", "武汉市", "成都市", "西安市", "长沙市", "郑州市", "青岛市",
            "济南市", "沈阳市", "大连市", "哈尔滨市", "长春市", "石家庄市", "太原市", "合肥市",
            "福州市", "厦门市", "南昌市", "南宁市", "昆明市", "贵阳市", "海口市", "兰州市", "西宁市",
            "银川市", "乌鲁木齐市", "呼和浩特市", "拉萨市"};

    public interface ChangeCityListener {
        void onChange(String cityName);
    }

    private final Activity mActivity;
    private ChangeCityListener mChangeCityListener;

    public CityListPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Fills the popup with the city list; the caller then places it with showAtLocation or
     * showAsDropDown.
     */
    public void show() {
        ListView listView = new ListView(mActivity);
        listView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, CITIES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mChangeCityListener != null) {
                    mChangeCityListener.onChange(CITIES[position]);
                }
                dismiss();
            }
        });
        setContentView(listView);
    }

    public void setChangeCityListener(ChangeCityListener listener) {
        mChangeCityListener = listener;
    }
}
