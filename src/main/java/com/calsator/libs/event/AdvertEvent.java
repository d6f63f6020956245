/*
 * Event describing an ad download, install or activation step by ad type and event type. The
 * related FlashBean is readable through getData.
 */
package com.calsator.libs.event;

import com.calsator.libs.bean.FlashBean;

/**
 * 广告下载、安装、激活事件
 */
public class AdvertEvent {
    private int advertType;
    private int eventType;
    private FlashBean data;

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

    public FlashBean getData() {
        return data;
    }
}
