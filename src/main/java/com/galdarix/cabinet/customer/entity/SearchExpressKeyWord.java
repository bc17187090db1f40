/*
 * One tracking search entry: the carrier code and name, the tracking number, goods name and image,
 * and an int expressType.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;

public class SearchExpressKeyWord implements Serializable {
    public String comPanyNum; //物流公司代号
    public String companyName; // 物流公司名称
    public String expressNum;//物流单号
    public String goodsName;
    public String goodsImage;
    public int expressType; // 历史 
    
}
