/*
 * Fragment that lists the vehicles saved in the local database and offers ways to add one.
 * ClassAndWidgetInitialise creates the preference, database and fragment-manager helpers, finds
 * the views and fills the list. CreateListeners must run before SetListeners, because SetListeners
 * attaches the listener fields that CreateListeners assigns. Both add controls open
 * PKUAddVehiclesDetails, but only the header button first clears the stored model and brand
 * values. The list is read and rebuilt again whenever onResumeFragment is called.
 */
package com.veldato.user.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.adapters.PKUVehicleListAdapter;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUFragment;

import java.util.ArrayList;

public class PKUAddVehicles extends PKUFragment {

    public static String TAG = PKUAddVehicles.class.getSimpleName().toString();

    //context
    private FragmentActivity myContext;

    //widgets
    private ListView myVehicleLV;
    /**
     * There are three tap targets: back, the header add button and the add prompt that is shown
     * when the list is empty.
     */
    private RippleView myAddVehicleRV, myAddVehicleTapRV, myBackRV;

    //Handlers
    private PKUDBHelper myDBHelper;
    private PKUPreference myPrefs;

    //Managers
    private RMFragmentManager myFragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get current context
        myContext = getActivity();

        //Inflate view
        View rootView = inflater.inflate(R.layout.screen_add_vehicle, container, false);

        //setup header parameters
        SetUpViewHeaders();

        //Initialise all classes and widgets
        ClassAndWidgetInitialise(rootView);

        //create listeners
        CreateListeners();

        //Listeners
        SetListeners();

        //return
        return rootView;
    }

    /**
     * ALL ON CREATE VIEW INITIALISATIONS
     */
    private void ClassAndWidgetInitialise(View aView) {
        // This reassigns the same activity already stored in onCreateView.
        myContext = getActivity();
        myPrefs = new PKUPreference(myContext);
        myDBHelper = new PKUDBHelper(myContext);
        myFragmentManager = new RMFragmentManager(myContext);

        myBackRV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_back_RV);
        myAddVehicleRV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_add_RV);
        myAddVehicleTapRV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_tap_RV);
        myVehicleLV = (ListView) aView.findViewById(R.id.screen_vehicle_details_LV);

        // The list is filled before any listener is attached, and its visibility choice stands
        // until the next reload or the adapter's callback.
        vehicleList();
    }

    /**
     * SET PARAMETERS FOR HEADER VIEW
     */
    public void SetUpViewHeaders() {
    }

    @Override
    public void onResume() {
        super.onResume();
        //setup header parameters
        SetUpViewHeaders();

    }

    /**
     * CREATE ALL LISTENERS
     */
    RippleView.OnRippleCompleteListener aAddVehicleTapListener, aAddVehicleListener, aBackListener;

    /**
     * The three listener fields stay null until this runs, so SetListeners must come after it.
     */
    private void CreateListeners() {

        aAddVehicleTapListener = new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // Unlike the header add button, this prompt opens the details screen without
                // clearing the stored model and brand values.
                myFragmentManager.updateContent(new PKUAddVehiclesDetails(), PKUAddVehiclesDetails.TAG, null);
            }
        };

        aAddVehicleListener = new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                //reset data
                myPrefs.putModelName("");
                // The brand name and brand id are also set to empty strings, together with the
                // model name, before the details screen opens.
                myPrefs.putBrandName("");
                myPrefs.putBrandId("");
                myFragmentManager.updateContent(new PKUAddVehiclesDetails(), PKUAddVehiclesDetails.TAG, null);
            }
        };

        aBackListener = new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // Back handling is left to the activity, which decides what pops off the back
                // stack.
                onBackPressed();
            }
        };
    }

    /**
     * SET ALL LISTENERS
     */
    private void SetListeners() {
        // Each control gets its own listener object, so the two add controls can behave
        // differently.
        myBackRV.setOnRippleCompleteListener(aBackListener);
        myAddVehicleRV.setOnRippleCompleteListener(aAddVehicleListener);
        myAddVehicleTapRV.setOnRippleCompleteListener(aAddVehicleTapListener);
    }

    /**
     * ON BACK PRESSED
     */
    private void onBackPressed() {
        myContext.onBackPressed();
    }

    /**
     * PULL VEHICLE LIST FROM LOCAL DATABASE
     */
    private ArrayList<AddVehicleInfo> getVehicleList() {
        // The helper's list is returned as is, and it can be null; vehicleList checks for that.
        return myDBHelper.getVehicleInfo();
    }

    /**
     * SETUP VEHICLE LIST
     */
    private void vehicleList() {
        // The database is read once; the adapter shows that same list. A null result leaves both
        // views as the layout set them.
        ArrayList<AddVehicleInfo> aVehicleList = getVehicleList();
        if (aVehicleList != null) {
            // With two vehicles the list shows and the prompt is hidden; with zero the reverse
            // happens.
            if (aVehicleList.size() > 0) {
                myVehicleLV.setVisibility(View.VISIBLE);
                myAddVehicleTapRV.setVisibility(View.GONE);
                // As on My Cars: a tap opens the vehicle's details, and deleting the last one
                // brings back the add prompt.
                myVehicleLV.setAdapter(new PKUVehicleListAdapter(myContext, aVehicleList, "",
                        new PKUVehicleListAdapter.PKUListener() {
                            @Override
                            public void ontClick() {
                                // The callback only swaps visibility and does not read the
                                // database again.
                                myVehicleLV.setVisibility(View.GONE);
                                myAddVehicleTapRV.setVisibility(View.VISIBLE);
                            }
                        }));

            } else {
                myVehicleLV.setVisibility(View.GONE);
                myAddVehicleTapRV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * ONRESUME CLASS LIFECYCLE CALLBACK
     */
    @Override
    public boolean onResumeFragment() {
        // Each call makes a fresh database read and sets a new adapter; the method always returns
        // false.
        vehicleList();
        return false;
    }
}
