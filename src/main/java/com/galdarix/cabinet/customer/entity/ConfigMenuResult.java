/*
 * Wraps the membercart list of ConfigMenuCart entries behind a plain getter and setter. The getter
 * hands back the stored list itself, so callers can change it in place.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;
import java.util.List;

public class ConfigMenuResult implements Serializable {

    private List<ConfigMenuCart> membercart;

    public List<ConfigMenuCart> getMembercart() {
        return membercart;
    }

    public void setMembercart(List<ConfigMenuCart> membercart) {
        this.membercart = membercart;
    }
}
