package com.veldato.user.maputilities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment whose view sits in a TouchableWrapper, so the screen hears when the user starts
 * and stops touching the map.
 */
public class PKUSupportMapFragment extends SupportMapFragment {

	private TouchableWrapper myTouchView;
	private TouchableWrapper.OnTouchListener myTouchListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View aMapView = super.onCreateView(inflater, container, savedInstanceState);
		myTouchView = new TouchableWrapper(getActivity());
		myTouchView.addView(aMapView);
		myTouchView.setTouchListener(new TouchableWrapper.OnTouchListener() {
			@Override
			public void onTouch() {
				if (myTouchListener != null) {
					myTouchListener.onTouch();
				}
			}

			@Override
			public void onRelease() {
				if (myTouchListener != null) {
					myTouchListener.onRelease();
				}
			}
		});
		return myTouchView;
	}

	public void setTouchListener(TouchableWrapper.OnTouchListener aTouchListener) {
		myTouchListener = aTouchListener;
	}
}
