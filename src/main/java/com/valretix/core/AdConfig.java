/*
 * Keeps the mediation config parsed from the server's answer, as a map from our block id to its ad
 * type and its ordered channels. update replaces the whole map only when the answer parses
 * completely, and getBlock reads whichever map was last published.
 */
package com.valretix.core;

import com.valretix.common.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mediation config: per our block id, its ad type and the channels to try in order. The server
 * answers {"code":0,"msg":"","data":{"blocks":[{"blockId","type","channels":[{"platform","appKey",
 * "blockId"}]}]}}.
 */
public class AdConfig {

    private static final String TAG = "ValretixAds_AdConfig";

    /**
     * Missing keys become empty strings through optString, so a channel is never null-valued.
     */
    public static class Channel {
        public final String platform;
        public final String appKey;
        public final String blockId;

        Channel(JSONObject json) {
            platform = json.optString("platform");
            appKey = json.optString("appKey");
            blockId = json.optString("blockId");
        }
    }

    public static class Block {
        public final String type;
        public final List<Channel> channels = new ArrayList<>();

        /**
         * Channels keep the array's order, which is the order the channels are tried. A missing
         * channels array leaves the list empty, and a non-object element throws to update's catch.
         */
        Block(JSONObject json) throws JSONException {
            type = json.optString("type");
            JSONArray array = json.optJSONArray("channels");
            for (int i = 0; array != null && i < array.length(); i++) {
                channels.add(new Channel(array.getJSONObject(i)));
            }
        }
    }

    /**
     * The map is swapped whole and never changed in place, so a reader sees either the old config
     * or the new one.
     */
    private static volatile Map<String, Block> sBlocks = Collections.emptyMap();

    /** Takes the server's answer; false (the config kept as it was) when it holds no config. */
    public static boolean update(String answer) {
        if (answer == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(answer);
            // A missing code counts as -1, so it is refused like a nonzero one.
            if (json.optInt("code", -1) != 0) {
                LogUtil.w(TAG, "config refused: " + json.optString("msg"));
                return false;
            }
            JSONArray array = json.getJSONObject("data").getJSONArray("blocks");
            Map<String, Block> blocks = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject block = array.getJSONObject(i);
                // A repeated blockId replaces the earlier entry. A block without blockId throws,
                // and the whole answer is then rejected.
                blocks.put(block.getString("blockId"), new Block(block));
            }
            // Published only after every block parsed, so a failure midway keeps the old config.
            sBlocks = blocks;
            return true;
        } catch (JSONException e) {
            LogUtil.w(TAG, "no config in " + answer);
            return false;
        }
    }

    public static Block getBlock(String ourBlockId) {
        return ourBlockId == null ? null : sBlocks.get(ourBlockId);
    }
}
