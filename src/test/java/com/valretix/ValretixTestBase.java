/*
 * Gives each Valretix test a visible activity with an empty FrameLayout as its content, with the
 * SDK's server host pointed at the test server before every test. initSdk and loadFeed wrap the
 * common asynchronous steps in waitFor. find walks a view tree for a view of a given class, and
 * Recorder turns any listener interface into a proxy that records each call's name and arguments.
 */
package com.valretix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calsator.libs.ServerTestBase;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.core.ClientProperties;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.ad.MGFeedAdImpl;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An app's activity with a content frame, and the ad server stand-in on the loopback. */
public abstract class ValretixTestBase extends ServerTestBase {

    protected Activity activity;
    protected FrameLayout content;

    @Before
    public void setUp() {
        ClientProperties.sServerHost = server.baseUrl();
        // setup takes the activity through create, start and resume, so views added to content can
        // be shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
    }

    protected void initSdk() throws Exception {
        ValreTixAdSDK.init(activity, "app_key");
        // Returns only once the config has been read and the SDK reports that it is ready.
        waitFor(ValreTixAdSDK::isSdkReady);
    }

    /** Loads feed ads of blockId as an app does; the recorder gets the load's answer. */
    protected Recorder loadFeed(String blockId, int adCount) throws Exception {
        Recorder r = new Recorder();
        new MGFeedAdImpl(activity, new FeedAdParams(blockId, 300, 200, adCount),
            r.as(MGFeedAd.FeedADLoadCallback.class)).load();
        // The first callback of any kind ends the wait, so the returned recorder may hold onLoaded
        // or onLoadFailed.
        waitFor(() -> !r.calls.isEmpty());
        return r;
    }

    /**
     * Depth-first and pre-order, the root included: it returns the first view of the type it
     * meets, or null when there is none.
     */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The loop runs only while root is a ViewGroup, so a leaf view ends the search at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A callback of any listener interface that records the calls, by method name. */
    public static class Recorder implements InvocationHandler {
        public final List<String> calls = new ArrayList<>();
        public final Map<String, Object[]> args = new HashMap<>();

        public <T> T as(Class<T> type) {
            // The proxy implements only this one interface and sends every call to this recorder.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] callArgs) throws Exception {
            // Object's own methods, such as toString, equals and hashCode, run on the recorder
            // itself and are not recorded.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, callArgs);
            }
            calls.add(method.getName());
            // A later call with the same name replaces the stored arguments, so args keeps only
            // the latest ones.
            args.put(method.getName(), callArgs);
            // Every recorded call returns null, which fits listener methods that return void or an
            // object.
            return null;
        }

        public boolean got(String call) {
            return calls.contains(call);
        }

        public Object arg(String call, int index) {
            // Throws NullPointerException if the call was never recorded.
            return args.get(call)[index];
        }
    }
}
