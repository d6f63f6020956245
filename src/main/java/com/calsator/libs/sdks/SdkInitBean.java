/*
 * Holds the SDK setup config: the expected package name and a list of channel entries, each with
 * its own list of ad-slot records. parseFromJson builds it both from the JSON cached by
 * TextFileStore and from the data returned by the SDK-config request.
 */
package com.calsator.libs.sdks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkInitBean implements Serializable {
    private String packageName;
    private List<SdkInitItemBean> itemList;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setItemList(List<SdkInitItemBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * Any exception makes the whole result null rather than partial. This covers null or malformed
     * input and a non-object element inside configs or info. Missing fields fall back to the
     * org.json defaults: "" for strings, 0 for type and NaN for weight.
     */
    public static SdkInitBean parseFromJson(String jsonString) {
        try {
            SdkInitBean bean = new SdkInitBean();
            JSONObject json = new JSONObject(jsonString);
            bean.setPackageName(json.optString("packageName"));
            JSONArray array = json.optJSONArray("configs");
            // With no configs array, or an empty one, itemList stays null rather than an empty
            // list; likewise an item without info leaves its infoList unset.
            if (array != null && array.length() >= 1) {
                List<SdkInitItemBean> itemList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    SdkInitItemBean item = new SdkInitItemBean();
                    JSONObject itemJson = array.getJSONObject(i);
                    item.channelName = itemJson.optString("channelName");
                    item.appId = itemJson.optString("appId");
                    JSONArray infoArray = itemJson.optJSONArray("info");
                    if (infoArray != null && infoArray.length() > 0) {
                        List<SdkInitItemInfoBean> infoList = new ArrayList<>();
                        for (int j = 0; j < infoArray.length(); j++) {
                            JSONObject infoJson = infoArray.getJSONObject(j);
                            SdkInitItemInfoBean info = new SdkInitItemInfoBean();
                            info.type = infoJson.optInt("type");
                            info.adId = infoJson.optString("adId");
                            info.qysId = infoJson.optString("qysId");
                            info.weight = infoJson.optDouble("weight");
                            info.id = infoJson.optString("id");
                            info.key = infoJson.optString("key");
                            infoList.add(info);
                        }
                        item.infoList = infoList;
                    }
                    itemList.add(item);
                }
                bean.setItemList(itemList);
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

}
