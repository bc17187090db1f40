/*
 * Serializable coded service type with name, order, value, id and parent, stored as strings.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;

public class ServiceType implements Serializable {

    public String codeName;
    public String codeOrder;
    public String codeValue;
    public String id;
    public String isHaier;
    public String parent;

}
