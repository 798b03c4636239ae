package com.veldato.user.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldato.user.adapters.PKUOfferListAdapter;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUNoInternetConnection;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;

import java.util.ArrayList;

/**
 * Offers and promo codes of the user's city. Shows the offers stored in the local database and
 * fetches them from the server (getOffersList) when none are stored, on swipe or on retry tap.
 */
public class PKUOffersFragment extends Fragment implements PKUCommonValues, PKUConstantsDatabase,
        PKURefreshListener {

    public static final String TAG = PKUOffersFragment.class.getSimpleName().toString();

    private FragmentActivity myContext;
    private ListView myOffersLV;
    private TextView myNoRecordsTXT;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private PKUOfferListAdapter myAdapter;
    private PKUWebservice myWebservices;
    private PKUPreference myPrefs;
    private PKUDBHelper myDBHelper;
    private ProgressLoading myProgressDialog;
    private AsynTaskGetOffers myAsynTaskGetOffers;
    private boolean showProgress = true;

    public PKUOffersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        myContext = getActivity();
        myPrefs = new PKUPreference(myContext);
        myDBHelper = new PKUDBHelper(myContext);
        myWebservices = new PKUWebservice(myContext);
        new PKUNoInternetConnection(myContext).setTapListener(this);

        LinearLayout aRoot = new LinearLayout(myContext);
        aRoot.setOrientation(LinearLayout.VERTICAL);
        aRoot.setClickable(true);

        TextView aTitleTXT = new TextView(myContext);
        aTitleTXT.setText("Offers");
        aTitleTXT.setTextSize(20);
        aTitleTXT.setGravity(Gravity.CENTER);
        int aPadding = (int) (16 * getResources().getDisplayMetrics().density);
        aTitleTXT.setPadding(aPadding, aPadding, aPadding, aPadding);
        aRoot.addView(aTitleTXT);

        myNoRecordsTXT = new TextView(myContext);
        myNoRecordsTXT.setText("No offers available right now");
        myNoRecordsTXT.setGravity(Gravity.CENTER);
        myNoRecordsTXT.setPadding(aPadding, aPadding, aPadding, aPadding);
        myNoRecordsTXT.setVisibility(View.GONE);
        aRoot.addView(myNoRecordsTXT);

        mySwipeRefreshLayout = new SwipeRefreshLayout(myContext);
        myOffersLV = new ListView(myContext);
        mySwipeRefreshLayout.addView(myOffersLV);
        aRoot.addView(mySwipeRefreshLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        PKUHelper.setColorScheme(mySwipeRefreshLayout);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (PKUHelper.checkInternet(myContext)) {
                    showProgress = false;
                    getInfoFromServer();
                } else {
                    mySwipeRefreshLayout.setRefreshing(false);
                    PKUHelper.showAlert(myContext, "Please check your Internet connection", ALERT_FAILURE);
                }
            }
        });

        ArrayList<PKUReturnValues.Offers> aOffers = myDBHelper.getOffers();
        if (aOffers.size() > 0) {
            loadValues(aOffers);
        } else if (PKUHelper.checkInternet(myContext)) {
            getInfoFromServer();
        } else {
            PKUHelper.showErrorLayout(myContext, "It seems you're not connected to the \ninternet!",
                    "gif_no_internet.gif", true);
        }
        return aRoot;
    }

    private void loadValues(ArrayList<PKUReturnValues.Offers> aOffers) {
        if (aOffers.size() == 0) {
            myNoRecordsTXT.setVisibility(View.VISIBLE);
            myOffersLV.setVisibility(View.GONE);
        } else {
            myNoRecordsTXT.setVisibility(View.GONE);
            myOffersLV.setVisibility(View.VISIBLE);
            myAdapter = new PKUOfferListAdapter(myContext, aOffers);
            myOffersLV.setAdapter(myAdapter);
        }
    }

    private void getInfoFromServer() {
        PKUHelper.showErrorLayout(myContext, "It seems you're not connected to the \ninternet!",
                "gif_no_internet.gif", false);
        myAsynTaskGetOffers = new AsynTaskGetOffers();
        myAsynTaskGetOffers.execute();
    }

    @Override
    public void onRefreshLayoutClick() {
        if (PKUHelper.checkInternet(myContext)) {
            showProgress = true;
            getInfoFromServer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mySwipeRefreshLayout.setRefreshing(false);
        if (myAsynTaskGetOffers != null && myAsynTaskGetOffers.getStatus() == AsyncTask.Status.RUNNING) {
            myAsynTaskGetOffers.cancel(true);
        }
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    // Fetches the offers from the server and replaces the stored ones with them
    class AsynTaskGetOffers extends AsyncTask<Void, Void, Void> {

        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            myProgressDialog = new ProgressLoading(myContext);
            if (showProgress) {
                myProgressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            myReturnValues = myWebservices.getOffersList(myPrefs.getUserId(), myPrefs.getCityId(),
                    myDBHelper.getModuleLastUpdatedTime(OFFERS_TABLE_NAME));
            if (myReturnValues.getResponseCode().equals("1")) {
                myDBHelper.truncateDataBase(OFFERS_TABLE_NAME);
                myDBHelper.storeLastUpdatedInfo(myReturnValues.getLastUpdatedTime(), OFFERS_TABLE_NAME);
                myDBHelper.storeOffers(myReturnValues.getOffersList());
            } else if (myReturnValues.getResponseCode().equals("0")) {
                myDBHelper.truncateDataBase(OFFERS_TABLE_NAME);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aResult) {
            String aResponseCode = myReturnValues.getResponseCode();
            if (aResponseCode.equals("1") || aResponseCode.equals("0")) {
                loadValues(myDBHelper.getOffers());
            } else if (myDBHelper.getOffers().size() > 0) {
                PKUHelper.showAlert(myContext, myReturnValues.getResponseMessage(), ALERT_FAILURE);
            } else {
                PKUHelper.showErrorLayout(myContext, myReturnValues.getResponseMessage(),
                        "gif_not_reachable.gif", true);
            }
            myProgressDialog.dismiss();
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }
}
