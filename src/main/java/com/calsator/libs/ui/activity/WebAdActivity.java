/*
 * Shows an H5 advert in a WebView, loading either a URL or raw HTML taken from the launching
 * intent. Once WebViewHelper calls hideLoading, each finger-up on the page posts a touch
 * WebAdEvent on EventBus, and the close button posts a close event. The back key and back button
 * step back through page history first, and leaving by back or close sets a RESULT_OK result.
 * Downloads the page starts are split: APK links with an advert model go to downApp, and other
 * links go to ACTION_VIEW.
 */
package com.calsator.libs.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.calsator.libs.R;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.device.ApkInstaller;
import com.calsator.libs.device.Logger;
import com.calsator.libs.device.NetworkInfoUtils;
import com.calsator.libs.device.PackageChecker;
import com.calsator.libs.device.WebViewHelper;
import com.calsator.libs.download.DownloadManager;
import com.calsator.libs.event.WebAdEvent;
import com.calsator.libs.report.AdvertReportDispatcher;
import com.calsator.libs.ui.dialog.DialogActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 网页H5广告
 */

public class WebAdActivity extends Activity implements View.OnClickListener, WebViewHelper.WebViewCallback {

    private String TAG = getClass().getSimpleName();

    private Context mContext;
    private WebView web_view;
    private ApkInstaller mApkHelper;

    public static final int VALUE_TYPE_URL = 0;
    public static final int VALUE_TYPE_HTML = 1;
    public static final int VALUE_TYPE_POST = 2;
    /**
     * One of the VALUE_TYPE constants, but only VALUE_TYPE_HTML changes how content loads;
     * VALUE_TYPE_POST and any unknown value go through loadUrl like a plain URL.
     */
    private int mUrlType;
    /**
     * Set only by hideLoading and never cleared in this class.
     */
    private boolean isPageFinished = false;

    public static final String EXTRA_URL_TYPE = "type";
    public static final String WEB_URL = "webUrl";
    public static final String WEB_BEAN = "bean";
    public static final String EXTRA_STATUS = "status";

    private String web_url;
    /**
     * Passed in through EXTRA_STATUS and handed back unchanged in the result intent by
     * setStatusResult.
     */
    private int mStatus;
    /**
     * Null when the intent carries no bean; the download listener overwrites its url with the link
     * the page asked to download.
     */
    private AdvertModel mAiScanAdModel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qys_dynamic_webview);
        mContext = this;
        // Must run before initWebView, which reads the web_url and mUrlType set here.
        getIntents();
        mApkHelper = ApkInstaller.getInstance(mContext);
        Logger.info(TAG, "PluginWebAdActivity onCreate url = " + web_url);
        initView();
        initWebView();
    }

    private void getIntents() {
        Intent intent = getIntent();
        web_url = intent.getStringExtra(WEB_URL);
        mAiScanAdModel = (AdvertModel) intent.getSerializableExtra(WEB_BEAN);
        // A missing extra gives 0, which is VALUE_TYPE_URL.
        mUrlType = intent.getIntExtra(EXTRA_URL_TYPE, 0);
        mStatus = intent.getIntExtra(EXTRA_STATUS, 0);
    }

    private void initView() {
        web_view = findViewById(R.id.web_view);
        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
        web_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        //只有当页面加载完成时，才允许点击页面上的点击事件，主动触发具体的点击事件处理
                        if (isPageFinished) {
                            WebAdEvent webAdEvent = new WebAdEvent();
                            webAdEvent.setTouch(true);
                            EventBus.getDefault().post(webAdEvent);
                        }
                        break;
                    }
                }
                // Returning false only observes the touch; the WebView still handles it, so page
                // links keep working.
                return false;
            }
        });
    }


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {

        new WebViewHelper(this, web_view).setCallback(this);

        web_view.setDownloadListener(new MyWebViewDownLoadListener());

        if (mUrlType == VALUE_TYPE_HTML) {
            // For this type web_url holds the HTML markup itself, loaded as UTF-8 with no base
            // URL.
            web_view.loadDataWithBaseURL(null, web_url, "text/html", "utf-8", null);
        } else {
            web_view.loadUrl(web_url);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView's child views and cache are cleared, then the WebView is destroyed.
        web_view.removeAllViews();
        web_view.clearCache(true);
        web_view.destroy();
        Logger.info(TAG, "PluginWebAdActivity onDestroy");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // Goes back in page history first; only with no history does super run, which ends in
        // onBackPressed and so sets the result.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack();
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_tv) {
            if (web_view.canGoBack()) {
                web_view.goBack();
            } else {
                setStatusResult();
                finish();
            }
        } else if (id == R.id.close_btn) {
            // Unlike back, close ignores page history and always leaves, after telling EventBus
            // listeners.
            WebAdEvent webAdEvent = new WebAdEvent();
            webAdEvent.setClose(true);
            EventBus.getDefault().post(webAdEvent);
            setStatusResult();
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        setStatusResult();
        super.onBackPressed();
    }

    @Override
    public void onLowMemory() {
        web_view.removeAllViews();
        System.gc();
        super.onLowMemory();
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // The helper hiding its loading state is taken as the page having finished, and from then
        // on taps are reported.
        isPageFinished = true;
    }

    @Override
    public void loadOver() {
        // Ends the activity without calling setStatusResult.
        finish();
    }

    /**
     * Does nothing without a model. An installed package is reported as activated and launched;
     * otherwise, when offline the bean goes to DialogActivity in a new task, and when online
     * DownloadManager downloads it.
     */
    private void downApp() {
        if (mAiScanAdModel != null) {
            if (PackageChecker.isPackageInstalled(mContext, mAiScanAdModel.appPackageName)) {
                AdvertReportDispatcher.dispatchActivation(mAiScanAdModel);
                mApkHelper.launchApp(mAiScanAdModel.appPackageName);
            } else {
                if (!NetworkInfoUtils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, DialogActivity.class);
                    intent.putExtra("bean", mAiScanAdModel);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    DownloadManager.getInstance().downloadAdvert(mAiScanAdModel);
                }
            }
        }

    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Counts as an APK when either the MIME type is the package-archive type or the link
            // ends in .apk, so app.apk served as application/octet-stream still matches.
            if ("application/vnd.android.package-archive".equals(mimetype) || (url != null && url.endsWith(".apk"))) {
                if (mAiScanAdModel != null) {
                    // The page's own link replaces the model's url so downApp fetches what the
                    // page asked for; the page closes right after.
                    mAiScanAdModel.url = url;
                    downApp();
                    finish();
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    /**
     * Reuses the launching intent, so its other extras, such as URL and bean, travel back too; the
     * result code is always RESULT_OK.
     */
    private void setStatusResult() {
        Intent intent = getIntent();
        intent.putExtra(EXTRA_STATUS, mStatus);
        setResult(RESULT_OK, intent);
    }

}
