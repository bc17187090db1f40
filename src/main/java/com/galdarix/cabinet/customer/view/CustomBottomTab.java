/*
 * A tab bar built from a list of TabViewBean records. renderTabs rebuilds everything: for each
 * bean it inflates one tab view, stores the view in tabViewList and a matching badge in
 * tabBadgeList at the same index, keeps the bean as the view's tag and loads its title and icons.
 * The index used by selectTab and the badge methods is the bean's position in that list. A click
 * either hands the bean to the web-view listener or selects the tab. Selecting recolors every tab
 * and reports the chosen index to the selection listener.
 */
package com.galdarix.cabinet.customer.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.GlideApp;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 首页底部选项卡
 */

public class CustomBottomTab extends LinearLayout {

    public CustomBottomTab(@NonNull Context context) {
        super(context);
    }

    public CustomBottomTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBottomTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tab点击回调
     */
    public interface TabSelectedListener {
        void onSelected(View tabView, int position);
    }

    /**
     * Tab点击H5回调
     */
    public interface StartHWebViewListener {
        void onStartHWebView(TabViewBean tabViewBean);
    }

    /**
     * 所有Tab对象
     */
    List<View> tabViewList = new ArrayList<>();
    /**
     * tabViewList and tabBadgeList are parallel: entry i in each belongs to the same tab, so they
     * are always cleared and filled together.
     */
    List<Badge> tabBadgeList = new ArrayList<>();
    /**
     * TAB点击选中事件
     */
    private TabSelectedListener mTabSelectedListener;

    private StartHWebViewListener mStartHWebViewListener;

