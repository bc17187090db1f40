package cn.pelteno.common.qujian.entity;

/**
 * 存储用户搜索历史记录的相关信息
 */
public class SearchKeyWord {
    // 文本
    public String text;

    // 类型
    public int type;
}
