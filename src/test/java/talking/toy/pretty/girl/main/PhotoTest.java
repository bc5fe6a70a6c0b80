/*
 * Tests of PopActivity, built from an Intent whose bmpValue extra names an animation frame asset.
 * They cover sharing with and without storage, and the share, puzzle and close buttons for the
 * photo taken from the main screen. The static helpers noStorage and emptyStorage prepare storage
 * for these tests and for PuzzleTest. Both act on the relative path mnt/sdcard, resolved against
 * the working directory.
 */
package talking.toy.pretty.girl.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import talking.toy.pretty.girl.ApplicationBitmap;
import talking.toy.pretty.girl.R;
import talking.toy.pretty.girl.puzzle.PuzzleActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
	/**
	 * Builds PopActivity with the given Intent as its launch intent and takes it through setup().
	 */
	private static PopActivity pop(Intent photo) {
		return Robolectric.buildActivity(PopActivity.class, photo).setup().get();
	}

	/** Storage that takes no picture: the media store's insert fails and mnt/sdcard is gone. */
	public static void noStorage(Activity activity) {
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// Resetting the insert id to 0 lines the next media store insert up with the .../1 URI
		// registered below, whose output stream supplier throws.
		resolver.setNextDatabaseIdForInserts(0);
		resolver.registerOutputStreamSupplier(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
				() -> { throw new IllegalStateException("no room"); });
		// The directory is emptied first because File.delete removes only an empty directory.
		emptyStorage().delete();
	}

	/** mnt/sdcard, there and empty. */
	public static File emptyStorage() {
		File storage = new File("mnt/sdcard");
		storage.mkdirs();
		// Only plain files and empty directories are removed; a subdirectory that still holds
		// files stays.
		for (File old : storage.listFiles()) {
			old.delete();
		}
		return storage;
	}

	@Test
	public void shareWithNowhereToKeepThePictureSendsTheTextAlone() {
		// Any frame asset path serves as bmpValue here. noStorage is applied after setup, so it
		// affects only the share click.
		PopActivity share = pop(new Intent().putExtra("bmpValue", "animation/action1/action1_000.png"));
		noStorage(share);
		share.findViewById(R.id.shareto).performClick();
		// The started activity is a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().endsWith("More Talking App for android."));
		// With nothing stored, no image stream is attached, yet the text still goes out and the
		// activity finishes.
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(share.isFinishing());
	}

	@Test
	public void photoShowsTheFrameOverTheBackgroundToSharePuzzleOrClose() throws Exception {
		// Created before the Girl so there is somewhere to keep the picture when it is shared.
		new File("mnt/sdcard").mkdirs();
		Girl girl = new Girl(0).ready();
		Intent photo;
		try {
			girl.touch(40, 530);
			// The photo button at (40, 45) is touched only once action1 plays, so bmpValue names
			// an action1 frame with a three-digit index.
			Girl.waitFor(() -> girl.view.petAni_action1.isPlaying(), 1000);
			girl.touch(40, 45);
			photo = shadowOf(girl.activity).getNextStartedActivity();
		} finally {
			// The Girl is closed in finally; the checks below use only the captured Intent.
			girl.close();
		}
		assertEquals(PopActivity.class.getName(), photo.getComponent().getClassName());
		assertTrue(photo.getStringExtra("bmpValue").matches("animation/action1/action1_\\d{3}\\.png"));

		PopActivity share = pop(photo);
		Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.image)).getDrawable()).getBitmap();
		// The shown image is sampled like the main screen; at (100, 300) it expects the same
		// colour MainScreenTest expects there.
		assertTrue(MainScreenTest.near(0xffe53935, shown.getPixel(240, 400)));
		assertTrue(MainScreenTest.near(0xffbfe3f5, shown.getPixel(100, 300)));
		share.findViewById(R.id.shareto).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("My Talking Pretty Girl  Picture", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().endsWith("More Talking App for android."));
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(share.isFinishing());

		// A new PopActivity is built for each button, since share and close finish theirs.
		PopActivity toPuzzle = pop(photo);
		toPuzzle.findViewById(R.id.saveto).performClick();
		// saveto leaves the frame name and a 480-pixel-wide bitmap in ApplicationBitmap, the same
		// fields PuzzleTest fills before building PuzzleActivity.
		ApplicationBitmap application = (ApplicationBitmap) toPuzzle.getApplicationContext();
		assertEquals(photo.getStringExtra("bmpValue"), application.getFileName());
		assertEquals(480, application.getmBitmap().getWidth());
		assertEquals(PuzzleActivity.class.getName(),
				shadowOf(toPuzzle).getNextStartedActivity().getComponent().getClassName());

		PopActivity close = pop(photo);
		close.findViewById(R.id.closeto).performClick();
		assertTrue(close.isFinishing());
	}
}
