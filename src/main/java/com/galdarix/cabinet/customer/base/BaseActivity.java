/*
 * Base screen for the app. onCreate sets the subclass layout, binds the optional header views, and
 * registers with EventBus and the application's activity list. It then calls initView and initData
 * in that order. The header's back, right and share buttons lead to onLeftBtnClick,
 * onRightBtnClick and shareBase. The right button either shares directly or toggles a drop-down
 * menu, depending on the option keys stored under SP_MENU_OPTIONS and kept in menuItemStr. Menu
 * entries open login, search, home or web pages and report StatAgent actions, and while the menu
 * shows, dispatchTouchEvent closes it on a press outside it.
 */
package com.galdarix.cabinet.customer.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pelteno.common.container.MainUIActivity;
import cn.pelteno.common.events.TabSwitchEvent;
import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.qujian.utils.IntentUtil;
import cn.pelteno.common.qujian.utils.SPUtil;

import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.activity.HWebViewActivity;
import com.galdarix.cabinet.customer.activity.SearchActivity;
import com.galdarix.cabinet.customer.event.ProductEvent;
import com.galdarix.cabinet.customer.interfaces.BaseViewInterface;
import com.galdarix.cabinet.customer.user.PhoneLoginActivity;
import com.galdarix.cabinet.customer.view.HWebView;
import com.galdarix.cabinet.customer.view.ShareProductWindow;
import com.galdarix.common.util.AppToast;
import com.sunday.statagent.StatAgent;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses override getLayoutId to supply content. initView and initData run once, at the end of
 * onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseViewInterface {

    /**
     * Set to this activity in onCreate and null before it; every toast, dialog and intent helper
     * below uses it.
     */
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Created in onCreate. It holds the page id and share values read by shareBase and the menu
     * clicks.
     */
    protected SPUtil spUtil;

    /**
     * Every bound view is nullable: a layout may lack any of these ids, and the binding then
     * leaves the field null.
     */
    @Nullable
    @BindView(R.id.back_img)
    protected ImageView mBackBtn;

    @Nullable
    @BindView(R.id.title_text)
    protected TextView mTitleText;

    @Nullable
    @BindView(R.id.right_img)
    protected ImageView mRightBtn;

    @Nullable
    @BindView(R.id.tv_sure)
    protected TextView tv_sure;
    @Nullable
    @BindView(R.id.tv_preservation)
    protected TextView tv_preservation;
    /**
     * Target of the QR-code menu entry, which runs showQrcode() inside it.
     */
    @Nullable
    @BindView(R.id.wv_main)
    protected HWebView mWebView;

    /**
     * Never bound or assigned in this class, so it stays null unless a subclass sets it. onResume
     * and showRightBtn only touch it when it is non-null.
     */
    protected ImageView mShareBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A return of 0 means no content view is set here.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Binding must follow setContentView so the header ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        spUtil = new SPUtil(mContext);
        // Unregistered in onDestroy. EventBus rejects registration of a class with no @Subscribe
        // method, which onEventMainThread supplies.
        EventBus.getDefault().register(this);
        mInflater = getLayoutInflater();
        LeJiaApplication.addActivity(this);
        // These run last, so they can rely on the bound fields, spUtil and mInflater.
        initView();
        initData();

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //友盟统计
        // Tracking starts here and stops in onPause, so each resume is paired with a pause.
        StatAgent.initWatcher(this); //上报埋点数据

        //左按钮事件绑定
        if (mBackBtn != null) {
            // Set on each resume; setting a listener replaces the previous one, so repeated
            // resumes do not stack handlers.
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftBtnClick();
                }
            });
        }


        //右“分享”按钮事件绑定
        if (mShareBtn != null) {
            mShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An open menu is closed first, so the menu and the share window are not both
                    // open.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    shareBase();

                }
            });
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); //友盟统计
        StatAgent.stopWatcher(this); //停止上报埋点数据
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Default 0 means onCreate sets no content view.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 隐藏键盘
     *
     * @param et
     */
    protected void hideKeyboard(EditText et){
        // Acts only while the input method reports active. et must be non-null, because its window
        // token is read.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Empty handler, so EventBus finds a subscriber method in every subclass. Subclasses may
     * override it to react to ProductEvent on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProductEvent event) {

    }

    /**
     * The URL travels to HWebViewActivity under the WEBVIEW_URL extra.
     */
    public void startHWebViewActivity(String WebViewUrl) {
        Intent intent = new Intent(mContext, HWebViewActivity.class);
        intent.putExtra("WEBVIEW_URL", WebViewUrl);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only back_img and right_img are handled, and only for views that have this activity as
        // their listener; other ids do nothing.
        switch (v.getId()) {
            case R.id.back_img:
                onLeftBtnClick();
                break;
            case R.id.right_img:
                onRightBtnClick();
                break;
        }
    }


    protected void Toastors(String msg) {
        AppToast.showShortText(mContext, msg);
    }

    protected void ToastorsDefault(String msg) {
        // msg must be non-null, since toString is called on it. The toast is centred with no
        // offset.
        Toast mToast = Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    protected void toastNotNetwork() {
        Toastors("网络不可用");
    }

    public void buildProgressDialog(String msg, boolean isCancel) {
        DialogHelper.showDialogForLoading(mContext, msg, isCancel);
    }

    public void buildProgressDialog() {
        // Cancelable loading dialog with the default message; cancelProgressDialog stops it
        // through DialogHelper.
        DialogHelper.showDialogForLoading(mContext, "玩命加载ing", true);
    }

    public void cancelProgressDialog() {
        DialogHelper.stopProgressDlg();
    }


    public void setTitle(int id, String titleText) {
        // The id is looked up on each call and must name a TextView in the current layout.
        TextView title = (TextView) findViewById(id);
        title.setText(titleText);
    }


    /**
     * 显示左侧按钮
     *
     * @param isShowBack 是否显示
     */
    public void showBackBtn(boolean isShowBack) {
        // Afterwards exactly one of tv_sure and the back button is visible, so both must be bound.
        if (isShowBack) {
            tv_sure.setVisibility(View.GONE);
            mBackBtn.setVisibility(View.VISIBLE);
        } else {
            mBackBtn.setVisibility(View.GONE);
            tv_sure.setVisibility(View.VISIBLE);
        }


    }


    /**
     * 更新右侧按钮
     *
     * @param isShow 是否显示
     */
    public void showRightBtn(boolean isShow, String mMenuStr) {

        if (isShow) {

            // Share-only test: the share icon appears only when "share" occurs and none of the
            // other four keys do. For example, "share" gives the share icon, while "share,search"
            // gives the more icon and a menu. Keys are matched as substrings.
            if (mMenuStr.contains("share") && !mMenuStr.contains("search") && !mMenuStr.contains("erweima")  && !mMenuStr.contains("home") && !mMenuStr.contains("notification")){

                mRightBtn.setImageResource(R.drawable.popwindow_share_title);

            }else {
                mRightBtn.setImageResource(R.drawable.ic_category_more);

                // With a menu, mShareBtn is visible exactly when "share" is among the keys.
                if (mShareBtn != null) {
                    if (mMenuStr.contains("share")) {
                        mShareBtn.setVisibility(View.VISIBLE);
                    }else {
                        mShareBtn.setVisibility(View.GONE);
                    }
                }
            }
            mRightBtn.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE, unlike GONE, keeps the button's space in the header.
            mRightBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 左按钮点击事件
     */
    protected void onLeftBtnClick() {
        // By default back closes the screen; subclasses may override this.
        finish();
    }

    /**
     * 右按钮点击事件
     */
    protected void onRightBtnClick() {
        // Same share-only test as showRightBtn, but on menuItemStr, so the icon and the action
        // agree. Both branches use popupWindow, so initPopWindow must have run first.
        if (menuItemStr.contains("share") && !menuItemStr.contains("search") && !menuItemStr.contains("erweima")  && !menuItemStr.contains("home") && !menuItemStr.contains("notification")){
                shareBase();
                popupWindow.dismiss();
        }else {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Opens the menu below the right button, offset 10 px right and 10 px down.
                popupWindow.showAsDropDown(mRightBtn, 10, 10);
            }
        }
    }

    /**
     * 右按钮弹窗
     */
    private PopupWindow popupWindow;
    private View view;
    private RelativeLayout rl_notification;
    private RelativeLayout rl_home;
    private RelativeLayout rl_search;
    private RelativeLayout rl_share;
    private RelativeLayout rl_qrcode;
    /**
     * One listener instance is shared by all five menu entries.
     */
    private MenuItemOnClick click;


    /**
     * Must run before the right button is used. It inflates the menu, applies the stored options
     * and then attaches the shared listener to every entry.
     */
    protected void initPopWindow() {

        LayoutInflater layoutInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.item_popupwindow, null);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rl_notification = (RelativeLayout) view.findViewById(R.id.rl_notification);
        rl_home = (RelativeLayout) view.findViewById(R.id.rl_home);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        rl_qrcode = (RelativeLayout) view.findViewById(R.id.rl_qrcode);

        // rl_share must exist in item_popupwindow, because initPopWindowBtn hides it without a
        // null check.
        initPopWindowBtn();

        click = new MenuItemOnClick();
        rl_notification.setOnClickListener(click);
        rl_home.setOnClickListener(click);
        rl_search.setOnClickListener(click);
        rl_share.setOnClickListener(click);
        rl_qrcode.setOnClickListener(click);

        //响应菜单弹窗外围的事件
        popupWindow.setOutsideTouchable(true);
        // Outside-touchable plus focusable lets a touch outside the menu close it.
        popupWindow.setFocusable(true);
        //解决某些机型下，popwindow点击外部不消失的问题
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }
    /**
     * Empty until initPopWindowBtn reads the stored options.
     */
    String menuItemStr = "";

    public void initPopWindowBtn() {
        try {
            // Read from the application-wide preferences, not this activity's spUtil. An empty
            // value hides the right button; otherwise showRightBtn picks its icon.
            menuItemStr = LeJiaApplication.getInstance().spUtil.getString("SP_MENU_OPTIONS", "");

            if (mRightBtn != null) {
                if (TextUtils.isEmpty(menuItemStr)) {
                    mRightBtn.setVisibility(View.INVISIBLE);
                } else {
                    mRightBtn.setVisibility(View.VISIBLE);
                    showRightBtn(true, menuItemStr);
                }
            }

            // The share entry is never shown in the menu; sharing goes through the right button or
            // mShareBtn.
            rl_share.setVisibility(View.GONE);
            // Each remaining entry is hidden, then shown only if its key occurs in the options.
            // For example, "search,home" shows search and home and hides the QR-code and
            // notification entries.
            if (rl_search != null) {
                rl_search.setVisibility(View.GONE);
                if (menuItemStr.contains("search")) {
                    rl_search.setVisibility(View.VISIBLE);
                }
            }
            if (rl_qrcode != null) {
                rl_qrcode.setVisibility(View.GONE);
                if (menuItemStr.contains("erweima")) {
                    rl_qrcode.setVisibility(View.VISIBLE);
                }
            }
            if (rl_home != null) {
                rl_home.setVisibility(View.GONE);
                if (menuItemStr.contains("home")) {
                    rl_home.setVisibility(View.VISIBLE);
                }
            }
            if (rl_notification != null) {
                rl_notification.setVisibility(View.GONE);
                if (menuItemStr.contains("notification")) {
                    rl_notification.setVisibility(View.VISIBLE);
                }
            }


        } catch (Exception e) {
            // Any exception is printed, and the entries not yet handled keep their previous
            // visibility.
            e.printStackTrace();
        }
    }


    /**
     * Dispatches on the clicked entry's id. Each handled case closes the menu.
     */
    class MenuItemOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_notification:
                    // Logged-out users go to phone login. Logged-in users get the news list loaded
                    // into the current HWebViewActivity, if one exists.
                    if (!LeJiaApplication.getInstance().isLogin()) {
                        IntentUtil.startActivity(BaseActivity.this, PhoneLoginActivity.class);
                    } else {
                        if (HWebViewActivity.getInstance() != null) {
                            HWebViewActivity.getInstance().loadUrl(LeJiaApplication.getInstance().getNewsListUrl());
                        }
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.rl_home:
                    if (HWebViewActivity.getInstance() != null) {
                        // The current web page instance is destroyed before the main screen opens,
                        // and TabSwitchEvent with index 0 is then posted.
                        HWebViewActivity.destroyInstance();
                    }
                    IntentUtil.startActivity(BaseActivity.this, MainUIActivity.class);
                    EventBus.getDefault().post(new TabSwitchEvent(0));
                     // StatAgent receives the previous page id from spUtil, and only afterwards is
                     // the page id saved as "2".
                     StatAgent.initAction(mContext, "", "2", "2", "", "", rl_home.toString(), "1", "", spUtil.getPageId());
                     spUtil.savePageId("2");
                    popupWindow.dismiss();
                    break;
                case R.id.rl_search:
                    IntentUtil.startActivity(BaseActivity.this, SearchActivity.class);
                    popupWindow.dismiss();
                    break;
                case R.id.rl_qrcode:

                    if (mWebView != null) {
                        // Posting queues the script to run on the WebView's thread after its
                        // pending work.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:showQrcode()");
                            }
                        });
                    }
                    popupWindow.dismiss();
                     StatAgent.initAction(mContext, "", "2", "2", "", "", rl_qrcode.toString(), "1","", spUtil.getPageId());
                     spUtil.savePageId("2");
                    break;
                case R.id.rl_share:
                    boolean isShare = true;
                    if (isShare) {
                        // isShare is always true here, so every click on this entry shares.
                        shareBase();
                    }
                     StatAgent.initAction(mContext, "", "2", "2", "", "", rl_share.toString(), "4", "", spUtil.getPageId());
                     spUtil.savePageId("2");
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a share window from the stored title, content, link and imgUrl values, with fixed
     * fallbacks when they are absent. It shows the window at the bottom centre of this window's
     * decor view.
     */
    public void shareBase() {

        ShareProductWindow mShare = new ShareProductWindow();
        mShare.init(mContext,spUtil.getString("title", "示例商城"),
                spUtil.getString("content", "示例商城"),
                spUtil.getString("link", "http://m.shop.example"),
                spUtil.getString("imgUrl",""), 1);
        mShare.showShareWindow();
        View rootView = getWindow().getDecorView();
        mShare.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts only while the menu shows. In that case no touch reaches the activity's views, and
        // a press outside the menu closes it. Any exception is swallowed, and the event is
        // reported as unhandled.
        try {
            if (popupWindow == null || !popupWindow.isShowing()) {
                return super.dispatchTouchEvent(event);
            }
            // 弹窗显示时拦截触摸，点在弹窗外则关闭弹窗
            boolean isOut = isOutOfBounds(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN && isOut) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Takes the event coordinates as relative to the menu content and widens the content size by
     * the touch slop. With a slop of 8 and content of 200×300, x=-5 counts as inside, while x=-9
     * or y=309 counts as outside.
     */
    private boolean isOutOfBounds(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(BaseActivity.this).getScaledTouchSlop();

        final View decorView = popupWindow.getContentView();

        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) ||
                (y > (decorView.getHeight() + slop));
    }


}
