/*
 * Serializable id and name pair in public fields, with no behaviour.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;

public class Area implements Serializable {

	public int id;
	public String name;
}
