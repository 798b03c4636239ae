package com.veldato.user.alerts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title, a message or custom view, and up to two buttons, made through Builder.
 * Button 1 reports DialogInterface.BUTTON_POSITIVE, button 2 BUTTON_NEGATIVE.
 */
public class PromptDialog extends Dialog {

	public interface OnClickListener {
		void onClick(Dialog dialog, int which);
	}

	private CharSequence myTitle, myMessage, myButton1Text, myButton2Text;
	private View myView;
	private OnClickListener myButton1Listener, myButton2Listener;

	private PromptDialog(Context aContext) {
		super(aContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context aContext = getContext();
		int aPadding = (int) (16 * aContext.getResources().getDisplayMetrics().density);

		LinearLayout aRoot = new LinearLayout(aContext);
		aRoot.setOrientation(LinearLayout.VERTICAL);
		aRoot.setPadding(aPadding, aPadding, aPadding, aPadding);

		if (myTitle != null) {
			TextView aTitleTXT = new TextView(aContext);
			aTitleTXT.setText(myTitle);
			aTitleTXT.setTextSize(18);
			aTitleTXT.setPadding(0, 0, 0, aPadding);
			aRoot.addView(aTitleTXT);
		}
		if (myMessage != null) {
			TextView aMessageTXT = new TextView(aContext);
			aMessageTXT.setText(myMessage);
			aRoot.addView(aMessageTXT);
		}
		if (myView != null) {
			aRoot.addView(myView);
		}

		LinearLayout aButtons = new LinearLayout(aContext);
		aButtons.setGravity(Gravity.END);
		if (myButton2Text != null) {
			aButtons.addView(makeButton(myButton2Text, myButton2Listener, DialogInterface.BUTTON_NEGATIVE));
		}
		if (myButton1Text != null) {
			aButtons.addView(makeButton(myButton1Text, myButton1Listener, DialogInterface.BUTTON_POSITIVE));
		}
		aRoot.addView(aButtons);
		setContentView(aRoot);
	}

	private Button makeButton(CharSequence aText, final OnClickListener aListener, final int aWhich) {
		Button aButton = new Button(getContext());
		aButton.setText(aText);
		aButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aListener.onClick(PromptDialog.this, aWhich);
			}
		});
		return aButton;
	}

	public static class Builder {

		private PromptDialog myDialog;

		public Builder(Context aContext) {
			myDialog = new PromptDialog(aContext);
		}

		public Builder setCancelable(boolean aCancelable) {
			myDialog.setCancelable(aCancelable);
			return this;
		}

		public Builder setTitle(CharSequence aTitle) {
			myDialog.myTitle = aTitle;
			return this;
		}

		public Builder setMessage(CharSequence aMessage) {
			myDialog.myMessage = aMessage;
			return this;
		}

		public Builder setView(View aView) {
			myDialog.myView = aView;
			return this;
		}

		public Builder setButton1(CharSequence aText, OnClickListener aListener) {
			myDialog.myButton1Text = aText;
			myDialog.myButton1Listener = aListener;
			return this;
		}

		public Builder setButton2(CharSequence aText, OnClickListener aListener) {
			myDialog.myButton2Text = aText;
			myDialog.myButton2Listener = aListener;
			return this;
		}

		public Builder setButton2(int aTextId, OnClickListener aListener) {
			return setButton2(myDialog.getContext().getText(aTextId), aListener);
		}

		public PromptDialog show() {
			myDialog.show();
			return myDialog;
		}
	}
}
