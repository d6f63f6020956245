/*
 * Models one flash-type ad parsed from a JSON array: display data such as names, images, size and
 * version, video fields, and arrays of report URLs for clicks, impressions, downloads, installs,
 * app start, deep links and video start and end. parseJson builds one bean per array element.
 * getAiScanAdModel then wraps a bean and a report event into an AdvertModel. getUiType reduces the
 * numeric cType read from the "ctype" key to a smaller UI code.
 */
package com.calsator.libs.bean;

import com.calsator.libs.device.Logger;
import com.calsator.libs.device.StringUtils;
import com.calsator.libs.report.FlashReportEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashBean extends BaseBean {

    public String appName;
    public String appPackageName;
    public String downUrl;
    public String htmStr;
    public String imgUrl;
    public String ldp;
    public int width;
    public int height;
    public String channel;
    public String tags;
    public String channelWeight;
    public String iconUrl;
    /**
     * Filled from the lower-case JSON key "ctype"; getUiType depends on it.
     */
    public int cType;
    public String adType;
    public int creativeType;
    public String description;
    public String versionName;
    public int versionCode;
    public int clickPosition;
    public String logo;
    public String deepLink;

    public String appType;
    public String title;
    public int appSize;
    public String tagline;
    public String intro;
    public String downloadCount;

    /**
     * Defaults to true when the JSON key is absent.
     */
    public boolean isReportRepeatAble;
    public String[] reportClkTracking;
    public String[] reportImpTracking;

    public String[] reportDownStart;
    public String[] reportDownSuccess;

    public String[] reportInstallStart;
    public String[] reportInstallSuccess;

    public String[] reportAppStart;

    /**
     * 大图片地址
     */
    public List<String> imgUrlList;
    /**
     * 后面的 字段是针对 播放视频的封装
     */
    //广告播放时长
    public int showDuration;
    public String videoCoverUrl;
    public String videoUrl;
    public int videoDuration;

    /**
     * 深度连接 成功、失败
     */
    public String[] reportDeeplinkSuccessUrl;
    public String[] reportDeeplinkFailUrl;

    /**
     * 视频开始 ，完成 上报
     */
    public String[] reportVideoStart;
    public String[] reportVideoEnd;

    /**
     * Copies the inherited advertType, which parseJson never sets, so a bean taken straight from
     * parseJson hands over 0 unless the field is assigned first. The bean itself becomes
     * reportBean, and downUrl becomes the model's url.
     */
    public AdvertModel getAiScanAdModel(FlashReportEvent flashReportEvent){
        AdvertModel advertModel =  new AdvertModel();
        advertModel.advertType = advertType;
        advertModel.reportBean = this;
        advertModel.appName = appName;
        advertModel.appPackageName = appPackageName;
        advertModel.url = downUrl;
        advertModel.channel = channel;
        advertModel.reportEvent = flashReportEvent;
        return advertModel;
    }

    public static List<FlashBean> parseJson(String jsonString) {
        //解析失败时返回null，不抛出异常
        List<FlashBean> dataList = null;
        try {
            // Malformed text throws JSONException and the method returns null; an empty array also
            // gives null, because the list is only created when there is at least one element.
            JSONArray dataArray = new JSONArray(jsonString);
            if (dataArray != null && dataArray.length() >= 1) {
                dataList = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    // getJSONObject throws if an element is not an object, which turns the whole
                    // result to null, including beans already built.
                    JSONObject json = dataArray.getJSONObject(i);
                    FlashBean flashBean = new FlashBean();
                    // Missing string keys give "" and missing int keys give 0, so only the array
                    // and list fields filled by the parse helpers can end up null.
                    flashBean.appName = json.optString("appName");
                    // The JSON key is "pkgName" while the field is appPackageName.
                    flashBean.appPackageName = json.optString("pkgName");
                    flashBean.downUrl = json.optString("downUrl");
                    flashBean.imgUrl = json.optString("imgUrl");
                    flashBean.ldp = json.optString("");
                    flashBean.width = json.optInt("width");
                    flashBean.height = json.optInt("height");
                    flashBean.channel = json.optString("channel");
                    flashBean.tags = json.optString("tags");
                    flashBean.channelWeight = json.optString("channelWeight");
                    flashBean.iconUrl = json.optString("iconUrl");
                    flashBean.title = json.optString("title");
                    flashBean.appSize = json.optInt("appSize");
                    flashBean.tagline = json.optString("tagline");
                    flashBean.intro = json.optString("intro");
                    flashBean.downloadCount = json.optString("downloadCount");
                    flashBean.cType = json.optInt("ctype");
                    flashBean.adType = json.optString("adType");
                    flashBean.htmStr = json.optString("");
                    flashBean.creativeType = json.optInt("creativeType");
                    flashBean.appType = json.optString("appType");

                    flashBean.description = json.optString("description");
                    flashBean.versionCode = StringUtils.parseIntSafe(json.optString("versionCode"));
                    flashBean.versionName = json.optString("versionName");
                    flashBean.clickPosition = json.optInt("clickPosition");
                    flashBean.logo = json.optString("logo");
                    flashBean.deepLink = json.optString("deepLink");
                    flashBean.isReportRepeatAble = json.optBoolean("isReportRepeatAble",true);
                    // Null when "imgUrlList" is missing or empty; the same holds for every report
                    // array below.
                    flashBean.imgUrlList = parseReportList(json.optJSONArray("imgUrlList"));
                    flashBean.showDuration = json.optInt("showDuration");
                    // The video address is read from the "materialUrl" key.
                    flashBean.videoUrl = json.optString("materialUrl");
                    flashBean.videoCoverUrl = json.optString("videoCoverUrl");
                    flashBean.videoDuration = json.optInt("videoDuration");
                    //解析上报地址
                    flashBean.reportClkTracking = parseReportArray(json.optJSONArray("clkTracking"));
                    flashBean.reportImpTracking = parseReportArray(json.optJSONArray("impTracking"));
                    flashBean.reportDownStart = parseReportArray(json.optJSONArray("downStart"));
                    flashBean.reportDownSuccess = parseReportArray(json.optJSONArray("downSuccess"));
                    flashBean.reportInstallStart = parseReportArray(json.optJSONArray("installStart"));
                    flashBean.reportInstallSuccess = parseReportArray(json.optJSONArray("installSuccess"));
                    flashBean.reportAppStart = parseReportArray(json.optJSONArray("appStart"));

                    flashBean.reportDeeplinkSuccessUrl = parseReportArray(json.optJSONArray("reportDeeplinkSuccessUrl"));
                    flashBean.reportDeeplinkFailUrl = parseReportArray(json.optJSONArray("reportDeeplinkFailUrl"));

                    flashBean.reportVideoStart = parseReportArray(json.optJSONArray("videoStart"));
                    // Video end URLs come from the "videoSuccess" key, not "videoEnd".
                    flashBean.reportVideoEnd = parseReportArray(json.optJSONArray("videoSuccess"));

                    dataList.add(flashBean);
                }
            }
        } catch (JSONException e) {
            Logger.log("", "" + e.getMessage());
            dataList = null;
        }
        return dataList;
    }

    /**
     * Maps cType to a UI code: 2 stays 2, 1 and 3 give 3, 4 through 7 give 1, and any other value,
     * including the 0 from a missing "ctype", gives 0.
     */
    public int getUiType(){
        int uiType = 0;
        switch (cType){
            case 2:
                uiType = 2;
                break;
            case 1:
            case 3:
                uiType = 3;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                uiType = 1;
                break;
        }
        return uiType;
    }
}
