/*
 * Serializable pair of a numeric id and a name for one province.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;

public class Province implements Serializable {
    public int id;
    public String name;
}
