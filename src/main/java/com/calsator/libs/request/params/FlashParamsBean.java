/*
 * Adds the ad slot's pixel width and height after the shared device fields. Because the map keeps
 * insertion order, these two keys come last in the form body.
 */
package com.calsator.libs.request.params;

import android.content.Context;

/**
 * 闪屏、banner、插屏、信息流请求参数：设备与应用信息加广告尺寸
 */
public class FlashParamsBean extends VideoParamBean {

    public static FlashParamsBean create(Context context, String qysId, String apiToken, int adWidthPx, int adHeightPx) {
        FlashParamsBean bean = new FlashParamsBean();
        bean.fill(context, qysId, apiToken);
        bean.params.put("adWidth", String.valueOf(adWidthPx));
        bean.params.put("adHeight", String.valueOf(adHeightPx));
        return bean;
    }
}
