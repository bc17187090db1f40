/*
 * Serializable record of one searched parcel: pickup type code, company number and name, goods
 * image and name, express number.
 */
package cn.pelteno.common.qujian.entity;

import java.io.Serializable;

/**
 * 存储关键字搜索的信息类
 */
public class SearchExpressKeyWord implements Serializable{
    /**
    * 1：上门揽件，2：快递柜或驿站
    */
    public int expressType;
    public String comPanyNum;
    public String goodsImage;
    public String goodsName;
    public String expressNum;
    public String companyName;
}
