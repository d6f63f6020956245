package com.calsator.libs.report;

import com.calsator.libs.bean.FlashBean;

/**
 * 开屏URL解析
 *
 */

public class FlashUrlResolver {
    /**
     * 展示上报URL解析
     *
     * @param reportUrls 展示上报链接
     * @param bean       开屏实体
     * @return java.lang.String[]
     */
    public static String[] resolveFlashShowUrls(FlashBean bean, String[] reportUrls) {
        // Macros are replaced only when there is at least one URL and a bean. Otherwise the input
        // comes back unchanged, which may be null or an empty array.
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 点击上报URL解析
     *
     * @param reportUrls 点击上报链接
     * @param bean       开屏实体
     * @return java.lang.String[]
     */
    public static String[] resolveFlashClickUrls(FlashBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 下载开始解析URL
     *
     * @param bean       开屏实体
     * @param reportUrls 下载开始上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveFlashDownloadBeginUrls(FlashBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 下载完成解析URL
     *
     * @param bean       开屏实体
     * @param reportUrls 下载完成上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveFlashDownloadCompleteUrls(FlashBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 安装开始解析URL
     *
     * @param bean       开屏实体
     * @param reportUrls 安装开始上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveFlashInstallBeginUrls(FlashBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 安装完成解析URL
     *
     * @param bean       开屏实体
     * @param reportUrls 安装完成上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveFlashInstallCompleteUrls(FlashBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 激活app解析URL
     *
     * @param bean       开屏实体
     * @param reportUrls 激活app上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveFlashActivationUrls(FlashBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * deeplink成功解析URL
     *
     * @param bean       开屏实体
     * @param reportUrls deepLink成功上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveFlashDeeplinkSuccessUrls(FlashBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * deeplink失败解析URL
     *
     * @param bean       开屏实体
     * @param reportUrls deepLink失败上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveFlashDeeplinkFailUrls(FlashBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }


    /**
     * 开屏加载成功URL解析
     *
     * @param bean       开屏实体
     * @param reportUrls 开屏加载成功上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveFlashLoadSuccessUrls(FlashBean bean, String[] reportUrls) {
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceMacros(reportUrls, bean) :
                reportUrls;
    }

    /**
     * 开屏关闭URL解析
     *
     * @param bean       开屏实体
     * @param reportUrls 开屏关闭上报链接
     * @return java.lang.String[]
     */
    public static String[] resolveFlashCloseUrls(FlashBean bean, String[] reportUrls) {
        // Close is the only flash report that uses duration macros instead of the general macros.
        return (reportUrls != null && reportUrls.length >= 1 && bean != null) ?
                ClickUrlMacroReplacer.replaceDurationMacros(reportUrls, bean) :
                reportUrls;
    }
}
