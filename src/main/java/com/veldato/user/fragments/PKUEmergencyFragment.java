/*
 * Shows the emergency screen with a single ripple button that calls the activity's back handling
 * once its ripple animation completes. The view is inflated first and the button found, then the
 * listener is created and finally attached, so setting it before creation would attach null.
 */
package com.veldato.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andexert.library.RippleView;
import com.veldato.user.R;

public class PKUEmergencyFragment extends Fragment {

	public static final String TAG = PKUEmergencyFragment.class.getSimpleName().toString();
	RippleView.OnRippleCompleteListener aCancelListener;
	private FragmentActivity myContext;
	private RippleView myMenuBtnRV;
	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
			Bundle savedInstanceState) {

		View aView =aInflater.inflate(R.layout.fragment_emergence, aContainer, false);

		classAndWidgetInitialize(aView);
		CreateListeners();
		SetListeners();
		return aView;

	}

	private void classAndWidgetInitialize(View aView) {
		myContext = getActivity();
		myMenuBtnRV = (RippleView) aView.findViewById(R.id.screen_cart_back_BTN_RV);	
	}
	/**
	 * The listener fires only after the ripple animation ends, so the back press happens after the
	 * visual feedback.
	 */
	private void CreateListeners() {
		aCancelListener = new RippleView.OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView rippleView) {
				myContext.onBackPressed();
			}
		};
	}
	private void SetListeners() {
		myMenuBtnRV.setOnRippleCompleteListener(aCancelListener);	
	}
}
