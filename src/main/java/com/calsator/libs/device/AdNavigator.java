/*
 * Routes an ad click to an app, a web screen or a background service. openAdvert first passes the
 * bean's deep link to openIntentUri. That method starts a matching app and returns false when it
 * did, or true when nothing was started. On true, dispatchAdClick picks the target from the bean's
 * ui type, and the deep-link outcome is reported through the event object. startAdService and
 * startMediaVideo launch their targets directly, with no type check.
 */
package com.calsator.libs.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.ui.activity.AdMediaVideoActivity;
import com.calsator.libs.ui.activity.WebAdActivity;

/**
 * Description: 系统跳转管理类<br>
 *         Activity / service / receiver / content provider<br>
 * Activity 应用程序中最常见的一种组件，一个activity通常就是一个单独的屏幕。每个Activity都被实现为一个独立的类。<br>
 * Service 服务运行在后台的一种组件，用于执行一些长时间任务。它不直接和用户交互。<br>
 * Content Provider 不同应用程序之间发布数据(文件)。<br>
 */

public class AdNavigator {

    /**
     * 根据链接类型分发不同的跳转方式
     * @param context Context
     * @param bean  数据
     * @param eventBean    埋点数据
     */
    public static void dispatchAdClick(Context context, FlashBean bean,
                                       FlashReportEvent eventBean,Class<?> tClass) {

        // A null bean returns before anything is started or reported.
        if (bean == null) {
            return;
        }
        Intent intent;
        // Any ui type other than 1, 2 or 3 falls through, and nothing is started.
        switch (bean.getUiType()) {
            case 1://聚合类型
                // tClass comes from the caller and is started with startService, so it must be a
                // Service class.
                intent = new Intent(context, tClass);
                intent.putExtra("bean", bean);
                intent.putExtra("event", eventBean);
                context.startService(intent);
                break;
            case 2://ldp类型
                intent = new Intent(context, WebAdActivity.class);
                intent.putExtra("webUrl", bean.ldp);
                // The web screen receives the model built by getAiScanAdModel from the event, not
                // the raw bean.
                intent.putExtra("bean", bean.getAiScanAdModel(eventBean));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // for example an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 3://html代码片段类型
                intent= new Intent(context, WebAdActivity.class);
                // StringUtils.isEmpty treats null, blank and the literal "null" as empty. In those
                // cases the landing URL is loaded instead. Otherwise the snippet goes under the
                // same "webUrl" key, and the type extra marks it as HTML.
                if(StringUtils.isEmpty(bean.htmStr)){
                    intent.putExtra("webUrl", bean.ldp);
                }else {
                    intent.putExtra("webUrl", bean.htmStr);
                    intent.putExtra("type", WebAdActivity.VALUE_TYPE_HTML);
                }
                intent.putExtra("bean", bean.getAiScanAdModel(eventBean));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 先打开deeplink，未打开时按链接类型分发，并上报deeplink结果
     */
    public static void openAdvert(Context context, FlashBean bean, FlashReportEvent eventBean, Class<?> tClass) {
        // True here means no app was opened: the link was blank, had no handler, or failed to
        // parse or start.
        if (openIntentUri(context, bean.deepLink)) {
            dispatchAdClick(context, bean, eventBean, tClass);
            // A failure is reported only when a deep link was actually set. For deepLink "" the
            // click is dispatched with no deep-link report. The same holds for "null" or spaces,
            // since StringUtils.isEmpty counts them as empty.
            if (!StringUtils.isEmpty(bean.deepLink)) {
                eventBean.reportDeeplinkFail(bean);
            }
        } else {
            // Reached only after startActivity returned for the deep-link intent.
            eventBean.reportDeeplinkSuccess(bean);
        }
    }

    /**
     * 聚合广告下载
     * @param context Context
     * @param bean  数据
     * @param eventBean    埋点数据
     */
    public static void startAdService(Context context, FlashBean bean,
                                       FlashReportEvent eventBean,Class<?> tClass){
        // Same launch as ui type 1 in dispatchAdClick, but with no null check on bean.
        Intent intent = new Intent(context, tClass);
        intent.putExtra("bean", bean);
        intent.putExtra("event", eventBean);
        context.startService(intent);
    }

    /**
     * url处理
     * @param context 上下文
     * @param ldpStr url
     * @return boolean
     */
    public static boolean openIntentUri(Context context, String ldpStr) {
        // Stays true unless an activity is started below.
        boolean canLoadInWebView = true;
        if (!TextUtils.isEmpty(ldpStr)) {
            // Any exception from parsing, resolving or starting is swallowed, and the method then
            // returns true.
            try {
                // The package manager comes from the SDK's app context, not from the context
                // passed in.
                PackageManager packageManager = QYSdk.getAppContext().getPackageManager();
                if (packageManager != null) {
                    Intent intent = Intent.parseUri(ldpStr, 0);
                    // Adding the browsable category and clearing the component and selector stops
                    // the URI from naming a specific component. Only activities that accept
                    // browsable links can then match.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    // A null result means no installed activity handles the link, so the result
                    // stays true.
                    if (intent.resolveActivity(packageManager) != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        canLoadInWebView = false;
                    }
                }
            } catch (Exception ignored) {

            }
        }
        return canLoadInWebView;
    }

    /**
     * 短视频存在的界面
     * @param context 上下文
     * @param bean 数据
     * @param event 埋点
     */
    public static void startMediaVideo(Context context, FlashBean bean,FlashReportEvent event){
        // No FLAG_ACTIVITY_NEW_TASK is set here, so context should be an Activity.
        Intent intent = new Intent(context, AdMediaVideoActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("event", event);
        context.startActivity(intent);
    }
}
