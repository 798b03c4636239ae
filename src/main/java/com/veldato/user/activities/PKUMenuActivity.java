/*
 * Hosts the app's fragment screens, starting with the home fragment, and passes touch events, back
 * presses and activity results to whichever fragment sits on top of the back stack. The top
 * fragment is found by reading the name of the newest back stack entry and looking it up as a
 * fragment tag, so entry names must match fragment tags. A broadcast receiver is registered in
 * onCreate and unregistered in onDestroy; each "tag_alert" broadcast that carries a message shows
 * it in a dialog. The PayU singleton is also pointed at this activity during creation.
 */
package com.veldato.user.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veldato.user.R;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fragments.PKUFragmentEditProfile;
import com.veldato.user.fragments.PKUHomeFragment;
import com.veldato.user.fulltankservices.batteryservice.fragments.PKUBatteryStatusFragment;
import com.veldato.user.fulltankservices.breakdownservice.fragments.PKUBreakdownInvoiceFragment;
import com.veldato.user.fulltankservices.breakdownservice.fragments.PKURoadsideStatusFragment;
import com.veldato.user.fulltankservices.breakdownservice.fragments.PKUSendHelpFragment;
import com.veldato.user.fulltankservices.carwashservice.fragments.PKUCarwashRequestFragment;
import com.veldato.user.fulltankservices.carwashservice.fragments.PKUCarwashStatusFragment;
import com.veldato.user.fulltankservices.chauffeurservice.fragments.PKUChauffeurDetailsFragment;
import com.veldato.user.fulltankservices.chauffeurservice.fragments.PKUChauffeurServiceFragment;
import com.veldato.user.fulltankservices.maintenanceservice.fragments.PKUMaintenanceStatusFragment;
import com.veldato.user.fulltankservices.tyreservice.fragments.PKUTyreStatusFragment;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKUBatteryRequestBackPress;
import com.veldato.user.listeners.PKUBatterySelectBackPress;
import com.veldato.user.listeners.PKUBatteryStatusBackPress;
import com.veldato.user.listeners.PKUCarwashStatusBackPress;
import com.veldato.user.listeners.PKUMaintenanceRequestBackPress;
import com.veldato.user.listeners.PKUMaintenanceSelectKMBackPress;
import com.veldato.user.listeners.PKUMaintenanceStatusBackPress;
import com.veldato.user.listeners.PKUSendHelpBackPress;
import com.veldato.user.listeners.PKUTyreRequestBackPress;
import com.veldato.user.listeners.PKUTyreSelectBackPress;
import com.veldato.user.listeners.PKUTyreStatusBackPress;
import com.veldato.user.listeners.PKUWashRequestBackPress;
import com.payu.india.Payu.Payu;

