/*
 * Reports whether an Activity is still usable: null, finishing, or (from API 17) destroyed
 * activities count as inactive.
 */
package com.valretix.common.utils;

import android.app.Activity;
import android.os.Build;

public class ActivityUtils {

    /**
     * 判断Activity的生命周期状态
     */
    public static boolean isActivityActive(Activity aty){
        if (aty == null){
            LogUtil.d("ActivityUtils", "activity is null ");
            return false;
        }else {
            int sdk = Build.VERSION.SDK_INT;
            // isDestroyed exists only from API 17, so older devices can check isFinishing alone.
            if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (aty.isFinishing() || aty.isDestroyed()){
                    return false;
                }else {
                    return true;
                }
            }else {
                if (aty.isFinishing()){
                    return false;
                }else {
                    return true;
                }
            }
        }
    }
}
