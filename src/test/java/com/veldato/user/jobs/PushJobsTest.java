package com.veldato.user.jobs;

import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;

import com.branoza.sdk.app.BOFCMListenerService;
import com.branoza.sdk.app.BOGCMListenerService;
import com.branoza.sdk.app.BranoZa;
import com.branoza.sdk.app.bots;
import com.branoza.sdk.push.BranozaCountdownPushService;
import com.branoza.sdk.push.BranozaGIFPushService;
import com.branoza.sdk.push.BranozaGeoPushService;
import com.branoza.sdk.push.BranozaVideoPushService;
import com.branoza.sdk.push.GeofencingIntentService;
import com.branoza.sdk.push.InAppActivity;
import com.branoza.sdk.push.LandingPageActivity;
import com.branoza.sdk.push.PushMessageData;
import com.branoza.sdk.push.PushMessageService;
import com.facebook.appevents.AppEventsLogger;
import com.lanviza.LanviZa;
import com.veldato.user.AppDriver;
import com.veldato.user.GCMIntentService;
import com.veldato.user.PKUBranoZaSingletonCart;
import com.veldato.user.activities.PKUMenuActivity;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.PKUBOOrder;
import com.veldato.user.models.PKUBOProduct;
import com.veldato.user.services.PKUPushReceiverIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications, analytics and diagnostics, and the BranoZa SDK's jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushJobsTest {
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private final List<Intent> started = new ArrayList<Intent>();
    private final java.util.Map<Class<?>, ServiceController<?>> services = new java.util.HashMap<Class<?>, ServiceController<?>>();

    /** Robolectric makes a new Application per test but keeps static fields: the SDK's process-wide stores start over, as in a new app process. */
    @Before
    public void newProcess() throws Exception {
        AppDriver.startServer();
        for (String f : new String[]{"db.ConfigStore.instance", "db.params.ParamConfigStore.instance", "db.storage.PayloadStoreFactory.store",
                "push.BranozaGeoPushService.locationManager", "push.PushMessageService.instance", "app.bots.instance"}) {
            Field fd = Class.forName("com.branoza.sdk." + f.substring(0, f.lastIndexOf('.'))).getDeclaredField(f.substring(f.lastIndexOf('.') + 1));
            fd.setAccessible(true);
            fd.set(null, null);
        }
    }

    /** Stops the services a test ran (their timers and worker threads end with them). */
    @After
    public void stopServices() {
        for (ServiceController<?> c : services.values()) {
            try {
                c.destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device as the SDK finds it on a phone: a battery state, and the push service the SDK's init started running. */
    private void device() throws Exception {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        run(PushMessageService.class);
    }

    /** Starts the SDK's bots service as Android would; its worker thread drains the event queue (stopped after the test). */
    private void worker() {
        services.put(bots.class, Robolectric.buildService(bots.class).create());
    }

    /** A push in the SDK's format delivered by GCM to the SDK's listener. */
    private void gcm(String json) throws Exception {
        app().startService(new Intent(RECEIVE).setPackage(app().getPackageName()).putExtra("push", encode(json)));
        run(BOGCMListenerService.class);
    }

    /** The SDK's push format: Base64 of the gzipped JSON. */
    private static String encode(String json) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        GZIPOutputStream z = new GZIPOutputStream(b);
        z.write(json.getBytes("UTF-8"));
        z.close();
        return Base64.encodeToString(b.toByteArray(), Base64.NO_WRAP);
    }

    /** The last intent that started a service of that class, or null. */
    private Intent startedFor(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedService()) != null) started.add(i);
        for (int k = started.size() - 1; k >= 0; k--) {
            Intent s = started.get(k);
            android.content.pm.ResolveInfo r = s.getComponent() != null ? null : app().getPackageManager().resolveService(s, 0);
            String c = s.getComponent() != null ? s.getComponent().getClassName() : r != null ? r.serviceInfo.name : "";
            if (c.equals(cls.getName())) return s;
        }
        return null;
    }

    /** Runs the service the app last started of that class as Android would: one instance per class; an IntentService's onHandleIntent here, at once. */
    @SuppressWarnings("unchecked")
    private <T extends Service> T run(Class<T> cls) throws Exception {
        Intent i = startedFor(cls);
        if (i == null) throw new AssertionError("no " + cls.getSimpleName() + " started");
        started.remove(i);
        ServiceController<T> c = (ServiceController<T>) services.get(cls);
        if (c == null) services.put(cls, c = Robolectric.buildService(cls, i).create());
        if (!IntentService.class.isAssignableFrom(cls)) return c.withIntent(i).startCommand(0, services.size()).get();
        Method m = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        m.setAccessible(true);
        m.invoke(c.get(), i);
        return c.get();
    }

    /** Waits (real time for background threads, one second of main-looper time per step) until cond holds. */
    private static void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 300 && !cond.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue("timed out", cond.call());
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** The posted notification with that text ("title / text"), or null. */
    private static Notification notification(String text) {
        for (Notification n : notifications()) if (text.equals(text(n))) return n;
        return null;
    }

    /** Payload texts (type:payload) still in the SDK's event queue. */
    private static List<String> queue() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("beta_out_events.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> out = new ArrayList<String>();
        Cursor c = db.rawQuery("SELECT type, payload FROM beta_out_events", null);
        while (c.moveToNext()) out.add(c.getInt(0) + ":" + c.getString(1));
        c.close();
        db.close();
        return out;
    }

    private static boolean anyContains(List<String> list, String part) {
        for (String s : list) if (s.contains(part)) return true;
        return false;
    }

    private static List<String> sent(String path) {
        return AppDriver.server.sdkReceived(path);
    }

    @Test
    public void pushReachesUserInFrontAndInBack() throws Exception {
        AppDriver a = new AppDriver().signInWithVehicle("9876501101");
        assertTrue(a.current instanceof PKUMenuActivity);
        app().sendBroadcast(new Intent(RECEIVE).addCategory(app().getPackageName()).putExtra("message", "Your car wash is confirmed for 10 AM"));
        a.idle(500);
        run(PKUPushReceiverIntentService.class);
        a.idle(1000);
        assertTrue(a.texts().toString(), a.texts().contains("Your car wash is confirmed for 10 AM"));

        ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, new String[]{app().getPackageName()});
        bg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(bg));
        app().startService(new Intent(app(), GCMIntentService.class).setAction(RECEIVE).putExtra("message", "Your mechanic has reached"));
        run(GCMIntentService.class);
        a.idle(500);
        Notification n = notification(app().getString(com.veldato.user.R.string.app_name) + " / Your mechanic has reached");
        n.contentIntent.send();
        a.idle(500);
        assertEquals(PKUMenuActivity.class.getName(), shadowOf(app()).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushReachesTheMenuAfterItIsRecreatedAndReleasesTheWakeLock() throws Exception {
        AppDriver a = new AppDriver().signInWithVehicle("9876501103");
        ActivityController<PKUMenuActivity> recreated = Robolectric.buildActivity(PKUMenuActivity.class).setup(new Bundle());
        a.current = recreated.get();
        app().sendBroadcast(new Intent(RECEIVE).addCategory(app().getPackageName()).putExtra("message", "Your battery is on its way"));
        a.idle(500);
        run(PKUPushReceiverIntentService.class);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        a.idle(1000);
        assertTrue(a.texts().toString(), a.texts().contains("Your battery is on its way"));
        recreated.pause().stop().destroy();
    }

    @Test
    public void trackedEventsAreSentAfterIdentifyAndDeleted() throws Exception {
        AppDriver a = new AppDriver().signIn("9876501102");
        device();
        PKUHelper.setBranoZaUserDetails((android.support.v4.app.FragmentActivity) a.current);
        PKUBOProduct p = new PKUBOProduct();
        p.setProductId("6");
        p.setProductName("Car Wash");
        p.setCategory("Carwash");
        p.setCategoryId("6");
        p.setCostPrice("499");
        PKUBOOrder o = new PKUBOOrder();
        o.setOrderId("CW-1");
        o.setOrderTotal("499");
        o.setRevenueFromCart("499");
        o.setCurrencyOfPurchase("INR");
        o.setStatus("Making Payment");
        o.setMethodOfPayment("Payment made by cash");
        o.setShippingCharge("0.0");
        o.setTax("0.0");
        o.setDiscount("0.0");
        o.setShippingMethod("None");
        PKUBranoZaSingletonCart.getInstance().createCartBO("499", "499");
        PKUHelper.addProductToCartBO(p, PKUBranoZaSingletonCart.getInstance().getCartBO(), false);
        PKUHelper.makePurchaseBO(o, p, true, PKUBranoZaSingletonCart.getInstance().getCartBO());
        assertTrue(anyContains(queue(), "CW-1"));

        worker();
        waitFor(() -> !anyContains(queue(), "CW-1"));
        boolean identified = false;
        for (String body : sent("/v2/user/identify"))
            identified |= new String(Base64.decode(new org.json.JSONObject(body).getString("bo-auth"), Base64.DEFAULT), "UTF-8").contains("9876501102");
        assertTrue(identified);
        assertTrue(anyContains(sent("/v2/ecommerce/activities"), "Car Wash"));
        assertTrue(anyContains(sent("/v2/ecommerce/orders"), "CW-1"));
    }

    @Test
    public void eventStaysQueuedWhileServerAnswers500() throws Exception {
        device();
        AppDriver.server.failSdkEvents(true);
        try {
            BranoZa.getInstance().logEvents("wash_booked");
            worker();
            int before = sent("/v2/user/identify").size();
            waitFor(() -> sent("/v2/user/identify").size() >= before + 2);
            assertTrue(anyContains(queue(), "wash_booked"));
            assertFalse(anyContains(sent("/v2/user/events"), "wash_booked"));
        } finally {
            AppDriver.server.failSdkEvents(false);
        }
    }

    @Test
    public void sdkPushPostsNotificationThatOpensItsLandingPage() throws Exception {
        device();
        String base = System.getProperty("pku.server");
        gcm("{\"nid\":\"n-1\",\"type\":\"basic\",\"t\":\"Wash day\",\"m\":\"20% off every wash today\","
                + "\"i\":\"" + base + "/images/wash-8.png\",\"l\":\"" + base + "/webs/offer\"}");
        run(PushMessageService.class);
        waitFor(() -> notification("Wash day / 20% off every wash today") != null);
        Notification n = notification("Wash day / 20% off every wash today");
        n.contentIntent.send();
        run(PushMessageService.class);
        AppDriver a = new AppDriver().follow();
        assertTrue(a.current instanceof LandingPageActivity);
        assertEquals(base + "/webs/offer", shadowOf((WebView) a.current.findViewById(com.branoza.sdk.R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void sdkPushOfUnknownTypeOrRepeatedIdIsNotShownAgain() throws Exception {
        device();
        gcm("{\"nid\":\"odd-1\",\"type\":\"hologram\",\"t\":\"Odd\",\"m\":\"Odd\"}");
        assertTrue(startedFor(PushMessageService.class) == null);
        assertTrue(anyContains(queue(), "Push Type not Supported"));
        gcm("{\"nid\":\"rep-1\",\"type\":\"basic\",\"t\":\"Tyre offer\",\"m\":\"Two for one\"}");
        run(PushMessageService.class);
        waitFor(() -> notification("Tyre offer / Two for one") != null);
        gcm("{\"nid\":\"rep-1\",\"type\":\"basic\",\"t\":\"Tyre offer\",\"m\":\"Two for one\"}");
        assertTrue(startedFor(PushMessageService.class) == null);
        assertEquals(1, notifications().stream().filter(n -> "Tyre offer / Two for one".equals(text(n))).count());
    }

    @Test
    public void inboxPullStoresPulledMessages() throws Exception {
        device();
        AppDriver.server.addMessage("{\"nid\":\"inbox-1\",\"type\":\"basic\",\"t\":\"Monsoon check-up\",\"m\":\"Free brake check this week\","
                + "\"l\":\"" + System.getProperty("pku.server") + "/webs/monsoon\"}");
        worker();
        app().sendBroadcast(new Intent("beta_out_pull_request").putExtra("package", app().getPackageName()));
        waitFor(() -> !BranoZa.getInstance().getAllInboxMessages().isEmpty());
        PushMessageData m = (PushMessageData) BranoZa.getInstance().getAllInboxMessages().get(0);
        assertEquals("Monsoon check-up", m.title);
        assertEquals("Free brake check this week", m.body);
    }

    @Test
    public void inAppMessageOpensOnTheNextScreen() throws Exception {
        AppDriver a = new AppDriver().launch();
        device();
        String base = System.getProperty("pku.server");
        gcm("{\"in_app\":{\"nid\":\"ia-1\",\"type\":\"landing\",\"pc\":\"ff1a73e8\",\"l\":\"" + base + "/webs/offer\"}}");
        a.click("Sign up / Sign in with mobile").idle(3000).follow();
        assertTrue(String.valueOf(a.current), a.current instanceof InAppActivity);
        assertEquals(base + "/webs/offer", shadowOf((WebView) a.current.findViewById(com.branoza.sdk.R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void crashReportReachesReportPath() throws Exception {
        device();
        Thread t = new Thread(() -> {
            throw new IllegalStateException("brake sensor crash");
        });
        t.start();
        t.join();
        worker();
        waitFor(() -> anyContains(sent("/v2/report/error"), "brake sensor crash"));
    }

    @Test
    public void geofencedPushFiresOnEnteringTheFence() throws Exception {
        device();
        AppDriver.allowAll(12.9716, 77.5946);
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        long now = System.currentTimeMillis();
        gcm("{\"nid\":\"geo-1\",\"type\":\"basic\",\"t\":\"Car wash nearby\",\"m\":\"Drop in at Koramangala\",\"g\":[{\"id\":\"7\","
                + "\"lt\":12.9352,\"lg\":77.6245,\"r\":500,\"It\":\"" + f.format(new Date(now - 3600000)) + "\",\"ot\":\"" + f.format(new Date(now + 3600000)) + "\"}]}");
        run(BranozaGeoPushService.class);
        waitFor(() -> fenceCount() > 0);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(12.9352);
        at.setLongitude(77.6245);
        at.setTime(System.currentTimeMillis());
        waitFor(() -> {
            shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
            return startedFor(GeofencingIntentService.class) != null;
        });
        run(GeofencingIntentService.class);
        waitFor(() -> notification("Car wash nearby / Drop in at Koramangala") != null);
    }

    private static int fenceCount() {
        Cursor c = app().getContentResolver().query(com.branoza.sdk.db.BODBContract.baseUri, new String[]{"name"}, "radius>0 AND downloaded=1", null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** A rich push through FCM: after the SDK's hand-over delay its template service posts the notification in its own layout. */
    private void rich(String type, String extra, Class<? extends Service> template, int layout) throws Exception {
        device();
        app().startService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName())
                .putExtra("push", encode("{\"nid\":\"" + type + "-1\",\"type\":\"" + type + "\",\"t\":\"Service reminder\",\"m\":\"Your car is due: " + type + "\"" + extra + "}")));
        run(BOFCMListenerService.class);
        run(PushMessageService.class);
        waitFor(() -> startedFor(template) != null);
        run(template);
        waitFor(() -> notification("Service reminder / Your car is due: " + type) != null);
        Notification n = notification("Service reminder / Your car is due: " + type);
        assertEquals(layout, n.bigContentView.getLayoutId());
    }

    @Test
    public void videoTemplatePostsItsNotification() throws Exception {
        String base = System.getProperty("pku.server");
        rich("video", ",\"vu\":\"" + base + "/images/clip.mp4\",\"ib\":\"" + base + "/images/clip/img-1.jpg\",\"icnt\":2",
                BranozaVideoPushService.class, com.branoza.sdk.R.layout.b_o_sdk_notification_item_with_video_2);
    }

    @Test
    public void gifTemplatePostsItsNotification() throws Exception {
        rich("gif", ",\"ib\":\"" + System.getProperty("pku.server") + "/images/spin/img-1.jpg\",\"icnt\":3",
                BranozaGIFPushService.class, com.branoza.sdk.R.layout.b_o_sdk_notification_item_with_video_2);
    }

    @Test
    public void countdownTemplatePostsItsNotification() throws Exception {
        rich("countdown", ",\"cexp\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\"",
                BranozaCountdownPushService.class, com.branoza.sdk.R.layout.b_o_sdk_notification_item_countdown);
    }

    @Test
    public void webServiceErrorIsReportedToLanviZaAndAppEventsAreLogged() throws Exception {
        int events = AppEventsLogger.getLoggedEvents().size(), reports = LanviZa.getReports().size();
        AppDriver a = new AppDriver().launch();
        assertTrue(AppEventsLogger.getLoggedEvents().subList(events, AppEventsLogger.getLoggedEvents().size()).contains("fb_mobile_activate_app"));
        AppDriver.server.failNext("getAvailableCity");
        a.click("Sign up / Sign in with mobile").idle(2000);
        assertTrue(a.texts().toString(), a.texts().contains("Tap to retry"));
        assertTrue(anyContains(LanviZa.getReports().subList(reports, LanviZa.getReports().size()), "case=getAvailableCity"));
    }
}
