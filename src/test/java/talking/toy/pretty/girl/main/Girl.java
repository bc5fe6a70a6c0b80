/*
 * Test helper. It clears Device's sound and speaker records, sets the microphone script, starts
 * MainActivity through setup, and gives its MySurfaceView a test surface, whose frames land in
 * screen. ready polls until the prologue has ended and touches are let through; touch sends a
 * single ACTION_DOWN. close destroys the surface before the activity is torn down.
 */
package talking.toy.pretty.girl.main;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import talking.toy.pretty.girl.Device;

/** The main screen started as the README's start does it, for the tests. */
class Girl {
	ActivityController<MainActivity> controller;
	MainActivity activity;
	MySurfaceView view;
	Bitmap screen;

	Girl(int loudReads) {
		Device.Sounds.played.clear();
		Device.Speaker.played.clear();
		Device.microphone(loudReads);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// MainActivity sets the view itself as content, so it is the content's first child.
		view = (MySurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		screen = Device.surface(view);
	}

	/** Waits for the prologue to end and the girl to take touches. */
	Girl ready() throws InterruptedException {
		// Gives the prologue up to 10 seconds.
		waitFor(() -> view.isFirstComing && !view.petAni_prologue.isPlaying(), 10000);
		return this;
	}

	void touch(int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			// Fails the test once the deadline has passed and the condition still does not hold.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Device.run(50);
		}
	}

	void close() {
		// The surface is destroyed first, so the render thread is stopped and joined before the
		// activity is paused, stopped and destroyed.
		view.surfaceDestroyed(null);
		controller.pause().stop().destroy();
	}
}
