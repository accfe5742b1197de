/*
 * Checks how MediaUtilSingleton speaks and plays sounds on Robolectric shadows. speak sets the
 * default locale, asks the singleton to speak, then calls the newest engine's init listener with a
 * status the test chooses. The default locale is set for the whole process, so it is put back
 * after each test. The sound tests record players through Host.install and move the main looper
 * past the 60 s length that Host gives each sound.
 */
package com.lansavex.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import com.lansavex.tractor.Host;
import com.lansavex.tractor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilSingletonTest {
    /**
     * The default locale at the start of the test, put back in restoreLocale so later tests do not
     * run with one set here.
     */
    private final Locale original = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(original);
    }

    /** Speaks, with the engine reporting its start-up as the device's speech service would. */
    private static ShadowTextToSpeech speak(Locale locale, int status) {
        // The engine's language follows the default locale, so the locale is set before speaking.
        Locale.setDefault(locale);
        MediaUtilSingleton.getInstance().speak(RuntimeEnvironment.getApplication(), "Traktor");
        // The engine made by this call is the newest TextToSpeech instance; nothing else calls its
        // init listener, so this call decides the start-up status.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(status);
        return engine;
    }

    @Test
    public void speaksInTheDefaultLocalesLanguageOrElseUkEnglish() {
        // Each pair is a default locale and the language that should be spoken: German, Canadian
        // French and Italian give their own languages, while US English and Japanese both give UK
        // English.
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
        // An engine that reports ERROR at start-up has spoken nothing.
        assertNull(speak(Locale.GERMANY, TextToSpeech.ERROR).getLastSpokenText());
    }

    @Test
    public void speakingAgainShutsTheEarlierEngineDown() {
        // Both calls go through the same singleton; the second engine must leave the first one
        // shut down.
        ShadowTextToSpeech first = speak(Locale.UK, TextToSpeech.SUCCESS);
        ShadowTextToSpeech second = speak(Locale.UK, TextToSpeech.SUCCESS);
        assertTrue(first.isShutdown());
        assertFalse(second.isShutdown());
    }

    /** A sound that is still playing when the next starts plays on; each player is freed once replaced and done. */
    @Test
    public void replacedPlayersAreReleasedOnceTheirSoundHasEnded() {
        // Players are recorded in the order they are made, so index 0 is driving, 1 is the first
        // horn and 2 is the second horn.
        List<MediaPlayer> players = Host.install();
        Context app = RuntimeEnvironment.getApplication();

        MediaUtilSingleton.getInstance().play(app, R.raw.driving);
        MediaUtilSingleton.getInstance().play(app, R.raw.horn);
        // driving still plays after the horn starts, so a new sound does not cut off the earlier
        // one.
        assertTrue(players.get(0).isPlaying());
        // 61 s is past the 60000 ms that Host gives each sound, so both earlier sounds have ended.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        MediaUtilSingleton.getInstance().play(app, R.raw.horn);

        // END is the state a released player is left in, so both replaced players were released
        // when the third sound started.
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertEquals(State.END, shadowOf(players.get(1)).getState());
        assertTrue(players.get(2).isPlaying());
    }

    /** With no media info the host cannot make a player: the sound is skipped and stopping is safe. */
    @Test
    public void aSoundThatCannotPlayIsSkipped() {
        // Without Host.install no media info exists, so no player can be made; the test passes as
        // long as neither call throws.
        MediaUtilSingleton.getInstance().play(RuntimeEnvironment.getApplication(), R.raw.horn);
        MediaUtilSingleton.getInstance().stopMediaPlayer();
    }
}
