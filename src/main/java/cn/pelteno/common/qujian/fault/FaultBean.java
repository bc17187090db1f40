/*
 * Pairs a fault type's id with its description; the empty constructor leaves id 0 and desc null.
 */
package cn.pelteno.common.qujian.fault;

/**
 * 故障类型
 */
public class FaultBean {
    public int id;
    public String desc;

    public FaultBean() {
    }

    public FaultBean(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
