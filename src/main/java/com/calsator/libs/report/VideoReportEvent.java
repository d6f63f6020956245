/*
 * Sends the tracking requests for one video advert: show, click, load, playback, progress
 * checkpoints, mute, landing page, deeplink, and app download, install and open. Each report
 * method resolves the bean's URL macros through VideoUrlResolver, logs, and hands the array to
 * AdRequestManager.reportData. Unless the bean's isReportRepeatAble is set, a per-event flag on
 * this instance makes every call after the first pass null instead of the URLs. The listener
 * callbacks, reached through model.reportEvent in AdvertReportDispatcher, cast their argument to
 * VideoBean and forward to the matching download, install or open method. Duplicate checks for
 * progress checkpoints are kept on each VideoReportBean, not here.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.bean.VideoReportBean;
import com.calsator.libs.device.Logger;
import com.calsator.libs.request.AdRequestManager;

import java.io.Serializable;
import java.util.List;

/**
 * The flags are not transient, so they travel with this object when it is serialized, and an
 * already-sent event stays suppressed after deserialization.
 */
public class VideoReportEvent implements ReportEventListener, Serializable {
    /**
     * 主要用于防止重复上报
     **/
    private boolean showReported = false, clickReported = false, deeplinkSuccessReported = false,
            deeplinkFailReported = false, videoStartReported = false, videoEndReported = false,
            appOpenReported = false, pauseReported = false, loadSuccessReported = false,
            loadErrorReported = false, closeReported = false, downloadBeginReported = false, downloadCompleteReported = false,
            installBeginReported = false, installCompleteReported = false, activationReported = false,
            interruptReported = false, continueReported = false, unmuteReported = false, muteReported = false,
            landingShowReported = false, landingClickReported = false, landingCloseReported = false;
    /**
     * Prepended to every log message so video-advert reports can be told apart in the log.
     */
    private String logPrefix = "视频广告-";

    /**
     * A non-VideoBean argument throws ClassCastException at the cast; a null argument passes the
     * cast and is then ignored by the report method.
     */
    @Override
    public void onActivation(Object data) { //激活
        reportActivation((VideoBean) data);
    }

    @Override
    public void onInstallComplete(Object data) { //安装完成
        reportInstallComplete((VideoBean) data);
    }

    @Override
    public void onInstallBegin(Object data) { // 开始安装
        reportInstallBegin((VideoBean) data);
    }

    /**
     * Goes through the same method and flag as a direct reportDownloadComplete call, so the
     * dispatcher path and a direct call count as one report.
     */
    @Override
    public void onDownloadComplete(Object data) { // 下载完成
        reportDownloadComplete((VideoBean) data);
    }

    @Override
    public void onDownloadBegin(Object data) { //开始下载
        reportDownloadBegin((VideoBean) data);
    }

    /**
     * 将对应的下载、安装、激活事件标记为已上报
     */
    public void markReported(int eventType) {
        // Setting a flag here suppresses the later report without sending anything, but only while
        // the bean is not repeatable, because the flags are read only on that branch. The case
        // values match the stage codes AdvertReportDispatcher posts; any other code, such as
        // progress 8, falls to default.
        switch (eventType) {
            case 3://下载开始
                downloadBeginReported = true;
                break;
            case 4://下载完成
                downloadCompleteReported = true;
                break;
            case 6://安装开始
                installBeginReported = true;
                break;
            case 5://安装完成
                installCompleteReported = true;
                break;
            case 7:// 打开app
                activationReported = true;
                break;
            default:
                break;
        }
    }

