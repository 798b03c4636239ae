/*
 * Shows a small menu screen with a back button, entries for the wallet, bookings and the user's
 * cars, and a badge holding the wallet balance read from preferences. onCreateView inflates the
 * layout, looks up the views and fills the badge. It then builds the four ripple listeners and
 * only afterwards attaches them, so the fields are set before use. Each entry swaps in its own
 * fragment through RMFragmentManager, and the back button hands control to the activity's back
 * handling.
 */
package com.veldato.user.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.sharedpreferences.PKUPreference;

public class PKUMyFavouritesFragment extends Fragment implements PKUCommonValues,PKUWebserviceValues {

    public static final String TAG = PKUMyFavouritesFragment.class.getSimpleName().toString();

    private FragmentActivity myContext;
    private RMFragmentManager myFragmentManager;
    private PKUPreference myPrefs;
    private RippleView myCancelBtnRV, myWalletTXTRV, myBookingsTXTRV, myCarsTXTRV;
    private TextView myBatchCountTXT;
    private ImageView myWalletIMG,myBookingsIMG,myCarsIMG;


    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
                             Bundle savedInstanceState) {

        View aView = aInflater.inflate(R.layout.screen_my_favourites, aContainer, false);
        classAndWidgetInitialize(aView);
        // SetListeners attaches the listener fields that CreateListeners assigns, so swapping
        // these two calls would pass null listeners to the ripple views.
        CreateListeners();
        SetListeners();

        return aView;
    }

    private void classAndWidgetInitialize(View aView) {
        myContext = getActivity();
        myFragmentManager = new RMFragmentManager(myContext);
        myPrefs = new PKUPreference(myContext);

        myWalletTXTRV = (RippleView) aView.findViewById(R.id.screen_my_favorites_wallet_TXT_RV);
        myBookingsTXTRV = (RippleView) aView.findViewById(R.id.screen_my_favorites_my_bookings_TXT_RV);
        myCarsTXTRV = (RippleView) aView.findViewById(R.id.screen_my_favorites_my_cars_TXT_RV);
        myBatchCountTXT = (TextView) aView.findViewById(R.id.layout_inflate_menu_badge_TXT);
        myCancelBtnRV = (RippleView) aView.findViewById(R.id.screen_my_favorites_alert_back_BTN_RV);

        myWalletIMG = (ImageView) aView.findViewById(R.id.screen_my_favorites_wallet_IMG);
        myBookingsIMG = (ImageView) aView.findViewById(R.id.screen_my_favorites_bookings_IMG);
        myCarsIMG = (ImageView) aView.findViewById(R.id.screen_my_favorites_cars_IMG);

        // All three icons get the same colour filter, tinting them one colour whatever colours
        // their drawables have.
        final int color = Color.parseColor("#515151");
        myWalletIMG.setColorFilter(color);
        myBookingsIMG.setColorFilter(color);
        myCarsIMG.setColorFilter(color);

        // The badge text is the rupee label string followed directly by the stored wallet balance,
        // with no separator or number formatting.
        setWalletBadge(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getWalletBalance());
    }

    private void setWalletBadge(String aAmount) {
        // Makes the badge visible on every call, even for an empty amount.
        myBatchCountTXT.setVisibility(View.VISIBLE);
        myBatchCountTXT.setText(aAmount);
    }

    /**
     * Kept as fields so CreateListeners can build them and SetListeners can attach them in a
     * second step.
     */
    RippleView.OnRippleCompleteListener aCancelListener, aWalletTXTListener, aBookingsTXTListener, aCarTXTListener;

    private void CreateListeners() {
        aCancelListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Delegates to the hosting activity's back handling instead of popping a fragment
                // here.
                myContext.onBackPressed();
            }
        };
        aWalletTXTListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Each entry opens a new fragment instance and passes null as the third argument.
                myFragmentManager.updateContent(new PKUWalletFragment(),PKUWalletFragment.TAG,null);
            }
        };
        aBookingsTXTListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                myFragmentManager.updateContent(new PKUBookingListTabController(),PKUBookingListTabController.TAG,null);
            }
        };
        aCarTXTListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
               myFragmentManager.updateContent(new PKUMyVehiclesFragment(),PKUMyVehiclesFragment.TAG,null);
            }
        };
    }

    private void SetListeners() {
        myCancelBtnRV.setOnRippleCompleteListener(aCancelListener);
        myWalletTXTRV.setOnRippleCompleteListener(aWalletTXTListener);
        myBookingsTXTRV.setOnRippleCompleteListener(aBookingsTXTListener);
        myCarsTXTRV.setOnRippleCompleteListener(aCarTXTListener);
    }

    private int getAlertID() {
        return R.id.screen_help_LAY_alert;
    }



}
