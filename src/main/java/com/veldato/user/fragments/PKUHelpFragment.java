/*
 * Implements the help screen: it inflates the help layout, shows the app's version name and wires
 * ripple-complete listeners onto its rows and back button. The about, contact, terms and privacy
 * rows each start a GetContentAsyncTask with a title resource and a fixed content id string. The
 * task fetches that content from PKUWebservice behind a non-cancellable progress dialog, then
 * either pushes a PKUHelpWebView carrying "Title" and "Content" arguments or shows the server's
 * message in an alert. The feedback row instead sends a plain-text email to the stored support
 * address through a mail-like app. onCreateView must run initialization, then CreateListeners,
 * then SetListeners, because the listener fields are null until CreateListeners fills them.
 */
package com.veldato.user.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;

import java.util.List;
import java.util.Locale;

/*
 * Help screen listing the about, contact, feedback, terms and privacy options
 */
public class PKUHelpFragment extends Fragment implements PKUCommonValues,
		PKUWebserviceValues {
	public static final String TAG = PKUHelpFragment.class.getSimpleName()
			.toString();
	private FragmentActivity myContext;
	private RippleView myAboutTXTRV, myFrequentTXTRV, myFeedbackTXTRV,
			myTermTXTRV, myPrivacyTXTRV, myCancelBtnRV;
	private RMFragmentManager myFragmentManager;
	private String myVersionSTR;
	private TextView myVersionTXT;
	private PKUPreference myPrefs;

	/**
	 * Method called to inflate the help screen
	 */

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
							 Bundle savedInstanceState) {
		// attachToRoot is false, so the parent container attaches the returned view itself.
		View aView = aInflater.inflate(R.layout.screen_help, aContainer, false);
		classAndWidgetInitialize(aView);
		// CreateListeners has to run before SetListeners, or every row would be given a null
		// listener.
		CreateListeners();
		SetListeners();
		return aView;
	}

	/**
	 * Method called to initialize the view for the help layout
	 * 
	 * @param aView
	 */
	private void classAndWidgetInitialize(View aView) {
		myContext = getActivity();
		myFragmentManager = new RMFragmentManager(myContext);
		myPrefs = new PKUPreference(myContext);
		myAboutTXTRV = (RippleView) aView
				.findViewById(R.id.screen_help_about_TXT_RV);
		myFrequentTXTRV = (RippleView) aView
				.findViewById(R.id.screen_help_frequently_TXT_RV);
		myFeedbackTXTRV = (RippleView) aView
				.findViewById(R.id.screen_help_send_feedback_TXT_RV);
		myTermTXTRV = (RippleView) aView
				.findViewById(R.id.screen_help_terms_Condition_TXT_RV);
		myPrivacyTXTRV = (RippleView) aView
				.findViewById(R.id.screen_help_privacy_TXT_RV);
		myVersionTXT = (TextView) aView.findViewById(R.id.screen_help_version_TXT);
		myCancelBtnRV = (RippleView) aView
				.findViewById(R.id.screen_help_alert_back_BTN_RV);
		// The package lookup reads this app's own PackageInfo; flag 0 asks for no extra sections.
		PackageInfo pInfo = null;
		try {
			pInfo = myContext.getPackageManager().getPackageInfo(
					myContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		myVersionSTR = pInfo.versionName;
		// The label is the version name with " Version:" in front of it, and the same string is
		// reused in the feedback mail body.
		myVersionTXT.setText(" Version:" + myVersionSTR);

	}

	/**
	 * Method called to create the listeners for the widgets
	 */
	private void CreateListeners() {
		// The back button hands the press to the hosting activity, which then handles its own back
		// stack.
		aCancelListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				myContext.onBackPressed();
			}
		};

		aAboutTXTListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				// The title string is carried through the task into the web view's "Title"
				// argument, and "3" goes unchanged to getHelpContent as the content id.
				new GetContentAsyncTask(
						myContext.getResources().getString(R.string.help_about),
						"3").execute();
			}
		};

		aFrequentTXTListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				new GetContentAsyncTask(
						myContext.getResources().getString(
								R.string.help_contact), "1").execute();
			}
		};

		aFeedbackTXTListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				shareAppViaEmail();
			}
		};

		aTermTXTListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				new GetContentAsyncTask(
						myContext.getResources().getString(R.string.help_terms),
						"5").execute();
			}
		};

		aPrivacyTXTListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				new GetContentAsyncTask(
						myContext.getResources().getString(R.string.help_privacy),
						"2").execute();
			}
		};
	}

	/**
	 * Method called to set the listeners for the click events
	 */
	private void SetListeners() {
		myCancelBtnRV.setOnRippleCompleteListener(aCancelListener);
		myAboutTXTRV.setOnRippleCompleteListener(aAboutTXTListener);
		myFrequentTXTRV.setOnRippleCompleteListener(aFrequentTXTListener);
		myFeedbackTXTRV.setOnRippleCompleteListener(aFeedbackTXTListener);
		myTermTXTRV.setOnRippleCompleteListener(aTermTXTListener);
		myPrivacyTXTRV.setOnRippleCompleteListener(aPrivacyTXTListener);
	}

	/**
	 * These package-private fields are assigned only in CreateListeners and read in SetListeners.
	 */
	RippleView.OnRippleCompleteListener aCancelListener;
	RippleView.OnRippleCompleteListener aAboutTXTListener;
	RippleView.OnRippleCompleteListener aFrequentTXTListener;
	RippleView.OnRippleCompleteListener aFeedbackTXTListener;
	RippleView.OnRippleCompleteListener aTermTXTListener;
	RippleView.OnRippleCompleteListener aPrivacyTXTListener;


	/**
	 * Method called to get the alert ID
	 */
	private int getAlertID() {
		return R.id.screen_help_LAY_alert;
	}

	/**
	 * Loads the help content for the given content id and shows it under the given title
	 */
	private class GetContentAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * This stays null when doInBackground throws, and onPostExecute treats that as a failed
		 * request.
		 */
		private PKUReturnValues myReturnValues;

		private ProgressLoading myDialog;
		private PKUWebservice myWebservice;
		private String myTitle = "";
		private String myContentId = "";

		public GetContentAsyncTask(String aTitle, String aContentId) {
			myTitle = aTitle;
			myContentId = aContentId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog and webservice are built on the UI thread, before doInBackground uses the
			// webservice on a worker thread.
			myDialog = new ProgressLoading(myContext);
			myWebservice = new PKUWebservice(myContext);
			myDialog.show();
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			myDialog.setCancellable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Any exception, network failures included, is only printed, which leaves
				// myReturnValues null.
				myReturnValues = myWebservice.getHelpContent(myContentId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// The dialog is dismissed before the null check, so a failed request does not leave it
			// on screen.
			myDialog.dismiss();
			// The request failed and left no result
			if (myReturnValues == null) {
				return;
			}
			// Only response code "1" opens the content screen. Any other code shows the server's
			// response message in an alert instead.
			if (myReturnValues.getResponseCode().equals("1")) {
				Bundle aBundle = new Bundle();
				aBundle.putString("Title", myTitle);
				aBundle.putString("Content", myReturnValues.getMyHelpContents());
				// The fetched HTML and the title travel as fragment arguments, which
				// PKUHelpWebView reads back by the same keys.
				myFragmentManager.updateContent(new PKUHelpWebView(),
						PKUHelpWebView.TAG, aBundle);
			} else {
				PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(),
						myContext);
			}
		}
	}

	/*
	 * Method called to send feedback to the support address through a mail app
	 */
	private void shareAppViaEmail() {
		try {
			PKUHelper.getAppName(getActivity());
			final Intent emailIntent = new Intent(
					Intent.ACTION_SEND);

			emailIntent.setType("text/plain");
			// EXTRA_EMAIL takes an array of addresses, so the single support address is wrapped in
			// a one-element array.
			emailIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[]{myPrefs.getSupportEmail()});
			emailIntent.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.help_feedback_subject));
			emailIntent.putExtra(Intent.EXTRA_TEXT,
					"Feedback for fulltank user app\n" + myVersionSTR);
			// MATCH_DEFAULT_ONLY limits the results to activities that accept the default
			// category, which is the set startActivity can launch.
			List<ResolveInfo> resInfo = getActivity().getPackageManager()
					.queryIntentActivities(emailIntent,
							PackageManager.MATCH_DEFAULT_ONLY);

			ResolveInfo best = null;

			// Pick a handler whose activity name looks like a mail app
			for (ResolveInfo info : resInfo)
				if (info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains("mail")) best = info;
			// If no handler name matches, nothing is launched and the tap has no visible effect.
			if (best != null) {

				// Setting an explicit class sends the intent straight to the chosen app, with no
				// chooser.
				emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				startActivity(emailIntent);
			}
		} catch (Exception e) {
			// Any failure during lookup or launch is only printed, and the help screen stays as it
			// was.
			e.printStackTrace();
		}
	}
}
