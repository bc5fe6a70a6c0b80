package talking.toy.pretty.girl.main;

import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * The zones of the girl, written for the 480x800 layout and scaled to the screen; they stay
 * clear of the buttons at both sides and at the top.
 */
public class PointingStick {
	private static final Rect HEAD2 = new Rect(170, 40, 310, 120);
	private static final Rect HEAD = new Rect(170, 120, 310, 260);
	private static final Rect BELLY = new Rect(180, 380, 300, 520);
	private static final Rect LEFT_FOOT = new Rect(150, 680, 240, 790);
	private static final Rect RIGHT_FOOT = new Rect(240, 680, 330, 790);

	private float mScaleX, mScaleY;

	public PointingStick(DisplayMetrics dm) {
		mScaleX = dm.widthPixels / 480f;
		mScaleY = dm.heightPixels / 800f;
	}

	/**
	 * 1 head, 2 belly, 3 left foot, 4 right foot, 5 second head zone, 0 elsewhere.
	 */
	public int touchLocale(int x, int y) {
		int dx = (int) (x / mScaleX), dy = (int) (y / mScaleY);
		if (HEAD.contains(dx, dy)) {
			return 1;
		} else if (BELLY.contains(dx, dy)) {
			return 2;
		} else if (LEFT_FOOT.contains(dx, dy)) {
			return 3;
		} else if (RIGHT_FOOT.contains(dx, dy)) {
			return 4;
		} else if (HEAD2.contains(dx, dy)) {
			return 5;
		}
		return 0;
	}
}
