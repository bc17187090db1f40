/*
 * One shop's cart group: its products, the stored shop total, and freight, which starts at 0; the
 * total is not computed from products here.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCartItem implements Serializable {
    public Shop shop;
    public List<Product> products = new ArrayList<>();
    public double orderTotalPirce; //店铺总计
    public double freight = 0; //运费
}
