/*
 * Tests the in-app web pages opened from the More tab. setUp logs the test user in at fixed
 * coordinates, launches the launcher activity and taps the More tab item. The blog test checks the
 * loaded URL, the page title and which links the WebViewClient keeps in the view. The sign-up test
 * calls the page bridge's submit method by reflection and expects a return to the main screen with
 * a sent message.
 */
package com.app.tgtg.activities.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.start.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private AppRunner app;

    @Before
    public void setUp() {
        app = new AppRunner().quiet().withBackend().returningUser("anna@example.com", "apple-pie").atLocation(55.68, 12.57);
        app.launchLauncher();
        app.click(R.id.item_more);
    }

    /**
     * Depth-first search for the first WebView in a view tree, the view itself before its
     * children; returns null if none is found.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void blogLoadsWithItsTitleAndOutsideLinksLeaveForTheBrowser() {
        Activity page = app.click(R.id.miBlog);
        WebView web = webView(page.getWindow().getDecorView());
        assertEquals(BackendServer.baseUrl() + "pages/blog?webview=1", shadowOf(web).getLastLoadedUrl());
        assertTrue(AppRunner.texts(page).contains("Blog"));
        assertNull("only forms get the page bridge", shadowOf(web).getJavascriptInterface("Android"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Links on the backend's own pages and on the listed shop host return false and stay in
        // the view. Any other host returns true, and the test expects it to leave through an
        // external intent while the page stays current.
        assertFalse("the first load stays", client.shouldOverrideUrlLoading(web, BackendServer.baseUrl() + "pages/blog/2020"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.sampleshop.com/offers"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.example/story"));
        app.settle();
        assertEquals("https://news.example/story", app.external.get(app.external.size() - 1).getDataString());
        assertEquals(page, app.current());
    }

    /** On a phone tall enough for the sign-up box to show above the bottom bar (it hides otherwise). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void storeSignUpFormReportsTheMessageSent() throws Exception {
        Activity page = app.click(R.id.tvStoreSignUpButton);
        WebView web = webView(page.getWindow().getDecorView());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        // The bridge's class is not known to the test at compile time, so submitBtnClicked is
        // looked up and invoked by reflection, as page script would call it.
        bridge.getClass().getMethod("submitBtnClicked").invoke(bridge);
        Activity home = app.settle();
        assertTrue(home instanceof MainActivity);
        assertTrue(AppRunner.texts(home).contains(home.getString(R.string.webview_message_sent)));
    }
}
