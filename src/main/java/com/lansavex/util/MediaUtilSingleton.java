package com.lansavex.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/**
 * Holds one MediaPlayer reference. Each play() replaces it, so stopMediaPlayer only reaches the
 * most recently created player.
 */
public class MediaUtilSingleton {
    private static final MediaUtilSingleton ourInstance = new MediaUtilSingleton();
    private static final String TAG = "MediaUtil";

    public static MediaUtilSingleton getInstance() {
        return ourInstance;
    }

    private TextToSpeech mTTS;
    private String speakText;
    private MediaPlayer mMediaPlayer;

    private MediaUtilSingleton() {
        // Gives stopMediaPlayer a non-null player before any play() call. isPlaying() is false
        // then, so stopping does nothing.
        mMediaPlayer = new MediaPlayer();
    }

    public void stopMediaPlayer() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }
    }

    /**
     * Generic Library function that will be called with other classes whenever a TTS is needed.
     *
     * @param context - application context.
     * @param word    - text to be spoken.
     */
    public void speak(final Context context, String word) {
        // Stored in a field and read when TTS init completes, so the text spoken is whatever the
        // latest call stored.
        speakText = word;
        Log.d(TAG, "Called speak with the following text: " + speakText);
        if (mTTS != null) {
            mTTS.shutdown();
        }
        mTTS = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    String lang = Locale.getDefault().getLanguage();

                    // Matches the language code by substring. Anything not German, French or
                    // Italian falls back to UK English.
                    if (lang.contains("de")) {
                        mTTS.setLanguage(Locale.GERMAN);
                    } else if (lang.contains("fr")) {
                        mTTS.setLanguage(Locale.FRENCH);
                    } else if (lang.contains("it")) {
                        mTTS.setLanguage(Locale.ITALIAN);
                    } else {
                        mTTS.setLanguage(Locale.UK);
                    }
                    // QUEUE_FLUSH drops any utterance still queued on this engine.
                    mTTS.speak(speakText, TextToSpeech.QUEUE_FLUSH, null);
                } else {
                    Log.e(TAG, "TTS ERROR");
                }
            }
        });
    }

    /**
     * Method to play a media file on request.
     *
     * @param context - context calling the mediaplayer.
     * @param res     - resource id of the file to be played.
     */
    public void play(Context context, int res) {
        try {
            // MediaPlayer.create returns null when creation fails. start() then throws, the
            // exception is caught below, and mMediaPlayer stays null, which stopMediaPlayer checks
            // for. The replaced player is released now, or once its sound ends if it still plays.
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.setOnCompletionListener(MediaPlayer::release);
                } else {
                    mMediaPlayer.release();
                }
            }
            mMediaPlayer = MediaPlayer.create(context, res);
            mMediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


    /**
     * Delayed play method. Plays the audio once the given delay has passed.
     *
     * @param context      - context calling the mediaplayer.
     * @param resID        - resource id of the file to be played.
     * @param milliseconds - delay in milliseconds.
     */
    public void playDelayed(Context context, int resID, int milliseconds) {
        // The interval equals the total time, so the empty onTick does no work and onFinish plays
        // once after milliseconds.
        new CountDownTimer(milliseconds, milliseconds) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                play(context, resID);
            }
        }.start();
    }
}
