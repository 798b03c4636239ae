/*
 * Item-click callback passing position, clicked view and three string values.
 */
package com.veldato.user.listeners;

import android.view.View;

public interface OnClickListener {
    public void onItemClick(int position, View theView, String name, String val1, String val2);
}
