package talking.toy.pretty.girl;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talking.toy.pretty.girl.main.MainActivity;

/**
 * The start, with Robolectric as the device: launches MainActivity, gives its SurfaceView a
 * surface, lets the girl play for a few seconds (the microphone hears silence) and writes what
 * the screen shows to target/screen.png. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Device.microphone(0);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		Bitmap screen = Device.surface((CandroidSurfaceView) content.getChildAt(0));
		Device.run(Long.getLong("seconds", 6) * 1000);
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertNotNull(screen);
		System.out.println("Screen written to " + png.getAbsolutePath());
	}
}
