/*
 * Builds and sends the SDK's ad, SDK-config and tracking HTTP requests, and turns the server's
 * JSON envelope into AdRequestCallback calls. All the public load methods lead into
 * requestFlashAd, which builds a signed parameter bean and posts it as a form. requestVideoAd does
 * the same against a different URL. Every request goes through BaseRequest, which asks
 * createCallback here for its HttpCallback, so a response with code 0 reaches the caller's
 * onSuccess with only its data field. The instance is also its own callback for the SDK-config
 * request. It caches that result to a file and applies it only when SdkManager has not already
 * been set up from the cache.
 */
package com.calsator.libs.request;

import android.content.Context;

import com.calsator.libs.QYSdk;
import com.calsator.libs.config.ApiConfig;
import com.calsator.libs.device.AppUtil;
import com.calsator.libs.device.DeviceInfo;
import com.calsator.libs.device.Logger;
import com.calsator.libs.device.ScreenUtils;
import com.calsator.libs.device.StringUtils;
import com.calsator.libs.file.TextFileStore;
import com.calsator.libs.c.HttpCallback;
import com.calsator.libs.request.params.FlashParamsBean;
import com.calsator.libs.request.params.VideoParamBean;
import com.calsator.libs.sdks.SdkInitBean;
import com.calsator.libs.sdks.SdkManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestManager extends BaseRequest implements AdRequestCallback {

    private final static String TAG = AdRequestManager.class.getSimpleName();
    private static volatile AdRequestManager instance;

    private AdRequestManager() {

    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static AdRequestManager getInstance() {
        if (instance == null) {
            synchronized (AdRequestManager.class) {
                if (instance == null) {
                    instance = new AdRequestManager();
                }
            }
        }
        return instance;
    }

    // 激励视频
    public final int videoRequestCode = 10001;

    // 数据上报
    public final int reportRequestCode = 10002;

    // 闪屏
    public final int flashRequestCode = 10003;

    @Override
    public void onSuccess(int requestCode, String msg) {
        // Only the SDK-config request (code 10004, sent by fetchSdkConfig with this object as
        // callback) is handled here; ad and report requests report to the caller's own callback,
        // and any other code is ignored. msg is already the envelope's data field, not the full
        // response.
        switch (requestCode) {
            // 获取需要初始化的渠道
            case 10004:
                // The config is cached before the initialized check, so a fresh copy is saved for
                // the next SdkManager.init even when it is not applied now. It is applied only if
                // the cached copy failed to set things up at startup; otherwise the config loaded
                // at startup stays in use for this run.
                TextFileStore.writeFile(msg, TextFileStore.sdkFileName);
                if (!SdkManager.initialized) {
                    SdkInitBean config = SdkInitBean.parseFromJson(msg);
                    SdkManager.setupConfig(QYSdk.getAppContext(), config);
                }
                break;
        }
    }

    /**
     * Failures of the config fetch are dropped, so whatever config was set up at startup stays in
     * effect.
     */
    @Override
    public void onError(int requestCode, int errorCode, String msg) {

    }

    /**
     * 获取sdk配置参数（内部方法）
     */
    public void fetchSdkConfig(String qysId) {
        Context appCtx = QYSdk.getAppContext();
        String appName = AppUtil.getAppName(appCtx);
        JSONObject params = new JSONObject();
        // A JSONException from put is only printed; the request still goes out with whichever
        // fields were added before it.
        try {
            params.put("appName",appName);
            params.put("pkgName",appCtx.getPackageName());
            params.put("os",1);
            params.put("appId",qysId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ApiConfig.sdkConfigUrl;
        // Sent as a JSON body rather than a form, unlike the ad requests; the reply comes back to
        // onSuccess or onError on this object.
        postJson(10004, url, params.toString(), this);
    }

    /**
     * 使用指定大小的图片显示广告
     */
    public void loadAdWithSize(String qysId, String apiToken, int adWidthPx, int adHeightPx, AdRequestCallback callback) {
        requestFlashAd(qysId, apiToken, callback, adWidthPx, adHeightPx);
    }

    /**
     * 使用默认大小的图片显示广告
     */
    public void loadAdWithDefaultSize(String qysId, String apiToken, AdRequestCallback callback) {
        // The ad size defaults to the screen width and height in pixels as reported by
        // ScreenUtils.
        requestFlashAd(qysId, apiToken, callback, ScreenUtils.getWidthPx(), ScreenUtils.getHeightPx());
    }

    /**
     * 加载Banner广告
     */
    public void loadBannerAd(String qysId, String apiToken, int adWidthPx, int adHeightPx, AdRequestCallback callback) {
        // Banner and interstitial loads use the same flash endpoint and request code as the splash
        // ad; only the requested size differs.
        requestFlashAd(qysId, apiToken, callback, adWidthPx, adHeightPx);
    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd(String qysId, String apiToken, int adWidthPx, int adHeightPx, AdRequestCallback callback) {
        requestFlashAd(qysId, apiToken, callback, adWidthPx, adHeightPx);
    }

    /**
     * 不需要提供size
     *
     * @param qysId    媒体id
     * @param apiToken 媒体秘钥
     * @param callback 请求回调
     */
    public void loadAdWithoutSize(String qysId, String apiToken, AdRequestCallback callback) {
        loadAdWithZeroSize(qysId, apiToken, callback);
    }

    /**
     * 不需要提供size
     *
     * @param qysId    媒体id
     * @param apiToken 媒体秘钥
     * @param callback 请求回调
     */
    private void loadAdWithZeroSize(String qysId, String apiToken, AdRequestCallback callback) {
        // Zero width and height are sent as the ad size in place of real dimensions.
        requestFlashAd(qysId, apiToken, callback, 0, 0);
    }

    //加载闪屏图片
    private void requestFlashAd(String qysId, String apiToken, AdRequestCallback callback, int adWidthPx, int adHeightPx) {
        String baseUrl = ApiConfig.flashUrl;
        // The bean's id, signed token and timestamp go into the URL query via toQueryString, while
        // toBody supplies the form body.
        FlashParamsBean params = FlashParamsBean.create(QYSdk.getAppContext(), qysId, apiToken, adWidthPx, adHeightPx);
        String body = params.toBody();
        String url = StringUtils.appendQueryParam(baseUrl, params.toQueryString());
        postForm(flashRequestCode, url, body, callback);
    }

    /**
     * 加载激励视频广告
     *
     * @param qysId    媒体id
     * @param apiToken 媒体秘钥
     * @param callback 请求回调
     */
    public void requestVideoAd(String qysId, String apiToken, AdRequestCallback callback) {
        VideoParamBean params = VideoParamBean.create(QYSdk.getAppContext(), qysId, apiToken);
        String query = params.toQueryString();
        String body = params.toBody();
        String url = StringUtils.appendQueryParam(ApiConfig.videoUrl, query);
        postForm(videoRequestCode, url, body, callback);
    }

    /**
     * 数据上报
     *
     * @param urls 上报集合
     */
    public void reportData(String[] urls) {
        // A null or empty array only logs a debug message; nothing is sent.
        if (urls != null && urls.length > 0) {
            // 全局设置头信息
            Map<String, String> headers = new HashMap<>();
            // One header map is built and shared by every URL in the batch; when no user agent is
            // available the map stays empty, and get() then leaves the request's headers unset.
            String userAgent = DeviceInfo.getUserAgent(QYSdk.getAppContext());
            if (!StringUtils.isEmpty(userAgent)) {
                //统一监测信息中添加user-agent头
                headers.put("User-Agent", userAgent);
            }
            // Each URL is a separate GET with a null callback, so its outcome is only logged by
            // createCallback and nothing retries a failed report.
            for (String url : urls) {
                get(reportRequestCode, url, headers, null);
            }
        } else {
            Logger.debug(TAG, "多个数据上报为空");
        }
    }

    //创建http回调
    @Override
    public HttpCallback createCallback(final int requestCode, final AdRequestCallback callback) {
        // Unwraps the server envelope {code, msg, data}: code 0 passes data to onSuccess as a
        // string, and any other code passes code and msg to onError. Transport failures map to
        // -100 and a body that is not a JSON object maps to -101. With a null callback the
        // response is only logged. A nested data object or array arrives as its JSON text, which
        // the receiver must parse itself.
        return new HttpCallback() {

            @Override
            public void onSuccess(String msg) {
                Logger.info("MyHTTP:success", msg + "");
                if (callback != null) {
                    try {
                        JSONObject json = new JSONObject(msg);
                        ResponseBean bean = new ResponseBean();
                        // code，0：成功
                        bean.code = json.optInt("code", bean.code);
                        // 错误信息
                        bean.msg = json.optString("msg");
                        // 返回数据
                        bean.data = json.optString("data");
                        if (bean.code == 0) {
                            callback.onSuccess(requestCode, bean.data);
                        } else {
                            callback.onError(requestCode, bean.code, bean.msg);
                        }
                    } catch (Exception e) {
                        // Catches any exception in the block, including one thrown by the
                        // callback's own onSuccess, in which case that callback also receives
                        // onError with -101.
                        callback.onError(requestCode, -101, "json解析异常");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                Logger.debug("MyHTTP:error", error + "");
                if (callback != null) {
                    callback.onError(requestCode, -100, error);
                }
            }
        };
    }
}
