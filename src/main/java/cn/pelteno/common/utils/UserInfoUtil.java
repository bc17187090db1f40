/*
 * Keeps the current UserInfo as a fastjson string under "user_info" in the "user_info_file"
 * preferences, along with the last recorded app versionCode and a zip flag in the same file.
 * Readers rebuild the object on each call, and token updates read the whole object, change one
 * field and write it back. H5 bundle versions are read from the separate "STORAGE_SP_NAME" file
 * and compared part by part.
 */
package cn.pelteno.common.utils;

import android.content.Context;

import java.math.BigInteger;

import cn.pelteno.common.model.UserInfo;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

public class UserInfoUtil {
	
	/**
	 * 获取用户信息
	 * @param mContext
	 * @return
	 */
	public static UserInfo getUserInfo(Context mContext){
		UserInfo userInfo=null;
		if(mContext != null){
			String temp=SPUtils.getInstance("user_info_file").getString("user_info");
			// An absent key and the empty string written by cleanUserInfo both yield a new empty
			// UserInfo.
			if(temp != null && temp.length() > 0){
				 userInfo= JSON.parseObject(temp, UserInfo.class);
			}else{
				userInfo= new UserInfo();
			}
		}else{
			userInfo= new UserInfo();
		}
		return userInfo;
	}

	/**
	 * 设置用户信息
	 * @param mContext
	 * @param userInfo
	 */
	public static void setUserInfo(Context mContext,UserInfo userInfo){
		write(mContext,JSON.toJSONString(userInfo));
	}
	
	public static void cleanUserInfo(Context mContext){
		write(mContext,"");
	}

	private static void write(Context mContext,String value){
		// With a null context nothing is written, so setUserInfo, setToken and cleanUserInfo do
		// nothing.
		if(mContext != null){
			SPUtils spUtil=SPUtils.getInstance("user_info_file");
			spUtil.put("user_info",value);
		}
	}
	
	public static String getToken(Context mContext){
		UserInfo userInfo = getUserInfo(mContext);
		return userInfo.getToken();
	}
	
	public static void setToken(Context mContext,String value){
		UserInfo userInfo = getUserInfo(mContext);
		userInfo.setToken(value);
		write(mContext,JSON.toJSONString(userInfo));
	}
	
	public static boolean getVersionCode(Context mContext){
    	boolean updataapp=false;
        if(mContext != null){
        	int code=SPUtils.getInstance("user_info_file").getInt("app_versionCode", 0);
			int localCode=VersionUtil.getPackageInfo(mContext).versionCode;
			// The stored code defaults to 0, so this returns true until putVersionCode records the
			// installed code.
			if(localCode>code){
				updataapp=true;
			}
			return updataapp;
        }
        return updataapp;
    }

	public static boolean isNewH5Version(String[] h5Info){
		// h5Info[3] is the preference key and h5Info[4] is the bundled version it is compared
		// with.
		String currentH5Version = SPUtils.getInstance("STORAGE_SP_NAME").getString(h5Info[3]);
		//本地无版本记录,视为需要更新
		if(StringUtils.isEmpty(currentH5Version)){
			return true;
		}
		// The versions are compared part by part, numerically where both parts are digits, after
		// removing "v": "v1.2" against "v1.3" gives true.
		int result = compareVersion(currentH5Version.replace("v", ""),
				h5Info[4].replace("v", ""));
		LogUtils.d("currentH5Version-----------"+currentH5Version);
		LogUtils.d("h5Info-----------"+h5Info[4]);
		LogUtils.d("isNewH5Version-----------"+ (result < 0));
		return result < 0;
	}

	private static int compareVersion(String a, String b){
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for(int i = 0; i < n; i++){
			// Missing parts count as "0", so "1.2" equals "1.2.0", and digit-only parts compare as
			// numbers, so "1.10" is newer than "1.9".
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			if(x.matches("\\d+") && y.matches("\\d+")){
				c = new BigInteger(x).compareTo(new BigInteger(y));
			}else{
				// If either part has a non-digit, plain string order is used: "2a" sorts after
				// "10".
				c = x.compareTo(y);
			}
			if(c != 0){
				return c;
			}
		}
		return 0;
	}

	public static void putVersionCode(Context mContext){
		if(mContext != null){
			int localCode=VersionUtil.getPackageInfo(mContext).versionCode;
			SPUtils.getInstance("user_info_file").put("app_versionCode", localCode);
		}
	}
	
	public static String getData(Context mContext,String tag){
		if(mContext != null){
			String temp=SPUtils.getInstance("user_info_file").getString(tag);
			if(temp != null && temp.length() > 0){
				return temp;
			}
			return null;
		}
		return null;
	}

	public static void putZipStatue(Context mContext,boolean zipStatue){
		SPUtils.getInstance("user_info_file").put("zip_status", zipStatue);
	}

	public static boolean getZipStatue(Context mContext){
		return SPUtils.getInstance("user_info_file").getBoolean("zip_status", false);
	}

}
