/*
 * Initializes process-wide services when the application starts and exposes the instance
 * statically. attachBaseContext installs MultiDex first. onCreate then stores the singleton, sets
 * up BranoZa tracking, overrides the default fonts, configures Universal Image Loader, starts
 * Facebook analytics and finally pushes the saved login to BranoZa. The BranoZa and Facebook steps
 * each sit in their own try block, so a failure there only prints a stack trace and startup
 * continues.
 */
package com.veldato.user;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.branoza.sdk.app.BranoZa;
import com.branoza.sdk.app.BranoZaConfig;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.veldato.user.app.PKUFontsOverride;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.models.LoginInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class PKUApplication extends Application implements PKUCommonValues {

    public static final String TAG = PKUApplication.class.getSimpleName();

    /**
     * Set in onCreate, so getInstance returns null if called before the application has been
     * created.
     */
    private static PKUApplication mInstance;
    public static BranoZaConfig myBranoZaConfig = null;
    public PKUPreference myPrefs;

    public static synchronized PKUApplication getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate runs, so classes held in secondary dex
        // files can be loaded during the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mInstance = this;

        myPrefs = new PKUPreference(this);

        // Must run before setBranoZaUserDetails, which calls BranoZa.getInstance().
        setupBranoZaEventsTracking();

        // Changing the font.
        setFont();

        /* Set the default configuration required by ImageLoader library. */
        setUpImageLoader();

        try {
            // for facebook analytics
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the stored user to BranoZa at every start. Nothing is sent when no user info is
        // stored, for example before login.
        setBranoZaUserDetails();

    }

    private void setupBranoZaEventsTracking(){

        try {
            // If init throws, the exception is only printed and myBranoZaConfig stays null.
            myBranoZaConfig = BranoZaConfig.init("YOUR_BRANOZA_SECRET_KEY", "YOUR_BRANOZA_PROJECT_ID", GCMIntentService.SENDER_ID, false);
            BranoZa.init(myBranoZaConfig, this);}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Image loader.
     */
    private void setUpImageLoader() {

        // These defaults apply to every display call that passes no options of its own. Images are
        // cached on disk and in memory, scaled exactly to the target view, and faded in over 300
        // ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // LIFO loads the most recently requested images first. The disk cache is capped at 100 *
        // 1024 * 1024 = 104,857,600 bytes and uses MD5-hashed file names. The weak memory cache
        // lets the garbage collector reclaim bitmaps under memory pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new WeakMemoryCache()).diskCacheSize(100 * 1024 * 1024).build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Method to set Custom Font
     */
    private void setFont() {

        // All four system typeface names are mapped to the same calibri asset, so text gets that
        // font whichever family a view asks for.
        PKUFontsOverride.setDefaultFont(getApplicationContext(), "DEFAULT",
                "fonts/calibri.ttf");
        PKUFontsOverride.setDefaultFont(this, "MONOSPACE",
                "fonts/calibri.ttf");
        PKUFontsOverride.setDefaultFont(this, "SERIF", "fonts/calibri.ttf");
        PKUFontsOverride.setDefaultFont(this, "SANS_SERIF",
                "fonts/calibri.ttf");
    }



    /**
     * Method to pass the stored user details to BranoZa
     */
    public void setBranoZaUserDetails(){
        try {
            // Reads through a local PKUPreference that shadows the myPrefs field.
            PKUPreference myPrefs = new PKUPreference(this);
            LoginInfo aLoginInfo = myPrefs.getUserInfo();

            // With no stored login, nothing is sent, so the customer id, email and phone are only
            // set once a user has been saved.
            if (aLoginInfo != null) {
                BranoZa.getInstance().setCustomerId(aLoginInfo.getUserId());
                BranoZa.getInstance().setCustomerEmail(aLoginInfo.getEmail());
                BranoZa.getInstance().setCustomerPhone(aLoginInfo.getPhone_no());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
