package com.lansavex.tractor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What a device gives the app: media info for every sound, so that players play, a record of the
 * players that the app creates, and a person's taps and the passing of time.
 */
public final class Host {
    /** The colours of drawable/tractor_start and drawable/tractor_moving. */
    public static final int PARKED = 0xffc62828;
    public static final int MOVING = 0xff2e7d32;

    private static final List<MediaPlayer> players = new ArrayList<>();

    /** Returns the players that the app creates from then on, oldest first. */
    public static List<MediaPlayer> install() {
        players.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** The resource id of the newest player, or 0 when it is not playing. */
    public static int playing() {
        MediaPlayer newest = players.isEmpty() ? null : players.get(players.size() - 1);
        if (newest == null || !newest.isPlaying()) {
            return 0;
        }
        return ((ShadowMediaPlayer) Shadow.extract(newest)).getSourceResId();
    }

    /** Moves the clock on a frame at a time. */
    public static void run(int millis) {
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Taps once the 500 ms that the app waits between accepted taps have passed. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** How far a view moves in one 100 ms tick. */
    public static float step(View view) {
        float x = view.getX();
        run(100);
        return view.getX() - x;
    }

    /** The colour of the image that Glide loads into a view, once the load has finished. */
    public static int glideColour(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof GlideBitmapDrawable); i++) {
            Thread.sleep(10);
            run(10);
        }
        return ((GlideBitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
    }
}
