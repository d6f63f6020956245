package com.valretix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretix.ads.api.FeedAdParams;
import com.valretix.core.ClientProperties;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.ad.MGFeedAdImpl;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/** An app's activity with a content frame, and the ad server stand-in on the loopback. */
public abstract class ValretixTestBase {

    protected AdServer server;
    protected Activity activity;
    protected FrameLayout content;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start(0, dataDir());
        ClientProperties.sServerHost = server.baseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
    }

    protected File dataDir() {
        return new File("stubs/server/data");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    protected void initSdk() {
        ValreTixAdSDK.init(activity, "app_key");
        waitFor(ValreTixAdSDK::isSdkReady);
    }

    /** Loads feed ads of blockId as an app does; the recorder gets the load's answer. */
    protected Recorder loadFeed(String blockId, int adCount) {
        Recorder r = new Recorder();
        new MGFeedAdImpl(activity, new FeedAdParams(blockId, 300, 200, adCount),
            r.as(MGFeedAd.FeedADLoadCallback.class)).load();
        waitFor(() -> !r.calls.isEmpty());
        return r;
    }

    /** Runs the main looper until cond holds (a few seconds at most). */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The queries of the report requests the server got. */
    protected List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (AdServer.Request request : server.requests()) {
            if (request.path.equals("/valretix/report")) {
                reports.add(request.query);
            }
        }
        return reports;
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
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
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] a) throws Exception {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, a);
            }
            calls.add(method.getName());
            args.put(method.getName(), a);
            return null;
        }

        public boolean got(String call) {
            return calls.contains(call);
        }

        public Object arg(String call, int index) {
            return args.get(call)[index];
        }
    }
}
