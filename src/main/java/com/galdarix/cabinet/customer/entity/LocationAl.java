package com.galdarix.cabinet.customer.entity;

/**
 * The device location handed to the H5 page by JsBindingDevice.getAppLocation, as JSON
 * {longitude, latitude}.
 */
public class LocationAl {

    private String longitude;
    private String latitude;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
