/*
 * Static helpers shared by the app's screens: density and date conversion, device and app-state
 * queries, error and permission panels, snackbar and dialog alerts, image loading, HTML rendering
 * into WebViews, launcher badge broadcasts, and analytics reporting. The panel and alert methods
 * look views up by fixed ids in the calling activity, so they only act on screens whose layout
 * includes those views, and most of them catch every exception and just print it. Each date helper
 * builds its own SimpleDateFormat per call, so no formatter state is shared, and some chain
 * together: getDateInMilliSeconds feeds convertIntoDateFormat into getTimeInMilliSeconds. The
 * analytics methods copy the app's PKUBOProduct and PKUBOOrder models into BOProduct and BOOrder,
 * pass them to the BranoZa singleton, and repeat each event as text through
 * LanviZa.sendUserFeedback.
 */
package com.veldato.user.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.branoza.sdk.app.BranoZa;
import com.branoza.sdk.model.BOCart;
import com.branoza.sdk.model.BOOrder;
import com.branoza.sdk.model.BOProduct;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.models.LoginInfo;
import com.veldato.user.models.PKUBOOrder;
import com.veldato.user.models.PKUBOProduct;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUDenyAlert;
import com.veldato.user.utils.PKUNetworkUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanviza.LanviZa;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements PKUCommonValues to reach constants such as ALERT_FAILURE directly; every member
 * except getDeviceToken is static, so callers never need an instance.
 */
public class PKUHelper implements PKUCommonValues {
	/**
	 * Log tag used by convertIntoDateFormat when a parse fails.
	 */
	private static String TAG = PKUHelper.class.getSimpleName();

	/**
	 * Scales by the screen density and adds 0.5 before the int cast, which rounds non-negative
	 * results to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 rather
	 * than the truncated 27.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Builds a Static Maps image URL with a fixed zoom of 18 and the roadmap type, centred on the
	 * given coordinate. Width and height go in unchanged as "WxH", so "600" and "300" with
	 * latitude 12.9 and longitude 77.6 give
	 * "...staticmap?zoom=18&size=600x300&maptype=roadmap&center=12.9,77.6". The variable named
	 * marker holds the center parameter; no marker parameter is added to the URL.
	 */
	public static String getStaticMap( String width, String height, LatLng aLatLng) {
		
		String zoom = "zoom="+18;
		String size = "&size="+width+"x"+height;
		String type = "&maptype="+"roadmap";
		String marker = "&center=";
		marker += aLatLng.latitude+","+aLatLng.longitude;
		String url = "https://maps.googleapis.com/maps/api/staticmap?"
				+ zoom + size + 
				type + marker;
		Log.i("GOOGLE API FOR IMAGE", url);
		return url;
	}

	/**
	 * Returns the telephony device id when the TelephonyManager gives a non-empty one; otherwise
	 * it falls back to Settings.Secure ANDROID_ID. If both lookups yield nothing the result is
	 * null, so callers must handle null.
	 */
	public static String getIMEI(Context activity) {
		String aIdentifier = null;
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(
				Context.TELEPHONY_SERVICE);
		if (tm != null)
			aIdentifier = tm.getDeviceId();
		if (aIdentifier == null || aIdentifier.length() == 0)
			aIdentifier = android.provider.Settings.Secure.getString(
					activity.getContentResolver(),
					Secure.ANDROID_ID);
		return aIdentifier;
	}

