package com.galdarix.cabinet.customer.entity;

/**
 * One uploaded image of the upload reply (XGJImgRoot.filesList), passed on to the H5 page as
 * JSON: its stored file name and id.
 */
public class FilesList {

    private String fsFilename;
    private String fsGuid;

    public String getFsFilename() {
        return fsFilename;
    }

    public void setFsFilename(String fsFilename) {
        this.fsFilename = fsFilename;
    }

    public String getFsGuid() {
        return fsGuid;
    }

    public void setFsGuid(String fsGuid) {
        this.fsGuid = fsGuid;
    }
}
