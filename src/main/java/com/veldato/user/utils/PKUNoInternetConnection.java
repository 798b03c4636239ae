/*
 * Connects the activity's no-network layout to a refresh listener. The constructor looks up the
 * layout in the given activity and registers itself as the layout's click handler. A tap on the
 * layout is forwarded to onRefreshLayoutClick. The activity's content must already contain that
 * layout when this object is constructed.
 */
package com.veldato.user.utils;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.listeners.PKURefreshListener;

public class PKUNoInternetConnection implements View.OnClickListener, PKUCommonValues
{
	private FragmentActivity myContext;
	private PKURefreshListener myListener;
	private LinearLayout myLinearLayout;  
	
	public PKUNoInternetConnection(final FragmentActivity aContext)
	{
		super();
		myContext = aContext;
		myLinearLayout = (LinearLayout) myContext.findViewById(R.id.activity_common_LAY_inflate_no_net);
		myLinearLayout.setOnClickListener(this);
	}
	
	/**
	 * Sets the listener notified when the no-network layout is tapped
	 */
	public void setTapListener(PKURefreshListener aListener)
	{
		try
		{
			myListener = aListener;
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

	}
	
	@Override
	public void onClick(View aView)
	{
		switch (aView.getId())
		{
			case R.id.activity_common_LAY_inflate_no_net:
				myListener.onRefreshLayoutClick();
				break;
	
			default:
				break;
		}
	}
}
