/*
 * Stand-in for the Baidu ad SDK (a third-party ad SDK that can't be had here): what a banner view
 * tells its listener.
 */
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdClick(JSONObject info);

    void onAdShow(JSONObject info);

    void onAdFailed(String reason);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
