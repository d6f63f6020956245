/*
 * Covers the interstitial ad, which shows itself by starting DialogAdvertActivity. The test builds
 * that screen from the started intent, checks the impression and click reports, and checks that
 * close is heard only once even when a second close event is posted on the bus. It then checks
 * that back press and a show from an ad that was never loaded also each report one close.
 */
package com.calsator.libs.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calsator.libs.FormatTestBase;
import com.calsator.libs.R;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.ui.activity.DialogAdvertActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class QYDialogAdTest extends FormatTestBase {

    @Test
    public void interstitialOpensItsScreenAndReportsClickAndCloseOnce() throws Exception {
        QYDialogAd ad = new QYDialogAd(activity, "dialog-1", "demo-key", listener);
        ad.loadAd();
        waitHeard("success");
        ad.showAd();
        Intent intent = nextActivity();
        assertEquals(DialogAdvertActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DialogAdvertActivity> screen = Robolectric.buildActivity(DialogAdvertActivity.class, intent).setup();
        // The impression is reported when the screen is set up, not when showAd is called.
        waitGot("/report/imp");

        screen.get().findViewById(R.id.iv_pic).performClick();
        waitGot("/report/clk");
        screen.get().findViewById(R.id.iv_close).performClick();
        // A second close event of type 5 is posted after the button has closed the screen, and the
        // final list shows it adds no second "close".
        DialogCallbackEvent again = new DialogCallbackEvent();
        again.setType(5);
        EventBus.getDefault().post(again);
        idleFor(100);
        assertTrue(screen.get().isFinishing());
        assertEquals(Arrays.asList("success", "click", "close"), heard);
        screen.destroy();

        ad.showAd();
        ad.showAd();
        // Two shows give two start intents; the first is dropped without building a screen, so
        // only the second adds a close through back press.
        nextActivity();
        Robolectric.buildActivity(DialogAdvertActivity.class, nextActivity()).setup().get().onBackPressed();
        // A fresh ad that was never loaded still opens a screen, and that screen reports one
        // close.
        new QYDialogAd(activity, "dialog-1", "demo-key", listener).showAd();
        Robolectric.buildActivity(DialogAdvertActivity.class, nextActivity()).setup();
        assertEquals(Arrays.asList("success", "click", "close", "close", "close"), heard);
    }
}
