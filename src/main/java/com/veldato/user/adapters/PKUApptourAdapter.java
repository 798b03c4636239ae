/*
 * Supplies the pages of a swipeable app tour, where page N takes its image, title and description
 * from index N of three resource arrays loaded once in the constructor. The pager asks
 * instantiateItem to inflate a page and add it to the container, and destroyItem to remove it,
 * with the inflated view itself serving as the page key.
 */
package com.veldato.user.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.user.R;

public class PKUApptourAdapter extends PagerAdapter
{
	FragmentActivity myContext;
	TypedArray myImages;
	String[] myTitles;
	String[] myDescriptions;
	
	public PKUApptourAdapter(FragmentActivity aContext) {
		myContext = aContext;
		// The three arrays are read once here and must list entries in the same order, because one
		// index picks the image, title and description of a page.
		myImages = myContext.getResources().obtainTypedArray(R.array.apptour_images);
		myTitles = myContext.getResources().getStringArray(R.array.apptour_titles);
		myDescriptions = myContext.getResources().getStringArray(R.array.apptour_message);
	}
	
	@Override
	public int getCount() {		
		// The page count comes from the titles array alone, so the image and description arrays
		// need at least as many entries for the higher positions to bind.
		return myTitles.length;
	}
	
	@Override
	public Object instantiateItem(ViewGroup aViewGroup, int aPosition) {
		LayoutInflater aInflater = (LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View aView = aInflater.inflate(R.layout.inflate_apptour_viewpager, aViewGroup, false);
		ImageView aImg = (ImageView) aView.findViewById(R.id.apptour_image_IMG);		
		TextView aHeaderTXT = (TextView) aView.findViewById(R.id.apptour_image_TXT_Header);
		aHeaderTXT.setText(myTitles[aPosition]);
		TextView aContentTXT = (TextView) aView.findViewById(R.id.apptour_image_TXT_Header_content);
		aContentTXT.setText(myDescriptions[aPosition]);
		// getResourceId falls back to -1 when the entry at aPosition is not a resource reference.
		aImg.setImageResource(myImages.getResourceId(aPosition, -1));
		aViewGroup.addView(aView, 0);	
		// The returned view is the page key: isViewFromObject compares it with equals, and
		// destroyItem casts it back to View to remove it.
		return aView;	
	}
	
	@Override
	public void destroyItem(ViewGroup aViewGroup, int aPosition, Object aObject) {
		aViewGroup.removeView((View) aObject);
	}

	@Override
	public boolean isViewFromObject(View aConvertview, Object aObject) {
		return aConvertview.equals(aObject);
	}
}
