package com.calsator.libs.report;

import com.calsator.libs.bean.VideoBean;

/**
 * 视频广告URL解析
 *
 */
public class VideoUrlResolver {
    /**
     * 展示上报URL解析
     *
     * @param model      视频实体
     * @param reportUrls 展示上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveVideoShowUrls(VideoBean model, String[] reportUrls) {
        // Unlike the other resolvers, this one does not check bean for null, so a null model is
        // passed on to replaceMacros.
        if (reportUrls != null && reportUrls.length >= 1){
            return ClickUrlMacroReplacer.replaceMacros(reportUrls, model);
        }
        return reportUrls;
    }

    /**
     * 点击上报URL解析
     *
     * @param reportUrls 点击上报链接
     * @param bean       视频实体
     * @return java.lang.String[]
     */
    public static String[] resolveVideoClickUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 下载开始解析URL
     *
     * @param bean       视频实体
     * @param reportUrls 下载开始上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveDownloadBeginUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 下载完成解析URL
     *
     * @param bean       视频实体
     * @param reportUrls 下载完成上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveDownloadCompleteUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 安装开始解析URL
     *
     * @param bean       视频实体
     * @param reportUrls 开始安装上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveInstallBeginUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 安装完成解析URL
     *
     * @param bean       视频实体
     * @param reportUrls 安装完成上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveInstallCompleteUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 激活(唤起)app解析URL
     *
     * @param bean       视频实体
     * @param reportUrls 激活(唤起)app上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveActivationUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * deeplink成功解析URL
     *
     * @param bean       视频实体
     * @param reportUrls deepLink成功上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveDeeplinkSuccessUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * deeplink失败解析URL
     *
     * @param bean       视频实体
     * @param reportUrls deepLink失败上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveDeeplinkFailUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 视频播放开始解析URL
     *
     * @param bean       视频实体
     * @param reportUrls 视频播放开始上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveVideoStartUrls(VideoBean bean, String[] reportUrls) {
        // General macros are replaced first, then duration macros run on that result. The same
        // two-step order is used for start, end, pause, interrupt and continue.
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceDurationMacros(ClickUrlMacroReplacer.replaceMacros(reportUrls, bean), bean) :
                reportUrls;
    }

    /**
     * 视频播放结束解析URL
     *
     * @param bean       视频实体
     * @param reportUrls 播放结束上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveVideoEndUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceDurationMacros(ClickUrlMacroReplacer.replaceMacros(reportUrls, bean), bean) :
                reportUrls;
    }

    /**
     * 视频加载成功URL解析
     *
     * @param bean       视频实体
     * @param reportUrls 视频加载成功上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveVideoLoadSuccessUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 视频加载失败URL解析
     *
     * @param bean       视频实体
     * @param reportUrls 视频加载失败上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveVideoLoadErrorUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 视频关闭URL解析
     *
     * @param bean       视频实体
     * @param reportUrls 视频关闭上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveVideoCloseUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 视频暂停URL解析
     *
     * @param bean       视频实体
     * @param reportUrls 视频暂停上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveVideoPauseUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceDurationMacros(ClickUrlMacroReplacer.replaceMacros(reportUrls, bean), bean) :
                reportUrls;
    }

    /**
     * 视频播放进度URL解析
     *
     * @param bean       视频实体
     * @param reportUrls 视频进度上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveVideoProgressUrls(VideoBean bean, String[] reportUrls) {
        // Progress URLs are returned as they are, with no macro replacement; a null from
        // findCheckPointUrls passes straight through.
        return reportUrls;
    }

    /**
     * 视频中途关闭URL解析
     *
     * @param bean       视频实体
     * @param reportUrls 视频中途关闭上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveVideoInterruptUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceDurationMacros(ClickUrlMacroReplacer.replaceMacros(reportUrls, bean), bean) :
                reportUrls;
    }

    /**
     * 视频重复播放URL解析
     *
     * @param bean       视频实体
     * @param reportUrls 视频重复播放上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveVideoContinueUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceDurationMacros(ClickUrlMacroReplacer.replaceMacros(reportUrls, bean), bean) :
                reportUrls;
    }

    /**
     * 视频unmute URL解析
     *
     * @param bean       视频实体
     * @param reportUrls 视频unmute上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveVideoUnmuteUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 视频mute URL解析
     *
     * @param bean       视频实体
     * @param reportUrls 视频mute上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveVideoMuteUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 落地页展示 URL解析
     *
     * @param bean       视频实体
     * @param reportUrls 落地页展示上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveLandingShowUrls(VideoBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 落地页点击或关闭 URL解析
     *
     * @param bean       视频实体
     * @param reportUrls 落地页点击或关闭上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveLandingPageUrls(VideoBean bean, String[] reportUrls) {
        // One resolver is used for both landing-page click and close, so a change here affects
        // both reports.
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }
}
