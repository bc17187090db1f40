/*
 * Serializable pair of a string id and a name, held in public fields.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;

public class Brand implements Serializable {

	public String id;
	public String name;
}
