/*
 * Public fields for one ordered line: cart, c and g ids, num, name and price.
 */
package com.galdarix.cabinet.customer.entity;

public class OrderProduct {
    public int cartid;

    public int cid;
    public int gid;
    public int num;
    public String name;
    public double price;
}
