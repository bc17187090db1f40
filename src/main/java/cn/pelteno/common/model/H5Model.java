/*
 * Carries what is needed to open an H5 page: its address, the header title, a page mode, a tab to
 * restore on return, a login cookie and a push id. It implements Parcelable so it can travel in an
 * Intent or Bundle. writeToParcel and the Parcel constructor must handle the six fields in exactly
 * the same order, and that order is not the order the fields are declared in.
 */
package cn.pelteno.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class H5Model implements Parcelable {

    /*
   登录态Cookie
     */
    private String cookie;
    /**
     * h5地址
     */
    private String webUrl;
    /**
     * 头部展示显示的title
     */
    private String showTitle;
    /**
     * h5跳转到不同页面模式
     */
    private int type;
    /*
    H5跳转回来需要重置tab
     */
    private int tabSelection;

    /**
     * Starts as an empty string only for instances built with the no-arg constructor; a parceled
     * copy gets whatever was written, including null.
     */
    private String jpushID = "";

    public H5Model() {
    }

    /**
     * Reads in the order writeToParcel writes (url, title, type, tab, cookie, push id); reordering
     * one side alone shifts every later value into the wrong field.
     */
    protected H5Model(Parcel in) {
        webUrl = in.readString();
        showTitle = in.readString();
        type = in.readInt();
        tabSelection = in.readInt();
        cookie = in.readString();
        jpushID = in.readString();
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTabSelection() {
        return tabSelection;
    }

    public void setTabSelection(int tabSelection) {
        this.tabSelection = tabSelection;
    }

    public String getJpushID() {
        return jpushID;
    }

    public void setJpushID(String jpushID) {
        this.jpushID = jpushID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webUrl);
        dest.writeString(showTitle);
        dest.writeInt(type);
        dest.writeInt(tabSelection);
        dest.writeString(cookie);
        dest.writeString(jpushID);
    }

    /**
     * The platform looks this static field up by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<H5Model> CREATOR = new Parcelable.Creator<H5Model>() {
        @Override
        public H5Model createFromParcel(Parcel in) {
            return new H5Model(in);
        }

        @Override
        public H5Model[] newArray(int size) {
            return new H5Model[size];
        }
    };
}
