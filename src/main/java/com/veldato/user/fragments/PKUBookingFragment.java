package com.veldato.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldato.user.R;

/**
 * This class shows the booking screen.
 *
 */
public class PKUBookingFragment extends Fragment {

    /**
     * Class name for log
     */
    public static final String TAG = PKUBookingFragment.class.getSimpleName().toString();

    /**
     * Initialize all screen components
     **/
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        // classAndWidgetInitialize is empty, so the booking screen is shown exactly as the layout
        // defines it, with no listeners or data bound.
        View aView = aInflater.inflate(R.layout.fragment_booking, aContainer, false);
        classAndWidgetInitialize(aView);
        return aView;
    }


    /**
     * Class and Widget Initialise
     *
     * @param aView
     */
    private void classAndWidgetInitialize(View aView ) {

    }


}
