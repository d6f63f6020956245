/*
 * Configures a WebView for ad pages and reports page state to an optional callback. The client
 * maps page start and finish to showLoading and hideLoading, keeps http and https links inside the
 * view, and hands any other scheme to AdNavigator.openIntentUri. setCallback can be called after
 * construction, because the client reads mCallback at each event.
 */
package com.calsator.libs.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView设置：开启JavaScript和DOM存储，页面加载状态回调；非http(s)链接交给AdNavigator打开
 */
public class WebViewHelper {

    private Activity mActivity;
    /**
     * Null until setCallback is called; every place that uses it checks for null first.
     */
    private WebViewCallback mCallback;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewHelper(Activity activity, WebView webView) {
        this.mActivity = activity;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mCallback != null) {
                    mCallback.showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mCallback != null) {
                    mCallback.hideLoading();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web links itself. A null URL also stays
                // with the WebView.
                if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // openIntentUri返回false表示已打开其他应用，页面结束
                if (!AdNavigator.openIntentUri(mActivity, url) && mCallback != null) {
                    mCallback.loadOver();
                }
                // Returning true keeps the WebView from loading the non-web URL, whatever
                // openIntentUri returned.
                return true;
            }
        });
    }

    public void setCallback(WebViewCallback callback) {
        this.mCallback = callback;
    }

    public interface WebViewCallback {
        void showLoading();

        void hideLoading();

        void loadOver();
    }
}
