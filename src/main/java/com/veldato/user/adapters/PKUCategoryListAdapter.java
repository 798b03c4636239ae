/*
 * Shows a list of plain strings, each in a header-style row holding one text view. A row is
 * inflated only when the list passes no convert view to reuse, and its text is set on every bind.
 */
package com.veldato.user.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.helpers.PKUDBHelper;

import java.util.ArrayList;

public class PKUCategoryListAdapter extends BaseAdapter implements PKUCommonValues {
	private FragmentActivity myContext;
	private PKUDBHelper myDBHelper;
	ArrayList<String> myCategoryInfo;

	/**
	 * The list is kept by reference, so it is the caller's list that getCount and getItem read.
	 */
	public PKUCategoryListAdapter(FragmentActivity aContext, ArrayList<String> aCategoryInfo) {
		this.myContext = aContext;
		this.myCategoryInfo = aCategoryInfo;
		myDBHelper = new PKUDBHelper(aContext);
	}

	@Override
	public int getCount() {
		return myCategoryInfo.size();
	}

	@Override
	public String getItem(int aListPosition) {
		return myCategoryInfo.get(aListPosition);
	}

	@Override
	public long getItemId(int aListItemId) {
		return aListItemId;
	}

	  @Override
      public int getViewTypeCount() {
          // Tells the list to keep two pools of recycled rows, although getView inflates only one
          // layout.
          return 2;
      }

	public String getCategoryInfo(int position) {
		return myCategoryInfo.get(position);
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {

		getItemViewType(aPosition);
		if (aConvertView == null) {
			LayoutInflater aInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The parent is passed so the row gets layout params, but attachToRoot is false
			// because the list adds the row itself.
			aConvertView = aInflater.inflate(R.layout.layout_inflate_list_header, aParent, false);
		}
		String aCategoryInfo = getCategoryInfo(aPosition);
		// The text view is looked up on every bind, since this adapter keeps no view holder.
		TextView aMeetingTitleTxt = (TextView) aConvertView.findViewById(R.id.layout_inflate_list_header_TXT);
		aMeetingTitleTxt.setText(aCategoryInfo);
		return aConvertView;
	}
	
}
