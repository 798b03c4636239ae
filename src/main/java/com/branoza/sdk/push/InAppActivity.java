/*
 * Shows an in-app message, either an image popup or a web landing page, from the InAppMessage in
 * the launching intent's "model" extra, and records its lifecycle as push events. onCreate reads
 * the model, picks the layout by layoutType and saves a SHOW payload. onClick on the image or
 * popup text saves an ACTION payload and fires the action PendingIntent before finishing.
 * onDestroy saves CANCELLED and stores the current time as the last click push timestamp, on every
 * destroy.
 */
package com.branoza.sdk.push;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.branoza.sdk.R;
import com.branoza.sdk.app.BranoZaConfig;
import com.branoza.sdk.app.ObjectFormatter;
import com.branoza.sdk.app.PushTimestamps;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.params.ParamConfigStore;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.LayoutType;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStatus;

public class InAppActivity extends WebViewActivity implements OnClickListener, PlaybackControl {
	/**
	 * Set in onCreate; every other method dereferences it without a null check.
	 */
	private InAppMessage model = null;
    private ResourceLoader imageLoader = null;
	/**
	 * May be null, so every payload write below is guarded.
	 */
	private PayloadStore dbHelper = null;
	boolean completed;

	
	/**
	 * Must run after the landing layout is set, since it looks up the cross image and the web view
	 * there. The page closes itself after the configured wait time.
	 */
	private void showLandingPage() {
		setupWebView();

        BranoZaConfig config = ConfigStore.getInstance(this).loadConfig();

        // The Handler binds to the calling thread's looper, here the main thread, so
        // FinishRunnable runs on the UI thread.
        new Handler().postDelayed(new FinishRunnable(this), config.getLandingPageWaitTime());
        findViewById(R.id.crossImage).setOnClickListener(this);
        webView.loadUrl(model.actionTarget);
	}


	/**
	 * Both the cross and the image are click targets: the image leads to the action path in
	 * onClick, while the cross only closes.
	 */
	private void showImagePopup() {
        findViewById(R.id.crossImage).setOnClickListener(this);
        ImageView crossImage = (ImageView) findViewById(R.id.imageView);
        imageLoader.loadImage(model.imageUrl, crossImage, this);
        crossImage.setOnClickListener(this);

	}

	/**
	 * Closes the activity as soon as this callback fires; the result is always false.
	 */
	@Override
	public boolean isReady() {		
		finish();
		return false;
	}

	/**
	 * Reveals the close button that the layout starts with; always returns false.
	 */
	@Override
	public boolean isCompleted() {
		findViewById(R.id.crossImage).setVisibility(View.VISIBLE);
		return false;
	}
	
	@Override
    public void onClick(View v) { 
		// The cross image and any other view fall through to finish without recording an action.
		if ((v.getId() == R.id.imageView || v.getId() == R.id.popupText)) {
			// Without an action target, no ACTION event is stored and no intent is sent.
			if(model.actionTarget!=null){ 
				if(dbHelper!=null){
					BOPayLoad clickZoneLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.ACTION,model.notificationId,model.actionType,null);
					if(clickZoneLoad != null){
						dbHelper.savePayload(clickZoneLoad);
					}
				}
				// Failures while building or sending the action intent are only logged, so the
				// activity still finishes.
				try {					
					 PendingIntent action = PushMessageService.createActionIntent(this,model.actionType, model.actionTarget, model.notificationId);
		             action.send();
				} catch (Exception e) {
					Logger.logError("InAppActivity: error processing deeplink:" + e.toString());
				}
				
			}
		}
		finish();  		
	}
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = PayloadStoreFactory.getStore(this);
        // The model must be present as a Serializable extra, and its nid is passed to the base
        // class before any layout is chosen.
        model = (InAppMessage) getIntent().getSerializableExtra("model");
        setNid(model.notificationId);
        imageLoader = new ResourceLoader(this);
	    // For any other layout type no content view is set, but the SHOW event below is still
	    // saved.
	    if (model.layoutType == LayoutType.IMAGE) {
            setContentView(R.layout.b_o_sdk_layout_imageview);
            showImagePopup();
        } else if (model.layoutType == LayoutType.LANDING) {
            setContentView(R.layout.b_o_sdk_activity_landing_page);
            showLandingPage();
        }
        if (dbHelper != null) {
            BOPayLoad loadShowAck = ObjectFormatter.buildPushEventPayload(NotificationStatus.SHOW, model.notificationId, null, null);
            if (loadShowAck != null) {
                dbHelper.savePayload(loadShowAck);
            }
        }
    }

    
    @Override
	public void onDestroy() {
		 super.onDestroy();
		 completed = true;
         if (dbHelper != null) {
             BOPayLoad loadCancel = ObjectFormatter.buildPushEventPayload(NotificationStatus.CANCELLED, model.notificationId, null, null);
             if (loadCancel != null) {
                 dbHelper.savePayload(loadCancel);
             }
         }
         // Read-modify-write of the shared PushTimestamps, with the time in seconds.
         PushTimestamps storeToUpload = ParamConfigStore.getInstance(this).loadParams();
         long cTime = AppUtils.currentTimeSeconds();
         storeToUpload.setLastClickPushTimestamp(cTime);
         ParamConfigStore.getInstance(this).saveParams(storeToUpload);

    }
}
