/*
 * Mutable pair of landing-page flags, touched and closed, set through setters.
 */
package com.calsator.libs.event;

/**
 * 落地页事件：是否被触摸、是否关闭
 */
public class WebAdEvent {
    private boolean touch;
    private boolean close;

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public void setClose(boolean close) {
        this.close = close;
    }
}
