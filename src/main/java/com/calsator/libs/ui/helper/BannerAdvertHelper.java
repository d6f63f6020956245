/*
 * Requests one banner advert through AdRequestManager and passes only its image URL to the
 * listener, leaving image loading to the caller. A successful response keeps the first parsed
 * FlashBean, marks it as type 2 and reports a show. An empty list, a missing image URL or a
 * request error each reach onFail. Touches on the given view record coordinates into that bean,
 * and clickAdvert reports the click, tries the deep link and falls back to BannerService.
 */
package com.calsator.libs.ui.helper;

import android.app.Application;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.device.AdNavigator;
import com.calsator.libs.device.StringUtils;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.request.AdRequestCallback;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.service.BannerService;

import java.io.Serializable;
import java.util.List;

public class BannerAdvertHelper implements AdRequestCallback, Serializable {

    private BannerAdvertHelperListener mListener;
    private FlashBean mBean;
    private FlashReportEvent mReportEvent;


    //请求广告展示广告
    public void load(String appId, String adId, ImageView iv , BannerAdvertHelperListener listener) {
        this.mListener = listener;
        // Installed before the request; touches made before a bean arrives are skipped by the null
        // check.
        reportTouchListener(iv);
        // This overload passes 0 for width and height, while the other passes the caller's size.
        AdRequestManager.getInstance().loadAdWithSize(appId, adId, 0, 0, this);
    }


    //请求广告展示广告
    public void load(String appId, String adId, ImageView iv, BannerAdvertHelperListener listener, int width, int height) {
        this.mListener = listener;
        reportTouchListener(iv);
        AdRequestManager.getInstance().loadAdWithSize(appId, adId, width, height, this);
    }

    //广告点击
    public void clickAdvert(){
        // Does nothing until onSuccess has stored both the bean and its report event.
        if (mBean != null && mReportEvent != null){
            Application context = QYSdk.getAppContext();
            mReportEvent.reportClick(mBean);
            // A true return means the deep link could not be opened; a failure is reported only
            // when a deep link was given, so an ad without one is not counted as failed.
            if (AdNavigator.openIntentUri(context, mBean.deepLink)) {
                // DeepLink打开失败
                AdNavigator.startAdService(context, mBean, mReportEvent,BannerService.class);
                if (!StringUtils.isEmpty(mBean.deepLink)) {
                    mReportEvent.reportDeeplinkFail(mBean);
                }
            } else {
                mReportEvent.reportDeeplinkSuccess(mBean);
            }
        }
    }


    @Override
    public void onSuccess(int code, String data) {
        List<FlashBean> listBean = FlashBean.parseJson(data);
        if (listBean != null && !listBean.isEmpty()){
            // Only the first advert of the list is used.
            mBean = listBean.get(0);
            if (mBean != null && !TextUtils.isEmpty(mBean.imgUrl)){
                mBean.advertType = 2;
                mReportEvent = new FlashReportEvent(mBean.advertType);
                mReportEvent.reportShow(mBean);
                // Calls the private String overload, which forwards the image URL to the listener.
                onSuccess(mBean.imgUrl);
            }else {
                onFail();
            }
        }else {
            onFail();
        }
    }

    @Override
    public void onError(int code, int state, String msg) {
        onFail();
    }

    //回调图片链接
    private void onSuccess(String imgUrl) {
        if (mListener != null) {
            mListener.onSuccess(imgUrl);
        }
    }

    //加载失败
    private void onFail(){
        if (mListener != null) {
            mListener.onFail();
        }
    }

    //传递坐标点
    public void reportTouchListener(View v) {
        if (v != null) {
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mBean != null) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mBean.setCoordinateXY(event, true);
                                break;
                            case MotionEvent.ACTION_UP:
                                mBean.setCoordinateXY(event, false);
                                break;
                        }
                    }
                    // Returning false leaves the view's own click handling in place.
                    return false;
                }
            });
        }
    }



}
