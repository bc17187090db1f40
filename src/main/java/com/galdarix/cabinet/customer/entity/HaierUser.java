package com.galdarix.cabinet.customer.entity;

public class HaierUser {

	public int id;
	/**
	 * name starts as an empty string, not null.
	 */
	public String mobile, password, name = "";
	/**
	 * New instances start as approved, 3.
	 */
	public int authentication_state = 3;// 1未认证 2审核中 3审核通过 4审核拒
}
