package com.calsator.libs.download;

import java.io.File;

/**
 * Download lifecycle callbacks: start, error text, integer progress, and the finished output file.
 */
public interface DownloadListener {
    void onStart();

    void onError(String error);

    void onProgress(int progress);

    void onFinish(File outputFile);
}
