/*
 * Tests iFlySDK.iFlySDK_IAT_Run with a SpeechRecognizer that reads the audio bytes as UTF-8 text
 * and splits it into words; recognised words reach the game's _UIRoot joined without spaces.
 */
package com.quavotor.wlwz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.quavotor.wlwz.MainActivityTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class iFlySDKTest {
    private static int run(String said) {
        byte[] audio = said.getBytes(StandardCharsets.UTF_8);
        return iFlySDK.iFlySDK_IAT_Run(audio, audio.length);
    }

    @Test
    public void audioBecomesTextForTheGame() {
        assertEquals(0, run("你好 世界 再见"));
        assertEquals(0, run("再见"));
        assertEquals(List.of("_UIRoot.OnIatSuccMessage: 你好世界再见", "_UIRoot.OnIatSuccMessage: 再见"), sent());
    }

    @Test
    public void noAudioFailsAndNullDataCancels() {
        // Empty audio still returns 0, but the game gets a failure message carrying the
        // recogniser's error text.
        assertEquals(0, iFlySDK.iFlySDK_IAT_Run(new byte[0], 0));
        assertEquals(1, sent().size());
        assertTrue(sent().get(0), sent().get(0).startsWith("_UIRoot.OnIatFailMessage: no speech was heard"));

        // Null data returns -1 and sends nothing more to the game.
        assertEquals(-1, iFlySDK.iFlySDK_IAT_Run(null, 0));
        assertEquals(1, sent().size());
    }
}
