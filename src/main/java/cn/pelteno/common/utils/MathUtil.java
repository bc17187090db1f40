/*
 * Arithmetic helpers that turn each double into a BigDecimal through Double.toString, compute
 * exactly and convert back, so sum(0.1, 0.2) returns 0.3 rather than 0.30000000000000004. The
 * result is still a double, so the final conversion can round again; compare and isNull return the
 * BigDecimal comparison instead.
 */
package cn.pelteno.common.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathUtil {

	/**
	 * Rounds the decimal string form of v, so round(2.675, 2, HALF_UP) gives 2.68.
	 */
	public static double round(double v, int scale, int round_mode) {
		BigDecimal b = BigDecimal.valueOf(v);
		BigDecimal one = b.setScale(scale, round_mode);
		return one.doubleValue();
	}

	public static double sum(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 提供（相对）精确的乘法运算。
	 *
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @return 两个参数的数学积
	 */
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	public static double mul(int v1, double v2) {
		BigDecimal b1 = new BigDecimal(Integer.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
	 * 定精度，以后的数字四舍五入。
	 *
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @param scale
	 *            表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */

	public static double div(double v1, double v2, int scale) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// The quotient is rounded half up to scale places, e.g. div(1, 3, 2) gives 0.33; a divisor
		// of 0 throws ArithmeticException.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static String double2String(double v) {
		// Unlike the other helpers this takes the exact binary value of v*100; rounding to two
		// places before the int cast turns 1.15*100 = 114.99999999999999 into 115, while 0.5 gives
		// "50".
		BigDecimal bDecimal = new BigDecimal(v * 100);
		bDecimal = bDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		return String.valueOf((int) bDecimal.doubleValue());
	}

	public static boolean isNull(double v) {
		BigDecimal b = new BigDecimal(Double.toString(v));
		// compareTo returns -1, 0 or 1, so the result is true for zero and every negative value:
		// isNull(-2.0) is true, isNull(0.01) is false.
		return b.compareTo(BigDecimal.ZERO) != 1;
	}

	public static int compare(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.compareTo(b2);
	}

	public static String FormatMoney(double v1) {
		String pstr = "";
		try {
			DecimalFormat df = new DecimalFormat("0.00");
			Double p1 = v1;
			pstr = df.format(p1).toString();
			return pstr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pstr;
	}

}
