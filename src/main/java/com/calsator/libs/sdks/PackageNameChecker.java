/*
 * Compares the running app's package name with the one in the SDK config held by SdkConfigManager.
 * It returns ErrorCode.PACKAGE_NAME_ERROR on a mismatch and null when the name is accepted.
 * Whichever name is longer must contain the shorter one.
 */
package com.calsator.libs.sdks;

import android.widget.Toast;

import com.calsator.libs.QYSdk;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.device.StringUtils;

/**
 * <p>
 * 包名校验
 */
public class PackageNameChecker {

    /**
     * 校验包名（null：合法）
     */
    public static ErrorCode checkPackageName() {
        //测试环境，不校验
        if ("release".equals("debug")
                || "release".equals("dev")
                || "release".equals("own")) {
            // Each comparison above is between two fixed, differing literals, so none holds and
            // this early return is never taken.
            return null;
        }
        SdkInitBean config = SdkConfigManager.getInstance().getConfig();
        String realPackageName = QYSdk.getAppContext().getPackageName();

        if (config == null || StringUtils.isEmpty(config.getPackageName())
                || StringUtils.isEmpty(realPackageName)) {
            // A missing config or an empty name on either side fails without a Toast; only a real
            // mismatch below shows one.
            return ErrorCode.PACKAGE_NAME_ERROR;
        }
        int realLength = realPackageName.length();
        String expectPackageName = config.getPackageName();
        int expectLength = expectPackageName.length();
        // Examples: real "com.a.b.demo" against expected "com.a.b" passes because the longer
        // contains the shorter; real "com.a" against "com.a.b" also passes; "org.x" against
        // "com.y" fails. With equal lengths containment means equality.
        if (realLength >= expectLength) {
            if (!realPackageName.contains(expectPackageName)) {
                ErrorCode errorCode = ErrorCode.PACKAGE_NAME_ERROR;
                String msg = errorCode.getMsg();
                // Toast.makeText needs a thread with a Looper, so a mismatch must be checked from
                // the main thread or another looper thread.
                Toast.makeText(QYSdk.getAppContext(), msg, Toast.LENGTH_SHORT).show();
                return errorCode;
            }
        } else {
            if (!expectPackageName.contains(realPackageName)) {
                ErrorCode errorCode = ErrorCode.PACKAGE_NAME_ERROR;
                String msg = errorCode.getMsg();
                Toast.makeText(QYSdk.getAppContext(), msg, Toast.LENGTH_SHORT).show();
                return errorCode;
            }
        }
        return null;
    }

}
