/*
 * Upload reply: the shared code and desc, plus one FileMeta per stored file.
 */
package cn.pelteno.common.http.entity;

import cn.pelteno.common.entity.FileMeta;

import java.util.List;

public class UploadFilesResponse extends BaseResponse {
    List<FileMeta> filesList;

    public List<FileMeta> getFilesList() {
        return filesList;
    }
}
