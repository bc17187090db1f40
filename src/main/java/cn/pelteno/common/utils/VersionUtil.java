package cn.pelteno.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本工具
 *
 */
public class VersionUtil {

	private static Double getVersion(String v){
		if(v.contains("v")){
			// Parses everything after the first "v" as one decimal: "v1.5" gives 1.5, "v1.5.2"
			// gives 1.52 (later dots dropped), and text with no "v" gives 0.0. A non-numeric
			// remainder throws NumberFormatException.
			String number = v.substring(v.indexOf("v") + 1);
			int dot = number.indexOf('.');
			return Double.parseDouble(dot < 0 ? number : number.substring(0, dot + 1) + number.substring(dot + 1).replace(".", ""));
		}else{
			return 0.0;
		}
	}
	
	public static boolean isUpdate(String v1,String v2){
		boolean flag = false;
		// True only when v1 is numerically greater than v2; a null v2 or an empty string gives
		// false.
		if (v2 == null || v1.length() == 0 || v2.length() == 0) {
			return flag;
		} else {
			if(getVersion(v1) > getVersion(v2)){
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 手机包信息，
	 * @return
	 */
	public static PackageInfo getPackageInfo(Context context){
		PackageManager packageManager=context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// Returns null when the package cannot be found.
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}


}
