package com.galdarix.cabinet.customer.entity;

/**
 * 首页广告实体类
 */
public class AdvertiseEntity {
	/**
	 * Plain public fields; state and type are raw ints with no named constants here.
	 */
	public int state;//广告有效性
	public long add_time;//广告添加时间
	public long end_time;//广告结束时间
	public long begin_time;//广告开始时间
	public int id;//广告id
	public String title;//广告标题
	public String url;//广告链接地址，点击跳转地址
	public int type;//广告类型
	public String data;//包含图片资源路径
}
