/*
 * Serializable coded product type: id, name, value, order and parent, each a string.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;

public class ProductType implements Serializable {

    public String id;
    public String codeName;
    public String codeValue;
    public String codeOrder;
    public String parent;
    public String isHaier;

}
