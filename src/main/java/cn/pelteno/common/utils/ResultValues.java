/*
 * String constants for operation outcomes; each value is identical to its constant name, and
 * results are compared by string equality.
 */
package cn.pelteno.common.utils;

/**
 * 结果值
 */
public class ResultValues {

	public final static String TIMEOUT = "TIMEOUT"; //超时
	public final static String ERROR = "ERROR"; //错误
	public final static String CANCELLED = "CANCELLED"; //取消
	public final static String OCCUPIED = "OCCUPIED"; //忙
	public final static String WAIT = "WAIT"; //加载中
	public final static String SUCCESS = "SUCCESS"; //完成
	public final static String FAIL = "FAIL"; //失败
	public final static String UNSUPPORTED = "UNSUPPORTED"; //不支持
	


}
