/*
 * Registers Oneway implementation class names for the Video, Interstitial and Feed ad types;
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

public class OnewayChannelFactory {
    private static final String ONEWAY_CLASS_NAME = "com.valretix.room_oneway.platform.video.OnewayVideo";

    private static final String ONEWAY_INTERSTITIAL_CLASS_NAME = "com.valretix.room_oneway.platform.interstitial.OnewayVideoInterstitial";

    private static final String ONEWAY_MAIN = "com.valretix.room_oneway.check.OnewayChecker";

    private static final String ONEWAY_FEED_CLASS_NAME = "com.valretix.room_oneway.platform.feed.OneWayFeedAdapter";

    /**
     * Private and only read after the static block, so the registry cannot change once the class
     * is initialised.
     */
    private static final Map sPlatform ;

    static {
        sPlatform = new HashMap<>();

        List<ChannelInfo> Video = new ArrayList<>();
        Video.add(new ChannelInfo("Oneway", ONEWAY_CLASS_NAME));

        sPlatform.put("Video", Video);

        List<ChannelInfo> Interstitial = new ArrayList<>();
        Interstitial.add(new ChannelInfo("Oneway",ONEWAY_INTERSTITIAL_CLASS_NAME));

        sPlatform.put("Interstitial", Interstitial);

        List<ChannelInfo> Feed = new ArrayList<>();
        Feed.add(new ChannelInfo("Oneway",ONEWAY_FEED_CLASS_NAME));

        sPlatform.put("Feed", Feed);

    }

    public static void injectTo(String channelType, Map classMap) {

        // A null map or an unregistered type such as "Banner" changes nothing; otherwise
        // injectTo("Feed", m) sets m["Oneway"] to the OneWayFeedAdapter class name, overwriting
        // any earlier "Oneway" value.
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
     * Kept out of sPlatform, so injectTo never adds it.
     */
    public static String getCheckerClassName(){
        return ONEWAY_MAIN;
    }
}
