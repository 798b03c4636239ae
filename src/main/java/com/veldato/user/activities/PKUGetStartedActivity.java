/*
 * Hosts one of three fragments chosen by the "screen_mode" intent extra and manages back
 * navigation for them. onCreate calls ClassAndWidgetInitialise, which creates the
 * PKUFragmentManager and then chooseScreenMode. chooseScreenMode reads the mode through
 * getDirectionFromIntent and loads the matching fragment and title. Back presses pop fragments
 * through the same manager until one entry remains. At that point the name of the top entry
 * decides whether a second press within two seconds leaves the app or whether the app tour opens.
 */
package com.veldato.user.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.veldato.user.R;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.PKUFragmentManager;
import com.veldato.user.fragments.PKUCityFragment;
import com.veldato.user.fragments.PKUHomeVehiclesFragment;
import com.veldato.user.fragments.PKUSignUpCityFragment;
import com.veldato.user.utils.PKUHideSoftKeypad;

public class PKUGetStartedActivity extends FragmentActivity implements PKUCommonValues, PKUConstantsDatabase, PKUBundleTags, PKUWebserviceValues {
    private FragmentActivity myContext;
    private PKUFragmentManager myFragmentManager;

    /**
     * Time in milliseconds of the last back press on the root fragment. It starts at 0, so the
     * first press always shows the toast, because 0 + 2000 is less than the current time.
     */
    private long back_pressed;

    @Override
    public void onBackPressed() {
        // With exactly one entry left the root fragment is showing; any other count is handed to
        // the manager to pop.
        if (myFragmentManager.getBackstackCount() == 1) {
            FragmentManager myFragmentManger = getSupportFragmentManager();
            // The top entry's name is its fragment name, parsed as a Uri and turned back into a
            // string for the substring test.
            Uri aCurrentScreenUri = Uri.parse(myFragmentManger.getBackStackEntryAt(myFragmentManger.getBackStackEntryCount() - 1).getName());//fragment name
            if (String.valueOf(aCurrentScreenUri).contains("VehiclesFragment")) {
                // Example: last press at 10000 and now at 11500 gives 12000 > 11500, so the app
                // exits; at 12500 the toast shows instead.
                if (back_pressed + 2000 > System.currentTimeMillis()) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    System.exit(0);
                } else
                    Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
                // The timestamp is updated after either branch, so the next press is measured from
                // this one.
                back_pressed = System.currentTimeMillis();
            } else {
                // For a root fragment other than the vehicles list, the "isfromAppTour" extra
                // decides whether back returns to the app tour.
                boolean aStatus = false;
                Intent aPreviousIntent = getIntent();
                if (aPreviousIntent != null) {
                    aStatus = aPreviousIntent.getBooleanExtra("isfromAppTour", false);
                }
                if (aStatus) {
                    Intent aCancelIntent = new Intent(this, PKUApptourActivity.class);
                    startActivity(aCancelIntent);
                } else {
                    if (back_pressed + 2000 > System.currentTimeMillis()) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        System.exit(0);
                    } else
                        Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
                    back_pressed = System.currentTimeMillis();


                }
                // Runs after both branches above, so this screen closes even when only the toast
                // was shown.
                finish();
            }
        } else {
            myFragmentManager.backpress();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
        PKUHideSoftKeypad.setupKeyboardDismiss(findViewById(android.R.id.content), this);
        ClassAndWidgetInitialise();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void ClassAndWidgetInitialise() {
        myContext = this;
        myFragmentManager = new PKUFragmentManager(myContext);
        chooseScreenMode();
    }

    private void chooseScreenMode() {
        try {
            // An empty or unknown mode matches no case, so no fragment is loaded and the title
            // stays unchanged.
            switch (getDirectionFromIntent()) {
                case "isGetStarted":
                    myFragmentManager.updateContent(new PKUSignUpCityFragment(), PKUSignUpCityFragment.TAG, null);
                    setTitle(getResources().getString(R.string.title_activity_get_started));
                    break;
                case "isBook":
                    myFragmentManager.updateContent(new PKUCityFragment(), PKUCityFragment.TAG, null);
                    setTitle(getResources().getString(R.string.title_activity_currently_available));
                    break;
                case "selectvehicle":
                    myFragmentManager.updateContent(new PKUHomeVehiclesFragment(), PKUHomeVehiclesFragment.TAG, null);
                    setTitle(getResources().getString(R.string.title_cars));
                    break;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when there is no intent or no "screen_mode" extra, so the switch above never gets
     * null.
     */
    private String getDirectionFromIntent() {
        String aChoose = "";
        try {
            Intent aIntent = getIntent();
            if (aIntent != null) {
                String aMode = aIntent.getStringExtra("screen_mode");
                if (aMode != null) {
                    aChoose = aMode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aChoose;
    }
}
