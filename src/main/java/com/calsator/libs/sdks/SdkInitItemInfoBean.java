/*
 * Serializable per-ad config entry: a type, several ids, a key and a numeric weight.
 */
package com.calsator.libs.sdks;

import java.io.Serializable;

public class SdkInitItemInfoBean implements Serializable {
    public int type;
    public String adId;
    public String qysId;
    public double weight;
    public String id;
    public String key;
}
