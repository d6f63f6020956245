/*
 * Registers XinYi implementation class names for the Video, Banner, Splash and Interstitial ad
 * types, each as a one-entry list keyed "XinYi". injectTo copies one type's list into a caller's
 * map, and getCheckerClassName returns the checker class name, which the registry does not
 * contain.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XinYiChannelFactory {
    private static final String XINYI_CLASS_NAME = "com.valretix.room_xinyi.platform.video.XinYiVideo";

    private static final String XINYI_INTERSTITIAL_CLASS_NAME = "com.valretix.room_xinyi.platform.interstitial.XinYiInterstitial";

    private static final String XINYI_BANNER_CLASS_NAME = "com.valretix.room_xinyi.platform.banner.XinYiBanner";

    private static final String XINYI_SPLASH_CLASS_NAME = "com.valretix.room_xinyi.platform.splash.XinYiSplash";

    private static final String XINYI_MAIN="com.valretix.room_xinyi.check.XinYiChecker";

    /**
     * Raw map of type name to List<ChannelInfo>; injectTo's unchecked cast holds since every value
     * put is an ArrayList.
     */
    private static final Map sPlatform ;

    static {
        sPlatform = new HashMap<>();

        List<ChannelInfo> Video = new ArrayList<>();
        Video.add(new ChannelInfo("XinYi", XINYI_CLASS_NAME));

        sPlatform.put("Video", Video);

        List<ChannelInfo> Banner = new ArrayList<>();
        Banner.add(new ChannelInfo("XinYi",XINYI_BANNER_CLASS_NAME));

        sPlatform.put("Banner", Banner);
        List<ChannelInfo> Splash = new ArrayList<>();
        Splash.add(new ChannelInfo("XinYi",XINYI_SPLASH_CLASS_NAME));
        sPlatform.put("Splash", Splash);

        List<ChannelInfo> Interstitial = new ArrayList<>();
        Interstitial.add(new ChannelInfo("XinYi",XINYI_INTERSTITIAL_CLASS_NAME));

        sPlatform.put("Interstitial", Interstitial);


    }

    public static void injectTo(String channelType, Map classMap) {

        if (classMap != null) {
            // A null classMap or a type missing from the registry, such as "Native", leaves the
            // map as it was.
            List<ChannelInfo> channel = (ArrayList<ChannelInfo>)sPlatform.get(channelType);
            if (channel != null) {
                Iterator<ChannelInfo> it = channel.iterator();
                while (it.hasNext()){
                    ChannelInfo info = it.next();
                    // Example: injectTo("Banner", m) sets m["XinYi"] to the XinYiBanner class
                    // name, replacing any earlier XinYi value.
                    classMap.put(info.getKey(), info.getQualifiedClassName());
                }
            }
        }
    }

    public static String getCheckerClassName(){
        return XINYI_MAIN;
    }
}
