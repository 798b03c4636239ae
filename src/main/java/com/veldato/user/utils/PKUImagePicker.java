/*
 * Shows a bottom-anchored dialog that offers camera, gallery and cancel, and reports the user's
 * choice through the alertDialogChoose callback. Each option dismisses the dialog first and then
 * calls the matching method, so the callback runs with the dialog already closed. Only camera,
 * gallery and cancel are called from this code.
 */
package com.veldato.user.utils;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.andexert.library.RippleView;
import com.veldato.user.R;

public class PKUImagePicker
{
	public static void alertDialogChooseImage(final String aValue, final FragmentActivity aContext, final alertDialogChoose aChoose)
	{
		try
		{
			
			final Dialog aDlg = new Dialog(aContext);
			
			// Show the dialog at the bottom with the background dimmed
			Window window = aDlg.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();

			wlp.gravity = Gravity.BOTTOM;
			// Assigning flags replaces the window's existing flags with this one instead of adding
			// it to them.
			wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window.setAttributes(wlp);

			// requestWindowFeature must come before setContentView, or the platform throws.
			aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			aDlg.setTitle("Choose profile image");
			aDlg.setContentView(R.layout.layout_inflate_profile_image_chooser);
			aDlg.setCanceledOnTouchOutside(true);
			aDlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			final View aView = (View)aDlg.findViewById(R.id.inflate_dialog_select_profile_image_LAY_view);
			RippleView aCameraRPLV= (RippleView) aDlg.findViewById(R.id.inflate_dialog_select_profile_image_RPLV_camera);
			RippleView aGalleryRPLV= (RippleView) aDlg.findViewById(R.id.inflate_dialog_select_profile_image_RPLV_gallery);
			RippleView aCancelRPLV= (RippleView) aDlg.findViewById(R.id.inflate_dialog_select_profile_image_RPLV_cancel);
			
			// An empty aValue hides the extra view in the layout, while any other value, even
			// whitespace, keeps it visible. A null aValue throws here; the exception is caught
			// below and no dialog appears.
			if(aValue.equals(""))
			{
				aView.setVisibility(View.GONE);
			}
			aCameraRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
				
				@Override
				public void onComplete(RippleView rippleView) {
					//Camera
					aDlg.dismiss();
					aChoose.camera();
				}
			});

			aGalleryRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
				
				@Override
				public void onComplete(RippleView rippleView) {
					//Gallery
					aDlg.dismiss();
					aChoose.gallery();
				}
			});

			aCancelRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
				
				@Override
				public void onComplete(RippleView rippleView) {
					//Cancel
					aDlg.dismiss();
					aChoose.cancel();
				}
			});
			aDlg.show();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

	}
	
	alertDialogChoose alert;
	public interface alertDialogChoose
	{

		public  void camera();

		public  void gallery();
		
		public void imageView();
		
		public void cancel();
	}
}
