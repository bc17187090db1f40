/*
 * Abstract Serializable base class that gives its subclasses a public int id field.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;

public abstract class Entity implements Serializable {

	public int id;
}
