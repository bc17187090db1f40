/*
 * Holds the H5 version, download URL and gz_url, all as strings. Comparing versions here needs
 * parsing first, because as text "10" sorts before "9".
 */
package com.galdarix.cabinet.customer.entity;

public class Versioninfo {
    private String h5_version;
    private String h5_down_url;
    private String gz_url;

    public String getGz_url() {
        return gz_url;
    }

    public void setGz_url(String gz_url) {
        this.gz_url = gz_url;
    }

    public String getH5_version() {
        return h5_version;
    }

    public void setH5_version(String h5_version) {
        this.h5_version = h5_version;
    }

    public String getH5_down_url() {
        return h5_down_url;
    }

    public void setH5_down_url(String h5_down_url) {
        this.h5_down_url = h5_down_url;
    }
}
