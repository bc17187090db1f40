/*
 * Wraps android.util.Log so every message is tagged with the calling class's simple name, method
 * and line number, with an optional prefix. Each public method returns at once when isDebug is
 * false; otherwise it builds a tag with generateTag and passes the message and any Throwable to
 * the Log call of the same level. generateTag finds the caller by stack depth, so it only works
 * when called directly from one of these public methods.
 */
package cn.pelteno.common.qujian.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

	public static String customTagPrefix = "sunday";
	/**
	 * Public and mutable; setting it to false silences every method, because each checks it before
	 * doing any work.
	 */
	public static boolean isDebug = true;

	private LogUtil() {
	}

	private static String generateTag() {
		// Frame 0 is generateTag and frame 1 is the public logging method, so frame 2 is the code
		// that asked to log; adding another wrapper in between would tag the wrong frame.
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String className = caller.getClassName();
		String tag = String.format("%s.%s(L:%d)",
				className.substring(className.lastIndexOf(".") + 1),
				caller.getMethodName(), caller.getLineNumber());
		// A null or empty prefix leaves the tag without the prefix and colon.
		if (!TextUtils.isEmpty(customTagPrefix))
			tag = customTagPrefix + ":" + tag;
		return tag;
	}

	public static void d(String content) {

		if (!isDebug) {
			return;
		}
		Log.d(generateTag(), content);
	}

	public static void d(String content, Throwable tr) {

		if (!isDebug) {
			return;
		}
		Log.d(generateTag(), content, tr);
	}

	public static void e(String content) {

		if (!isDebug) {
			return;
		}
		Log.e(generateTag(), content);
	}

	public static void e(String content, Throwable tr) {

		if (!isDebug) {
			return;
		}
		Log.e(generateTag(), content, tr);
	}

	public static void i(String content) {

		if (!isDebug) {
			return;
		}
		Log.i(generateTag(), content);
	}

	public static void i(String content, Throwable tr) {

		if (!isDebug) {
			return;
		}
		Log.i(generateTag(), content, tr);
	}

	public static void v(String content) {

		if (!isDebug) {
			return;
		}
		Log.v(generateTag(), content);
	}

	public static void v(String content, Throwable tr) {

		if (!isDebug) {
			return;
		}
		Log.v(generateTag(), content, tr);
	}

	public static void w(String content) {

		if (!isDebug) {
			return;
		}
		Log.w(generateTag(), content);
	}

	public static void w(String content, Throwable tr) {

		if (!isDebug) {
			return;
		}
		Log.w(generateTag(), content, tr);
	}

	public static void w(Throwable tr) {

		if (!isDebug) {
			return;
		}
		Log.w(generateTag(), tr);
	}

	public static void wtf(String content) {

		if (!isDebug) {
			return;
		}
		Log.wtf(generateTag(), content);
	}

	public static void wtf(String content, Throwable tr) {

		if (!isDebug) {
			return;
		}
		Log.wtf(generateTag(), content, tr);
	}

	public static void wtf(Throwable tr) {

		if (!isDebug) {
			return;
		}
		Log.wtf(generateTag(), tr);
	}
}
