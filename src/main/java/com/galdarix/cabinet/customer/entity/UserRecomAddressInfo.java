/*
 * Suggested address with court name, POI address and an mType source flag that starts at 0.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;

public class UserRecomAddressInfo implements Serializable {
    public String courtName;
    public String poiAddress;
    public int mType = 0;//0：文本 ，1:定位
}
