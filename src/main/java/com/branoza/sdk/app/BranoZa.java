/*
 * Provides the SDK's single entry point: the static init builds one instance, switches push
 * handling between GCM and FCM components, persists the configuration and starts background
 * services, and only then lets getInstance hand that instance out. Public tracking calls turn
 * their arguments into product lists or tables and pass an ObjectFormatter payload to saveEvent,
 * which stores it through the PayloadStore. Foreground and background transitions drive a session
 * model held in fields and mirrored into SessionStore, so that a gap longer than the minimum
 * session duration ends one session and starts the next. Inbox queries read stored push payloads
 * from PullStore and rebuild them as PushMessageData.
 */
package com.branoza.sdk.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.branoza.sdk.db.BODBContract;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.storage.HistoryDao;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.db.storage.PullStore;
import com.branoza.sdk.db.storage.SessionStore;
import com.branoza.sdk.model.BOCart;
import com.branoza.sdk.model.BOOrder;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.model.BOProduct;
import com.branoza.sdk.push.BranoZaEventReceiver;
import com.branoza.sdk.push.BranozaGeoPushService;
import com.branoza.sdk.push.BitmapPool;
import com.branoza.sdk.push.PushMessageData;
import com.branoza.sdk.push.PushMessageService;
import com.branoza.sdk.push.PushNotification;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.AttributeOperation;
import com.branoza.sdk.util.CartOperation;
import com.branoza.sdk.util.DeviceId;
import com.branoza.sdk.util.DeviceProperties;
import com.branoza.sdk.util.ErrorType;
import com.branoza.sdk.util.FileUtils;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.ProductAction;
import com.branoza.sdk.util.ReportSender;
import com.google.android.gms.gcm.GcmReceiver;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BranoZa {
    /**
     * Base URL, taken from the "pku.server" system property when that is set and from the default
     * otherwise; its host is resolved by isInternetAvailable and the error report in init posts to
     * "/v2/report/error" under it.
     */
    static final String SERVER = System.getProperty("pku.server", "https://m-api.analytics.example");

    /**
     * Replaced on every call to the static init; getInstance hands it out only once bInitialized
     * has been set at the end of the private init.
     */
    private static BranoZa mInstance = null;

    private Context context=null;
    // payload module used to save events to the database
    private PayloadStore mModule = null;
    /**
     * Copied from config.isDebug() in init; when true, saveEvent also sends each payload as a
     * local broadcast with the action "beta_out_payload".
     */
    private boolean debug = false;

    /**
     * Set true by onEnterForeground and false by onExitForeground.
     */
    private boolean inForeground = false;

    /**
     * Gap threshold in milliseconds. The default of 300000 is five minutes, and
     * setMinSessionDuration overwrites it with a value given in seconds.
     */
    private long sessionMinDuration=300000l;

    /**
     * -1 means this process has no active session. startNewSession sets it to the event timestamp,
     * so a session id is the start time in milliseconds.
     */
    private long sessionId = -1;
    /**
     * Loaded from SessionStore in init, so the gap check also covers time the process was not
     * running.
     */
    private long lastEventTime = -1;
    /**
     * The session id persisted in SessionStore. It is loaded in init so a restarted process can
     * resume that session when its last event is recent enough.
     */
    private long previousSessionId=-1;

    private boolean inSession() {
        return sessionId >= 0;
    }

    /**
     * Stays false for the whole of the private init, so getInstance returns null until every step
     * there has finished.
     */
    private boolean bInitialized;


    /**
     * The three stores are created first in the private init, because the session restore and the
     * later steps all read them.
     */
    SessionStore boSessionDB;
    PullStore boPullDB;
    HistoryDao boHistoryDB;

    /**
     * The config passed to init. The customer setters change it, and save() writes it back through
     * ConfigStore.
     */
    private BranoZaConfig mModel=null;

    /**
     * The private constructor leaves the static init as the only way to create an instance.
     */
    private BranoZa(){}

    
    /**
     * Registered in init for ACTION_PACKAGE_CHANGED; the filter also needs the "package" data
     * scheme, because package broadcasts carry a package: URI and a filter without that scheme
     * would not match them.
     */
    static PackageInstallReceiver receiver = new PackageInstallReceiver();
    /**
     * Single point of initializing the BranoZa Library Instance.
     *
     * @param context Pass the Application Singleton Context.
     * @param config  Pass the BranoZaConfig i.e. all the configuration.
     */
    public static void init(BranoZaConfig config, Application context) {
        // Null arguments are rejected with an AssertionError instead of failing later inside the
        // private init.
        if (context == null || config == null) {
            throw new AssertionError("Context or config cannot be null");
        }
        mInstance = new BranoZa();
        mInstance.context =context;
        // 20*1024*1024 = 20,971,520 bytes for the bitmap pool.
        BitmapPool.init(20*1024*1024);

        // A log file is created only when the "createFile" preference holds true; the flag
        // defaults to false.
        SharedPreferences prefs = context.getSharedPreferences("createFile",Context.MODE_PRIVATE);
        if (prefs.getBoolean("createFile", false)){

            FileUtils.createLogFile(context);

        }

        IntentFilter filters = new IntentFilter();
        filters.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filters.addDataScheme("package");
        context.registerReceiver(receiver, filters);


        // The private init must run before the ActivityTracker check, because logEvents below goes
        // through getInstance (which needs bInitialized) and through mModule.
        mInstance.init(config);
        ActivityTracker activityTracker = new ActivityTracker(context);
        context.registerActivityLifecycleCallbacks(activityTracker);
        // No activity is active when init runs, so this branch logs "mobile_app_terminated",
        // writes 2 under "lbf" and stores the current versionName under "uninstall"/"v".
        if(!activityTracker.hasActiveActivities()){
            BranoZa.getInstance().logEvents("mobile_app_terminated");

            SharedPreferences lbf = context.getSharedPreferences("lbf",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = lbf.edit();
            editor.putInt("lbf", 2);
            editor.commit();

            SharedPreferences appVersion = context.getSharedPreferences("uninstall",Context.MODE_PRIVATE);
            SharedPreferences.Editor app = appVersion.edit();
            app.putString("v", BranoZa.getAppVersion(context));
            app.commit();

            Logger.logDebug("Killed", ConfigStore.getInstance(context).loadConfig().isDebug());
        }
    }

    /**
     * Boolean to check for Network connectivity
     *
     * @return Boolean
     */
    public boolean isInternetAvailable() {
        // Resolves the host of SERVER by DNS. Any exception, such as an unknown host, makes the
        // method return false.
        try {
            InetAddress ipAddr = InetAddress.getByName(android.net.Uri.parse(SERVER).getHost());
            if (ipAddr.equals("")) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Steps in order: open the stores, restore the session state, set up the push components, get
     * the payload store, settle the device id, install the crash handler, persist the config,
     * start the services and finally mark the instance as initialized.
     */
    private void init(BranoZaConfig config){


        boSessionDB =new SessionStore(context);
        boPullDB =new PullStore(context);
        boHistoryDB=new HistoryDao(context);

        // The stored session id and last event time seed the session logic, so
        // startNewSessionIfNeeded can resume or end a session from an earlier process.
        previousSessionId = boSessionDB.getSessionId();
        lastEventTime = boSessionDB.getLastEventTimestamp();

        // The FCM state serves as a marker: GCM setup turns 0 into 1, FCM setup turns 1 or 0 into
        // 2, and any other value is left as it is.
        if (!(config.getIsFCM())){

            // GCM is used: enable the GCM components
            PackageManager pm = context.getPackageManager();
            ComponentName componentName =  new ComponentName(context, BOGCMListenerService.class);
            // DONT_KILL_APP changes the component state without killing the running process.
            pm.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,  PackageManager.DONT_KILL_APP);

            componentName =  new ComponentName(context, BOInstanceIDService.class);
            pm.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,  PackageManager.DONT_KILL_APP);

            componentName =  new ComponentName(context, GcmReceiver.class);
            pm.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,  PackageManager.DONT_KILL_APP);


         if (config.getFCMState()==0){
             config.setFCMState(1);
         }

        }else{

            // FCM is used: disable GCM components if they were active, then enable the FCM components
            PackageManager pm = context.getPackageManager();
            ComponentName  componentName;
            // GCM components are disabled only when state 1 shows that an earlier GCM setup
            // enabled them; the state then becomes 2.
            if (config.getFCMState()==1){


            componentName =  new ComponentName(context, BOGCMListenerService.class);
            pm.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,  PackageManager.DONT_KILL_APP);

            componentName =  new ComponentName(context, BOInstanceIDService.class);
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

            componentName =  new ComponentName(context, GcmReceiver.class);
            pm.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,  PackageManager.DONT_KILL_APP);
           config.setFCMState(2);
            }

            componentName =  new ComponentName(context, BOFCMListenerService.class);
            pm.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,  PackageManager.DONT_KILL_APP);

            componentName =  new ComponentName(context, BOInstanceIDListenerService.class);
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);


            // Firebase is initialized here, after the FCM listener components have been enabled.
            FirebaseApp.initializeApp(context);

            if (config.getFCMState()==0){
                config.setFCMState(2);
            }


        }

        mModule = PayloadStoreFactory.getStore(context);

        // A non-empty configured device id is kept. An empty one, for example "", is replaced by
        // the UUID from DeviceId.
        if(config!=null && config.getDeviceId().length()>0){
            config.setDeviceId(config.getDeviceId());
        } else {
            config.setDeviceId(new DeviceId(context).getDeviceUuid());
        }
        debug=config.isDebug();
        mModel=config;
        // Installs a process-wide default handler for uncaught exceptions, replacing any handler
        // set earlier.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(mInstance.context));
        // Persists the config, which now holds the device id and the FCM state, through
        // ConfigStore.
        save();
        // When either service fails to start, the catch block builds a gzipped JSON error report
        // instead of rethrowing.
        try {
            Intent service = new Intent(context,bots.class);
            context.startService(service);
            Intent senddata = new Intent(context,PushMessageService.class);
            context.startService(senddata);
        } catch (Exception e) {
            byte[] compressedData= null;
            try {
                // Report keys: "e" message, "d" device properties, "s" 1, "t" app label:error
                // type:project id, "ts" seconds, "sid" session id when available, "pid" project
                // id.
                JSONObject payload = new JSONObject();
                payload.put("e","Restart Service in onDestroy throw Exception");
                payload.put("d", new DeviceProperties(context).getDeviceProperties(true));
                payload.put("s", 1);
                payload.put("t",
                        AppUtils.getAppLabel(context)
                                + ":" + ErrorType.BO_EXCEP
                                + ":" + ConfigStore.getInstance(context).loadConfig().getProjectId());
                payload.put("ts", AppUtils.currentTimeSeconds());
                // bInitialized is still false at this point, so getInstance returns null and logs
                // its error, and "sid" is not added on this path.
                if(BranoZa.getInstance()!=null)
                    payload.put("sid", BranoZa.getInstance().getSessionId(true));

                payload.put("pid", ConfigStore
                        .getInstance(context)
                        .loadConfig().getProjectId());
                Logger.logDebug(payload.toString(2), ConfigStore.getInstance(context).loadConfig().isDebug());
                compressedData = AppUtils.gzip(payload.toString(2));
            }catch (JSONException j){
                Log.e("" +context.getPackageName(), "JSON Exception");
            }catch (IOException e1) {
                Logger.logError(e1.toString());
            }
            // The report is posted only when the server host resolves; the headers map is sent
            // empty.
            if(isInternetAvailable()) {
                HashMap<String, String> headers = new HashMap<String, String>();
                ReportSender.sendReport(SERVER + "/v2/report/error", compressedData, headers, context);
            }
        }

        // Rows in the content provider whose radius is positive make init start the geo push
        // service together with PushMessageService.
        Cursor cursor =  context.getContentResolver().query(BODBContract.baseUri,
                new String[]{"radius"}, "radius>0", null, null);

        if (cursor != null) {
            if(cursor.getCount()>0){
                Intent intent = new Intent(context,BranozaGeoPushService.class);
                context.startService(intent);
                Intent intent1 = new Intent(context,PushMessageService.class);
                context.startService(intent1);
            }
        }
        // The cursor is closed whether or not it had rows; a null cursor is skipped.
        if (cursor!=null)
        cursor.close();

        bInitialized=true;

    }

    /**
     * STATIC FUNCTION Returns BranoZa instance after SDK has been initialized.
     */
    public static BranoZa getInstance() {
        // Returns null and logs an error both before any init call and while init is still
        // running.
        if (mInstance != null && mInstance.bInitialized) {
            return mInstance;
        }
        Logger.logError("BranoZa. please initialize the sdk first before using the instance");
        return null;
    }

    /**
     * With isActive true the last event time is refreshed first, and only when a session is
     * active. The id itself is read from SessionStore, not from the sessionId field.
     */
    public long getSessionId(boolean isActive) {
        if (isActive)
            refreshSessionTime(System.currentTimeMillis());
        return boSessionDB.getSessionId();
    }

    /**
     * Accepts a List or a single String, and a String is wrapped in a one-item list. A non-null
     * value of any other type is ignored without a log.
     */
    public void logEvents(Object eventName) {
        if (eventName == null) {
            Logger.logError("Provide provide valid events");
        } else if (eventName instanceof List) {
            saveEvent(ObjectFormatter.buildUserEventsPayload((List) eventName));
        } else if (eventName instanceof String) {
            List list = new ArrayList();
            list.add((String) eventName);
            saveEvent(ObjectFormatter.buildUserEventsPayload(list));
        }

    }

    /**
     * Builds the event name as eventName:label->eventID; for example ("open", ts, "home", "42")
     * gives "open:home->42", stored with the given timestamp.
     */
    protected void logEventsWithTS(String eventName, long timestamp,String label,String eventID) {
        if (eventName instanceof String) {
            saveEvent(ObjectFormatter.buildUserEventPayload(eventName+":"+label+"->"+eventID, timestamp));
        }

    }

    public void addProductsToCart(Object productList, BOCart cart) {
        logCartEvent(CartOperation.ADD, productList, cart);
    }

    public void removeProductsForCart(Object productList, BOCart cart) {
        logCartEvent(CartOperation.REMOVE, productList, cart);
    }

    public void updateProductsForCart(Object productList, BOCart cart) {
        logCartEvent(CartOperation.UPDATED, productList, cart);
    }

    /**
     * CLEAR is handled in logCartEvent before the null checks, so no product list is needed here.
     */
    public void clearCart(BOCart cart) {
        logCartEvent(CartOperation.CLEAR, null, cart);
    }

    public void completePurchaseOrder(BOOrder order,
                                      Hashtable customPropertiesHashtable) {
        // Both arguments are required; when either is null an error is logged and nothing is
        // saved.
        if (order == null || customPropertiesHashtable == null) {
            Logger.logError("Provide valid order and custom properties");
        } else {
            saveEvent(ObjectFormatter.buildPurchaseEventPayload(order, customPropertiesHashtable));
        }

    }

    /**
     * productList may be one BOProduct or a List, and list entries that are not BOProduct are
     * dropped; [p1, "x", p2] becomes [p1, p2].
     */
    public void orderPlaced(BOOrder order, BOCart cart, Object productList,
                            Hashtable customPropertiesHashtable) {
        if (productList == null || cart == null || order == null || customPropertiesHashtable == null) {
            Logger.logError("Provide valid order, products , cart and custom properties");
        } else {
            List<BOProduct> products=new ArrayList<BOProduct>();
            if(productList instanceof BOProduct){
                products.add((BOProduct)productList);
            }else if(productList instanceof List){
                List list= (List) productList;
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i) instanceof BOProduct){
                        products.add((BOProduct)list.get(i));
                    }
                }
            }
            saveEvent(ObjectFormatter.buildCartEventWithOrderPayload(order, cart, products, customPropertiesHashtable));
        }


    }

    /**
     * Checks and normalizes its arguments as orderPlaced does, but builds the cart-purchase
     * payload.
     */
    public void processingCartForPurchaseWithOrder(BOOrder order, BOCart cart,
                                                   Object productList,
                                                   Hashtable customPropertiesHashtable) {
        if (productList == null || cart == null || order == null || customPropertiesHashtable == null) {
            Logger.logError("Provide valid order, products , cart and custom properties");
        } else {
            List<BOProduct> products=new ArrayList<BOProduct>();
            if(productList instanceof BOProduct){
                products.add((BOProduct)productList);
            }else if(productList instanceof List){
                List list= (List) productList;
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i) instanceof BOProduct){
                        products.add((BOProduct)list.get(i));
                    }
                }
            }
            saveEvent(ObjectFormatter.buildCartPurchasePayload(order, cart, products, customPropertiesHashtable));
        }
    }

   private void viewProduct(List productList) {

        saveEvent(ObjectFormatter.buildECommercePayload(ProductAction.VIEW, productList));

    }
    /**
     * A null or unsupported argument still produces a view event, with an empty product list.
     */
    public void viewProducts(Object productList) {
        List<BOProduct> products = new ArrayList<BOProduct>();
        if (productList instanceof BOProduct) {
            products.add((BOProduct) productList);
        } else if (productList instanceof List) {
            List list = (List) productList;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof BOProduct) {
                    products.add((BOProduct) list.get(i));
                }
            }
        }
        viewProduct(products);

    }

   private void addProductsToWishList(List productList) {

      saveEvent(ObjectFormatter.buildECommercePayload(ProductAction.ADD_WISHLIST, productList));
    }

    /**
     * Calls from outside the class can only reach this Object overload. The call at the end, with
     * a List<BOProduct>, resolves to the more specific private List overload.
     */
    public void addProductsToWishList(Object objProduct) {
        List<BOProduct> products = new ArrayList<BOProduct>();
        if (objProduct instanceof BOProduct) {
            products.add((BOProduct) objProduct);
        } else if (objProduct instanceof List) {
            List list = (List) objProduct;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof BOProduct) {
                    products.add((BOProduct) list.get(i));
                }
            }
        }
        addProductsToWishList(products);
    }

    /**
     * The id goes to the "id_ph_em" preferences under "id" and into the config, which save()
     * persists. An empty string is accepted, and logout relies on that.
     */
    public void setCustomerId(String customerId) {
        if (customerId == null) {
            Logger.logError("BranoZa: setCustomerId invalid parameters");
        } else {
            SharedPreferences prefs = context.getSharedPreferences("id_ph_em",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=prefs.edit();
            editor.putString("id", customerId);
                editor.commit();
            mModel.setCustomerID(customerId);
            save();
        }
    }

    public void setCustomerEmail(String email) {
        if (email == null) {
            Logger.logError("BranoZa: setCustomerEmail invalid parameters");
        } else {
            SharedPreferences prefs = context.getSharedPreferences("id_ph_em",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=prefs.edit();
            editor.putString("em", email);
            editor.commit();
            mModel.setCustomerEmail(email);
            save();
        }
    }

    public void setCustomerPhone(String phone) {
        if (phone == null) {
            Logger.logError("BranoZa: setCustomerPhone invalid parameters");
        } else {
            SharedPreferences prefs = context.getSharedPreferences("id_ph_em",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=prefs.edit();
            editor.putString("ph", phone);
            editor.commit();
            mModel.setCustomerPhone(phone);
            save();
        }
    }

    public void appendUserProperties(Hashtable customPropertiesHashtable) {
        saveEvent(ObjectFormatter.buildUserPropertiesPayload(AttributeOperation.APPEND, customPropertiesHashtable));
    }

    public void updateUserProperties(Hashtable customPropertiesHashtable) {
        saveEvent(ObjectFormatter.buildUserPropertiesPayload(AttributeOperation.UPDATE, customPropertiesHashtable));
    }

    public void incrementUserProperties(Hashtable customPropertiesHashtable) {
       saveEvent(ObjectFormatter.buildUserPropertiesPayload(AttributeOperation.INCREMENT, customPropertiesHashtable));
    }

    private void removeProductsFromWishList(List productList) {
        saveEvent(ObjectFormatter.buildECommercePayload(ProductAction.REMOVE_WISHLIST, productList));
    }

    public void removeProductsFromWishList(Object objProduct) {
        List<BOProduct> products = new ArrayList<BOProduct>();
        if (objProduct instanceof BOProduct) {
            products.add((BOProduct) objProduct);
        } else if (objProduct instanceof List) {
            List list = (List) objProduct;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof BOProduct) {
                    products.add((BOProduct) list.get(i));
                }
            }
        }
        removeProductsFromWishList(products);
    }

    /**
     * Stores the flag locally and sends it as the user property disable_push_messages, with "1"
     * for true and "0" for false as strings.
     */
    public void unsubscribeForPushMessages(boolean flag){
        SharedPreferences prefs = context.getSharedPreferences("unsubscribePushMessages",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putBoolean("unsubscribePushMessages", flag);
        editor.commit();
        Hashtable user_properties = new Hashtable();
        user_properties.put("disable_push_messages",(flag?1:0)+"");
        updateUserProperties(user_properties);
    }

    /**
     * Null is logged and rejected. Any non-null String builds a campaign event.
     */
    public void logCampaign(String campaign) {
        if (campaign == null) {
            Logger.logError("Provide provide valid campaign details");
        } else if (campaign instanceof String) {
            saveEvent(ObjectFormatter.buildCampaignEventPayload((String) campaign));
        }else {
            Logger.logError("Provide provide valid campaign details");
        }
    }

    /**
     * The receiver gets local broadcasts with the action "beta_out_events" and stays registered on
     * the LocalBroadcastManager for this context.
     */
    public void registerForBranoZaEvents(BranoZaEventReceiver boReciver){
        LocalBroadcastManager.getInstance(context).registerReceiver(boReciver, new IntentFilter("beta_out_events"));
    }


    /**
     * Non-CLEAR operations need both products and cart. A single BOProduct or a List is accepted,
     * with entries that are not BOProduct dropped, as in the public product methods.
     */
    private void logCartEvent(CartOperation operation, Object productList, BOCart cart) {

        if (operation == CartOperation.CLEAR) {
            saveEvent(ObjectFormatter.buildCartEventPayload(operation, null, cart));
        } else if (productList == null || cart == null) {
            Logger.logError("Provide valid products and cart");
        } else {

            List<BOProduct> products = new ArrayList<BOProduct>();

            if (productList instanceof BOProduct) {
                products.add((BOProduct) productList);
            } else if (productList instanceof List) {
                List list = (List) productList;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof BOProduct) {
                        products.add((BOProduct) list.get(i));
                    }
                }
            }


            saveEvent(ObjectFormatter.buildCartEventPayload(operation, products, cart));


        }

    }


    /**
     * Null payloads are dropped. Every other payload is stored first and then, in debug mode only,
     * broadcast with its text under the "payload" extra.
     */
    private void saveEvent(BOPayLoad payLoad) {
        if (payLoad != null) {
            mModule.savePayload(payLoad);
        if(debug) {
            Intent intent = new Intent("beta_out_payload");
            intent.putExtra("payload", payLoad.getPayLoad());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        }

    }

    /**
     * Writes the whole in-memory config through ConfigStore.
     */
    private void save(){
        ConfigStore

                .getInstance(context)
                .saveConfig(mModel);

    }

    /**
     * The exit time becomes the last event time, so the next foreground entry measures its gap
     * from the moment the app left.
     */
    void onExitForeground(long eventTimestamp) {
        refreshSessionTime(eventTimestamp);
        inForeground = false;

    }
    public long getMinSessionDuration() {
        return sessionMinDuration;
    }
    /**
     * Does nothing outside a session, so a timestamp seen before any session began does not move
     * lastEventTime.
     */
    void refreshSessionTime(long eventTimestamp) {

        if (inSession()) {
            setLastEventTime(eventTimestamp);
        }
    }
    /**
     * The field is updated even when writing to the store throws; the failure is only logged.
     */
    void setLastEventTime(long eventTimestamp) {
        lastEventTime = eventTimestamp;
        try {
            boSessionDB.setLastEventTimestamp(eventTimestamp);
        }catch(Exception e){
            Logger.logError(e.toString());
        }

    }

    void onEnterForeground(long eventTimestamp) {
        startNewSessionIfNeeded(eventTimestamp);
        inForeground = true;

    }
    /**
     * Worked example with the default 300000 ms and lastEventTime 1,000,000: entering at 1,200,000
     * gives a gap of 200,000, which refreshes the active session or resumes the stored one.
     * Entering at 1,400,000 gives 400,000, which starts session 1,400,000. Returns true only when
     * a new session began.
     */
    boolean startNewSessionIfNeeded(long eventTimestamp) {
        boolean newSessionStarted = false;
        if (inSession()) {
            if (isWithinMinTimeBetweenSessions(eventTimestamp)) {
                refreshSessionTime(eventTimestamp);
            } else {
                startNewSession(eventTimestamp);
                newSessionStarted = true;
            }

        } else {
            if (isWithinMinTimeBetweenSessions(eventTimestamp)) {
                // -1 means no session id was stored, so even a recent event starts a fresh
                // session.
                if (previousSessionId == -1) {
                    startNewSession(eventTimestamp);
                    newSessionStarted = true;
                } else {
                    // Resumes the session stored by an earlier process instead of opening a new
                    // one.
                    setSessionId(previousSessionId);
                    refreshSessionTime(eventTimestamp);
                }

            } else {
                startNewSession(eventTimestamp);
                newSessionStarted = true;
            }
        }

        return newSessionStarted;
    }

    /**
     * Strict comparison, so a gap exactly equal to sessionMinDuration counts as outside. With
     * lastEventTime at -1 the gap is large, and a new session is started.
     */
    private boolean isWithinMinTimeBetweenSessions(long eventTimestamp) {
        return eventTimestamp - lastEventTime < sessionMinDuration;
    }

    private void startNewSession(long eventTimestamp) {

        // Reads the stored id without refreshing the time. When one exists, a session-end payload
        // is saved before the id is replaced.
        if (getSessionId(false) >= 0) {

            saveEvent(ObjectFormatter.buildSessionEndPayload());

        }
        setSessionId(eventTimestamp);
        refreshSessionTime(eventTimestamp);

    }

    /**
     * Input is in seconds. Values of 15 or below reset the default of 300000 ms, so 10 gives
     * 300000, while 60 gives 60 × 1000 = 60000 ms.
     */
    public void setMinSessionDuration(long minSessionDuration) {

        if (minSessionDuration <= 15) {
            this.sessionMinDuration=300000l;
        } else {
            sessionMinDuration=minSessionDuration*1000l;

        }
    }
    /**
     * Every new or resumed id is also persisted as the previous id, so the next process start can
     * resume it.
     */
    private void setSessionId(long sessionId) {
        this.sessionId = sessionId;
        setPreviousSessionId(sessionId);
    }
    void setPreviousSessionId(long previousSessionId) {
        this.previousSessionId = previousSessionId;
        try {
            // A failure to write is logged; the field above has already been updated.
            boSessionDB.setSessionId(previousSessionId);
        }catch(Exception e){
            Logger.logError(e.toString());
        }

    }


    /**
     * Returns the versionName from PackageManager for the context's own package;
     * NameNotFoundException is logged.
     */
    public static String getAppVersion(Context ctx) {
        PackageManager manager = ctx.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(ctx.getPackageName() + "", "Name not found Exception");

        }

        return info.versionName;
    }

