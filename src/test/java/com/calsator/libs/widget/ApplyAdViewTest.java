/*
 * Checks ApplyAdView against a flash answer served by the test base. The view fills in the app
 * name, description and icon, and its download button follows the download. A click on the button
 * sends the click report and issues an ApplyService intent, which the test then runs by hand. The
 * second test checks that a view is registered on the default EventBus once it is attached, and
 * not when it was never attached.
 */
package com.calsator.libs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsator.libs.FormatTestBase;
import com.calsator.libs.R;
import com.calsator.libs.service.ApplyService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ApplyAdViewTest extends FormatTestBase {

    @Test
    public void appInstallViewShowsAppAndFollowsItsDownload() throws Exception {
        // The icon and the APK URL both point at the test server, so the icon load and the
        // download below are served by it.
        serveFlash("\"logo\":\"{host}/files/ad.png\",\"downUrl\":\"{host}/files/app.apk\"");
        ApplyAdView view = new ApplyAdView(activity, Robolectric.buildAttributeSet().build());
        container.addView(view);
        // Taken off and put back, as a list does with its rows: it still follows the download.
        container.removeView(view);
        container.addView(view);
        view.start("demo-app", "apply-1", () -> heard.add("error"));
        TextView name = view.findViewById(R.id.tv_appName);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("T", name.getText().toString());
        assertEquals("D", ((TextView) view.findViewById(R.id.tv_describe)).getText().toString());
        ImageView icon = view.findViewById(R.id.iv_appIcon);
        waitFor(() -> icon.getDrawable() != null);

        Button download = view.findViewById(R.id.btn_download);
        StringBuilder texts = new StringBuilder();
        // Records every text the button shows, each followed by a space, so the progress sequence
        // can be checked below.
        download.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) { texts.append(s).append(' '); }
        });
        download.performClick();
        // The button is disabled while the download runs and is enabled again once its text
        // reaches 安装.
        assertFalse(download.isEnabled());
        waitGot("/report/clk");
        Intent intent = nextService();
        assertEquals(ApplyService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(ApplyService.class, intent).create().startCommand(0, 1);
        waitFor(() -> "安装".contentEquals(download.getText()));
        assertTrue(download.isEnabled());
        // The recorded texts begin with 正在下载 and pass through 100% before ending on 安装.
        assertTrue(texts.toString(), texts.toString().startsWith("正在下载 "));
        assertTrue(texts.toString(), texts.toString().contains("100% 安装"));
        // The error callback passed to start must never have been called.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void viewBuiltInCodeShowsTheAppAndOnlyAnAttachedViewHearsEvents() throws Exception {
        serveFlash("\"logo\":\"{host}/files/ad.png\"");
        ApplyAdView view = new ApplyAdView(activity);
        container.addView(view);
        view.start("demo-app", "apply-1", () -> heard.add("error"));
        waitFor(() -> "T".contentEquals(((TextView) view.findViewById(R.id.tv_appName)).getText()));
        assertTrue(EventBus.getDefault().isRegistered(view));
        // A view built but never added to a parent is not registered.
        assertFalse(EventBus.getDefault().isRegistered(new ApplyAdView(activity, Robolectric.buildAttributeSet().build())));
        assertTrue(heard.isEmpty());
    }
}
