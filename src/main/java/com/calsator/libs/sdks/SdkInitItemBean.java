/*
 * Serializable config entry for one channel: its name, its app id and a list of per-ad entries.
 */
package com.calsator.libs.sdks;

import java.io.Serializable;
import java.util.List;

public class SdkInitItemBean implements Serializable {
    public String channelName;
    public String appId;
    public List<SdkInitItemInfoBean> infoList;
}
