/*
 * Service-section counterpart of HomeResult that keeps only the plate's English and Chinese names
 * and a list of HomeDataService materials. Fields are private, with plain getters and setters.
 * Unset fields stay null, and the list getter returns the stored list itself.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;
import java.util.List;

public class HomeResultService implements Serializable {
    private String cplateNameEn;
    private String cplateNameCn;
    private List<HomeDataService> appHomeMaterialMobileList;

    public List<HomeDataService> getAppHomeMaterialMobileList() {
        return appHomeMaterialMobileList;
    }

    public void setAppHomeMaterialMobileList(List<HomeDataService> appHomeMaterialMobileList) {
        this.appHomeMaterialMobileList = appHomeMaterialMobileList;
    }

    public String getCplateNameEn() {
        return cplateNameEn;
    }

    public void setCplateNameEn(String cplateNameEn) {
        this.cplateNameEn = cplateNameEn;
    }

    public String getCplateNameCn() {
        return cplateNameCn;
    }

    public void setCplateNameCn(String cplateNameCn) {
        this.cplateNameCn = cplateNameCn;
    }
}
