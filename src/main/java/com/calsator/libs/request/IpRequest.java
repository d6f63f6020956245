/*
 * Fetches the client's IP address from ApiConfig.ipUrl and stores it in PreferenceStore under
 * "s_ip_global". requestIpInfo sends a GET with this singleton as its own callback. createCallback
 * passes the raw response body straight through, without the code/msg/data unwrapping that
 * AdRequestManager does. onSuccess then extracts the address with IpParser.
 */
package com.calsator.libs.request;

import android.text.TextUtils;

import com.calsator.libs.config.ApiConfig;
import com.calsator.libs.device.IpParser;
import com.calsator.libs.device.Logger;
import com.calsator.libs.device.PreferenceStore;
import com.calsator.libs.c.HttpCallback;

/*****************************************************
 *
 * 获取ip
 *
 *****************************************************/
public class IpRequest extends BaseRequest implements AdRequestCallback {

    private static volatile IpRequest instance;
    private IpRequest() {}
    /**
     * Same volatile double-checked lazy singleton as AdRequestManager: the inner null check under
     * the class lock keeps concurrent first calls to one instance.
     */
    public static IpRequest getInstance() {
        if (instance == null) {
            synchronized (IpRequest.class) {
                if (instance == null) {
                    instance = new IpRequest();
                }
            }
        }
        return instance;
    }

    // ip
    public final int ipRequestCode = 20001;

    @Override
    public void onSuccess(int requestCode, String msg) {
        switch (requestCode) {
            case ipRequestCode:
                String ip = IpParser.parseClientIp(msg);
                // An empty parse result leaves any previously stored IP in place rather than
                // overwriting it with "".
                if(!TextUtils.isEmpty(ip)) {
                    PreferenceStore.getInstance().putString("s_ip_global", ip);
                }
                break;
        }
    }

    /**
     * Failures are ignored, so the stored IP changes only after a successful response that yields
     * a non-empty address.
     */
    @Override
    public void onError(int requestCode, int errorCode, String msg) {

    }

    /**
     * 获取ip
     */
    public void requestIpInfo() {
        String url = ApiConfig.ipUrl;
        get(ipRequestCode, url, null, this);
    }

    //创建http回调（子类实现）
    @Override
    public HttpCallback createCallback(final int requestCode, final AdRequestCallback callback) {
        return new HttpCallback() {

            @Override
            public void onSuccess(String msg) {
                Logger.info("MyHTTP:success", msg + "");
                if (callback != null) {
                    // msg is the whole response body here, not an envelope's data field.
                    callback.onSuccess(requestCode, msg);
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
