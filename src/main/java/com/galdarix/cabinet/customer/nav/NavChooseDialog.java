package com.galdarix.cabinet.customer.nav;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galdarix.common.view.ActionSheetDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a map app to navigate to the place the H5 page passes to startNav, as JSON
 * in the H5's location form: {"latitude":"…","longitude":"…","name":"…"} (GCJ-02 coordinates,
 * name optional). Only installed map apps are offered; with none installed the AMap web page
 * opens instead.
 */
public class NavChooseDialog {

    private static final String AMAP = "com.autonavi.minimap";
    private static final String BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String TENCENT_MAP = "com.tencent.map";

    private final Activity mActivity;
    private double mLatitude;
    private double mLongitude;
    private String mName;

    public NavChooseDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * Reads the destination; false when the text is not JSON with numeric latitude and longitude.
     */
    public boolean parseData(String navData) {
        try {
            JSONObject json = new JSONObject(navData);
            mLatitude = Double.parseDouble(json.getString("latitude"));
            mLongitude = Double.parseDouble(json.getString("longitude"));
            mName = json.optString("name");
            return true;
        } catch (JSONException | NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public void show() {
        String name = encode(mName);
        String appName = encode(mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager()).toString());
        ActionSheetDialog sheet = new ActionSheetDialog(mActivity).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        boolean any = addItem(sheet, "高德地图", AMAP, "androidamap://navi?sourceApplication=" + appName
                + "&poiname=" + name + "&lat=" + mLatitude + "&lon=" + mLongitude + "&dev=0&style=2");
        any |= addItem(sheet, "百度地图", BAIDU_MAP, "baidumap://map/direction?destination=latlng:" + mLatitude
                + "," + mLongitude + "|name:" + name + "&coord_type=gcj02&mode=driving");
        any |= addItem(sheet, "腾讯地图", TENCENT_MAP, "qqmap://map/routeplan?type=drive&to=" + name
                + "&tocoord=" + mLatitude + "," + mLongitude + "&referer=" + appName);
        if (any) {
            sheet.show();
        } else {
            open("https://uri.amap.com/navigation?to=" + mLongitude + "," + mLatitude + "," + name
                    + "&mode=car&src=" + appName, null);
        }
    }

    /**
     * Offers the map app when it is installed; false when it is not.
     */
    private boolean addItem(ActionSheetDialog sheet, String label, final String packageName, final String uri) {
        try {
            mActivity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        sheet.addSheetItem(label, ActionSheetDialog.SheetItemColor.White, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                open(uri, packageName);
            }
        });
        return true;
    }

    private void open(String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        mActivity.startActivity(intent);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
