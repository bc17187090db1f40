/*
 * Holds an H5 version and a download URL; the version is an int, so it compares numerically and
 * reads 0 when unset.
 */
package com.galdarix.cabinet.customer.entity;

public class VersionEntity {
    private int h5_version;
    private String h5_down_url;

    public int getH5_version() {
        return h5_version;
    }

    public void setH5_version(int h5_version) {
        this.h5_version = h5_version;
    }

    public String getH5_down_url() {
        return h5_down_url;
    }

    public void setH5_down_url(String h5_down_url) {
        this.h5_down_url = h5_down_url;
    }
}
