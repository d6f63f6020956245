/*
 * Registers, per ad type, which Baidu implementation class name a caller should use: Native,
 * Video, Banner, Splash, NativeV2, Template and Feed each map to a one-entry list keyed "Baidu".
 * injectTo merges one type's list into the caller's map, and getCheckerClassName returns a checker
 * class name kept outside the registry. The strings are only names; nothing here loads those
 * classes.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaiduChannelFactory {
    private static final String BAIDU_CLASS_NAME = "com.valretix.room_baidu.platform.video.BaiduVideo";

    private static final String BAIDU_NATIVE_CLASS_NAME="com.valretix.room_baidu.platform.nativead.BaiduNativeAd";

    private static final String BAIDU_BANNER_CLASS_NAME = "com.valretix.room_baidu.platform.banner.BaiduBanner";

    private static final String BAIDU_SPLASH_CLASS_NAME="com.valretix.room_baidu.platform.splash.BaiduSplash";

    /**
     * NativeV2对应的百度自渲染表现层
     */
    private static final String BAIDU_NATIVE_V2 = "com.valretix.room_baidu.platform.nativead.FixedBaiduNativeAd";

    private static final String BAIDU_MAIN = "com.valretix.room_baidu.check.BaiduChecker";

    private static final String BAIDU_FEED_CLASS_NAME = "com.valretix.room_baidu.platform.feed.BaiduFeed";

    // 模板广告
    private static final String BAIDU_TEMPLATE_NEW_CLASS_NAME = "com.valretix.room_baidu.platform.nativead.BaiduTemplate";

    /**
     * Filled during class initialisation, which the JVM finishes before other threads use the
     * class, so later unsynchronised reads see every entry.
     */
    private static final Map sPlatform ;

    static {
        sPlatform = new HashMap<>();

        List<ChannelInfo> Native = new ArrayList<>();
        Native.add(new ChannelInfo("Baidu", BAIDU_NATIVE_CLASS_NAME));

        sPlatform.put("Native", Native);

        List<ChannelInfo> Video = new ArrayList<>();
        Video.add(new ChannelInfo("Baidu", BAIDU_CLASS_NAME));

        sPlatform.put("Video", Video);

        List<ChannelInfo> Banner = new ArrayList<>();
        Banner.add(new ChannelInfo("Baidu", BAIDU_BANNER_CLASS_NAME));
        sPlatform.put("Banner", Banner);

        List<ChannelInfo> Splash = new ArrayList<>();
        Splash.add(new ChannelInfo("Baidu", BAIDU_SPLASH_CLASS_NAME));
        sPlatform.put("Splash", Splash);

        List<ChannelInfo> nativeV2 = new ArrayList<>();
        nativeV2.add(new ChannelInfo("Baidu", BAIDU_NATIVE_V2));
        // NativeV2 points at a different class than Native, though both are keyed "Baidu", so the
        // type name alone picks the implementation.
        sPlatform.put("NativeV2", nativeV2);

        List<ChannelInfo> template = new ArrayList<>();
        template.add(new ChannelInfo("Baidu", BAIDU_TEMPLATE_NEW_CLASS_NAME));
        sPlatform.put("Template", template);

        List<ChannelInfo> feed = new ArrayList<>();
        feed.add(new ChannelInfo("Baidu", BAIDU_FEED_CLASS_NAME));
        sPlatform.put("Feed", feed);
    }

    /**
     * Type names are case-sensitive keys. Every Baidu list holds one "Baidu" entry, so
     * injectTo("Splash", m) sets m["Baidu"] to the BaiduSplash class name, replacing any earlier
     * value.
     */
    public static void injectTo(String channelType, Map classMap) {

        if (classMap != null) {
            List<ChannelInfo> channel = (ArrayList<ChannelInfo>)sPlatform.get(channelType);
            if (channel != null) {
                Iterator<ChannelInfo> it = channel.iterator();
                while (it.hasNext()){
                    ChannelInfo info = it.next();
                    classMap.put(info.getKey(), info.getQualifiedClassName());
                }
            }
        }

    }

    /**
     * Not in sPlatform, so injectTo never puts it into a caller's map.
     */
    public static String getCheckerClassName(){
        return BAIDU_MAIN;
    }
}
