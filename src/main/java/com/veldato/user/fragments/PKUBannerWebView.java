/*
 * Shows a banner's target web page inside the app, reading the URL from the fragment argument
 * "BANNER_REDIRECTION_URL". Setup runs in order: read the argument, configure and load the
 * WebView, then create and attach the back listeners. Links open inside the same WebView. The
 * hardware back key steps back through its history before the fragment manager handles back.
 */
package com.veldato.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;

public class PKUBannerWebView extends Fragment implements PKUCommonValues {
    public static final String TAG = PKUBannerWebView.class.getSimpleName().toString();

    private FragmentActivity myContext;
    private WebView myWebView;
    private RMFragmentManager myFragmentManager;
    RippleView.OnRippleCompleteListener aBackListener;
    private String myUrlSTR;
    private TextView myWebViewTitleTXT;
    private RippleView myBackRV;

    /**
     * The listeners must be created before they are attached, because SetListeners passes
     * aBackListener to the back button.
     */
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {

        View aView = aInflater.inflate(R.layout.screen_banner_webview, aContainer, false);
        classAndWidgetInitialize(aView);
        CreateListeners();
        SetListeners();
        return aView;
    }

    /**
     * getIntentValue runs before setWebView because setWebView loads myUrlSTR.
     */
    private void classAndWidgetInitialize(View aView) {
        myContext = getActivity();
        myFragmentManager = new RMFragmentManager(myContext);
        myWebView = (WebView) aView.findViewById(R.id.screen_webview);
        myWebViewTitleTXT = (TextView) aView.findViewById(R.id.screen_web_view_title_TXT);
        myBackRV = (RippleView) aView.findViewById(R.id.screen_web_view_back_BTN_RV);
        getIntentValue();
        setWebView();
        myWebViewTitleTXT.setText(getResources().getString(R.string.app_name));
    }

    private void setWebView() {
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDefaultFontSize(16);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        myWebView.setScrollbarFadingEnabled(false);
        // Loads every clicked link in this WebView and returns true, so no external browser opens.
        // Load errors are ignored.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        myWebView.loadUrl(myUrlSTR);

    }

    /**
     * Without arguments, myUrlSTR keeps its default value.
     */
    private void getIntentValue() {
        Bundle aBundle = getArguments();
        if (aBundle != null) {
            myUrlSTR = aBundle.getString("BANNER_REDIRECTION_URL");
        }
    }

    /**
     * The on-screen back button pops the fragment once its ripple animation completes.
     */
    private void CreateListeners() {
        aBackListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                myFragmentManager.onBackPress();
            }
        };
    }

    private void SetListeners() {
        myBackRV.setOnRippleCompleteListener(aBackListener);
        myWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is handled, and only while the WebView has history.
                // Otherwise false is returned so the event continues to normal back handling.
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;
                    switch(keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }
}