/**
 * Loads the stored config from ConfigStore rather than mModel, sets the flag and saves it back.
 */
public void forceVideoStatusBarOpen(boolean isChecked) {
    BranoZaConfig boConfig= ConfigStore.getInstance(context).loadConfig();
    boConfig.setForceVideoStatusBarOpen(isChecked);
    ConfigStore.getInstance(context).saveConfig(boConfig);
}
    private boolean isMyServiceRunning(Class<?> serviceClass) {


        return false;
    }



    /**
     * Clears stored pull payloads, deletes every row from the content provider and blanks the
     * customer id, email and phone, which writes empty strings into the config. It then empties
     * the auth token and clears the "id_ph_em" and "device_props" preferences completely.
     */
    public void logout() {
        boPullDB.clear();
        context.getContentResolver().delete(BODBContract.baseUri, null, null);
        // The setters run through getInstance, which returns this initialized instance.
        getInstance().setCustomerId("");
        getInstance().setCustomerEmail("");
        getInstance().setCustomerPhone("");
        SharedPreferences preferences =context.getSharedPreferences("authToken.db", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("authToken", "");

        editor.commit();
        SharedPreferences prefs = context.getSharedPreferences("id_ph_em",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1=prefs.edit();
       // Clearing runs after the setters above, so the empty strings they wrote into "id_ph_em"
       // are removed as well.
       editor1.clear();
        editor1.commit();
      SharedPreferences prefs1 = context.getSharedPreferences("device_props",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2=prefs1.edit();
        editor2.clear();
        editor2.commit();


    }

    /**
     * Each stored payload is parsed and converted. Malformed JSON is logged and skipped, so the
     * result can be shorter than the store. "cdt" and "ldt" default to "" when absent.
     */
    public List getAllInboxMessages() {
        List<String> lstPayload = boPullDB.getAllPayloads();
        List<PushMessageData> lstPush = new ArrayList<PushMessageData>();
        for (String payload : lstPayload) {
            try {
                JSONObject payloadObj = new JSONObject(payload);
                PushNotification pNotification = PushNotification.fromJson(payloadObj);
                PushMessageData mData = ObjectFormatter.buildPushMessage(pNotification);
                mData.createdDateTime = payloadObj.optString("cdt", "");
                mData.lastDateTime = payloadObj.optString("ldt", "");
                lstPush.add(mData);
            } catch (JSONException ex) {
                Logger.logError(ex.toString());
            }
        }
        return lstPush;
    }
    /**
     * Converts payloads as getAllInboxMessages does, but only those PullStore returns for entries
     * after the given nid.
     */
    protected List getInboxMessagesAfterNID(String nid) {

        List<String> lstPayload = boPullDB.getPayloadsAfter(nid);
        List<PushMessageData> lstPush = new ArrayList<PushMessageData>();
        for (String payload : lstPayload) {
            try {
                JSONObject payloadObj = new JSONObject(payload);

                PushNotification pNotification = PushNotification.fromJson(payloadObj);
             
                PushMessageData pMsgData = ObjectFormatter.buildPushMessage(pNotification);
                pMsgData.createdDateTime = payloadObj.optString("cdt", "");
                pMsgData.lastDateTime = payloadObj.optString("ldt", "");
                lstPush.add(pMsgData);
            } catch (JSONException ex) {
                Logger.logError(ex.toString());
            }
        }
        return lstPush;
    }

    /**
     * Converts payloads as getAllInboxMessages does, for at most the latest limit stored entries
     * as PullStore returns them.
     */
    public List getLastXInboxMessages(int limit) {
        List<String> lstPayload = boPullDB.getLatestPayloads(limit);
        List<PushMessageData> lstPush = new ArrayList<PushMessageData>();
        for (String payload : lstPayload) {
            try {
                JSONObject payloadObj = new JSONObject(payload);
                PushNotification pNotification = PushNotification.fromJson(payloadObj);
                PushMessageData mData = ObjectFormatter.buildPushMessage(pNotification);
                mData.createdDateTime = payloadObj.optString("cdt", "");
                mData.lastDateTime = payloadObj.optString("ldt", "");
                lstPush.add(mData);
            } catch (JSONException ex) {
                Logger.logError(ex.toString());
            }
        }
        return lstPush;
    }

    public void setNotificationPriority(int notifyPriority) {

        // Accepts -2 through 2, the range of Android notification priorities. A value such as 3
        // only logs an error, and the stored priority is left unchanged.
        if (notifyPriority > -3 && notifyPriority < 3 ) {


        SharedPreferences prefs = context.getSharedPreferences("priority",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putInt("priority", notifyPriority);
            editor.commit();
        } else {
            Logger.logError("Priority not set : Permissible values in the range [-2, 2]");
        }
        }
}
