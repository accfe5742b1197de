package com.lansavex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.lansavex.tractor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilSingletonTest {
    private final Locale original = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(original);
    }

    /** Speaks, with the engine reporting its start-up as the device's speech service would. */
    private static ShadowTextToSpeech speak(Locale locale, int status) {
        Locale.setDefault(locale);
        MediaUtilSingleton.getInstance().speak(RuntimeEnvironment.getApplication(), "Traktor");
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(status);
        return engine;
    }

    @Test
    public void speaksInTheDefaultLocalesLanguageOrElseUkEnglish() {
        Locale[][] cases = {
                {Locale.GERMANY, Locale.GERMAN},
                {Locale.CANADA_FRENCH, Locale.FRENCH},
                {Locale.ITALY, Locale.ITALIAN},
                {Locale.US, Locale.UK},
                {Locale.JAPAN, Locale.UK},
        };
        for (Locale[] c : cases) {
            ShadowTextToSpeech engine = speak(c[0], TextToSpeech.SUCCESS);
            assertEquals(c[1], engine.getCurrentLanguage());
            assertEquals("Traktor", engine.getLastSpokenText());
        }
    }

    @Test
    public void anEngineThatFailsToStartSpeaksNothing() {
        assertNull(speak(Locale.GERMANY, TextToSpeech.ERROR).getLastSpokenText());
    }

    /** With no media info the host cannot make a player: the sound is skipped and stopping is safe. */
    @Test
    public void aSoundThatCannotPlayIsSkipped() {
        MediaUtilSingleton.getInstance().play(RuntimeEnvironment.getApplication(), R.raw.horn);
        MediaUtilSingleton.getInstance().stopMediaPlayer();
    }
}
