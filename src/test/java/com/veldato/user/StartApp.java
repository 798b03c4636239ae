package com.veldato.user;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.veldato.user.jobs.MgRoad;

import java.io.File;

/**
 * The start command's host (README): runs the app in Robolectric from PKUApplication and PKUSplashActivity
 * against the stand-in server (the device's geocoder placing every point on MG Road, Bengaluru), then the
 * steps given in -Dsteps ("signin:phone;click:Text;type:id_name=value;wait:ms"; signin signs in through the
 * screens, adding a vehicle if the user has none), prints the screen it lands on and writes it to -Dshot
 * (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MgRoad.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        String steps = System.getProperty("steps", "");
        if (!steps.startsWith("signin:")) app.launch();
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            String[] kv = step.trim().split(":", 2);
            if (kv[0].equals("signin")) app.signInWithVehicle(kv[1]);
            else if (kv[0].equals("click")) app.click(kv[1]);
            else if (kv[0].equals("tap")) app.click(id(app, kv[1]));
            else if (kv[0].equals("wait")) app.idle(Long.parseLong(kv[1])).follow();
            else if (kv[0].equals("type")) {
                String[] nv = kv[1].split("=", 2);
                app.type(id(app, nv[0]), nv[1]);
            }
        }
        File shot = new File(System.getProperty("shot", "target/screen.png"));
        app.screenshot(shot);
        System.out.println("SCREEN " + app.current.getClass().getSimpleName() + ": " + app.texts());
        System.out.println("PNG " + shot.getAbsolutePath());
    }

    private static int id(AppDriver app, String name) {
        return app.current.getResources().getIdentifier(name, "id", app.current.getPackageName());
    }
}
