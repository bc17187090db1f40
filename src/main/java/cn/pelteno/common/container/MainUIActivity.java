/*
 * Hosts the main screen: bottom tabs over stacked WebFragments, one per entry in a tab config JSON
 * file, plus a first-run guide banner. onCreate resolves the config path, shows the guide once,
 * starts a fade timer and the upgrade check, registers for EventBus events, then builds the UI.
 * updateUIByH5 reads the config, creates a WebFragment per tab, replaces all fragments in the
 * content frame, then renders and selects tabs. Tab clicks come back through onSelected, which
 * shows the matching fragment. EventBus handlers let other code reload, switch, hide or badge
 * tabs, or rebuild everything after an H5 update that asks for it.
 */
package cn.pelteno.common.container;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;
import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.activity.BaseActivity;
import cn.pelteno.common.activity.WebActivity;
import cn.pelteno.common.events.H5UpdatedEvent;
import cn.pelteno.common.events.TabHideAllBadgeEvent;
import cn.pelteno.common.events.TabHideBadgeEvent;
import cn.pelteno.common.events.TabRefreshEvent;
import cn.pelteno.common.events.TabShowBadgeEvent;
import cn.pelteno.common.events.TabSwitchEvent;
import cn.pelteno.common.events.TabVisibleEvent;
import cn.pelteno.common.model.H5Model;
import cn.pelteno.common.utils.H5FileUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainUIActivity extends BaseActivity implements CustomBottomTab.TabSelectedListener, CustomBottomTab.StartHWebViewListener{

    /**
     * Intent extra holding the file path of the tab config JSON that generateList reads.
     */
    public static final String EXTRA_TAB_CONFIG_STRING = "EXTRA_TAB_CONFIG_STRING";
    private CustomBottomTab mTabWidget;
    private BGABanner mGuidBanner;
    private Button mGuidButton;
    /**
     * Last selected tab position; updateUIByH5 reselects it after a rebuild so the same tab stays
     * in front.
     */
    private int mIndex = 0;
    private String mTabConfigPath;
    public Context mContext;
    /**
     * Entry i is the fragment for tab i; onSelected and the TabRefreshEvent handler rely on this
     * matching the tab widget's order.
     */
    List<Fragment> mFragmentList = new ArrayList<>();
    Fragment mCurrentShowFragment;
    boolean isProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BarUtils.setStatusBarAlpha(this, 0);

        mTabConfigPath = getIntent().getStringExtra(EXTRA_TAB_CONFIG_STRING);
        // Screens that go "home" start it without the path: the main package's, as LoadingActivity passes it.
        if(StringUtils.isEmpty(mTabConfigPath) && H5FileUtil.getMainH5info() != null){
            mTabConfigPath = H5FileUtil.getH5FullUrlWithoutRootDir(H5FileUtil.getMainH5info(), "/tab_config.json").replace("file://", "");
        }
        // Without a config path no tabs can be built, so an error is shown and the activity
        // closes; the return skips the rest of onCreate.
        if(StringUtils.isEmpty(mTabConfigPath)){
            ToastUtils.showLong("应用程序错误，请重新安装");
            finish();
            return;
        }
        // The guide shows until the enter button stores HAS_SHOW_GUID as true;
        // MyApplication.isGuidViewShowing is true while it is visible.
        if(!SPUtils.getInstance().getBoolean("HAS_SHOW_GUID")){
            MyApplication.isGuidViewShowing = true;
            mGuidButton = (Button)findViewById(R.id.btn_enter);

            mGuidBanner = (BGABanner) findViewById(R.id.banner_guide);
            mGuidBanner.setVisibility(View.VISIBLE);
            initBanner();
        }
        countdownMask();
        mContext = this;
        Beta.checkUpgrade(false , false);

        // Paired with unregister in onDestroy; every handler below runs on the main thread.
        EventBus.getDefault().register(this);
        showMainUI();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * H5更新后按需刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5UpdatedEvent event) {
        // The update payload is parsed as JSON; a missing or null withBar counts as false, so only
        // an explicit true rebuilds tabs and fragments.
        JSONObject jsonObject= JSON.parseObject(event.h5Version);
        Boolean withBar = false;
        if(jsonObject.getBoolean("withBar") == null){
            withBar = false;
        }else{
            withBar = jsonObject.getBoolean("withBar");
        }
        LogUtils.d(withBar + "-----------h5更新导致首页刷新" + event.h5Version);
        if(withBar){
            updateUIByH5();
        }

    }



    /**
     * reload单独的Tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabRefreshEvent event){
        // Indexes past the fragment list, and tabs whose fragment is not a WebFragment, are
        // ignored.
        if(event.index >= mFragmentList.size() || !(mFragmentList.get(event.index) instanceof WebFragment)) return;

        // An empty url reloads the tab's current page; otherwise the given url is loaded into that
        // tab.
        if(StringUtils.isEmpty(event.url)){
            ((WebFragment)mFragmentList.get(event.index)).reload();
        }else{
            WebFragment fragment = (WebFragment)mFragmentList.get(event.index);
            String url = event.url;
            fragment.loadUrl(url);
            // GrowingIO 埋点
            boolean tracked = false;
            // VdsAgent is told about the load at most once, because the second class check runs
            // only when the first one did not match.
            if (VdsAgent.isRightClass("cn/pelteno/common/container/WebFragment", "loadUrl", "(Ljava/lang/String;)V",
                    "android/webkit/WebView")) {
                VdsAgent.loadUrl((View) (Object) fragment, url);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("cn/pelteno/common/container/WebFragment", "loadUrl",
                    "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
                VdsAgent.loadUrl((View) (Object) fragment, url);
            }
        }
    }

    /**
     * 切换Tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabSwitchEvent event){
        // Goes through the tab widget so icons, colours and the fragment switch all follow;
        // out-of-range indexes are ignored there.
        mTabWidget.selectTab(event.index);
    }

    /**
     * 显示或隐藏底部Tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabVisibleEvent event){
        int newVis = event.visible ? View.VISIBLE : View.GONE;
        mTabWidget.setVisibility(newVis);
    }

    /**
     * 显示Tab的Badge
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabShowBadgeEvent event){
        mTabWidget.showTabBadge(event.position, event.content);
    }

    /**
     * 隐藏Tab的Badge
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabHideBadgeEvent event){
        mTabWidget.hideTabBadge(event.position);
    }

    /**
     * 隐藏所有Badge
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabHideAllBadgeEvent event){
       mTabWidget.hideAllBadge();
    }




    /**
     * 初始化引导界面
     */
    private void initBanner() {
        // Tapping enter stores HAS_SHOW_GUID, hides the banner and button, and clears the global
        // flag, so the guide is not shown on later launches.
        mGuidBanner.setEnterSkipViewIdAndDelegate(R.id.btn_enter, 0, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                SPUtils.getInstance().put("HAS_SHOW_GUID", true);
                mGuidButton.setVisibility(View.GONE);
                mGuidBanner.setVisibility(View.GONE);
                MyApplication.isGuidViewShowing = false;
            }
        });

        // Sets the decode size bounds for the three local guide images below.
        BGALocalImageSize localImageSize = new BGALocalImageSize(1080, 1920, 320, 640);
        mGuidBanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.drawable.guide01, R.drawable.guide02, R.drawable.guide03);
    }

    public void countdownMask(){
        // Waits 3000 ms, doing nothing on each 1000 ms tick, then starts the fade of the main
        // group.
        new CountDownTimer(3000, 1000){

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                startPropertyAnim();
            }
        }.start();
    }
    private void startPropertyAnim(){

        final View mMainView = findViewById(R.id.group_main);
        // With a single target value the animator starts from the view's current alpha and moves
        // it to 1 over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMainView, "alpha", 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animator.start();

    }

    private void showMainUI() {
        initData();
    }

    /**
     * Both listeners are set before updateUIByH5, so its final selectTab reaches onSelected and
     * shows the first fragment.
     */
    private void initData(){
        mTabWidget = (CustomBottomTab)findViewById(R.id.tab_widget);

        mTabWidget.setTabSelectedListener(this);
        mTabWidget.setStartHWebViewListener(this);


        updateUIByH5();

    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // mTabWidget is null only when onCreate returned early; otherwise tabs are rendered again
        // from the config file, which also hides all badges.
        if(mTabWidget != null){
            mTabWidget.renderTabs(generateList());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onSelected(View singleTabView, int index) {
        // The index matches mFragmentList's order because tabs and fragments are built from the
        // same config list.
        showFragment(mFragmentList.get(index));
        this.mIndex = index;
        isProduct = false;
        // Index 2 produces {"action":"tabBarSelect","param":{"selectedIndex":"2"}}, with the index
        // sent as a string.
        MessageUtil.notify( "{\"action\":\"tabBarSelect\",\"param\":{\"selectedIndex\":\"" + index + "\"}}");
    }

    public void toTest(View view){
        ToastUtils.showLong("测试本地测试本地测试");
    }

    @Override
    public void onStartHWebView(CustomBottomTab.TabViewBean tabViewBean) {
        Bundle bundle = new Bundle();
        H5Model h5Model = new H5Model();

        String webUrlNew = tabViewBean.webUrlNew;

        // Absolute http or https URLs pass through unchanged; anything else is resolved inside the
        // tab's packetName package.
        if(!webUrlNew.startsWith("http")){
            webUrlNew = H5FileUtil.getH5FullUrl(tabViewBean.packetName, tabViewBean.webUrlNew);
        }
        h5Model.setWebUrl(webUrlNew);
        h5Model.setShowTitle(tabViewBean.title);
        bundle.putParcelable("h5Model", h5Model);
        Intent intent = new Intent(mContext, WebActivity.class);
        bundle.putBoolean("cn.pelteno.common.activity.WebActivity.EXTRA_SHOW_HEADER", false);
        intent.putExtras(bundle);
        // SINGLE_TOP reuses a WebActivity already at the top of the stack instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }
    /**
     * 添加多个fragment
     *
     */
    private void addFragments(List<Fragment> fragmentList){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Removes every fragment the manager holds, including ones restored by the system, so only
        // the new list remains.
        List<Fragment> currentFragmentList = fragmentManager.getFragments();
        for(Fragment f: currentFragmentList){
            ft.remove(f);
        }
        for(Fragment fragment : fragmentList){
            // A fragment that is still added is removed in the same transaction before being added
            // again.
            if(fragment.isAdded()){
                ft.remove(fragment);
            }
            ft.add(R.id.content_frame, fragment);
            ft.hide(fragment);
        }
        // commitAllowingStateLoss lets a rebuild run even after state was saved;
        // executePendingTransactions applies it at once, so the fragments exist before tabs are
        // selected.
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * 显示指定fragment 隐藏其他fragment
     *
     * @param fragment
     */
    private void showFragment(Fragment fragment) {
        // Every fragment except the chosen one is hidden, so exactly one tab page is visible when
        // the fragment is in mFragmentList.
        mCurrentShowFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fmt : mFragmentList) {
            if (fmt == fragment) {
                ft.show(fmt);
            } else {
                ft.hide(fmt);
            }
        }
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        // Back is handed to the visible WebFragment and super is not called, so this method itself
        // never finishes the activity.
        if(mCurrentShowFragment!= null && mCurrentShowFragment instanceof  WebFragment){
            ((WebFragment)mCurrentShowFragment).onBackPressed();
        }
    }

    private void updateUIByH5(){
        List<CustomBottomTab.TabViewBean> mTabConfigList = generateList();

        mFragmentList.clear();
        for(CustomBottomTab.TabViewBean tabViewBean : mTabConfigList){
            // Only hideTopBar equal to NO gives a header; YES, null or any other value hides it.
            boolean showHeader = TextUtils.equals(tabViewBean.hideTopBar, "NO") ? true: false;
            // Each page URL is built from the tab's packetName and webUrlNew; fragment i pairs
            // with tab i.
            WebFragment fragment = WebFragment.newInstance(H5FileUtil.getH5FullUrl(tabViewBean.packetName,tabViewBean.webUrlNew) , null , showHeader);
            mFragmentList.add(fragment);
        }

        addFragments(mFragmentList);
        // Stops before touching views if the activity is already closing.
        if(isFinishing()) return;
        mTabWidget.renderTabs(mTabConfigList);
        // Reapplies the remembered index; if the new config has fewer tabs, an index past the end
        // is ignored and no tab is selected.
        mTabWidget.selectTab(mIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI gets the result first, for share or login flows it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The tab pages' bridges and file chooser start their screens from this activity, so the
        // visible WebFragment gets their results here.
        if (mCurrentShowFragment != null) {
            mCurrentShowFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private List<CustomBottomTab.TabViewBean> generateList(){
        // Reads the file fresh on every call; an unreadable or empty file gives a toast and an
        // empty list, which renders no tabs and no fragments.
        String tabConfigString = FileIOUtils.readFile2String(mTabConfigPath, "utf-8");

        List<CustomBottomTab.TabViewBean> mTabConfigList = new ArrayList<>();

        if(StringUtils.isEmpty(tabConfigString)){
            ToastUtils.showLong("读取本地信息失败，请重试");
        }else{
            // Parses a JSON array into TabViewBean objects, matching keys to field names.
            mTabConfigList = JSONObject.parseArray(tabConfigString, CustomBottomTab.TabViewBean.class);
        }
        return mTabConfigList;
    }

}
