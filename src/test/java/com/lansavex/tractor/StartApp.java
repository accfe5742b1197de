/*
 * Runs the app as a person would, from the launch intent to the tractor screen, and prints a "== "
 * line for each step. start follows one fixed script, and each step depends on the state the step
 * before it left, such as the speed built up by earlier taps, so the order cannot change. open
 * turns an intent into a built activity, sound names the newest playing resource, and shot draws
 * the window into a PNG file.
 */
package com.lansavex.tractor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, and uses it as a person would. It prints what
 * each step does and saves each screen under target/screens. The README's start command runs it;
 * the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The application context, used for the launch intent and for turning sound ids into names.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        // Robolectric log output goes to standard output, so the app's own log lines are printed
        // between the say lines.
        ShadowLog.stream = System.out;
        Host.install();
        // With frames paused, the 400 ms mark catches the splash while it zooms, and 1400 ms is
        // past its 1250 ms end.
        ShadowChoreographer.setPaused(true);

        // The package's launch intent gives the launcher activity, as opening the app on a device
        // would.
        Activity menu = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Host.run(400);
        say("splash zooms, scale " + menu.findViewById(R.id.img_splash).getScaleX() + ", sound " + sound());
        shot(menu, "1-splash");
        Host.run(1000);
        say("menu shows: Start button " + (menu.findViewById(R.id.btn_start) != null));
        shot(menu, "2-menu");

        menu.findViewById(R.id.btn_start).performClick();
        // The intent that the Start button asked for is built into the tractor screen.
        Activity screen = open(shadowOf(menu).getNextStartedActivity());
        ImageView tractor = screen.findViewById(R.id.img_tractor);
        // 100 ms lets the new screen draw its first frames before the shot.
        Host.run(100);
        shot(screen, "3-tractor");

        Host.tap(tractor);
        say("tap: vibrates " + shadowOf(screen.getSystemService(Vibrator.class)).getMilliseconds()
                + " ms, sound " + sound());
        Host.tap(tractor);
        // step gives the distance of one 100 ms tick, so dividing by 10 prints the speed level; at
        // the first driving speed of 10 px a tick this prints 1.
        say("tap: image " + (Host.glideColour(tractor) == Host.MOVING ? "tractor_moving" : "other")
                + ", sound " + sound() + ", speed " + Host.step(tractor) / 10);
        Host.run(1000);
        say("after 1 s: x " + tractor.getX());
        shot(screen, "4-driving");
        // These four taps take the speed from 2 to 5, so the printed speeds should climb one at a
        // time.
        for (int i = 0; i < 4; i++) {
            Host.tap(tractor);
            say("tap: speed " + Host.step(tractor) / 10 + ", x " + tractor.getX());
        }
        // 200 ms more at speed 5 lets the tractor run on, and its x is printed next to the screen
        // width, past which it wraps.
        Host.run(200);
        say("past the screen's width of " + screen.getResources().getDisplayMetrics().widthPixels + " px: x " + tractor.getX());
        // One tap past speed 5 resets everything, so the print should show tractor_start, x 0,
        // speed 0 and no sound.
        Host.tap(tractor);
        say("tap: reset, image " + (Host.glideColour(tractor) == Host.PARKED ? "tractor_start" : "other")
                + ", x " + tractor.getX() + ", speed " + Host.step(tractor) / 10 + ", sound " + sound());

        // tap waits 510 ms first, so the horn tap falls outside the 500 ms gap after the last
        // tractor tap.
        Host.tap(screen.findViewById(R.id.btn_horn));
        say("horn: sound " + sound());
    }

    /**
     * The component class is loaded by name and built through the full setup lifecycle with the
     * same intent; asSubclass throws if the class is not an Activity.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        say("opens " + intent.getComponent().getClassName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Host.playing gives 0 when nothing plays, which prints as none; any other id prints as its
     * resource entry name.
     */
    private String sound() {
        return Host.playing() == 0 ? "none" : app.getResources().getResourceEntryName(Host.playing());
    }

    private static void say(String line) {
        System.out.println("== " + line);
    }

    /**
     * The decor view is drawn at its laid-out size into an ARGB bitmap, and its folder under the
     * working directory is made before the PNG is written; PNG is lossless, so the quality of 100
     * has no effect.
     */
    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("saved " + file);
    }
}
