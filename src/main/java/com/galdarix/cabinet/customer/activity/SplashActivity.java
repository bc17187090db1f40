/*
 * Runs the launch screen: a fresh launch inflates the splash layout, starts a location lookup that
 * stores coordinates and city on the application, and builds the login model around mHandler. Each
 * onStart copies the bundled H5 archive when needed on a worker thread, then posts CRIMPING_FINISH
 * so the rest of the flow runs as a chain of messages on the main thread. That chain waits 1200
 * ms, then either fades to a cached advert image for 3000 ms or goes straight to MainUIActivity.
 * Taps on skip or the advert remove the pending ENTER_MAIN_UI message so only one exit path runs.
 */
package com.galdarix.cabinet.customer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.pelteno.common.container.MainUIActivity;
import cn.pelteno.common.utils.H5FileUtil;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.UserInfo;
import cn.pelteno.common.qujian.event.UserChangedEvent;
import com.galdarix.cabinet.customer.http.HttpUtil;
import com.galdarix.cabinet.customer.models.PhoneLoginModel;
import com.galdarix.cabinet.customer.utils.AmapLocationManager;
import cn.pelteno.common.utils.AssetsUtil;
import com.galdarix.cabinet.customer.utils.CheckUpdateManager;
import com.galdarix.cabinet.customer.utils.FileUtils;
import cn.pelteno.common.qujian.utils.ImageLoaderUtils;
import cn.pelteno.common.qujian.utils.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sunday.statagent.StatAgent;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 欢迎页面
 */
public class SplashActivity extends Activity implements View.OnClickListener {
    // debug
    protected String TAG = "SplashActivity";
    // msg
    private final int USER_LOGIN_SUCCESS = 1001;
    /**
     * Message codes for mHandler; they only need to differ from one another so the switch can tell
     * them apart.
     */
    private final int USER_LOGIN_FAILED = 1002;
    private final int ENTER_LOGIN_UI = 1003;
    private final int ENTER_ADVERTISE_UI = 1004;
    private final int ENTER_MAIN_UI = 1005;
    private final int START_ANIMATION = 1006;
    private final int CRIMPING_FINISH = 1007; // 解压结束
    private final int MSG_UNZIP_FAILED = 1008;

    // ui
    private RelativeLayout rootFirstPage;// 第一页
    private LinearLayout rootSecondPage;// 第二页
    private TextView tv_skip;// 跳过
    private ImageView iv_splashItem;// 第一页中间logo
    private ImageView iv_advertise;// 广告页

