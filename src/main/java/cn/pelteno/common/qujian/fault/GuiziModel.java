/*
 * Cabinet record holding number, name and distance, with plain getters and setters.
 */
package cn.pelteno.common.qujian.fault;

/**
 * 快递柜（附近 / 搜索 / 历史）
 */
public class GuiziModel {
    private String guiziNo;
    private String guiziName;
    /**
     * Distance is kept as a String, so no arithmetic or sorting by value is done here.
     */
    private String distance;

    public String getGuiziNo() {
        return guiziNo;
    }

    public void setGuiziNo(String guiziNo) {
        this.guiziNo = guiziNo;
    }

    public String getGuiziName() {
        return guiziName;
    }

    public void setGuiziName(String guiziName) {
        this.guiziName = guiziName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
