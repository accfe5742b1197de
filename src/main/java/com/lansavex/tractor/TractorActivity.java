/*
 * Runs a tap-driven tractor toy: the first tap on the tractor image vibrates the device and plays
 * an engine-start sound, and the next tap sets it driving. Driving swaps in a moving GIF through
 * Glide, plays the driving sound, and starts a Handler loop that shifts the image right every 100
 * ms. Each further tap raises the speed until it passes the limit, and then resetImage stops the
 * loop, the sound and the motion. The horn button plays a horn sound, and one shared debounce time
 * drops any tap that comes too soon after the last accepted one.
 */
package com.lansavex.tractor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lansavex.util.MediaUtilSingleton;

import java.util.Calendar;
import java.util.Objects;

public class TractorActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "Tractor  Player";

    /**
     * This is the minimum gap in ms between accepted clicks, and it is shared by the horn and the
     * tractor.
     */
    private static final long CLICK_OFFSET = 500;
    private static final float MAX_SPEED = 5.0f;
    /**
     * This is the number of pixels moved per speed unit per tick, so at speed 3 the tractor moves
     * 30 px every 100 ms, or 300 px per second.
     */
    private static final float DISTANCE_FACTOR = 10.0f;
    private static final int TRACTOR_MOVEMENT_UPDATE_INTERVAL = 100;

    private boolean isMoving;
    private boolean isEngineRunning;

    private long mLastClick;
    private float speed;
    private float mTractorPosX = 0f;
    private float mMinX = -400f;
    private float mMaxX = 400f;
    private LinearLayout mLayout;
    private Handler mTractorMovementHandler;

    private ImageView mGifView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMoving = false;
        isEngineRunning = false;
        mLastClick = 0;
        speed = 0;

        setContentView(R.layout.tractor_player);
        mLayout = findViewById(R.id.tractor_linearlayout);
        mGifView = findViewById(R.id.img_tractor);
        mGifView.setOnClickListener(this);
        findViewById(R.id.btn_horn).setOnClickListener(this);

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // On a 1080 px wide screen the bounds become 1080 and -1080, so a tractor that leaves on
        // the right restarts a full screen width off the left edge and slides back into view.
        mMaxX = metrics.widthPixels;
        mMinX = mMaxX * -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the movement loop and the sound here keeps the Handler from moving a view after
        // the activity has gone.
        resetImage();
    }

    private void resetImage() {
        Glide.with(getApplicationContext()).load(R.drawable.tractor_start).into(mGifView);
        // stop the movement loop so that a later start does not run a second one
        if (mTractorMovementHandler != null) {
            mTractorMovementHandler.removeCallbacks(mUpdateTractorMovement);
        }
        speed = 0f;
        mTractorPosX = 0f;
        mGifView.setX(mTractorPosX);
        isMoving = false;
        isEngineRunning = false;

        MediaUtilSingleton.getInstance().stopMediaPlayer();
    }

    private void playSound(int soundID) {
        MediaUtilSingleton.getInstance().play(this, soundID);
    }

    private void moveTractor() {
        Glide.with(getApplicationContext()).load(R.drawable.tractor_moving).into(mGifView);
        MediaUtilSingleton.getInstance().stopMediaPlayer();
        playSound(R.raw.driving);
        // Speed is 0 here, after onCreate or resetImage, so driving starts at 1, which is 10 px
        // per tick.
        speed += 1.0f;

        // This is reached only while isMoving is false, and the earlier loop, if any, was removed
        // in resetImage, so only one loop runs at a time.
        mTractorMovementHandler = new Handler();
        mTractorMovementHandler.post(mUpdateTractorMovement);

        isMoving = true;
    }

    //handler for tracking the increment of tractor movements
    private Runnable mUpdateTractorMovement = new Runnable() {
        @Override
        public void run() {
            mTractorPosX += (speed * DISTANCE_FACTOR);
            if (mTractorPosX > mMaxX) {
                // Wrapping happens only past the right bound, because speed never goes negative.
                mTractorPosX = mMinX;
            }
            mGifView.setX(mTractorPosX);
            mLayout.invalidate();
            // The runnable reschedules itself on every tick, so the loop only ends when resetImage
            // removes its callbacks.
            mTractorMovementHandler.postDelayed(this, TRACTOR_MOVEMENT_UPDATE_INTERVAL);
        }
    };

    /**
     * Check for the button click and act on them
     *
     * @param view the clicked view
     */
    @Override
    public void onClick(View view) {
        Log.d(TAG, "OnClick");
        long current = Calendar.getInstance().getTimeInMillis();
        // If a click was accepted at 1000 ms, a click at 1400 ms fails 1500 < 1400 and is dropped,
        // and one at 1600 ms is accepted.
        if (mLastClick + CLICK_OFFSET < current) {
            mLastClick = Calendar.getInstance().getTimeInMillis();
        } else {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_horn: {
                playSound(R.raw.horn);
                break;
            }
            case R.id.img_tractor: {
                if (isMoving) {
                    speed += 1.0f;
                    // Driving starts at speed 1, so the fifth tap after the start brings speed to
                    // 6, which passes 5 and stops the tractor.
                    if (speed > MAX_SPEED) {
                        resetImage();
                    }
                } else {
                    // Taps on a stopped tractor run in two stages: the first starts the engine,
                    // and the second begins driving.
                    if (isEngineRunning) {
                        moveTractor();
                    } else {
                        ((Vibrator) Objects.requireNonNull(
                                getSystemService(Context.VIBRATOR_SERVICE)))
                                .vibrate(1000);
                        playSound(R.raw.engine_start);
                        isEngineRunning = true;
                    }
                }
                break;
            }
        }
    }
}
