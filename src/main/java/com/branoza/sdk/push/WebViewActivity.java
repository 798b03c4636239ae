/*
 * Base activity for the SDK's web pages. A subclass sets a layout holding webView and
 * progress_bar, calls setupWebView to configure the WebView, and records the current notification
 * id with setNid. The WebView gets JavaScript, cache-first loading, a "BranoZa" JavaScript
 * interface backed by WebViewActivityHolder, and the SDK's Chrome and page clients.
 */
package com.branoza.sdk.push;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.branoza.sdk.R;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.util.Logger;

public abstract class WebViewActivity extends Activity{
    protected WebView webView = null;
    ProgressBar progressBar;
    protected boolean pageLoaded;
    boolean loadingVisible;
    String nid = "";

    public void setupWebView() {
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // A layout without webView leaves the field null and skips all configuration.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            // LOAD_CACHE_ELSE_NETWORK serves cached copies even when they have expired and goes to
            // the network only on a miss.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setSupportMultipleWindows(false);
            webView.setWebChromeClient(new DeepLinkChromeClient(this));
            webView.addJavascriptInterface(new WebViewActivityHolder(this), "BranoZa");
            webView.setWebViewClient(new LandingWebViewClient(this));
        }
    }

    public void setNid(String nidstr) {
        nid = nidstr;
    }

    public WebViewActivity self() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.logDebug("onDestroy", ConfigStore.getInstance(this).loadConfig().isDebug());
    }
}
