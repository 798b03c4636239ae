/*
 * Shows the user's wallet balance from preferences next to a rupee label, and offers two actions:
 * going back and opening the share screen. onCreateView inflates the layout, binds the views and
 * writes the balance text, builds the listeners, then attaches them, in that order, because the
 * listener fields stay null until CreateListeners runs. copyToClipboard puts text on the clipboard
 * using the API that suits the device's SDK level and confirms with an alert.
 */
package com.veldato.user.fragments;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;

public class PKUWalletFragment extends Fragment
{
	/** Variables */
	public static final String TAG = PKUWalletFragment.class.getSimpleName().toString();
	private FragmentActivity myContext;
	private TextView myReferalImgTXT, myReferalCodeTXT, myReferalIdTXT;
	private RMFragmentManager myFragmentManager;
	private RippleView myShareRV;
	private PKUPreference mySession;
	private TextView myShareTXT;

	/** Button Listeners */
	private RippleView.OnRippleCompleteListener aCancelListener, aShareListener;

	private RippleView myCancelBtnRV;

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
			Bundle savedInstanceState) {

		/** Inflater for xml view */
		View aView = aInflater.inflate(R.layout.screen_wallet_fragment,
				aContainer, false);

		/** Initialize classes and widgets */
		classAndWidgetInitialize(aView);

		/** Create Button Listeners */
		CreateListeners();

		/** Set listeners */
		SetListeners();

		return aView;
	}

	/** Class and widget initialization */
	private void classAndWidgetInitialize(View aView) {
		myContext = getActivity();
		myFragmentManager = new RMFragmentManager(myContext);
		mySession = new PKUPreference(myContext);

		myShareRV = (RippleView) aView
				.findViewById(R.id.screen_share_back_BTN_RV_share);
		myShareTXT = (TextView) aView
				.findViewById(R.id.screen_help_version_TXT_new);
		myCancelBtnRV = (RippleView) aView
				.findViewById(R.id.screen_share_back_BTN_RV);

		// The text is the rupee string resource, one space and the stored balance; it is read only
		// here, while the view is being created.
		myShareTXT.setText(myContext.getResources().getString(R.string.label_rupee) + " " + mySession.getWalletBalance());

	}

	/** Create the button listeners */
	private void CreateListeners() {
		/** Cancel Button's Listener */
		aCancelListener = new RippleView.OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView rippleView) {
				myContext.onBackPressed();
			}
		};

		aShareListener = new RippleView.OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView rippleView) {
				// Opens the share alert screen through RMFragmentManager, keyed by that fragment's
				// TAG.
				myFragmentManager.updateContent(new PKUShareAlertFragment(),
						PKUShareAlertFragment.TAG, null);
			}
		};

	}

	/** Set the listeners for widget */
	private void SetListeners() {
		myCancelBtnRV.setOnRippleCompleteListener(aCancelListener);
		myShareRV.setOnRippleCompleteListener(aShareListener);
	}

	/**
	 * Below SDK 11 only the text-only android.text.ClipboardManager exists, which is why the
	 * branch is needed. From 11 on, the text goes in as a plain-text ClipData whose label is the
	 * text itself. Returns true after the success alert is shown, and false if any step throws, in
	 * which case no alert is shown.
	 */
	@SuppressLint("NewApi")
	public boolean copyToClipboard(Context context, String text) {
		boolean aFlag = false;
		try {
			if (Build.VERSION.SDK_INT < 11) {
				ClipboardManager clipboard = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(text);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData
						.newPlainText(text, text);
				clipboard.setPrimaryClip(clip);
			}
			PKUHelper.showAlert(myContext, "Coupon has been copied",
					PKUCommonValues.ALERT_SUCCESS, getAlertID());
			aFlag = true;
		} catch (Exception e) {
			aFlag = false;
		}
		return aFlag;
	}

	/**
	 * Alerts raised from this screen are placed in the share layout's alert container.
	 */
	private int getAlertID() {
		return R.id.screen_share_LAY_alert;
	}
}
