package cn.pelteno.common.entity;

/**
 * One uploaded file in an upload reply: its path on the server and its MD5.
 */
public class FileMeta {

    private String filePath;
    private String fileMd5;

    public String getFilePath() {
        return filePath;
    }

    public String getFileMd5() {
        return fileMd5;
    }
}
