package cn.pelteno.common.qujian.entity;

/**
 * 快递柜包裹（待取 / 已取记录的一条）
 */
public class PackageBox {
    public String cabinetNo;
    public String cabinetName;
    public String cabinetAddress;
    public String pickUpNo;
    public String packageNo;
    public String postmanMobile;
    public String deliveredTime;
    public String pickTime;
    public String overdueTime;
    public String tradeWaterNo;
    public String expressCompany;
    public String corpType;
    public String remainTime;
    public String overDays;
    public String guiziType;
    public int boxNo;
    public int type;
    public int packageStatus;
    // 1 今天, 0 昨天; -1 when the server sends no "istoday", so the date text is kept
    public int isToday = -1;
    public int distance;
    public int isOpenBox;
    public boolean isTimeout;
    public double longitude;
    public double latitude;
}
