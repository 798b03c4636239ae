/*
 * Wraps child views in a FrameLayout that tells a listener when a touch goes down and when it
 * comes up, then dispatches as usual, so the children still get every event.
 */
package com.veldato.user.maputilities;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout 
{
	
	private OnTouchListener onTouchListener;
	
	public TouchableWrapper(Context context)
	{
		super(context);
	}
	
	public void setTouchListener(OnTouchListener onTouchListener) 
	{
		
		this.onTouchListener = onTouchListener;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		// setTouchListener must be called before the first touch, because the listener is invoked
		// on each down and up event.
		switch (ev.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				onTouchListener.onTouch();
				break;
			case MotionEvent.ACTION_UP:
				onTouchListener.onRelease();
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	public interface OnTouchListener
	{
		public abstract void onTouch();
		public abstract void onRelease();
	}

}
