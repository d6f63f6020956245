/*
 * Opens WebAdActivity under Robolectric with a URL or HTML and checks what its WebView loads, how
 * the activity finishes, and how it handles APK downloads and links. Every page is opened through
 * open, which also passes status 7 and an empty AdvertModel, so each finish can be checked for
 * that status echoed in its result. The WebView's shadow gives the loaded URL or data, the
 * download listener and the WebViewClient, which the tests call directly instead of loading real
 * pages.
 */
package com.calsator.libs.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.webkit.WebViewClient;
import android.webkit.WebView;

import com.calsator.libs.FormatTestBase;
import com.calsator.libs.R;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.ui.dialog.DialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class WebAdActivityTest extends FormatTestBase {

    /**
     * setup runs the activity through create, start and resume, so the WebView already has its
     * listeners and content when the controller is returned.
     */
    private ActivityController<WebAdActivity> open(String web, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAdActivity.class)
                .putExtra(WebAdActivity.WEB_URL, web).putExtra(WebAdActivity.EXTRA_URL_TYPE, type)
                .putExtra(WebAdActivity.EXTRA_STATUS, 7).putExtra(WebAdActivity.WEB_BEAN, new AdvertModel());
        return Robolectric.buildActivity(WebAdActivity.class, intent).setup();
    }

    private static WebView web(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    @Test
    public void landingPageShowsUrlOrHtmlAndFinishesWithStatus() throws Exception {
        String url = server.baseUrl() + "/files/landing.html";
        WebAdActivity page = open(url, WebAdActivity.VALUE_TYPE_URL).get();
        // For the URL type the address goes to loadUrl; for the HTML type below the text goes to
        // loadDataWithBaseURL and no URL is loaded.
        assertEquals(url, shadowOf(web(page)).getLastLoadedUrl());
        page.findViewById(R.id.back_tv).performClick();
        assertTrue(page.isFinishing());
        // Leaving by the back view ends with RESULT_OK and returns the status that was passed in
        // the intent.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(7, shadowOf(page).getResultIntent().getIntExtra(WebAdActivity.EXTRA_STATUS, 0));

        WebAdActivity html = open("<p>ad</p>", WebAdActivity.VALUE_TYPE_HTML).get();
        assertEquals("<p>ad</p>", shadowOf(web(html)).getLastLoadDataWithBaseURL().data);
        assertNull(shadowOf(web(html)).getLastLoadedUrl());
        html.findViewById(R.id.close_btn).performClick();
        assertTrue(html.isFinishing());
        assertEquals(7, shadowOf(html).getResultIntent().getIntExtra(WebAdActivity.EXTRA_STATUS, 0));
    }

    @Test
    public void apkLinkDownloadsOrAsksToRetryWithoutNetwork() throws Exception {
        String apk = server.baseUrl() + "/files/app.apk";
        WebAdActivity page = open(server.baseUrl() + "/files/landing.html", 0).get();
        // An APK link ends the page, and the APK is then fetched from the server; the empty user
        // agent, disposition and mime type and the length 321 only fill the call.
        shadowOf(web(page)).getDownloadListener().onDownloadStart(apk, "", "", "", 321);
        assertTrue(page.isFinishing());
        waitGot("/files/app.apk");

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the download does not start. A DialogActivity is opened instead,
        // and its retry button closes the dialog and starts the download.
        shadowOf(cm).setActiveNetworkInfo(null);
        page = open(server.baseUrl() + "/files/landing.html", 0).get();
        shadowOf(web(page)).getDownloadListener().onDownloadStart(server.baseUrl() + "/files/b.apk", "", "", "", 1);
        Intent intent = nextActivity();
        assertEquals(DialogActivity.class.getName(), intent.getComponent().getClassName());
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        dialog.findViewById(R.id.btn_retry).performClick();
        assertTrue(dialog.isFinishing());
        waitGot("/files/b.apk");
    }

    /** http(s) links stay in the page; another scheme opens the app that takes it, and then the page is over. */
    @Test
    public void linksOfOtherSchemesOpenTheirAppAndEndThePage() throws Exception {
        ComponentName app = new ComponentName("com.example.demo", "com.example.demo.Main");
        // The filter takes view intents for the demo scheme with the browsable and default
        // categories, so the package manager resolves demo links to the registered activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("demo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);

        WebAdActivity page = open(server.baseUrl() + "/files/landing.html", 0).get();
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        // An http link on the same server is left to the WebView itself.
        assertFalse(client.shouldOverrideUrlLoading(web(page), server.baseUrl() + "/files/other.html"));
        // A scheme that no app takes is still claimed by the client, but the page stays open.
        assertTrue(client.shouldOverrideUrlLoading(web(page), "none://x"));
        assertFalse(page.isFinishing());
        // A demo link is handed to the registered app, and then the page finishes.
        assertTrue(client.shouldOverrideUrlLoading(web(page), "demo://open"));
        assertEquals("demo://open", nextActivity().getDataString());
        assertTrue(page.isFinishing());
    }
}
