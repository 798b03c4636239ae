/*
 * Runs the app-tour screen: an auto-scrolling pager plus two buttons, one leading to a get-started
 * screen and one starting a Facebook login. Both navigation paths end in askPermission, whose
 * result arrives in permissionGranted, permissionDenied or permissionForeverDenied; only after
 * permissions and GPS are on does checkGpsAndCallScreens start the Intent prepared in myIntent,
 * and only when isButtonSelection is true. The Facebook path runs from the login callback through
 * a Graph "me" request into getFacebookData and getFacebookAccountInfo, then into
 * AsynSocialLoginTask. That task refreshes the stored city list and then posts the social login. A
 * "-1" reply opens a phone-and-city dialog that sends the login again.
 */
package com.veldato.user.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.angler.autoscrollviewpager.AutoScrollViewPager;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.veldato.user.R;
import com.veldato.user.adapters.PKUApptourAdapter;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.customviews.ViewPagerIndicator;
import com.veldato.user.fragmentmanagers.PKUFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.maputilities.GpsTracker;
import com.veldato.user.models.LoginInfo;
import com.veldato.user.models.UserInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUDenyAlert;
import com.veldato.user.utils.PKUNetworkUtil;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Implements PermissionResult so that askCompactPermissions can report back to this activity, and
 * OnItemSelectedListener so it can receive the city spinner choices from the phone dialog.
 */
