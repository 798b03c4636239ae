/*
 * Builds a screen that shares the user's referral code and reward amount through messaging, social
 * and mail apps, and copies the code to the clipboard. onCreateView inflates the layout and then
 * runs three steps in order. classAndWidgetInitialize looks up the views, reads the referral id
 * and point value from PKUPreference and composes myShareContent. CreateListeners fills the
 * listener fields, and SetListeners attaches them; if that order were swapped, the buttons would
 * get null listeners. Each ripple button's completion calls one share method, which builds an
 * Intent or a Facebook share dialog and starts it.
 */
package com.veldato.user.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class PKUShareAlertFragment extends Fragment implements PKUCommonValues {
	/**
	 * PKUShareFragment passes this tag to RMFragmentManager.updateContent when it opens this
	 * screen.
	 */
	public static final String TAG = PKUShareAlertFragment.class.getSimpleName().toString();
	private FragmentActivity myContext;
	private RMFragmentManager myFragmentManager;
	private PKUPreference myPrefs;
	private PKUDBHelper myDBHelper;
	private RippleView myCancelBtnRV, myWhatsAppRV, myTwitterRV, myFacebookRV, mySMSRV, myEmailRV;
	RelativeLayout myMainLayout;
	private TextView myReferalImgTXT, myShareText2, myShareText1, myReferalIdTXT;
	/**
	 * Message body composed once per view creation; the Facebook description, SMS, email and
	 * WhatsApp paths all send it, while the Twitter path builds its own text.
	 */
	private String myShareContent;

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View aView = aInflater.inflate(R.layout.screen_share_alert_page, aContainer, false);
		// Must run before CreateListeners, which calls setOnClickListener on myReferalImgTXT and
		// would otherwise hit a null view.
		classAndWidgetInitialize(aView);
		CreateListeners();
		SetListeners();
		return aView;
	}

	/** CLASS AND WIDGET INITIALIZATIONS **/
	private void classAndWidgetInitialize(View aView) {
		myContext = getActivity();
		myPrefs = new PKUPreference(myContext);
		myDBHelper = new PKUDBHelper(myContext);
		myFragmentManager = new RMFragmentManager(myContext);
		myMainLayout = (RelativeLayout) aView.findViewById(R.id.screen_share_alert_main_LAY);
		myContext = getActivity();
		myPrefs = new PKUPreference(myContext);
		myDBHelper = new PKUDBHelper(myContext);
		myFragmentManager = new RMFragmentManager(myContext);
		myCancelBtnRV = (RippleView) aView.findViewById(R.id.screen_share_alert_back_BTN_RV);
		myWhatsAppRV = (RippleView) aView.findViewById(R.id.screen_share_alert_whats_up_RV);
		myTwitterRV = (RippleView) aView.findViewById(R.id.screen_share_alert_twitter_RV);
		myFacebookRV = (RippleView) aView.findViewById(R.id.screen_share_alert_FB_RV);
		mySMSRV = (RippleView) aView.findViewById(R.id.screen_share_alert_SMS_RV);
		myEmailRV = (RippleView) aView.findViewById(R.id.screen_share_alert_Email_RV);
		// Preference values are read only here, so a referral id or point changed later shows up
		// only after the view is recreated.
		myShareContent = "Hi, I use Motorly for Chauffeur, Car Wash, Car Maintenance & Insurance.It's awesome.\nUse code " + myPrefs.getRefferalId() + " to download app and get Rs." + myPrefs.getReferalPoint() + " to try them.. You will love them \nAndroid App\nhttp://www.motorly.example/android\nIOS App\nhttp://www.motorly.example/ios";
		myShareText1 = (TextView) aView.findViewById(R.id.screen_share_alert_TXT1);
		myShareText2 = (TextView) aView.findViewById(R.id.screen_share_alert_TXT2);
		// The point value appears twice; with a point of 100 the text is the join string, then
		// "100 and Earn ", the rs_symbol string, "100 ", then the ride string.
		myShareText1.setText(myContext.getResources().getString(R.string.screen_share_friend_join) + myPrefs.getReferalPoint() + " and Earn " + myContext.getResources().getString(R.string.rs_symbol) + myPrefs.getReferalPoint() + " " + myContext.getResources().getString(R.string.screen_share_friend_ride));
		myShareText2.setText(myContext.getResources().getString(R.string.screen_share_friend_ride) + myPrefs.getReferalPoint());
		myReferalIdTXT = (TextView) aView.findViewById(R.id.screen_help_referal_TXT);
		myReferalIdTXT.setText(myPrefs.getRefferalId());
		myReferalImgTXT = (TextView) aView.findViewById(R.id.screen_help_referal_image_TXT);
	}

	RippleView.OnRippleCompleteListener aCancelListener;

	RippleView.OnRippleCompleteListener aWhatsAppListener;

	RippleView.OnRippleCompleteListener aTwitterListener;

	RippleView.OnRippleCompleteListener aFacebookListener;

	RippleView.OnRippleCompleteListener aSMSListener;

	RippleView.OnRippleCompleteListener aEmailListener;

	/**
	 * Listeners are kept in fields so SetListeners can attach them; the copy handler is attached
	 * directly here instead.
	 */
	private void CreateListeners() {
		aCancelListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				// Delegates to the activity's back handling, the same path the system back key
				// takes.
				myContext.onBackPressed();
			}
		};
		aWhatsAppListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				shareAppViaWhatsApp();
			}
		};
		aTwitterListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				twitterShare();
			}
		};
		aFacebookListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				shareAppLinkViaFacebook();
			}
		};
		aSMSListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				shareAppViaSms();
			}
		};
		aEmailListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				shareAppViaEmail();

			}
		};
		myReferalImgTXT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies whatever myReferalIdTXT currently shows, which is the referral id set in
				// classAndWidgetInitialize.
				copyToClipboard(myContext, myReferalIdTXT.getText().toString());
			}
		});
	}

	private void SetListeners() {
		myCancelBtnRV.setOnRippleCompleteListener(aCancelListener);
		myWhatsAppRV.setOnRippleCompleteListener(aWhatsAppListener);
		myTwitterRV.setOnRippleCompleteListener(aTwitterListener);
		myFacebookRV.setOnRippleCompleteListener(aFacebookListener);
		mySMSRV.setOnRippleCompleteListener(aSMSListener);
		myEmailRV.setOnRippleCompleteListener(aEmailListener);
	}

	private void facebookShare() {


	}

	/**
	 * Uses the Facebook SDK ShareDialog with a link share whose title embeds the referral id and
	 * point and whose description is myShareContent; ShareDialog.show chooses how the dialog is
	 * presented.
	 */
	private void shareAppLinkViaFacebook() {
		String aDownloadLink = "http://www.motorly.example/#getapp";
		String aImageUrlStr = "https://images.motorly.example/share-banner.png";
		String aTitle = "Sign up with my code " + myPrefs.getRefferalId() + " to get " + myPrefs.getReferalPoint() + " in your wallet!";
		android.net.Uri aUri = android.net.Uri.parse(aDownloadLink);
		ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().setContentTitle(aTitle).setImageUrl(android.net.Uri.parse(aImageUrlStr)).setContentDescription(myShareContent).setContentUrl(aUri).build();
		ShareDialog.show(myContext, shareLinkContent);
	}

	private void shareAppViaSms() {
		// ACTION_VIEW with the mms-sms type and the "sms_body" extra opens a messaging composer
		// prefilled with the text and no recipient.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", myShareContent);
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);
	}

	private void shareAppViaEmail() {
		try {
			PKUHelper.getAppName(getActivity());
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "I have Rs." + myPrefs.getReferalPoint() + " motorly coupon for you");
			emailIntent.putExtra(Intent.EXTRA_TEXT, myShareContent);
			PackageManager pm = getActivity().getPackageManager();
			// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones an
			// implicit startActivity could reach.
			List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
			ResolveInfo best = null;
			// Prefer the last activity whose name looks like a mail client
			for (final ResolveInfo info : matches)
				if (info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains("mail")) best = info;
			// When no matching activity name contains "mail", nothing is started and the method
			// returns without feedback to the user.
			if (best != null) {
				// setClassName makes the intent explicit, so the chosen client opens directly with
				// no chooser. If the matches are a messenger followed by two mail apps, the later
				// mail app is used.
				emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				startActivity(emailIntent);
			}


		} catch (Exception e) {
			// Every failure, including a missing handler, is only printed, so the tap has no
			// visible effect.
			e.printStackTrace();
		}

	}

	/**
	 * Builds a tweet-intent web URL whose text parameter holds the sign-up line and whose url
	 * parameter holds the store links. It opens that URL through an ACTION_VIEW intent, restricted
	 * to a Twitter package when one resolves it.
	 */
	protected void twitterShare() {
		try {
			PKUHelper.getAppName(getActivity());
			String aSubject = "Sign up with my code " + myPrefs.getRefferalId() + " to get " + myPrefs.getReferalPoint() + " in your wallet!";
			String aGoogleLinkStr = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName().toString();
			String aIosLink = "https://itunes.apple.com/us/app/idAPP_STORE_ID";
			String aItunesPackageLink = "https://itunes.apple.com/us/app/" + getActivity().getPackageName().toString();
			String aLinks = "\n\nAndroid App:\n" + Uri.encode(aGoogleLinkStr) + "\n\nIOS App:\n" + aIosLink;
			// The one-argument URLEncoder.encode uses the platform default charset and turns
			// spaces into "+". Uri.encode turns them into "%20" and also escapes ":" and "/", so
			// the Play Store link is fully escaped inside the url parameter.
			String aTweetUrl = String.format("%s?text=%s&url=%s", "https://twitter.com/intent/tweet", URLEncoder.encode(aSubject + "\n\nAndroid App:\n"), Uri.encode(aGoogleLinkStr) + URLEncoder.encode("\n\nIOS App:\n") + aIosLink);
			Intent aIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(aTweetUrl));
			PackageManager pm = getActivity().getPackageManager();
			// Flag 0 lists every activity that can view the URL, normally browsers as well as any
			// Twitter app.
			List<ResolveInfo> matches = pm.queryIntentActivities(aIntent, 0);
			// Open in the Twitter app when it is installed, otherwise in any browser
			for (ResolveInfo info : matches) {
				// If several Twitter packages match, the last one in the list wins. With no match
				// the intent stays implicit and the system picks a handler.
				if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter"))
					aIntent.setPackage(info.activityInfo.packageName);
			}
			startActivity(aIntent);
		} catch (Exception e) {
			// This toast appears for any exception in the block, such as no activity at all being
			// able to open the URL.
			PKUHelper.showToast(myContext, "Twitter is not installed in your device");
			e.printStackTrace();
		}
	}

	public void shareAppViaWhatsApp() {
		final String aAppName = PKUHelper.getAppName(getActivity());
		String aSubject = "Please use the links to download the " + aAppName + " app to know about " + aAppName;
		String aGoogleLinkStr = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName().toString();
		String aIosLinkStr = "https://itunes.apple.com/us/app/" + getActivity().getPackageName().toString();
		String aLinksStr = aSubject + "\n\nAndroid App:\n" + aGoogleLinkStr + "\n\nIOS App:\n" + aIosLinkStr;

		// Sends the shared myShareContent body, the same text used for SMS and email.
		shareViaWhatsApp(getActivity(), myShareContent);
	}

	public void shareViaWhatsApp(FragmentActivity aContext, String aStatus) {
		// Checking the package first means a missing app yields a toast instead of a failed
		// startActivity.
		boolean aIsAppInstalled = PKUHelper.appInstalledOrNot(aContext, "com.whatsapp");
		if (aIsAppInstalled) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			// pkg code to go only to whatsapp
			sendIntent.setPackage("com.whatsapp");
			sendIntent.putExtra(Intent.EXTRA_TEXT, aStatus);
			Intent shareIntent = Intent.createChooser(sendIntent, "Share with");
			aContext.startActivity(shareIntent);
		} else {
			PKUHelper.showToast(myContext, "WhatsApp is not Installed in your Device");
		}

	}

	@SuppressLint("NewApi")
	public boolean copyToClipboard(Context context, String text) {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(text);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData
						.newPlainText(myReferalIdTXT.getText().toString(),
								text);
				clipboard.setPrimaryClip(clip);
			}
			// The alert is drawn into the container from getAlertID, which lies inside this
			// fragment's layout.
			PKUHelper.showAlert(myContext, "Coupon has been copied", ALERT_SUCCESS, getAlertID());
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	private int getAlertID() {
		return R.id.screen_share_alert_LAY_alert;
	}

}
