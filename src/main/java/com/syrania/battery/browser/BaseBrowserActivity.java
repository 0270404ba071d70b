/*
 * Hosts a web page in an activity whose subclasses supply the WebView, progress bar and error view
 * through the three abstract getters. setContentView fetches those views, applies the WebView
 * settings and installs the two inner clients. The clients then forward WebView callbacks back to
 * the activity. A page start may clear loadFailed, a load error sets it, and progress and
 * page-finished events read it to decide which of webView, progressBar and errorView is visible.
 * setContentView must run before any callback or back press, since it creates the clients and sets
 * webView.
 */
package com.syrania.battery.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syrania.battery.R;
import com.syrania.battery.util.NetworkUtils;
import com.syrania.battery.view.BaseActivity;

public abstract class BaseBrowserActivity extends BaseActivity {

    protected ChromeClient    chromeClient;
    protected WebClient       webViewClient;

    protected WebView         webView;
    protected ProgressBar     progressBar;
    protected View            errorView;

    /**
     * Set by showErrorPage and cleared by markPageStart only after a gap of over one second;
     * showPageContent and updateProgress read it to choose the error view over the page.
     */
    protected boolean loadFailed;
    /**
     * Time of the previous onPageStarted, in SystemClock.elapsedRealtime milliseconds.
     */
    private long lastPageStartTime;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chromeClient = null;
        webViewClient = null;
    }

    @Override
    public void setContentView(int layoutResID) {
        // If inflating the layout throws, the activity finishes and returns early, so the clients
        // are never created and webView stays null.
        try {
            super.setContentView(layoutResID);
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
            return;
        }
        webViewClient = new WebClient();
        chromeClient = new ChromeClient();

        webView = getWebView();
        progressBar = getProgressBar();
        this.errorView = getErrorView();

        // Only webView is checked here; showPageContent and showErrorPage use errorView and
        // progressBar without null checks, so subclasses should return real views.
        if (webView == null) {
            throw new RuntimeException("webview is null.");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            } catch (Exception e) {
            }
        }

        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setDrawingCacheEnabled(true);
        webView.setOnCreateContextMenuListener(null);

        webView.setDownloadListener(new DownloadHandler(this));

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowContentAccess(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        ws.setAllowFileAccess(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        ws.setDisplayZoomControls(false);
        ws.setDatabaseEnabled(true);
        ws.setDatabasePath(getApplicationContext().getDir("storage", Context.MODE_PRIVATE).getPath());
        ws.setAppCacheEnabled(true);
        ws.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        ws.setDomStorageEnabled(true);
        // The comment's "4.0" refers to API level 14 (ICE_CREAM_SANDWICH).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Remove search box from 4.0
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and only closes the activity when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * By default every link is loaded into this activity's WebView; returning true tells WebView
     * the load was handled here.
     */
    public boolean shouldOverrideUrl(WebView view, String url) {
        getWebView().loadUrl(url);
        return true;
    }

    /**
     * Hook for subclasses; returning null makes WebClient fall back to WebViewClient's default
     * loading.
     */
    protected WebResourceResponse interceptRequest(WebView view, String url) {
        return null;
    }

    public final void markPageStart() {
        long currentTime = SystemClock.elapsedRealtime();
        // A start within one second of the last one keeps the failure flag. For example, starts at
        // 4500 ms and 5000 ms differ by 500, so an error from the first load still shows; at 6000
        // ms the gap is 1000, still not over 1000, so the flag is kept.
        if (currentTime - lastPageStartTime > 1000) {
            loadFailed = false;
        }
        lastPageStartTime = currentTime;
    }

    /**
     * Runs on onPageFinished and shows either the error view or the page depending on loadFailed,
     * always hiding the progress bar.
     */
    public void showPageContent(WebView view, String url) {
        if (loadFailed) {
            errorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }else {
            webView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Runs on onReceivedError; the page is hidden until a later start more than a second after the
     * previous one clears the flag and a finish shows it again.
     */
    public final void showErrorPage(int errorCode) {
        NetworkUtils.isNetworkConnected(this);
        loadFailed = true;
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Every SSL error aborts the load instead of continuing.
     */
    public static void cancelSslError(SslErrorHandler handler) {
        handler.cancel();
    }

    public final void updateProgress(final int newProgress) {
        if (progressBar != null) {
            if (newProgress < 100) {
                // Values below 5 are raised to 5, so progress 2 shows as 5 and the bar is never
                // drawn empty while loading.
                int progress = newProgress < 5 ? 5 : newProgress;
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                // At 100 the page is shown only with a connection and no recorded error; otherwise
                // the error view replaces it.
                if (NetworkUtils.isNetworkConnected(this) && !loadFailed) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hook for subclasses, called for each title the page reports; empty by default.
     */
    public void onTitleChanged(WebView view, String title) {
    }

    /**
     * Called once in setContentView and again by shouldOverrideUrl for every link.
     */
    protected abstract WebView getWebView();

    protected abstract ProgressBar getProgressBar();

    protected abstract View getErrorView();

    protected final class ChromeClient extends WebChromeClient {

        public final void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            updateProgress(newProgress);
        }

        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            onTitleChanged(view, title);
        }

        /**
         * Returning false leaves the alert to WebChromeClient's default handling.
         */
        public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return false;
        }
    }

    protected final class WebClient extends WebViewClient {
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            return BaseBrowserActivity.this.shouldOverrideUrl(view, url);
        }

        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            final WebResourceResponse response = BaseBrowserActivity.this.interceptRequest(view, url);
            // Without a subclass response the request goes through the normal network load.
            if (response == null) {
                return super.shouldInterceptRequest(view, url);
            }
            return response;
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            BaseBrowserActivity.this.markPageStart();
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BaseBrowserActivity.this.showPageContent(view, url);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            BaseBrowserActivity.this.showErrorPage(errorCode);
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            cancelSslError(handler);
        }
    }
}
