/*
 * Sends tracking URLs for one ad's lifecycle events. Unless the bean allows repeated reports, only
 * the first report of each kind carries its URLs. Each report method resolves its event's URLs
 * from the FlashBean through FlashUrlResolver, replaces them with null when that kind was already
 * reported, logs a line prefixed with the ad type name, and passes the array to
 * AdRequestManager.reportData. The download, install and app-start methods also post an
 * AdvertEvent on their first report. markEventType and markReportedCode let other code set the
 * same flags so that a report made elsewhere is not sent again. The ReportEventListener callbacks
 * cast their argument to FlashBean and route to the matching report method.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.device.Logger;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.request.AdRequestManager;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * 上报管理类
 */

public class FlashReportEvent implements ReportEventListener, Serializable {

    /**
     * One flag per event kind, set by the first non-repeatable report of that kind or by a mark
     * method; no code here clears them.
     */
    private boolean showReported = false;
    private boolean clickReported = false;
    private boolean deeplinkSuccessReported = false;
    private boolean deeplinkFailReported = false;
    private boolean videoStartReported = false;
    private boolean videoEndReported = false;
    private boolean videoPauseReported = false;
    private boolean downloadStartReported = false;
    private boolean downloadSuccessReported = false;
    private boolean installStartReported = false;
    private boolean installSuccessReported = false;
    private boolean appStartReported = false;

    /**
     * Prefix for log lines; it is empty for types getAdTypeName does not name.
     */
    private String adTypeName;// 广告类型名称
    /**
     * Copied into every AdvertEvent this instance posts.
     */
    private int adType;

    @Override
    public void onActivation(Object data) {
        // Each callback's cast accepts a FlashBean or null; any other type throws
        // ClassCastException.
        reportAppStart((FlashBean) data);
    }

    @Override
    public void onInstallComplete(Object data) {
        reportInstallSuccess((FlashBean) data);
    }

    @Override
    public void onInstallBegin(Object data) {
        reportInstallStart((FlashBean) data);
    }

    @Override
    public void onDownloadComplete(Object data) {
        reportDownloadSuccess((FlashBean) data);
    }

    @Override
    public void onDownloadBegin(Object data) {
        reportDownloadStart((FlashBean) data);
    }

    /**
     * 构造方法
     */
    public FlashReportEvent(int adType) {
        // Computed once here, so every log line from this instance uses the same prefix.
        this.adTypeName = getAdTypeName(adType);
        this.adType = adType;
    }

    /**
     * 标记上报相关类型
     */
    public void markEventType(int eventType) {
        // The numbers match the types the report methods post: 3 download start, 4 download
        // complete, 5 install complete, 6 install start, 7 app start. Marking a type makes the
        // next non-repeatable report of it send null and post no event.
        switch (eventType) {
            case 3:
                downloadStartReported = true;
                break;
            case 4:
                downloadSuccessReported = true;
                break;
            case 5:
                installSuccessReported = true;
                break;
            case 6:
                installStartReported = true;
                break;
            case 7:
                appStartReported = true;
                break;
        }
    }

    /**
     * 标记上报相关code
     */
    public void markReportedCode(int code) {
        // Codes 80001 to 80004 set the video start, video end, deeplink success and deeplink fail
        // flags; other codes are ignored.
        switch (code) {
            case 80001:
                videoStartReported = true;
                break;
            case 80002:
                videoEndReported = true;
                break;
            case 80003:
                deeplinkSuccessReported = true;
                break;
            case 80004:
                deeplinkFailReported = true;
                break;
        }
    }

    /**
     * 返回广告类型名称
     */
    public String getAdTypeName(int type) {
        // Unlisted types such as 4 keep the initial value, so their log lines have no type prefix.
        String name = "";
        switch (type) {
            case 1:
                name = "开屏广告-";
                break;
            case 2:
                name = "banner广告-";
                break;
            case 3:
                name = "插屏广告-";
                break;
            case 5:
                name = "信息流广告-";
                break;
            case 6:
                name = "应用广告-";
                break;
            default:
                break;
        }
        return name;
    }

    // ----------------------------------------- 下面是上报方法 ---------------------------------------

