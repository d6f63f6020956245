/*
 * Notified with a download's URL once that download has finished.
 */
package com.calsator.libs.download;

public interface DownloadCallback {
    void onDownloadFinished(String url);
}
