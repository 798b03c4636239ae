/*
 * Shows a web page whose address arrives in the fragment arguments under "pricing_url", inside a
 * WebView with a close button. onCreateView binds the widgets and progress dialog, wires the close
 * listener, reads the arguments and only then loads the page, because loading needs both the
 * widgets and the address. The progress dialog is shown when loading starts and is dismissed when
 * the WebViewClient reports a finished page. The back key steps through the WebView's own history
 * before the press is left unconsumed.
 */
package com.veldato.user.fulltankservices.maintenanceservice.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUHelper;

public class PKUMaintenanceWebviewFragment extends Fragment implements PKUCommonValues, PKUWebserviceValues {

    private FragmentActivity myContext;

    ProgressLoading myProgressDialog;
    private RippleView myCloseRV;
    private WebView myPricingInfoWebView;

    public static String TAG = PKUMaintenanceWebviewFragment.class.getSimpleName();

    /**
     * The empty default means loadWebView skips loading when the fragment has no arguments.
     */
    private String myPricingSTR = "";


    @Override
    public View onCreateView(LayoutInflater theInflater, ViewGroup theContainer,
                             Bundle savedInstanceState) {

        View aView = theInflater.inflate(R.layout.layout_select_service_info_web_view,
                theContainer, false);

        classAndWidgetInitialize(aView);

        clickListener();

        getBundleValues();

        // Must follow getBundleValues, otherwise the address would still be the empty default and
        // nothing would load.
        loadWebView(myPricingSTR);

        return aView;
    }

    /* method used to initialize access class and widgets */
    private void classAndWidgetInitialize(View theView) {
        myContext = getActivity();
        myProgressDialog = new ProgressLoading(myContext);
        // Not cancellable, so the dialog stays up until onPageFinished dismisses it.
        myProgressDialog.setCancellable(false);

        myCloseRV = (RippleView) theView
                .findViewById(R.id.layout_maintenance_select_service_BTN_close_RV);
        myPricingInfoWebView = (WebView) theView.findViewById(R.id.layout_select_service_webview);
    }


    private void clickListener() {
        myCloseRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Closing goes through the host activity's back handling, so it behaves like a
                // back press.
                myContext.onBackPressed();
            }
        });
    }

    /* method to get bundle values */
    private void getBundleValues() {
        try {
            Bundle aBundle = getArguments();
            if (aBundle != null) {
                myPricingSTR = aBundle.getString("pricing_url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {

        myPricingInfoWebView.getSettings().setJavaScriptEnabled(true);
        myPricingInfoWebView.getSettings().setUseWideViewPort(true);
        myPricingInfoWebView.getSettings().setLoadWithOverviewMode(true);
        myPricingInfoWebView.getSettings().setSupportZoom(true);
        myPricingInfoWebView.getSettings().setBuiltInZoomControls(true);
        myPricingInfoWebView.getSettings().setDisplayZoomControls(false);

    }

    private void loadWebView(String theUrlStr) {
        try {
            // An empty address loads nothing and shows no alert.
            if (theUrlStr.length() > 0) {
                if (checkInternet()) {
                    myProgressDialog.show();
                    myPricingInfoWebView.loadUrl(theUrlStr);
                    setWebView();
                    keyListener();
                    // Setting a WebViewClient keeps link navigation inside this WebView, and each
                    // finished page clears the cache, including disk files, then dismisses the
                    // dialog.
                    myPricingInfoWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            try {
                                myPricingInfoWebView.clearCache(true);
                                myProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Without a connection, only the alert appears; the progress dialog is never
                    // shown and the WebView stays blank.
                    PKUHelper.showAlert(getActivity(), "No Internet Connection",
                            ALERT_FAILURE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void keyListener() {
        myPricingInfoWebView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean aIsConsumed = false;
                // Only ACTION_DOWN is handled, so one press moves back a single page rather than
                // once for the down event and again for the up event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (myPricingInfoWebView.canGoBack()) {
                        try {
                            myPricingInfoWebView.goBack();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        aIsConsumed = true;
                    }
                }
                // This is false when the WebView has no history left, so the back press is passed
                // on and can close the fragment.
                return aIsConsumed;
            }
        });
    }

    /**
     * Connectivity is decided entirely by the shared helper, using the activity captured during
     * initialization.
     */
    private boolean checkInternet() {
        return PKUHelper.checkInternet(myContext);
    }
}