    /**
     * 页面展示上报
     */
    public void reportShow(FlashBean flashBean) {
        if (flashBean != null) {
            // 解析url
            String[] mImpArr = FlashUrlResolver.resolveFlashShowUrls(flashBean, flashBean.reportImpTracking);
            // With isReportRepeatAble set, every call reports and the flag is left unchanged.
            // Otherwise only the first call passes its URLs: two calls on a non-repeatable bean
            // send the array once, then null.
            if (!flashBean.isReportRepeatAble) { // 非重复上报
                if (showReported) { // 已上报
                    mImpArr = null;
                } else {
                    showReported = true;
                }
            }
            // 上传
            Logger.log("MyHTTP:", adTypeName + "展示上报");
            // The log line and the reportData call also run on a repeat, with a null array.
            AdRequestManager.getInstance().reportData(mImpArr);
        }
    }

    /**
     * 页面点击上报
     */
    public void reportClick(FlashBean flashBean) {
        if (flashBean != null) {
            // 解析url
            String[] mClkArr = FlashUrlResolver.resolveFlashClickUrls(flashBean, flashBean.reportClkTracking);
            if (!flashBean.isReportRepeatAble) { // 非重复上报
                if (clickReported) { // 已上报
                    mClkArr = null;
                } else {
                    clickReported = true;
                }
            }
            // 上传
            Logger.log("MyHTTP:", adTypeName + "点击上报");
            AdRequestManager.getInstance().reportData(mClkArr);
        }
    }

    /**
     * 开始下载上报
     */
    public void reportDownloadStart(FlashBean flashBean) {
        if (flashBean != null) {
            // 解析url
            String[] mStartDownloadArr = FlashUrlResolver.resolveFlashDownloadBeginUrls(flashBean, flashBean.reportDownStart);
            if (!flashBean.isReportRepeatAble) { // 非重复上报
                if (downloadStartReported) { // 已上报
                    mStartDownloadArr = null;
                } else {
                    // The event is posted inside this branch, so type 3 goes out only on the first
                    // report of a non-repeatable bean, and never for a repeatable one.
                    downloadStartReported = true;

                    AdvertEvent event = new AdvertEvent();
                    event.setAdvertType(adType);
                    event.setEventType(3);
                    EventBus.getDefault().post(event);
                }
            }
            // 上传
            Logger.log("MyHTTP:", adTypeName + "开始下载上报");
            AdRequestManager.getInstance().reportData(mStartDownloadArr);
        }
    }

    /**
     * 下载完成上报
     */
    public void reportDownloadSuccess(FlashBean flashBean) {
        if (flashBean != null) {
            // 解析url
            String[] mDownloadSuccessArr = FlashUrlResolver.resolveFlashDownloadCompleteUrls(flashBean, flashBean.reportDownSuccess);
            if (!flashBean.isReportRepeatAble) { // 非重复上报
                if (downloadSuccessReported) { // 已上报
                    mDownloadSuccessArr = null;
                } else {
                    downloadSuccessReported = true;

                    AdvertEvent event = new AdvertEvent();
                    event.setAdvertType(adType);
                    // Type 4 is the value markEventType turns back into downloadSuccessReported.
                    event.setEventType(4);
                    EventBus.getDefault().post(event);
                }
            }
            // 上传
            Logger.log("MyHTTP:", adTypeName + "下载完成上报");
            AdRequestManager.getInstance().reportData(mDownloadSuccessArr);
        }
    }

    /**
     * 打开安装上报
     */
    public void reportInstallStart(FlashBean flashBean) {
        if (flashBean != null) {
            // 解析url
            String[] mOpenInstallArr = FlashUrlResolver.resolveFlashInstallBeginUrls(flashBean, flashBean.reportInstallStart);
            if (!flashBean.isReportRepeatAble) { // 非重复上报
                if (installStartReported) { // 已上报
                    mOpenInstallArr = null;
                } else {
                    installStartReported = true;

                    AdvertEvent event = new AdvertEvent();
                    event.setAdvertType(adType);
                    // Install start posts 6 while install complete posts 5, the same pairing
                    // markEventType uses.
                    event.setEventType(6);
                    EventBus.getDefault().post(event);
                }
            }
            // 上传
            Logger.log("MyHTTP:", adTypeName + "开始安装上报");
            AdRequestManager.getInstance().reportData(mOpenInstallArr);
        }
    }

