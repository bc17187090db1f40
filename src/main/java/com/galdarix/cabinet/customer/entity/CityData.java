/*
 * Wraps one city name for fastjson, with the field, getter and setter each bound to the JSON key
 * cityName; it is Serializable so it can travel as a Java serialized object.
 */
package com.galdarix.cabinet.customer.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

//"cityName":"北京市"
public class CityData implements Serializable {
    @JSONField(name = "cityName")
    private String cityName;

    //获取cityName
    @JSONField(name = "cityName")
    public String getCityName() {
        return cityName;
    }

    //修改cityName
    @JSONField(name = "cityName")
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
