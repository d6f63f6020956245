/*
 * Registers the ad implementation class names this channel offers per ad type, here only Video;
 * injectTo copies one type's entries into a caller's map, and getCheckerClassName names a separate
 * checker class.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AllianceChannelFactory {
    private static final String ALLIANCE_CLASS_NAME = "com.valretix.room_alliance.platform.video.AAV";
    private static final String ALLIANCE_MAIN = "com.valretix.room_alliance.check.AllianceChecker";

    /**
     * Raw map of type name to List<ChannelInfo>, filled during class initialisation and only read
     * afterwards.
     */
    private static final Map sPlatform ;

    static {
        sPlatform = new HashMap<>();

        List<ChannelInfo> Video = new ArrayList<>();
        Video.add(new ChannelInfo("Alliance", ALLIANCE_CLASS_NAME));

        sPlatform.put("Video", Video);
    }

    public static void injectTo(String channelType, Map classMap) {

        if (classMap != null) {
            // The cast holds because every value put is an ArrayList; an unregistered type gives
            // null and the map is left as is.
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

    public static String getCheckerClassName(){
        return ALLIANCE_MAIN;
    }
}
