/*
 * Registers Uniplay implementation class names for the Native, Video, Banner and Interstitial ad
 * types, each a one-entry list keyed "Uniplay". injectTo merges one type's entries into a caller's
 * map, and getCheckerClassName returns a checker class name kept outside that registry.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UniplayChannelFactory {
    private static final String UNIPLAY_CLASS_NAME = "com.valretix.room_uniplay.platform.video.UniplayVideo";

    private static final String UNIPLAY_NATIVE_CLASS_NAME="com.valretix.room_uniplay.platform.nativead.UniplayNative";

    private static final String UNIPLAY_INTERSTITIAL_CLASS_NAME="com.valretix.room_uniplay.platform.interstitial.UniplayInterstitial";

    private static final String UNIPLAY_BANNER_CLASS_NAME="com.valretix.room_uniplay.platform.banner.UniplayBanner";

    private static final String UNIPLAY_MAIN = "com.valretix.room_uniplay.check.UniplayChecker";

    /**
     * Filled during class initialisation, which completes before other threads can use the class,
     * so unsynchronised reads afterwards see every entry.
     */
    private static final Map sPlatform ;

    static {
        sPlatform = new HashMap<>();

        List<ChannelInfo> Native = new ArrayList<>();
        Native.add(new ChannelInfo("Uniplay",UNIPLAY_NATIVE_CLASS_NAME));

        sPlatform.put("Native", Native);

        List<ChannelInfo> Video = new ArrayList<>();
        Video.add(new ChannelInfo("Uniplay", UNIPLAY_CLASS_NAME));

        sPlatform.put("Video", Video);

        List<ChannelInfo> Banner = new ArrayList<>();
        Banner.add(new ChannelInfo("Uniplay",UNIPLAY_BANNER_CLASS_NAME));

        sPlatform.put("Banner", Banner);

        List<ChannelInfo> Interstitial = new ArrayList<>();
        Interstitial.add(new ChannelInfo("Uniplay",UNIPLAY_INTERSTITIAL_CLASS_NAME));
        sPlatform.put("Interstitial", Interstitial);

    }

    public static void injectTo(String channelType, Map classMap) {

        if (classMap != null) {
            // Lookup is by exact, case-sensitive type name; "Splash" or "Feed" find nothing and
            // the map is left unchanged.
            List<ChannelInfo> channel = (ArrayList<ChannelInfo>)sPlatform.get(channelType);
            if (channel != null) {
                Iterator<ChannelInfo> it = channel.iterator();
                while (it.hasNext()){
                    ChannelInfo info = it.next();
                    // Since every list has the single key "Uniplay", injecting "Native" into a map
                    // that already holds a Uniplay entry replaces that value.
                    classMap.put(info.getKey(), info.getQualifiedClassName());
                }
            }
        }

    }

    public static String getCheckerClassName(){
        return UNIPLAY_MAIN;
    }
}
