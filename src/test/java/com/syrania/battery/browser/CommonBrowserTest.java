/*
 * Opens the browser the way the app does: CommonBrowserActivity.start is called from a plain host
 * activity, and the intent it starts is used to build the browser, so the URL travels in the
 * launch intent. No page really loads, so the tests call the WebView's chrome and view clients
 * through ShadowWebView by hand and build the history with pushEntryToHistory. The progress bar
 * and error view are read as fields of the activity.
 */
package com.syrania.battery.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.syrania.battery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Tests that the in-app browser loads the page with its progress bar, shows the error view on a
 * failed load or without network, and Back walks the history before closing.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonBrowserTest {
    private static final String PAGE = "http://127.0.0.1:9/page.html";

    private CommonBrowserActivity open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonBrowserActivity.start(activity, PAGE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(CommonBrowserActivity.class, intent).setup().get();
    }

    @Test
    public void loadsWithProgressAndWalksHistoryOnBack() {
        CommonBrowserActivity browser = open();
        WebView web = (WebView) browser.findViewById(R.id.browser_web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // loadUrl adds no history entry in the shadow, so the first page is pushed by hand; with
        // one entry, Back is expected to close the screen.
        shadow.pushEntryToHistory(PAGE);

        shadow.getWebChromeClient().onProgressChanged(web, 2);
        assertEquals(View.VISIBLE, browser.progressBar.getVisibility());
        // A reported progress of 2 is expected to show as 5, so the bar does not simply copy the
        // reported value.
        assertEquals(5, browser.progressBar.getProgress());
        shadow.getWebChromeClient().onReceivedTitle(web, "Policy");
        assertEquals("Policy", ((android.widget.TextView) browser.findViewById(R.id.ct_navitation_title_tv)).getText().toString());
        shadow.performSuccessfulPageLoadClientCallbacks();
        // At 100 the bar hides and, after a successful load, the web view shows while the error
        // view stays hidden.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, browser.progressBar.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, browser.errorView.getVisibility());

        // A link opens in the same view; Back goes back to the page, then closes the screen.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "#next"));
        assertEquals(PAGE + "#next", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(PAGE + "#next");
        browser.onBackPressed();
        // With two history entries the first Back only goes back a step and keeps the screen; the
        // second Back finishes it.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void failedLoadOrNoNetworkShowsErrorView() {
        CommonBrowserActivity browser = open();
        WebView web = (WebView) browser.findViewById(R.id.browser_web_view);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onReceivedError(web, -2, "host lookup", PAGE);
        assertEquals(View.VISIBLE, browser.errorView.getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        browser = open();
        web = (WebView) browser.findViewById(R.id.browser_web_view);
        ConnectivityManager cm = (ConnectivityManager) browser.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, reaching 100 is expected to show the error view even though no
        // error callback came.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, browser.errorView.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }
}
