package com.quavoto.plugin.inf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.PayCallback;
import com.quavoto.plugins.callbacks.StringResultCB;

/**
 * A channel as the game's plug-in framework drives it: lifecycle calls, login, pay and exit.
 * AbstractChannel gives every method a default.
 */
public interface ChannelBase {

    /** @deprecated use onApplicationCreate */
    @Deprecated
    void onApplicationStart(Context application);

    /** @deprecated use onActivityCreate */
    @Deprecated
    void onCreate(Activity activity);

    /** @deprecated use onActivityStop */
    @Deprecated
    void onStop(Activity activity);

    /** @deprecated use onActivityDestroy */
    @Deprecated
    void onDestroy(Activity activity);

    /** @deprecated use onActivityRestart */
    @Deprecated
    void onRestart(Activity activity);

    /** @deprecated use onActivityNewIntent */
    @Deprecated
    void onNewIntent(Activity activity, Intent intent);

    /** @deprecated use onActivityRes */
    @Deprecated
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /** @deprecated use onActivityStart */
    @Deprecated
    void onStart(Activity activity);

    /** @deprecated use onActivityConfigurationChanged */
    @Deprecated
    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /** @deprecated use onActivityKeyDown */
    @Deprecated
    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    /** @deprecated use onActivityRequestPermissionsResult */
    @Deprecated
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /** @deprecated true when the channel takes over the exit flow */
    @Deprecated
    boolean exitGame();

    /** @deprecated use onActivityPause */
    @Deprecated
    void onGamePause(Activity activity);

    /** @deprecated use onActivityResume */
    @Deprecated
    void onGameResume(Activity activity);

    /** True when the channel logs in and will call the callback. */
    boolean login(BooleanResultCB callback);

    /**
     * Gives no result and takes no callback.
     */
    void moreGame();

    /** True when the channel gives payment infos through the callback. */
    boolean getPaymentInfos(StringResultCB callback);

    /** True when the channel pays the item at index and will call the callback. */
    boolean pay(int index, PayCallback payCallback);

    /**
     * Unlike pay, this returns nothing, so the caller cannot tell whether the channel handles it.
     */
    void checkAllPay(PayCallback payCallback);

    /**
     * These replacement lifecycle calls take a Context, not an Activity. Each replaces the
     * deprecated method that names it.
     */
    void onActivityCreate(Context activity);

    void onActivityStart(Context activity);

    void onActivityPause(Context activity);

    void onActivityResume(Context activity);

    void onActivityRestart(Context activity);

    void onActivityNewIntent(Context activity, Intent intent);

    void onActivityStop(Context activity);

    void onActivityDestroy(Context activity);

    void onActivityRes(Context activity, int requestCode, int resultCode, Intent data);

    /**
     * As with Activity.onKeyDown, true means the key was handled.
     */
    boolean onActivityKeyDown(Context activity, int keyCode, KeyEvent event);

    void onActivityConfigurationChanged(Context activity, Configuration newConfig);

    /**
     * permissions and grantResults are parallel arrays, as in Activity.onRequestPermissionsResult.
     */
    void onActivityRequestPermissionsResult(Context activity, int requestCode, String[] permissions, int[] grantResults);

    void onApplicationCreate(Application application);

    /**
     * Mirrors Application.attachBaseContext, which the platform calls before onCreate.
     */
    void attachBaseContext(Application application);

    void onApplicationConfigurationChanged(Application application, Configuration newConfig);

    /**
     * Mirrors Application.onTerminate, which production Android devices never call.
     */
    void onApplicationTerminate(Application application);
}
