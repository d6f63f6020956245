/*
 * Event that DialogAdvertActivity posts on the EventBus. Only the type is set there, so msg stays
 * null in that activity.
 */
package com.calsator.libs.event;

/**
 * 广告界面回调事件：4 点击，5 关闭
 */
public class DialogCallbackEvent {
    private int type;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
