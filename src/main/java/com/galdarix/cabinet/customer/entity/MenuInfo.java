/*
 * Holds six URL strings, named for classify, cart, order list, search service, search result and
 * news list, behind plain getters and setters. Each field stays null until its setter runs, and no
 * URL is checked. Because the class is Serializable, a filled instance can be stored or passed as
 * one object.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;

public class MenuInfo implements Serializable{
    private String classifyUrl;
    private String cartUrl;
    private String orderListUrl;
    private String searchServiceUrl;
    private String searchResultUrl;
    private String newsListUrl;

    public String getClassifyUrl() {
        return classifyUrl;
    }

    public void setClassifyUrl(String classifyUrl) {
        this.classifyUrl = classifyUrl;
    }

    public String getCartUrl() {
        return cartUrl;
    }

    public void setCartUrl(String cartUrl) {
        this.cartUrl = cartUrl;
    }

    public String getOrderListUrl() {
        return orderListUrl;
    }

    public void setOrderListUrl(String orderListUrl) {
        this.orderListUrl = orderListUrl;
    }

    public String getSearchServiceUrl() {
        return searchServiceUrl;
    }

    /**
     * The parameter is named url, unlike the other setters, but it still writes only
     * searchServiceUrl.
     */
    public void setSearchServiceUrl(String url) {
        this.searchServiceUrl = url;
    }

    public String getSearchResultUrl() {
        return searchResultUrl;
    }

    public void setSearchResultUrl(String searchResultUrl) {
        this.searchResultUrl = searchResultUrl;
    }

    public String getNewsListUrl() {
        return newsListUrl;
    }

    public void setNewsListUrl(String newsListUrl) {
        this.newsListUrl = newsListUrl;
    }
}
