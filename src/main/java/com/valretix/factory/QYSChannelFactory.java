/*
 * Registers QYS implementation class names for the Video, Banner, Splash, Interstitial and
 * Template ad types, each as a one-entry list keyed "QYS". injectTo copies the list for one type
 * into a caller's map; getCheckerClassName returns the checker class name, which stays outside
 * that registry.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QYSChannelFactory {
    private static final String QYS_CLASS_NAME = "com.valretix.room_qys.platfom.video.QYSVideo";

    private static final String QYS_INTERSTITIAL_CLASS_NAME = "com.valretix.room_qys.platfom.interstitial.QYSInterstitial";

    private static final String QYS_BANNER_CLASS_NAME = "com.valretix.room_qys.platfom.banner.QYSBanner";

    private static final String QYS_TEMPLATE_CLASS_NAME = "com.valretix.room_qys.platfom.template.QYSTemplate";

    private static final String QYS_SPLASH_CLASS_NAME = "com.valretix.room_qys.platfom.splash.QYSSplash";

    private static final String QYS_MAIN="com.valretix.room_qys.check.QYSChecker";

    /**
     * Raw map from type name to List<ChannelInfo>, completed during class initialisation before
     * any method can read it.
     */
    private static final Map sPlatform ;

    static {
        sPlatform = new HashMap<>();

        List<ChannelInfo> Video = new ArrayList<>();
        Video.add(new ChannelInfo("QYS", QYS_CLASS_NAME));

        sPlatform.put("Video", Video);

        List<ChannelInfo> Banner = new ArrayList<>();
        Banner.add(new ChannelInfo("QYS",QYS_BANNER_CLASS_NAME));

        sPlatform.put("Banner", Banner);
        List<ChannelInfo> Splash = new ArrayList<>();
        Splash.add(new ChannelInfo("QYS",QYS_SPLASH_CLASS_NAME));
        sPlatform.put("Splash", Splash);

        List<ChannelInfo> Interstitial = new ArrayList<>();
        Interstitial.add(new ChannelInfo("QYS",QYS_INTERSTITIAL_CLASS_NAME));

        sPlatform.put("Interstitial", Interstitial);

        List<ChannelInfo> Template = new ArrayList<>();
        Template.add(new ChannelInfo("QYS",QYS_TEMPLATE_CLASS_NAME));

        sPlatform.put("Template", Template);


    }

    public static void injectTo(String channelType, Map classMap) {

        if (classMap != null) {
            // Unregistered types, e.g. "Feed" or "Native", return null here and leave the map
            // unchanged; lookups are case-sensitive.
            List<ChannelInfo> channel = (ArrayList<ChannelInfo>)sPlatform.get(channelType);
            if (channel != null) {
                Iterator<ChannelInfo> it = channel.iterator();
                while (it.hasNext()){
                    ChannelInfo info = it.next();
                    // All QYS entries share the key "QYS", so each call overwrites the same key:
                    // injecting "Banner" then "Splash" leaves m["QYS"] naming QYSSplash.
                    classMap.put(info.getKey(), info.getQualifiedClassName());
                }
            }
        }
    }

    public static String getCheckerClassName(){
        return QYS_MAIN;
    }
}
