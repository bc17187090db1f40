/*
 * Moves bundled asset files and remote files onto device storage and unpacks zip archives there.
 * copyAssetFile(fileName, filePath) streams one asset into a file. The Context overload chains it
 * with unZipFile, deletes the zip and then sets the SP_ZIP_STATE flag. copyNetFile resumes a
 * partial download by discarding the bytes already on disk and appending the rest, and copyAssets
 * walks an asset folder recursively. unZipFile reads entry names as GBK and skips entries that
 * resolve outside the target folder. delFile removes a single file, and deletelFilFiles removes
 * every zero-length file under a folder.
 */
package cn.pelteno.common.utils;

import android.content.Context;

import cn.pelteno.common.qujian.utils.SPUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * 复制assets文件夹到手机文件夹
 */
public class AssetsUtil {

    public interface FileStartListener {
        void onFileStart();
    }

    /**
     * 复制assets文件
     *
     * @param fileName assets文件名
     * @param filePath 要生成的文件路径 /data/sdcard/0/filename
     */
    public static void copyAssetFile(String fileName, String filePath) throws IOException {
        //确保文件的父目录存在
        File file = new File(filePath);
        // getParentFile returns null for a bare name with no separator, so filePath must include a
        // folder.
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        //创建文件
        File file1 = new File(filePath);
        if (!file1.exists()) {
            file1.createNewFile();
        }

        // Utils.getApp supplies the application context; the asset is copied in 1 KB chunks and
        // overwrites any existing content.
        InputStream open = Utils.getApp().getAssets().open(fileName);
        final FileOutputStream fos = new FileOutputStream(filePath);
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = open.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
        }
        fos.flush();
        fos.close();
        open.close();
        LogUtils.d("copy success:" + filePath);
    }

    /**
     * Copies the zip asset fileName into folder destDir and unpacks it there (h5.zip gives
     * destDir/h5/...), then records SPUtil.SP_ZIP_STATE; on failure the state stays unset, so the
     * next start tries again.
     */
    public static void copyAssetFile(Context context, String fileName, String destDir) {
        String zipPath = new File(destDir, fileName).getPath();
        try {
            copyAssetFile(fileName, zipPath);
            unZipFile(zipPath, destDir);
            // The archive is deleted before the flag is saved, and the result of delete is not
            // checked.
            new File(zipPath).delete();
            new SPUtil(context).save(SPUtil.SP_ZIP_STATE, true);
        } catch (IOException e) {
            LogUtils.e("unzip " + fileName + " failed: " + e.getMessage());
        }
    }

    /**
     * 复制网络文件
     *
     * @param urlPath  网络文件URL
     * @param filePath 要生成的文件路径 /data/sdcard/0/filename
     */
    public static void copyNetFile(String urlPath, String filePath, FileStartListener listener) throws IOException {
        //确保文件的父目录存在
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        //创建文件
        File file1 = new File(filePath);
        if (!file1.exists()) {
            file1.createNewFile();
        }

        URL url = new URL(urlPath);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(120 * 1000);
        connection.connect();
        // The total size comes from the response header, and every percentage below divides by it.
        int contentLength = connection.getContentLength();
        InputStream inputStream = connection.getInputStream();
        //1.进行断点续传，先判断文件大下
        long fileLength = FileUtils.getFileLength(filePath);
        //如果文件大小与文件服务器大小匹配则表示已经下载完成
        //如果文件大小没有则表示没有下载或者已经下载一部分
        long per = fileLength * 100 / contentLength;
        //跳过指定的字节数 (a network stream may skip fewer bytes per call, so it is asked again)
        long skipped = 0;
        while (skipped < fileLength) {
            long n = inputStream.skip(fileLength - skipped);
            // skip can return 0 before the end, so one read tells the end of the stream (stop)
            // from a slow stream (count that byte and go on).
            if (n <= 0) {
                if (inputStream.read() == -1) {
                    break;
                }
                n = 1;
            }
            skipped += n;
        }

        //true 表示可以续传
        FileOutputStream fos = new FileOutputStream(filePath, true);
        byte[] buffer = new byte[1024];
        int len = 0;
        // Fires once, after the skip and just before the first new bytes are read.
        listener.onFileStart();
        while ((len = inputStream.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
            fileLength += len;
            long currentper = fileLength * 100 / contentLength;
            // Logs only when the whole percent changes: with 1000 bytes total, going from 250 to
            // 260 bytes moves it from 25 to 26.
            if (currentper != per) {
                LogUtils.d("------------文件下载进度" + currentper + "%");
            }
            per = currentper;
        }
        fos.flush();
        fos.close();
        inputStream.close();
        LogUtils.d("------------文件下载成功" + filePath);
    }

    /**
     * 复制assets目录
     *
     * @param fromAssetPath assets文件名
     * @param toSDPath      目标路径(文件夹)
     */
    public static void copyAssets(String fromAssetPath, String toSDPath) throws IOException {
        String list[] = Utils.getApp().getAssets().list(fromAssetPath);
        // An empty list means fromAssetPath is a file; otherwise it is a folder and each child is
        // copied recursively.
        if (list.length <= 0) {//如果是文件
            InputStream in = Utils.getApp().getAssets().open(fromAssetPath);
            FileOutputStream fs = new FileOutputStream(new File(toSDPath));
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                fs.write(buffer, 0, len);
            }
            fs.flush();
            in.close();
            fs.close();
        } else {//如果是目录
            File file = new File(toSDPath);
            file.mkdirs();//创建目录
            String sPath = toSDPath;
            for (String name : list) {
                // /name is added for the child and removed again after the call, so "out" becomes
                // "out/a" for child a and then goes back to "out".
                sPath = sPath + "/" + name;
                copyAssets(fromAssetPath + "/" + name, sPath);
                sPath = sPath.substring(0, sPath.lastIndexOf('/'));
            }
        }
    }

    /**
     * Size of the read buffer that unZipFile allocates for each extracted file.
     */
    private static final int BUFF_SIZE = 1024 * 1024; //1M Byte

    /**
     * 解压缩一个文件
     *
     * @param zipFile   压缩文件
     * @param folderPath 解压缩的目标目录
     */
    public static void unZipFile(String zipFile, String folderPath) throws IOException {
        // Entry names are decoded with the GBK charset.
        ZipFile zf = new ZipFile(zipFile, "GBK");
        // The trailing separator stops a sibling such as /data/h5x from passing the prefix check
        // for /data/h5.
        String targetDir = new File(folderPath).getCanonicalPath() + File.separator;
        Enumeration e = zf.getEntries();
        while (e.hasMoreElements()) {
            ZipEntry ze2 = (ZipEntry) e.nextElement();
            String entryName = ze2.getName();
            String path = folderPath + "/" + entryName;
            // 跳过解压后会落在目标目录之外的条目
            if (!new File(path).getCanonicalPath().startsWith(targetDir)) {
                continue;
            }
            if (ze2.isDirectory()) {
                LogUtils.d("正在创建解压目录 - " + entryName);
                File decompressDirFile = new File(path);
                if (!decompressDirFile.exists()) {
                    decompressDirFile.mkdirs();
                }
            } else {
                LogUtils.d("正在创建解压文件 - " + entryName);
                // The parent folder is created first because a file entry can arrive without a
                // directory entry for its folder.
                String fileDir = path.substring(0, path.lastIndexOf("/"));
                File fileDirFile = new File(fileDir);
                if (!fileDirFile.exists()) {
                    fileDirFile.mkdirs();
                }
                // Writes to the same path that passed the check above, replacing any existing
                // file.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(folderPath + "/" + entryName));
                BufferedInputStream bis = new BufferedInputStream(zf.getInputStream(ze2));
                byte[] readContent = new byte[BUFF_SIZE];
                int readCount = bis.read(readContent);
                while (readCount != -1) {
                    bos.write(readContent, 0, readCount);
                    readCount = bis.read(readContent);
                }
                bos.close();
            }
        }
        zf.close();
    }

    /***
     * 删除文件
     */
    public static void delFile(String filePath) {
        File myFilePath = new File(filePath);
        // Only regular files are removed; a folder or a missing path is ignored.
        if (myFilePath.exists() && myFilePath.isFile()) {
            myFilePath.delete();
        }
    }

    /***
     * 删除文件夹下所有大小为空的文件
     */
    public static void deletelFilFiles(File deleteFile) {
        // listFiles returns null for a path that is not a folder, and then nothing happens; empty
        // folders themselves are kept.
        File[] files = deleteFile.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    if (f.length() <= 0) {
                        f.delete();
                    }
                } else if (f.isDirectory()) {
                    deletelFilFiles(f);
                }
            }
        }
    }
}
