/*
 * Drives the landing-page WebView. Navigations stay inside the same view, any load error closes
 * the activity, and each finished page gets a JavaScript object named BranoZa injected into it.
 * The activity's loadingVisible flag is set when this client redirects a navigation and cleared
 * when a page starts. The close button and progress bar are switched only when a page finishes
 * with the flag clear. The injected BranoZa.invoke hands URLs to alert(); that is where
 * DeepLinkChromeClient.onJsAlert picks them up when it is the page's chrome client.
 */
package com.branoza.sdk.push;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branoza.sdk.R;

class LandingWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    LandingWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This overload reports errors for any resource the page requests, not only the main
        // document, and each error finishes the activity.
        super.onReceivedError(view, request, error);
        activity.finish();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A finished page marks pageLoaded, shows the close button and hides the progress bar only
        // while loadingVisible is false.
        if (!((WebViewActivity) activity).loadingVisible) {
            activity.pageLoaded = true;
            activity.findViewById(R.id.crossImage).setVisibility(View.VISIBLE);
            ((WebViewActivity) activity).progressBar.setVisibility(View.GONE);

        }
        // Inject the BranoZa JavaScript bridge into the loaded page
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript("javascript: var BranoZa = {}; BranoZa.getDeviceModel = function() { return decodeURIComponent('iPhone'); }; BranoZa.getMessageId = function() { return decodeURIComponent('57a874658763c'); }; BranoZa.invoke = function(url) { alert(url); };" + "BranoZa.runAction = function(actionName, argument, callback) { var opt = {}; BranoZa.callbackID++; var callbackKey = 'bocb' + (BranoZa.callbackID); opt[actionName] = JSON.stringify(argument); var url = BranoZa.delegateCallURL('run-action-cb', callbackKey, opt); window[callbackKey] = onready; function onready(err, data) { delete window[callbackKey]; if (!callback) { return; }; if(err) { callback(err); } else { callback(null, data); }; }; BranoZa.invoke(url); };" + "BranoZa.callbackID = 0; BranoZa.delegateCallURL = function() { if (!arguments.length) { throw new Error('BranoZa.delegateCallURL expects at least one function argument'); }; var argumentsArray = Array.prototype.slice.call(arguments); var name = argumentsArray[0]; var args = argumentsArray.slice(1); var uri = []; var dict = null; for (var i = 0; i < args.length; i++) { var arg = args[i]; if (arg === undefined || arg === null) { arg = ''; }; if (typeof(arg) == 'object') { dict = arg; }; }; var url = 'branoza://' + name + '/' + uri.join('/'); if (dict !== null) { var query_args = []; for (var name in dict) { query_args.push(encodeURIComponent(name) + '=' + encodeURIComponent(dict[name])); }; if (query_args.length > 0) { url += '?' + query_args.join('&'); }; }; return url; };" + "BranoZa.finishAction = function(err, data, callbackKey) { if (callbackKey in window) { var cb = window[callbackKey]; cb(err, data); }; };" + "BranoZa.close = function() { BranoZa.runAction('__close_window_action', null, null); };" + "BranoZa.isReady = true;", new JsResultCallback(this));
        } else {
            // Before KitKat, the same script runs as a javascript: URL, with no result callback.
            view.loadUrl("javascript: var BranoZa = {}; BranoZa.getDeviceModel = function() { return decodeURIComponent('iPhone'); }; BranoZa.getMessageId = function() { return decodeURIComponent('57a874658763c'); }; BranoZa.invoke = function(url) { alert(url); };" + "BranoZa.runAction = function(actionName, argument, callback) { var opt = {}; BranoZa.callbackID++; var callbackKey = 'bocb' + (BranoZa.callbackID); opt[actionName] = JSON.stringify(argument); var url = BranoZa.delegateCallURL('run-action-cb', callbackKey, opt); window[callbackKey] = onready; function onready(err, data) { delete window[callbackKey]; if (!callback) { return; }; if(err) { callback(err); } else { callback(null, data); }; }; BranoZa.invoke(url); };" + "BranoZa.callbackID = 0; BranoZa.delegateCallURL = function() { if (!arguments.length) { throw new Error('BranoZa.delegateCallURL expects at least one function argument'); }; var argumentsArray = Array.prototype.slice.call(arguments); var name = argumentsArray[0]; var args = argumentsArray.slice(1); var uri = []; var dict = null; for (var i = 0; i < args.length; i++) { var arg = args[i]; if (arg === undefined || arg === null) { arg = ''; }; if (typeof(arg) == 'object') { dict = arg; }; }; var url = 'branoza://' + name + '/' + uri.join('/'); if (dict !== null) { var query_args = []; for (var name in dict) { query_args.push(encodeURIComponent(name) + '=' + encodeURIComponent(dict[name])); }; if (query_args.length > 0) { url += '?' + query_args.join('&'); }; }; return url; };" + "BranoZa.finishAction = function(err, data, callbackKey) { if (callbackKey in window) { var cb = window[callbackKey]; cb(err, data); }; };" + "BranoZa.close = function() { BranoZa.runAction('__close_window_action', null, null); };" + "BranoZa.isReady = true;");
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!((WebViewActivity) activity).loadingVisible) {
        }

        ((WebViewActivity) activity).loadingVisible = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every link inside this WebView. Setting
        // loadingVisible marks the navigation until onPageStarted clears it.
        view.loadUrl(url);
        ((WebViewActivity) activity).loadingVisible = true;
        return true;
    }
}