public class PKUApptourActivity extends ActivityManagePermission implements PermissionResult, PKUCommonValues,
        PKUBundleTags, PKUWebserviceValues, AdapterView.OnItemSelectedListener, PKUConstantsDatabase {

    /**
     * Target screen that checkGpsAndCallScreens starts; each button path sets it before calling
     * askPermission.
     */
    private Intent myIntent;
    private AppCompatActivity myContext;
    private AutoScrollViewPager myViewPager;
    private ViewPagerIndicator myIndicator;
    private LinearLayout myViewPagerIndicatorLAY;
    private RippleView myBookBTN, mySignupBTN;
    private RippleView.OnRippleCompleteListener aSignUpButtonListener, aFbButtonListener;
    /**
     * Time in milliseconds of the last back press. It starts at 0, so the first press always shows
     * the exit toast.
     */
    private long back_pressed;
    private PKUPreference myPrefs;
    private PKUDBHelper myDBHelper;
    private AccessToken myFBAccessToken;
    private Profile myFBProfile;
    private ProfileTracker myFBProfileTracker;
    private AccessTokenTracker myFBAccessTokenTracker;
    private CallbackManager myFBCallbackManager;
    /**
     * myUserInfo holds the profile built from Facebook data; myUserDataInfo is the copy the
     * running login task sends.
     */
    private UserInfo myUserInfo, myUserDataInfo;
    private AsynSocialLoginTask mySignInTask;
    /**
     * myDialog is the phone-and-city prompt. Inside AsynSocialLoginTask, a field with the same
     * name hides it and holds the progress loader instead.
     */
    private Dialog myDialog, myPromoCodeDialog;
    private PKUFragmentManager myFragmentManager;
    private GpsTracker myGPSTracker;
    /**
     * Starts empty and is replaced by the stored city list when the phone prompt opens. Spinner
     * positions index into this list.
     */
    ArrayList<PKUReturnValues.CityInfo> myCityInfoArrayList = new ArrayList<>();
    /**
     * Gate for navigation: permission and GPS checks only open myIntent when a button or login
     * path has set this to true.
     */
    private boolean isButtonSelection = false;
    /**
     * Stays empty until the city spinner reports a selection; the phone dialog's Done check
     * refuses an empty value.
     */
    private String myChosenCityId = "";
    /**
     * Set only by a valid Done in the phone dialog and never reset here, so every later login task
     * in this activity is tracked as a registration.
     */
    private boolean isRegistering = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: widgets must be found before SetViews uses them, and the listener
        // fields must exist before SetListeners attaches them, or null listeners would be set.
        try {
            setContentView(R.layout.activity_apptour);

            ClassAndWidgetInitialise();

            SetViews();

            CreateListeners();

            SetListeners();

            // Keeps the startup permission request from navigating; it only obtains permissions
            // while the tour is shown.
            isButtonSelection = false;

            askPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void CreateListeners() {
        try {

            // Sign-up path: prepares the get-started Intent in "isGetStarted" mode and asks for
            // permissions again. Navigation then happens in permissionGranted once GPS is on.
            aSignUpButtonListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView aView) {
                    isButtonSelection = true;
                    myIntent = new Intent(PKUApptourActivity.this, PKUGetStartedActivity.class);
                    myIntent.putExtra("isfromAppTour", true);
                    myIntent.putExtra("screen_mode", "isGetStarted");

                    askPermission();
                }
            };

            // The book button is wired to this listener, so it starts the Facebook login rather
            // than navigating directly.
            aFbButtonListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView aView) {
                    facebookLogin();
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the same get-started Intent with screen mode "isBook" and routes it through the
     * permission and GPS check.
     */
    private void callFromFBSignIn() {

        isButtonSelection = true;
        myIntent = new Intent(PKUApptourActivity.this, PKUGetStartedActivity.class);
        myIntent.putExtra("isfromAppTour", true);
        myIntent.putExtra("screen_mode", "isBook");

        askPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after the user leaves for system
        // settings, so the permission layout reflects the current grants.
        checkPermissionGranted();
    }

    private void ClassAndWidgetInitialise() {
        try {
            myPrefs = new PKUPreference(PKUApptourActivity.this);
            myContext = PKUApptourActivity.this;
            myViewPager = (AutoScrollViewPager) findViewById(R.id.myViewPager);
            myViewPagerIndicatorLAY = (ViewPagerIndicator) findViewById(R.id.screen_apptour_pager_indicator);
            myBookBTN = (RippleView) findViewById(R.id.screen_apptour_book_BTN_RV);
            mySignupBTN = (RippleView) findViewById(R.id.screen_apptour_signup_BTN_RV);
            myDBHelper = new PKUDBHelper(myContext);
            // This callback manager is replaced in facebookInitlaization. The later instance is
            // the one onActivityResult forwards to and facebookLogin registers on.
            myFBCallbackManager = CallbackManager.Factory.create();
            myFragmentManager = new PKUFragmentManager(PKUApptourActivity.this);
            // Both trackers only mirror the latest token and profile into fields; the login flow
            // below reads the token from LoginResult instead.
            myFBAccessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                    myFBAccessToken = currentAccessToken;
                }
            };

            myFBProfileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    myFBProfile = currentProfile;
                }
            };

            myFBAccessToken = AccessToken.getCurrentAccessToken();

            facebookInitlaization();

            getHaskKey();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes a SHA digest of each signing certificate of the "com.veldato.user" package and logs
     * it Base64-encoded under TAG_KEY_HASH. It has no other effect.
     */
    private void getHaskKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.veldato.user", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("TAG_KEY_HASH", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialises the SDK and registers a login callback whose handlers are empty; facebookLogin
     * later registers the callback that acts on results.
     */
    private void facebookInitlaization() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        myFBCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(myFBCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    private void SetViews() {
        try {
            // The indicator is bound to the pager and its container. Auto scroll then advances the
            // tour every 5000 ms, with the scroll duration factor slowing each page change.
            myViewPager.setAdapter(new PKUApptourAdapter(PKUApptourActivity.this));
            myIndicator = new ViewPagerIndicator(PKUApptourActivity.this, myViewPager, myViewPagerIndicatorLAY);
            myViewPager.setCurrentItem(0);
            myViewPager.setInterval(5000);
            myViewPager.setScrollDurationFactor(5);
            myViewPager.startAutoScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SetListeners() {
        mySignupBTN.setOnRippleCompleteListener(aSignUpButtonListener);
        myBookBTN.setOnRippleCompleteListener(aFbButtonListener);
    }

    @Override
    public void onBackPressed() {
        try {

            // Exits only if this press comes within 2000 ms of the previous one. Example: presses
            // at 10000 and 11500 give 12000 > 11500, so it exits; a second press at 12500 only
            // shows the toast again. The timestamp is updated after both branches.
            if (back_pressed + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
                // After the activity finishes it opens the home screen and then ends the process.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                System.exit(0);
            } else {
                Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
            }
            back_pressed = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void permissionGranted() {
        // Called by the permission helper once every requested permission is held.
        checkGpsAndCallScreens();

    }

    private void checkGpsAndCallScreens() {

        try {
            // A GpsTracker is built on each call. When GPS is on, the screen opens only if a
            // button path has armed isButtonSelection; when GPS is off, the settings alert is
            // shown and no navigation happens until permissions are granted again.
            myGPSTracker = new GpsTracker(PKUApptourActivity.this);
            if (myGPSTracker.getGpsStatus()) {
                if (isButtonSelection) {
                    startActivity(myIntent);
                    finish();
                }
            } else {
                myGPSTracker.showSettingsAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void permissionDenied() {
        try {
            // The alert's click action clears isButtonSelection before asking again, so a grant
            // that follows a denial does not navigate by itself; the user must press a button
            // again.
            PKUHelper.showDenyPermissionAlert(myContext, myContext.getResources().getString(R.string.message_permission_denied), new PKUDenyAlert() {
                @Override
                public void onClick() {
                    isButtonSelection = false;
                    askPermission();
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void permissionForeverDenied() {
        try {
            // Passes true as the final argument; checkPermissionGranted passes false to the same
            // helper once all permissions are held.
            PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void askPermission() {
        try {
            // Requests 11 permissions in one call and passes this activity as the PermissionResult
            // receiver of the outcome.
            askCompactPermissions(new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkPermissionGranted() {
        boolean isGranted = false;
        try {

            // Checks the same 11 permissions that askPermission requests, in a different order.
            if (isPermissionsGranted(myContext, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS})) {
                isGranted = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs from finally so that it only acts when the check returned true without an
            // exception.
            if (isGranted) {
                PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
            }
        }

    }

    private void facebookLogin() {
        // Without a connection it shows an alert and starts no login.
        if (PKUNetworkUtil.isInternetOn(myContext)) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays
                    .asList("public_profile, email, user_birthday, user_location"));
            // Registered after the login request is issued. The result still reaches it because
            // onActivityResult forwards to myFBCallbackManager.
            LoginManager.getInstance().registerCallback(myFBCallbackManager, new
                    FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // On success, a Graph "me" request asks for the listed fields
                            // asynchronously. Its callback converts the JSON to a Bundle and
                            // builds the login profile, and a JSONException there stops the flow
                            // with only a stack trace.
                            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    Log.i("LoginSuccess", response.toString());
                                    try {
                                        Bundle aFacebookData = getFacebookData(object);
                                        getFacebookAccountInfo(aFacebookData);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            Bundle aParameters = new Bundle();
                            aParameters.putString("fields", "id, first_name, last_name, email, gender, birthday, location"); // Fields requested from Facebook
                            request.setParameters(aParameters);
                            request.setAccessToken(loginResult.getAccessToken());
                            request.executeAsync();
                        }

                        @Override
                        public void onCancel() {
                            // On cancel it shows an alert and logs out of the SDK, so the next
                            // attempt starts a new login.
                            PKUHelper.showAlertDialog("Facebook login request cancelled. Please try again", myContext);
                            LoginManager.getInstance().logOut();
                        }

                        @Override
                        public void onError(FacebookException error) {
                            // Errors are only logged; no alert is shown.
                            Log.i("FacebookError", error.toString());
                        }
                    });

        } else {
            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the login activity's result to the SDK so that the registered FacebookCallback
        // fires.
        myFBCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the Facebook Bundle into a new UserInfo and sends it to the social login. Keys that are
     * missing or empty leave fields unset or set them to "". If fb_id is missing, getString
     * returns null and the length call throws into the catch, so no login request is sent.
     */
    private void getFacebookAccountInfo(Bundle aFaceBookBundle) {
        try {
            myUserInfo = new UserInfo();

            // The last name is ignored; only first_name becomes the name.
            if (aFaceBookBundle.getString("first_name") != null && aFaceBookBundle.getString("first_name").length() > 0) {
                myUserInfo.setName(aFaceBookBundle.getString("first_name"));
            }

            if (aFaceBookBundle.containsKey("email")) {
                if (aFaceBookBundle.getString("email") != null && aFaceBookBundle.getString("email").length() > 0) {
                    myUserInfo.setEmailId(aFaceBookBundle.getString("email"));
                }
            } else {
                myUserInfo.setEmailId("");
            }

            if (aFaceBookBundle.containsKey("mobile_phone")) {
                if (aFaceBookBundle.getString("mobile_phone") != null && aFaceBookBundle.getString("mobile_phone").length() > 0) {
                    myUserInfo.setPhoneNo(aFaceBookBundle.getString("mobile_phone"));
                }
            } else {
                myUserInfo.setPhoneNo("");
            }


            if (aFaceBookBundle.getString("fb_id").length() > 0) {
                myUserInfo.setSocialId(aFaceBookBundle.getString("fb_id"));
            } else {
                myUserInfo.setSocialId("");
            }
            // Phone and city are always cleared here, overriding the mobile_phone value above, so
            // the first login request is sent without them. The phone dialog fills them in for the
            // retry.
            myUserInfo.setPhoneNo("");
            myUserInfo.setCity("");

            // Device and login type codes are fixed values sent with the request.
            myUserInfo.setDeviceType("1");
            myUserInfo.setLoginType("2");

            callSocialLoginWebservice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the prompt that collects a phone number and a city after a "-1" login reply. The
     * server message is shown for 3000 ms and then hidden.
     */
    private void phoneNumberPromptAlert(String aResponseMessage) {
        myDialog = new Dialog(myContext);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.screen_dialog_for_profile_number);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();

        final EditText aPhoneEDT = (EditText) myDialog.findViewById(R.id.screen_dialog_for_profile_number_EDT);
        final TextView aMessageLAlertTXT = (TextView) myDialog.findViewById(R.id.screen_dialog_for_profile_number_message_TXT);
        final Spinner aCitySpinner = (Spinner) myDialog.findViewById(R.id.screen_dialog_for_city_SPN);
        final RippleView aDoneBTN = (RippleView) myDialog.findViewById(R.id.screen_dialog_for_profile_number_done_RV);
        final RippleView aCancelBTN = (RippleView) myDialog.findViewById(R.id.screen_dialog_for_profile_number_cancel_RV);

        aMessageLAlertTXT.setVisibility(View.VISIBLE);
        aMessageLAlertTXT.setText(aResponseMessage);
        aMessageLAlertTXT.postDelayed(new Runnable() {
            @Override
            public void run() {
                aMessageLAlertTXT.setVisibility(View.GONE);
            }
        }, 3000);

        aCitySpinner.setOnItemSelectedListener(this);

        // The spinner is filled only if the stored city list is non-empty. Otherwise no city can
        // be selected, and Done keeps showing "Please select your city".
        if (getCityInfo() != null && getCityInfo().size() > 0) {
            myCityInfoArrayList = getCityInfo();
            String aCityNames[] = new String[myCityInfoArrayList.size()];
            // The names are copied in list order, so spinner position i maps back to
            // myCityInfoArrayList.get(i) in onItemSelected.
            for (int i = 0; i < myCityInfoArrayList.size(); i++) {
                aCityNames[i] = myCityInfoArrayList.get(i).getCityName();
            }
            ArrayAdapter aSpinnerAdapter = new ArrayAdapter<>(PKUApptourActivity.this, android.R.layout.simple_spinner_item, aCityNames);
            aSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            aCitySpinner.setAdapter(aSpinnerAdapter);
        }

        // Validation runs in order: empty text, fewer than 10 characters (for example "12345" has
        // length 5 and is rejected), then no chosen city. Only when all three pass are the phone
        // and city stored on myUserInfo and the same login sent again.
        final RippleView.OnRippleCompleteListener aDoneListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (aPhoneEDT.getText().toString().isEmpty()) {
                    aPhoneEDT.setError("Please enter your phone number");
                    errorChangeListener(aPhoneEDT, "Please enter your phone number");
                } else if (aPhoneEDT.getText().length() < 10) {
                    aPhoneEDT.setError("Please enter valid phone number");
                    errorChangeListener(aPhoneEDT, "Please enter valid phone number");
                } else if (getMyChosenCityId().isEmpty()) {
                    aMessageLAlertTXT.setVisibility(View.VISIBLE);
                    aMessageLAlertTXT.setText("Please select your city");
                } else {
                    String aMobileNo = aPhoneEDT.getText().toString();
                    myUserInfo.setPhoneNo(aMobileNo);
                    myUserInfo.setCity(getMyChosenCityId());

                    // Marks this attempt as a registration for the tracking call in onPostExecute.
                    isRegistering = true;

                    callSocialLoginWebservice();

                }

            }
        };
        aDoneBTN.setOnRippleCompleteListener(aDoneListener);

        aCancelBTN.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Cancelling only closes the dialog; no login request is sent and the user stays
                // on the tour.
                myDialog.cancel();
            }
        });

        aPhoneEDT.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This path runs the Done button's own listener. Returning false still lets the
                // keyboard handle the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    aDoneListener.onComplete(aDoneBTN);
                }
                return false;
            }
        });
    }

    private void callSocialLoginWebservice() {
        // Each call starts a new task with the current myUserInfo. Without a connection it shows
        // an alert instead.
        if (PKUNetworkUtil.isInternetOn(myContext))
            new AsynSocialLoginTask(myUserInfo).execute();
        else
            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
    }

    /**
     * Each call adds another watcher, and none are removed, so repeated failed Done taps stack
     * watchers on the same field. Each watcher only clears the error once the text is non-empty.
     */
    public void errorChangeListener(final EditText aEditText, final String aError) {
        aEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This checks the text as it was before the change, so it clears the error on
                // edits to text that was already non-empty.
                if (s.length() > 0) {
                    aEditText.setError(null);  //Clean the EditText validation error if the user start typing.
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    aEditText.setError(null);  //Clean the EditText validation error if the user start typing.
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Copies the present profile fields into a Bundle under keys that getFacebookAccountInfo
     * reads, renaming id to fb_id. The location is taken from the nested object's name.
     */
    private Bundle getFacebookData(JSONObject object) throws JSONException {
        Bundle bundle = new Bundle();
        if (object.has("id")) {
            bundle.putString("fb_id", object.getString("id"));
        }
        // Unlike the guarded fields, this read throws JSONException when id is absent, which ends
        // the conversion in the Graph callback's catch.
        String aID = object.getString("id");

        if (object.has("first_name"))
            bundle.putString("first_name", object.getString("first_name"));
        if (object.has("last_name"))
            bundle.putString("last_name", object.getString("last_name"));
        if (object.has("email"))
            bundle.putString("email", object.getString("email"));
        if (object.has("gender"))
            bundle.putString("gender", object.getString("gender"));
        if (object.has("birthday"))
            bundle.putString("birthday", object.getString("birthday"));
        if (object.has("location"))
            bundle.putString("location", object.getJSONObject("location").getString("name"));

        try {
            // Builds the profile picture address from the Graph host and the user id and stores it
            // as profile_pic.
            URL aProfilePic = new URL("https://graph.facebook.com/" + aID + "/picture?");
            bundle.putString("profile_pic", aProfilePic.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A null result makes the later getString calls in getFacebookAccountInfo throw inside
            // its catch, so no login is sent.
            bundle = null;
        }
        return bundle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the token tracker so it no longer updates myFBAccessToken after the activity ends.
        if (myFBAccessTokenTracker != null) {
            myFBAccessTokenTracker.stopTracking();
        }
    }

    private UserInfo getUserInfo() {
        return myDBHelper.getUserDetail();
    }

    /**
     * Navigation after a successful login: after a 200 ms delay it prepares the get-started Intent
     * in "selectvehicle" mode and runs it through the permission and GPS check.
     */
    private void loadScreen() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                isButtonSelection = true;
                myIntent = new Intent(PKUApptourActivity.this, PKUGetStartedActivity.class);
                myIntent.putExtra("isfromAppTour", true);
                myIntent.putExtra("screen_mode", "selectvehicle");
                askPermission();
            }
        }, 200);

    }

    /**
     * Background login: refreshes the stored city list, then posts the social login, then reacts
     * to the login response code on the UI thread.
     */
    private class AsynSocialLoginTask extends AsyncTask<Void, Void, Void> {

        private ProgressLoading myDialog;
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        public AsynSocialLoginTask(UserInfo aUserInfo) {
            // Stores the profile in the outer activity field, so the background step reads
            // whatever myUserDataInfo holds when it runs.
            myUserDataInfo = aUserInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();

            // The cancel listener is empty, so cancelling the loader does not stop the task.
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.getCityList();
                // City list code "1" replaces the stored cities, and code "0" clears them. Any
                // other code leaves them as they are. This is the list the phone prompt reads.
                if (myReturnValues.getResponseCode().equals("1")) {
                    myDBHelper.truncateDataBase("pku_city_info_master");
                    myDBHelper.storeCityInfo(myReturnValues.getCityList());
                } else if (myReturnValues.getResponseCode().equals("0")) {
                    myDBHelper.truncateDataBase("pku_city_info_master");
                }

                // This overwrites the city-list result, so onPostExecute sees only the login
                // response codes. If either call throws, the result is cleared.
                myReturnValues = myWebservice.socialLogin(myUserDataInfo);
            } catch (Exception e) {
                e.printStackTrace();
                myReturnValues = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The loader is dismissed before the result is read. If the result is null, the code
            // check throws into the catch and nothing further is shown.
            myDialog.dismiss();

            try {
                // Code "1": stored user and service rows are replaced with the new login details,
                // then the next screen loads. loadScreen still runs if the details are null, and
                // then nothing is stored.
                if (myReturnValues.getResponseCode().equals("1")) {
                    LoginInfo aLoginInfo = myReturnValues.getMyLoginDetails();
                    if (aLoginInfo != null) {
                        try {
                            // Tracking failures are caught here so they cannot stop the details
                            // from being stored.
                            if (isRegistering) {
                                PKUHelper.trackBranoZaRegistrationEvent(myContext);
                            } else {
                                PKUHelper.trackBranoZaLoginEvent(myContext);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        myDBHelper.truncateTable("pku_user_info");
                        myDBHelper.storeUserInfo(aLoginInfo.getMyUserInfo());
                        myDBHelper.truncateTable("pku_service_details");
                        myDBHelper.storeServiceDetails(aLoginInfo);
                    }

                    loadScreen();
                } else if (myReturnValues.getResponseCode().equals("-1")) {
                    // Phone number and city are needed before the social login can complete
                    phoneNumberPromptAlert(myReturnValues.getResponseMessage());
                } else {
                    // Any other code shows the server's message in an alert.
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the city list from the local database each time; the phone prompt calls it twice
     * before using the result.
     */
    public ArrayList<PKUReturnValues.CityInfo> getCityInfo() {
        return myDBHelper.getCityList();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Uses the spinner position as an index into myCityInfoArrayList. It stores the city id
        // for the Done check and saves the id and name to preferences, with the name also saved as
        // the maintenance city name.
        if (myCityInfoArrayList != null) {
            setMyChosenCityId(myCityInfoArrayList.get(position).getCityId());
            myPrefs.putCityId(myCityInfoArrayList.get(position).getCityId());
            myPrefs.putCityName(myCityInfoArrayList.get(position).getCityName());
            myPrefs.setMaintenanceCityName(myCityInfoArrayList.get(position).getCityName());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Read by the phone dialog's Done check; an empty value blocks the retry.
     */
    public String getMyChosenCityId() {
        return myChosenCityId;
    }

    public void setMyChosenCityId(String myChosenCityId) {
        this.myChosenCityId = myChosenCityId;
    }
}
