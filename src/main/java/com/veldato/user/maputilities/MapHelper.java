package com.veldato.user.maputilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class MapHelper {
		/**
	 * This method writes the text on the drawable and returns the resulting bitmap
	 * @param aContext
	 * @param aDrawable
	 * @param aText
	 */
	public static Bitmap writeTextOnDrawable( FragmentActivity aContext, int aDrawable, String aText) 
	{
		// Decoded resources are immutable; the mutable ARGB_8888 copy is what lets the Canvas draw
		// on it.
		Bitmap bm = BitmapFactory.decodeResource(aContext.getResources(), aDrawable).copy(Bitmap.Config.ARGB_8888, true);
		
		Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
	
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTypeface(tf);
		paint.setTextAlign(Paint.Align.CENTER);
		// The size shrinks only once, to 10dp, when the text nearly fills the width; longer text
		// is not reduced further.
		paint.setTextSize(MapHelper.convertToPixels(aContext, 12));
	
		Rect textRect = new Rect();
		paint.getTextBounds(aText, 0, aText.length(), textRect);
	
		Canvas canvas = new Canvas(bm);
	
		//If the text is bigger than the canvas , reduce the font size
		if(textRect.width() >= (canvas.getWidth() - 4))     //the padding on either sides is considered as 4, so as to appropriately fit in the text
			paint.setTextSize(MapHelper.convertToPixels(aContext, 10));        //Scaling needs to be used for different dpi's
	
		//Calculate the positions
		int xPos = (canvas.getWidth() / 2) - 2;     //-2 is for regulating the x position offset
	
		//"- ((paint.descent() + paint.ascent()) / 2)" is the distance from the baseline to the center.
		int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2)) ;        
	
		canvas.drawText(aText, xPos, yPos, paint);
	
		return  bm;
	}
	public static int convertToPixels(FragmentActivity context, int nDP)
	{
		final float conversionScale = context.getResources().getDisplayMetrics().density;
	
		// Adding 0.5 rounds to the nearest pixel: 7dp at density 1.5 is 10.5, plus 0.5 gives 11.
		return (int) ((nDP * conversionScale) + 0.5f) ;
	
	}	
	
	/**
	 * Returns the in-bounds marker closest to the crosshair, or null if none is closer than boundary
	 * @param aCrossHairLocation location of the crosshair
	 */
	public static Marker getLeastDistanceMarker(ArrayList<Marker> aMarkersList, LatLng aCrossHairLocation, LatLngBounds aBounds, int boundary)
	{
		// boundary is in metres, since getDistance uses Location.distanceTo. The result is null
		// when no marker is in bounds or the nearest is boundary metres or more away. On ties the
		// earliest marker in the list wins.
		Marker aLeastDistanceMaker = null;
		ArrayList<Marker> aInboundsMarkerList = new ArrayList<Marker>();
		
		/**
		 * To keep only the markers within the given bounds
		 */
		aInboundsMarkerList = getInBoundMarkers(aMarkersList,aBounds);
		
		ArrayList<Double> aDistanceList = new ArrayList<Double>();
		aDistanceList.clear();
		
		 /**
          * To build the list of distances from each in-bounds marker to the crosshair
          */
         for(Marker aTempMarker:aInboundsMarkerList)
         {
          aDistanceList.add(getDistance(aTempMarker.getPosition(), aCrossHairLocation));
         }
          
         if(aDistanceList.size() > 0)
         {
	         /**
	          * To return the marker of least distance. If the distance is not below boundary, we return null
	          */
	          int minInd = aDistanceList.indexOf(Collections.min(aDistanceList));
	          if(aDistanceList.get(minInd) < boundary)
	          {
	           aLeastDistanceMaker = aInboundsMarkerList.get(minInd);
	          }
         }
		
		
		return aLeastDistanceMaker;
	}
	
	
	/** 
	* Finds the distance between two locations.
	*
	* @param userLatLng
	* @param venueLatLng
	*/
	private static double getDistance(LatLng userLatLng, LatLng venueLatLng) 
	{
		/* inputs taken are in latitude and longitude format */
		double result = 0;
		Location locationA = new Location("A");

		/* latitude and longitude translated to Location */
		locationA.setLatitude(userLatLng.latitude);
		locationA.setLongitude(userLatLng.longitude);
		Location locationB = new Location("B");
		locationB.setLatitude(venueLatLng.latitude);
		locationB.setLongitude(venueLatLng.longitude);
		result = locationA.distanceTo(locationB);

		return result;
	}
	
	/**
	 * Returns -1 for an empty list; the strict < keeps the first of equal minima.
	 */
	private static <T extends Comparable<T>> int findMinIndex(List<T> xs) {
	    if (xs.isEmpty()) return -1;

	    ListIterator<T> itr = xs.listIterator();
	    T min = itr.next(); // first element as the current minimum
	    int minIndex = itr.previousIndex();

	    while (itr.hasNext()) {
	        T curr = itr.next();
	        if (curr.compareTo(min) < 0) { // curr < min
	            min = curr;
	            minIndex = itr.previousIndex();
	        }
	    }

	    return minIndex;
	}
	
	/**
	 * The list exists before the loop, so if iteration throws, the markers matched so far are
	 * returned rather than null.
	 */
	private static ArrayList<Marker> getInBoundMarkers(ArrayList<Marker> aMarkersList, LatLngBounds bounds)
	{
		ArrayList<Marker> InBoundMarkersList = null;
		
		try
		{
			InBoundMarkersList = new ArrayList<Marker>();
			
			for(Marker aMarker : aMarkersList)
			{
				if(bounds.contains(aMarker.getPosition()))
				{
					InBoundMarkersList.add(aMarker);
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return InBoundMarkersList;
	}
}
