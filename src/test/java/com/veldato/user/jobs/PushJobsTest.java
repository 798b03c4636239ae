package com.veldato.user.jobs;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoza.sdk.app.BranoZa;
import com.branoza.sdk.app.bots;
import com.veldato.user.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushJobsTest {

    /** Payload texts still in the SDK's event queue. */
    static List<String> queue() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("beta_out_events.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> out = new ArrayList<String>();
        Cursor c = db.rawQuery("SELECT type, payload FROM beta_out_events", null);
        while (c.moveToNext()) out.add(c.getInt(0) + ":" + c.getString(1));
        c.close();
        db.close();
        return out;
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> cond, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!cond.call() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    /** The SDK's push format: Base64 of the gzipped JSON. */
    static String encode(String json) throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        java.util.zip.GZIPOutputStream z = new java.util.zip.GZIPOutputStream(b);
        z.write(json.getBytes("UTF-8"));
        z.close();
        return android.util.Base64.encodeToString(b.toByteArray(), android.util.Base64.NO_WRAP);
    }

    /** Runs the last started service of that class as Android would (an IntentService's onHandleIntent right here). */
    static <T extends android.app.Service> T runStarted(Class<T> cls) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.content.Intent i, last = null;
        while ((i = org.robolectric.Shadows.shadowOf(app).getNextStartedService()) != null) {
            String c = i.getComponent() != null ? i.getComponent().getClassName() : app.getPackageManager().resolveService(i, 0).serviceInfo.name;
            if (c.equals(cls.getName())) last = i;
        }
        if (last == null) throw new AssertionError("no " + cls.getSimpleName() + " started");
        if (!android.app.IntentService.class.isAssignableFrom(cls)) return Robolectric.buildService(cls, last).create().startCommand(0, 1).get();
        T s = Robolectric.buildService(cls, last).create().get();
        java.lang.reflect.Method m = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", android.content.Intent.class);
        m.setAccessible(true);
        m.invoke(s, last);
        return s;
    }

    static Application device() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppDriver.startServer();
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        return app;
    }

    static void gcm(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new android.content.Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("push", encode(json)));
        runStarted(com.branoza.sdk.app.BOGCMListenerService.class);
    }

    @Test
    public void exploreInbox() throws Exception {
        Application app = device();
        AppDriver.server.addMessage("{\"nid\":\"inbox-1\",\"type\":\"basic\",\"t\":\"Monsoon check-up\",\"m\":\"Free brake check this week\"}");
        ServiceController<bots> bo = Robolectric.buildService(bots.class).create();
        app.sendBroadcast(new android.content.Intent("beta_out_pull_request").putExtra("package", app.getPackageName()));
        waitFor(() -> !BranoZa.getInstance().getAllInboxMessages().isEmpty(), 20000);
        for (Object o : BranoZa.getInstance().getAllInboxMessages()) System.out.println("INBOX " + new com.google.gson.Gson().toJson(o));
        bo.destroy();
    }

    @Test
    public void exploreCrash() throws Exception {
        Application app = device();
        Thread t = new Thread(() -> { throw new IllegalStateException("brake sensor crash"); });
        t.start();
        t.join();
        ServiceController<bots> bo = Robolectric.buildService(bots.class).create();
        waitFor(() -> !AppDriver.server.sdkReceived("/v2/report/error").isEmpty(), 20000);
        System.out.println("REPORTS " + AppDriver.server.sdkReceived("/v2/report/error"));
        bo.destroy();
    }

    @Test
    public void exploreInApp() throws Exception {
        AppDriver a = new AppDriver().launch();
        device();
        String base = System.getProperty("pku.server");
        gcm("{\"in_app\":{\"nid\":\"ia-1\",\"type\":\"image\",\"i\":\"" + base + "/images/offer.png\",\"l\":\"" + base + "/webs/offer\"}}");
        a.click("Sign up / Sign in with mobile");
        a.idle(5000).follow();
        System.out.println("NOW " + a.current);
        a.click(com.branoza.sdk.R.id.imageView);
        a.idle(2000).follow();
        System.out.println("NOW " + a.current);
    }

    @Test
    public void exploreSdkPush() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppDriver.startServer();
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        String base = System.getProperty("pku.server");
        com.branoza.sdk.app.BranoZaConfig cf = com.branoza.sdk.db.ConfigStore.getInstance(app).loadConfig(); cf.setDebug(true); com.branoza.sdk.db.ConfigStore.getInstance(app).saveConfig(cf);
        app.startService(new android.content.Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("push", encode("{\"nid\":\"n1\",\"type\":\"basic\",\"t\":\"Wash day\",\"m\":\"20% off today\",\"i\":\"" + base + "/images/wash-8.png\"}")));
        runStarted(com.branoza.sdk.app.BOGCMListenerService.class);
        System.out.println("AFTER GCM");
        runStarted(com.branoza.sdk.push.PushMessageService.class);
        System.out.println("AFTER PMS");
        waitFor(() -> !org.robolectric.Shadows.shadowOf((android.app.NotificationManager) app.getSystemService("notification")).getAllNotifications().isEmpty(), 15000);
        for (android.app.Notification n : org.robolectric.Shadows.shadowOf((android.app.NotificationManager) app.getSystemService("notification")).getAllNotifications())
            System.out.println("NOTE " + n + " " + n.extras);
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppDriver.startServer();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        BranoZa.getInstance().logEvents("service_requested");
        System.out.println("QUEUE " + queue());
        ServiceController<bots> bo = Robolectric.buildService(bots.class).create();
        waitFor(() -> !AppDriver.server.sdkReceived("/v2/user/events").isEmpty(), 20000);
        System.out.println("IDENT " + AppDriver.server.sdkReceived("/v2/user/identify"));
        System.out.println("EVENTS " + AppDriver.server.sdkReceived("/v2/user/events"));
        Thread.sleep(2000);
        System.out.println("QUEUE " + queue());
        bo.destroy();
    }
}
