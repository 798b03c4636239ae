/*
 * Fragment that inflates an about-us layout, finds its WebView and, while creating its view, opens
 * a URL from a string resource in another activity through an ACTION_VIEW intent. Its header and
 * listener hooks are empty.
 */
package com.veldato.user.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veldato.user.R;

public class PKUAboutUs extends Fragment {

    public static String TAG = PKUAboutUs.class.getSimpleName().toString();

    //context
    private FragmentActivity myContext;

    //widgets
    private WebView myWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get current context
        myContext = getActivity();

        //Inflate view
        View rootView = inflater.inflate(R.layout.screen_about_us, container, false);

        //setup header parameters
        SetUpViewHeaders();

        //Initialise all classes and widgets
        ClassAndWidgetInitialise(rootView);

        //Listeners
        SetListeners();

        // This runs on each onCreateView, so the external page opens again every time this
        // fragment's view is rebuilt.
        callWeb();

        //return
        return rootView;
    }

    /**
     * ALL ON CREATE VIEW INITIALISATIONS
     */
    private void ClassAndWidgetInitialise(View rootView) {

        myWebView = (WebView) rootView.findViewById(R.id.screen_about_us_WEBVIEW);
    }

    /**
     * SET PARAMETERS FOR HEADER VIEW
     */
    public void SetUpViewHeaders() {
    }

    @Override
    public void onResume() {
        super.onResume();

        //setup header parameters
        SetUpViewHeaders();
    }

    private void SetListeners() {
    }

    private void callWeb() {

        String aUrl = myContext.getResources().getString(R.string.contact_us_web);

        if (!aUrl.startsWith("http://") && !aUrl.startsWith("https://"))
            aUrl = "http://" + aUrl;

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(aUrl));
        // If no installed app can handle the view intent, startActivity throws
        // ActivityNotFoundException.
        startActivity(browserIntent);
    }
}
