/*
 * Requests the final file link for a video ad and reports the parsed link, click id and file name
 * to a VideoCallback. startDownload puts macros into the bean's fileUrl and hands it to a new
 * helper. The helper's requestFileUrl sends a GET through HttpDispatcher; the success path goes to
 * parseResponse and the failure path goes straight to onFail, both on the main thread. The static
 * methods fill report URLs into a bean, decide whether it is playable, and take a file name out of
 * a returned link.
 */
package com.calsator.libs.d;

import android.widget.Toast;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.c.HttpCallback;
import com.calsator.libs.c.HttpDispatcher;
import com.calsator.libs.c.HttpRequest;
import com.calsator.libs.device.Logger;
import com.calsator.libs.device.StringUtils;
import com.calsator.libs.report.ClickUrlMacroReplacer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Describe: 视频广告下载 回调帮助类
 */
public class VideoAdHelper {

    /**
     * Held per instance; startDownload makes a new helper for each call, so separate downloads
     * keep separate callbacks.
     */
    private VideoCallback callback;

    //填充视频广告下载上报串
    public static VideoBean fillVideoReports(VideoBean bean,String fileUrl,String clickid,String appPackageName){
        // Only fileUrl, appPackageName and the four report URLs change; each report URL is passed
        // to replaceReportUrl with its own code and clickid.
        bean.fileUrl = fileUrl;
        bean.appPackageName = appPackageName;

        //下载与安装上报
        bean.reportDownBeginLoadUrl = ClickUrlMacroReplacer.replaceReportUrl(bean.reportDownBeginLoadUrl,5,clickid);
        bean.reportDownloadCompleteUrl = ClickUrlMacroReplacer.replaceReportUrl(bean.reportDownloadCompleteUrl,7,clickid);
        bean.reportInstallCompleteUrl = ClickUrlMacroReplacer.replaceReportUrl(bean.reportInstallCompleteUrl,6,clickid);
        bean.reportInstallBeginLoadUrl = ClickUrlMacroReplacer.replaceReportUrl(bean.reportInstallBeginLoadUrl,8,clickid);
        return bean;
    }

    //检测Bean是否可下载
    public static boolean isVideoPlayable(VideoBean bean) {
        // fileUrl must be non-empty and must not end in ".apk"; the suffix check is
        // case-sensitive, so a name ending ".APK" gets past it.
        if(bean == null|| StringUtils.isEmpty(bean.fileUrl)|| bean.fileUrl.endsWith(".apk")){
            return false;
        }
        // clickPosition must then be 1, 4 or 6; for example "clip.mp4" with clickPosition 4
        // returns true, and with 2 returns false.
        int[] arr = new int[]{ 1, 4, 6 };
        for(int item:arr){
            if(bean.clickPosition == item){
                return true;
            }
        }

        return false;
    }

    public static void startDownload(VideoBean bean, VideoCallback callback) {
        // bean must be non-null, since its fileUrl is read directly.
        VideoAdHelper helper = new VideoAdHelper();
        String downUrl = ClickUrlMacroReplacer.replaceMacros(bean.fileUrl, bean);  //吧宏给替换进去
        helper.requestFileUrl(downUrl, callback);
    }

    public void requestFileUrl(String url, VideoCallback callback){
        this.callback = callback;
        // An empty URL skips the request and the toast, and the callback is never called.
        if (!StringUtils.isEmpty(url)) {
            Logger.debug("MyHTTP:url", url);
            HttpRequest request = new HttpRequest();
            request.url = url;
            request.method = "GET";
            HttpDispatcher.getInstance().dispatch(request, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.info("MyHTTP:success", "" + response);
                    parseResponse(response);
                }

                @Override
                public void onFailure(String error) {
                    Logger.debug("MyHTTP:error", "" + error);
                    // Delivered on the main thread by ResultHandler, so the toast and onFail run
                    // there.
                    Toast.makeText(QYSdk.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    if(VideoAdHelper.this.callback != null){
                        VideoAdHelper.this.callback.onFail();
                    }
                }
            });
            Toast.makeText(QYSdk.getAppContext(), "正在请求,请稍后", Toast.LENGTH_SHORT).show();
        }
    }

    private void parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing data object makes jsonData null; the NullPointerException on the next line
            // is caught below and becomes onFail.
            JSONObject jsonData = json.optJSONObject("data");
            String dstLink = jsonData.optString("dstlink");
            // Missing keys give empty strings from optString, which the check below treats as
            // failure.
            String clickId = jsonData.optString("clickid");
            //截取dstlink中fsname的文件名
            String fsName = extractFileName(dstLink);
            if (StringUtils.isEmpty(dstLink) || StringUtils.isEmpty(clickId)) {
                if(callback!=null){
                    callback.onFail();
                }
            } else {
                if(callback!=null){
                    callback.onSuccess(dstLink,clickId,fsName);
                }
            }
        } catch (Exception exception) {
            if(callback!=null){
                callback.onFail();
            }
        }
    }

    /**
     * Returns the text between "fsname=" and the first underscore in the match, which runs up to
     * the first "apk", or null. Example: "fsname=ab_1.apk" has its underscore at 9, giving "ab",
     * while "fsname=a_1.apk" has it at 8, which is not above 8, so null is returned.
     */
    public static String extractFileName(String dstLink) {
        String name = null;
        if (dstLink != null && dstLink.trim().length() >= 1) {
            Pattern pattern = Pattern.compile("fsname=(.*?)apk");
            Matcher matcher = pattern.matcher(dstLink);
            if (matcher.find()) {
                String group = matcher.group();
                if (group != null && group.indexOf("_") > 8) {
                    name = group.substring(7, group.indexOf("_"));
                }
            }
        }
        return name;
    }

    /**
     * onSuccess is reached only with a non-empty dstlink and clickId, but fileName may be null.
     */
    public interface VideoCallback{
        void onSuccess(String dstlink, String clickId, String fileName);
        void onFail();
    }
}
