/*
 * String and path helpers for downloads. They check that a URL starts with http, name the APK
 * after the URL's last segment or its MD5 hex digest, and join that name onto a base directory,
 * creating the directory if absent.
 */
package com.calsator.libs.download;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @描述: 下载工具类
 *
 */
public class DownloadUtils {

    public static boolean isBlank(String string){
        return string == null || string.trim().length() < 1;
    }

    public static boolean isHttpUrl(String url){
        return !isBlank(url) && url.startsWith("http");
    }

    /**
     * 获取APK名称
     * 1. url存在apk下载名称，则截取链接名称
     * 2. 否则对url进行md5转码 + ".apk"
     */
    public static String getApkFileName(String url){
        String fileName = null;
        if (isHttpUrl(url)){
            int index = url.lastIndexOf("/");
            // A URL not ending in .apk, or whose only slash is at index 0, is named by its MD5
            // hash instead.
            if (index > 0 && url.endsWith(".apk")){
                fileName = url.substring(index);
            }else {
                fileName = md5(url) + ".apk";
            }
        }

        return fileName;
    }

    /**
     * 构建apk保存路径
     */
    public static String buildApkPath(String url, String baseDir){
        String filePath = null;

        String apkName = getApkFileName(url);

        if (!isBlank(apkName) && !isBlank(baseDir)){
            File dirFile = new File(baseDir);
            // A base path that exists as a plain file gives null; a missing one is created first.
            if (dirFile.isDirectory() || !dirFile.exists()){
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                //构建包路径
                StringBuilder fileBuilder = new StringBuilder();
                fileBuilder.append(baseDir);
                if (!baseDir.endsWith(File.separator)) {
                    fileBuilder.append(File.separator);
                }
                fileBuilder.append(apkName);

                filePath = fileBuilder.toString();
            }
        }

        return filePath;
    }

    public static String md5(String string){
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        digest.update(string.getBytes());
        // The 16-byte digest is read as a non-negative number and printed in hex, up to 32 digits
        // with no leading zeros.
        return new BigInteger(1,digest.digest()).toString(16);
    }
}
