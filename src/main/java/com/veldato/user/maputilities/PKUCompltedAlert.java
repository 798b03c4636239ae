/*
 * Shows a borderless dialog with a transparent background that lays out a chauffeur fee breakdown:
 * a total charge for the initial hours, then two part-day rows, each with a time text and an
 * amount prefixed by the rupee label. showAlert inflates the layout and hands the dialog to the
 * setup method, which finds the views inside it and fills them from the fee info.
 */
package com.veldato.user.maputilities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.webservices.PKUReturnValues;

public class PKUCompltedAlert implements RippleView.OnRippleCompleteListener
{
	private LinearLayout myMainLAY;
	private RadioButton myFlloupRB, myServiceIsReadyRB;
	private EditText myTowKmEDT,myFeesEDT,myCommentsEDT;
	private TextView myFeeMainTXT, myFeeMainHeaderTXT, myMorFeeTXT, myMorFeeHeaderTXT, 
	myEveFeeTXT, myEveFeeHeaderTXT;
	private RippleView mySubmitRPLV;
	private RadioGroup myRadioGroup;
	private FragmentActivity myContext;
	private Dialog myAlertBox;
	
	/**
	 * The dialog is kept in a field and shown at once; a second call replaces the field with a new
	 * dialog.
	 */
	public void showAlert(FragmentActivity aContext, PKUReturnValues.ChauffeurFeeInfo aFeeInfo)
	{
		myAlertBox = new Dialog(aContext);
		
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features requested after content is set.
		myAlertBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myAlertBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		myAlertBox.setContentView(R.layout.layout_inflate_fee_alert);
		
		// myContext must be set before classAndWidgetInitialize runs, since that method reads the
		// rupee string through it.
		myContext = aContext;
		
		classAndWidgetInitialize(myAlertBox, aFeeInfo);
		
		myAlertBox.show();
	}
	
	private void classAndWidgetInitialize(Dialog aView, PKUReturnValues.ChauffeurFeeInfo aFeeInfo)
	{
		myFeeMainTXT = (TextView) aView.findViewById(R.id.fragment_fee_TXT_header_total);	
		// An initial hours value of 4 gives "Charge for 4 hours".
		myFeeMainTXT.setText("Charge for "+aFeeInfo.getInitialHours()+" hours");
		myFeeMainHeaderTXT = (TextView) aView.findViewById(R.id.fragment_fee_TXT_fee_total);
		myFeeMainHeaderTXT.setText(myContext.getResources().getString(R.string.label_rupee)+" "+aFeeInfo.getFee());		
		myMorFeeTXT = (TextView) aView.findViewById(R.id.fragment_fee_TXT_header_morning); 
		myMorFeeTXT.setText(aFeeInfo.getFirstHalfTime());	
		myMorFeeHeaderTXT = (TextView) aView.findViewById(R.id.fragment_fee_TXT_fee_mor_timing); 
		myMorFeeHeaderTXT.setText(myContext.getResources().getString(R.string.label_rupee)+" "+aFeeInfo.getFirstHalfHours());
		myEveFeeTXT = (TextView) aView.findViewById(R.id.fragment_fee_TXT_header_eve_timing); 
		myEveFeeTXT.setText(aFeeInfo.getSecondHalfTime());	
		myEveFeeHeaderTXT = (TextView) aView.findViewById(R.id.fragment_fee_TXT_fee_eve_timing); 
		myEveFeeHeaderTXT.setText(myContext.getResources().getString(R.string.label_rupee)+" "+aFeeInfo.getSecondHalfHours());
		
	}
	
	private boolean checkInternet()
	{
		return PKUHelper.checkInternet(myContext);		
	}
	
	@Override
	public void onComplete(RippleView rippleView) 
	{
		switch(rippleView.getId())
		{
		
		}
	}
	
	
}
