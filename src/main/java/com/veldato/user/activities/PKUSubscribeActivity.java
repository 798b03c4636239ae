/*
 * Hosts the subscription screen. It keeps the soft keyboard hidden, sizes the root layout and
 * loads PKUSubscribeTabFragment through PKUSubscribeFragmentManager. Back closes the whole
 * activity, and results with request code 100 go to the tab fragment when the top back-stack entry
 * name contains "SubscribeTabFragment".
 */
package com.veldato.user.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.fragmentmanagers.PKUSubscribeFragmentManager;
import com.veldato.user.fragments.PKUSubscribeTabFragment;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.utils.PKUHideSoftKeypad;

public class PKUSubscribeActivity extends AppCompatActivity implements PKUCommonValues {

    private PKUSubscribeFragmentManager myPkuSubscribeFragmentManager;
    private RelativeLayout myRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the window first gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_subscribe);
        /**
         * to close the soft keypad when touched on any other view other than
         * soft keypad
         */
        PKUHideSoftKeypad.setupKeyboardDismiss(findViewById(android.R.id.content), PKUSubscribeActivity.this);
        // Must follow setContentView, because it looks up views in the inflated layout.
        SetUpViews();
    }

    private void SetUpViews() {
        myRootLayout = (RelativeLayout) findViewById(R.id.root_subscribe_Layout);
        myRootLayout.setLayoutParams(PKUHelper.setScreenDesignHeight(this, myRootLayout));

        myPkuSubscribeFragmentManager = new PKUSubscribeFragmentManager(PKUSubscribeActivity.this);
        myPkuSubscribeFragmentManager.updateContent(new PKUSubscribeTabFragment(), PKUSubscribeTabFragment.TAG, null);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finishes the activity directly, whatever fragments are on its stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty back stack makes the index -1 and throws. The catch logs it and the result is
        // dropped.
        try {
            FragmentManager aFragmentManger = getSupportFragmentManager();
            Uri aCurrentScreenUri = (Uri.parse(aFragmentManger.getBackStackEntryAt(
                    aFragmentManger.getBackStackEntryCount() - 1).getName()));

            if (String.valueOf(aCurrentScreenUri).contains("SubscribeTabFragment")) {
                Fragment aResumeFragment = getSupportFragmentManager().findFragmentByTag(PKUSubscribeTabFragment.TAG);
                if (requestCode == 100 && aResumeFragment != null) {
                    aResumeFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
