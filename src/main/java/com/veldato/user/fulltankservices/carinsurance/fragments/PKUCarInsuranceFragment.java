/*
 * Shows a car insurance web page inside a WebView and lets the user browse it without leaving the
 * app. onCreateView inflates the layout and then calls classAndWidgetInitialize, which reads the
 * page address from the fragment arguments, builds the progress dialog, and configures and loads
 * the WebView. The listeners are created and attached next, and finally setUpBranoZaView reports
 * the page through PKUHelper.viewedProductBO as a viewed product. The WebViewClient shows the
 * shared progress dialog when each page starts and dismisses it when the page finishes. The back
 * key walks the WebView history, while the ripple back button leaves the screen through
 * RMFragmentManager.
 */
package com.veldato.user.fulltankservices.carinsurance.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.PKUBOProduct;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUProgressDialog;

public class PKUCarInsuranceFragment extends Fragment implements PKUCommonValues {

    public static final String TAG = PKUCarInsuranceFragment.class.getSimpleName().toString();

    private FragmentActivity myContext;
    private PKUPreference myPrefs;

    private WebView myWebView;
    private TextView myWebViewTitleTXT;
    /**
     * Starts empty and is replaced by the "CAR_INSURANCE_URL" argument; if arguments exist but
     * lack that key, Bundle.getString puts null here.
     */
    private String myUrlSTR = "";

    private RippleView myBackRV;

    private RMFragmentManager myFragmentManager;
    private PKUProgressDialog myProgressDialog;

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View aView = aInflater.inflate(R.layout.screen_car_insurance_webview, aContainer, false);

        // Initialize all the variables
        classAndWidgetInitialize(aView);

        // Create all listeners for all views
        CreateListeners();

        // Set listeners
        SetListeners();

        //setup beta out view
        setUpBranoZaView();

        return aView;
    }

    /*
     * Initialize class and widget
     */
    private void classAndWidgetInitialize(View aView) {
        // The hosting activity is the context for the fragment manager, preferences and progress
        // dialog, so this must run while the fragment is attached.
        myContext = getActivity();

        myFragmentManager = new RMFragmentManager(myContext);
        myPrefs = new PKUPreference(myContext);

        myWebView = (WebView) aView.findViewById(R.id.screen_insurance_webview);
        myWebViewTitleTXT = (TextView) aView.findViewById(R.id.screen_insurance_web_view_title_TXT);

        myBackRV = (RippleView) aView.findViewById(R.id.screen_insurance_web_view_back_BTN_RV);

        // get value from Intent
        getIntentValue();

        // The dialog must exist before setWebView runs, because the load it starts triggers
        // onPageStarted, which shows this dialog.
        myProgressDialog = new PKUProgressDialog(myContext);
        myProgressDialog.setMessage(myContext.getResources().getString(R.string.message_progress_loading));

        // setWebView loads myUrlSTR, so it relies on getIntentValue having filled it above.
        setWebView();

        myWebViewTitleTXT.setText(getResources().getString(R.string.header_label_car_insurance));
    }

    private void setWebView() {
        // JavaScript and DOM storage are turned on so pages that script their content or keep data
        // in web storage work inside the view.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDefaultFontSize(16);
        myWebView.getSettings().setDomStorageEnabled(true);
        // Scrollbars overlay the content and stay visible instead of fading out.
        myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        myWebView.setScrollbarFadingEnabled(false);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // Loading every link in this same view and returning true keeps navigation inside the
            // WebView instead of handing the address to another app, and it builds the history
            // that the back key walks.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;

            }

            // This runs again for every navigation, so the dialog reappears on each new page, not
            // only the first.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // show dialog
                myProgressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // close dialog
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
            }
        });

        // Taking focus on touch down or up lets the WebView receive key events such as the back
        // key handled in SetListeners; returning false leaves the touch itself to the WebView.
        myWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_DOWN:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        myWebView.loadUrl(myUrlSTR);
    }

    /**
     * Fragment arguments, not an Intent, supply the address; any exception is printed and leaves
     * myUrlSTR as it was.
     */
    private void getIntentValue() {
        Bundle aBundle;

        try {
            aBundle = getArguments();
            if (aBundle != null) {
                myUrlSTR = aBundle.getString("CAR_INSURANCE_URL");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /*
     * Create all listeners for all screen
     */
    private void CreateListeners() {
        // going back
        aBackListener = new RippleView.OnRippleCompleteListener() {
            // RippleView calls this when the ripple completes; it is stored in a field that
            // SetListeners attaches, so CreateListeners must run first or the ripple would get
            // null.
            @Override
            public void onComplete(RippleView rippleView) {
                myFragmentManager.onBackPress();
            }
        };
    }


    /*
     * Set listeners for all widget
     */
    private void SetListeners() {
        // set back ripple listener
        myBackRV.setOnRippleCompleteListener(aBackListener);
        // go back in web history on back key
        myWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so a single press goes back once, not once for the
                // down event and again for the up event.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                // The key is consumed only when there is history; otherwise false
                                // lets the activity handle back as usual.
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Reports the page as a viewed product with fixed details: category "Car Insurance" with id
     * "8", product id "1", quantity 1, cost price "0", an empty SKU, and the loaded address as
     * product URL; it runs after initialization so myUrlSTR already holds the argument value.
     */
    private void setUpBranoZaView() {
        PKUHelper.viewedProductBO(setProductDetails("Car Insurance", "8", "Car Insurance", "1", "MyInsuranceClub",
                "http://www.vendor.example/wp-content/uploads/2016/12/car.png", myUrlSTR, 1, "0", ""));
    }

    /**
     * Copies each argument into a new PKUBOProduct in parameter order, with aProductIdDouble
     * passed unchanged to setProductId; an exception in any setter is printed, and the product
     * comes back with only the fields set before it.
     */
    private PKUBOProduct setProductDetails(String aCategoryStr, String aCategoryIdStr, String aProductNameStr, String aProductIdDouble, String aBrandNameStr, String aProductImageUrlStr, String aProductUrlStr,
                                       int aQuantityInt, String aPrice, String aSkuStr) {
        PKUBOProduct aPkuBoProduct = new PKUBOProduct();

        try {
            aPkuBoProduct.setCategory(aCategoryStr);
            aPkuBoProduct.setCategoryId(aCategoryIdStr);
            aPkuBoProduct.setProductName(aProductNameStr);
            aPkuBoProduct.setProductId(aProductIdDouble);
            aPkuBoProduct.setBrandName(aBrandNameStr);
            aPkuBoProduct.setProductImageUrl(aProductImageUrlStr);
            aPkuBoProduct.setProductUrl(aProductUrlStr);
            aPkuBoProduct.setQuantity(aQuantityInt);
            aPkuBoProduct.setCostPrice(aPrice);
            aPkuBoProduct.setSku(aSkuStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (aPkuBoProduct);
    }

    /*
     * All listener variables
     */
    RippleView.OnRippleCompleteListener aBackListener;

}
