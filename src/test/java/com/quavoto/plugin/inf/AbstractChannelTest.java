/*
 * Checks that AbstractChannel hands each context-style call (onApplicationCreate, onActivityCreate
 * and the rest) to the matching Activity-typed method of a channel that overrides only those,
 * passing on the arguments and the key result. It also checks that a channel with no overrides
 * answers false to login, pay, getPaymentInfos, onActivityKeyDown and exitGame.
 */
package com.quavoto.plugin.inf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbstractChannelTest {

    /**
     * Each OldChannel override appends one entry here, so the list's order is the order in which
     * the forwarded calls arrived.
     */
    private final List<String> calls = new ArrayList<>();

    /** Overrides only the Activity-typed calls, as an older channel does. */
    private class OldChannel extends AbstractChannel {
        @Override public void onApplicationStart(Context application) { calls.add("applicationStart"); }
        @Override public void onCreate(Activity activity) { calls.add("create"); }
        @Override public void onStart(Activity activity) { calls.add("start"); }
        @Override public void onGamePause(Activity activity) { calls.add("gamePause"); }
        @Override public void onGameResume(Activity activity) { calls.add("gameResume"); }
        @Override public void onRestart(Activity activity) { calls.add("restart"); }
        @Override public void onNewIntent(Activity activity, Intent intent) { calls.add("newIntent"); }
        @Override public void onStop(Activity activity) { calls.add("stop"); }
        @Override public void onDestroy(Activity activity) { calls.add("destroy"); }
        /**
         * The request code is put into the entry so the test can see that the argument reached
         * this method unchanged: a request code of 7 gives "result 7".
         */
        @Override public void onActivityResult(Activity a, int req, int res, Intent data) { calls.add("result " + req); }
        /**
         * Returning true lets the assertion on onActivityKeyDown show that this method's result is
         * passed back to the caller.
         */
        @Override public boolean onKeyDown(Activity a, int code, KeyEvent e) { calls.add("key " + code); return true; }
        @Override public void onConfigurationChanged(Activity a, Configuration c) { calls.add("configuration"); }
        @Override public void onRequestPermissionsResult(Activity a, int req, String[] p, int[] g) { calls.add("permissions " + req); }
    }

    @Test
    public void contextCallsReachTheActivityCallsAndTheDefaultsDecline() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AbstractChannel channel = new OldChannel();
        channel.onApplicationCreate(activity.getApplication());
        channel.onActivityCreate(activity);
        channel.onActivityStart(activity);
        channel.onActivityPause(activity);
        channel.onActivityResume(activity);
        channel.onActivityRestart(activity);
        channel.onActivityNewIntent(activity, new Intent());
        channel.onActivityStop(activity);
        channel.onActivityDestroy(activity);
        channel.onActivityRes(activity, 7, Activity.RESULT_OK, null);
        // KEYCODE_BACK is 4, so this call records "key 4" and has to return OldChannel's true.
        assertTrue(channel.onActivityKeyDown(activity, KeyEvent.KEYCODE_BACK, null));
        channel.onActivityConfigurationChanged(activity, new Configuration());
        channel.onActivityRequestPermissionsResult(activity, 9, new String[0], new int[0]);
        assertEquals(Arrays.asList("applicationStart", "create", "start", "gamePause", "gameResume", "restart",
                "newIntent", "stop", "destroy", "result 7", "key 4", "configuration", "permissions 9"), calls);

        // With nothing overridden, every default asserted below answers false, even for null
        // arguments.
        AbstractChannel plain = new AbstractChannel();
        assertFalse(plain.login(null));
        assertFalse(plain.pay(0, null));
        assertFalse(plain.getPaymentInfos(null));
        assertFalse(plain.onActivityKeyDown(activity, KeyEvent.KEYCODE_BACK, null));
        assertFalse(plain.exitGame());
    }
}
