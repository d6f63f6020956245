/*
 * Returns the host app's display label from its ApplicationInfo, or an empty string when no label
 * loads.
 */
package com.calsator.libs.device;

import android.content.Context;

public class AppUtil {
    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }
}
