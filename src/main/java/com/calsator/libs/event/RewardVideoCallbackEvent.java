/*
 * Event that VideoActivity posts on the default EventBus. Only the type is set there, so message
 * stays null.
 */
package com.calsator.libs.event;

/**
 * 激励视频回调事件：4 点击，5 关闭，6 播放完成
 */
public class RewardVideoCallbackEvent {
    private int type;
    private String message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
