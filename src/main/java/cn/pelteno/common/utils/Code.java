/*
 * Holds app-wide constants: request codes for scanning, sharing, location, profile picture, OCR,
 * voice and recording, message codes for login, logout, pay and network state, pay result codes,
 * and three action strings for pay outcomes.
 */
package cn.pelteno.common.utils;

public class Code {
    // 点击进入扫一扫
    public static final int SCANNIN_GREQUEST_CODE = 102;
    // 扫描条码
    public static final int SCANNIN_BAR_CODE = 103;
    // 分享
    public static final int CODE_SHARE = 106;
    // 获取定位
    public static final int CODE_GET_LOCATION = 108;
    // 修改头像
    public static final int CODE_PROFILE_PIC = 109;
    /**
     * Three fully qualified action strings with a shared prefix, one each for pay success, failure
     * and cancel.
     */
    public static final String INTENT_ACTION_PAY_SUCCESS = "cn.pelteno.com.action.PAY_SUCCESS";
    public static final String INTENT_ACTION_PAY_FAILED = "cn.pelteno.com.action.PAY_FAILED";
    public static final String INTENT_ACTION_PAY_CANCLE = "cn.pelteno.com.action.PAY_CANCLE";

    // 登录
    public static final int CODE_LOGIN = 1000;
    // 404
    public static final int CODE_ERROR = 404;
    public static final int MSG_NUMBER = 1003;
    // 支付
    public static final int CODE_PAY = 202;
    // 退出登录
    public static final int CODE_LOGOUT = 1002;
    /**
     * CODE_UPDATEh5 has the same value, 1003, as MSG_NUMBER, so a single switch cannot hold both
     * as case labels, and SDK_CHECK_FLAG shares 102 with SCANNIN_GREQUEST_CODE in the same way.
     */
    public static final int CODE_UPDATEh5 = 1003;
    public static final int CODE_HIDE = 1004;

    // 调用支付宝 服务器返回 状态码 - 成功
    public static final int SDK_PAY_FLAG = 101;
    // 调用支付宝 服务器返回 状态码 - 验证成功
    public static final int SDK_CHECK_FLAG = 102;
    // 网络状态  没有网络状态
    public static final int NET_NONE_STATE = 3001;
    // 网络状态  WIFI
    public static final int NET_WIFI_STATE = 3002;
    // 网络状态  mobileStatus
    public static final int NET_MOBILE_STATE = 3003;
    // 网络状态  Ethernet
    public static final int NET_ETHERNET_STATE = 3004;

    /**
     * 3000 sits just below the four network state codes, 3001 to 3004.
     */
    public static final int NETWORK_RECEIVER = 3000;

    /***
     * 扫描OCR的requestcode
     */
    public static final int SCAN_OCR_REQUEST_CODE = 301;
    /**
     * The three newer OCR codes, 3011 to 3013, are separate values from 301, so each can be told
     * apart in a result callback.
     */
    public static final int SCAN_OCR_REQUEST_CODE_NEW = 3011;
    public static final int SCAN_OCR_REQUEST_CODE_NEW2 = 3012;
    public static final int SCAN_OCR_REQUEST_CODE_NEW3 = 3013;
    public static final int SCAN_VOICE_REQUEST_CODE = 302;

    /**
     * 303 follows the OCR (301) and voice (302) scan request codes.
     */
    public static final int RECORD_REQUEST_CODE = 303;



    /**
     * 收银台微信、支付宝 CODE
     */
    public static final int CODE_PAY_CHECKOUT_COUNTER = 2000;

    // 确认支付 成功
    public static final int CONFIRM_PAY_SUCCEED = 5031;
    // 确认支付 失败
    public static final int CONFIRM_PAY_FAIL = 5032;

    // 获取支付信息 成功
    public static final int GET_PAY_INFO_SUCCEED = 5035;
    // 获取支付信息 失败
    public static final int GET_PAY_INFO_FAIL = 5036;
    // 返回
    public static final int PAY_GO_BACK = 5039;
    // 使用余额 成功
    public static final int USE_BALANCE_SUCCEED = 5037;
    // 使用余额 失败
    public static final int USE_BALANCE_FAIL = 5038;
}
