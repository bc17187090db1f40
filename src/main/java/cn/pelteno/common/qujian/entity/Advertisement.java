/*
 * Holds an image path and the address its details link opens.
 */
package cn.pelteno.common.qujian.entity;

public class Advertisement {
	/**
	 * imgUrl：图片路径
	 * clickUrl：点击“查看详情”跳转的地址
	 */

	public String imgUrl;
	public String clickUrl;
}
