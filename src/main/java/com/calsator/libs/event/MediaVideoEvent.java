/*
 * Immutable event pairing an event type with the FlashBean it concerns. AdMediaVideoActivity posts
 * it on the EventBus when playback starts and when it completes.
 */
package com.calsator.libs.event;

import com.calsator.libs.bean.FlashBean;

/**
 * 信息流视频播放事件：80001 开始，80002 结束
 */
public class MediaVideoEvent {
    private final int eventType;
    private final FlashBean data;

    public MediaVideoEvent(int eventType, FlashBean data) {
        this.eventType = eventType;
        this.data = data;
    }

    public int getEventType() {
        return eventType;
    }

    public FlashBean getData() {
        return data;
    }
}
