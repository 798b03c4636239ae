package com.veldato.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;

/*
 * Screen showing a help page's title and its HTML content in a web view
 */
public class PKUHelpWebView extends Fragment implements PKUCommonValues {
	public static final String TAG = PKUHelpWebView.class.getSimpleName()
			.toString();

	private FragmentActivity myContext;
	private WebView myWebView;
	private TextView myWebViewTitleTXT;
	private RippleView myBackRV;
	private RMFragmentManager myFragmentManager;
	private String myContentSTR, myTitleSTR;

	/**
	 * Method called to inflate the help content screen
	 */

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
							 Bundle savedInstanceState) {
		View aView = aInflater
				.inflate(R.layout.screen_about_webview, aContainer, false);
		classAndWidgetInitialize(aView);
		CreateListeners();
		SetListeners();
		return aView;
	}

	/**
	 * Method called to initialize the view for the help content layout
	 * 
	 * @param aView
	 */
	private void classAndWidgetInitialize(View aView) {
		myContext = getActivity();
		myFragmentManager = new RMFragmentManager(myContext);
		myWebView = (WebView) aView.findViewById(R.id.screen_webview);
		myWebViewTitleTXT = (TextView) aView
				.findViewById(R.id.screen_web_view_title_TXT);
		myBackRV = (RippleView) aView
				.findViewById(R.id.screen_web_view_back_BTN_RV);

		// getIntentValue must run before setWebView and setText, because both read the fields it
		// fills. Without arguments, both fields stay null.
		getIntentValue();
		setWebView();
		myWebViewTitleTXT.setText(myTitleSTR);
	}

	/**
	 * Set the web content to the web view
	 */
	private void setWebView() {
		// JavaScript is enabled so that scripts inside the returned help HTML can run.
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setDefaultFontSize(16);
		myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// The scrollbars stay visible instead of fading out after scrolling stops.
		myWebView.setScrollbarFadingEnabled(false);

		// The content is loaded as an HTML string in UTF-8, with an empty base URL and an empty
		// history URL.
		myWebView.loadDataWithBaseURL("", myContentSTR, "text/html", "UTF-8",
				"");
	}

	/**
	 * Get the value for the title and content from the bundle
	 */
	private void getIntentValue() {
		Bundle aBundle = getArguments();
		if (aBundle != null) {
			// These keys must match the ones PKUHelpFragment puts into the bundle before opening
			// this screen.
			myTitleSTR = aBundle.getString("Title");
			myContentSTR = aBundle.getString("Content");
		}
	}

	/**
	 * Method called to create the listeners for the widgets
	 */
	private void CreateListeners() {
		aBackListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				// Back goes through RMFragmentManager rather than straight to the activity.
				myFragmentManager.onBackPress();
			}
		};
	}

	/**
	 * Method called to set the listeners for the click events
	 */
	private void SetListeners() {
		myBackRV.setOnRippleCompleteListener(aBackListener);
	}

	RippleView.OnRippleCompleteListener aBackListener;

}
