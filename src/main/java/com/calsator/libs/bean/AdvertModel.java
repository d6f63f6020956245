/*
 * Serializable carrier for an app ad to download or install. It holds the app's name, package, URL
 * and report listener so it can travel as an Intent extra.
 */
package com.calsator.libs.bean;

import com.calsator.libs.report.ReportEventListener;

import java.io.Serializable;

/**
 * 下载、安装的广告应用
 */
public class AdvertModel implements Serializable {
    public int advertType;
    public Object reportBean;
    public ReportEventListener reportEvent;
    public String appName;
    public String appPackageName;
    public String url;
    public String channel;
    public String appDownPath;
}
