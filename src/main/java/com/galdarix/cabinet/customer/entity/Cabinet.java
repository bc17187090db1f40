/*
 * Terminal number, corp type and location, plus its list of DeliveryBox entries.
 */
package com.galdarix.cabinet.customer.entity;

import java.util.List;

public class Cabinet {

    public String terminalNo;
    public String corpType;
    public String location;
    public List<DeliveryBox> boxes;
}