    public void renderTabs(List<TabViewBean> list) {

        // Clearing the views and both lists first lets renderTabs be called again with a new list
        // without leaving old tabs or badges behind.
        removeAllViews();
        tabViewList.clear();
        tabBadgeList.clear();

        for (TabViewBean tabViewBean : list) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_tab, this, false);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The bean is read back from the tag set further down. Clicks only arrive
                    // after setTag has run.
                    TabViewBean tabViewBean = (TabViewBean) v.getTag();
                    // Only the exact string YES routes to the web-view callback, and
                    // setStartHWebViewListener must have been called before such a tab is tapped.
                    // Any other value, including null, selects the tab instead.
                    if (tabViewBean != null && "YES".equals(tabViewBean.startHWebView)) {
                        mStartHWebViewListener.onStartHWebView(tabViewBean);
                    } else {
                        selectTab(v);
                    }
                }
            });
            tabViewList.add(tabView);
            // The badge is bound to the tab's view_root child, not to the tab view itself.
            Badge badgeView = new QBadgeView(getContext()).bindTarget(tabView.findViewById(R.id.view_root));
            tabBadgeList.add(badgeView);
            // The tag must be set before fillView, which reads the bean back from it.
            tabView.setTag(tabViewBean);
            fillView(tabView);
            addView(tabView);
        }
        // New badges start hidden, and callers turn them on per index afterwards.
        hideAllBadge();
    }

    /**
     * 切换小红点
     *
     * @param index 位置
     * @param show  true 显示 ，false 隐藏
     */

    public void switchTabBadge(int index, boolean show) {
        // An index at or past the tab count is ignored.
        if (index < tabBadgeList.size()) {
            if (show == true) {

                // Empty badge text shows the badge as a plain dot without a number.
                tabBadgeList.get(index).setBadgeText("");
            } else {
                tabBadgeList.get(index).hide(false);
            }
        }
    }

    /**
     * 显示小红点角标
     *
     * @param index 指定tab位置（0,1,2..)
     * @param count 需要显示的角标
     */
    public void showTabBadge(int index, int count) {
        if (index < tabBadgeList.size()) {
            tabBadgeList.get(index).setBadgeNumber(count);
        }
    }

    /**
     * 隐藏小红点
     *
     * @param index 指定tab位置（0,1,2..)
     */
    public void hideTabBadge(int index) {

        // Unlike the other index methods, this one requires an index within range.
        tabBadgeList.get(index).hide(false);

    }

    /**
     * 隐藏所有tab的小红点
     */
    public void hideAllBadge() {
        for (Badge badge : tabBadgeList) {
            badge.hide(false);
        }
    }

    /**
     * 测试所有tab的小红点
     */
    public void testAllBadge() {
        for (Badge badge : tabBadgeList) {
            badge.setBadgeNumber(5);
        }
    }

    /**
     * 选中指定位置的TAB
     *
     * @param index 指定tab位置（0,1,2..)
     */
    public void selectTab(int index) {
        // Selecting by index goes through the same path as a click, so the selection listener
        // fires here too.
        if (index < tabViewList.size()) {
            selectTab(tabViewList.get(index));
        }
    }

    /**
     * 选中TAB
     *
     * @param v tab view
     */
    private void selectTab(View v) {
        // Every tab is visited on each selection. The matching tab shows its selected icon with a
        // black title, and all others show their normal icon with a gray title. A new ViewHolder
        // repeats the child lookups for each tab on every call.
        for (int i = 0; i < tabViewList.size(); i++) {
            ViewHolder viewHolder = new ViewHolder(tabViewList.get(i));

            // This is an identity comparison. If v is not in tabViewList, every tab is drawn
            // unselected and no listener fires.
            if (tabViewList.get(i) == v) {
                viewHolder.iconSelectedImageView.setVisibility(View.VISIBLE);
                viewHolder.iconNormalImageView.setVisibility(View.GONE);
                viewHolder.titleTextView.setTextColor(Color.BLACK);

                if (mTabSelectedListener != null) {
                    mTabSelectedListener.onSelected(v, i);
                }
            } else {
                viewHolder.iconSelectedImageView.setVisibility(View.GONE);
                viewHolder.iconNormalImageView.setVisibility(View.VISIBLE);
                viewHolder.titleTextView.setTextColor(Color.GRAY);
            }
        }
    }

    /**
     * 往单个Tab里面填入数据（包括图片，文字）
     *
     * @param view  VIEW
     */
    private void fillView(View view) {

        TabViewBean tabViewBean = (TabViewBean) view.getTag();

        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.titleTextView.setText(tabViewBean.title);
        String filePath = "file:///" + FileUtils.getDiskFilesDir(view.getContext()) + tabViewBean.image;
        String selectedFilePath = "file:///" + FileUtils.getDiskFilesDir(view.getContext()) + tabViewBean.selectedImage;

        GlideApp.with(getContext()).load(filePath).into(viewHolder.iconNormalImageView);
        GlideApp.with(getContext()).load(selectedFilePath).into(viewHolder.iconSelectedImageView);

    }

    public void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
        mTabSelectedListener = tabSelectedListener;
    }

    public void setStartHWebViewListener(StartHWebViewListener startHWebViewListener) {
        mStartHWebViewListener = startHWebViewListener;
    }

    /**
     * 每个Tab里面的View
     */
    public static class ViewHolder {
        public ImageView iconNormalImageView;
        public ImageView iconSelectedImageView;
        public TextView titleTextView;

        public ViewHolder(View view) {
            // The view must be a ViewGroup inflated from view_bottom_tab, or the cast and the
            // lookups fail.
            ViewGroup viewGroup = (ViewGroup) view;
            iconNormalImageView = (ImageView) viewGroup.findViewById(R.id.iv_normal);
            iconSelectedImageView = (ImageView) viewGroup.findViewById(R.id.iv_selected);
            titleTextView = (TextView) viewGroup.findViewById(R.id.iv_title);
        }
    }

    /**
     * This class reads only image, selectedImage, title and startHWebView. The other fields travel
     * with the bean to the web-view listener.
     */
    public static class TabViewBean {
        public String image;
        public String selectedImage;
        public String title;
        public String webUrl;
        public String hideTopBar;
        public String startHWebView;
        public String showBadge;
    }
}
