/*
 * Tells whether the app's assets hold a file at a path, by opening the file and closing it at
 * once.
 */
package com.valretix.ads.checker.checker;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class PackageChecker {

    public static boolean isAssetsFileExist(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            in.close();
            return true;
        } catch (IOException e) {
            // Any IOException counts as the file not being present, a missing file included.
            return false;
        }
    }
}
