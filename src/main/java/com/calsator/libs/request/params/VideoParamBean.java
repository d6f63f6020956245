/*
 * Collects device, network, screen and app details into an ordered map and serializes it as a
 * URL-encoded form body for ad requests. create builds an instance and calls fill, which first
 * runs initialize from the base class and then adds each field. Subclasses call fill before adding
 * their own keys. toBody then joins the map in insertion order.
 */
package com.calsator.libs.request.params;

import android.content.Context;
import android.os.Build;

import com.calsator.libs.device.AppUtil;
import com.calsator.libs.device.DeviceInfo;
import com.calsator.libs.device.NetworkInfoUtils;
import com.calsator.libs.device.PreferenceStore;
import com.calsator.libs.device.ScreenUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告请求参数：设备与应用信息
 */
public class VideoParamBean extends BaseParamBean {

    /**
     * LinkedHashMap keeps insertion order, so the body lists fields in the order fill adds them.
     * Putting an existing key again replaces its value but keeps its original position.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();

    public static VideoParamBean create(Context context, String qysId, String apiToken) {
        VideoParamBean bean = new VideoParamBean();
        bean.fill(context, qysId, apiToken);
        return bean;
    }

    protected void fill(Context context, String qysId, String apiToken) {
        initialize(qysId, apiToken);
        // The array is read by index below: element 0 is sent as lac and element 1 as cid.
        int[] cell = DeviceInfo.getCellInfo(context);
        String operatorName = NetworkInfoUtils.getSimOperatorName(context);
        int netType = NetworkInfoUtils.getNetworkType(context);
        params.put("imei", DeviceInfo.getImei(context));
        params.put("imsi", DeviceInfo.getImsi(context));
        params.put("mac", DeviceInfo.getMacAddress(context));
        params.put("androidId", DeviceInfo.getAndroidId(context));
        params.put("serialNumber", DeviceInfo.getSerialNumber(context));
        params.put("ua", DeviceInfo.getUserAgent(context));
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE);
        // The os field is a fixed value, not read from the device.
        params.put("os", "1");
        params.put("language", DeviceInfo.getLanguage());
        params.put("orientation", String.valueOf(DeviceInfo.getScreenOrientation(context)));
        params.put("screenWidth", String.valueOf(ScreenUtils.getWidthPx()));
        params.put("screenHeight", String.valueOf(ScreenUtils.getHeightPx()));
        params.put("density", String.valueOf(ScreenUtils.getDensity()));
        params.put("dpi", String.valueOf(ScreenUtils.getDensityDpi()));
        params.put("screenInches", String.valueOf(ScreenUtils.getDiagonalInches()));
        params.put("networkType", String.valueOf(netType));
        params.put("networkName", NetworkInfoUtils.getNetworkName(netType));
        params.put("operator", NetworkInfoUtils.getSimOperator(context));
        // The operator type is derived from the SIM operator name read above, while the operator
        // field comes from getSimOperator.
        params.put("operatorType", String.valueOf(NetworkInfoUtils.getOperatorType(operatorName)));
        params.put("lac", String.valueOf(cell[0]));
        params.put("cid", String.valueOf(cell[1]));
        params.put("lat", DeviceInfo.getLatitude(context));
        params.put("lon", DeviceInfo.getLongitude());
        // The IP comes from a stored preference, not a live lookup. Until something saves it, this
        // field is an empty string, which is getString's default.
        params.put("ip", PreferenceStore.getInstance().getString("s_ip_global"));
        params.put("pkgName", context.getPackageName());
        params.put("appName", AppUtil.getAppName(context));
    }

    /**
     * 拼接成表单
     */
    public String toBody() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator goes before every entry except the first, so two entries yield
            // k1=v1&k2=v2 with no stray ampersand.
            if (builder.length() > 0) {
                builder.append("&");
            }
            // Only values pass through urlEncode. Keys are appended raw, which works because fill
            // uses plain ASCII names.
            builder.append(entry.getKey()).append("=").append(urlEncode(entry.getValue()));
        }
        return builder.toString();
    }
}
