/*
 * Shows the user's referral code and reward text, with buttons to go back, open the share options
 * screen and copy the code. onCreateView runs classAndWidgetInitialize to look up views and fill
 * them from PKUPreference, then CreateListeners to build the ripple listeners stored in fields.
 * SetListeners then attaches those listeners and the copy handler. The share button replaces the
 * content with a new PKUShareAlertFragment, registered through RMFragmentManager under that
 * fragment's TAG.
 */
package com.veldato.user.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

public class PKUShareFragment extends Fragment {
	public static final String TAG = PKUShareFragment.class.getSimpleName().toString();
	private FragmentActivity myContext;
	private RMFragmentManager myFragmentManager;
	private PKUPreference mySession;
	private RippleView myShareRV, myCancelBtnRV;
	private TextView myShareTXT, myReferalCodeTXT, myReferalIdTXT, myReferalImgTXT;

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
		View aView = aInflater.inflate(R.layout.screen_share, aContainer, false);
		classAndWidgetInitialize(aView);
		CreateListeners();
		SetListeners();
		return aView;
	}

	/** CLASS AND WIDGET INITIALIZATIONS **/
	private void classAndWidgetInitialize(View aView) {
		myContext = getActivity();
		myFragmentManager = new RMFragmentManager(myContext);
		mySession = new PKUPreference(myContext);
		myShareRV = (RippleView) aView.findViewById(R.id.screen_help_privacy_TXT_RV);
		myShareTXT = (TextView) aView.findViewById(R.id.screen_help_version_TXT_share_code_txt);
		myCancelBtnRV = (RippleView) aView.findViewById(R.id.screen_share_back_BTN_RV);
		myReferalCodeTXT = (TextView) aView.findViewById(R.id.screen_help_version_TXT);
		myReferalIdTXT = (TextView) aView.findViewById(R.id.screen_help_referal_TXT);
		myReferalImgTXT = (TextView) aView.findViewById(R.id.screen_help_referal_image_TXT);
		// The pieces are joined with no added spaces, so with a point of 50 the text is share_txt1
		// + "50" + share_txt2, and any spacing must come from the string resources.
		myReferalCodeTXT.setText(myContext.getResources().getString(R.string.share_txt1) + mySession.getReferalPoint() + myContext.getResources().getString(R.string.share_txt2));
		myReferalIdTXT.setText(mySession.getRefferalId());
		// The same referral id fills two views; the copy handler reads it back from
		// myReferalIdTXT.
		myShareTXT.setText(mySession.getRefferalId());
	}

	RippleView.OnRippleCompleteListener aCancelListener;

	RippleView.OnRippleCompleteListener aShareListener;

	private void CreateListeners() {
		aCancelListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				myContext.onBackPressed();
			}
		};
		aShareListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				// A new instance is created on each tap, so the share screen reads the preference
				// values again when its view is built.
				myFragmentManager.updateContent(new PKUShareAlertFragment(), PKUShareAlertFragment.TAG, null);
			}
		};
	}

	private void SetListeners() {
		// Relies on classAndWidgetInitialize having already looked up myReferalImgTXT and
		// myReferalIdTXT.
		myReferalImgTXT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copyToClipboard(myContext, myReferalIdTXT.getText().toString());
			}
		});
		myCancelBtnRV.setOnRippleCompleteListener(aCancelListener);
		myShareRV.setOnRippleCompleteListener(aShareListener);
	}


	@SuppressLint("NewApi")
	public boolean copyToClipboard(Context context, String text) {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(text);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData
						.newPlainText(myReferalIdTXT.getText().toString(),
								text);
				clipboard.setPrimaryClip(clip);
			}
			PKUHelper.showAlert(myContext, "Coupon has been copied", PKUCommonValues.ALERT_SUCCESS, getAlertID());
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	private int getAlertID() {
		return R.id.screen_share_LAY_alert;
	}
}
