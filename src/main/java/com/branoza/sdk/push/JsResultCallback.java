/*
 * Receives the completion value of the script that LandingWebViewClient runs through
 * evaluateJavascript, and forwards it to onScriptResult.
 */
package com.branoza.sdk.push;

import android.webkit.ValueCallback;

class JsResultCallback implements ValueCallback<String> {
    final LandingWebViewClient owner;

    JsResultCallback(LandingWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(String s) {
        onScriptResult(s);
    }

    public void onScriptResult(String result) {
        // the injected script's result is not used
    }
}