    // other
    private SPUtil spUtil;
    private PhoneLoginModel phoneLoginModel;
    private Animation myAnimation;
    UserInfo user;
    LeJiaApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从历史记录带到前台时不再初始化
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                == 0) {
            setContentView(R.layout.activity_splash);
            initView();
            spUtil = new SPUtil(this);
            mApplication = LeJiaApplication.getInstance();
            GrowingIO.getInstance().setPageGroup(this, "启动界面");
            AmapLocationManager.getInstance().getLocation(this, new AmapLocationManager.LocationChangedListener() {
                @Override
                public void onLocation(AMapLocation location) {
                    if (location != null) {// 定位信信息有效
                        // A fix of exactly 0.0 on either axis counts as no fix, so any values
                        // stored earlier are kept.
                        if(location.getLatitude()!=0.0 && location.getLongitude()!=0.0) {
                            LeJiaApplication.getInstance().setLat(location.getLatitude()+"");
                            LeJiaApplication.getInstance().setLon(location.getLongitude()+"");
                            LeJiaApplication.getInstance().setCity(location.getCity() + "");
                        }
                    }
                }

            });
            // mHandler is a field initializer, so it already exists here even though it is
            // declared further down.
            phoneLoginModel = new PhoneLoginModel(this, mHandler);
            HttpUtil.refreshToken(); // 刷新token
        } else {
            // The task is already running: closing here returns to it before onStart starts the flow.
            finish();
        }
    }// end of onCreate

    /**
     * method desc：初始化布局View控件
     */
    private void initView() {
        rootFirstPage = (RelativeLayout) findViewById(R.id.rootFirstPage);
        rootSecondPage = (LinearLayout) findViewById(R.id.rootSecondPage);
        iv_splashItem = (ImageView) findViewById(R.id.splash_loading_item);
        iv_advertise = (ImageView) findViewById(R.id.iv_advertise);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);
        iv_advertise.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics and push sessions are opened here and closed in onPause, so each resume is
        // paired with a pause.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    /**
     * 把assets目录下的html相关文件拷贝到sd卡中进行显示
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The copy runs off the main thread because it does file I/O. onStart runs on each start,
        // so a restart repeats the copy check and the whole message chain.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // 先把assets目录下的文件拷贝到sd卡指定路径中
                copyFile();
                // 判断登录状态
                mHandler.sendEmptyMessage(CRIMPING_FINISH);
            }
        });
        t.start();
    }

    /**
     * method desc：判断登录状态
     */
    private void isLogin() {
        // The delay counts from the end of the copy, so the splash stays up for the copy time plus
        // 1200 ms before START_ANIMATION.
        mHandler.sendEmptyMessageDelayed(ENTER_LOGIN_UI, 1200);
    }

    /**
     * method desc：跳转到APP主界面
     */
    private void gotoMainUI() {
        // Reached from START_ANIMATION, ENTER_MAIN_UI and the skip tap. Finishing here keeps Back
        // from returning to the splash.
        Intent intent = new Intent(SplashActivity.this, MainUIActivity.class);
        // The main screen builds its tabs from the main H5 package's tab_config.json, as LoadingActivity passes it.
        intent.putExtra(MainUIActivity.EXTRA_TAB_CONFIG_STRING, H5FileUtil.getH5FullUrlWithoutRootDir(H5FileUtil.getMainH5info(), "/tab_config.json").replace("file://", ""));
        startActivity(intent);
        finish();
        // 淡入淡出效果
        overridePendingTransition(R.anim.fade, R.anim.fade);
    }

    /**
     * method desc：处理启动流程消息
     */
    private Handler mHandler = new Handler() {
        // The handler has no looper argument, so it binds to the thread that built the activity,
        // the main thread. Worker-thread posts therefore run their UI work there. Timeline with an
        // advert: copy ends at t, ENTER_LOGIN_UI at t+1200, START_ANIMATION right after,
        // ENTER_ADVERTISE_UI at t+1700. ENTER_MAIN_UI follows 3000 ms after the fade-out ends.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USER_LOGIN_SUCCESS: {
                    // 音鸣打点统计,记录首次页面
                    StatAgent.initAction(SplashActivity.this, "", "1", "1", "",
                            "", "", "1", "", spUtil.getPageId());
                    // The previous page id is reported to StatAgent first and only then
                    // overwritten with "1"; the two login-result cases below do the same.
                    spUtil.savePageId("1");
                    // 通知用户信息变更
                    EventBus.getDefault().post(new UserChangedEvent());
                    user.setMobile(user.getMobile());
                    mApplication.saveUserInfo(user);
                    // A successful login notifies subscribers and saves the user, then joins the
                    // same START_ANIMATION path as the other cases.
                    mHandler.sendEmptyMessage(START_ANIMATION);
                    break;
                }
                case USER_LOGIN_FAILED:
                    // 音鸣打点统计,记录首次页面
                    StatAgent.initAction(SplashActivity.this, "", "1", "1", "",
                            "", "", "1", "", spUtil.getPageId());
                    spUtil.savePageId("1");
                    mHandler.sendEmptyMessage(START_ANIMATION);
                    break;
                case ENTER_LOGIN_UI:
                    // 音鸣打点统计,记录首次页面
                    StatAgent.initAction(SplashActivity.this, "", "1", "1", "",
                            "", "", "1", "", spUtil.getPageId());
                    spUtil.savePageId("1");
                    mHandler.sendEmptyMessage(START_ANIMATION);
                    //判断是否需要跳转到广告页
                    break;
                case START_ANIMATION:
                    // TextUtils.isEmpty treats both a missing key (null default) and an empty
                    // string as no advert.
                    if (!TextUtils.isEmpty(spUtil.getString("SP_SPLASH_CATCH", null))) {
                        //有广告的情况下
                        mHandler.sendEmptyMessageDelayed(ENTER_ADVERTISE_UI, 500);
                    } else {
                        //无广告的情况下
                        gotoMainUI();
                    }
                    break;
                case ENTER_ADVERTISE_UI:
                    // The advert image is loaded from the same cached SP_SPLASH_CATCH value that
                    // START_ANIMATION just checked.
                    ImageLoader.getInstance().displayImage(spUtil.getString("SP_SPLASH_CATCH", null), iv_advertise, ImageLoaderUtils.getDefaultOptions3());
                    myAnimation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fade_out);
                    rootFirstPage.startAnimation(myAnimation);
                    myAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Runs when the fade-out of the first page begins. The pages are
                            // swapped at once and the second page gets a fade-in.
                            rootFirstPage.setVisibility(View.GONE);
                            rootSecondPage.setVisibility(View.VISIBLE);
                            // myAnimation now points at the fade-in, so the cancel in
                            // ENTER_MAIN_UI stops the fade-in, not the fade-out.
                            myAnimation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fade_in);
                            rootSecondPage.setAnimation(myAnimation);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // animation here is the first page's fade-out. The 3000 ms advert
                            // timer starts only once it has finished.
                            animation.setFillAfter(false);
                            mHandler.sendEmptyMessageDelayed(ENTER_MAIN_UI, 3000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case ENTER_MAIN_UI:
                    // ENTER_MAIN_UI is only posted from the advert listener, so myAnimation has
                    // always been set by ENTER_ADVERTISE_UI before this runs.
                    myAnimation.cancel();
                    gotoMainUI();
                    // This call replaces the fade/fade pair set inside gotoMainUI, so the advert
                    // exit uses fade_in/fade_out.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
                case CRIMPING_FINISH:
                    isLogin();
                    break;
                case MSG_UNZIP_FAILED:
                    showFailedDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * method desc：显示解压缩失败提示信息
     */
    private void showFailedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("无法获取存储路径！请确定路径是否可用！");
        builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                dialog.dismiss();
                finish();
            }
        });
        // Not cancelable, so the dialog can only be closed with the exit button, which also
        // finishes the activity.
        builder.setCancelable(false);
        AlertDialog alerDialog = builder.create();
        if (!alerDialog.isShowing()) {
            if (!(alerDialog instanceof AlertDialog)) {
                alerDialog.show();
            } else {
                VdsAgent.showDialog((AlertDialog) alerDialog);
            }
        }
    }

    /**
     * 把assets目录下的文件拷贝sd卡指定路径中
     */
    private void copyFile() {
        // Runs on the worker thread started in onStart, never on the main thread.
        Boolean zipState = LeJiaApplication.getInstance().spUtil.getBoolean("SP_ZIP_STATE", false);
        int h5version = CheckUpdateManager.getH5Version();//当前版本号
        LogUtils.d("当前h5目录的版本----------" + h5version);
        LogUtils.d("原生自带h5的版本----------202");
        LogUtils.d("解压状态----------" + zipState);

        // 202 为原生自带h5的版本
        if (h5version < 202 || !zipState) {
            String diskPath = FileUtils.getDiskFilesDir(this);
            AssetsUtil.copyAssetFile(this, "h5.zip", diskPath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This only asks the runtime for a collection; it may ignore the request.
        System.gc();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // 移走广告隐藏的消息
        mHandler.removeMessages(ENTER_MAIN_UI);
        switch (view.getId()) {
            case R.id.tv_skip:
                gotoMainUI();
                break;
            case R.id.iv_advertise:
                // The tap does nothing unless an advert image is cached.
                if (!TextUtils.isEmpty(spUtil.getString("SP_SPLASH_CATCH", null))) {
                    Intent intent = new Intent(this, HWebViewActivity.class);
                    // The same SP_SPLASH_CATCH_URL value is passed under two extra keys. With
                    // ENTER_MAIN_UI removed and the activity finished, this path opens the advert
                    // page instead of the main screen.
                    intent.putExtra("ADVERTISE", spUtil.getString("SP_SPLASH_CATCH_URL", null));
                    intent.putExtra("WEBVIEW_URL", spUtil.getString("SP_SPLASH_CATCH_URL", null));
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
