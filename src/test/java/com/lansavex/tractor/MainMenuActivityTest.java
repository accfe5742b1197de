/*
 * Checks the main menu under Robolectric: the splash zoom and its squeeze sound, the Start button
 * opening the tractor screen, and the banner and interstitial ads, which are counted through log
 * lines. setUp records new players through Host and pauses the choreographer before it builds the
 * activity, so frames come only as Host.run moves the clock. Each test then moves time in set
 * amounts and checks what shows and what plays.
 */
package com.lansavex.tractor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
    /**
     * One frame of slack in milliseconds, used to check each timed event just before and just
     * after its time.
     */
    private static final int FRAME = 30;

    private ActivityController<MainMenuActivity> controller;
    private MainMenuActivity activity;

    @Before
    public void setUp() {
        // This must come before the activity is built, since only players made after install are
        // recorded.
        Host.install();
        // Frames come only as the clock is moved on, so that the splash can be watched.
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Counts TRACTOR_MAIN log lines whose message equals the text exactly; the ad test compares
     * counts before and after each resume to see whether an event fired.
     */
    private static long logged(String message) {
        return ShadowLog.getLogsForTag("TRACTOR_MAIN").stream().filter(item -> item.msg.equals(message)).count();
    }

    /** Timers are late by up to a frame, as on a device, so each time is checked a frame either side. */
    @Test
    public void splashZoomsWithSqueezeThenTheMenuReplacesIt() {
        View splash = activity.findViewById(R.id.img_splash);
        assertEquals(0.1f, splash.getScaleX(), 0.001f);
        splash.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The clock reaches 220 ms with no sound, then 280 ms with squeeze playing, so the sound
        // starts near 250 ms.
        Host.run(250 - FRAME);
        assertEquals(0, Host.playing());
        Host.run(2 * FRAME);
        assertEquals(R.raw.squeeze, Host.playing());

        // 625 ms in, half the zoom's time: it eases in and out, so the scale is about halfway.
        Host.run(375 - FRAME);
        assertEquals(0.55f, splash.getScaleX(), 0.1f);
        // The clock goes to 1220 ms, a frame before the 1250 ms end, where the splash is still
        // shown at full scale; at 1280 ms the menu has replaced it.
        Host.run(625 - FRAME);
        assertEquals(splash, activity.findViewById(R.id.img_splash));
        assertEquals(1f, splash.getScaleX(), 0.05f);
        Host.run(2 * FRAME);
        assertNull(activity.findViewById(R.id.img_splash));
        assertNotNull(activity.findViewById(R.id.btn_start));
    }

    @Test
    public void startOpensTheTractorScreen() {
        // 1280 ms is past the 1250 ms splash, so btn_start exists.
        Host.run(1250 + FRAME);
        activity.findViewById(R.id.btn_start).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TractorActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bannerShowsAtTheMenuAndTheInterstitialOnEverySeventhResume() {
        Host.run(1250 + FRAME);
        assertEquals(1, logged("onBannerViewAdded()"));

        List<Integer> interstitials = new ArrayList<>();
        // Each pass is one pause and resume; idle runs the ad load that is posted to the main
        // looper before the log is read, so out of 15 resumes only the 7th and 14th may open an
        // interstitial.
        for (int count = 1; count <= 15; count++) {
            long opened = logged("Interstitial Opened");
            controller.pause().resume();
            shadowOf(getMainLooper()).idle();
            if (logged("Interstitial Opened") > opened) {
                interstitials.add(count);
            }
        }
        assertEquals(List.of(7, 14), interstitials);
        // The expected count is the menu's own banner plus 13 more, which is 15 resumes less the
        // two that opened an interstitial.
        assertEquals(1 + 13, logged("onBannerViewAdded()"));
    }
}
