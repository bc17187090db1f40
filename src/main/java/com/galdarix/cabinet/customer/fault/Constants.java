package com.galdarix.cabinet.customer.fault;

/**
 * 常量
 */
public class Constants {

    /**
     * 缓存文件：公共文件
     */
    public static final String CACHE_COMMON_FILE = "CACHE_COMMON_FILE";

    /**
     * 缓存申报故障历史列表：快递柜列表
     */
    public static final String CACHE_HISTORY_GUIZI_LIST = "CACHE_HISTORY_GUIZI_LIST";

    /**
     * 选择快递柜
     */
    public static final int REQUESR_SELECT_GUIZI = 1122;

    /**
     * 选择其他故障
     */
    public static final int REQUESR_SELECT_EXTRA = 1133;

    /**
     * 選擇的故障信息
     */
    public static final String EXTRA_FAULT_JSON = "EXTRA_FAULT_JSON";

    /**
     * 快递柜json
     */
    public static final String EXTRA_GUIZI_JSON = "EXTRA_GUIZI_JSON";
}
