/*
 * Integer codes and one string key used across the app, grouped by feature, mostly as success/fail
 * pairs one apart. The values fall into bands: the 100s, the 200s, and the 1000s through 5000s by
 * the thousand, plus 10000. Nothing here enforces uniqueness, so check a new value against every
 * band and against codes defined elsewhere, such as RemainingTimer's 1001 and 1002.
 */
package com.galdarix.cabinet.customer.utils;

public class Code {
    /**用户登录*/
    public static final int PHONE_BIND_SUCCEED = 5000;
    /**
     * In the 5000 band each FAIL value is its SUCCEED value plus one.
     */
    public static final int PHONE_BIND_FAIL = 5001;

    public static final int PHONE_CHECK_SUCCEED = 5002;
    public static final int PHONE_CHECK_FAIL = 5003;

    /**
     * 5004 has no fail partner; quick login continues at 5005.
     */
    public static final int REQUEST_SMS_SUCCEED = 5004;


    public static final int QUICK_LOGIN_SUCCEED = 5005;
    public static final int QUICK_LOGIN_FAIL = 5006;

    public static final int COMMON_LOGIN_SUCCEED = 5007;
    public static final int COMMON_LOGIN_FAIL = 5008;

    /**更新用户信息*/
    public static final int UPDATE_USER_INFO_SUCCEED = 5009;
    public static final int UPDATE_USER_INFO_FAIL = 5010;

    /**获取用户信息*/
    public static final int GET_USER_INFO_SUCCEED = 5011;
    public static final int GET_USER_INFO_FAIL = 5012;

    /**更新用户头像*/
    public static final int UPDATE_USER_AVATAR_SUCCEED = 5013;
    public static final int UPDATE_USER_AVATAR_FAIL = 5014;

    /**退出登录*/
    public static final int LOGOUT_USER_SUCCEED = 5015;
    public static final int LOGOUT_USER_FAIL = 5016;

    /**
     * 绑定第三方账号
     */
    public static final int BIND_THIRD_SUCCEED = 5017;
    public static final int BIND_THIRD_FAIL = 5018;

    /**
     * 查询手机号是否存在
     */
    public static final int CHECK_PHONE_EXIST_SUCCEED = 5019;
    public static final int CHECK_PHONE_EXIST_FAIL = 5020;

    /**
     * 设置密码
     */
    public static final int SET_USER_PWD_SUCCEED = 5021;
    public static final int SET_USER_PWD_FAIL = 5022;

    /**
     * 更新密码
     */
    public static final int UPDATE_USER_PWD_SUCCEED = 5023;
    public static final int UPDATE_USER_PWD_FAIL = 5024;

    /**
     * 第三方登录
     */
    public static final int THIRD_LOGIN_SUCCEED = 5025;
    public static final int THIRD_LOGIN_FAIL = 5026;

    /**
     * 修改职务
     */
    public static final int UPDATE_USER_TITLE_SUCCEED = 5027;
    /**
     * 5029 and 5030 are not used; the pay codes start at 5031.
     */
    public static final int UPDATE_USER_TITLE_FAIL = 5028;

    /**
     * 确认支付
     */
    public static final int CONFIRM_PAY_SUCCEED = 5031;
    public static final int  CONFIRM_PAY_FAIL = 5032;

    /**
     * 获取首页菜单列表
     */
    public static final int GET_HOME_MENU_SUCCEED = 5033;
    public static final int GET_HOME_MENU_FAIL = 5034;

    /**
     * 获取支付流水信息
     */
    public static final int GET_PAY_INFO_SUCCEED = 5035;
    public static final int GET_PAY_INFO_FAIL = 5036;

    /**
     * 使用余额
     */
    public static final int USE_BALANCE_SUCCEED = 5037;
    public static final int USE_BALANCE_FAIL = 5038;

    /**
     * 支付选择时按返回键事件回调
     */
    public static final int PAY_GO_BACK = 5039;

    /*上传图片时，对应的ImageView*/
    public static final int REQUEST_TAKE_PHOTO = 201;//拍照
    /**
     * 201 to 204 form their own band, apart from the 100s codes below.
     */
    public static final int REQUEST_LOCAL_IMG = 202;//本地图片
    public static final int RESULT_CUT_IMG = 203;//裁剪图片
    public static final int ERROR_UPLOAD = 204;//头像上传失败

    /**
     * 收藏夹延时执行
     */
    public static final int CART_DELAYED = 3005;

