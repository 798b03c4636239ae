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

    /** Opens every activity the app started, the last one staying in front. */
    public AppDriver follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue;
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
                current = c.get();
                idle(1000);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return this;
    }

    public View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        return current.getWindow().getDecorView();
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

    public AppDriver click(int id) {
        return tap(root().findViewById(id));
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

    public AppDriver type(int id, String text) {
        ((TextView) root().findViewById(id)).setText(text);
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
