/*
 * Shows a two-button dialog for the AdvertModel passed in the launching intent's "bean" extra.
 * Retry hands that model to the DownloadManager singleton for download. Either button then closes
 * the activity.
 */
package com.calsator.libs.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calsator.libs.R;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.download.DownloadManager;

/**
 * 无网络时的下载提示：重试则交给DownloadManager下载，取消则关闭
 */
public class DialogActivity extends Activity implements View.OnClickListener {

    private AdvertModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qys_activity_dialog);
        // This is null when the intent carried no "bean" extra, and the null is passed to
        // downloadAdvert unchanged.
        mModel = (AdvertModel) getIntent().getSerializableExtra("bean");
        findViewById(R.id.btn_retry).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_retry) {
            DownloadManager.getInstance().downloadAdvert(mModel);
        }
        // Runs for both buttons, so retry starts the download and also closes the dialog.
        finish();
    }
}
