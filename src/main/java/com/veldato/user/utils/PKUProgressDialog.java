/*
 * A dialog with no title and a transparent background that shows a progress wheel and a loading
 * message from a custom layout. The constructor sets up the views once, and setMessage can change
 * the text at any time. If the layout setup throws, the error is printed and the text view stays
 * null.
 */
package com.veldato.user.utils;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

import com.veldato.user.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class PKUProgressDialog extends Dialog
{
	private ProgressWheel myProgressWheel;

	private TextView myLoadingTxt;

	private FragmentActivity myContext;

	public PKUProgressDialog(FragmentActivity context)
	{
		super(context);
		this.myContext = context;
		try
		{
			// The no-title request must come before setContentView.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.custom_dialog_box);
			this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			myLoadingTxt = (TextView) findViewById(R.id.custom_dialog_box_TXT_loading);
			myProgressWheel = (ProgressWheel) findViewById(R.id.custom_dialog_box_PB_loading);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setMessage(String aLoadingText)
	{
		myLoadingTxt.setText(aLoadingText);
	}

	@Override
	public void show()
	{
		super.show();
	}
}
