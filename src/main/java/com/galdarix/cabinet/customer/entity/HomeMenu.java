/*
 * Groups five HomeMenuItem slots: classify, cart, orderlist, searchresult and newslist. Each slot
 * has a getter and setter that store and return the reference unchanged, with no copying or
 * checks. A slot that is never set stays null, so callers must handle a missing menu entry. The
 * class is Serializable, so it can travel as a Java serialized object.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;

public class HomeMenu implements Serializable {

    private HomeMenuItem classify;
    private HomeMenuItem cart;
    private HomeMenuItem orderlist;
    private HomeMenuItem searchresult;
    private HomeMenuItem newslist;

    public HomeMenuItem getClassify() {
        return classify;
    }

    public void setClassify(HomeMenuItem classify) {
        this.classify = classify;
    }

    public HomeMenuItem getCart() {
        return cart;
    }

    public void setCart(HomeMenuItem cart) {
        this.cart = cart;
    }

    public HomeMenuItem getOrderlist() {
        return orderlist;
    }

    public void setOrderlist(HomeMenuItem orderlist) {
        this.orderlist = orderlist;
    }

    public HomeMenuItem getSearchresult() {
        return searchresult;
    }

    public void setSearchresult(HomeMenuItem searchresult) {
        this.searchresult = searchresult;
    }

    public HomeMenuItem getNewslist() {
        return newslist;
    }

    public void setNewslist(HomeMenuItem newslist) {
        this.newslist = newslist;
    }
}
