/*
 * Inflates the cart layout and wires its back ripple button to the hosting activity's back
 * navigation.
 */
package com.veldato.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andexert.library.RippleView;
import com.veldato.user.R;

public class PKUCartFragment extends Fragment {

    public static final String TAG = PKUCartFragment.class.getSimpleName().toString();
    /**
     * Activity captured during view creation; the back listener calls onBackPressed on it.
     */
    private FragmentActivity myContext;
    private RippleView myMenuBtnRV;
    RippleView.OnRippleCompleteListener aCancelListener;

    public PKUCartFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        View aView = aInflater.inflate(R.layout.fragment_my_cart, aContainer, false);
        classAndWidgetInitialize(aView);
        // Listener creation must come before SetListeners, otherwise a null listener would be
        // attached to the button.
        CreateListeners();
        SetListeners();
        return aView;
    }

    private void classAndWidgetInitialize(View aView) {
        myContext = getActivity();
        myMenuBtnRV = (RippleView) aView.findViewById(R.id.screen_cart_back_BTN_RV);

    }

    private void CreateListeners() {
        aCancelListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Runs when the ripple animation completes rather than on the raw tap, so the
                // effect finishes before navigating back.
                myContext.onBackPressed();
            }
        };
    }


    private void SetListeners() {
        myMenuBtnRV.setOnRippleCompleteListener(aCancelListener);
    }
}
