/*
 * Groups OrderProduct lines under one sid with a fee; list starts as an empty ArrayList.
 */
package com.galdarix.cabinet.customer.entity;

import java.util.ArrayList;
import java.util.List;

public class OrderItem {
    public int sid;
    public double fee;
    public List<OrderProduct> list = new ArrayList<>();
}
