/*
 * Mixes one stateful helper with static string utilities. The constructor splits a rating such as
 * 3.5 into a whole star count and a half-star flag. The static methods truncate strings, cut at a
 * bar, round numbers, stamp today's date, format prices and append an invite code to a URL.
 */
package cn.pelteno.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SplitString {
    private int starCount;
    private Boolean isHalfStar;

    /**
     * 将小数分割成整数部分和小数部分标记,如3.5,拆分成整数部分3，和小数部分true
     *
     * @param str
     */
    public SplitString(Double str) {

        // This depends on the decimal text having a dot: 3.5 gives "3" and "5", and 4.0 gives "4"
        // and "0"; text such as 1.0E7 makes Long.valueOf throw NumberFormatException.
        String[] strs = String.valueOf(str).split("[.]");
        //整数部分
        starCount = Integer.valueOf(strs[0]);
        //小数部分
        long isHalf = Long.valueOf(strs[1]);
        // Any nonzero fraction counts as a half, so 3.1 and 3.9 both set the flag.
        if (isHalf > 0) {
            isHalfStar = true;
        } else {
            isHalfStar = false;
        }
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public Boolean getIsHalfStar() {
        return isHalfStar;
    }

    public void setIsHalfStar(Boolean isHalfStar) {
        this.isHalfStar = isHalfStar;
    }


    /**
     * 按长度进行分割
     *
     * @param _origin  原字符串
     * @param _length  截取长度
     * @param _showDot 是否显示点号
     * @return
     */
    public static String splitStringByLen(String _origin, int _length, boolean _showDot) {
        if (!TextUtils.isEmpty(_origin)) {
            // The dots are added after the cut, so ("abcdef", 3, true) returns "abc...", which is
            // 6 chars; null or empty input is returned unchanged.
            if (_origin.length() > _length) {
                _origin = _origin.substring(0, _length);
                if (!_showDot) return _origin;
                else return _origin + "...";
            } else return _origin;
        } else return _origin;
    }


    /**
     * 以｜为标记，分割字符串，取第一个｜之前的部分
     *
     * @param _origin
     * @return
     */
    public static String splitStringMember(String _origin) {
        if (!TextUtils.isEmpty(_origin)) {
            if (!_origin.contains("|")) return _origin;
            else {
                // For example, "a|b|c" gives "a" and "|x" gives "".
                return _origin.substring(0, _origin.indexOf("|"));
            }

        } else return _origin;
    }

    public static String round(double d, int scale) {
        // Uses the decimal string form of d and keeps trailing zeros, e.g. round(1.5, 2) gives
        // "1.50".
        return BigDecimal.valueOf(d).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static double round(BigDecimal bigDecimal, int scale) {
        bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static String format() {
        Date date = new Date(System.currentTimeMillis());
        // The date was just created, so this check never fails and the result is always today's
        // yyyyMMdd in the default time zone.
        if (null != date) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            return dateFormat.format(date);
        }
        return "";
    }

    public static String formatPrice(String price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double.valueOf(price));
    }


    /**
     * 用户邀请好友
     *
     * @return
     */
    public static String jointUrl(String url, String inviteCode) {
        String dimUrl = "";
        if (url.contains("?")) {
            dimUrl = url + "&inviteCode=" + inviteCode;
        } else {
            dimUrl = url + "?inviteCode=" + inviteCode;
        }
        return dimUrl;
    }
}