	/**
	 * Starts from true and clears the flag only when the app's own package is found in the
	 * foreground, so any path that finds no match reports the app as in the background.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isAppIsInBackground(Context context) {
		boolean isInBackground = true;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		int KITKAT_WATCH = 20;
		// Above API level 20 every running process with foreground importance is checked, and the
		// app counts as foreground if its package is in any such process's package list; at level
		// 20 or below only the top activity of the most recent task is compared.
		if (android.os.Build.VERSION.SDK_INT > KITKAT_WATCH) {
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
					.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for (String activeProcess : processInfo.pkgList) {
						if (activeProcess.equals(context.getPackageName())) {
							isInBackground = false;
						}
					}
				}
			}
		} else {
			List<ActivityManager.RunningTaskInfo> taskInfo = am
					.getRunningTasks(1);
			// getRunningTasks(1) asks for at most one task, so index 0 is the task the user
			// currently sees.
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			if (componentInfo.getPackageName().equals(context.getPackageName())) {
				isInBackground = false;
			}
		}
		return isInBackground;
	}

	/**
	 * The refresh spinner cycles through these four colour resources in the order given.
	 */
	public static void setColorScheme(SwipeRefreshLayout aSwipeRefreshLayout) {
		aSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green,R.color.blue, R.color.yellow_dark);
	}

	/**
	 * Loads a remote image through the shared ImageLoader, caching it in memory and on disk. The
	 * same placeholder drawable is shown while loading, for an empty URL and on failure, and
	 * resetViewBeforeLoading clears the view first, so a reused ImageView never briefly shows its
	 * previous image.
	 */
	public static void loadBackGroundProfile(FragmentActivity aContext,	String aImageUrlStr, ImageView aImageView) {
		try {
			Log.i("IMAGE URL", String.valueOf(aImageUrlStr));
			try {
				ImageLoader imageLoader = ImageLoader.getInstance();
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.resetViewBeforeLoading(true)
						.showImageForEmptyUri(ContextCompat.getDrawable(aContext, R.drawable.icon_placeholder))
						.showImageOnFail(ContextCompat.getDrawable(aContext, R.drawable.icon_placeholder))
						.showImageOnLoading(ContextCompat.getDrawable(aContext, R.drawable.icon_placeholder))
						.build();
				// If ImageLoader was never initialised, displayImage throws; the generic catch
				// below absorbs that and the view keeps whatever it showed before.
				imageLoader.displayImage(aImageUrlStr, aImageView, options);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the trimmed string with the given pattern and returns null when parsing fails. A null
	 * date string throws a NullPointerException out of this method, because only ParseException is
	 * caught.
	 */
	public static Date getTimeInDateFormat(String aDateStr, String aDateFormatStr) {
		SimpleDateFormat curFormater = new SimpleDateFormat(aDateFormatStr);
		Date dateObj = null;
		try {

			dateObj = curFormater.parse(aDateStr.trim());
		} catch (ParseException e) {
			e.printStackTrace();

		}
		return dateObj;
	}

	/* Show error layout */
	public static void showErrorLayout(FragmentActivity aContext,
			String aErrorMsg, String aGiffImage, boolean aStatus) {
		// Shows or hides the shared "no internet" panel found by a fixed id in the activity;
		// aStatus only sets its visibility, while the message, image and retry label are updated
		// either way. aGiffImage is compared against two gif file names to choose one of three
		// image views, and any other value, null included, shows the no-data image. If the layout
		// lacks the panel, the resulting NullPointerException is caught and nothing is shown.
		if (aContext != null) {
			try {
				LinearLayout aNoInternetLay = (LinearLayout) aContext.findViewById(R.id.activity_common_LAY_inflate_no_net);
				if (aStatus) {
					aNoInternetLay.setVisibility(View.VISIBLE);
				} else {
					aNoInternetLay.setVisibility(View.GONE);
				}
				TextView aContentTXT = (TextView) aNoInternetLay.findViewById(R.id.layout_inflate_no_internet_TXT_content);
				GifImageView aNoInterNetIMG = (GifImageView) aNoInternetLay.findViewById(R.id.layout_inflate_no_internet_IMG);
				GifImageView aServerNotReachableIMG = (GifImageView) aNoInternetLay.findViewById(R.id.layout_inflate_server_not_reachable_IMG);
				ImageView aNoDataIMG = (ImageView) aNoInternetLay.findViewById(R.id.layout_inflate_server_no_data_IMG);
				aContentTXT.setText(aErrorMsg);
				// The literal is on the left so that a null aGiffImage falls through to the
				// no-data branch instead of throwing.
				if ("gif_no_internet.gif".equals(aGiffImage)) {
					aServerNotReachableIMG.setVisibility(View.GONE);
					aNoDataIMG.setVisibility(View.GONE);
					// The gif is set as the view's background rather than its image source.
					aNoInterNetIMG
							.setBackgroundResource(R.drawable.gif_no_internet);
					aNoInterNetIMG.setVisibility(View.VISIBLE);
				} else if ("gif_not_reachable.gif".equals(aGiffImage)) {
					aNoInterNetIMG.setVisibility(View.GONE);
					aNoDataIMG.setVisibility(View.GONE);
					aServerNotReachableIMG.setVisibility(View.VISIBLE);
					aServerNotReachableIMG
							.setBackgroundResource(R.drawable.gif_not_reachable);
				} else {
					aNoInterNetIMG.setVisibility(View.GONE);
					aServerNotReachableIMG.setVisibility(View.GONE);
					aNoDataIMG.setVisibility(View.VISIBLE);
				}
				TextView aTapToTryTXT = (TextView) aNoInternetLay.findViewById(R.id.layout_inflate_no_internet_TXT_tap_to_retry);
				// Hidden first so the label only appears for the two gif cases below; for any
				// other image it stays hidden with empty text.
				aTapToTryTXT.setVisibility(View.GONE);
				if ("gif_no_internet.gif".equals(aGiffImage)
						|| "gif_not_reachable.gif".equals(aGiffImage)) {
					aTapToTryTXT.setVisibility(View.VISIBLE);
					// The blinking "tap to retry" label appears only for network and server
					// errors, where retrying can help.
					aTapToTryTXT.setText(R.string.layout_no_internet_touch_to_retry);
					// Load the animation like this
					Animation blinkAnim = AnimationUtils.loadAnimation(aContext, R.anim.blink);
					aTapToTryTXT.startAnimation(blinkAnim);
				} else {
					aTapToTryTXT.setText("");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/* Show error layout */
	public static void showErrorLayout(FragmentActivity aContext,	boolean aStatus) {
		// Variant for a failed location lookup: it always shows a fixed location message, the
		// ic_route image in the no-data slot, and a blinking retry label. aStatus again only
		// toggles the panel's visibility. The image views are cast to ImageView here, which
		// GifImageView extends, so the same layout works with both overloads.
		if (aContext != null) {
			try {
				LinearLayout aNoInternetLay = (LinearLayout) aContext.findViewById(R.id.activity_common_LAY_inflate_no_net);
				if (aStatus) {
					aNoInternetLay.setVisibility(View.VISIBLE);
				} else {
					aNoInternetLay.setVisibility(View.GONE);
				}
				TextView aContentTXT = (TextView) aNoInternetLay.findViewById(R.id.layout_inflate_no_internet_TXT_content);
				ImageView aNoInterNetIMG = (ImageView) aNoInternetLay.findViewById(R.id.layout_inflate_no_internet_IMG);
				ImageView aServerNotReachableIMG = (ImageView) aNoInternetLay.findViewById(R.id.layout_inflate_server_not_reachable_IMG);
				ImageView aNoDataIMG = (ImageView) aNoInternetLay.findViewById(R.id.layout_inflate_server_no_data_IMG);
				aContentTXT
				.setText("Unable to fetch your location. Please make sure that 'Location Service' is enabled and 'Location allowed to access' in settings");
				aNoInterNetIMG.setVisibility(View.GONE);
				aServerNotReachableIMG.setVisibility(View.GONE);
				aNoDataIMG.setVisibility(View.VISIBLE);
				aNoDataIMG.setImageResource(R.drawable.ic_route);
				TextView aTapToTryTXT = (TextView) aNoInternetLay.findViewById(R.id.layout_inflate_no_internet_TXT_tap_to_retry);
				aTapToTryTXT.setVisibility(View.VISIBLE);
				aTapToTryTXT.setText(R.string.layout_no_internet_touch_to_retry);
				// Load the animation like this
				Animation blinkAnim = AnimationUtils.loadAnimation(aContext,R.anim.blink);
				aTapToTryTXT.startAnimation(blinkAnim);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/* Show error layout */
	public static void showErrorLayout(FragmentActivity aContext, View aView,	String aErrorMsg, String aGiffImage, boolean aStatus, int aLayoutId) {
		// Same choice logic as the string-gif overload, but the panel is searched inside aView by
		// a caller-chosen id, so a fragment's own layout can hold it. aContext is used only for
		// the null check and for loading the blink animation.
		if (aContext != null) {
			try {
				LinearLayout aNoInternetLay = (LinearLayout) aView.findViewById(aLayoutId);
				if (aStatus) {
					aNoInternetLay.setVisibility(View.VISIBLE);
				} else {
					aNoInternetLay.setVisibility(View.GONE);
				}
				TextView aContentTXT = (TextView) aNoInternetLay.findViewById(R.id.layout_inflate_no_internet_TXT_content);
				GifImageView aNoInterNetIMG = (GifImageView) aNoInternetLay.findViewById(R.id.layout_inflate_no_internet_IMG);
				GifImageView aServerNotReachableIMG = (GifImageView) aNoInternetLay.findViewById(R.id.layout_inflate_server_not_reachable_IMG);
				ImageView aNoDataIMG = (ImageView) aNoInternetLay.findViewById(R.id.layout_inflate_server_no_data_IMG);
				aContentTXT.setText(aErrorMsg);
				if ("gif_no_internet.gif".equals(aGiffImage)) {
					aServerNotReachableIMG.setVisibility(View.GONE);
					aNoDataIMG.setVisibility(View.GONE);
					aNoInterNetIMG
							.setBackgroundResource(R.drawable.gif_no_internet);
					aNoInterNetIMG.setVisibility(View.VISIBLE);
				} else if ("gif_not_reachable.gif".equals(aGiffImage)) {
					aNoInterNetIMG.setVisibility(View.GONE);
					aNoDataIMG.setVisibility(View.GONE);
					aServerNotReachableIMG.setVisibility(View.VISIBLE);
					aServerNotReachableIMG
							.setBackgroundResource(R.drawable.gif_not_reachable);
				} else {
					aNoInterNetIMG.setVisibility(View.GONE);
					aServerNotReachableIMG.setVisibility(View.GONE);
					aNoDataIMG.setVisibility(View.VISIBLE);
				}
				TextView aTapToTryTXT = (TextView) aNoInternetLay.findViewById(R.id.layout_inflate_no_internet_TXT_tap_to_retry);
				aTapToTryTXT.setVisibility(View.GONE);
				if ("gif_no_internet.gif".equals(aGiffImage)
						|| "gif_not_reachable.gif".equals(aGiffImage)) {
					aTapToTryTXT.setVisibility(View.VISIBLE);
					aTapToTryTXT.setText(R.string.layout_no_internet_touch_to_retry);
					// Load the animation like this
					Animation blinkAnim = AnimationUtils.loadAnimation(aContext, R.anim.blink);
					aTapToTryTXT.startAnimation(blinkAnim);
				} else {
					aTapToTryTXT.setText("");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	/* Show error layout */
	public static void showErrorLayout(FragmentActivity aContext,
			String aErrorMsg, int aGiffImage, boolean aStatus) {
		// Variant that takes a drawable resource id and shows it in the no-data slot, with both
		// gif views hidden and no retry label.
		if (aContext != null) {
			try {
				LinearLayout aNoInternetLay = (LinearLayout) aContext.findViewById(R.id.activity_common_LAY_inflate_no_net);
				if (aStatus) {
					aNoInternetLay.setVisibility(View.VISIBLE);
				} else {
					aNoInternetLay.setVisibility(View.GONE);
				}
				TextView aContentTXT = (TextView) aNoInternetLay.findViewById(R.id.layout_inflate_no_internet_TXT_content);
				ImageView aNoInterNetIMG = (ImageView) aNoInternetLay.findViewById(R.id.layout_inflate_no_internet_IMG);
				ImageView aServerNotReachableIMG = (ImageView) aNoInternetLay.findViewById(R.id.layout_inflate_server_not_reachable_IMG);
				ImageView aNoDataIMG = (ImageView) aNoInternetLay.findViewById(R.id.layout_inflate_server_no_data_IMG);
				aContentTXT.setText(aErrorMsg);
				aNoInterNetIMG.setVisibility(View.GONE);
				aServerNotReachableIMG.setVisibility(View.GONE);
				aNoDataIMG.setVisibility(View.VISIBLE);
				aNoDataIMG.setImageResource(aGiffImage);
				TextView aTapToTryTXT = (TextView) aNoInternetLay.findViewById(R.id.layout_inflate_no_internet_TXT_tap_to_retry);
				aTapToTryTXT.setVisibility(View.GONE);
				aTapToTryTXT.setText("");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	/**
	 * Reads the default display's current metrics, so the width changes with orientation;
	 * showAlert uses it to size snackbars.
	 */
	public static int getScreenWidth(Context context) {
	    DisplayMetrics dm = new DisplayMetrics();
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    display.getMetrics(dm);
	    return dm.widthPixels;
	}

	/**
	 * Shows a top snackbar inside the activity's shared alert container. The container is made
	 * visible first, because SnackbarManager draws into it, and it is not hidden again here. The
	 * snackbar lasts 2000 ms, wraps onto several lines, uses white text on the colour passed in
	 * aAlertType (for example PKUCommonValues.ALERT_FAILURE), and closes early when tapped. If the
	 * activity has no such container nothing is shown.
	 */
	public static void showAlert(final FragmentActivity aContext, final String aContentToShow , final int aAlertType) {
		try {
			ViewGroup viewGroup = (ViewGroup) aContext.findViewById(R.id.screen_common_LAY_alert);
			if (viewGroup != null) {
				viewGroup.setVisibility(View.VISIBLE);

				final Snackbar aSnackbar = Snackbar.with(aContext)
						.position(Snackbar.SnackbarPosition.TOP).text(aContentToShow)
						.type(SnackbarType.MULTI_LINE).textColor(Color.WHITE)
						.duration(2000).color(aAlertType);
				aSnackbar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						aSnackbar.dismiss();
					}
				});
				// Minimum and maximum width are both set to the screen width so the bar always
				// spans the full width, however short the text.
				aSnackbar.setMaxWidth(getScreenWidth(aContext));
				aSnackbar.setMinimumWidth(getScreenWidth(aContext));
				SnackbarManager.show(aSnackbar, viewGroup, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Same as the three-argument showAlert, but the caller names the container view by id; the
	 * five-argument showCallAlert uses this to show its "no SIM" message in a dialog-specific
	 * container.
	 */
	public static void showAlert(final FragmentActivity aContext, String aContentToShow , int aAlertType, int aResourceId) {
		try {
			ViewGroup viewGroup = (ViewGroup) aContext.findViewById(aResourceId);
			if (viewGroup != null) {
				viewGroup.setVisibility(View.VISIBLE);
				final Snackbar aSnackbar = Snackbar.with(aContext)
						.position(Snackbar.SnackbarPosition.TOP).text(aContentToShow)
						.type(SnackbarType.MULTI_LINE).textColor(Color.WHITE)
						.duration(2000).color(aAlertType);
				aSnackbar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						aSnackbar.dismiss();
					}
				});
				aSnackbar.setMaxWidth(getScreenWidth(aContext));
				aSnackbar.setMinimumWidth(getScreenWidth(aContext));
				SnackbarManager.show(aSnackbar, viewGroup, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Non-cancelable, so back or an outside touch cannot close it; only OK dismisses it. The title
	 * is the app_name string.
	 */
	public static void showAlertDialog(final String aMessage, final FragmentActivity aContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
		builder.setMessage(aMessage).setTitle(PKUHelper.getAppName(aContext))
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Single-button dialog with the message and an OK button; no action is attached to OK.
	 */
	public static void loadMaterialAlert(FragmentActivity activity, final String aMessage){
		new MaterialDialog.Builder(activity)
		.content(aMessage)
		.backgroundColorRes(R.color.white)
		.positiveColorRes(R.color.book_btn_color)
		.negativeColorRes(R.color.book_btn_color)
		.contentColorRes(R.color.dark_grey)
		.positiveText("OK")
		.show();
	}
	/**
	 * Gives the list a fixed height equal to all of its rows plus the dividers between them, so
	 * the list shows every row at once instead of scrolling. Each row is built through the adapter
	 * and measured on its own. With three rows of 120px and a 2px divider the height becomes 360 +
	 * 2 * 2 = 364. Does nothing when the list has no adapter, and any exception is printed and the
	 * old height kept.
	 */
	public static void setListviewHeight(ListView myListView, FragmentActivity context) {
		try{
			// get listview height
			ListAdapter myListAdapter = myListView.getAdapter();
			if (myListAdapter != null) {
				int totalHeight = 0;
				for (int size = 0; size < myListAdapter.getCount(); size++) {
					View listItem = myListAdapter
					.getView(size, null, myListView);
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					int screenWidth = display.getWidth();
					int height = display.getHeight(); 
					int leftPadding = 0;
					int rightPadding = 0;
					// The width is capped at the display width with AT_MOST; padding is zero, so
					// the cap is the full screen width.
					int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth - leftPadding - rightPadding, View.MeasureSpec.AT_MOST);
					// A height spec of 0 means UNSPECIFIED with size 0, so each row is measured at
					// its natural height.
					listItem.measure(widthSpec, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = myListView.getLayoutParams();
				// The divider count is rows minus one because dividers sit only between rows.
				params.height = totalHeight
				+ (myListView.getDividerHeight() *
						(myListAdapter.getCount() - 1));
				myListView.setLayoutParams(params);
				myListView.requestLayout();
				// print height of adapter on log
				Log.i("height of listItem:", String.valueOf(totalHeight));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the calendar to System.currentTimeMillis() and reads it back, so the value is exactly
	 * the current epoch time in milliseconds.
	 */
	public static long getCurrentTimeInMilliseconds() {
		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTimeInMillis(System.currentTimeMillis());
		return aCalendar.getTimeInMillis();
	}

	/**
	 * Inserts insertCharacter every numofChars characters counting from the right, like digit
	 * grouping. For ",", "1234567" and 3: i starts at 4, giving "1234,567", then i = 1 gives
	 * "1,234,567", then i = -2 ends the loop. Working right to left keeps each earlier insertion
	 * from shifting later positions. Because the loop stops at i = 0, "123456" becomes "123,456"
	 * with no leading separator. Strings no longer than numofChars come back unchanged; a null
	 * string or a count of 0 or less throws IllegalArgumentException.
	 */
	public static String addPadding(String insertCharacter ,String StringtoFormat, int numofChars){

		if ((StringtoFormat == null) || (numofChars <= 0))
		{
			throw new IllegalArgumentException("Exception");
		}
		if (StringtoFormat.length() > numofChars)
		{
			StringBuilder retVal = new StringBuilder(StringtoFormat);
			int i = retVal.length() - numofChars;
			while (i > 0)
			{
				retVal.insert(i, insertCharacter);
				i = i - numofChars;
			}
			StringtoFormat = retVal.toString();
		}
		return StringtoFormat;
	}

	/**
	 * Reads the app_name string resource; the dialog helpers use it as their title.
	 */
	public static String getAppName(Context myContext){
		return myContext.getResources().getString(R.string.app_name);
	}

	/**
	 * Inflates the custom tab layout without a parent and puts the text in
	 * layout_inflate_tab_title_TXT, the same view the private typeface helpers later make regular
	 * or bold.
	 */
	public static View createTabView(FragmentActivity context, String tabText) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_inflate_custom_tab_bar, null,	false);
		TextView tv = (TextView) view.findViewById(R.id.layout_inflate_tab_title_TXT);
		tv.setText(tabText);
		return view;
	}

	/**
	 * Same loading path as loadBackGroundProfile, but the caller chooses two drawables:
	 * aDefaultImage while loading and for an empty URL, and aErrorImage when loading fails.
	 */
	public static void loadImageView(FragmentActivity aContext,	  ImageView aImageView, String aImageUrlStr, int aDefaultImage, int aErrorImage) {
		try {
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.resetViewBeforeLoading(true)
			.showImageForEmptyUri(ContextCompat.getDrawable(aContext, aDefaultImage))
			.showImageOnFail(ContextCompat.getDrawable(aContext, aErrorImage))
			.showImageOnLoading(ContextCompat.getDrawable(aContext, aDefaultImage))
			.build();
			imageLoader.displayImage(aImageUrlStr, aImageView, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns midnight local time of the parsed day and month moved to the current year. The
	 * parsed date supplies the day and month, the year is taken from the clock, and these are
	 * joined as "d-M-yyyy", then converted to "MMM dd, yyyy hh:mm aa" (time 12:00 AM, since none
	 * was given) and parsed back to epoch milliseconds. Any time of day in the input is discarded.
	 * Returns 0 when the input does not match aDateFormatStr.
	 */
	public static long getDateInMilliSeconds(String date, String aDateFormatStr) {
		StringBuilder aSelectedDate = null;
		Calendar now = null;
		try {
			DateFormat sdf = new SimpleDateFormat(aDateFormatStr);
			Date parsedDate =  sdf.parse(date.toString());
			now = Calendar.getInstance();
			now.setTime(parsedDate);

			Calendar aCalendar = Calendar.getInstance();
			aCalendar.setTimeInMillis(System.currentTimeMillis());
			int selectedYear = aCalendar.get(Calendar.YEAR);
			int selectedMonth = now.get(Calendar.MONTH);
			int selectedDay = now.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH is zero-based, so 1 is added to match the one-based MM field that
			// convertIntoDateFormat parses with "dd-MM-yyyy"; lenient parsing accepts the
			// single-digit day and month built here.
			aSelectedDate = new StringBuilder().append(selectedDay).append("-").append(selectedMonth+1).append("-").append(selectedYear);
		} catch (ParseException e) {
			e.printStackTrace(); 
			Log.e("TI", e.getMessage().toString());
			return 0;
		}
		// The text goes out and back through the same default-locale "MMM" pattern, so the month
		// name always parses back to the month it came from.
		return PKUHelper.getTimeInMilliSeconds(PKUHelper.convertIntoDateFormat(aSelectedDate.toString(),"MMM dd, yyyy hh:mm aa","dd-MM-yyyy"),"MMM dd, yyyy hh:mm aa");	
	}

	/**
	 * Parses a full date and time into epoch milliseconds. Unlike getDateInMilliSeconds, a parse
	 * failure does not return 0: the calendar still holds the moment it was created, so the
	 * current time is returned.
	 */
	public static long getDateAndTimeInMilliSeconds(String date, String aDateFormatStr) {
		Calendar now = Calendar.getInstance();
		try {
			DateFormat sdf = new SimpleDateFormat(aDateFormatStr);
			Date parsedDate =  sdf.parse(date.toString());
			now.setTime(parsedDate);
		} catch (ParseException e) {
			e.printStackTrace(); 
			Log.e("TI", e.getMessage().toString());
		}
		return now.getTimeInMillis();	
	}

	/**
	 * Splits the description on newlines and wraps each line in a justified paragraph with a 2px
	 * margin and three non-breaking spaces of indent, then loads the page as UTF-8 with no base
	 * URL. Lines are inserted as raw HTML, so any tags in the text are rendered as markup. A null
	 * description throws inside the try and leaves the WebView unchanged.
	 */
	public static void setDescripitionText(String aDescripitionStr, WebView aWebView) {
		try{
			String[] aDescripitionStrArr = aDescripitionStr.split("\n");			
			String aEventDescriptionStr = "";
			for(int i = 0 ; i < aDescripitionStrArr.length ; i++){
				aEventDescriptionStr += "<p style=\"margin:2px\"align=\"justify\"> &nbsp;&nbsp;&nbsp;"+aDescripitionStrArr[i]+"</p>";
				// Logs the whole string built so far after each line, so every log entry includes
				// all the earlier lines.
				Log.i("EventDescription"+i, aEventDescriptionStr);
			}			
			String text = "<html><body>" + (aEventDescriptionStr)  + "</body></html>";
			aWebView.loadDataWithBaseURL(null, text, "text/html" , "UTF-8", null);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Puts the description into one justified paragraph on a transparent background with
	 * JavaScript enabled. Newlines are not turned into breaks, so the WebView joins the lines,
	 * unlike setDescripitionText.
	 */
	public static void setDescripitionInHtml(String aDescripitionStr, WebView aWebView) {
		aWebView.setBackgroundColor(0x00000000);
		aWebView.getSettings().setJavaScriptEnabled(true);   
		String text = "<html><body>" + 
				"<p align=\"justify\">"  
				+ aDescripitionStr 
				+ "</p>"
				+ "</body></html>";

		aWebView.loadDataWithBaseURL(null, text, "text/html" , "UTF-8", null);
	}
	/**
	 * Html.fromHtml turns basic tags into styled spans, so the text view shows formatting without
	 * a WebView.
	 */
	public static void setDescripitionInHtml(String aDescripitionStr, TextView aTextView) {
		aTextView.setText(Html.fromHtml(aDescripitionStr));
	}


	/**
	 * Scrolls the text leftward with an HTML marquee in a fixed colour and the courier face, over
	 * a transparent WebView background. The text is inserted as raw HTML.
	 */
	public static void setMarquee(WebView aWebView, String aString) {
		String summary = "<html><FONT color='#ffffffff' FACE='courier'><marquee behavior='scroll' direction='left' scrollamount=5>"+aString+"</marquee></FONT></html>";  
		aWebView.setBackgroundColor(0x00000000);
		aWebView.loadData(summary, "text/html", "utf-8");
		aWebView.loadData(summary, "text/html", "utf-8");
	}


	/**
	 * Finds the tab title view made by createTabView and resets it to the default typeface; a view
	 * without that title view causes an exception that is caught and printed.
	 */
	private static void setTextTypeFaceNormal(View aView) {
		try {
			TextView tv = (TextView)aView.findViewById(R.id.layout_inflate_tab_title_TXT);
			tv.setTypeface(Typeface.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counterpart of setTextTypeFaceNormal that sets the same tab title to the bold default
	 * typeface.
	 */
	private static void setTextTypeFaceBold(View aView) {
		try {
			TextView tv = (TextView)aView.findViewById(R.id.layout_inflate_tab_title_TXT);
			tv.setTypeface(Typeface.DEFAULT_BOLD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Joins two address parts with ", ", leaving out a part that is null or empty. */
	public static String joinAddressLines(String aFirst, String aSecond) {
		// For example ("A", "") gives "A", ("", "B") gives "B", and both null gives "" because a
		// null second part is replaced by an empty string.
		if (aFirst == null || aFirst.isEmpty()) {
			return aSecond == null ? "" : aSecond;
		}
		if (aSecond == null || aSecond.isEmpty()) {
			return aFirst;
		}
		return aFirst + ", " + aSecond;
	}

	/**
	 * Reformats a date string: it parses with aCurrentFormat and formats with aConversionFormat,
	 * for example "14:05" from "HH:mm" to "hh:mm aa" gives "02:05 PM" in an English locale. An
	 * empty input returns "" at once. If parsing fails, dateObj stays null and formatting it
	 * throws an exception out of this method.
	 */
	public static String convertIntoDateFormat(String aSelectedDate, String aConversionFormat, String aCurrentFormat){
		String s = "";
		if(aSelectedDate.length() == 0){
			return s;
		}
		
		else 
		{
			String orig_dt = aSelectedDate;
			DateFormat curFormater = new SimpleDateFormat(aCurrentFormat);
			Date dateObj = null;
			try {
				dateObj = curFormater.parse(orig_dt.toString());
			} catch (ParseException e) {
				e.printStackTrace(); 
				Log.e(TAG, e.getMessage().toString());
			}

			DateFormat postFormater = new SimpleDateFormat(aConversionFormat);

			try {
				s = postFormater.format(dateObj);
			} catch (android.net.ParseException e) {
				e.printStackTrace(); 
				Log.e(TAG, e.getMessage().toString());
				return "";
			}
		}
		return s;

	}

	/**
	 * Parses the trimmed string and returns epoch milliseconds, or 0 when it does not match.
	 * Fields missing from the pattern come from the epoch day, so "01:30" with "HH:mm" gives
	 * 5,400,000 in a UTC time zone.
	 */
	public static long getTimeInMilliSeconds(String aDateStr, String aDateFormatStr) {
		DateFormat curFormater = new SimpleDateFormat(aDateFormatStr);
		Date dateObj = null;
		try {
			dateObj = curFormater.parse(aDateStr.trim());
		} catch (ParseException e) {
			e.printStackTrace(); 
			return 0;
		}
		return dateObj.getTime();
	}

	/**
	 * Yes/No dialog; Yes starts a direct ACTION_CALL to aPhoneNo, and No only closes the dialog.
	 * ACTION_CALL places the call without a dialer screen and needs the call-phone permission; a
	 * SecurityException from a missing grant is caught by the outer handler.
	 */
	public static void showCallAlert(final FragmentActivity aContext, final String aContent, final String aPhoneNo) {
		new MaterialDialog.Builder(aContext)
		.content(aContent)
		.backgroundColorRes(R.color.white)
		.positiveColorRes(R.color.book_btn_color)
		.negativeColorRes(R.color.book_btn_color)
		.contentColorRes(R.color.dark_grey)
		.positiveText("Yes")
		.negativeText("No")
		.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				try {
					try {
						Intent sIntent = new Intent(Intent.ACTION_CALL);
						// The intent is tied to a system call-handling package whose name depends
						// on the API level; if that package is missing, ActivityNotFoundException
						// is thrown and caught before dismiss is reached.
						if (android.os.Build.VERSION.SDK_INT >= 21) {
							sIntent.setPackage("com.android.server.telecom");
						} else {
							sIntent.setPackage("com.android.phone");
						}
						sIntent.setData(Uri.parse("tel:" + aPhoneNo));
						// An empty number starts no call, but the dialog is still dismissed.
						if (!aPhoneNo.equals(""))
							aContext.startActivity(sIntent);
						dialog.dismiss();

					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}  

		})
		.show();

	}
	/**
	 * Dialog titled with the app name; Yes runs the caller's PKUDenyAlert.onClick and then closes.
	 * It can be cancelled, and No has no action.
	 */
	public static void showDenyPermissionAlert(final Activity aContext, final String aContent, final PKUDenyAlert aPKUDenyAlert) {
		new MaterialDialog.Builder(aContext)
		.content(aContent)
		.title(aContext.getResources().getString(R.string.app_name))
		.backgroundColorRes(R.color.white)
		.positiveColorRes(R.color.book_btn_color)
		.negativeColorRes(R.color.book_btn_color)
		.contentColorRes(R.color.dark_grey)
		.positiveText("Yes")
		.cancelable(true)
		.negativeText("No")
		.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				try {
					try {
						aPKUDenyAlert.onClick();
						dialog.dismiss();
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}  

		})
		.show();

	}
	/**
	 * Dialog whose "Setting" button opens this app's system details page through
	 * startInstalledAppDetailsActivity, where the user can grant permissions.
	 */
	public static void showSettingPermissionAlert(final FragmentActivity aContext, final String aContent, final String aPermission) {
		new MaterialDialog.Builder(aContext)
		.content(aContent)
		.title("FuelPoint")
		.backgroundColorRes(R.color.white)
		.positiveColorRes(R.color.book_btn_color)
		.negativeColorRes(R.color.book_btn_color)
		.cancelable(true)
		.contentColorRes(R.color.dark_grey)
		.positiveText("Setting")
		.negativeText("No")
		.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				try {
					PKUHelper.startInstalledAppDetailsActivity(aContext);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		})
		.show();

	}
	/**
	 * Opens the system application-details screen for this app; the action string is the value of
	 * Settings.ACTION_APPLICATION_DETAILS_SETTINGS and the "package:" URI selects the app.
	 * NEW_TASK starts it in its own task, NO_HISTORY removes it once the user leaves, and
	 * EXCLUDE_FROM_RECENTS keeps it out of the recents list. A null activity is ignored.
	 */
	public static void startInstalledAppDetailsActivity(final Activity context) {
		if (context != null) {
			final Intent i = new Intent();
			i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			i.addCategory("android.intent.category.DEFAULT");
			i.setData(Uri.parse("package:" + context.getPackageName()));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			
			context.startActivity(i);
		}
	}


	/**
	 * Same result as getTimeInDateFormat: the input is trimmed, null is returned on a parse
	 * failure, and a null string throws.
	 */
	public static Date getDateFromString(String aDateStr, String aDateFormatStr) {
		DateFormat curFormater = new SimpleDateFormat(aDateFormatStr);
		Date dateObj = null;
		try {
			dateObj = curFormater.parse(aDateStr.trim());
		} catch (ParseException e) {
			e.printStackTrace(); 
		}
		return dateObj;
	}
	/**
	 * Formats the current moment with the given pattern; an invalid pattern throws
	 * IllegalArgumentException, which is caught, and "" is returned.
	 */
	public static String getCurrentDateAndTime(String aDateFormat) {
		String aCurrentDateTime = "";
		try {
			DateFormat sdf = new SimpleDateFormat(aDateFormat);
			aCurrentDateTime = sdf.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aCurrentDateTime;
	}
	/**
	 * Adds one calendar day to now before formatting, so the month and year roll over at their
	 * ends; the time of day is kept. Returns "" for an invalid pattern.
	 */
	public static String getTomorrowDateAndTime(String aDateFormat) {
		String aCurrentDateTime = "";
		try {
			DateFormat sdf = new SimpleDateFormat(aDateFormat);

			Date date = new Date();
			Calendar aCalendar = Calendar.getInstance();
			aCalendar.setTime(date);
			aCalendar.add(Calendar.DATE, 1);
			aCurrentDateTime = sdf.format(aCalendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aCurrentDateTime;
	}
	/**
	 * True when the current time, cut to the minute by formatting and reparsing it in "MMM dd,
	 * yyyy hh:mm a", is strictly after aLastUpdatedTime read in the same pattern. The result is
	 * true for any later minute, however small the gap, and false within the same minute. An
	 * unparseable or null last-updated time makes getDate return null, after(null) throws, and the
	 * default true is returned.
	 */
	public static boolean isDayOver(String aLastUpdatedTime) {
		boolean aIsValid = true;
		try {
			Date aCurrentDate = PKUHelper.getDate(PKUHelper.getCurrentDateAndTime("MMM dd, yyyy hh:mm a"), "MMM dd, yyyy hh:mm a");
			Date aLastUpdatedDate = PKUHelper.getDate(aLastUpdatedTime,"MMM dd, yyyy hh:mm a");


			aIsValid = aCurrentDate.after(aLastUpdatedDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aIsValid;
	}

	/**
	 * Formats epoch milliseconds in the default time zone: 0 with "HH:mm" gives "00:00" in UTC.
	 */
	public static String getDate(long milliSeconds, String dateFormat){
	    SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(milliSeconds);
	    return formatter.format(calendar.getTime());
	}
	
	/**
	 * Unlike the trimming parsers, the input is parsed as given. Any failure, including a null
	 * string, is caught and null is returned.
	 */
	public static Date getDate(String aDateStr, String aDateFormat) {
		Date aDate = null;
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat(aDateFormat);
			aDate = sdf1.parse(aDateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aDate;
	}
	/**
	 * The count is parsed to int first, so a non-numeric string throws before either broadcast is
	 * sent and neither launcher badge changes.
	 */
	public static void setBadgeCount(Context aContext, String aNotificationCount) {
		try{ 
			setSamsungBadge(aContext, Integer.parseInt(aNotificationCount));
			setSonyBadge(aContext, aNotificationCount);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Broadcasts the badge count with this app's package and launcher activity class; when no
	 * launcher activity is found nothing is sent.
	 */
	private static void setSamsungBadge(Context context, int count) {
		try{ 
			String launcherClassName = getLauncherClassName(context);
			if (launcherClassName == null) {
				return;
			}
			Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count", count);
			intent.putExtra("badge_count_package_name", context.getPackageName());
			intent.putExtra("badge_count_class_name", launcherClassName);
			context.sendBroadcast(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The badge is hidden only when the text is exactly "0" ("00" still shows it), and the count
	 * is sent as the given string, not as a number.
	 */
	private static void setSonyBadge(Context context, String aMsgCount) {
		try {
			String launcherClassName = getLauncherClassName(context);
			if (launcherClassName == null) {
				return;
			}
			boolean isVisible = true;
			if (aMsgCount.equals("0")) {
				isVisible = false;
			}
			Intent intent = new Intent();
			intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
			intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClassName);
			intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", isVisible);
			intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", aMsgCount);
			intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
			context.sendBroadcast(intent);      
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Lists every launcher activity installed and returns the class name of the first one whose
	 * package matches this app's, ignoring case; returns null when there is none or when the query
	 * fails.
	 */
	private static String getLauncherClassName(Context context) {

		try{
			PackageManager pm = context.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
			for (ResolveInfo resolveInfo : resolveInfos) {
				String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
				if (pkgName.equalsIgnoreCase(context.getPackageName())) {
					String className = resolveInfo.activityInfo.name;
					return className;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reports a logged-in user whenever the user id in the local database is non-empty; a new
	 * PKUDBHelper is created on every call.
	 */
	public static boolean checkLogin(FragmentActivity aContext) {
		boolean aStatus = true;
		PKUDBHelper aDbHelper = new PKUDBHelper(aContext);
		String userId = aDbHelper.getUserId();
		if (userId.length() > 0) {
			aStatus = true;
		} else {
			aStatus = false;
		}
		return aStatus;
	}
	/**
	 * Like convertIntoDateFormat but safe on bad input: an empty string or a parse failure returns
	 * "" instead of throwing. Arguments are the input, then its format, then the output format.
	 */
	public static String convertRemainderDate(String aSelectedDate, String aServerDateDFormat,String aConvertedDateFormat){
		String s = "";
		if(aSelectedDate.length() == 0){
			return s;
		}
		
		else 
		{
			String orig_dt = aSelectedDate;		
			SimpleDateFormat sdf = new SimpleDateFormat(aServerDateDFormat);
			Date aDateObject = null;
			try {
				aDateObject = sdf.parse(aSelectedDate);
			} catch (ParseException e) {
				e.printStackTrace();
				return s;
			}
			SimpleDateFormat formatter = new SimpleDateFormat(aConvertedDateFormat );
			s = formatter.format(aDateObject);
		}
		return s;
		
	}
	/**
	 * Converts a time string between patterns, for example "18:45" from "HH:mm" to "hh:mm a" gives
	 * "06:45 PM" in an English locale. Empty input or a parse failure returns "".
	 */
	public static String convertRemainderTiemFormat(String aSelectedTime, String aServerDate,String aConvertedDate){
		String s = "";
		if(aSelectedTime.length() == 0){
			return s;
		}
		
		else 
		{
			String orig_dt = aSelectedTime;		 
			SimpleDateFormat sdf = new SimpleDateFormat(aServerDate);
			Date dateObj;
			try {
				dateObj = sdf.parse(aSelectedTime);
				SimpleDateFormat formatter = new SimpleDateFormat(aConvertedDate );
				s = formatter.format(dateObj);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return s;
		
	}


	public static void showToast(FragmentActivity myContext, String aString){
		Toast.makeText(myContext, aString, Toast.LENGTH_LONG).show();
	}

	/**
	 * uri is a package name; getPackageInfo throws NameNotFoundException when no package with that
	 * name is visible, which yields false.
	 */
	public static boolean appInstalledOrNot(FragmentActivity aContext, String uri) {
	    PackageManager packageManager = aContext.getPackageManager();
	    boolean app_installed = false;
	    try {
	        packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    return app_installed ;
	}
	
	/**
	 * Returns the connectivity state and, when offline, also shows a failure snackbar in the
	 * activity's shared alert container; the checkInternet overloads return the same state with no
	 * UI.
	 */
	public static boolean CheckInternet(FragmentActivity aContext) {
		boolean aStatus = false;
		if (PKUNetworkUtil.isInternetOn(aContext)) {
			aStatus = true;
		} else {
			PKUHelper.showAlert(aContext, "Network unavailable, Kindly check your internet connection.", PKUCommonValues.ALERT_FAILURE);
			aStatus = false;
		}
		return aStatus;
	}

	public static boolean checkInternet(Activity aContext) {
		boolean aStatus = false;
		PKUNetworkUtil aPKUNetworkUtil = new PKUNetworkUtil();
		aStatus = aPKUNetworkUtil.isInternetOn(aContext);
		return aStatus;
	}
	public static boolean checkInternet(Context aContext) {
		boolean aStatus = false;
		PKUNetworkUtil aPKUNetworkUtil = new PKUNetworkUtil();
		aStatus = aPKUNetworkUtil.isInternetOn(aContext);
		return aStatus;
	}
	/**
	 * aColor is a colour resource id, read through getResources().getColor, not a colour value.
	 * SRC_ATOP paints that colour over the icon's opaque pixels only, so the shape is kept.
	 * Returns null if the drawable or colour cannot be loaded.
	 */
	public static Drawable changeIconColor(Context aContext, int aColor, int aResID) {

		Drawable aIcon = null;
		try {

			aIcon = ContextCompat.getDrawable(aContext, aResID);
			int newColor = aContext.getResources().getColor(aColor);
			aIcon.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return aIcon;
	}
	/**
	 * Both strings must match "MM/dd/yyyy HH:mm:ss". aWhat picks one part of the gap: "S" seconds
	 * within the minute, "M" minutes within the hour, "H" hours within the day, "D" whole days. A
	 * gap of 93,784,000 ms (one day, 2 h, 3 min, 4 s) gives D 1, H 2, M 3 and S 4. Any other aWhat
	 * or a parse failure returns 0; when the end is before the start, Java's remainder keeps the
	 * minus sign.
	 */
	public static long timeDifference(String aStartDate, String aEndDate, String aWhat) {
		SimpleDateFormat aFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

		long returnValue = 0;
		try {
			Date d1 = aFormat.parse(aStartDate);
			Date d2 = aFormat.parse(aEndDate);      
			long diff = d2.getTime() - d1.getTime();
			if(aWhat.equals("S")){
				returnValue = (diff / 1000) % 60;
			}
			else if(aWhat.equals("M")){
				returnValue = (diff / (60 * 1000)) % 60;
			}else if(aWhat.equals("H")){
				returnValue = (diff / (60 * 60 * 1000)) % 24;
			}else if(aWhat.equals("D")){
				returnValue = diff / (24 * 60 * 60 * 1000);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnValue;
	}
	/**
	 * Only SIM_STATE_ABSENT counts as no SIM; unknown, locked or not-ready states all return true.
	 */
	public static boolean isSimSupport(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return !(tm.getSimState()==TelephonyManager.SIM_STATE_ABSENT);
	}

	/**
	 * Non-cancelable dialog whose positive button is labelled "Cancel" and whose negative button
	 * is labelled "Call", so Call is the negative slot. Call checks for a SIM first; without one,
	 * a failure snackbar appears in the container with id aAlertId and the dialog stays open. With
	 * a SIM it starts the same direct ACTION_CALL as the three-argument showCallAlert.
	 */
	public static void showCallAlert(final FragmentActivity aContext, String aTitle, String aMessage, final String aPhoneNo, final int aAlertId) {
		try{ 
		AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
		builder.setMessage(aMessage).setTitle(aTitle)
		.setCancelable(false)
		.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		})
		.setNegativeButton("Call", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					if(PKUHelper.isSimSupport(aContext)){
					try {
						Intent sIntent = new Intent(Intent.ACTION_CALL);
						if (android.os.Build.VERSION.SDK_INT >= 21) {
							sIntent.setPackage("com.android.server.telecom");
						} else {
							sIntent.setPackage("com.android.phone");
						}
						sIntent.setData(Uri.parse("tel:" + aPhoneNo));
						if (!aPhoneNo.equals(""))
							aContext.startActivity(sIntent);
						dialog.dismiss();

					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					}
					else{PKUHelper.showAlert(aContext, "Call facility is not available!!!" , 
							PKUCommonValues.ALERT_FAILURE,aAlertId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits the address on commas and puts a newline after the fourth part instead of a comma, so
	 * "a,b,c,d,e" becomes "a,b,c,d\ne". Spaces around parts are kept as given. Only a trailing
	 * comma is removed, so an address of exactly four parts ends with a newline.
	 */
	public static String getFormattedAddress(String aAddress) {
		String aReturnStr = "";

		String[] aSplittedStr=aAddress.split(",");
		for(int i=0;i<aSplittedStr.length;i++){
			if(i==3){
				aReturnStr+=aSplittedStr[i]+"\n";
			}else{
				aReturnStr+=aSplittedStr[i]+",";
			}
		}
		if (aReturnStr.endsWith(",")) {
			aReturnStr = aReturnStr.substring(0, aReturnStr.length() - 1);
		}
		return aReturnStr;

	}

	/**
	 * Shows the permission panel with the caller's message and image, pulses the no-data image
	 * with an endless one-second fade that reverses, and makes the HTML-styled label open this
	 * app's settings page when tapped. When aStatus is false the panel is only hidden.
	 */
	public static void showPermissionErrorLayout(FragmentActivity aContext,	final String aPermissionMsg, int aImageId, boolean aStatus) {
		if (aContext != null) {
			try {
				LinearLayout aNoPermissionLay = (LinearLayout) aContext.findViewById(R.id.activity_common_LAY_inflate_no_permission);
				if (aStatus) {
					aNoPermissionLay.setVisibility(View.VISIBLE);
					TextView aContentTXT = (TextView) aNoPermissionLay.findViewById(R.id.layout_inflate_no_internet_TXT_give_access);
					ImageView aNoDataIMG = (ImageView) aNoPermissionLay.findViewById(R.id.layout_inflate_server_no_data_IMG);
					ImageView aPermissionIMG = (ImageView) aNoPermissionLay.findViewById(R.id.layout_inflate_server_no_permission_IMG);
					Animation animation = new AlphaAnimation(1.0f, 0.0f); // Change alpha from fully visible to invisible
					animation.setDuration(1000); // duration - one second
					animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
					animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
					animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the image fades back in
					aNoDataIMG.startAnimation(animation);
					aContentTXT.setText(aPermissionMsg);
					aPermissionIMG.setImageResource(aImageId);
					TextView aTapToTryTXT = (TextView) aNoPermissionLay.findViewById(R.id.layout_inflate_no_permission_TXT_content);
					aTapToTryTXT.setText(Html.fromHtml(aContext.getResources().getString(R.string.label_tap_to_retry_permission)));
					aTapToTryTXT.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								PKUHelper.startInstalledAppDetailsActivity(aContext);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					aTapToTryTXT.setVisibility(View.VISIBLE);
				} else {
					aNoPermissionLay.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Same as the FragmentActivity version; since AppCompatActivity extends FragmentActivity, an
	 * argument typed as AppCompatActivity resolves to this more specific overload.
	 */
	public static void showPermissionErrorLayout(AppCompatActivity aContext,	final String aPermissionMsg, int aImageId, boolean aStatus) {
		if (aContext != null) {
			try {
				LinearLayout aNoPermissionLay = (LinearLayout) aContext.findViewById(R.id.activity_common_LAY_inflate_no_permission);
				if (aStatus) {
					aNoPermissionLay.setVisibility(View.VISIBLE);
					TextView aContentTXT = (TextView) aNoPermissionLay.findViewById(R.id.layout_inflate_no_internet_TXT_give_access);
					ImageView aNoDataIMG = (ImageView) aNoPermissionLay.findViewById(R.id.layout_inflate_server_no_data_IMG);
					ImageView aPermissionIMG = (ImageView) aNoPermissionLay.findViewById(R.id.layout_inflate_server_no_permission_IMG);
					Animation animation = new AlphaAnimation(1.0f, 0.0f); // Change alpha from fully visible to invisible
					animation.setDuration(1000); // duration - one second
					animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
					animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
					animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the image fades back in
					aNoDataIMG.startAnimation(animation);
					aContentTXT.setText(aPermissionMsg);
					aPermissionIMG.setImageResource(aImageId);
					TextView aTapToTryTXT = (TextView) aNoPermissionLay.findViewById(R.id.layout_inflate_no_permission_TXT_content);
					aTapToTryTXT.setText(Html.fromHtml(aContext.getResources().getString(R.string.label_tap_to_retry_permission)));
					aTapToTryTXT.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								PKUHelper.startInstalledAppDetailsActivity(aContext);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					aTapToTryTXT.setVisibility(View.VISIBLE);
				} else {
					aNoPermissionLay.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Joins the case name, URL, response and exception into one labelled multi-line report for
	 * LanviZa; a failure while sending is only printed.
	 */
	public static void sendFeedback(String aCaseName, String sURL, String aResponse , String aException){

		try{
			LanviZa.sendUserFeedback("CASE NAME :"+aCaseName+"\n"+"URL :"+sURL+"\n"+"RESPONSE :"+aResponse+"\n"+"Exception :"+aException );
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Same report with indented labels, and the fourth value is labelled "Parameters" rather than
	 * "Exception".
	 */
	public static void sendFeedbackForError(String aCaseName, String sURL, String aResponse , String aException){

		try{
			LanviZa.sendUserFeedback(
					" CASE NAME :"+aCaseName+"\n"+
					"           URL :"+sURL+"\n"+
					"        RESPONSE :"+aResponse+"\n"+
					"         Parameters:"+aException );
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * True only when Integer.parseInt accepts the whole string: "+42" passes, while " 42",
	 * "2147483648" (overflow) and null all throw NumberFormatException and give false.
	 */
	public static boolean isInteger(String s){
		boolean isValidInteger = false;
		try
		{
			Integer.parseInt(s);


			isValidInteger = true;
		}
		catch (NumberFormatException ex)
		{
			// s is not an integer
		}

		return isValidInteger;
	}

	/**
	 * Splits the gap between two "yyyy-MM-dd HH:mm:ss" times into days, hours, minutes and
	 * seconds, then returns only the hours, or the minutes when the hours are zero. Whole days are
	 * left out of the text: a gap of one day and 3 hours gives "3 hour(s)", and 45 minutes gives
	 * "45 minute(s)". A parse failure leaves the gap at 0 and gives "0 minute(s)".
	 */
	public static String differenceBetweenDatesInHrs(String aFromDateStr, String aToDateStr){
		SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long aDifferent = 0;
		try {			
			Date aFromDate = aSimpleDateFormat.parse(aFromDateStr);
			Date aToDate = aSimpleDateFormat.parse(aToDateStr);

			//in milliseconds  
			aDifferent = aToDate.getTime() - aFromDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = aDifferent / daysInMilli;
		aDifferent = aDifferent % daysInMilli;

		long elapsedHours = aDifferent / hoursInMilli;
		aDifferent = aDifferent % hoursInMilli;

		long elapsedMinutes = aDifferent / minutesInMilli;
		aDifferent = aDifferent % minutesInMilli;

		long elapsedSeconds = aDifferent / secondsInMilli;

		// The full breakdown goes to standard output only; callers get just the text returned
		// below.
		System.out.printf(
				"%d days, %d hours, %d minutes, %d seconds%n",
				elapsedDays,
				elapsedHours, elapsedMinutes, elapsedSeconds
				);
		String aReturnSTr="";
		if((elapsedHours+"").equalsIgnoreCase("0")){
			aReturnSTr=elapsedMinutes+" minute(s)";
		}else{
			aReturnSTr=	elapsedHours+" hour(s)";
		}
		return aReturnSTr;
	}
	/**
	 * The only instance method; it returns Settings.Secure ANDROID_ID and needs an object to call
	 * it.
	 */
	public String getDeviceToken(FragmentActivity aActivity) {
		String android_id = Secure.getString(aActivity.getContentResolver(), Secure.ANDROID_ID); 
		return android_id;
	}

	/**
	 * Logs a completed-registration app event, with the email put in the registration-method
	 * parameter. Debug mode and app-event logging are switched on only after this event is logged.
	 */
	public static void sendFBRegistrationEvent(FragmentActivity aContext, String aEmailId) {
		try {
			AppEventsLogger aLogger = AppEventsLogger.newLogger(aContext);

			Bundle aParameters = new Bundle();
			aParameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, aEmailId);
			aLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, aParameters);
			FacebookSdk.setIsDebugEnabled(true);
			FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the view's own FrameLayout params with the height set to the display height minus
	 * the status bar; for a 1920px display and a 72px bar the height is 1848. The bar height comes
	 * from the system "status_bar_height" dimension and stays 0 if that is not found. The params
	 * are changed in place, so the new height shows only on the view's next layout. A view whose
	 * params are not FrameLayout.LayoutParams throws ClassCastException, which is not caught here.
	 */
	public static FrameLayout.LayoutParams setScreenDesignHeight(
            FragmentActivity aContext, View aUI) {

        Display display = aContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int statusBarHeight = 0;
        int resourceId = aContext.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = aContext.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        FrameLayout.LayoutParams aParams = (FrameLayout.LayoutParams) aUI
                .getLayoutParams();
        aParams.height = height - statusBarHeight;
        return aParams;
    }

    /**
     * Copies the app product into a BOProduct, records it as viewed, and sends the product as JSON
     * to LanviZa. The cost price string is parsed as a double, so a non-numeric or missing price
     * stops the method before anything is sent.
     */
    public static void viewedProductBO(PKUBOProduct aPkuBoProduct) {
        try {
            BOProduct aProduct = BOProduct.create(aPkuBoProduct.getProductId(), Double.parseDouble(aPkuBoProduct.getCostPrice()));
            // The third category argument is always an empty string, both here and in the other
            // product mappings.
            aProduct.addCategoryToProduct(aPkuBoProduct.getCategoryId(), aPkuBoProduct.getCategory(), "");
            aProduct.setBrand(aPkuBoProduct.getBrandName());
            aProduct.setName(aPkuBoProduct.getProductName());
            aProduct.setProductImageUrl(aPkuBoProduct.getProductImageUrl());
            aProduct.setProductUrl(aPkuBoProduct.getProductUrl());
            aProduct.setQuantity(aPkuBoProduct.getQuantity());
            aProduct.setSku(aPkuBoProduct.getSku());
            BranoZa.getInstance().viewProducts(aProduct);
            sendEventToLanviZa("viewedProductBO", aProduct);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void addProductToCartBO(PKUBOProduct aPkuBoProduct,
            BOCart aBOCart, boolean isUpdate) {
        // Cart entries are always sent as updates, whatever isUpdate says
        boolean aSendAsUpdate = true;
        try {
            // Same mapping as viewedProductBO; a cost price that does not parse prevents any cart
            // call.
            BOProduct aProduct = BOProduct.create(aPkuBoProduct.getProductId(),
                    Double.parseDouble(aPkuBoProduct.getCostPrice()));
            aProduct.addCategoryToProduct(aPkuBoProduct.getCategoryId(),
                    aPkuBoProduct.getCategory(), "");
            aProduct.setBrand(aPkuBoProduct.getBrandName());
            aProduct.setName(aPkuBoProduct.getProductName());
            aProduct.setProductImageUrl(aPkuBoProduct.getProductImageUrl());
            aProduct.setProductUrl(aPkuBoProduct.getProductUrl());
            aProduct.setQuantity(aPkuBoProduct.getQuantity());
            aProduct.setSku(aPkuBoProduct.getSku());
            if (aSendAsUpdate) {
                // The update call and the LanviZa message both use the same product object built
                // above.
                BranoZa.getInstance().updateProductsForCart(aProduct, aBOCart);
                sendEventToLanviZa("updateProductsForCartBO", aProduct);
            } else {
                BranoZa.getInstance().addProductsToCart(aProduct, aBOCart);
                sendEventToLanviZa("addProductToCartBO", aProduct);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the product the same way and removes it from the given cart, then sends the same
     * event to LanviZa.
     */
    public static void removeProductFromCartBO(PKUBOProduct aPkuBoProduct,
            BOCart aBOCart) {
        try {
            BOProduct aProduct = BOProduct.create(aPkuBoProduct.getProductId(),
                    Double.parseDouble(aPkuBoProduct.getCostPrice()));
            aProduct.addCategoryToProduct(aPkuBoProduct.getCategoryId(),
                    aPkuBoProduct.getCategory(), "");
            aProduct.setBrand(aPkuBoProduct.getBrandName());
            aProduct.setName(aPkuBoProduct.getProductName());
            aProduct.setProductImageUrl(aPkuBoProduct.getProductImageUrl());
            aProduct.setProductUrl(aPkuBoProduct.getProductUrl());
            aProduct.setQuantity(aPkuBoProduct.getQuantity());
            aProduct.setSku(aPkuBoProduct.getSku());
            BranoZa.getInstance().removeProductsForCart(aProduct, aBOCart);
            sendEventToLanviZa("removeProductFromCartBO", aProduct);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds an order from the purchase model and reports it against the cart with one product.
     * Total, revenue, shipping, tax, discount and cost price are all parsed as doubles, so any
     * non-numeric value stops the method before either call. Cart processing runs before
     * completePurchaseOrder, and both get empty property tables.
     */
    public static void makePurchaseBO(PKUBOOrder aPkuBoPurchase,
            PKUBOProduct aPkuBoProduct, boolean isComplete, BOCart aBOCart) {
        try {
            BOOrder mBOOrder;
            mBOOrder = BOOrder.create(aPkuBoPurchase.getOrderId(),
                    Double.parseDouble(aPkuBoPurchase.getOrderTotal()),
                    Double.parseDouble(aPkuBoPurchase.getRevenueFromCart()),
                    aPkuBoPurchase.getCurrencyOfPurchase(),
                    aPkuBoPurchase.getStatus(),
                    aPkuBoPurchase.getMethodOfPayment());
            mBOOrder.setCoupon(aPkuBoPurchase.getCoupon());
            mBOOrder.setShipping(Double.parseDouble(aPkuBoPurchase
                    .getShippingCharge()));
            mBOOrder.setTax(Double.parseDouble(aPkuBoPurchase.getTax()));
            mBOOrder.setDiscount(Double.parseDouble(aPkuBoPurchase.getDiscount()));
            mBOOrder.setShipping_method(aPkuBoPurchase.getShippingMethod());
            // For a completed purchase the status and shipping method from the model are
            // overwritten just before the order is sent.
            if (isComplete) {
                mBOOrder.updateOrderStatus("Payment Completed");
                mBOOrder.setShipping_method("None");
            }
            BOProduct aProduct = BOProduct.create(aPkuBoProduct.getProductId(),
                    Double.parseDouble(aPkuBoProduct.getCostPrice()));
            aProduct.addCategoryToProduct(aPkuBoProduct.getCategoryId(),
                    aPkuBoProduct.getCategory(), "");
            aProduct.setBrand(aPkuBoProduct.getBrandName());
            aProduct.setName(aPkuBoProduct.getProductName());
            aProduct.setProductImageUrl(aPkuBoProduct.getProductImageUrl());
            aProduct.setProductUrl(aPkuBoProduct.getProductUrl());
            aProduct.setQuantity(aPkuBoProduct.getQuantity());
            aProduct.setSku(aPkuBoProduct.getSku());
            BranoZa.getInstance().processingCartForPurchaseWithOrder(mBOOrder,
                    aBOCart, aProduct, new Hashtable<>());
            BranoZa.getInstance().completePurchaseOrder(mBOOrder,
                    new Hashtable<>());
            sendEventToLanviZa("makePurchaseBO", aProduct);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the customer identity from the saved login first, then logs the "Logged In" event.
     */
    public static void trackBranoZaLoginEvent(FragmentActivity aContext) {
        try {
            setBranoZaUserDetails(aContext);
            BranoZa.getInstance().logEvents("Logged In");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The finally block sends the Facebook registration event whenever saved login info exists,
     * even when the BranoZa calls above threw.
     */
    public static void trackBranoZaRegistrationEvent(FragmentActivity aContext) {
        try {
            setBranoZaUserDetails(aContext);
            BranoZa.getInstance().logEvents("Registration Successful");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            PKUPreference myPrefs = new PKUPreference(aContext);
            LoginInfo aLoginInfo = myPrefs.getUserInfo();
            if (aLoginInfo != null) {
                sendFBRegistrationEvent(aContext, aLoginInfo.getEmail());
            }
        }

    }

    /**
     * Sets the customer id, email and phone from the saved LoginInfo. With no saved login nothing
     * is set, but LanviZa still gets the message, with "null" as the JSON, because Gson turns a
     * null object into that text.
     */
    public static void setBranoZaUserDetails(FragmentActivity aContext){
        try {
            PKUPreference myPrefs = new PKUPreference(aContext);
            LoginInfo aLoginInfo = myPrefs.getUserInfo();
            if (aLoginInfo != null) {
                BranoZa.getInstance().setCustomerId(aLoginInfo.getUserId());
                BranoZa.getInstance().setCustomerEmail(aLoginInfo.getEmail());
                BranoZa.getInstance().setCustomerPhone(aLoginInfo.getPhone_no());
            }
            sendLoginDetailsToLanviZa("setBranoZaUserDetails", aLoginInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends the product, serialised field by field with Gson, under the event name. There is no
     * try here, so failures go to the calling method's catch.
     */
    private static void sendEventToLanviZa(String eventNameStr,
            BOProduct aProduct) {
        String aProductDetailJson = new Gson().toJson(aProduct);
        LanviZa.sendUserFeedback(" Event Name : " + eventNameStr
                + "\n BOProduct : " + aProductDetailJson);
    }

    /**
     * Same message shape as sendEventToLanviZa, with the login details as JSON; a null LoginInfo
     * is sent as "null".
     */
    private static void sendLoginDetailsToLanviZa(String eventNameStr,
            LoginInfo aLoginInfo) {
        String aLoginDetailJson = new Gson().toJson(aLoginInfo);
        LanviZa.sendUserFeedback(" Event Name : " + eventNameStr
                + "\n LoginInfo : " + aLoginDetailJson);
    }

    /**
     * Hashtable rejects null values, so a null brand, model or body type throws
     * NullPointerException before appendUserProperties is called; nothing in this method catches
     * it.
     */
    public static void appendUserPropertiesBO(String aBrandName,
            String aModelName, String aBodyType){
        Hashtable<String, String> aUserProperties = new Hashtable<String, String>();
        aUserProperties.put("brand_name", aBrandName);
        aUserProperties.put("model_name", aModelName);
        aUserProperties.put("body_type", aBodyType);
        BranoZa.getInstance().appendUserProperties(aUserProperties);
    }
}
