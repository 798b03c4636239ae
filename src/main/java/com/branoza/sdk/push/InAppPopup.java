/*
 * Shows an in-app message as a PopupWindow at the top or bottom of an activity and records its
 * show, action and cancel events in a PayloadStore. show() inflates the layout and creates the
 * window. populateView() then fills it, schedules PopupCancelTask to close it and records SHOW,
 * and PopupShowTask displays it on the UI thread. A tap on an action button or on the message text
 * records ACTION, sends that action's intent and dismisses the popup. The activity, data,
 * popupWindow and tracker fields are package-visible so the two task classes can read them.
 */
package com.branoza.sdk.push;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.branoza.sdk.R;
import com.branoza.sdk.app.BranoZaConfig;
import com.branoza.sdk.app.ObjectFormatter;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStatus;

public class InAppPopup implements OnClickListener {

	Activity activity = null;
	InAppMessage data = null;
	PopupWindow popupWindow = null;
	private View rootView = null;
	private OnDismissListener dismissListener = null;
	/**
	 * The factory may return null. Every use is guarded, and with no store no events are recorded.
	 */
	PayloadStore tracker = null;

	public InAppPopup(Activity context, InAppMessage data, OnDismissListener dismiss) {
		this.activity = context;
		this.data = data;
		this.dismissListener = dismiss;
		this.tracker = PayloadStoreFactory.getStore(activity);
	}
	
	private void populateView()
	{
		// A value of -1 keeps the layout's default background. Any other value is applied as a
		// colour with its alpha stripped.
		if (data.payloadCount!= -1)
			rootView.findViewById(R.id.mainView).setBackgroundColor(AppUtils.stripAlpha(data.payloadCount));
		
		TextView message = (TextView) rootView.findViewById(R.id.popupText);
		message.setText(data.message != null ? data.message:"");
		message.setOnClickListener(this);
		// This same value also colours each action button below.
		if (data.shownCount!=-1)
			message.setTextColor(AppUtils.stripAlpha(data.shownCount));
		
		if (data.actions.size()>0)
		{
			// There are three fixed slots, and index i pairs a button with its image and text
			// views. Every slot is hidden first so that unused ones stay hidden.
			int[] buttons = { R.id.button1, R.id.button2, R.id.button3};
			int[][] views  = {
						{R.id.image1,R.id.textButton1},
						{R.id.image2,R.id.textButton2},
						{R.id.image3,R.id.textButton3},
						};
			for (int i = 0; i < buttons.length; i++) {
				rootView.findViewById(buttons[i]).setVisibility(View.GONE);
				rootView.findViewById(views[i][0]).setVisibility(View.GONE);
				rootView.findViewById(views[i][1]).setVisibility(View.GONE);
			}
			
			ResourceLoader imageLoader = new ResourceLoader(activity);
			PushAction action = null;
			// Action i fills slot i. The slot arrays hold three entries, so data.actions is
			// expected to hold at most three.
			for (int i = 0; i < data.actions.size(); i++) {
				action = (PushAction) data.actions.get(i);
				rootView.findViewById(buttons[i]).setVisibility(View.VISIBLE);
				rootView.findViewById(buttons[i]).setOnClickListener(this);
				// The tag carries the action so that onClick can read its type and target.
				rootView.findViewById(buttons[i]).setTag(action);
				if (data.shownCount!=-1)
				rootView.findViewById(buttons[i]).setBackgroundColor(AppUtils.stripAlpha(data.shownCount));
				// Title and image are each optional. A slot with neither shows a button with no
				// content.
				if (action.title !=null)
				{
					rootView.findViewById(views[i][1]).setVisibility(View.VISIBLE);
					TextView tv = (TextView) rootView.findViewById(views[i][1]);
					if (data.payloadCount!=-1)
						tv.setTextColor(AppUtils.stripAlpha(data.payloadCount));
					tv.setText(action.title);
				}
				
				if (action.imageUrl !=null)
				{
					rootView.findViewById(views[i][0]).setVisibility(View.VISIBLE);
					ImageView image = (ImageView) rootView.findViewById(views[i][0]);
					imageLoader.loadImage(action.imageUrl, image);
				}
			}
		}
		else 
		{
			// With no actions, the whole button row is hidden.
			rootView.findViewById(R.id.btn_layout).setVisibility(View.GONE);
		}
		ConfigStore store = ConfigStore.getInstance(activity);
		BranoZaConfig config = store.loadConfig();
		// A Handler built without a Looper binds to the calling thread, so show() must run on a
		// thread that has one. The delay comes from the config, in milliseconds.
		final Handler handler = new Handler();
		// The task is never removed from the handler. It runs even after a click has dismissed the
		// popup, and it records CANCELLED then as well.
		Runnable r = new PopupCancelTask(this);
		handler.postDelayed(r, config.getInAppDefaultClose());

		
		if (tracker!=null)
		{
			BOPayLoad payload = ObjectFormatter.buildPushEventPayload(NotificationStatus.SHOW,data.notificationId, null, null);
			if (payload!=null)
				tracker.savePayload(payload);
		}
	}
	/**
	 * Nulling the field makes repeat calls do nothing, for example when the close timer fires
	 * after a click dismissal.
	 */
	final void dismissPopup()
	{
		if (popupWindow!=null)
		{
			popupWindow.dismiss();
			popupWindow = null;
		}
		
	}
	public void show()
	{
		rootView = LayoutInflater.from(activity).inflate(R.layout.b_o_sdk_popup_view_top, null);
		// The final true makes the window focusable. The dismiss listener is attached before the
		// window is shown.
		popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		popupWindow.setOnDismissListener(dismissListener);
		populateView();
		// The view is filled on the calling thread. runOnUiThread runs the show task at once if
		// that is already the UI thread, and otherwise posts it.
		activity.runOnUiThread(new PopupShowTask(this));
	}
	
	@Override
	public void onClick(View v) {
		// The clicked button's tag holds the PushAction set in populateView.
		if (v.getId() == R.id.button1 || v.getId() == R.id.button2||v.getId() == R.id.button3)
		{
			PushAction action = (PushAction)v.getTag();
			try {
				if (tracker!=null)
				{
					BOPayLoad payload = ObjectFormatter.buildPushEventPayload(NotificationStatus.ACTION,data.notificationId, action.actionType, null);
					if (payload!=null)
						tracker.savePayload(payload);
				}
				// Any exception from building or sending the intent is logged, and the popup is
				// still dismissed below.
				PushMessageService.createActionIntent(activity, action.actionType, action.target, data.notificationId).send();
			} catch (Exception e) {
				Logger.logError("InAppActivity: error processing deeplink:" + e.toString());
			}
		}
		else if (v.getId() == R.id.popupText)
		{
			// A text tap acts only when a target is set. Otherwise it just dismisses.
			if (data.actionTarget!=null)
			{
				if (tracker!=null)
				{
					BOPayLoad payload = ObjectFormatter.buildPushEventPayload(NotificationStatus.ACTION,data.notificationId, data.actionType, null);
					if (payload!=null)
						tracker.savePayload(payload);
				}
				try {
					PushMessageService.createActionIntent(activity, data.actionType, data.actionTarget, data.notificationId).send();
				} catch (Exception e) {
					Logger.logError("InAppActivity: error processing deeplink:" + e.toString());
				}
			}
		}
		
		// Every click handled here ends by closing the popup.
		dismissPopup();
	}

}