public class PKUMenuActivity extends AppCompatActivity implements
        PKUBundleTags, PKUCommonValues {

    /**
     * Assigned only on a fresh start, so after the activity is recreated from saved state this
     * field stays null.
     */
    private RelativeLayout myRootLayout;
    /**
     * Wraps this activity's fragment handling; onBackPressed reads its back stack count to choose
     * between opening the menu and letting a screen go back.
     */
    private RMFragmentManager myFragmentManager;

    /**
     * Time in milliseconds of the last back press made while the side menu was open. Being static,
     * it is shared by every instance in the process and starts at 0, so the first press can never
     * fall inside the 2000 ms window.
     */
    private static long back_pressed;
    /**
     * Always this activity; used wherever a Context or AppCompatActivity is needed.
     */
    private AppCompatActivity myContext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_main);
        myContext = this;

        myFragmentManager = new RMFragmentManager(myContext);
        // On recreation the support fragment manager restores the saved fragments itself, so
        // adding the home fragment again here would stack a second copy.
        if (savedInstanceState == null) {
            myFragmentManager.updateContent(new PKUHomeFragment(),
                    PKUHomeFragment.TAG, null);

            myRootLayout = (RelativeLayout) findViewById(R.id.root_Layout);
            // The helper's result replaces the root layout's parameters, sizing the whole screen
            // before any content is drawn.
            myRootLayout.setLayoutParams(PKUHelper.setScreenDesignHeight(myContext, myRootLayout));
        }
        //register broadcast receiver
        myContext.registerReceiver(myBroadcastReceiver, new IntentFilter(
                "tag_alert"));
        /**
         * iniitalize the singleton class instance
         */
        Payu.setInstance(this);
    }

    /**
     * Every touch goes only to the home fragment's static handler, and its return value is the
     * result. Because super is not called, views get the event only if that handler passes it on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent aMotionEvent) {
        return PKUHomeFragment.dispatchTouchEvent(aMotionEvent);
    }

    /**
     * Expects an extra named "Bundle" holding a "NOTIFICATION_MSG" string. If either is missing,
     * the null access throws inside the try, so nothing is shown.
     */
    BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle aData = intent.getBundleExtra("Bundle");
                String aMessage = aData.getString("NOTIFICATION_MSG");
                // An empty message is skipped, so a blank dialog never appears.
                if (!aMessage.equals("")) {
                    loadNotification(aMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores the newest intent so later getIntent calls see it instead of the one that launched
     * the activity; a null intent leaves the old one in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            myContext.setIntent(intent);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered would throw.
        myContext.unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * With the side menu open, two presses within 2000 ms leave the app. For example, a press at
     * t=10000 stores 10000; a second press at 11500 passes 12000 > 11500 and exits, while one at
     * 12500 fails, shows the toast again and restarts the window from 12500. With the menu closed,
     * the press is handled by the current screen.
     */
    @Override
    public void onBackPressed() {
        if (PKUHomeFragment.getResideMenu().isOpened()) {
            if (back_pressed + 2000 > System.currentTimeMillis()) {
                // Sends the user to the launcher, then finishes this activity and ends the whole
                // process with System.exit.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                System.exit(0);

            } else {
                Toast.makeText(getBaseContext(), "Press once again to exit!",
                        Toast.LENGTH_SHORT).show();
                back_pressed = System.currentTimeMillis();
            }
        } else {
            // With a single entry left, the press opens the side menu instead of popping, so the
            // last screen is never removed by back. A count of 0 matches neither branch and does
            // nothing.
            if (myFragmentManager.getBackstackCount() == 1)
                PKUHomeFragment.getResideMenu().openMenu(0);
            else if (myFragmentManager.getBackstackCount() > 1) {
                // Branches are tried in order and the first match wins; the matching fragment runs
                // its own backPress, which decides how it navigates away. A fragment that matches
                // no branch, including a null lookup result because instanceof is false for null,
                // falls through to the default pop.
                if(getCurrentFragment() instanceof PKUSendHelpBackPress){
                    PKUSendHelpFragment myFragment = (PKUSendHelpFragment)getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof  PKURoadsideStatusFragment){
                    PKURoadsideStatusFragment myFragment = (PKURoadsideStatusFragment)getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof PKUBreakdownInvoiceFragment){
                    PKUBreakdownInvoiceFragment myFragment = (PKUBreakdownInvoiceFragment)getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof PKUChauffeurServiceFragment){
                    PKUChauffeurServiceFragment myFragment = (PKUChauffeurServiceFragment)getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof PKUChauffeurDetailsFragment){
                    PKUChauffeurDetailsFragment  myFragment = (PKUChauffeurDetailsFragment)getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof PKUWashRequestBackPress){
                    PKUCarwashRequestFragment  myFragment = (PKUCarwashRequestFragment)getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof PKUCarwashStatusBackPress){
                    PKUCarwashStatusBackPress myFragment = (PKUCarwashStatusBackPress)getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof PKUTyreRequestBackPress){
                    PKUTyreRequestBackPress myFragment = (PKUTyreRequestBackPress)getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof PKUTyreStatusBackPress){
                    PKUTyreStatusBackPress myFragment = (PKUTyreStatusBackPress)getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof PKUMaintenanceRequestBackPress){
                    PKUMaintenanceRequestBackPress myFragment = (PKUMaintenanceRequestBackPress)getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof PKUMaintenanceStatusBackPress){
                    PKUMaintenanceStatusBackPress myFragment = (PKUMaintenanceStatusBackPress)getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof PKUBatteryRequestBackPress){
                    PKUBatteryRequestBackPress myFragment = (PKUBatteryRequestBackPress)getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof PKUBatteryStatusBackPress){
                    PKUBatteryStatusBackPress myFragment = (PKUBatteryStatusBackPress)getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof PKUMaintenanceSelectKMBackPress){
                    PKUMaintenanceSelectKMBackPress myFragment = (PKUMaintenanceSelectKMBackPress) getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof PKUBatterySelectBackPress){
                    PKUBatterySelectBackPress myFragment = (PKUBatterySelectBackPress) getCurrentFragment();
                    myFragment.backPress();
                }else if(getCurrentFragment() instanceof PKUTyreSelectBackPress){
                    PKUTyreSelectBackPress myFragment = (PKUTyreSelectBackPress) getCurrentFragment();
                    myFragment.backPress();
                }else {
                    // Default path for screens without their own back handling.
                    myFragmentManager.onBackPress();
                }
            }
        }
    }

    /**
     * Reads the newest back stack entry's name and uses it as the tag for findFragmentByTag, which
     * returns null if no fragment was added under that tag. With an empty back stack the index is
     * -1 and getBackStackEntryAt throws, so an entry must exist before calling.
     */
    private Fragment getCurrentFragment(){
        FragmentManager aFrgManager = getSupportFragmentManager();
        String fragTag = aFrgManager.getBackStackEntryAt(aFrgManager.getBackStackEntryCount() - 1 ).getName();
        Fragment currentFrg = getSupportFragmentManager().findFragmentByTag(fragTag);
        return currentFrg;
    }

    /**
     * Forwards a finished activity's result to the screen currently on top, because fragments that
     * started activities through this activity do not get the result on their own. The entry name
     * is matched by substring, and the first check that matches wins. An empty back stack or a
     * null entry name throws inside the try and is only logged, so the result is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            FragmentManager aFragmentManger = getSupportFragmentManager();
            // Parsing and then calling String.valueOf gives back the entry name's text for the
            // contains checks below.
            Uri aCurrentScreenUri = (Uri.parse(aFragmentManger
                    .getBackStackEntryAt(
                            aFragmentManger.getBackStackEntryCount() - 1)
                    .getName()));

            // The edit-profile, chauffeur-service and send-help screens receive results for any
            // request code; the checks further down forward only request code 100.
            if (String.valueOf(aCurrentScreenUri).contains("EditProfile")) {
                Fragment aResumeFragment = getSupportFragmentManager()
                        .findFragmentByTag(PKUFragmentEditProfile.TAG);
                if (aResumeFragment != null) {

                    aResumeFragment.onActivityResult(requestCode, resultCode,
                            data);
                }
            } else if (String.valueOf(aCurrentScreenUri)
                    .contains("ChauffeurServiceFragment")) {
                Fragment aResumeFragment = getSupportFragmentManager()
                        .findFragmentByTag(PKUChauffeurServiceFragment.TAG);
                if (aResumeFragment != null) {
                    aResumeFragment.onActivityResult(requestCode, resultCode,
                            data);
                }
            } else if (String.valueOf(aCurrentScreenUri)
                    .contains("SendHelpFragment")) {
                Fragment aResumeFragment = getSupportFragmentManager()
                        .findFragmentByTag(PKUSendHelpFragment.TAG);
                if (aResumeFragment != null) {
                    aResumeFragment.onActivityResult(requestCode, resultCode,
                            data);
                }
            } else if (String.valueOf(aCurrentScreenUri)
                    .contains("RoadsideStatusFragment")) {
                Fragment aResumeFragment = getSupportFragmentManager()
                        .findFragmentByTag(PKURoadsideStatusFragment.TAG);
                // Results with any other request code are not passed on while this status screen
                // is showing.
                if (requestCode == 100 && aResumeFragment != null) {
                    aResumeFragment.onActivityResult(requestCode, resultCode,
                            data);
                }
            } else if (String.valueOf(aCurrentScreenUri).contains("ChauffeurDetailsFragment")) {
                Fragment aResumeFragment = getSupportFragmentManager()
                        .findFragmentByTag(PKUChauffeurDetailsFragment.TAG);
                // Same rule as the roadside status screen: only request code 100 is forwarded.
                if (requestCode == 100 && aResumeFragment != null) {
                    aResumeFragment.onActivityResult(requestCode, resultCode,
                            data);
                }
            } else if (String.valueOf(aCurrentScreenUri).contains("CarwashStatusFragment")) {
                // From here on, each status screen gets the same requestCode 100 filter and null
                // check as the branches above.
                Fragment aResumeFragment = getSupportFragmentManager().findFragmentByTag(PKUCarwashStatusFragment.TAG);
                if (requestCode == 100 && aResumeFragment != null) {
                    aResumeFragment.onActivityResult(requestCode, resultCode,
                            data);
                }
            }else if (String.valueOf(aCurrentScreenUri).contains("MaintenanceStatusFragment")) {
                Fragment aResumeFragment = getSupportFragmentManager().findFragmentByTag(PKUMaintenanceStatusFragment.TAG);
                if (requestCode == 100 && aResumeFragment != null) {
                    aResumeFragment.onActivityResult(requestCode, resultCode,
                            data);
                }
            }else if (String.valueOf(aCurrentScreenUri).contains("TyreStatusFragment")) {
                Fragment aResumeFragment = getSupportFragmentManager().findFragmentByTag(PKUTyreStatusFragment.TAG);
                if (requestCode == 100 && aResumeFragment != null) {
                    aResumeFragment.onActivityResult(requestCode, resultCode,
                            data);
                }
            }else if (String.valueOf(aCurrentScreenUri).contains("BatteryStatusFragment")) {
                Fragment aResumeFragment = getSupportFragmentManager().findFragmentByTag(PKUBatteryStatusFragment.TAG);
                if (requestCode == 100 && aResumeFragment != null) {
                    aResumeFragment.onActivityResult(requestCode, resultCode,
                            data);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message in a dialog with a single OK button, using this activity as its context.
     * It is called from the receiver's onReceive, which runs on the main thread for a receiver
     * registered without a handler.
     */
    public void loadNotification(String aMessage) {
        new MaterialDialog.Builder(myContext).content(aMessage).backgroundColorRes(R.color.white).positiveColorRes(R.color.book_btn_color).negativeColorRes(R.color.book_btn_color).contentColorRes(R.color.dark_grey).positiveText("OK").show();
    }
}
