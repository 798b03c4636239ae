package com.veldato.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would: starts the stand-in server, the launcher, follows the screens, reads and clicks them. */
public class AppDriver {
    public static StandInServer server;
    public Activity current;

    public static StandInServer startServer() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            System.setProperty("pku.server", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    public AppDriver launch() {
        startServer();
        allowAll(12.9716, 77.5946);
        current = Robolectric.buildActivity(com.veldato.user.activities.PKUSplashActivity.class).setup().get();
        idle(6000);
        return follow();
    }

    /** Runs the main looper for the given time, letting background web calls finish in between. */
    public AppDriver idle(long millis) {
        long end = System.currentTimeMillis() + Math.max(300, millis / 20);
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        while (System.currentTimeMillis() < end) {
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        return this;
    }

    /** Intents the app started for other apps (store, mail, SMS, share...), oldest first. */
    public final List<Intent> outside = new ArrayList<>();

    /** Opens every activity the app started, the last one staying in front. */
    public AppDriver follow() {
        Intent next;
        if (current != null && current.isFinishing() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) back();
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                outside.add(next);
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
                opened.add(c);
                current = c.get();
                idle(1000);
                if (current.isFinishing() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) back();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return this;
    }

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** The front activity has finished: the one under it comes back (paused, handed the result if it asked for one, resumed). */
    private void back() {
        Activity done = current;
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity a = opened.get(i).get();
            if (a == done || a.isFinishing() || a.isDestroyed()) continue;
            opened.get(i).pause();
            try {
                shadowOf(a).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (NullPointerException e) {
                if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) throw e;
            }
            opened.get(i).resume();
            current = a;
            idle(1000);
            return;
        }
    }

    public View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && owner(shown.get(i)) == current) return shown.get(i).getWindow().getDecorView();
        return current.getWindow().getDecorView();
    }

    private static Activity owner(Dialog d) {
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(root(), out);
        return out;
    }

    private void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
            else if (v instanceof EditText && ((EditText) v).getHint() != null) out.add("[" + ((EditText) v).getHint() + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public View find(String text) {
        View v = find(root(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen: " + texts());
        return v;
    }

    private View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public AppDriver click(String text) {
        return tap(find(text));
    }

    /** Taps the row of a ListView/GridView that shows this text (the adapter view's item click). */
    public AppDriver clickItem(String text) {
        View row = find(text);
        while (!(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle(1500);
        return follow();
    }

    /** Idles (up to 20 s) until the text is on screen, e.g. while a progress dialog waits for a web reply. */
    public AppDriver await(String text) {
        for (int i = 0; i < 40 && find(root(), text) == null; i++) idle(500).follow();
        return this;
    }

    /** Idles (up to 20 s) until a view with one of these ids is on screen. */
    public AppDriver awaitId(int... ids) {
        for (int i = 0; i < 40; i++) {
            for (int id : ids) if (root().findViewById(id) != null) return this;
            idle(500).follow();
        }
        return this;
    }

    public AppDriver click(int id) {
        return tap(byId(id));
    }

    /** The view with this id that is on screen; a screen beneath (only hidden) may hold one with the same id. */
    public View byId(int id) {
        View v = shown(root(), id);
        return v != null ? v : root().findViewById(id);
    }

    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        return null;
    }

    /** A tap: a RippleView around the view runs its ripple, drawn frame by frame, to its completion listener; else a click. */
    public AppDriver tap(View v) {
        View r = v;
        while (r != null && !(r instanceof RippleView)) r = r.getParent() instanceof View ? (View) r.getParent() : null;
        if (r != null) {
            ((RippleView) r).animateRipple(r.getWidth() / 2f, r.getHeight() / 2f);
            Canvas c = new Canvas(Bitmap.createBitmap(Math.max(1, r.getWidth()), Math.max(1, r.getHeight()), Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 150; i++) {
                r.draw(c);
                ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        } else {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
        }
        idle(1500);
        return follow();
    }

    /** What the user allows in the system's dialogs: every permission the app asks for, and GPS on at the given place. */
    public static void allowAll(double lat, double lng) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        for (String p : new String[]{android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(p, true);
            android.location.Location l = new android.location.Location(p);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(l);
        }
    }

    /** Fresh launch, tour → "Sign up / Sign in with mobile" → Bengaluru → phone → OTP (signing up a new number as "Test User"); ends on PKUHomeVehiclesFragment. */
    public AppDriver signIn(String phone) {
        return signUp(phone, "Test User", "user" + phone + "@example.com");
    }

    /** A referral code that signUp enters on the referral screen instead of skipping it (null: skip). */
    public String referralCode;

    /** The keyboard's Done key on a text field (its editor action). */
    public AppDriver editorDone(int id) {
        ((TextView) root().findViewById(id)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        idle(1500);
        return follow();
    }

    /** As signIn, with the name and e-mail a new number signs up with (a known number just signs in). */
    public AppDriver signUp(String phone, String name, String email) {
        launch().click("Sign up / Sign in with mobile").await("Bengaluru").click("Bengaluru");
        type(R.id.activity_registration_Phone_EDT, phone).click(R.id.activity_registration_proceed_BTN_RV).click("OK").idle(1000);
        awaitId(R.id.activity_signup_otp_EDT, R.id.activity_signin_otp_EDT);
        String otp = new com.veldato.user.sharedpreferences.PKUPreference(current).getOTP();
        if (root().findViewById(R.id.activity_signup_otp_EDT) != null) {
            type(R.id.activity_signup_username_EDT, name).type(R.id.activity_signup_email_EDT, email).type(R.id.activity_signup_otp_EDT, otp);
            click(R.id.activity_signup_proceed_BTN_RV).awaitId(R.id.layout_inflate_refferal_screen_RV_skip);
            if (referralCode == null) click(R.id.layout_inflate_refferal_screen_RV_skip);
            else type(R.id.layout_inflate_refferal_screen_EDT, referralCode).editorDone(R.id.layout_inflate_refferal_screen_EDT);
        } else {
            type(R.id.activity_signin_otp_EDT, otp).click(R.id.activity_signin_proceed_BTN_RV);
        }
        return idle(1000);
    }

    /** signIn, then (if the user has none) adds a Hyundai i20 through the add-vehicle screens and chooses it; ends on PKUMenuActivity's home. */
    public AppDriver signInWithVehicle(String phone) {
        signIn(phone);
        if (find(root(), "Tap to add a vehicle") != null) {
            click(R.id.screen_add_vehicle_tap_RV).click(R.id.screen_add_vehicle_details_vehicle_make_RV).await("Hyundai").click("Hyundai");
            click(R.id.screen_add_vehicle_details_vehicle_model_RV).await("i20").click("i20");
            click(R.id.screen_add_vehicle_details_vehicle_year_RV).click("Ok").click("Petrol").click("Manual");
            type(R.id.screen_add_vehicle_details_vehicle_no_EDT, "KA01AB" + phone.substring(phone.length() - 4));
            click(R.id.screen_add_vehicle_details_add_vehicle_RV).idle(1500);
        }
        return click(R.id.inflate_vehicle_list_item_main_RV).idle(3000);
    }

    public AppDriver type(int id, String text) {
        ((TextView) byId(id)).setText(text);
        return this;
    }

    public void screenshot(File file) throws Exception {
        View v = root();
        int w = v.getWidth() > 0 ? v.getWidth() : 480, h = v.getHeight() > 0 ? v.getHeight() : 800;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        v.draw(c);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
