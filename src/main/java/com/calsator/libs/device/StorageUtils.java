/*
 * Resolves and creates storage directories for the SDK. It prefers the app-specific external files
 * directory, then the external storage root, then the internal cache when external storage is not
 * mounted. The download and data paths build on getStorageDir, and the delete helpers remove
 * single files only.
 */
package com.calsator.libs.device;

import android.os.Build;
import android.os.Environment;

import com.calsator.libs.QYSdk;

import java.io.File;

public class StorageUtils {

    /**
     * name is appended to the chosen base directory, so a leading slash, as in /qys/data/, still
     * nests under it. A failed mkdirs is not checked and the File is returned either way. The
     * unmounted branch needs QYSdk.getAppContext() to be non-null.
     */
    public static File getStorageDir(String name) {
        File file;
        if (Environment.getExternalStorageState().equals("mounted")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && QYSdk.getAppContext() != null) {//外部存储上的应用目录 {外部存储}/Android/data/{packagename}/files/{name}
                file = new File(QYSdk.getAppContext().getExternalFilesDir(null), name);
                // getExternalFilesDir returns null when shared storage is unavailable, and the
                // external storage root is used instead.
                if (QYSdk.getAppContext().getExternalFilesDir(null) == null) {//外置存储卡根目录
                    file = new File(Environment.getExternalStorageDirectory(), name);
                }
            } else {//外置存储卡根目录
                file = new File(Environment.getExternalStorageDirectory(), name);
            }
        } else {
            file = new File(QYSdk.getAppContext().getCacheDir(), name);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String getDownloadPath() {
        return getStorageDir("/qys/download/").getPath();
    }

    public static String getDataPath() {
        return getStorageDir("/qys/data/").getPath();
    }

    public static boolean deletePath(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        } else {
            return deleteFile(new File(path));
        }
    }

    /**
     * Directories, missing files and null give false without deleting anything.
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.isFile()) {
            return file.delete();
        }
        return false;
    }
}
