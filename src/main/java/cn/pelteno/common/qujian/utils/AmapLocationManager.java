/*
 * Wraps the AMap location SDK as a shared one-shot locator. Callers register a
 * LocationChangedListener and ask for a fix, and the manager starts a single-fix client only when
 * none is already running. When the SDK reports back, the result is filtered, cached for
 * getLocationSaved and handed to every registered listener; after that a new request may start
 * another fix. Listeners stay registered across requests until they are removed or destoryLocation
 * clears everything and drops the shared instance.
 */
package cn.pelteno.common.qujian.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

public class AmapLocationManager implements AMapLocationListener{
    public static AmapLocationManager sAmapLocationManager;
    private List<LocationChangedListener> mListenerList;

    /**
     * Creates the shared instance on first use; after destoryLocation nulls the field, the next
     * call builds a fresh manager.
     */
    public static AmapLocationManager getInstance(){
        if(sAmapLocationManager==null){
            sAmapLocationManager = new AmapLocationManager();
        }
        return sAmapLocationManager;
    }
    public AmapLocationManager(){
    }

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMapLocation mAMapLocation = null;
    /**
     * True from the moment a fix is requested until onLocationChanged runs, so overlapping
     * requests do not restart the client.
     */
    private boolean mIsLocationing=false;
    public interface LocationChangedListener{
        void onLocation(AMapLocation aMapLocation);
    }
    public AMapLocation getLocationSaved(){
        return mAMapLocation;
    }
    /**
     * Requests that overlap share one fix: a second call while one is running only adds its
     * listener, which then receives the same result as the first.
     */
    public void getLocationCurrent(Context context, LocationChangedListener changedListener){
        if(changedListener!=null) {
            addLocationChangedListener(changedListener);
        }
        if(!mIsLocationing) {
            mIsLocationing = true;
            startLoacation(context);
        }
    }
    /**
     * Any previous client is destroyed before a new one is built, so only one client reports to
     * this listener. The options ask for a single high-accuracy fix with address, not GPS-first,
     * with an 8000 ms network timeout.
     */
    private void startLoacation(Context context) {
        if(mlocationClient!=null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setNeedAddress(true);
        mLocationOption.setGpsFirst(false);
        mLocationOption.setInterval(1000);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setHttpTimeOut(8000);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.setLocationListener(this);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(aMapLocation == null||aMapLocation.getErrorCode()!=0
                ||aMapLocation.getLatitude()==0||aMapLocation.getLongitude()==0) {
            mAMapLocation = null;
        }else {
            mAMapLocation = aMapLocation;
        }
        if(mListenerList != null&&mListenerList.size()>0) {
            for(int i = 0;i<mListenerList.size();i++) {
                mListenerList.get(i).onLocation(mAMapLocation);
            }
        }
        mIsLocationing = false;
    }

    /**
     * Listeners that are equal to one already held are ignored, so a listener passed on every
     * request is notified once per fix.
     */
    public void addLocationChangedListener(LocationChangedListener listener){
        if(mListenerList==null) {
            mListenerList = new ArrayList<>();
        }
        if(!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    /**
     * Removes every equal entry; the index steps back after each removal so the element that
     * shifted into that slot is still checked.
     */
    public void removeLocationChangedListener(LocationChangedListener listener) {
        if(mListenerList!=null&&mListenerList.size()>0) {
            for(int i=0;i<mListenerList.size();i++) {
                if(listener.equals(mListenerList.get(i))) {
                    mListenerList.remove(i--);
                }
            }
        }
    }

    public boolean isLocating() {
        return mIsLocationing;
    }

    /**
     * Clears the listeners, destroys the client and forgets the shared instance, so the next
     * getInstance starts from scratch.
     */
    public void destoryLocation(){
        if(mListenerList!=null&&mListenerList.size()>0) {
            mListenerList.clear();
            mListenerList = null;
        }
        if(mlocationClient!=null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        sAmapLocationManager = null;
    }
}