    /**
     * 安装完成上报
     */
    public void reportInstallSuccess(FlashBean flashBean) {
        if (flashBean != null) {
            // 解析url
            String[] mInstallSuccessArr = FlashUrlResolver.resolveFlashInstallCompleteUrls(flashBean, flashBean.reportInstallSuccess);
            if (!flashBean.isReportRepeatAble) { // 非重复上报
                if (installSuccessReported) { // 已上报
                    mInstallSuccessArr = null;
                } else {
                    installSuccessReported = true;

                    AdvertEvent event = new AdvertEvent();
                    event.setAdvertType(adType);
                    event.setEventType(5);
                    EventBus.getDefault().post(event);
                }
            }
            // 上传
            Logger.log("MyHTTP:", adTypeName + "安装完成上报");
            AdRequestManager.getInstance().reportData(mInstallSuccessArr);
        }
    }

    /**
     * app启动打开上报
     */
    public void reportAppStart(FlashBean flashBean) {
        if (flashBean != null) {
            // 解析url
            String[] mAppStartArr = FlashUrlResolver.resolveFlashActivationUrls(flashBean, flashBean.reportAppStart);
            if (!flashBean.isReportRepeatAble) { // 非重复上报
                if (appStartReported) { // 已上报
                    mAppStartArr = null;
                } else {
                    appStartReported = true;

                    AdvertEvent event = new AdvertEvent();
                    event.setAdvertType(adType);
                    event.setEventType(7);
                    EventBus.getDefault().post(event);
                }
            }
            // 上传
            Logger.log("MyHTTP:", adTypeName + "app打开上报");
            AdRequestManager.getInstance().reportData(mAppStartArr);
        }
    }

    /**
     * DeepLink拉起成功
     */
    public void reportDeeplinkSuccess(FlashBean flashBean) {
        if (flashBean != null) {
            // 解析url
            String[] mDeeplinkSuccessArr = FlashUrlResolver.resolveFlashDeeplinkSuccessUrls(flashBean, flashBean.reportDeeplinkSuccessUrl);
            if (!flashBean.isReportRepeatAble) { // 非重复上报
                if (deeplinkSuccessReported) { // 已上报
                    mDeeplinkSuccessArr = null;
                } else {
                    deeplinkSuccessReported = true;
                }
            }
            // 上传
            Logger.log("MyHTTP:", adTypeName + "deepLink成功上报");
            AdRequestManager.getInstance().reportData(mDeeplinkSuccessArr);
        }
    }

    /**
     * DeepLink拉起失败
     */
    public void reportDeeplinkFail(FlashBean flashBean) {
        if (flashBean != null) {
            // 解析url
            String[] mDeeplinkFailArr = FlashUrlResolver.resolveFlashDeeplinkFailUrls(flashBean, flashBean.reportDeeplinkFailUrl);
            if (!flashBean.isReportRepeatAble) { // 非重复上报
                if (deeplinkFailReported) { // 已上报
                    mDeeplinkFailArr = null;
                } else {
                    deeplinkFailReported = true;
                }
            }
            // 上传
            Logger.log("MyHTTP:", adTypeName + "deepLink失败上报");
            AdRequestManager.getInstance().reportData(mDeeplinkFailArr);
        }
    }

    /**
     * 视频开始上报
     */
    public void reportVideoStart(FlashBean flashBean) {
        if (flashBean != null) {
            // 解析url
            String[] startReport = FlashUrlResolver.resolveFlashLoadSuccessUrls(flashBean, flashBean.reportVideoStart);
            if (!flashBean.isReportRepeatAble) { // 非重复上报
                if (videoStartReported) { // 已上报
                    startReport = null;
                } else {
                    videoStartReported = true;
                }
            }
            // 上传
            Logger.log("MyHTTP:", adTypeName + "视频播放开始上报");
            AdRequestManager.getInstance().reportData(startReport);
        }
    }

    /**
     * 视频结束上报
     */
    public void reportVideoEnd(FlashBean flashBean) {
        if (flashBean != null) {
            // 解析url
            String[] endReport = FlashUrlResolver.resolveFlashCloseUrls(flashBean, flashBean.reportVideoEnd);
            if (!flashBean.isReportRepeatAble) { // 非重复上报
                if (videoEndReported) { // 已上报
                    endReport = null;
                } else {
                    videoEndReported = true;
                }
            }
            // 上传
            Logger.log("MyHTTP:", adTypeName + "视频播放结束上报");
            AdRequestManager.getInstance().reportData(endReport);
        }
    }

    public void reportVideoPause(FlashBean flashBean) {

    }

    public void reportVideoResume(FlashBean flashBean) {

    }

    public void reportVideoError(FlashBean flashBean) {

    }
}
