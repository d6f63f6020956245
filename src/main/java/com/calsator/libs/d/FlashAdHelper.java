/*
 * Requests a download link for an H5-type ad and passes the parsed result to a FlashCallback.
 * startDownload puts macros into the bean's download URL and hands it to a fresh helper. That
 * helper's requestDownloadLink sends a GET through HttpDispatcher. Both the success path through
 * parseResponse and the failure path run on the main thread, and each ends in onSuccess or onFail
 * when a callback was given. The static helpers fill report URLs into a bean, check whether it can
 * be downloaded, and pull a file name out of a returned link.
 */
package com.calsator.libs.d;

import android.widget.Toast;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.FlashBean;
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
 * Describe: H5广告下载 回调帮助类
 */
public class FlashAdHelper {

    /**
     * Set per request; calling requestDownloadLink again on the same instance replaces it before
     * earlier responses arrive.
     */
    private FlashCallback callback;

    //填充H5广告下载上报串（用的H5类型的广告）
    public static FlashBean fillFlashReports(FlashBean bean, String downUrl, String clickId, String appPackageName) {
        // Mutates and returns the same bean; each of the four report URLs is passed to
        // replaceReportUrl with its own code and clickId.
        bean.cType = 4;
        bean.downUrl = downUrl;
        bean.appPackageName = appPackageName;

        //下载与安装上报
        bean.reportDownStart = ClickUrlMacroReplacer.replaceReportUrl(bean.reportDownStart, 5, clickId);
        bean.reportDownSuccess = ClickUrlMacroReplacer.replaceReportUrl(bean.reportDownSuccess, 7, clickId);
        bean.reportInstallSuccess = ClickUrlMacroReplacer.replaceReportUrl(bean.reportInstallSuccess, 6, clickId);
        bean.reportInstallStart = ClickUrlMacroReplacer.replaceReportUrl(bean.reportInstallStart, 8, clickId);

        return bean;
    }

    //检测Bean是否可下载
    public static boolean isFlashDownloadable(FlashBean bean) {
        // Requires cType 8 and a non-empty downUrl.
        return bean != null && bean.cType == 8 && !StringUtils.isEmpty(bean.downUrl);
    }

    //下载Flash广告
    public static void startDownload(FlashBean bean, FlashCallback callback) {
        FlashAdHelper helper = new FlashAdHelper();
        // bean must be non-null; macros are filled from the bean's own fields before the request.
        String downUrl = ClickUrlMacroReplacer.replaceMacros(bean.downUrl, bean);
        helper.requestDownloadLink(downUrl, callback);
    }

    public void requestDownloadLink(String url, FlashCallback callback) {
        this.callback = callback;
        // An empty URL does nothing: no request, no toast, and the callback is never called.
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
                    // Runs on the main thread because ResultHandler delivers there.
                    Toast.makeText(QYSdk.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    if (FlashAdHelper.this.callback != null) {
                        FlashAdHelper.this.callback.onFail();
                    }
                }
            });
            Toast.makeText(QYSdk.getAppContext(), "正在请求,请稍后", Toast.LENGTH_SHORT).show();
        }
    }

    private void parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing data object leaves jsonData null, and the resulting NullPointerException
            // falls into the catch below, which reports onFail.
            JSONObject jsonData = json.optJSONObject("data");
            // optString returns an empty string for a missing key, which the check below turns
            // into onFail.
            String dstLink = jsonData.optString("dstlink");
            String clickId = jsonData.optString("clickid");
            // Computed before the emptiness check and may be null; onSuccess still passes it on as
            // null.
            String fsName = extractFsName(dstLink);
            if (StringUtils.isEmpty(dstLink) || StringUtils.isEmpty(clickId)) {
                if (callback != null) {
                    callback.onFail();
                }
            } else {
                if (callback != null) {
                    callback.onSuccess(dstLink, clickId, fsName);
                }
            }
        } catch (Exception exception) {
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    //截取dstlink中fsname的文件名
    public static String extractFsName(String dstLink) {
        String name = null;
        if (dstLink != null && dstLink.trim().length() >= 1) {
            // The lazy group stops at the first "apk" after "fsname=", and group() returns the
            // whole match, which begins with the seven characters of "fsname=".
            Pattern pattern = Pattern.compile("fsname=(.*?)apk");
            Matcher matcher = pattern.matcher(dstLink);
            if (matcher.find()) {
                String group = matcher.group();
                // Needs an underscore at index 9 or later, so the name has at least two
                // characters, while a missing underscore gives -1 and null. Example:
                // "x?fsname=game_v1.apk" matches "fsname=game_v1.apk", its underscore is at 11,
                // and substring(7, 11) returns "game".
                if (group != null && group.indexOf("_") > 8) {
                    name = group.substring(7, group.indexOf("_"));
                }
            }
        }
        return name;
    }

    public interface FlashCallback {
        void onSuccess(String dstlink, String clickId, String fsName);

        void onFail();
    }
}
