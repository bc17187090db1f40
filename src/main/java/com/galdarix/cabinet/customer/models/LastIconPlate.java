/*
 * Holds one icon plate entry: a click URL, a title, a notClick string and an integer number, each
 * exposed through a plain getter and setter. No member checks or converts its value, so whatever
 * is set is returned unchanged.
 */
package com.galdarix.cabinet.customer.models;

public class LastIconPlate {
    private String clickUrl;
    private int number;
    private String notClick;
    private String title;

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public void setNotClick(String notClick) {
        this.notClick = notClick;
    }

    public String getNotClick() {
        return notClick;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
