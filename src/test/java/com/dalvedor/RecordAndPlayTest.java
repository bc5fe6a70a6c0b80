/*
 * Runs RecordAndPlay against the test Device's scripted microphone and speaker. Each run sets how
 * many loud reads the microphone gives, starts a round, lets it run 2 seconds, stops it, and waits
 * three reads for its threads to finish. Then it checks the listener calls and the reads the
 * speaker got.
 */
package com.dalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talking.toy.pretty.girl.Device;

@RunWith(RobolectricTestRunner.class)
public class RecordAndPlayTest {
	/**
	 * Synchronized, since RecordAndPlay calls the listener from its own threads.
	 */
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private void listen(int loudReads) throws InterruptedException {
		// Cleared so each test counts only its own playback.
		Device.Speaker.played.clear();
		Device.microphone(loudReads);
		RecordAndPlay recordAndPlay = new RecordAndPlay(new RecordAndPlay.RPListener() {
			public void RP_OnStartRecord() { calls.add("startRecord"); }
			public void RP_OnStopRecord() { calls.add("stopRecord"); }
			public void RP_OnStartPlay() { calls.add("startPlay"); }
			public void RP_OnStopPlay() { calls.add("stopPlay"); }
			public void RP_OnError() { calls.add("error"); }
		});
		recordAndPlay.ReadyRecordAndPlay();
		Thread.sleep(2000);
		recordAndPlay.StopRecordOrPlay();
		// Three reads of waiting let a read in progress and the final callbacks finish before the
		// asserts.
		Thread.sleep(3 * Device.READ_MILLIS);
	}

	@Test
	public void quietAloneNeverPlaysBack() throws Exception {
		listen(0);
		// With only quiet input, not even startRecord is called, so a round records only after a
		// loud read.
		assertEquals(Collections.emptyList(), calls);
		assertTrue(Device.Speaker.played.isEmpty());
	}

	@Test
	public void quietWithinHalfASecondOfSpeechIsKeptAndPlayedBack() throws Exception {
		listen(2);
		assertEquals(Arrays.asList("startRecord", "stopRecord", "startPlay", "stopPlay"), calls);
		// Two loud reads, then the quiet ones of the next 500 ms (a read takes 100 ms).
		assertTrue(String.valueOf(Device.Speaker.played.size()), Device.Speaker.played.size() >= 4
				&& Device.Speaker.played.size() <= 7);
	}
}
