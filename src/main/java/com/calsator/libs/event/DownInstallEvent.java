/*
 * Mutable event for an app ad's download or install, carrying an ad type, an event type and an
 * integer progress. There are plain getters and setters, with no range check on progress.
 */
package com.calsator.libs.event;

/**
 * 应用广告的下载安装进度事件
 */
public class DownInstallEvent {
    private int advertType;
    private int eventType;
    private int progress;

    public int getAdvertType() {
        return advertType;
    }

    public void setAdvertType(int advertType) {
        this.advertType = advertType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
