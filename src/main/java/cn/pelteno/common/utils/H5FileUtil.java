package cn.pelteno.common.utils;

import android.content.Context;

import cn.pelteno.common.ConstantsFlavors;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.UUID;

/**
 * 文件管理
 *
 */

public class H5FileUtil {

	/**
	 * Disk File dir 磁盘文件夹
	 *
	 * @return
	 */
	public static String getDiskFilesDir() {
		return Utils.getApp().getFilesDir().getAbsolutePath() + "/";
	}

	public static String getH5FullUrl(String[] h5Info, String url) {
		if (url.startsWith("/")) {
			// Only the first slash is removed, so "/a/b.html" is appended after h5Info[1] as
			// "a/b.html".
			url = url.replaceFirst("/", "");
		}
		return "file://" + getDiskFilesDir() + h5Info[1] + url;
	}

	public static String getH5FullUrl(String h5name, String url) {
		String[] h5info = getH5info(h5name);
		// Unknown names fall back to the main entry; if there is none either, h5info stays null
		// and indexing it throws NullPointerException.
		if(h5info == null){
			h5info = getMainH5info();
		}
		return getH5FullUrl(h5info, url);
	}

	/**
	 * 不包含默认的根文件路径
	 *
	 * @param url
	 * @return
	 */
	public static String getH5FullUrlWithoutRootDir(String[] h5Info, String url) {
		if (url.startsWith("/")) {
			return "file://" + getDiskFilesDir() + h5Info[1] + h5Info[0] + url;
		}
		return "file://" + getDiskFilesDir() + h5Info[1] + h5Info[0] + "/" + url;
	}


	/**
	 * has H5 Root Folder
	 */
	public static boolean isH5FolderExit(Context context, String[] h5Info) {
		File f = new File(getDiskFilesDir() + h5Info[1] + h5Info[0] + "/");
		return f.exists();
	}


	public static String getCacheFilesDir() {
		return Utils.getApp().getCacheDir().getAbsolutePath() + "/tempFile/";
	}

	public static String getCacheFilePath() {
		return getCacheFilesDir() + UUID.randomUUID().toString();
	}

	/**
	 * 获取类型与地址对象
	 * @param h5name
	 * @return
	 */
	public static String[] getH5info(String h5name){
		for (String[] h5info : ConstantsFlavors.H5_NAME_PATH_MAP) {
			if (StringUtils.equals(h5name, h5info[0])) {
				return h5info;
			}
		}
		return null;
	}

	/**
	 * 获取主H5的配置对象
	 * @return
	 */
	public static String[] getMainH5info(){
		for (String[] h5info : ConstantsFlavors.H5_NAME_PATH_MAP) {
			if (StringUtils.equals("true", h5info[2])) {
				return h5info;
			}
		}
		return null;
	}

}
