/*
 * Gives a default, do-nothing implementation of ChannelBase that channel classes extend,
 * overriding only what they support. The newer lifecycle hooks take a Context, cast it to Activity
 * and forward to older Activity-typed hooks marked deprecated, so a subclass that overrides only
 * the old hooks still receives lifecycle calls. The login, payment-info, pay and exit calls return
 * false by default. Of the Application hooks, only onApplicationCreate does anything, forwarding
 * to onApplicationStart.
 */
package com.quavoto.plugin.inf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.PayCallback;
import com.quavoto.plugins.callbacks.StringResultCB;

public class AbstractChannel implements ChannelBase {


    //******************************已废弃的接口*************************************


    @Override
    @Deprecated
    public void onApplicationStart(Context application) {
    }

    @Override
    @Deprecated
    public void onCreate(Activity activity) {
    }

    @Override
    @Deprecated
    public void onStop(Activity activity) {
    }

    @Override
    @Deprecated
    public void onDestroy(Activity activity) {
    }

    @Override
    @Deprecated
    public void onRestart(Activity activity) {
    }

    @Override
    @Deprecated
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    @Deprecated
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    @Deprecated
    public void onStart(Activity activity) {
    }

    @Override
    @Deprecated
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * Returns false, so the key event is not reported as handled unless a subclass overrides this.
     */
    @Override
    @Deprecated
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    @Deprecated
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Returns false by default, meaning the channel does not take over the exit flow.
     */
    @Override
    @Deprecated
    public boolean exitGame() {
        return false;
    }

    @Override
    @Deprecated
    public void onGamePause(Activity activity) {
    }

    @Override
    @Deprecated
    public void onGameResume(Activity activity) {
    }

    //******************************通用接口*************************************


    @Override
    public boolean login(BooleanResultCB callback) {
        return false;
    }

    @Override
    public void moreGame() {
        // Only logs a message; a channel must override this to show anything.
        LogHelper.printI("moreGame!!!");
    }


    @Override
    public boolean getPaymentInfos(StringResultCB callback) {
        return false;
    }

    /**
     * Returns false and never calls payCallback; the same applies to getPaymentInfos with its
     * callback, and checkAllPay does nothing at all.
     */
    @Override
    public boolean pay(int index, PayCallback payCallback) {
        return false;
    }

    @Override
    public void checkAllPay(PayCallback payCallback) {

    }

    //******************************以 Context 类型传入 Activity 的接口，转发到上面的旧接口*************************************


    @Override
    public void onActivityCreate(Context activity) {
        // The cast throws ClassCastException if a Context that is not an Activity is passed; this
        // holds for every forwarding method in this group.
        onCreate((Activity) activity);
    }

    @Override
    public void onActivityStart(Context activity) {
        onStart((Activity) activity);
    }

    @Override
    public void onActivityPause(Context activity) {
        // Pause and resume forward to onGamePause and onGameResume, not to hooks named after the
        // Activity callbacks.
        onGamePause((Activity) activity);
    }

    @Override
    public void onActivityResume(Context activity) {
        onGameResume((Activity) activity);
    }

    @Override
    public void onActivityRestart(Context activity) {
        onRestart((Activity) activity);
    }

    @Override
    public void onActivityNewIntent(Context activity, Intent intent) {
        onNewIntent((Activity) activity, intent);
    }

    @Override
    public void onActivityStop(Context activity) {
        onStop((Activity) activity);
    }

    @Override
    public void onActivityDestroy(Context activity) {
        onDestroy((Activity) activity);
    }

    @Override
    public void onActivityRes(Context activity, int requestCode, int resultCode, Intent data) {
        // The shortened name onActivityRes maps to the deprecated onActivityResult.
        onActivityResult((Activity) activity, requestCode, resultCode, data);
    }

    @Override
    public boolean onActivityKeyDown(Context activity, int keyCode, KeyEvent event) {
        // Returns the deprecated hook's answer, which is false unless onKeyDown is overridden.
        return onKeyDown((Activity) activity, keyCode, event);
    }

    @Override
    public void onActivityConfigurationChanged(Context activity, Configuration newConfig) {
        onConfigurationChanged((Activity) activity, newConfig);
    }

    @Override
    public void onActivityRequestPermissionsResult(Context activity, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult((Activity) activity, requestCode, permissions, grantResults);
    }

    //******************************Application接口*************************************

    @Override
    public void onApplicationCreate(Application application) {
        // Passes the Application as the Context argument of the deprecated start hook.
        onApplicationStart(application);
    }

    /**
     * Empty by default, like the configuration-change and terminate hooks below it.
     */
    @Override
    public void attachBaseContext(Application application) {

    }

    @Override
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onApplicationTerminate(Application application) {

    }
}
