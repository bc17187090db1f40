/*
 * Serializable wrapper for a list of HomeDataNews materials. It uses the same
 * appHomeMaterialMobileList name that HomeResult and HomeResultService use with other element
 * types.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;
import java.util.List;

public class HomeResultNews implements Serializable {
    private List<HomeDataNews> appHomeMaterialMobileList;

    public List<HomeDataNews> getAppHomeMaterialMobileList() {
        return appHomeMaterialMobileList;
    }

    public void setAppHomeMaterialMobileList(List<HomeDataNews> appHomeMaterialMobileList) {
        this.appHomeMaterialMobileList = appHomeMaterialMobileList;
    }
}
