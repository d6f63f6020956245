/*
 * Turns the download, progress, install and app-open stages of an advertised app into two outputs:
 * a call on the model's reportEvent listener, which receives model.reportBean, and an event posted
 * on the default EventBus. Each method does nothing for a null model. For advertType 6 it posts a
 * DownInstallEvent, and for any other type it posts an AdvertEvent; both are stamped with the
 * advert type and a stage code (3 download begin, 8 progress, 4 download complete, 6 install
 * begin, 5 install complete, 7 app open). Codes 3 to 7 are the ones VideoReportEvent.markReported
 * accepts. No state is kept between calls.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.event.DownInstallEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载、安装、激活事件分发：触发上报，
 * 并通过EventBus通知界面更新
 */
public class AdvertReportDispatcher {
    /**
     * 开始下载
     */
    public static void dispatchDownloadBegin(AdvertModel model) {
        // A null model skips both the tracking report and the UI event.
        if (model != null) {
            // The listener is optional; without it only the EventBus post happens. A
            // VideoReportEvent listener casts reportBean to VideoBean, so with that listener
            // reportBean must be a VideoBean or null.
            if (model.reportEvent != null) {
                model.reportEvent.onDownloadBegin(model.reportBean);
            }
            // 类型6的广告使用下载安装事件
            if (model.advertType == 6) {
                DownInstallEvent bean = new DownInstallEvent();
                bean.setAdvertType(model.advertType);
                // Subscribers tell stages apart only by this code, so the codes here must stay in
                // step with the cases in markReported.
                bean.setEventType(3);
                EventBus.getDefault().post(bean);
            } else {
                AdvertEvent event = new AdvertEvent();
                event.setAdvertType(model.advertType);
                event.setEventType(3);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 下载进度
     */
    public static void dispatchProgress(AdvertModel model, int progress) {
        // Progress makes no listener call, so no tracking URL is hit; only the UI is told.
        if (model != null) {
            if (model.advertType == 6) {
                DownInstallEvent bean = new DownInstallEvent();
                bean.setAdvertType(model.advertType);
                // Only the type-6 event carries the percentage; the AdvertEvent built for other
                // types gets the stage code alone.
                bean.setProgress(progress);
                // Code 8 has no case in markReported, so passing it there changes nothing.
                bean.setEventType(8);
                EventBus.getDefault().post(bean);
            } else {
                AdvertEvent event = new AdvertEvent();
                event.setAdvertType(model.advertType);
                event.setEventType(8);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 下载完成
     */
    public static void dispatchDownloadComplete(AdvertModel model) {
        if (model != null) {
            if (model.reportEvent != null) {
                model.reportEvent.onDownloadComplete(model.reportBean);
            }
            if (model.advertType == 6) {
                DownInstallEvent bean = new DownInstallEvent();
                bean.setAdvertType(model.advertType);
                // Code 4 is download complete.
                bean.setEventType(4);
                EventBus.getDefault().post(bean);
            } else {
                AdvertEvent event = new AdvertEvent();
                event.setAdvertType(model.advertType);
                event.setEventType(4);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 开始安装
     */
    public static void dispatchInstallBegin(AdvertModel model) {
        if (model != null) {
            if (model.reportEvent != null) {
                model.reportEvent.onInstallBegin(model.reportBean);
            }
            if (model.advertType == 6) {
                DownInstallEvent bean = new DownInstallEvent();
                bean.setAdvertType(model.advertType);
                // Install begin uses 6 while install complete uses 5, so the codes do not rise in
                // call order.
                bean.setEventType(6);
                EventBus.getDefault().post(bean);
            } else {
                AdvertEvent event = new AdvertEvent();
                event.setAdvertType(model.advertType);
                event.setEventType(6);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 安装完成
     */
    public static void dispatchInstallComplete(AdvertModel model) {
        if (model != null) {
            if (model.reportEvent != null) {
                model.reportEvent.onInstallComplete(model.reportBean);
            }
            if (model.advertType == 6) {
                DownInstallEvent bean = new DownInstallEvent();
                bean.setAdvertType(model.advertType);
                // Code 5 is install complete.
                bean.setEventType(5);
                EventBus.getDefault().post(bean);
            } else {
                AdvertEvent event = new AdvertEvent();
                event.setAdvertType(model.advertType);
                event.setEventType(5);
                EventBus.getDefault().post(event);
            }

        }
    }

    /**
     * 打开app
     */
    public static void dispatchActivation(AdvertModel model) {
        if (model != null) {
            if (model.reportEvent != null) {
                model.reportEvent.onActivation(model.reportBean);
            }
            if (model.advertType == 6) {
                DownInstallEvent bean = new DownInstallEvent();
                bean.setAdvertType(model.advertType);
                // Code 7 means the installed app was opened.
                bean.setEventType(7);
                EventBus.getDefault().post(bean);
            } else {
                AdvertEvent event = new AdvertEvent();
                event.setAdvertType(model.advertType);
                event.setEventType(7);
                EventBus.getDefault().post(event);
            }

        }
    }

}
