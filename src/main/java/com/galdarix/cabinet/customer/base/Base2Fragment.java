/*
 * Base fragment that holds the views shared by pull-to-refresh list screens and stamps the pull
 * list's last-updated label with the current time.
 */
package com.galdarix.cabinet.customer.base;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.galdarix.cabinet.customer.PushApplication;
import com.galdarix.common.widget.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Base2Fragment extends Fragment {
    
    protected LayoutInflater mInflater;
    protected View headerView;
    protected PullToRefreshListView mPullListView;
    protected ListView mListView;
    protected View mLoadView;
    protected View emptyView;
    protected boolean mIsStart = false;
    
    /**
     * Month-day and hour:minute pattern with a Chinese locale, one instance for each fragment.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    
    /**
     * Returns the application singleton rather than asking the host activity.
     */
    public Application getApplication() {
        return PushApplication.getInstance();
    }

    /**
     * A subclass must assign mPullListView before calling this; otherwise the label call
     * dereferences null.
     */
    protected void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }
    
    private String formatDateTime(long time) {
        // A zero timestamp gives an empty label; setLastUpdateTime passes the current time, so it
        // never hits this case.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
}
