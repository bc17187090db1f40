/*
 * One trace entry holding its context text and ftime string, read through getters only.
 */
package cn.pelteno.common.qujian.entity;

/**
 * 物流轨迹中的一条
 */
public class ExpressDetailData {
    private String context;
    private String ftime;

    public String getContext() {
        return context;
    }

    public String getFtime() {
        return ftime;
    }
}
