/*
 * Wraps a location client in a lazily created singleton that runs one high-accuracy fix at a time
 * and passes each result to registered listeners. Callers go through getLocation, which returns
 * any cached fix. Only when nothing is cached and no request is running does it build a fresh
 * client and start a single-shot request. The client calls back onLocationChanged, which caches
 * the fix (or clears the cache for a zero coordinate), notifies every listener and clears the
 * in-flight flag. destoryLocation tears down the listeners, the client and the singleton
 * reference, so the next getInstance starts from a new object.
 */
package com.galdarix.cabinet.customer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

public class AmapLocationManager implements AMapLocationListener {
    /**
     * 单列对象
     **/
    private static AmapLocationManager sAmapLocationManager = null;
    /**
     * 定位sdk的声明
     **/
    private AMapLocation mAMapLocation = null;
    /**
     * Replaced on each startLoacation call, after the previous client has been destroyed.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Created lazily by addLocationChangedListener and set back to null by destoryLocation; null
     * and empty both mean no one is notified.
     */
    private List<LocationChangedListener> mListenerList;

    /**
     * 避免多次请求定位
     **/
    private boolean mIsLocationing = false;

    /**
     * Creates the instance on the first call, and again on the first call after destoryLocation
     * has cleared the static reference.
     */
    public static AmapLocationManager getInstance() {
        if (sAmapLocationManager == null) {
            sAmapLocationManager = new AmapLocationManager();
        }
        return sAmapLocationManager;
    }

    /**
     * 得到定位信息，尚未定位到时返回 null
     **/
    public AMapLocation getLocation(Context context, LocationChangedListener listener) {
        // The listener is registered even when a cached fix is returned at once, so it stays
        // subscribed to any later request.
        if (listener != null)
            addLocationChangedListener(listener);

        // There are three outcomes. A cached fix is returned as is. A request already running
        // returns null without starting another. Otherwise a request starts, null is returned and
        // the fix arrives later through the listeners.
        if (null != mAMapLocation) {
            //已经定位
            return mAMapLocation;
        } else if (null == mAMapLocation && mIsLocationing) {
            //正在定位...
            return mAMapLocation;
        }

        if (null == mAMapLocation && !mIsLocationing) {
            // The flag is set before starting, so a second call during the request returns early
            // instead of creating a duplicate client; onLocationChanged clears it.
            mIsLocationing = true;
            //开始定位
            startLoacation(context);
        }

        return mAMapLocation;
    }

    /**
     * 是否正在定位
     *
     * @return
     */
    public boolean getIsLocating() {
        return mIsLocationing;
    }
    /**
     * 初始化定位器
     */
    private void startLoacation(Context context) {
        // On API 23 and later a missing fine-location grant triggers a runtime request, which
        // requires context to be an Activity for the cast. Location still starts right away
        // without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.
                checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        // The old client is destroyed before it is replaced, so only one client delivers callbacks
        // to this listener.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setInterval(5000);
        // Once-location mode makes each startLocation call deliver a single fix, so a new fix
        // needs a new start.
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    /**
     * 实现：AMapLocationListener 接口，并实现 onLocationChanged(AMapLocation aMapLocation)
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Hands the callback to the analytics agent before any handling.
        VdsAgent.onLocationChanged(this, aMapLocation);
        // A fix whose latitude or longitude is exactly 0 counts as failed: the cache is cleared
        // and listeners receive null.
        if (aMapLocation != null
                && aMapLocation.getLatitude() != 0
                && aMapLocation.getLongitude() != 0) {
            this.mAMapLocation = aMapLocation;
        } else {
            this.mAMapLocation = null;
        }

        //回调监听
        if (null != mListenerList && mListenerList.size() > 0) {
            // Listeners are not removed after notification; each stays until
            // removeLocationChangedListener or destoryLocation.
            for (int i = 0; i < mListenerList.size(); i++) {
                mListenerList.get(i).onLocation(mAMapLocation);
            }
        }

        // The flag is cleared only after the listeners have run. A getLocation call made from
        // inside a listener after a failed fix therefore returns null without starting a new
        // request.
        mIsLocationing = false;
    }


    /**
     * Duplicates are detected with equals, so adding the same listener twice still yields one
     * callback per fix.
     */
    public void addLocationChangedListener(LocationChangedListener listener) {
        if (null == mListenerList) {
            mListenerList = new ArrayList<>();
        }
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public void removeLocationChangedListener(LocationChangedListener listener) {
        if (null != mListenerList && mListenerList.size() > 0) {
            // Walks backwards so removing an index does not shift entries still to be checked. It
            // removes every equal entry, and listener must be non-null because equals is called on
            // it.
            for (int i = mListenerList.size() - 1; i >= 0; i--) {
                if (listener.equals(mListenerList.get(i))) {
                    mListenerList.remove(i);
                }
            }
        }
    }

    public interface LocationChangedListener {
        void onLocation(AMapLocation location);
    }

    /**
     * mAMapLocation and mIsLocationing are left untouched on this instance; dropping the static
     * reference makes getInstance build a new manager with no cached fix.
     */
    public void destoryLocation() {
        if (null != mListenerList && mListenerList.size() > 0) {
            mListenerList.clear();
            mListenerList = null;
        }

        if (null != mlocationClient) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }

        sAmapLocationManager = null;
    }

    /**
     * 获取GPS是否打开
     *
     * @param context
     * @return
     */
    public boolean getGpsIsOpen(Context context) {
        return isGPSOpen(context);

    }

    /**
     * 判断Gps是否打开了
     *
     * @param context
     * @return
     */
    private boolean isGPSOpen(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // Requests the permission the same way startLoacation does, but the result below reflects
        // only whether the GPS provider is enabled, whatever the permission outcome.
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission
                    .ACCESS_FINE_LOCATION}, 1);
        }
        boolean gpsProvider = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsProvider) {
            return true;
        }
        return false;
    }
}
