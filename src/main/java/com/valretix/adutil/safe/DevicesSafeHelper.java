/*
 * Chooses and runs a device-identifier helper. isSupport scans the BaseInfo descriptors in list
 * order and stores the first whose asset files and classes are all present in supporterInfo.
 * getIds calls it, maps that descriptor to a BaseMiiHelper, initialises the helper, gives it the
 * AppIdsUpdater and starts getDeviceIds, so ids reach the caller through that updater. When no
 * descriptor matches, the updater gets a freshly built APPIDS at once.
 */
package com.valretix.adutil.safe;

import android.content.Context;

import com.valretix.ads.checker.checker.PackageChecker;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.AppIdsUpdater;
import com.valretix.adutil.safe.base.BaseInfo;
import com.valretix.adutil.safe.base.BaseMiiHelper;
import com.valretix.adutil.safe.info.MiitInfo13;
import com.valretix.adutil.safe.miit.MiitHelper13;
import com.valretix.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DevicesSafeHelper {

    private final static String TAG = "ValretixAds_DevicesSafeHelper";

    private List<BaseInfo> miitInfo = new ArrayList<>();;

    /**
     * Set by isSupport on success and never cleared.
     */
    private BaseInfo supporterInfo = null;


    private DevicesSafeHelper() {
        miitInfo.add(new MiitInfo13());
    }

    private static class SingleTon {
        private final static DevicesSafeHelper instance = new DevicesSafeHelper();
    }

    public static DevicesSafeHelper getInstance() {
        return SingleTon.instance;
    }

    /**
     * 获取各项id
     * @param context 上下文
     * @param catcher 获取监听器
     */
    public void getIds(Context context, AppIdsUpdater catcher) throws Exception {
        if(!isSupport(context)){
            LogUtil.d(TAG, "not support");
            catcher.onCatch(new APPIDS());
        } else {
            LogUtil.d(TAG, "support");
            if(supporterInfo != null){
                BaseMiiHelper helper = getHelper(supporterInfo);
                // With no helper for the descriptor, the updater is never called; only the log
                // line follows.
                if(helper != null) {
                    helper.init(context);
                    helper.setAppIdsUpdate(catcher);
                    helper.getDeviceIds(context);
                    return;
                }
            }
            LogUtil.d(TAG, "support, but supporter is null ??!!");
        }
    }

    /**
     * Protected mapping from descriptor type to a new helper per call; anything but MiitInfo13
     * gives null.
     */
    protected BaseMiiHelper getHelper(BaseInfo info) {
        if (info instanceof MiitInfo13) {
            return new MiitHelper13();
        }
        return  null;
    }

    /**
     * 判断是否支持
     *
     * @param context this.
     * @return true supported.
     */
    public boolean isSupport(Context context) {
        for (BaseInfo info : miitInfo) {
            if (isMiitSupport(info, context)) {
                this.supporterInfo = info;
                return true;
            }
        }
        return false;
    }

    /**
     * Supported only if every asset path exists and every listed class loads; a null class
     * collection skips that check, while getAssetPaths must not return null.
     */
    private boolean isMiitSupport(BaseInfo info, Context context) {
        // check assets file exist ?
        for (String assetPath : info.getAssetPaths()) {
            if (!PackageChecker.isAssetsFileExist(context, assetPath)) {
                return false;
            }
        }

        // check class exist?
        Collection<String> clazzes = info.getClassName();
        if (clazzes != null) {
            for (String className : info.getClassName()) {
                try {
                    // forName also initialises the class, so its static initialisers run during
                    // this check.
                    Class.forName(className);
                } catch (ClassNotFoundException e) {
                    return false;
                }
            }
        }

        return true;
    }

}
