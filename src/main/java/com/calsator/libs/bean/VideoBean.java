/*
 * Models one video ad parsed from a JSON array: creative data, flags for click and download
 * behaviour, what to show after playback, download and landing page data, check point reports, and
 * twenty-five arrays of report URLs for playback, landing page, deep link, mute, fullscreen,
 * download, install and activation events. parseJson builds the beans, and parseVideoPlayReport
 * turns the check point array into VideoReportBean entries. getAiScanAdModel wraps a bean and its
 * report event into an AdvertModel. The my_video_* fields are not touched by parsing and keep
 * their declared defaults.
 */
package com.calsator.libs.bean;

import com.calsator.libs.report.VideoReportEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoBean extends BaseBean {

    /**
     * Channel codes are strings, so compare them with equals against the channel field, which
     * parseJson fills from the "channel" key.
     */
    public final static String CHANNEL_ONE_MOB = "3006";
    public final static String CHANNEL_POINT_OPEN = "3009";
    public final static String CHANNEL_KE_DOU = "3010";

    //msg
    public String appName;
    public String appPackageName;

    //广告内容
    public String image;
    public String icon;
    public String title;
    public String description;
    /**
     * The size, duration and dimension fields keep the raw strings from JSON; callers convert them
     * if they need numbers.
     */
    public String appSize;
    public String videoUrl;//视频地址
    public String videoDuration;
    public String videoWidth;
    public String videoHeight;
    public String videoSize;

    //点击位置
    public int clickPosition;
    // 是否是下载类型
    public boolean isDownLoadType;
    public boolean isAutoLanding;

    //是否可以点击
    public boolean isVideoClickable;
    /**
     * Both flags default to true when absent from the JSON, while isDownLoadType and isAutoLanding
     * default to false.
     */
    public boolean isReportRepeatAble;

    public String renderHtml;

    //视频播放结束后展示
    public int videoEndShowType;
    /**
     * Its type is read with an explicit default of 0, and this value string is "" when
     * "videoEndShowValue" is absent.
     */
    public String videoEndShowValue;

    /**
     * 下载信息
     */
    //序号
    public String sequence;
    //下载地址
    public String fileUrl;
    //渠道
    public String channel;
    //过期时间
    public String expirationTime;

    //落地页地址
    public String landingPageUrl;
    public String deepLink;
    //按钮可变文字
    public String buttonText;

    /**
     * 检测点 上报信息 , 包含urls 和 checkPoint
     */
    public List<VideoReportBean> reportVideoCheckPointList;

    //视频广告展示
    public String[] reportVideoShowUrl;

    //视频广告点击
    public String[] reportVideoClickUrl;

    //视频开始播放
    public String[] reportVideoStartUrl;

    //视频播放关闭
    public String[] reportVideoCloseUrl;

    //视频播放结束
    public String[] reportVideoEndUrl;

    //落地页广告展示
    public String[] reportLandingPageShowUrl;

    //落地页广告点击
    public String[] reportLandingPageClickUrl;

    //视频暂停
    public String[] reportVideoPauseUrl;

    //视频播放中断
    public String[] reportVideoInterruptUrl;

    //视频从中断中继续播放
    public String[] reportVideoContinueUrl;

    //视频跳过
    public String[] reportVideoSkipUrl;

    //android 深度连接
    public String[] reportDeeplinkSuccessUrl;
    public String[] reportDeeplinkFailUrl;

//视频mute now 非静音
    public String[] reportVideoUnMuteUrl;
    //视频mute 静音
    public String[] reportVideoMuteUrl;

    //关闭落地页 LandingPageClose
    public String[] reportLandingPageCloseUrl;

    //视频load失败
    public String[] reportVideoLoadErrorUrl;

    //视频load 成功
    public String[] reportVideoLoadSuccessUrl;

    //视频全屏
    public String[] reportVideoFullScreenUrl;
    //视频非全屏
    public String[] reportVideoUnFullScreenUrl;

//下载、安装、激活

    //使用此广告的app 开始下载
    public String[] reportDownBeginLoadUrl;
    //使用此广告的app 下载完成
    public String[] reportDownloadCompleteUrl;
    //使用此广告的app 开始安装
    public String[] reportInstallBeginLoadUrl;
    //使用此广告的app 安装完成
    public String[] reportInstallCompleteUrl;
    //使用此广告的app 激活
    public String[] reportAppActivationUrl;

    //视频播放进度对象
    public int my_video_begin_time = 0;
    public String my_video_end_time = "0";
    public int my_video_play_first = 1;
    public int my_video_play_last = 0;
    public int my_video_type = 1;

    /**
     * The advert type is fixed at 4 whatever the inherited advertType holds, and the url comes
     * from fileUrl; unlike the flash bean, no channel is copied into the model.
     */
    public AdvertModel getAiScanAdModel(VideoReportEvent videoReportEvent){
        AdvertModel advertModel =  new AdvertModel();
        advertModel.advertType = 4;
        advertModel.reportBean = this;
        advertModel.reportEvent = videoReportEvent;
        advertModel.appName = appName;
        advertModel.appPackageName = appPackageName;
        advertModel.url = fileUrl;
        return advertModel;
    }

    public static List<VideoBean> parseJson(String jsonString) {
        // The list is created up front, but an empty array or a JSONException replaces it with
        // null, so callers get null rather than an empty list. Malformed text, or an element that
        // is not an object, discards any beans already parsed.
        List<VideoBean> dataList = new ArrayList<>();
        try {
            JSONArray dataArray = new JSONArray(jsonString);
            if (dataArray != null && dataArray.length() >= 1) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject = dataArray.getJSONObject(i);
                    VideoBean videoBean = new VideoBean();
                    videoBean.appName = jsonObject.optString("appName");
                    videoBean.appPackageName = jsonObject.optString("pkgName");

                    //内容 msg
                    videoBean.image = jsonObject.optString("image");
                    videoBean.icon = jsonObject.optString("icon");
                    videoBean.title = jsonObject.optString("title");
                    videoBean.description = jsonObject.optString("description");
                    videoBean.appSize = jsonObject.optString("appSize");
                    videoBean.videoUrl = jsonObject.optString("videoUrl");
                    videoBean.videoDuration = jsonObject.optString("videoDuration");
                    videoBean.videoWidth = jsonObject.optString("videoWidth");
                    videoBean.videoHeight = jsonObject.optString("videoHeight");
                    videoBean.videoSize = jsonObject.optString("videoSize");
                    videoBean.clickPosition = jsonObject.optInt("clickPosition");
                    videoBean.isDownLoadType = jsonObject.optBoolean("isDownLoadType");
                    videoBean.isAutoLanding = jsonObject.optBoolean("isAutoLanding");
                    // The JSON key is "isClickable", not the field name.
                    videoBean.isVideoClickable = jsonObject.optBoolean("isClickable",true);
                    videoBean.isReportRepeatAble = jsonObject.optBoolean("isReportRepeatAble",true);
                    videoBean.renderHtml = jsonObject.optString("renderHtml");
                    //播放结束展示
                    videoBean.videoEndShowType = jsonObject.optInt("videoEndShowType",0);
                    videoBean.videoEndShowValue = jsonObject.optString("videoEndShowValue");

                    //下载地址 和渠道 信息和序号
                    videoBean.fileUrl = jsonObject.optString("fileUrl");
                    videoBean.landingPageUrl = jsonObject.optString("landingPageUrl");
                    videoBean.expirationTime = jsonObject.optString("expirationTime");
                    videoBean.channel = jsonObject.optString("channel");
                    videoBean.sequence = jsonObject.optString("sequence");
                    videoBean.deepLink = jsonObject.optString("");
                    videoBean.buttonText = jsonObject.optString("buttonText");

                    //播放点检测
                    videoBean.reportVideoCheckPointList = parseVideoPlayReport(jsonObject.optJSONArray("videoCheckPointList"));

                    //视频广告展示
                    videoBean.reportVideoShowUrl = parseReportArray(jsonObject.optJSONArray("reportVideoShowUrl"));
                    //视频广告点击
                    videoBean.reportVideoClickUrl = parseReportArray(jsonObject.optJSONArray("reportVideoClickUrl"));
                    //视频开始播放
                    videoBean.reportVideoStartUrl = parseReportArray(jsonObject.optJSONArray("reportVideoStartUrl"));
                    //视频播放关闭
                    videoBean.reportVideoCloseUrl = parseReportArray(jsonObject.optJSONArray("reportVideoCloseUrl"));
                    //视频播放结束
                    videoBean.reportVideoEndUrl = parseReportArray(jsonObject.optJSONArray("reportVideoEndUrl"));
                    //落地页广告展示
                    videoBean.reportLandingPageShowUrl = parseReportArray(jsonObject.optJSONArray("reportLandingPageShowUrl"));
                    //落地页广告点击
                    videoBean.reportLandingPageClickUrl = parseReportArray(jsonObject.optJSONArray("reportLandingPageClickUrl"));
                    //视频暂停
                    videoBean.reportVideoPauseUrl = parseReportArray(jsonObject.optJSONArray("reportVideoPauseUrl"));
                    //视频播放中断
                    videoBean.reportVideoInterruptUrl = parseReportArray(jsonObject.optJSONArray("reportVideoInterruptUrl"));
                    //视频播放从中断处继续
                    videoBean.reportVideoContinueUrl = parseReportArray(jsonObject.optJSONArray("reportVideoContinueUrl"));

                    //深度连接
                    videoBean.reportDeeplinkSuccessUrl = parseReportArray(jsonObject.optJSONArray("reportDeeplinkSuccessUrl"));
                    videoBean.reportDeeplinkFailUrl = parseReportArray(jsonObject.optJSONArray("reportDeeplinkFailUrl"));
                    videoBean.reportVideoUnMuteUrl = parseReportArray(jsonObject.optJSONArray("reportVideoUnMuteUrl"));
                    videoBean.reportVideoMuteUrl = parseReportArray(jsonObject.optJSONArray("reportVideoMuteUrl"));
                    videoBean.reportVideoLoadErrorUrl = parseReportArray(jsonObject.optJSONArray("reportVideoLoadErrorUrl"));


                    //下载、安装、激活
                    //使用此广告的app 开始下载
                    videoBean.reportDownBeginLoadUrl = parseReportArray(jsonObject.optJSONArray("reportDownBeginLoadUrl"));
                    //使用此广告的app 下载完成
                    videoBean.reportDownloadCompleteUrl = parseReportArray(jsonObject.optJSONArray("reportDownloadCompleteUrl"));
                    //使用此广告的app 开始安装
                    videoBean.reportInstallBeginLoadUrl = parseReportArray(jsonObject.optJSONArray("reportInstallBeginLoadUrl"));
                    //使用此广告的app 安装完成
                    videoBean.reportInstallCompleteUrl = parseReportArray(jsonObject.optJSONArray("reportInstallCompleteUrl"));
                    //使用此广告的app 激活
                    videoBean.reportAppActivationUrl = parseReportArray(jsonObject.optJSONArray("reportAppActivationUrl"));
                    //视频跳过
                    videoBean.reportVideoSkipUrl = parseReportArray(jsonObject.optJSONArray("reportVideoSkipUrl"));
                    //关闭落地页
                    videoBean.reportLandingPageCloseUrl = parseReportArray(jsonObject.optJSONArray("reportLandingPageCloseUrl"));
                    //视频加载成功
                    videoBean.reportVideoLoadSuccessUrl = parseReportArray(jsonObject.optJSONArray("reportVideoLoadSuccessUrl"));
                    //视频全屏
                    videoBean.reportVideoFullScreenUrl = parseReportArray(jsonObject.optJSONArray("reportVideoFullScreenUrl"));
                    //视频非全屏
                    videoBean.reportVideoUnFullScreenUrl = parseReportArray(jsonObject.optJSONArray("reportVideoUnFullScreenUrl"));


                    dataList.add(videoBean);
                }
            } else {
                dataList = null;
            }
        } catch (JSONException e) {
            dataList = null;
        }
        return dataList;
    }

    /**
     * 播放检测点
     *
     * @param array
     * @return
     */
    private static List<VideoReportBean> parseVideoPlayReport(JSONArray array) {
        // A null or empty array gives null. On a JSONException, such as an element that is not an
        // object, the stack trace is printed and the entries built before that element are
        // returned.
        List<VideoReportBean> list = null;
        try {
            if (array != null && array.length() >= 1) {
                list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    VideoReportBean reportBean = new VideoReportBean();
                    // Null when the entry has no "urls" array or it is empty.
                    reportBean.urls = parseReportArray(json.optJSONArray("urls"));
                    // optDouble gives NaN when "checkPoint" is absent or not numeric, and the cast
                    // keeps NaN; a value of 12.5 becomes 12.5f.
                    reportBean.checkPoint = (float) json.optDouble("checkPoint");
                    list.add(reportBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
