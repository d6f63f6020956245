/*
 * Registers Kuaishou implementation class names for the Video, Interstitial, Template and Feed ad
 * types, for injectTo to copy into a caller's map; getCheckerClassName returns a checker class
 * name kept apart from that registry. Interstitial alone has two entries.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KuaishouChannelFactory {
    private static final String KUAISHOU_CLASS_NAME = "com.valretix.room_kuaishou.platform.video.KuaiShouVideo";

    private static final String KUAISHOU_INTERSTITIAL_CLASS_NAME = "com.valretix.room_kuaishou.platform.interstitial.KuaiShouIntestitial";

    private static final String KUAISHOU_CY_INTERSTITIAL_CLASS_NAME = "com.valretix.room_kuaishou.platform.interstitial.KuaiShou_CYInterstitial";

    // 模板广告
    private static final String KUAISHOU_TEM_CLASS_NAME = "com.valretix.room_kuaishou.platform.natived.KuaiShouTemplateAd";

    private static final String KUAISHOU_MAIN = "com.valretix.room_kuaishou.check.KuaiShouCheck";

    private static final String KUAISHOU_FEED_CLASS_NAME = "com.valretix.room_kuaishou.platform.feed.KuaiShouFeed";

    /**
     * Raw map of type name to List<ChannelInfo>; the unchecked cast in injectTo relies on every
     * value being an ArrayList.
     */
    private static final Map sPlatform ;

    static {
        sPlatform = new HashMap<>();

        List<ChannelInfo> Video = new ArrayList<>();
        Video.add(new ChannelInfo("Kuaishou", KUAISHOU_CLASS_NAME));
        sPlatform.put("Video", Video);

        List<ChannelInfo> Interstitial = new ArrayList<>();
        Interstitial.add(new ChannelInfo("Kuaishou",KUAISHOU_INTERSTITIAL_CLASS_NAME));
        // The distinct key "Kuaishou_CY" keeps this second interstitial class from overwriting the
        // "Kuaishou" one in the caller's map.
        Interstitial.add(new ChannelInfo("Kuaishou_CY",KUAISHOU_CY_INTERSTITIAL_CLASS_NAME));
        sPlatform.put("Interstitial", Interstitial);

        List<ChannelInfo> Template = new ArrayList<>();
        Template.add(new ChannelInfo("Kuaishou", KUAISHOU_TEM_CLASS_NAME));
        sPlatform.put("Template", Template);

        List<ChannelInfo> Feed = new ArrayList<>();
        Feed.add(new ChannelInfo("Kuaishou", KUAISHOU_FEED_CLASS_NAME));
        sPlatform.put("Feed", Feed);
    }

    /**
     * Null map or a type other than Video, Interstitial, Template or Feed leaves classMap untouched;
     * same keys are overwritten.
     */
    public static void injectTo(String channelType, Map classMap) {

        if (classMap != null) {
            // Example: injectTo("Interstitial", m) adds two keys, "Kuaishou" and "Kuaishou_CY",
            // each mapped to its class name; "Video" adds only "Kuaishou".
            List<ChannelInfo> channel = (ArrayList<ChannelInfo>)sPlatform.get(channelType);
            if (channel != null) {
                Iterator<ChannelInfo> it = channel.iterator();
                // Puts follow list order, so if two entries shared a key the later one would win.
                while (it.hasNext()){
                    ChannelInfo info = it.next();
                    classMap.put(info.getKey(), info.getQualifiedClassName());
                }
            }
        }

    }

    public static String getCheckerClassName(){
        return KUAISHOU_MAIN;
    }
}
