package com.veldato.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldato.user.R;

/**
 * PKU Vehicle Fragment Class
 *
 */
public class PKUVehicleFragment extends Fragment{

    public static final String TAG = PKUVehicleFragment.class.getSimpleName().toString();

    /**
     * onview create of fragment.
     *
     * @param aInflater           layout resource inflater.
     * @param aContainer          ViewGroup container.
     * @param aSavedInstanceState savedinstance state bundle.
     * @return layout view.
     */
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        //inflater request.
        View aView = aInflater.inflate(R.layout.fragment_dummy, aContainer, false);

        // classAndWidgetInitialize is empty, so this fragment shows the fragment_dummy layout as
        // it is, with no widget setup or listeners.
        classAndWidgetInitialize(aView);

        return aView;
    }

    private void classAndWidgetInitialize(View aView) {


    }


}