    /**
     * webview文件选择
     */
    public final static int CODE_WEBVIEW_FILE_CHOOSER = 100;
    /**
     * 117 is also the value of CODE_CAPTURECODEACTIVITY on the next line, so a comparison on the
     * value cannot tell the two apart.
     */
    public final static int CODE_BROADCAST = 117;
    public final static int CODE_CAPTURECODEACTIVITY = 117;

    /**
     * 扫一扫
     */
    public final static int SCANNIN_GREQUEST_CODE = 102;

    /**
     * 找回密码
     */
    public final static int CODE_FIND_PASSWORD_ONE = 103;
    public final static int CODE_FIND_PASSWORD_TWO = 104;

    /**
     * 4010 shares the 4000 band with REMAING_SECONDS (4000), the USER_ codes (4001 to 4009) and
     * MSG_RECEIVER_ADDRESS (4011).
     */
    public final static int MSG_RECEIVER_CODE = 4010;

    /* NavBar图片选择*/
    public static final int CODE_HOME_DATA_SUCCESS = 107;   // 首页NavBar设置成功
    /**
     * The NavBar fail code is 109 while 108 is CODE_PROFILE_PIC, so this pair is not one apart.
     */
    public static final int CODE_HOME_DATA_FAIL = 109;      // 首页NavBar设置失败
    public static final int CODE_PROFILE_PIC = 108;         // 获取个人头像成功


    /**
     * 网络监听
     */
    public static final int NETWORK_RECEIVER = 3000;
    /**
     * 3000 to 3004 are the network codes; 3005 is CART_DELAYED above.
     */
    public static final int NET_NONE_STATE = 3001;
    public static final int NET_WIFI_STATE = 3002;
    public static final int NET_MOBILE_STATE = 3003;
    public static final int NET_ETHERNET_STATE = 3004;
   /*定位*/
    public static final int CODE_GET_LOCATION = 105;
    /**
     * 分享
     */
    public static final int CODE_SHARE = 106;
    /** 剩余时间 */
    public static final int REMAING_SECONDS = 4000;

    /**
     * In the 100s band, 101 and 118 are not used by this class.
     */
    public static final int CODE_GET_SUPPORT_VALUE = 119;

    /**
     * 修改性别
     * */
    public static final int CODE_EDIT_GENDER = 110;
    /**
     * 111/112 and 113/114 follow the success-then-fail order.
     */
    public static final int CODE_HOME_TAB_SUCCESS = 111;
    public static final int CODE_HOME_TAB_FAIL = 112;
    public static final int CODE_WEBVIEW_REFRESH_SUCCESS = 113;
    public static final int CODE_WEBVIEW_REFRESH_FAIL = 114;

    /**
     * 登录、注册、退出
     */
    public static final int CODE_LOGIN = 1000;
    /**
     * 1001 and 1002 equal RemainingTimer's IN_RUNNING and END_RUNNING, so they would be
     * indistinguishable if sent to the same Handler.
     */
    public static final int CODE_REGISTER = 1001;
    public static final int CODE_LOGOUT = 1002;

    /**
     * 账号密码的支付
     */
    public static final int CODE_PAY_CHECKOUT_COUNTER = 2000;
    /**
     * 支付宝支付
     */
    public static final int CODE_PAY_ALI_PAY = 2001;
    /**
     * 微信支付
     */
    public static final int CODE_PAY_WECHAT_PAY = 2002;
    /**
     * 115 and 116 continue the 100s band.
     */
    public static final int CODE_MENU_OPTIONS = 115;
    public static final int CODE_NOTIFICATION = 116;

    /**
     * The only String constant here; its value equals its name.
     */
    public static final String USER_INFO_SETTING = "USER_INFO_SETTING";
    public static final int USER_INFO_MAIL = 4002;
    public static final int USER_INFO_NICKNAME = 4003;
    public static final int USER_INFO_TITLE = 4004;
    public static final int USER_INFO_COMPANY = 4005;
    public static final int USER_SET_PASSWORD = 4006;
    public static final int USER_MODIFY_PASSWORD = 4007;
    public static final int USER_PHONE_BIND = 4008;
    /**
     * At 4001 this is the lowest of the USER_ codes even though it is listed late. The group
     * covers 4001 to 4009 with no gaps.
     */
    public static final int USER_PHONE_PASSWORD = 4001;
    public static final int USER_PHONE_BIND_SETTING = 4009;


    /**
     * native调用文件选择时的请求号
     */
    public static final int CODE_NATIVE_FILE_CHOOSER = 10000;


    /**
     * Follows MSG_RECEIVER_CODE's 4010.
     */
    public static final int MSG_RECEIVER_ADDRESS = 4011;

}
