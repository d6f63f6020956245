/*
 * Registers Sigmob implementation class names for the Video, Splash and Interstitial ad types;
 * injectTo copies one type's entries into a caller's map and getCheckerClassName returns a
 * separate checker class name.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SigmobChannelFactory {
    private static final String SIGMOB_CLASS_NAME = "com.valretix.room_sigmob.platform.video.SigMobVideo";

    private static final String SIGMOB_INTERSTITIAL_CLASS_NAME = "com.valretix.room_sigmob.platform.interstitial.SigmobInterstitial";

    private static final String SIGMOB_SPLASH_CLASS_NAME = "com.valretix.room_sigmob.platform.splash.SigMobSplash";

    private static final String SIGMOB_MAIN = "com.valretix.room_sigmob.check.SigmobChecker";

    /**
     * Type name to List<ChannelInfo>; written only in the static block.
     */
    private static final Map sPlatform ;

    static {
        sPlatform = new HashMap<>();

        List<ChannelInfo> Video = new ArrayList<>();
        Video.add(new ChannelInfo("Sigmob", SIGMOB_CLASS_NAME));

        sPlatform.put("Video", Video);

        List<ChannelInfo> Splash = new ArrayList<>();
        Splash.add(new ChannelInfo("Sigmob",SIGMOB_SPLASH_CLASS_NAME));

        sPlatform.put("Splash", Splash);

        List<ChannelInfo> Interstitial = new ArrayList<>();
        Interstitial.add(new ChannelInfo("Sigmob",SIGMOB_INTERSTITIAL_CLASS_NAME));
        sPlatform.put("Interstitial", Interstitial);

    }

    public static void injectTo(String channelType, Map classMap) {

        // A null classMap is ignored rather than rejected.
        if (classMap != null) {
            // Example: injectTo("Splash", m) sets m["Sigmob"] to the SigMobSplash class name;
            // "Banner" is not registered, so it returns null and m is untouched.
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
     * Kept out of sPlatform, so injectTo never copies it into a caller's map.
     */
    public static String getCheckerClassName(){
        return SIGMOB_MAIN;
    }
}
