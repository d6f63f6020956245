/*
 * Handles an ad's "get app" action in a short-lived started service. start packs the FlashBean and
 * its FlashReportEvent into Intent extras. onStartCommand turns them into an AdvertModel; if the
 * package is installed it reports activation and launches the app, otherwise it hands the model to
 * DownloadManager. The service stops itself after each command.
 */
package com.calsator.libs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.device.ApkInstaller;
import com.calsator.libs.device.PackageChecker;
import com.calsator.libs.download.DownloadManager;
import com.calsator.libs.report.AdvertReportDispatcher;
import com.calsator.libs.report.FlashReportEvent;

/**
 * 广告点击"获取应用"：已安装则上报激活并打开，否则下载
 */
public class FlashService extends Service {

    public static void start(FlashBean bean, FlashReportEvent event) {
        Intent intent = new Intent(QYSdk.getAppContext(), FlashService.class);
        intent.putExtra("bean", bean);
        intent.putExtra("event", event);
        QYSdk.getAppContext().startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The instanceof check also rejects a null or wrongly typed extra, so such an intent does
        // nothing except stop the service.
        if (intent != null && intent.getSerializableExtra("bean") instanceof FlashBean) {
            FlashBean bean = (FlashBean) intent.getSerializableExtra("bean");
            AdvertModel model = bean.getAiScanAdModel((FlashReportEvent) intent.getSerializableExtra("event"));
            if (PackageChecker.isPackageInstalled(this, bean.appPackageName)) {
                AdvertReportDispatcher.dispatchActivation(model);
                ApkInstaller.getInstance(this).launchApp(bean.appPackageName);
            } else {
                DownloadManager.getInstance().downloadAdvert(model);
            }
        }
        // stopSelf(startId) stops the service only if no later start command has arrived.
        // START_NOT_STICKY keeps the system from restarting it with a null intent after it is
        // killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service works only through startService.
        return null;
    }
}