    /**
     * 展示上报
     */
    public void reportVideoShow(VideoBean bean) {
        if (bean != null) {
            // The URLs are resolved before the repeat check, so macro replacement runs even when
            // the result is then discarded.
            String[] url = VideoUrlResolver.resolveVideoShowUrls(bean, bean.reportVideoShowUrl);
            // The first call sends the URLs and sets the flag, and each later call passes null.
            // For example, calling show twice gives the URL array, then null.
            if (!bean.isReportRepeatAble) {
                url = showReported ? null : url;
                showReported = true;
            }
            // This line is logged even when the report was suppressed.
            Logger.log("MyHTTP:", logPrefix + "展示上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 视频图片点击上报
     */
    public void reportVideoClick(VideoBean bean) {
        if (bean != null) {
            String[] url = VideoUrlResolver.resolveVideoClickUrls(bean, bean.reportVideoClickUrl);
            if (!bean.isReportRepeatAble) {
                url = clickReported ? null : url;
                clickReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "点击上报");
            AdRequestManager.getInstance().reportData(url);

        }
    }

    /**
     * 视频下载开始上报
     */
    public void reportDownloadBegin(VideoBean bean) {
        if (bean != null) {
            // The same flag is set whether this is called directly or through onDownloadBegin.
            String[] url = VideoUrlResolver.resolveDownloadBeginUrls(bean, bean.reportDownBeginLoadUrl);
            if (!bean.isReportRepeatAble) {
                url = downloadBeginReported ? null : url;
                downloadBeginReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "开始下载上报");
            AdRequestManager.getInstance().reportData(url);

        }
    }

    /**
     * 视频下载完成上报
     */
    public void reportDownloadComplete(VideoBean bean) {
        if (bean != null) {
            String[] url = VideoUrlResolver.resolveDownloadCompleteUrls(bean, bean.reportDownloadCompleteUrl);
            if (!bean.isReportRepeatAble) {
                url = downloadCompleteReported ? null : url;
                downloadCompleteReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "下载完成上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 视频安装开始上报
     */
    public void reportInstallBegin(VideoBean bean) {
        if (bean != null) {
            String[] url = VideoUrlResolver.resolveInstallBeginUrls(bean, bean.reportInstallBeginLoadUrl);
            if (!bean.isReportRepeatAble) {
                url = installBeginReported ? null : url;
                installBeginReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "开始安装上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 视频安装完成上报
     */
    public void reportInstallComplete(VideoBean bean) {
        if (bean != null) {
            String[] url = VideoUrlResolver.resolveInstallCompleteUrls(bean, bean.reportInstallCompleteUrl);
            if (!bean.isReportRepeatAble) {
                url = installCompleteReported ? null : url;
                installCompleteReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "安装完成上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * APP-Activation打开上报
     */
    public void reportActivation(VideoBean bean) {
        if (bean != null) {
            String[] url = VideoUrlResolver.resolveActivationUrls(bean, bean.reportAppActivationUrl);
            if (!bean.isReportRepeatAble) {
                url = activationReported ? null : url;
                activationReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "app打开上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    public void reportDeeplinkSuccess(VideoBean bean) {
        if (bean != null) {
            // Success and failure keep separate flags, so one of each can still be sent for the
            // same advert.
            String[] url = VideoUrlResolver.resolveDeeplinkSuccessUrls(bean, bean.reportDeeplinkSuccessUrl);
            if (!bean.isReportRepeatAble) {
                url = deeplinkSuccessReported ? null : url;
                deeplinkSuccessReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "deepLink成功上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    public void reportDeeplinkFail(VideoBean bean) {
        if (bean != null) {
            String[] url = VideoUrlResolver.resolveDeeplinkFailUrls(bean, bean.reportDeeplinkFailUrl);
            if (!bean.isReportRepeatAble) {
                url = deeplinkFailReported ? null : url;
                deeplinkFailReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "deepLink失败上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 视频加载成功上报
     */
    public void reportVideoLoadSuccess(VideoBean bean) {
        if (null != bean) {
            // Load success and load error also have separate flags; neither blocks the other.
            String[] url = VideoUrlResolver.resolveVideoLoadSuccessUrls(bean, bean.reportVideoLoadSuccessUrl);
            if (!bean.isReportRepeatAble) {
                url = loadSuccessReported ? null : url;
                loadSuccessReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "视频加载成功上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 视频开始播放上报
     */
    public void reportVideoStart(VideoBean bean) {
        if (null != bean) {
            String[] url = VideoUrlResolver.resolveVideoStartUrls(bean, bean.reportVideoStartUrl);
            // The start flag is independent of continueReported, so a later resume is tracked by
            // reportVideoContinue, not by this method.
            if (!bean.isReportRepeatAble) {
                url = videoStartReported ? null : url;
                videoStartReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "视频播放开始上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 视频播放结束上报
     */
    public void reportVideoEnd(VideoBean bean) {
        if (null != bean) {
            String[] url = VideoUrlResolver.resolveVideoEndUrls(bean, bean.reportVideoEndUrl);
            if (!bean.isReportRepeatAble) {
                url = videoEndReported ? null : url;
                videoEndReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "视频播放结束上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 视频播放暂停上报
     */
    public void reportVideoPause(VideoBean bean) {
        if (null != bean) {
            String[] url = VideoUrlResolver.resolveVideoPauseUrls(bean, bean.reportVideoPauseUrl);
            if (!bean.isReportRepeatAble) {
                url = pauseReported ? null : url;
                pauseReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "视频播放暂停上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 视频播放出错上报
     */
    public void reportVideoLoadError(VideoBean bean) {
        if (null != bean) {
            String[] url = VideoUrlResolver.resolveVideoLoadErrorUrls(bean, bean.reportVideoLoadErrorUrl);
            if (!bean.isReportRepeatAble) {
                url = loadErrorReported ? null : url;
                loadErrorReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "视频播放出错上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 视频关闭上报
     */
    public void reportVideoClose(VideoBean bean) {
        if (null != bean) {
            String[] url = VideoUrlResolver.resolveVideoCloseUrls(bean, bean.reportVideoCloseUrl);
            if (!bean.isReportRepeatAble) {
                url = closeReported ? null : url;
                closeReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "视频关闭上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 视频进度上报
     */
    public void reportVideoProgress(VideoBean bean, int percent) {
        if (null != bean) {
            // No flag check happens here, because duplicates are filtered per checkpoint inside
            // findCheckPointUrls. The progress resolver returns its input unchanged, so checkpoint
            // URLs are sent without macro replacement.
            String[] url = VideoUrlResolver.resolveVideoProgressUrls(bean, findCheckPointUrls(bean, percent));
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 视频中途关闭上报
     */
    public void reportVideoInterrupt(VideoBean bean) {
        if (null != bean) {
            String[] url = VideoUrlResolver.resolveVideoInterruptUrls(bean, bean.reportVideoInterruptUrl);
            if (!bean.isReportRepeatAble) {
                url = interruptReported ? null : url;
                interruptReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "视频中途关闭上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 视频重新播放上报
     */
    public void reportVideoContinue(VideoBean bean) {
        if (null != bean) {
            // When the bean is not repeatable, only the first resume is reported, however often
            // playback restarts.
            String[] url = VideoUrlResolver.resolveVideoContinueUrls(bean, bean.reportVideoContinueUrl);
            if (!bean.isReportRepeatAble) {
                url = continueReported ? null : url;
                continueReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "视频重复开始播放上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 视频unmute上报
     */
    public void reportVideoUnmute(VideoBean bean) {
        if (null != bean) {
            String[] url = VideoUrlResolver.resolveVideoUnmuteUrls(bean, bean.reportVideoUnMuteUrl);
            if (!bean.isReportRepeatAble) {
                url = unmuteReported ? null : url;
                unmuteReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "视频声音打开上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 视频mute上报
     */
    public void reportVideoMute(VideoBean bean) {
        if (null != bean) {
            String[] url = VideoUrlResolver.resolveVideoMuteUrls(bean, bean.reportVideoMuteUrl);
            if (!bean.isReportRepeatAble) {
                url = muteReported ? null : url;
                muteReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "视频声音关闭上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 落地页展示上报
     */
    public void reportLandingPageShow(VideoBean bean) {
        if (null != bean) {
            String[] url = VideoUrlResolver.resolveLandingShowUrls(bean, bean.reportLandingPageShowUrl);
            if (!bean.isReportRepeatAble) {
                url = landingShowReported ? null : url;
                landingShowReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "落地页展示上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 落地页点击上报
     */
    public void reportLandingPageClick(VideoBean bean) {
        if (null != bean) {
            // Click and close both resolve through resolveLandingPageUrls, but each keeps its own
            // flag.
            String[] url = VideoUrlResolver.resolveLandingPageUrls(bean, bean.reportLandingPageClickUrl);
            if (!bean.isReportRepeatAble) {
                url = landingClickReported ? null : url;
                landingClickReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "落地页点击上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * 落地页关闭上报
     */
    public void reportLandingPageClose(VideoBean bean) {
        if (null != bean) {
            // Uses the close URLs, not the click URLs, with the shared landing resolver.
            String[] url = VideoUrlResolver.resolveLandingPageUrls(bean, bean.reportLandingPageCloseUrl);
            if (!bean.isReportRepeatAble) {
                url = landingCloseReported ? null : url;
                landingCloseReported = true;
            }
            Logger.log("MyHTTP:", logPrefix + "落地页关闭上报");
            AdRequestManager.getInstance().reportData(url);
        }
    }

    /**
     * Picks the URL array of the first checkpoint whose value equals percent, or returns null when
     * none should be sent.
     */
    private String[] findCheckPointUrls(VideoBean bean, int percent) {
        List<VideoReportBean> checkPoints = bean.reportVideoCheckPointList;
        // A missing or empty list sends nothing, and a percent of 1 returns null before any
        // checkpoint is compared.
        if (null == checkPoints || checkPoints.isEmpty() || percent == 1) {
            return null;
        }
        for (VideoReportBean reportBean : checkPoints) {
            //进度点既可以是百分数，也可以是小数
            if (reportBean.checkPoint == percent || reportBean.checkPoint * 100.0f == percent) {
                Logger.log("MyHTTP:", logPrefix + "视频播放进度:" + percent + "%上报");
                // Repeatable beans return the URLs on every match and never set isReportRepeat.
                if (bean.isReportRepeatAble) {
                    return reportBean.urls;
                } else if (!reportBean.isReportRepeat) {
                    // The flag is kept on the checkpoint object inside the bean's list, so it
                    // holds for every user of that list and is never cleared by this class.
                    reportBean.isReportRepeat = true;
                    return reportBean.urls;
                } else {
                    // The first matching entry decides the result, so a later entry with the same
                    // value is never reached.
                    return null;
                }
            }
        }
        // No checkpoint equals this percent, so nothing is sent.
        return null;
    }
}
