/*
 * Shows a title-less dialog on a transparent background that displays a wallet balance after a
 * rupee label and collects an amount typed into a text field. showAlert builds the dialog and then
 * calls classAndWidgetInitialize, which finds the widgets and wires the listeners. Both the submit
 * ripple and the keyboard Done action run validation. Empty trimmed text shows a short-lived error
 * message. Otherwise okClick checks connectivity, then dismisses the dialog and hands the trimmed
 * text to the caller's onOkClick.
 */
package com.veldato.user.fulltankservices.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.helpers.PKUHelper;

public class PKMWalletAlert  implements PKUConstantValues, PKUWebserviceValues,RippleView.OnRippleCompleteListener {


	private Dialog myAlertBox;
	private FragmentActivity myContext;
	private EditText myCommentsEDT;
	private TextView myErrorTXT;
	private onDialogClick myDialogClick;
	private TextView myWalletAmtTXT;
	private LinearLayout myMainLAY;
	private RippleView mySubmitRPLV;

	/**
	 * Each call creates a new Dialog and replaces the stored one. myContext is assigned before the
	 * balance label is built because that line reads resources through it.
	 */
	public void showAlert(final FragmentActivity aContext, onDialogClick aDialogClick,String aWalletAmt) {
		myAlertBox = new Dialog(aContext);
		this.myDialogClick=aDialogClick;
		myAlertBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myAlertBox.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The content view must be set before classAndWidgetInitialize, because its findViewById
		// lookups search this layout.
		myAlertBox.setContentView(R.layout.layout_inflate_wallet_alert);
		myContext = aContext;
		classAndWidgetInitialize(myAlertBox);
		myWalletAmtTXT.setText(myContext.getResources().getString(R.string.label_rupee)+" "+aWalletAmt);
		myAlertBox.show();
	}

	private void classAndWidgetInitialize(Dialog aView) {
		myCommentsEDT = (EditText) aView.findViewById(R.id.layout_inflate_job_completed_EDT_comments);
		myWalletAmtTXT = (TextView) aView.findViewById(R.id.fragment_feed_invite_TXT_balance);
		myErrorTXT = (TextView) aView.findViewById(R.id.fragment_feed_invite_TXT_error);
		myMainLAY = (LinearLayout) aView.findViewById(R.id.fragment_feed_invite_LAY);
		mySubmitRPLV = (RippleView) aView.findViewById(R.id.fragment_feed_invite_RPLV_contacts);

		clickListeners();

	}


	private void clickListeners() {
		mySubmitRPLV.setOnRippleCompleteListener(this);

		// Touching the main layout hides the soft keyboard. It returns false, so the touch is not
		// consumed and child views still receive it.
		myMainLAY.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent ev) {
				InputMethodManager aInputMethodManager = (InputMethodManager) myContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				aInputMethodManager.hideSoftInputFromWindow(
						view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});

		myCommentsEDT
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(final TextView v,
												  final int actionId, final KeyEvent event) {
						// Only the Done action submits. Returning false leaves the editor's
						// default handling of the action in place.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							validation();
						}
						return false;
					}
				});
		myCommentsEDT.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start,
									  final int before, final int count) {

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
										  final int start, final int count, final int after) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
				// Any error indicator on the field is cleared as soon as its text changes.
				myCommentsEDT.setError(null);

			}
		});

	}


	private boolean checkInternet() {
		return PKUHelper.checkInternet(myContext);
	}

	@Override
	public void onComplete(RippleView rippleView) {
		// Only the submit ripple's id is routed to validation. Completions from any other view are
		// ignored.
		switch (rippleView.getId()) {
			case R.id.fragment_feed_invite_RPLV_contacts:
				validation();
				break;

		}

	}

	private void validation() {
		// The text is trimmed before the comparison, so whitespace-only input counts as empty. No
		// numeric check is made, so any non-blank text reaches okClick.
		if (getEditTextSTR(myCommentsEDT).equals("")) {

			loadErrorAlert("Please Enter amount");
		}else {
			okClick();
		}
	}

	/**
	 * okClick is public and does not check for empty input itself. When offline, the dialog stays
	 * open and shows the network message instead. When online, it is dismissed before the callback
	 * runs.
	 */
	public	void okClick() {
		if (checkInternet()) {
			closeDialogWindow();
			myDialogClick.onOkClick(getEditTextSTR(myCommentsEDT));
		}else {
			loadNetworkAlert();
		}
	}

	private void loadErrorAlert(String aContent) {
		myErrorTXT.setText(aContent);
		myErrorTXT.setVisibility(View.VISIBLE);
		// The message is hidden 2500 ms later. Each call posts its own hide, so the earliest
		// pending hide removes whichever message is visible at that moment.
		myErrorTXT.postDelayed(new Runnable() {
			@Override
			public void run() {
				myErrorTXT.setVisibility(View.GONE);

			}
		}, 2500);
	}

	private void loadNetworkAlert() {
		myErrorTXT.setText("Network is not available. Please try again later");
		myErrorTXT.setVisibility(View.VISIBLE);
		myErrorTXT.postDelayed(new Runnable() {
			@Override
			public void run() {
				myErrorTXT.setVisibility(View.GONE);

			}
		}, 2500);
	}

	public String getEditTextSTR(EditText aEditText) {
		return aEditText.getText().toString().trim();
	}

	public String getButtonSTR(Button aButton) {
		return aButton.getText().toString().trim();
	}

	/**
	 * Callable before showAlert or after dismissal, because of the null and isShowing checks.
	 * Exceptions from dismiss are printed, not rethrown.
	 */
	public void closeDialogWindow() {
		try {
			if (null != myAlertBox) {
				if (myAlertBox.isShowing()) {
					Log.e("SN ALERT", "ALEERT IS SHOWING ");
					myAlertBox.dismiss();
				} else {
					Log.e("SN ALERT", "ALEERT IS NOT SHOWING ");
				}

			}
		} catch (Exception aError) {
			aError.printStackTrace();
		}
	}
	/**
	 * Callback for the dialog's result. In this class only onOkClick is invoked, with the trimmed
	 * amount text.
	 */
	public interface onDialogClick {
		void onCancelClick();
		void onOkClick(String amount);
		void onLaterClick();
	}
}
