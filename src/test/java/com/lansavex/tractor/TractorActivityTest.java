/*
 * Checks the tractor screen through Host: taps that wait out the 500 ms gap, 100 ms steps that
 * measure movement, the colour of the image Glide loads, and the newest player's sound. Each test
 * builds a fresh activity after Host.install, so the player record starts empty. The order of taps
 * matters: the first starts the engine, the second drives at 10 px a tick, each further tap adds
 * 10 up to 50, and the next tap resets.
 */
package com.lansavex.tractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TractorActivityTest {
    private ActivityController<TractorActivity> controller;
    private TractorActivity activity;
    private ImageView tractor;

    @Before
    public void setUp() {
        Host.install();
        controller = Robolectric.buildActivity(TractorActivity.class).setup();
        activity = controller.get();
        tractor = activity.findViewById(R.id.img_tractor);
    }

    @Test
    public void engineStartsThenTractorDrivesAndWraps() throws Exception {
        Host.tap(tractor);
        // The first tap vibrates for 1000 ms as the engine starts.
        assertEquals(1000, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(R.raw.engine_start, Host.playing());
        // The engine runs, but a 100 ms step moves the tractor 0 px.
        assertEquals(0f, Host.step(tractor), 0f);

        Host.tap(tractor);
        assertEquals(Host.MOVING, Host.glideColour(tractor));
        assertEquals(R.raw.driving, Host.playing());
        // Speed 1 moves 10 px in each 100 ms tick.
        assertEquals(10f, Host.step(tractor), 0f);

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        float last;
        // The loop steps until x is no longer positive; last holds x from before the step that
        // wrapped.
        do {
            last = tractor.getX();
            Host.step(tractor);
        } while (tractor.getX() > 0);
        // last is at most the width and one more 10 px step would pass it, so the wrap happens at
        // the right edge and puts x at -width.
        assertTrue(last <= width && last + 10 > width);
        assertEquals(-width, tractor.getX(), 0f);
    }

    @Test
    public void eachTapSpeedsUpAndPastFiveEverythingResets() throws Exception {
        Host.tap(tractor);
        Host.tap(tractor);
        // Taps three to six give speeds 2 to 5, and at speed 5 a step moves 50 px.
        for (int speed = 2; speed <= 5; speed++) {
            Host.tap(tractor);
            assertEquals(speed * 10f, Host.step(tractor), 0f);
        }

        // The seventh tap goes past five: the parked image comes back, x is 0, the tractor stands
        // still and no sound plays.
        Host.tap(tractor);
        assertEquals(Host.PARKED, Host.glideColour(tractor));
        assertEquals(0f, tractor.getX(), 0f);
        assertEquals(0f, Host.step(tractor), 0f);
        assertEquals(0, Host.playing());

        // After the reset the cycle starts over: the engine sound, then 10 px a tick.
        Host.tap(tractor);
        assertEquals(R.raw.engine_start, Host.playing());
        Host.tap(tractor);
        assertEquals(10f, Host.step(tractor), 0f);
    }

    @Test
    public void leavingWhileDrivingStopsTheMovementAndTheSound() throws Exception {
        Host.tap(tractor);
        Host.tap(tractor);
        // When the activity ends while driving, the sound stops and x no longer changes across a
        // 100 ms step.
        controller.pause().stop().destroy();
        assertEquals(0, Host.playing());
        assertEquals(0f, Host.step(tractor), 0f);
    }

    @Test
    public void tapsWithin500msOfTheLastAreIgnored() throws Exception {
        // performClick is called straight away with no 510 ms wait, so only the first click
        // counts; the second click and the horn both fall within 500 ms of it.
        tractor.performClick();
        tractor.performClick();
        activity.findViewById(R.id.btn_horn).performClick();

        assertEquals(R.raw.engine_start, Host.playing());
        assertEquals(0f, Host.step(tractor), 0f);
    }

    @Test
    public void hornPlaysTheHorn() throws Exception {
        Host.tap(activity.findViewById(R.id.btn_horn));
        assertEquals(R.raw.horn, Host.playing());
    }
}
