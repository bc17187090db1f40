/* Stand-in for AndroidUtilCode's EncryptUtils (utilcode 1.x is AndroidX-only here): MD5 of a file. */
package com.blankj.utilcode.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class EncryptUtils {

    private EncryptUtils() {
    }

    /** Upper-case hex MD5 of the file's bytes, or "" when it cannot be read. */
    public static String encryptMD5File2String(String filePath) {
        if (filePath == null) return "";
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
