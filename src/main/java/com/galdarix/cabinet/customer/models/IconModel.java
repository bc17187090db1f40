/*
 * Holds a list of LastIconPlate entries together with two string fields, theMostNewTime and state,
 * exposed through plain getters and setters with no logic of their own.
 */
package com.galdarix.cabinet.customer.models;

import java.util.List;

public class IconModel {
    private List<LastIconPlate> lastIconPlate;
    private String theMostNewTime;
    private String state;

    public void setLastIconPlate(List<LastIconPlate> lastIconPlate) {
        this.lastIconPlate = lastIconPlate;
    }

    public List<LastIconPlate> getLastIconPlate() {
        return lastIconPlate;
    }

    public void setTheMostNewTime(String theMostNewTime) {
        this.theMostNewTime = theMostNewTime;
    }

    public String getTheMostNewTime() {
        return theMostNewTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
