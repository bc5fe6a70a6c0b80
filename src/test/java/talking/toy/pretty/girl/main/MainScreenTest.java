/*
 * Robolectric tests of the main screen, each driving a fresh Girl. They tap screen points with
 * girl.touch and then check several results: which FileAnimation plays, the State in
 * girl.view.mStatus, the sound assets recorded by Device.Sounds, sampled pixels of girl.screen,
 * and the dialogs and activities started. Colours are compared channel by channel with a tolerance
 * rather than exactly. The girl field is shared between each test and the @After method, so every
 * test assigns it as its first statement.
 */
package talking.toy.pretty.girl.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import talking.toy.pretty.girl.Device;
import talking.toy.pretty.girl.R;
import talking.toy.pretty.girl.game.GameActivity;
import talking.toy.pretty.girl.renderable.FileAnimation;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Set by each test and closed by close(); a test that left it null would make close() throw a
	 * NullPointerException.
	 */
	private Girl girl;

	/**
	 * Runs after each test, pass or fail, so the Girl a test created is closed before the next one
	 * starts.
	 */
	@After
	public void close() {
		girl.close();
	}

	/**
	 * Passes when each of red, green and blue differs by less than 16, ignoring alpha. For
	 * example, expected 0xff1565c0 has red 0x15 (21), so an actual red of 0x24 (diff 15) passes
	 * and 0x25 (diff 16) fails. It is package-visible so PhotoTest can reuse it.
	 */
	static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 16
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 16
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
	}

	private static void assertColor(int expected, int actual) {
		// The actual colour in hex is the failure message, so a failing sample shows what was
		// drawn.
		assertTrue(Integer.toHexString(actual), near(expected, actual));
	}

	/**
	 * First requires the animation to be playing already. It then hands Girl.waitFor a check, with
	 * 3000 as its limit, that the sound asset is among the plays Device.Sounds recorded; wasPlayed
	 * matches plays by the asset's start offset in the package.
	 */
	private void assertPlays(FileAnimation animation, String sound) throws Exception {
		assertTrue(animation.isPlaying());
		Girl.waitFor(() -> {
			try {
				return Device.Sounds.wasPlayed(girl.activity, sound);
			} catch (java.io.IOException e) {
				// openFd can throw IOException; it is rethrown unchecked as an AssertionError so
				// it surfaces as a test failure.
				throw new AssertionError(e);
			}
		}, 3000);
	}

	@Test
	public void showsBackgroundGirlAndButtonsAndPlaysThePrologueFirst() throws Exception {
		girl = new Girl(0);
		assertTrue(girl.view.petAni_prologue.isPlaying());
		assertEquals(State.PROLOGUE, girl.view.mStatus);
		assertPlays(girl.view.petAni_prologue, "sounds/prologue.ogg");
		assertColor(0xffbfe3f5, girl.screen.getPixel(100, 300));
		assertColor(0xffffb300, girl.screen.getPixel(240, 400));
		// Each row holds x, y and the expected colour of one button; the colour is sampled 20
		// pixels above y, at (x, y - 20).
		int[][] buttons = { { 40, 530, 0xff1565c0 }, { 40, 600, 0xff2e7d32 }, { 40, 670, 0xff6a1b9a },
				{ 440, 530, 0xffc62828 }, { 440, 600, 0xffef6c00 }, { 440, 670, 0xff00838f },
				{ 440, 130, 0xff4e342e }, { 440, 40, 0xffad1457 }, { 40, 45, 0xff37474f } };
		for (int[] button : buttons) {
			assertColor(button[2], girl.screen.getPixel(button[0], button[1] - 20));
		}
		// During the prologue only the photo button is taken.
		girl.touch(240, 190);
		// (240, 190) is the point that starts petAni_head1 once the girl is ready, as the next
		// test shows; here it must start nothing.
		assertFalse(girl.view.petAni_head1.isPlaying());
	}

	@Test
	public void bodyZonesPlayTheirAnimationsAndSounds() throws Exception {
		girl = new Girl(0).ready();
		// Each row holds x, y, the animation that must then play, its sound asset and the State
		// that mStatus must hold. All rows run in order on the same Girl.
		Object[][] zones = { { 240, 190, girl.view.petAni_head1, "sounds/head1.ogg", State.TOUCH_HEAD },
				{ 240, 80, girl.view.petAni_head2, "sounds/head2.ogg", State.TOUCH_HEAD2 },
				{ 240, 450, girl.view.petAni_laugh, "sounds/laugh.ogg", State.TOUCH_BELLY },
				{ 195, 735, girl.view.petAni_left, "sounds/leftfoot.ogg", State.TOUCH_FEET1 },
				{ 285, 735, girl.view.petAni_right, "sounds/rightfoot.ogg", State.TOUCH_FEET2 } };
		for (Object[] zone : zones) {
			girl.touch((Integer) zone[0], (Integer) zone[1]);
			assertPlays((FileAnimation) zone[2], (String) zone[3]);
			assertEquals(zone[4], girl.view.mStatus);
		}
		// After the touches, the point (240, 400) must reach this colour within the limit given to
		// waitFor.
		Girl.waitFor(() -> near(0xff546e7a, girl.screen.getPixel(240, 400)), 2000);
	}

	@Test
	public void actionButtonsPlayTheirAnimationsAndSounds() throws Exception {
		girl = new Girl(0).ready();
		girl.touch(40, 530);
		assertPlays(girl.view.petAni_action1, "sounds/action1.ogg");
		girl.touch(40, 670);
		assertPlays(girl.view.petAni_action3, "sounds/action3.ogg");
		// Starting action3 leaves action1 no longer playing.
		assertFalse(girl.view.petAni_action1.isPlaying());
		girl.touch(440, 530);
		assertPlays(girl.view.petAni_action4, "sounds/action4.ogg");
		assertEquals(State.ACTION4, girl.view.mStatus);

		girl.touch(440, 600);
		assertPlays(girl.view.petAni_action5, "sounds/action5.ogg");
		// action5's second sound is not played at the start. It comes only once the static
		// FileAnimation.mCurrent reaches 37, with 8000 as the wait limit.
		assertFalse(Device.Sounds.wasPlayed(girl.activity, "sounds/action5_37.ogg"));
		Girl.waitFor(() -> FileAnimation.mCurrent >= 37, 8000);
		assertPlays(girl.view.petAni_action5, "sounds/action5_37.ogg");

		girl.touch(40, 600);
		assertPlays(girl.view.petAni_action2, "sounds/action2.ogg");
		// action2's second sound likewise waits for mCurrent to reach 68, with a 12000 limit.
		Girl.waitFor(() -> FileAnimation.mCurrent >= 68, 12000);
		assertPlays(girl.view.petAni_action2, "sounds/action2_69.ogg");
	}

	@Test
	public void leftAloneSheListensAndPlaysIdleAnimations() throws Exception {
		girl = new Girl(0).ready();
		// Without a touch the girl must move to one of three idle animations (which one is not
		// fixed), and her State must match it.
		Girl.waitFor(() -> girl.view.petAni_idle1.isPlaying() || girl.view.petAni_idle2.isPlaying()
				|| girl.view.petAni_idle3.isPlaying(), 3000);
		assertTrue(girl.view.mStatus == State.IDLE1 || girl.view.mStatus == State.IDLE2
				|| girl.view.mStatus == State.IDLE3);
		// While she idles, the activity's mRecordAndPlay is running.
		assertTrue(girl.activity.mRecordAndPlay.isRunning());
		// A touch stops listening until her animation has ended.
		girl.touch(240, 450);
		assertFalse(girl.activity.mRecordAndPlay.isRunning());
	}

	@Test
	public void tipMoreAndGameButtons() throws Exception {
		girl = new Girl(0).ready();
		girl.touch(440, 670);
		// Touching (440, 670) opens an AlertDialog; its positive button must start an activity
		// whose data is the store page for this package.
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work posted by the click runs before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(girl.activity).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=talking.toy.pretty.girl"), store.getData());

		// (440, 130) starts DialogActivity, which is then built from that same Intent to check its
		// link text, its URL prefix and that its close button finishes it.
		girl.touch(440, 130);
		Intent more = shadowOf(girl.activity).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), more.getComponent().getClassName());
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, more).setup().get();
		TextView link = dialog.findViewById(R.id.moreLink);
		assertEquals("More Talking App for android.", link.getText().toString());
		assertTrue(link.getUrls()[0].getURL().startsWith("https://play.google.com/store/apps/details?id="));
		dialog.findViewById(R.id.moreClose).performClick();
		assertTrue(dialog.isFinishing());

		// (440, 40) starts GameActivity.
		girl.touch(440, 40);
		assertEquals(GameActivity.class.getName(),
				shadowOf(girl.activity).getNextStartedActivity().getComponent().getClassName());
	}
}
