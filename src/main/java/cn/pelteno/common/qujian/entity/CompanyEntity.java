/*
 * Serializable holder of a courier company's code, name and logo path. CompanyActivity fills it
 * from its table and sends it back in a result Intent.
 */
package cn.pelteno.common.qujian.entity;

import java.io.Serializable;

/**
 * 快递公司
 */
public class CompanyEntity implements Serializable {
    private String code;
    private String name;
    /**
     * Holds a relative path built from the code, not an image.
     */
    private String logo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
