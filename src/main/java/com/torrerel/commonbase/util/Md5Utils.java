/*
 * Computes the MD5 digest of a file's contents.
 */
package com.torrerel.commonbase.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要。
 */
public class Md5Utils {

    /** 文件内容的 MD5（32 位小写十六进制）；读不了时为 null */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading in 8 KB blocks keeps memory use the same whatever the file size.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x writes each byte as two lower-case hex digits, taking the byte as unsigned
                // and keeping a leading zero. For example, 10 becomes "0a" and -1 becomes "ff",
                // and 16 bytes give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file gives null, never a partial digest.
            return null;
        }
    }
}
