/*
 * Starts the app's libraries when the process starts and records handles to the main thread. It
 * installs a default handler for uncaught exceptions. It also acts as a process-wide store: the
 * signed-in user is kept as JSON in SPUtil under "SP_USERINFO" and mirrored in the static userInfo
 * field, which decides isLogin. Most getters re-read and re-parse the stored JSON on each call
 * rather than using the mirror. Menu-driven page addresses come from saved MenuInfo, with fixed
 * fallbacks. spUtil must be created in onCreate before any stored value is read.
 */
package com.galdarix.cabinet.customer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.pelteno.common.qujian.utils.ImageLoaderUtils;
import cn.pelteno.common.qujian.utils.LogUtil;
import cn.pelteno.common.qujian.utils.SPUtil;
import cn.pelteno.common.qujian.utils.ThreadPoolUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.galdarix.cabinet.customer.entity.AdminInfo;
import com.galdarix.cabinet.customer.entity.CourtPoiInfo;
import com.galdarix.cabinet.customer.entity.LoginEntity;
import com.galdarix.cabinet.customer.entity.MenuInfo;
import com.galdarix.cabinet.customer.entity.UserInfo;
import com.galdarix.cabinet.customer.http.ApiHttpClient;
import com.galdarix.cabinet.customer.http.HttpUtil;
import com.galdarix.cabinet.customer.utils.LocalStorageUtil;
import com.galdarix.cabinet.customer.utils.UMShareConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.sunday.statagent.StatAgent;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class LeJiaApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so getInstance returns null before the application object has been created.
     */
    private static LeJiaApplication instance;
    public static Context applicationContext;
    public SPUtil spUtil;

    public static boolean isMaskViewShow = true;

    private static long mMainThreadId;
    private static Looper mMainLooper;
    private static Handler mMainHander;
    private static Thread mMainThread;

    private static String token = null;
    public static UserInfo userInfo;
    private static String guiziToken = null;
    private String userId;

    private boolean isReceiveMessage = true;
    private boolean isFirst = true;
    /**
     * Starts at 3, so isAuthenticated is false until setAuthenticateState stores 1.
     */
    private int authenticateState = 3;

    /**
     * Held only in memory and reset to 0 by logout; the signed-out cart count is kept separately
     * in preferences.
     */
    private int cartTotal = 0;
  /**
   * Replaced in place by setHomeAdmin; getHomeAdmin hands out this same list, so callers see later
   * replacements.
   */
  private List<String> adminList = new ArrayList<>();

    /**
     * addActivity pushes onto this stack and finishAll calls finish on each entry in push order;
     * the entries stay in the stack afterwards.
     */
    public static Stack<Activity> Acts = new Stack<Activity>();

    public static Activity topActivity = null;

    public static CourtPoiInfo.PoiResult sPoiResult = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        GrowingIO.startWithConfiguration(this,
                new Configuration().trackAllFragments().setTrackerHost("https://tracker.example:443"));
        // Static context and instance are set before init() runs, so anything started there can
        // already reach them.
        applicationContext = this;
        instance = this;

        // onCreate runs on the main thread, so these captures describe the main thread; the
        // no-argument Handler binds to this thread's Looper.
        mMainThread = Thread.currentThread();
        mMainThreadId = android.os.Process.myTid();
        mMainLooper = getMainLooper();
        mMainHander = new Handler();

        // Must exist before getToken and getUserInfo below, which both read preferences through
        // it.
        spUtil = new SPUtil(this);

        init();
        initX5();
        ImageLoaderUtils.initImageLoader(this);

        LogUtil.i("hasToken:" + !TextUtils.isEmpty(getToken()));

        StatAgent.init(this, "2", false);
        // Resets the saved page id to "0" on every process start.
        spUtil.savePageId("0");
		
		// Restores the login state from preferences; isLogin depends on this static field, not on
		// the stored JSON.
		userInfo = getUserInfo();

        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Turns off automatic upgrade checks, so any upgrade check has to be started explicitly.
        Beta.autoCheckUpgrade = false;

    }

    public static LeJiaApplication getInstance() {
        return instance;
    }

    public static Thread getMainThread() {
        return mMainThread;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    public static Looper getMainThreadLooper() {
        return mMainLooper;
    }

    public static Handler getMainHander() {
        return mMainHander;
    }

    private void init() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Installs one shared HTTP client for ApiHttpClient; requests made before onCreate reaches
        // this point have no client.
        ApiHttpClient.setHttpClient(client);

        UMShareConfig.getInstance().init();

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        // Runs last in init, so exceptions thrown by the setup above still reach the handler that
        // was in place before.
        getAppException();
    }

    private void initX5() {
        // Only logs the result of the web view core start-up; core initialisation needs no action.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                LogUtils.d("app", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    private void getAppException() {
        // Replaces the process-wide default handler without calling the previous one. The error is
        // logged with its message and one stack frame per line.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("Message: " + e.getMessage() + " ");
                StackTraceElement[] stackTraceElements = e.getStackTrace();
                for (int i = 0; i < stackTraceElements.length; i++) {
                    stringBuffer.append("\n" + stackTraceElements[i]);
                }
                stringBuffer.append("------------------------");
                String msg1 = stringBuffer.toString();
                LogUtil.e("" + msg1);
                // The handler runs on the thread that threw. A crash on the main thread ends the
                // process with status 0, while exceptions on other threads are only logged and the
                // process keeps running.
                if (Thread.currentThread().getName().equals("main")) {
                    System.exit(0);
                }
            }
        });
    }

    public String getCartTotal() {
        // Caps the displayed count: for example 120 gives "99+" and 99 gives "99".
        return cartTotal > 99 ? "99+" : String.valueOf(cartTotal);
    }

    public int getCartTotalNum() {
        return cartTotal;
    }

    public void setCartTotal(int cartTotal) {
        this.cartTotal = cartTotal;
    }


  public String getUnLoginCartTotal(){
    // Read from preferences with a default of 0, applying the same "99+" cap as getCartTotal.
    int cartTotal = spUtil.getInt("SP_USER_UNLOGIN_SHOP_CART_COUNT",0);
    return cartTotal > 99 ? "99+" : String.valueOf(cartTotal);
  }

  public void setUnLoginCartTotal(int cartTotal){
    spUtil.save("SP_USER_UNLOGIN_SHOP_CART_COUNT",cartTotal);
  }

  /**
   * Returns 0 when no value has been saved.
   */
  public int getNewCoupon(){
      int coupon_number;
      coupon_number =   spUtil.getInt("SP_NEW_COUPON_SHOW_TIME",0);
      return coupon_number;
    }

    public void setNewCoupon(int newCoupon){
      spUtil.save("SP_NEW_COUPON_SHOW_TIME",newCoupon);
    }


    /**
     * Updates the static mirror and the persisted JSON together, so isLogin and the
     * preference-based getters stay consistent.
     */
    public void saveUserInfo(UserInfo userInfo) {
        LeJiaApplication.userInfo = userInfo;
        spUtil.save("SP_USERINFO", JSON.toJSONString(userInfo));
    }

    public UserInfo getUserInfo() {
        // Parses a new object on every call, so changes to it must be written back through
        // saveUserInfo. The getters below guard against a null result.
        return JSON.parseObject(spUtil.getString("SP_USERINFO", null), UserInfo.class);

    }

    public void setAdmin(AdminInfo admin) {
        spUtil.save("SP_ADMININFO", JSON.toJSONString(admin));

    }

    public AdminInfo getAdminInfo() {

        return JSON.parseObject(spUtil.getString("SP_ADMININFO", null), AdminInfo.class);
    }

  public String getGuiZiInfo(){
    return spUtil.getString("SP_GUIZIINFO", null);
  }

  public void setGuiZiInfo(String ip){
    spUtil.save("SP_GUIZIINFO", ip);
  }

    /**
     * Clears then copies, so aList must not be null; passing an empty list empties the home list.
     */
    public void setHomeAdmin(List<String> aList) {
    	adminList.clear();
    	adminList.addAll(aList);
	}
    
    public List<String> getHomeAdmin(){
    	return adminList;
    }

    /**
     * Reads the persisted copy rather than the static field; an empty member id is returned as
     * null, the same as a missing user.
     */
    public String getMemberId() {
        UserInfo userInfo = JSON.parseObject(spUtil.getString("SP_USERINFO", null), UserInfo.class);

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getMemberId())) {
            return userInfo.getMemberId();
        } else {
            return null;
        }
    }

    public String getMobile() {
        UserInfo userInfo = JSON.parseObject(spUtil.getString("SP_USERINFO", null), UserInfo.class);

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getMobile())) {
            return userInfo.getMobile();
        } else {
            return null;
        }
    }

    public String getToken() {
        UserInfo userInfo = JSON.parseObject(spUtil.getString("SP_USERINFO", null), UserInfo.class);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            return userInfo.getToken();
        } else {
            return null;
        }
    }

    public String getGuiziToken() {
		UserInfo userInfo = JSON.parseObject(spUtil.getString("SP_USERINFO", null), UserInfo.class);

		if (userInfo != null && !TextUtils.isEmpty(userInfo.getGuiziToken())) {
			return userInfo.getGuiziToken();
		} else {
			return null;
		}
    }

    public String getNickName() {
        UserInfo userInfo = JSON.parseObject(spUtil.getString("SP_USERINFO", null), UserInfo.class);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickname())) {
            return userInfo.getNickname();
        } else {
            return null;
        }
    }

    /**
     * Has no null check, so a user must have been saved first.
     */
    public boolean isNewUser() {
        UserInfo userInfo = JSON.parseObject(spUtil.getString("SP_USERINFO", null), UserInfo.class);
        return userInfo.isNewMember();
    }

    /**
     * Passing null removes the saved menu, so the URL getters fall back to their defaults.
     */
    public void saveMenuInfo(MenuInfo menuInfo) {
        if (menuInfo != null)
            spUtil.save("SP_MENUINFO", JSON.toJSONString(menuInfo));
        else {
            spUtil.clean("SP_MENUINFO");
            LogUtil.i("clean menuInfo");
        }


    }

    public MenuInfo getMenuInfo() {
        return JSON.parseObject(spUtil.getString("SP_MENUINFO", null), MenuInfo.class);
    }

    /**
     * The saved menu's address wins unless it is missing or empty; otherwise the fixed default is
     * returned.
     */
    public String getClassifyUrl() {
        MenuInfo menuInfo = JSON.parseObject(spUtil.getString("SP_MENUINFO", null), MenuInfo.class);

        if (menuInfo != null && !TextUtils.isEmpty(menuInfo.getClassifyUrl())) {
            return menuInfo.getClassifyUrl();
        } else {
            return "http://m.shop.example/h5/pages/shopstatic/store/goodClassification.html";
        }
    }

    public String getCartUrl() {
        MenuInfo menuInfo = JSON.parseObject(spUtil.getString("SP_MENUINFO", null), MenuInfo.class);

        if (menuInfo != null && !TextUtils.isEmpty(menuInfo.getCartUrl())) {
            return menuInfo.getCartUrl();

        } else {
            return "http://m.shop.example/h5/pages/shopstatic/my/cart.html";
        }
    }

    public String getOrderListUrl() {

        return "./my/order.html";
    }

    /**
     * Only product searches consult the saved menu; any other search returns the fixed address
     * whatever the menu holds.
     */
    public String getSearchResultUrl(boolean isProduct) {
        MenuInfo menuInfo = JSON.parseObject(spUtil.getString("SP_MENUINFO", null), MenuInfo.class);
        if (isProduct) {
            if (menuInfo != null && !TextUtils.isEmpty(menuInfo.getSearchResultUrl())) {
                return menuInfo.getSearchResultUrl();
            } else {
                return "http://m.shop.example/h5/pages/shopstatic/store/searchGoods.html";
            }
        } else {
            return "http://xh5.shop.example:81/lj/views/index.html";
        }


    }

    public String getNewsListUrl() {
        MenuInfo menuInfo = JSON.parseObject(spUtil.getString("SP_MENUINFO", null), MenuInfo.class);

        if (menuInfo != null && !TextUtils.isEmpty(menuInfo.getNewsListUrl())) {
            return menuInfo.getNewsListUrl();
        } else {
            return "http://m.shop.example/h5/pages/shopstatic/message/message.html";
        }
    }

    /**
     * Synchronised on the application object, the same lock updateTokens takes. This keeps a
     * pending token update from saving user info between these steps. Clears both the static
     * mirror and the stored JSON, and blanks the statistics member id.
     */
    public synchronized void logout() {
        this.cartTotal = 0;
        userInfo = null;
        StatAgent.initMemberId(this, "");
        spUtil.cleanCookie();
        spUtil.clean("SP_USERINFO");
    }

    public boolean isAuthenticated() {
        return this.authenticateState == 1;
    }

    public int getAuthenticateState() {
        return authenticateState;
    }

    public void setAuthenticateState(int authenticateState) {
        this.authenticateState = authenticateState;
    }

    public boolean isReceiveMessage() {
        return isReceiveMessage;
    }

    public void setReceiveMessage(boolean isReceiveMessage) {
        this.isReceiveMessage = isReceiveMessage;
    }

    /**
     * True after onCreate restored a saved user or after saveUserInfo, and false after logout.
     */
    public boolean isLogin() {
        return userInfo != null;
    }

    public void setLogin(boolean isLogin) {
    }

    /**
     * Defaults to true until setFirst saves a value; the isFirst field is not consulted.
     */
    public boolean isFirst() {
        return spUtil.getBoolean("SP_IS_FIRST_OPEN", true);
    }

    public void setFirst(boolean isFirst) {
        spUtil.save("SP_IS_FIRST_OPEN", isFirst);
    }

    public boolean isFirstRecordList() {
        return spUtil.getBoolean("SP_IS_FIRST_RECORD_LIST", true);
    }

    public void setFirstRecordList(boolean isFirstRecordList) {
        spUtil.save("SP_IS_FIRST_RECORD_LIST", isFirstRecordList);
    }

    public boolean isFirstRecordState() {
        return spUtil.getBoolean("SP_IS_FIRST_RECORD_STATE", true);
    }

    public void setFirstRecordState(boolean isFirstRecordState) {
        spUtil.save("SP_IS_FIRST_RECORD_STATE", isFirstRecordState);
    }

    /**
     * Defaults to "全国" when no city has been saved.
     */
    public String getCity() {
        return spUtil.getString("SP_USER_CITY", "全国");
    }

    public void setCity(String city) {
        spUtil.save("SP_USER_CITY", city);
    }

    /**
     * The H5 pages' TyhUserData: the signed-in user as JSON text, unescaped; null when signed out.
     */
    public String getUserData() {
        return userInfo == null ? null : JSON.toJSONString(userInfo);
    }

    /**
     * The H5 pages' TyhCityData: the saved city name.
     */
    public String getCityData() {
        return getCity();
    }

    /**
     * The H5 pages' TyhAddressData: the saved address ("flag|province|city|lat,lon"), empty when
     * none is saved.
     */
    public String getAddressData() {
        return spUtil.getString(SPUtil.SP_USER_ADDRESS, "");
    }

    /**
     * The H5 pages' TyhCourtId: the saved id of the current community, empty when none is saved.
     */
    public String getCourtData() {
        return spUtil.getString(SPUtil.SP_COURT_ID, "");
    }

    /**
     * Longitude and latitude are stored as strings and default to empty.
     */
    public String getLon() {
        return spUtil.getString("SP_USER_LON", "");
    }

    public void setLon(String lon) {
        spUtil.save("SP_USER_LON", lon);
    }

    public String getLat() {
        return spUtil.getString("SP_USER_LAT", "");
    }

    public void setLat(String lat) {
        spUtil.save("SP_USER_LAT", lat);
    }

    public String[] getLatlong() {
        String[] latlongs = new String[2];
        try {
            String address = "";
            if (TextUtils.isEmpty(address)) {
                return null;
            }

            String t = address.substring(address.lastIndexOf("|") + 1, address.length());
            latlongs[0] = t.substring(0, t.indexOf(","));
            latlongs[1] = t.substring(t.indexOf(",") + 1, t.length() - 2);

        } catch (Exception e) {
            return null;
        }
        return latlongs;
    }

    public boolean isAutoLogin() {
        return true;
    }

    /**
     * Persisted separately from the in-memory isReceiveMessage flag; the two are not synchronised
     * here.
     */
    public void saveReceiveMessageStatus(boolean mReceiveMessageStates) {
        spUtil.save("mReceiveMessage", mReceiveMessageStates);
    }

    public boolean getReceiveMessageStatus() {
        return spUtil.getBoolean("mReceiveMessage", true);
    }


    public void saveLoginData(LoginEntity loginEntity) {
        LoginEntity.LoginData loginData = loginEntity.getData();
        String memberId = loginData.getMemberId();
        String guiziToken = loginData.getGuiziToken();
        String lijiaToken = loginData.getToken();
        String mobile = loginData.getPhone();
        String nickname = loginData.getMemberName();
        String inviteCode = loginData.getInviteCode();
        int versionCode = loginData.getVersionInfo().getH5Version();
        String downUrl = loginData.getVersionInfo().getH5DownURL();
        String headImgUrl = loginData.getMemberAvatar();
        String gziUrl = loginData.getVersionInfo().getGzURL();
        String ckInviteCode = loginData.getCkInviteCode();
        boolean isNewMember = loginData.isNewMember();

        UserInfo userInfo = new UserInfo();
        userInfo.setMobile(mobile);
        userInfo.setGuiziToken(guiziToken);
        userInfo.setMemberId(memberId);
        userInfo.setToken(lijiaToken);
        userInfo.setNickname(nickname);
        userInfo.setHtmlVersion(versionCode);
        userInfo.setHtmlDownUrl(downUrl);
        userInfo.setGuiziDomain("http://" + gziUrl);
        userInfo.setInviteCode(inviteCode);
        userInfo.setMember_avatar(headImgUrl);
        userInfo.setCkInviteCode(ckInviteCode);
        userInfo.setNewMember(isNewMember);

        userInfo.setAccessToken(loginData.getAccessToken());
        userInfo.setRefreshToken(loginData.getRefreshToken());

        setGuiZiInfo("http://" + gziUrl);

        saveUserInfo(userInfo);

        LocalStorageUtil.fillAllWithRefresh();
        StatAgent.initMemberId(this, memberId);
        HttpUtil.getNickName(this, nickname);
    }


    /**
     * Runs the read-modify-write on a pool thread while holding the application lock, so logout
     * cannot run between reading and saving. If no user is saved by then, for example after
     * logout, the tokens are dropped. Each call creates its own ThreadPoolUtils.
     */
    public void updateTokens(final String accessToken, final String refreshToken) {
        ThreadPoolUtils threadPoolUtils = new ThreadPoolUtils(2, 1);
        threadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (LeJiaApplication.this) {
                    UserInfo userInfo = getUserInfo();
                    if (userInfo != null) {
                        userInfo.setAccessToken(accessToken);
                        userInfo.setRefreshToken(refreshToken);
                        saveUserInfo(userInfo);
                    }
                }
            }
        });
    }

    /**
     * Type 1, 2 and 3 select the account kind whose nickname and open id are set. Any other type
     * saves the user unchanged. A saved user with non-null third-party info is required.
     */
    public void saveThirdInfo(int type, String openId, String nickName) {
        UserInfo userInfo = getUserInfo();
        if (type == 1) {
            userInfo.getThirdInfo().setWeChatNickName(nickName);
            userInfo.getThirdInfo().setWeChatOpenId(openId);
        }
        if (type == 2) {
            userInfo.getThirdInfo().setQqNickName(nickName);
            userInfo.getThirdInfo().setQqOpenId(openId);
        }
        if (type == 3) {
            userInfo.getThirdInfo().setSinaNickName(nickName);
            userInfo.getThirdInfo().setSinaOpenId(openId);
        }
        saveUserInfo(userInfo);
    }

    /**
     * Static so that activities can register themselves without a reference to the application.
     */
    public static void addActivity(Activity act) {
        Acts.add(act);
    }

    public static void finishAll() {
        for (Activity act : Acts) {
            act.finish();
        }
    }

}
