/*
 * Gives each format test its own copy of the server's data folder, so serve and serveFlash can
 * rewrite answers without touching the shared files. Before each test it starts the SDK, waits
 * until the config is loaded, and builds a resumed Activity with a FrameLayout as its content. One
 * Listener of every format records each callback as a string in heard. waitHeard, waitGot and
 * idleFor drive the main looper until an event or request appears, and nextService and
 * nextActivity read what the app started.
 */
package com.calsator.libs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;


import com.calsator.libs.open.QYBannerListener;
import com.calsator.libs.open.QYDialogListener;
import com.calsator.libs.open.QYMediaListenerExtend;
import com.calsator.libs.open.QYRewardVideoListener;
import com.calsator.libs.open.QYSplashListener;
import com.calsator.libs.sdks.SdkConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Serves a copy of stubs/server/data (a test may replace the flash answer), starts the SDK as an app
 * does, and gives the test an Activity with a container.
 */
public abstract class FormatTestBase extends ServerTestBase {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Set by dataDir, which runs from the server start in the base class, before startApp.
     */
    protected File data;
    protected ActivityController<Activity> controller;
    protected Activity activity;
    protected FrameLayout container;
    /** What the listeners heard, in order. */
    protected final List<String> heard = new ArrayList<>();
    /** A listener of every ad format that writes what it hears to {@link #heard}. */
    protected final Listener listener = new Listener();

    /**
     * Each callback adds one entry, so a test can check both which events came and their order.
     */
    protected class Listener implements QYSplashListener, QYBannerListener, QYMediaListenerExtend, QYDialogListener,
            QYRewardVideoListener {
        public void onAdSuccess() { heard.add("success"); }
        public void onAdReady() { heard.add("ready"); }
        public void onAdError(int code, String msg) { heard.add("error:" + code); }
        public void onAdClick() { heard.add("click"); }
        public void onAdClose() { heard.add("close"); }
        public void onAdDismissed() { heard.add("dismissed"); }
        public void onAdVideoCompletion() { heard.add("completion"); }
        public void onAdViewLoadSuccess(int type, WeakReference<List<Drawable>> drawables, int[] size,
                                        List<String> loaded, List<String> failed) {
            // Written as "loaded:type:loaded count:failed count", e.g. type 2 with three loaded
            // and none failed gives "loaded:2:3:0".
            heard.add("loaded:" + type + ":" + loaded.size() + ":" + failed.size());
        }
        public void onAdViewLoadFailed(int type, Drawable drawable, int[] size, List<String> failed) {
            heard.add("failed:" + type + ":" + failed.size());
        }
    }

    @Override
    protected File dataDir() throws Exception {
        // The base folder is copied into a fresh temporary folder for each test, so rewrites stay
        // in that test.
        data = temp.newFolder("data");
        Path from = super.dataDir().toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // The root itself relativizes to an empty path, which resolves to the data folder,
                // already present.
                Path to = data.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    // Files.walk lists a folder before its contents, so the target folder exists
                    // when a file is copied.
                    Files.copy(p, to);
                }
            }
        }
        return data;
    }

    @Before
    public void startApp() throws Exception {
        // Same app id as QYSdkStartTest; the wait below returns once the config has been fetched.
        QYSdk.init(RuntimeEnvironment.getApplication(), "demo-app");
        waitFor(() -> SdkConfigManager.getInstance().getConfig() != null);
        // setup takes the Activity through create, start and resume.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void stopApp() {
        // Ends the Activity's lifecycle, then resets Glide so no loader carries over to the next
        // test.
        controller.pause().stop().destroy();
        Glide.tearDown();
    }

    /** Serves one flash ad made of the given JSON members (plus the stand-in's picture). */
    protected void serveFlash(String members) throws Exception {
        // The comma is added only when members is not empty, e.g. "\"x\":1" ends the object with
        // ,"x":1, while "" leaves the base object as it is; {host} is written exactly as it
        // stands.
        serve("api/spread/flash", "{\"code\":0,\"msg\":\"\",\"data\":[{\"title\":\"T\",\"description\":\"D\","
                + "\"imgUrl\":\"{host}/files/ad.png\",\"impTracking\":[\"{host}/report/imp\"],"
                + "\"clkTracking\":[\"{host}/report/clk\"]" + (members.isEmpty() ? "" : ",") + members + "}]}");
    }

    protected void serve(String path, String answer) throws Exception {
        // Writes into this test's copy and replaces any earlier answer at that path.
        Files.write(new File(data, path).toPath(), answer.getBytes(StandardCharsets.UTF_8));
    }

    protected void waitHeard(String what) throws Exception {
        waitFor(() -> heard.contains(what));
    }

    protected void waitGot(String path) throws Exception {
        // Matches by prefix over the path and query, through requested.
        waitFor(() -> !requested(path).isEmpty());
    }

    protected static void idleFor(long ms) {
        // Moves the main looper's clock forward and runs the tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets MediaPlayer play the URL for the given length. */
    protected static void videoOf(String url, int durationMs) {
        // Registers the URL with that length, so a MediaPlayer in the test can open it and report
        // its duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    protected Intent nextService() {
        // Takes the next started service off Robolectric's queue, so each call returns a later
        // one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    protected Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
