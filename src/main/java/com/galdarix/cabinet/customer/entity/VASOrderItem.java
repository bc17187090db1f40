/*
 * Groups OrderProduct lines under one sid with no fee; list starts empty.
 */
package com.galdarix.cabinet.customer.entity;

import java.util.ArrayList;
import java.util.List;

public class VASOrderItem {
    public int sid;
    public List<OrderProduct> list = new ArrayList<>();
}
