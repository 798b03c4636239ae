/*
 * Reports only the selected position, with no view or source name.
 */
package com.veldato.user.utils;

//Interface To Pass the selected value
public interface OnItemSelectedListener
{
	public void onItemClick(int position);
}
