/*
 * Loads the URL from the extra_url extra into the web view and copies each page title into the
 * common toolbar. The three getters hand BaseBrowserActivity the web view, progress bar and error
 * view from activity_common_browser. onCreate sets that layout before it looks up the toolbar and
 * loads the page.
 */
package com.syrania.battery.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.syrania.battery.R;
import com.syrania.battery.view.CommonToolbar;

/**
 * In-app browser screen: shows one web page under the common toolbar, whose title follows the
 * page title.
 */
public class CommonBrowserActivity extends BaseBrowserActivity {

    static final String EXTRA_URL = "extra_url";

    private CommonToolbar toolbar;

    /**
     * Opening the screen through this method puts the URL under EXTRA_URL, the key that onCreate
     * reads back.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonBrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_browser);
        toolbar = (CommonToolbar) findViewById(R.id.comm_bar);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onTitleChanged(WebView view, String title) {
        // Each title the page reports replaces the previous one, so the toolbar always shows the
        // title of the page loaded most recently.
        toolbar.setTitle(title);
    }

    @Override
    protected WebView getWebView() {
        return (WebView) findViewById(R.id.browser_web_view);
    }

    @Override
    protected ProgressBar getProgressBar() {
        return (ProgressBar) findViewById(R.id.browser_progress_bar);
    }

    @Override
    protected View getErrorView() {
        return findViewById(R.id.browser_error_view);
    }
}
