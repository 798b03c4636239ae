package com.veldato.user.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keypad when the user touches any view other than a text field.
 */
public class PKUHideSoftKeypad {

	/**
	 * Sets a touch listener that hides the keypad on the view and, for a ViewGroup, on every view
	 * under it except EditTexts.
	 */
	public static void setupUI(View aView, final Activity aActivity) {
		if (!(aView instanceof EditText)) {
			aView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(aActivity);
					return false;
				}
			});
		}
		if (aView instanceof ViewGroup) {
			ViewGroup aGroup = (ViewGroup) aView;
			for (int i = 0; i < aGroup.getChildCount(); i++) {
				setupUI(aGroup.getChildAt(i), aActivity);
			}
		}
	}

	/**
	 * Same as setupUI, for an activity's content view.
	 */
	public static void setupKeyboardDismiss(View aView, Activity aActivity) {
		setupUI(aView, aActivity);
	}

	private static void hideSoftKeyboard(Activity aActivity) {
		View aFocused = aActivity.getCurrentFocus();
		if (aFocused != null) {
			InputMethodManager aManager = (InputMethodManager) aActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			aManager.hideSoftInputFromWindow(aFocused.getWindowToken(), 0);
		}
	}
}
