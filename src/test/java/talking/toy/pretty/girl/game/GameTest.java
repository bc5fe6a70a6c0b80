/*
 * Follows the picture game from start to finish: GameActivity's gallery holds 8 reflected images.
 * A click on the third starts the splash, with that drawable's id, and leaves a 240-wide bitmap in
 * the application. TransfActivity then starts PuzzleActivity after between 1.4 and 1.5 seconds and
 * finishes.
 */
package talking.toy.pretty.girl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talking.toy.pretty.girl.ApplicationBitmap;
import talking.toy.pretty.girl.R;
import talking.toy.pretty.girl.puzzle.PuzzleActivity;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Test
	public void galleryOfReflectedPicturesLeadsThroughTheSplashToThePuzzle() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		GalleryFlow gallery = game.findViewById(R.id.pic_gallery);
		assertEquals(8, gallery.getAdapter().getCount());
		Bitmap third = ((BitmapDrawable) ((ImageView) gallery.getAdapter().getView(2, null, gallery))
				.getDrawable()).getBitmap();
		// A 320-high picture, the 4-pixel gap and a 160-high reflection.
		assertEquals(320 + 4 + 160, third.getHeight());
		// Row 10 lies in the picture itself; alpha is masked off, so only the colour is compared.
		assertEquals(0x6a1b9a, third.getPixel(120, 10) & 0xffffff);
		// The reflection starts at row 324, so row 326 is near its top and row 482 near its
		// bottom; the alpha falls from near 0x70 toward 0.
		int fadeTop = Color.alpha(third.getPixel(120, 326)), fadeBottom = Color.alpha(third.getPixel(120, 482));
		assertTrue(fadeTop + " " + fadeBottom, fadeTop > 50 && fadeTop < 255 && fadeBottom < fadeTop);

		gallery.performItemClick(gallery.getAdapter().getView(2, null, gallery), 2, 2);
		Intent splash = shadowOf(game).getNextStartedActivity();
		assertEquals(R.drawable.image3, splash.getExtras().get("PIC"));
		assertEquals(240, ((ApplicationBitmap) game.getApplication()).getmBitmap().getWidth());

		TransfActivity transf = Robolectric.buildActivity(TransfActivity.class, splash).setup().get();
		assertTrue(transf.findViewById(R.id.splashImage).getBackground() != null);
		// No activity is started after 1400 ms, but one is started by 1500 ms, which pins the
		// splash delay between them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertEquals(null, shadowOf(transf).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(PuzzleActivity.class.getName(),
				shadowOf(transf).getNextStartedActivity().getComponent().getClassName());
		assertTrue(transf.isFinishing());
	}
}
