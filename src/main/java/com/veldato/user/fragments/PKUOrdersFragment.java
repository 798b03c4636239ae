package com.veldato.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Orders screen, opened after sign-in when the user came from "ORDERS". The app keeps no orders
 * of its own, so it only says so.
 */
public class PKUOrdersFragment extends Fragment {

    public static final String TAG = PKUOrdersFragment.class.getSimpleName().toString();

    public PKUOrdersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        TextView aView = new TextView(getActivity());
        aView.setText("No orders yet");
        aView.setGravity(Gravity.CENTER);
        aView.setClickable(true);
        return aView;
    }
}
