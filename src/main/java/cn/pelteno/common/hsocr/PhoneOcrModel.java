/*
 * Holds one scanned mobile with its serial, fetch status, scan time and repeat flag. Equality and
 * hash go by mobile alone, so list lookups and removals treat two scans of the same number as one,
 * whatever their serial or status.
 */
package cn.pelteno.common.hsocr;

/**
 * 扫描出的一个手机号，及服务器为它分配的序列号
 */
public class PhoneOcrModel {
    public String mobile;
    public String serialNum;
    // 扫出的时间（毫秒）
    public long timestamp = System.currentTimeMillis();
    // 0 获取序列号中, 1 成功, 2 失败
    public int status;
    // 列表中有相同手机号
    public boolean repeated;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRepeated(boolean repeated) {
        this.repeated = repeated;
    }

    /**
     * Two scans are the same when they read the same mobile number.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhoneOcrModel)) return false;
        String other = ((PhoneOcrModel) o).mobile;
        // Two models whose mobile is null are equal.
        return mobile == null ? other == null : mobile.equals(other);
    }

    @Override
    public int hashCode() {
        return mobile == null ? 0 : mobile.hashCode();
    }
}
