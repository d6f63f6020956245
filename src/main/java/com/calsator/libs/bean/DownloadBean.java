/*
 * Carries the state of one file download: package, version, source URL, target path, byte counts,
 * a progress value, a status code and naming details. The string getters never return null; they
 * replace a null field with "" and store it, so the first getter call changes the field and also
 * what toString prints afterwards. getProgress likewise clamps the stored value and writes it
 * back.
 */
package com.calsator.libs.bean;

import java.io.Serializable;

public class DownloadBean implements Serializable {
    //下载状态
    public final static int STATUS_DEFAULT = 0;
    public final static int STATUS_WAITING = 1;
    public final static int STATUS_STARTED = 2;
    public final static int STATUS_LOADING = 3;
    public final static int STATUS_SUCCESS = 4;
    public final static int STATUS_FINISHED = 5;
    public final static int STATUS_CANCELLED = 6;
    public final static int STATUS_ERROR = 7;

    //下载文件后缀
    public final static String POSTFIX_APK = ".apk";
    public final static String POSTFIX_CX = "";

    public String pkgName; //包名
    public int version; //版本号
    public String url; //下载地址
    public String path; //文件存放路径
    public long length; //下载文件总长度
    /**
     * Paired with length; both are stored exactly as set, with no check that current stays within
     * length.
     */
    public long current;
    public int progress; //当前进度值
    public int status; //当前状态
    /**
     * Starts equal to POSTFIX_APK; after setPostfix(null), getPostfix turns the field into "", not
     * back into this default.
     */
    public String postfix = ".apk";//后缀，默认是apk
    public String org;
    public String channel; //渠道号

    public boolean preInstall; //是否需要预安装

    public String getPkgName() {
        // The assignment inside the ternary writes "" into the field, so later direct reads of
        // pkgName also see "" instead of null.
        return pkgName == null ? pkgName = "" : pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url == null ? url = "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path == null ? path = "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    /**
     * Clamps into 0..100 and saves the result: a stored 130 returns 100 and stays 100, a stored -5
     * returns 0.
     */
    public int getProgress() {
        if(progress < 0){
            progress = 0;
        }
        if(progress > 100){
            progress = 100;
        }
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPostfix() {
        return postfix == null ? postfix = "" : postfix;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public String getOrg() {
        return org == null ? org = "" : org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getChannel() {
        return channel == null ? channel = "" : channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isPreInstall() {
        return preInstall;
    }

    public void setPreInstall(boolean preInstall) {
        this.preInstall = preInstall;
    }

    @Override
    public String
    toString() {
        // Reads the fields directly, so a string field that no getter has touched still prints as
        // null.
        return "DownloadBean{" +
                "pkgName='" + pkgName + '\'' +
                ", version=" + version +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", length=" + length +
                ", current=" + current +
                ", progress=" + progress +
                ", status=" + status +
                ", postfix='" + postfix + '\'' +
                ", org='" + org + '\'' +
                ", channel='" + channel + '\'' +
                ", preInstall=" + preInstall +
                '}';
    }
}
