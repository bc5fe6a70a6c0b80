/*
 * Follows one listen-and-reply cycle on a Girl built with 3: listen, then speak with State.SPEAK,
 * then back to an idle animation with mRecordAndPlay running again. It checks that the first chunk
 * written to the speaker is loud but is not the 440 Hz tone Device.microphone feeds in.
 */
package talking.toy.pretty.girl.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talking.toy.pretty.girl.Device;

@RunWith(RobolectricTestRunner.class)
public class TalkBackTest {
	@Test
	public void listensThenSaysItBackPitchedUpThenListensAgain() throws Exception {
		Girl girl = new Girl(3).ready();
		try {
			Girl.waitFor(() -> girl.view.petAni_listen.isPlaying(), 5000);
			Girl.waitFor(() -> girl.view.petAni_speak.isPlaying(), 5000);
			assertEquals(State.SPEAK, girl.view.mStatus);
			assertFalse(girl.view.petAni_listen.isPlaying());
			Girl.waitFor(() -> !girl.view.petAni_speak.isPlaying(), 5000);

			short[] first = Device.Speaker.played.get(0);
			// Compares each sample with the input tone at the same index. Fewer than a tenth may
			// match, so a 4410-sample chunk allows at most 440. A loudest sample over 1000 rules
			// out silence.
			int loudest = 0, unchanged = 0;
			for (int i = 0; i < first.length; i++) {
				loudest = Math.max(loudest, Math.abs(first[i]));
				if (first[i] == (short) (12000 * Math.sin(i * 2 * Math.PI * 440 / 44100))) {
					unchanged++;
				}
			}
			assertTrue("silence", loudest > 1000);
			assertTrue("as it went in", unchanged < first.length / 10);
			assertTrue(girl.view.petAni_idle1.isPlaying() || girl.view.petAni_idle2.isPlaying()
					|| girl.view.petAni_idle3.isPlaying());
			assertTrue(girl.activity.mRecordAndPlay.isRunning());
		} finally {
			// Closes the Girl in finally, so it is closed even when a wait or a check fails.
			girl.close();
		}
	}
}
