/*
 * Describes one home-page plate: its type and number, English and Chinese names, a more-link URL,
 * info text and a font colour. It also holds two lists: goods entries as HomeGoodInfo and
 * materials as HomeData. All state is private and reached through plain getters and setters that
 * pass references through unchanged, so an unset string or list reads back as null.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;
import java.util.List;

public class HomeResult implements Serializable {

    /**
     * cplateType and cplateNo are ints, so an unset value reads as 0 rather than null.
     */
    private int cplateType;
    private String cplateNameEn;
    private String cplateNameCn;
    private String cmoreUrl;
    private String cplateInfo;
    private int cplateNo;
    /**
     * Kept as a raw string, separate from the typed goodsInfoList; nothing in this class converts
     * one into the other.
     */
    private String cgoodsList;
    /**
     * Its accessors are getFontColor/setFontColor, so bean-style tools see a fontColor property,
     * not mFontColor.
     */
    private String mFontColor;//字体颜色
    private List<HomeGoodInfo> goodsInfoList;//商品列表

    private List<HomeData> appHomeMaterialMobileList;

    public List<HomeGoodInfo> getGoodsInfoList() {
        return goodsInfoList;
    }

    public void setGoodsInfoList(List<HomeGoodInfo> goodsInfoList) {
        this.goodsInfoList = goodsInfoList;
    }

    public List<HomeData> getAppHomeMaterialMobileList() {
        return appHomeMaterialMobileList;
    }

    public void setAppHomeMaterialMobileList(List<HomeData> appHomeMaterialMobileList) {
        this.appHomeMaterialMobileList = appHomeMaterialMobileList;
    }

    public int getCplateType() {
        return cplateType;
    }

    public void setCplateType(int cplateType) {
        this.cplateType = cplateType;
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

    public String getCmoreUrl() {
        return cmoreUrl;
    }

    public void setCmoreUrl(String cmoreUrl) {
        this.cmoreUrl = cmoreUrl;
    }

    public String getCplateInfo() {
        return cplateInfo;
    }

    public void setCplateInfo(String cplateInfo) {
        this.cplateInfo = cplateInfo;
    }

    public int getCplateNo() {
        return cplateNo;
    }

    public void setCplateNo(int cplateNo) {
        this.cplateNo = cplateNo;
    }

    public String getCgoodsList() {
        return cgoodsList;
    }

    public void setCgoodsList(String cgoodsList) {
        this.cgoodsList = cgoodsList;
    }

    public String getFontColor() {
        return mFontColor;
    }

    public void setFontColor(String fontColor) {
        mFontColor = fontColor;
    }
}
