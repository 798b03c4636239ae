/*
 * Plays a full-screen splash video while making sure the bundled SQLite database file exists. If
 * it is missing, a DBInsert AsyncTask copies it from a raw resource. A handler fires after
 * DELAY_TIME_FOR_SPLASH_SCREEN, and whichever comes last, the timer or the copy, calls
 * callMainScreen. If the timer finds the copy still running, it sets isSplashScreenLoadedTimeOut
 * and onPostExecute navigates instead. Both callbacks run on the main thread, so the flag is never
 * read and written at the same time. callMainScreen picks the next activity from login state and
 * stored preferences, then finishes the splash.
 */
package com.veldato.user.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.veldato.user.R;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.google.android.gcm.GCMRegistrar;
import com.lanviza.LanviZa;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PKUSplashActivity extends FragmentActivity implements
        PKUCommonValues, PKUBundleTags {

    public static String TAG = PKUSplashActivity.class.getSimpleName().toString();

    /**
     * Set by the timer only when the copy is still running. onPostExecute reads it to know it must
     * navigate.
     */
    private boolean isSplashScreenLoadedTimeOut = false;
    /**
     * Stays true when the database file already opens, and is set to false just before the copy
     * task starts.
     */
    private boolean isDBPresent = true;
    private DBInsert myDBLoadTask = null;
    private String myDBFileName;
    private PKUDBHelper myDBHelper;
    private FragmentActivity myContext;
    /**
     * Splash duration in milliseconds, which is also the earliest point at which navigation can
     * happen.
     */
    private int DELAY_TIME_FOR_SPLASH_SCREEN = 5000;
    private PKUPreference myPreference;
    private VideoView myVideoView;
    /**
     * Kept in a field so onDestroy can cancel the pending runnable. Without that, a splash
     * destroyed before five seconds would still start the next screen.
     */
    private Handler myHoldScreenHandler;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_splash);
        myContext = this;
        // Logs the signing-certificate hashes on every launch before anything else is set up.
        generateSigningReport();
        LanviZa.begin(this, "YOUR_LANVIZA_APP_TOKEN");
        myPreference = new PKUPreference(myContext);

        myVideoView = (VideoView) findViewById(R.id.activity_screen_splash_VIEW_video);
        startVideo();

        // Full path of "pku_db.db" in the app's database directory. That directory may not exist
        // yet on a fresh install.
        myDBFileName = myContext.getDatabasePath("pku_db.db").toString();
        if (!isDBExist(myDBFileName)) {
            Log.d(TAG, "NOT PRESENT & Started async task");
            isDBPresent = false;
            myDBLoadTask = new DBInsert();
            myDBLoadTask.execute();
        } else {
            Log.d(TAG, "DB PRESENT");
        }
        myHoldScreenHandler = new Handler();
        final Handler aHoldScreen = myHoldScreenHandler;
        aHoldScreen.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the database was present from the start, there is nothing to wait for.
                if (isDBPresent) {
                    callMainScreen();
                } else {
                    checkAsynStatus();
                }
            }
        }, DELAY_TIME_FOR_SPLASH_SCREEN);
    }


    /**
     * For each signing certificate of the package "com.veldato.user", logs the Base64 of its "SHA"
     * MessageDigest under the tag "KeyHash:". If the installed package has another name, the
     * NameNotFoundException is only logged.
     */
    private void generateSigningReport() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.veldato.user",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the raw splash video through an android.resource URI built from the package name and
     * resource id. Any failure is logged, and the splash timer still runs.
     */
    private void startVideo() {
        try {
            String path = "android.resource://" + this.getPackageName() + "/"
                    + R.raw.fulltank_splash_video;
            Uri uri = Uri.parse(path);
            setVideoLayout();
            myVideoView.setVideoURI(uri);
            myVideoView.requestFocus();
            myVideoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the VideoView to the full display in pixels. Because the params are
     * RelativeLayout.LayoutParams, the view's parent must be a RelativeLayout.
     */
    private void setVideoLayout() {
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    width, height);
            myVideoView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the timer only when isDBPresent is false, so myDBLoadTask has been created. A
     * PENDING or FINISHED task means the copy is done or will not run, so navigation proceeds at
     * once.
     */
    private void checkAsynStatus() {
        try {
            // Status stays RUNNING until onPostExecute has returned. A timer that runs while the
            // result is still queued therefore sets the flag, and onPostExecute then navigates.
            if (myDBLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
                Log.d(TAG, "DB LOADING IS IN PROGRESS...");
                isSplashScreenLoadedTimeOut = true;
            } else {
                Log.d(TAG, "DB LOADING FINISHED WHILE SPLASH SCREEN HANDLER CALL");
                callMainScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isLoggedIn() {
        return PKUHelper.checkLogin(myContext);
    }


    //on screen flow
    private void callMainScreen() {
        // A logged-in user with no city goes to PKUGetStartedActivity in "isBook" mode. One with a
        // city but no chosen vehicle goes there in "selectvehicle" mode. One with both goes to
        // PKUMenuActivity. A logged-out user goes to PKUGetStartedActivity if the app tour was
        // shown, else to PKUApptourActivity. A null city or vehicle id throws, which is caught and
        // logged, and the splash stays open.
        try {
            Intent aIntent = null;
            if (isLoggedIn()) {
                if (myPreference.getCityId().equals("")) {
                    aIntent = new Intent(getApplicationContext(), PKUGetStartedActivity.class);
                    aIntent.putExtra("isfromAppTour",true);
                    aIntent.putExtra("screen_mode", "isBook");
                } else if (myPreference.getChosenUserVehicleId().equals("")) {
                    aIntent = new Intent(getApplicationContext(), PKUGetStartedActivity.class);
                    aIntent.putExtra("isfromAppTour",true);
                    aIntent.putExtra("screen_mode", "selectvehicle");
                } else {
                    aIntent = new Intent(getApplicationContext(), PKUMenuActivity.class);
                }
            } else {
                // This local shadows the field and is built from the application context.
                PKUPreference myPreference = new PKUPreference(getApplicationContext());
                if (myPreference.isApptourShown()) {
                    aIntent = new Intent(getApplicationContext(), PKUGetStartedActivity.class);
                } else {
                    aIntent = new Intent(getApplicationContext(), PKUApptourActivity.class);
                }
            }
            // Starts the target in a new task and finishes the splash, so back does not return to
            // it.
            aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(aIntent);
            myContext.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Device and manifest check failures are logged, and registration is still attempted in a
     * separate try.
     */
    private void sendRegistrationId() {
        try {
            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Log.i(TAG, "Registering device");
            GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //check whether db exists or not
    private boolean isDBExist(String aDBFileName) {
        // Returns true only when the path is an existing regular file that SQLiteDatabase opens
        // read-only. The handle is closed right away. A file that fails to open raises
        // SQLiteException, which is caught, and the result is false.
        boolean checkDB = false;
        try {
            File dbFile = new File(aDBFileName);
            if ((dbFile.exists() && !dbFile.isDirectory())) {
                SQLiteDatabase checkDatabase = SQLiteDatabase.openDatabase(
                        aDBFileName, null,
                        SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                if (checkDatabase != null) {
                    checkDB = true;
                } else {
                    checkDB = false;
                }
                if (checkDB) {
                    checkDatabase.close();
                }
            } else {
                checkDB = false;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return checkDB;
    }

    //Create a PKU database
    public void constructNewFileFromResources(String DBFile) {
        // Copies the raw resource pku_db to "pku_db.db" in the database directory, in chunks of
        // 1028 bytes. Only DBFile's parent directory is used for the target name. On any
        // exception, DBFile is deleted so a partial copy cannot pass isDBExist on the next launch.
        try {
            InputStream dis = null;
            OutputStream dos = null;
            String packageName = getApplicationContext().getPackageName();
            String appDatabaseDirectory = new File(DBFile).getParent();

            File f = new File(appDatabaseDirectory);
            // mkdir creates only the last path level, and its result is ignored. A directory that
            // already exists is fine.
            f.mkdir();

            dos = new FileOutputStream(appDatabaseDirectory + "/pku_db.db");
            dis = getResources().openRawResource(R.raw.pku_db);

            byte[] buffer = new byte[1028];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = dis.read(buffer)) > 0) {
                dos.write(buffer, 0, length);
            }
            dos.flush();
            dos.close();
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
            new File(DBFile).delete();
        }
    }

    @Override
    public void onDestroy() {
        if (myHoldScreenHandler != null) {
            myHoldScreenHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Runs the file copy off the main thread. Its result is always null, so the completion log
     * prints "Completednull".
     */
    class DBInsert extends AsyncTask<Void, Void, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(Void... params) {
            constructNewFileFromResources(myDBFileName);
            return null;
        }

        /**
         * Runs on the main thread. It navigates only if the splash timer has already fired;
         * otherwise the pending timer will navigate.
         */
        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            Log.d("SPLASH", "Completed" + result);
            if (isSplashScreenLoadedTimeOut) {
                Log.d(TAG, "DB LOADED AFTER SPLASH SCREEN TIME OUT");
                callMainScreen();
            } else {
                Log.d(TAG, "DB LOADED BEFORE SPLASH SCREEN TIME OUT");
            }
        }
    }
}
