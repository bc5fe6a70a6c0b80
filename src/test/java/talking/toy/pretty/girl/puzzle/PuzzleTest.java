/*
 * Robolectric tests of PuzzleActivity and its PuzzleView. Each test starts from an activity built
 * after the image3 drawable is set as the application's bitmap. Tiles are driven by single
 * ACTION_DOWN taps at cell centres, two taps making one swap. The checks read the step and time
 * TextViews, the view's tiles and flags, the static isSuccess and vibrator, the dialogs, the
 * options menu and files written to mnt/sdcard. Device.run lets real time pass with the main
 * looper running, so the clock can be seen to tick or stop.
 */
package talking.toy.pretty.girl.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import talking.toy.pretty.girl.ApplicationBitmap;
import talking.toy.pretty.girl.Device;
import talking.toy.pretty.girl.R;
import talking.toy.pretty.girl.main.PhotoTest;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
	// The ids PuzzleActivity gives its buttons.
	private static final int PLAY_ID = 1193049, VIEW_ID = 19089040, LEVEL_ID = 19089041;

	private ActivityController<PuzzleActivity> controller;
	private PuzzleActivity activity;
	private PuzzleView view;

	@Before
	public void start() {
		ApplicationBitmap application = (ApplicationBitmap) RuntimeEnvironment.getApplication();
		// Set before the activity is built so the bitmap is already in place when setup creates
		// it.
		application.setmBitmap(BitmapFactory.decodeResource(application.getResources(), R.drawable.image3));
		controller = Robolectric.buildActivity(PuzzleActivity.class).setup();
		activity = controller.get();
		// Runs work posted during setup before any test inspects the view.
		shadowOf(Looper.getMainLooper()).idle();
		view = activity.findViewById(R.id.main_JigsawView);
	}

	private void tap(int value, int rows, int cols) {
		long now = SystemClock.uptimeMillis();
		// value is a row-major cell index, and the tap lands at the centre of that cell. For
		// example, value 5 on a 3x3 grid 480 wide is column 2, row 1, so x = 2.5 * 480 / 3 = 400.
		float x = (value % cols + 0.5f) * view.getWidth() / cols, y = (value / cols + 0.5f) * view.getHeight() / rows;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Menu menu() {
		// The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill, so
		// onOptionsItemSelected can be called with real items.
		Menu menu = new PopupMenu(activity, view).getMenu();
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	private void assertClockStopped() throws InterruptedException {
		// Both waits are over a second, so a clock showing seconds would change between the two
		// reads if it were still running.
		Device.run(1200);
		String stopped = text(R.id.jigsaw_time_tv);
		Device.run(1200);
		assertEquals(stopped, text(R.id.jigsaw_time_tv));
	}

	@Test
	public void spinnerLevelsGiveTheirGrids() {
		Spinner levels = activity.findViewById(R.id.main_level_spinner);
		int[][] grids = { { 3, 3 }, { 3, 4 }, { 4, 3 }, { 4, 4 } };
		for (int i = 0; i < grids.length; i++) {
			levels.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
			// Spinner position i must give rows times cols tiles; for example, {3, 4} gives 12
			// tiles whose last has oy 2 and ox 3. Each grid must start unsolved.
			assertEquals(grids[i][0] * grids[i][1], view.tiles.length);
			Picture last = view.tiles[view.tiles.length - 1];
			assertEquals(grids[i][0] - 1, last.oy);
			assertEquals(grids[i][1] - 1, last.ox);
			assertFalse(view.isSolved());
		}
	}

	@Test
	public void swapsCountStepsTheClockTicksAndPuttingEveryTileBackEndsTheGame() throws Exception {
		// isSuccess is static and outlives a test, so it is reset before it is checked.
		PuzzleActivity.isSuccess = false;
		tap(0, 3, 3);
		tap(0, 3, 3);
		// Tapping the same cell twice swaps nothing and counts no step.
		assertEquals(0, view.getStep());
		Picture first = view.tileAt(0, 0), second = view.tileAt(1, 0);
		tap(0, 3, 3);
		tap(1, 3, 3);
		assertEquals(1, view.getStep());
		assertEquals(1, first.value);
		assertEquals(0, second.value);
		Device.run(2300);
		assertEquals("1", text(R.id.jigsaw_stepNum_tv));
		// A run of 2300 ms shows 0:02, or 0:03 if the clock started a little early.
		assertTrue(text(R.id.jigsaw_time_tv), text(R.id.jigsaw_time_tv).matches("0:0[23]"));

		// Each misplaced tile is tapped where it sits and then at its home cell. A tile already
		// home is never displaced later, so one pass over the tiles solves the grid.
		for (Picture tile : view.tiles) {
			if (tile.value != tile.oValue) {
				tap(tile.value, 3, 3);
				tap(tile.oValue, 3, 3);
			}
		}
		assertTrue(view.isSolved());
		assertFalse(view.isGaming());
		assertTrue(PuzzleActivity.isSuccess);
		assertEquals(500, shadowOf(PuzzleActivity.vibrator).getMilliseconds());
		int steps = view.getStep();
		// Once the game has ended, a swap counts no further step.
		tap(0, 3, 3);
		tap(1, 3, 3);
		assertEquals(steps, view.getStep());
		assertClockStopped();

		// The play button restarts the game: a shuffled grid, 0 steps and a clock back near 0:00.
		activity.findViewById(PLAY_ID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.isGaming());
		assertFalse(view.isSolved());
		assertEquals("0", text(R.id.jigsaw_stepNum_tv));
		assertTrue(text(R.id.jigsaw_time_tv).matches("0:0[01]"));
	}

	@Test
	public void levelDialogViewAndMenu() throws Exception {
		activity.findViewById(LEVEL_ID).performClick();
		AlertDialog levels = ShadowAlertDialog.getLatestAlertDialog();
		// Item 3 of the level dialog gives 16 tiles, the same grid as spinner position 3, and the
		// dialog closes.
		shadowOf(levels).clickOnItem(3);
		assertEquals(16, view.tiles.length);
		assertFalse(levels.isShowing());

		activity.findViewById(VIEW_ID).performClick();
		Dialog picture = ShadowDialog.getLatestDialog();
		assertTrue(picture.isShowing());
		// Clicking the image in the view dialog closes it.
		picture.findViewById(R.id.ViewImages).performClick();
		assertFalse(picture.isShowing());

		Menu menu = menu();
		activity.onOptionsItemSelected(menu.findItem(R.id.share));
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertNotEquals(null, send.getParcelableExtra(Intent.EXTRA_STREAM));

		// The directory is emptied first so the one file found afterwards is the one just saved.
		File storage = PhotoTest.emptyStorage();
		activity.onOptionsItemSelected(menu.findItem(R.id.save));
		assertEquals("Already saved to the photo album", ShadowToast.getTextOfLatestToast());
		File[] saved = storage.listFiles();
		assertTrue(saved[0].getName().matches("My Talking Pretty Girl\\d+\\.jpg"));
		assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).getWidth() > 0);
	}

	@Test
	public void leavingBeforeTheEndStopsTheClock() throws Exception {
		controller.pause().stop().destroy();
		assertClockStopped();
	}

	@Test
	public void withNowhereToKeepThePictureShareSendsTheTextAloneAndSaveClaimsNothing() {
		// Applied before both menu items are used, so neither share nor save can store a picture.
		PhotoTest.noStorage(activity);
		Menu menu = menu();
		activity.onOptionsItemSelected(menu.findItem(R.id.share));
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		activity.onOptionsItemSelected(menu.findItem(R.id.save));
		// No toast may be shown at all when nothing was saved.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
