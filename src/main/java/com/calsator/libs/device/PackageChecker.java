/*
 * Checks whether a package is installed by scanning the full installed-package list for an exact
 * name match. A null context or name, a failing or empty list, or no match each give false.
 */
package com.calsator.libs.device;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * 客户端安装包检查器
 */
public class PackageChecker {
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        List<PackageInfo> packageInfos = null;
        try {
            // Flags of 0 request only basic package info, which is enough for the name comparison
            // below.
            packageInfos = context.getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfos == null) {
            return false;
        }
        if (packageInfos.size() == 0) {
            return false;
        }

        for (PackageInfo packageInfo : packageInfos) {
            if (packageName.equals(packageInfo.packageName)) {
                return true;
            }
        }

        return false;
    }
}
