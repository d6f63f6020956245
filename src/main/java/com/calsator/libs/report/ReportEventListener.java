/*
 * Serializable callbacks for the app-ad lifecycle: download begin and complete, install begin and
 * complete, and activation, each passed an untyped data object. Being Serializable lets it sit
 * inside the Serializable AdvertModel.
 */
package com.calsator.libs.report;

import java.io.Serializable;

/**
 * 下载、安装、激活的上报回调
 */
public interface ReportEventListener extends Serializable {
    void onDownloadBegin(Object data);

    void onDownloadComplete(Object data);

    void onInstallBegin(Object data);

    void onInstallComplete(Object data);

    void onActivation(Object data);
}
