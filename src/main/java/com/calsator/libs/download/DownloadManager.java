/*
 * Queues APK downloads onto a shared three-thread pool and refuses a URL while an earlier download
 * of it is still pending. It also drives the advert flow: it reuses a valid APK already on disk or
 * downloads it, reports start, progress and completion, then hands the file to the installer.
 * DownloadTask calls back through onDownloadFinished on error or finish, which frees the URL for
 * another attempt. download and removePending guard pendingUrls with this object's lock.
 */
package com.calsator.libs.download;

import android.widget.Toast;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.device.ApkInstaller;
import com.calsator.libs.device.Logger;
import com.calsator.libs.device.StorageUtils;
import com.calsator.libs.device.StringUtils;
import com.calsator.libs.report.AdvertReportDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @描述: 下载管理中心
 *
 */
public class DownloadManager implements DownloadCallback {

    /**
     * Fixed pool of three threads, so at most three downloads run at once and further tasks wait
     * in the pool's queue.
     */
    private ExecutorService executor;
    /**
     * URLs that are queued or running, created lazily on the first download call. A URL stays here
     * until its task reports error or finish.
     */
    private List<String> pendingUrls;


    /**
     * The holder class is initialised on the first getInstance call, so the instance and its pool
     * are built lazily and once, under the JVM's class-initialisation locking.
     */
    private static class SingletonHolder {
        private static DownloadManager instance = new DownloadManager();
    }

    private DownloadManager() {
        executor = Executors.newFixedThreadPool(3);
    }

    public static DownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    public void download(String url, String saveDir, DownloadListener listener) {
        synchronized (this) {
            if (!StringUtils.isEmpty(url)) {
                if (pendingUrls == null)
                    pendingUrls = new ArrayList<>();

                // A duplicate URL is dropped silently and its listener is never called; only the
                // first request's listener runs.
                if (pendingUrls.indexOf(url) < 0) {
                    pendingUrls.add(url);
                    executor.execute(new DownloadTask(url, saveDir, listener, this));
                }
            }
        }
    }

    @Override
    public void onDownloadFinished(String url) {
        removePending(url);
    }


    public void removePending(String url){
        synchronized (this){
            if (pendingUrls != null && !pendingUrls.isEmpty()){
                pendingUrls.remove(url);
            }
        }
    }

    public void downloadAdvert(final AdvertModel model){
        if (model == null || StringUtils.isEmpty(model.url)){
            return;
        }

        // Checks the queue so that a repeat request only shows a toast instead of reaching
        // prepareDownload.
        if (pendingUrls != null && !pendingUrls.isEmpty() && pendingUrls.indexOf(model.url) >= 0){
            //此应用在下载队列中
            Toast.makeText(QYSdk.getAppContext(),"正在下载中…",Toast.LENGTH_SHORT).show();
            return;
        }

        prepareDownload(model);
    }

    private void prepareDownload(final AdvertModel model) {
        String saveDir = StorageUtils.getDownloadPath();
        // Uses the same path that DownloadTask builds from the URL and directory, so the file
        // checked here is the one a download writes.
        model.appDownPath = DownloadUtils.buildApkPath(model.url, saveDir);
        File apk = new File(model.appDownPath);
        if (apk.exists()) {
            if (ApkInstaller.isArchiveValid(QYSdk.getAppContext(), model.appDownPath)) {
                //安装包有效，直接安装
                ApkInstaller.getInstance(QYSdk.getAppContext()).installAdvert(model);
            } else {
                //安装包无效，清除重新下载
                StorageUtils.deleteFile(apk);
                startAppDownload(model);
            }
        } else {
            //目标安装包不存在，开始下载
            startAppDownload(model);
        }
    }

    private void startAppDownload(final AdvertModel model) {
        String msg = StringUtils.isEmpty(model.appName) ? "正在下载应用" : model.appName + "正在下载";
        Toast.makeText(QYSdk.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        String saveDir = StorageUtils.getDownloadPath();
        download(model.url, saveDir, new DownloadListener() {

            @Override
            public void onStart() {
                Logger.log("MyDown", "onStartDown");
                AdvertReportDispatcher.dispatchDownloadBegin(model);
            }

            @Override
            public void onError(String error) {
                Logger.log("MyDown", "onError:" + error);
                // Deletes the partial file so that the next prepareDownload does not find it and
                // validate it.
                StorageUtils.deletePath(model.appDownPath);
            }

            @Override
            public void onProgress(int progress) {
                Logger.log("MyDown", "onProgress:" + progress);
                AdvertReportDispatcher.dispatchProgress(model, progress);
            }

            @Override
            public void onFinish(File outputFile) {
                Logger.log("MyDown", "onSuccess:" + outputFile.getPath());
                AdvertReportDispatcher.dispatchDownloadComplete(model);
                ApkInstaller.getInstance(QYSdk.getAppContext()).installAdvert(model);
            }
        });
    }
}
