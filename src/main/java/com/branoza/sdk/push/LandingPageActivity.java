/*
 * Full-screen landing page opened with "url" and "nid" extras. It loads the URL into the base
 * class's web view and closes itself after the configured wait time or when the close button is
 * clicked. onCreate compares the incoming nid with the "nid" stored in the private "landing"
 * preferences, and on a match it finishes and starts the app's launch activity. onNewIntent
 * reloads with the new extras, so a reused instance shows the latest page.
 */
package com.branoza.sdk.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.branoza.sdk.R;
import com.branoza.sdk.app.BranoZaConfig;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;

public class LandingPageActivity extends WebViewActivity{

    private String url;
    String notificationId;
    boolean finishCancelled;


    @Override
    public void setupWebView() {
        super.setupWebView();
        Logger.logDebug("init", ConfigStore.getInstance(this).loadConfig().isDebug());
        BranoZaConfig config = ConfigStore.getInstance(this).loadConfig();
        findViewById(R.id.crossImage).setOnClickListener(new FinishClickListener(this));
        webView.loadUrl(url);

        new Handler().postDelayed(new FinishTask(this), config.getLandingPageWaitTime());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.b_o_sdk_activity_landing_page);

        SharedPreferences prefs2 = getSharedPreferences("landing", Context.MODE_PRIVATE);
        String nid1 = prefs2.getString("nid", "");
        url = getIntent().getStringExtra("url");
        notificationId = getIntent().getStringExtra("nid");
        // The stored value is the receiver of equals, so a missing "nid" extra simply fails the
        // match.
        if (nid1.equals(notificationId)) {
            // finish() does not end onCreate: nid tracking and setupWebView below still run for
            // this instance.
            finish();
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(AppUtils.getPackageName(this));
            startActivity(LaunchIntent);
        }
        setNid(notificationId);
        setupWebView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logDebug("onNewIntent", ConfigStore.getInstance(this).loadConfig().isDebug());
        url = intent.getStringExtra("url");
        notificationId = intent.getStringExtra("nid");
        setNid(notificationId);
        setupWebView();
    }

    Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        finishCancelled = true;
        super.onDestroy();
    }

}
