/*
 * Keeps a reference to the WebViewActivity given at construction, and nothing else.
 */
package com.branoza.sdk.push;

public class WebViewActivityHolder {
    final WebViewActivity activity;

    public WebViewActivityHolder(WebViewActivity activity) {
        this.activity = activity;
    }
}
