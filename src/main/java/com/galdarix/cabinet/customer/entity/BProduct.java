/*
 * Public-field record that mixes goods data (id, prices, name, image, storage, guige, jingpin)
 * with a cart entry's id and count.
 */
package com.galdarix.cabinet.customer.entity;

public class BProduct {

    public int goods_id;
    public double goods_price;
    public String goods_name;
    public String goods_image;
    public int goods_storage;
    public int cart_id;
    public int cart_num;
    public String goods_guige;
    public double goods_marketprice;
    public String jingpin;
}
