/*
 * Result of an image upload: a desc message, a code string and a list of FilesList entries, each
 * stored and returned unchanged by its setter and getter, with no checks.
 */
package com.galdarix.cabinet.customer.entity;

import java.util.List;

/**
 * 图片上传结果本地实体类
 */
public class XGJImgRoot {


    /**
     * desc : 成功
     * filesList : [{"fsFilename":"13154173277316.jpg","fsGuid":"3742276EE00CCE56E55000505601304A"}]
     * code : 1111
     */

    private String desc;
    /**
     * The code is a String, so compare it with equals rather than ==.
     */
    private String code;
    /**
     * Stays null until it is set; no empty list is supplied by default.
     */
    private List<FilesList> filesList;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }



    public void setFilesList(List<FilesList> filesList) {
        this.filesList = filesList;
    }

    public List<FilesList> getFilesList() {
        return filesList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
