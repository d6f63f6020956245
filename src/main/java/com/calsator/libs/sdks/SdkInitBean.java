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

    public static SdkInitBean parseFromJson(String jsonString) {
        try {
            SdkInitBean bean = new SdkInitBean();
            JSONObject jo = new JSONObject(jsonString);
            bean.setPackageName(jo.optString("packageName"));
            JSONArray array = jo.optJSONArray("configs");
            if (array != null && array.length() >= 1) {
                List<SdkInitItemBean> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    SdkInitItemBean bean1 = new SdkInitItemBean();
                    JSONObject joo = array.getJSONObject(i);
                    bean1.channelName = joo.optString("channelName");
                    bean1.appId = joo.optString("appId");
                    JSONArray arrayy = joo.optJSONArray("info");
                    if (arrayy != null && arrayy.length() > 0) {
                        List<SdkInitItemInfoBean> list1 = new ArrayList<>();
                        for (int j = 0; j < arrayy.length(); j++) {
                            JSONObject jooo = arrayy.getJSONObject(j);
                            SdkInitItemInfoBean bb = new SdkInitItemInfoBean();
                            bb.type = jooo.optInt("type");
                            bb.adId = jooo.optString("adId");
                            bb.qysId = jooo.optString("qysId");
                            bb.weight = jooo.optDouble("weight");
                            bb.id = jooo.optString("id");
                            bb.key = jooo.optString("key");
                            list1.add(bb);
                        }
                        bean1.infoList = list1;
                    }
                    list.add(bean1);
                }
                bean.setItemList(list);
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

}
