/*
 * Runs one HTTP(S) download on a pool thread and streams the body into a file under saveDir, named
 * by DownloadUtils.buildApkPath. Each event goes as a message to a static handler on the main
 * looper, with the task itself as the payload. The listener and callback therefore run on the main
 * thread and read the progress, error or file that the worker stored in this task's fields just
 * before sending. Error and finish both end by calling callback.onDownloadFinished with the URL.
 */
package com.calsator.libs.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * @描述: 下载任务
 *
 */
public class DownloadTask implements Runnable {

    private String url;
    private String filePath;
    private String saveDir;
    private int progress;
    private String errorMessage;
    private File downloadedFile;
    private DownloadListener listener;
    private DownloadCallback callback;
    /**
     * Starts below 0 so that the first computed percent, even 0, is reported.
     */
    private int lastProgress = -1;

    public DownloadTask(String url, String saveDir, DownloadListener listener, DownloadCallback callback){
        this.url = url;
        this.saveDir = saveDir;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Start is sent before validation, so the listener sees onStart even for a URL that is
        // rejected next.
        notifyStart();

        // A non-http URL or an unbuildable file path reports an error, which still frees the URL
        // in the manager's pending list.
        if (!shouldDownload()){
            reportError("下载校验前错误");
            return;
        }

        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL uri = new URL(this.url);
            if (this.url.startsWith("https")){
                connection = (HttpsURLConnection) uri.openConnection();
            }else {
                connection = (HttpURLConnection) uri.openConnection();
            }
            // Ten-second limits for connecting and for each blocking read. A timeout surfaces as
            // an IOException and is reported as an error.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            is = connection.getInputStream();
            int totalLength = connection.getContentLength();
            byte[] buffer = new byte[1024];
            int len;
            int count = 0;
            File target = new File(filePath);
            // Opening the stream truncates any existing file at this path.
            fos = new FileOutputStream(target);
            while ((len = is.read(buffer)) != -1){
                fos.write(buffer, 0, len);
                count += len;
                // Percent is the share of bytes received so far. With totalLength 10240 and full
                // 1024-byte reads, count 1024 gives 0.1, reported as 10, then 20 and so on.
                double per = count * 1.0 / totalLength;
                throttleProgress((int)(per * 100));
            }

            notifyFinish(target);

        } catch (MalformedURLException e) {
            reportError(e.getMessage());
        } catch (IOException e) {
            reportError(e.getMessage());
        } finally {
            if (is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null){
                connection.disconnect();
            }
        }
    }


    private void reportError(String error){
        notifyError(error);
    }

    /**
     * Sends progress only when the percent rises above the last value, so many small reads within
     * one percent cause a single message rather than dozens.
     */
    private void throttleProgress(int percent){
        if (lastProgress < percent){
            notifyProgress(percent);
        }

        lastProgress = percent;
    }

    public void notifyStart(){
        Message msg = handler.obtainMessage(ProgressHandler._DOWNLOAD_START, this);
        msg.sendToTarget();
    }

    public void notifyError(String error){
        errorMessage = error;
        Message msg = handler.obtainMessage(ProgressHandler._DOWNLOAD_ERROR, this);
        msg.sendToTarget();
    }

    public void notifyProgress(int progress){
        this.progress = progress;
        Message msg = handler.obtainMessage(ProgressHandler._DOWNLOAD_PROGRESS, this);
        msg.sendToTarget();
    }

    public void notifyFinish(File file){
        downloadedFile = file;
        Message msg = handler.obtainMessage(ProgressHandler._DOWNLOAD_FINISH, this);
        msg.sendToTarget();
    }

    private boolean shouldDownload(){
        if (DownloadUtils.isHttpUrl(url)){
            filePath = DownloadUtils.buildApkPath(url, saveDir);
            return !DownloadUtils.isBlank(filePath);
        }

        return false;
    }

    /**
     * One handler is shared by all tasks; messages are told apart by their what code and the task
     * in obj.
     */
    static final ProgressHandler handler = new ProgressHandler();

    final static class ProgressHandler extends Handler{

        private static final int _DOWNLOAD_FINISH = 10201;
        private static final int _DOWNLOAD_ERROR = 10202;
        private static final int _DOWNLOAD_START = 10203;
        private static final int _DOWNLOAD_PROGRESS = 10204;

        private ProgressHandler(){
            super(Looper.getMainLooper());
        }

        /**
         * Dispatches by message code; a message without a DownloadTask in obj throws on the main
         * thread.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                throw new IllegalArgumentException("msg must not be null");
            }
            DownloadTask task = null;
            if (msg.obj instanceof DownloadTask) {
                task = (DownloadTask) msg.obj;
            }
            if (task == null) {
                throw new RuntimeException("msg.obj not instanceof HttpThread");
            }
            switch (msg.what) {
                case _DOWNLOAD_START:
                    if (task.listener != null){
                        task.listener.onStart();
                    }
                    break;

                case _DOWNLOAD_PROGRESS:
                    if (task.listener != null){
                        task.listener.onProgress(task.progress);
                    }
                    break;

                // Error and finish both notify the callback, so the URL leaves the pending list
                // and can be downloaded again.
                case _DOWNLOAD_ERROR:
                    if (task.listener != null){
                        task.listener.onError(task.errorMessage);
                    }

                    if (task.callback != null){
                        task.callback.onDownloadFinished(task.url);
                    }
                    break;

                case _DOWNLOAD_FINISH:
                    if (task.listener != null){
                        task.listener.onFinish(task.downloadedFile);
                    }
                    if (task.callback != null){
                        task.callback.onDownloadFinished(task.url);
                    }
                    break;
            }
        }
    }
}
