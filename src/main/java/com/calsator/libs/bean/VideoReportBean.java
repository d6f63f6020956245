/*
 * Serializable playback report point: the URLs to hit at a progress checkpoint, plus a flag for
 * repeat reporting.
 */
package com.calsator.libs.bean;

import java.io.Serializable;

/**
 * 视频播放进度上报点
 */
public class VideoReportBean implements Serializable {
    public String[] urls;
    public float checkPoint;
    public boolean isReportRepeat;
}
