/*
 * Reports a tapped position and view together with a popup name supplied by the caller.
 */
package com.veldato.user.utils;

import android.view.View;

//Interface To Pass the selected value
public interface OnItemClickListener
{
	public void onItemClick(int position, View v, String aPopUpName);
}
