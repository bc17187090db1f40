/*
 * Builds a row of bottom tabs from a list of TabViewBean entries and keeps, per position, the tab
 * view and a badge attached to it. renderTabs reuses earlier tab views and badges by index,
 * inflates new ones when the list grows, tags each view with its bean, loads its normal and
 * selected icons, and hides all badges. A click either hands the bean to the StartHWebViewListener
 * when startHWebView is "YES", or selects the tab. Selecting swaps icons and text colours on every
 * tab and reports the chosen index to the TabSelectedListener. Index-based methods ignore
 * positions at or past the tab count.
 */
package cn.pelteno.common.container;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelteno.common.GlideApp;
import cn.pelteno.common.R;
import cn.pelteno.common.utils.H5FileUtil;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class CustomBottomTab extends LinearLayout {

    private TabSelectedListener mTabSelectedListener;
    private StartHWebViewListener mStartHWebViewListener;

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
     * Parallel lists indexed by tab position; renderTabs rebuilds both in one loop, so their sizes
     * stay equal to the last rendered config.
     */
    List<View> tabViewList = new ArrayList<>();
    List<Badge> tabBadgeList = new ArrayList<>();

    public void renderTabs(List<TabViewBean> tabInfoList) {
        // Detaching every child first lets reused tab views be added again without already having
        // a parent.
        removeAllViews();
        //回收已有的View
        List<View> oldTabViewList = new ArrayList();
        // Copies are taken before clearing so old views can be handed out by index: with 3 old
        // tabs and 5 new entries, positions 0 to 2 reuse views and 3 to 4 are inflated, while old
        // views beyond the new count are dropped.
        oldTabViewList.addAll(tabViewList);
        tabViewList.clear();
        List<Badge> oldBadgeList = new ArrayList();
        oldBadgeList.addAll(tabBadgeList);
        tabBadgeList.clear();
        for (int i = 0; i < tabInfoList.size(); i++) {
            TabViewBean singleTab = tabInfoList.get(i);
            final View singleTabView;

            if (i < oldTabViewList.size()) {
                singleTabView = oldTabViewList.get(i);
            } else {
                // attachToRoot is false because the view is added later by addView, after it has
                // been tagged and filled.
                singleTabView = LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_tab, this,false);
            }

            // The listener is replaced on every render and reads the bean from the view's tag at
            // click time, so a reused view always acts on its newest config.
            singleTabView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    TabViewBean currentTabViewBean = (TabViewBean)v.getTag();
                    // The comparison is case-sensitive, so only exactly YES opens a separate web
                    // screen; setStartHWebViewListener must have been called before such a tab is
                    // clicked.
                    if(currentTabViewBean != null && "YES".equals(currentTabViewBean.startHWebView)){
                        mStartHWebViewListener.onStartHWebView(currentTabViewBean);
                    }else{
                        selectTab(v);
                    }

                }
            });

            tabViewList.add(singleTabView);
            Badge tmpBadge;
            // A reused badge is still bound to the view_root of the reused view at the same index,
            // so its target matches.
            if(i < oldBadgeList.size()){
                tmpBadge = oldBadgeList.get(i);
            }else{
                tmpBadge = new QBadgeView(getContext())
                        .setBadgeBackgroundColor(Color.parseColor("#fe0003"))
                        .setShowShadow(false)
                        .setBadgeGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP)
                        .setGravityOffset(12, 0, true)
                        .setBadgePadding(2, true)
                        .setBadgeTextSize(10, true)
                        .bindTarget(singleTabView.findViewById(R.id.view_root));
            }
            tabBadgeList.add(tmpBadge);

            singleTabView.setTag(singleTab);
            fillView(singleTabView);
            addView(singleTabView);
        }
        // Every badge, new or reused, starts hidden after a render.
        hideAllBadge();
    }


    public void switchTabBadge(int position, boolean visible){
        if(position >= tabBadgeList.size()){
            return;
        }
        if(visible){
            // true shows the badge with empty text, false hides it; hide(false) hides without
            // animation.
            tabBadgeList.get(position).setBadgeText("");
        }else{
            tabBadgeList.get(position).hide(false);
        }
    }

    /**
     * 显示Badge
     * @param position
     * @param text
     */
    public void showTabBadge(int position, String text){
        // Only positions at or past the end are skipped; callers must pass a non-negative
        // position.
        if(position >= tabBadgeList.size()){
            return;
        }
        tabBadgeList.get(position).setBadgeText(text);
    }


    /**
     *  隐藏Badge
     */
    public void hideTabBadge(int position){
        if(position >= tabBadgeList.size()){
            return;
        }
        tabBadgeList.get(position).hide(false);

    }

    /**
     * 隐藏所有Badge
     */
    public void hideAllBadge(){
        for(Badge badge : tabBadgeList){
            badge.hide(false);
        }
    }


    /**
     * 显示所有badge
     */
    public void testAllBadge(){
        for(Badge badge : tabBadgeList){
            // Puts the fixed number 8 on every badge, whatever state each badge is in.
            badge.setBadgeNumber(8);
        }
    }


    public void selectTab(int index){
        // Indexes at or past the tab count are ignored; callers must pass a non-negative index.
        if(index >= tabViewList.size()){
            return;
        }
        selectTab(tabViewList.get(index));
    }

    /**
     * Walks all tabs, building a fresh ViewHolder for each, and shows the selected icon and
     * selected colour only on the matching view, the normal ones elsewhere. The listener fires
     * inside the loop with the matched position, so it runs once per selection, including when the
     * current tab is selected again.
     */
    private void selectTab(View singleTabView) {
        for (int i = 0; i < tabViewList.size(); i++) {
            View tab = tabViewList.get(i);
            TabViewBean tabViewBean = (TabViewBean) tab.getTag();
            ViewHolder viewHolder = new ViewHolder(tab);
            if(tabViewList.get(i) == singleTabView){
                viewHolder.iconSelectedImageView.setVisibility(VISIBLE);
                viewHolder.iconNormalImageView.setVisibility(GONE);
                // An empty colour string falls back to black; otherwise the value must be a form
                // Color.parseColor accepts, such as a #RRGGBB string.
                viewHolder.titleTextView.setTextColor(StringUtils.isEmpty(tabViewBean.selectedTextColor) ? Color.BLACK : Color.parseColor(tabViewBean.selectedTextColor));

                //选中后的回调
                if(this.mTabSelectedListener != null){
                    this.mTabSelectedListener.onSelected(singleTabView, i);
                }
            }else{
                viewHolder.iconSelectedImageView.setVisibility(GONE);
                viewHolder.iconNormalImageView.setVisibility(VISIBLE);
                viewHolder.titleTextView.setTextColor(StringUtils.isEmpty(tabViewBean.textColor) ? Color.BLACK : Color.parseColor(tabViewBean.textColor));
            }
        }
    }

    /**
     * Reads the bean from the tag, so setTag must run before this, as it does in renderTabs.
     */
    private void fillView(View singleTabView) {
        TabViewBean tabViewBean = (TabViewBean) singleTabView.getTag();
        ViewHolder viewHolder = new ViewHolder(singleTabView);
        viewHolder.titleTextView.setText(tabViewBean.title);

        String[] mainH5info = H5FileUtil.getMainH5info();

        // Both icon paths are resolved against the main H5 package info, not against the tab's
        // packetName.
        String normalFullUrl = H5FileUtil.getH5FullUrl(mainH5info, tabViewBean.image);
        String chooseFullUrl = H5FileUtil.getH5FullUrl(mainH5info, tabViewBean.selectedImage);
        LogUtils.d("-------------" + normalFullUrl);
        LogUtils.d("-------------" + chooseFullUrl);

        // Disk and memory caches are both skipped, so an icon file replaced at the same path shows
        // its new content on the next render.
        GlideApp.with(getContext())
                .load(normalFullUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(viewHolder.iconNormalImageView);

        GlideApp.with(getContext())
                .load(chooseFullUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(viewHolder.iconSelectedImageView);
    }

    public static class ViewHolder {
        public TextView titleTextView;
        public ImageView iconNormalImageView;
        public ImageView iconSelectedImageView;

        public ViewHolder(View tabView) {
            // The cast requires each tab view to be a container holding the ids iv_normal,
            // iv_selected and iv_title.
            ViewGroup singleTabView = (ViewGroup) tabView;
            iconNormalImageView = singleTabView.findViewById(R.id.iv_normal);
            iconSelectedImageView = singleTabView.findViewById(R.id.iv_selected);
            titleTextView = singleTabView.findViewById(R.id.iv_title);
        }
    }

    public void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
        this.mTabSelectedListener = tabSelectedListener;
    }

    public void setStartHWebViewListener(StartHWebViewListener startHWebViewListener) {
        this.mStartHWebViewListener = startHWebViewListener;
    }

    public interface TabSelectedListener {
        void onSelected(View singleTabView, int index);
    }

    public interface StartHWebViewListener {
        public void onStartHWebView(TabViewBean tabViewBean);
    }

    /**
     * Filled from the tab config JSON by field name, so the JSON keys must match these field
     * names.
     */
    public static class TabViewBean {
        public String title;
        public String image;
        public String selectedImage;
        public String textColor;
        public String selectedTextColor;
        /**
         * MainUIActivity compares this with NO: only exactly NO gives the tab's page a header, and
         * any other value or null hides it.
         */
        public String hideTopBar;
        public String webUrl;
        public String webUrlNew;   //请求地址
        public String packetName;   //表示从哪一个文件夹加载，用于确定页面加载的路径名称
        public String showBadge;    //YES, NO
        public String startHWebView;    //YES, NO

    }
}
