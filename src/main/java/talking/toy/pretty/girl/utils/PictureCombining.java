package talking.toy.pretty.girl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Lays a frame of the girl over the background, as the main screen shows them.
 */
public class PictureCombining {
	private Context mContext;

	public PictureCombining(Context context) {
		mContext = context;
	}

	/**
	 * A new bitmap of the background's size: the background, with the picture stretched over it.
	 * A missing (null) picture leaves the background alone.
	 */
	public Bitmap pictureCombining(Bitmap background, Bitmap picture) {
		Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(background, 0, 0, null);
		if (picture != null) {
			canvas.drawBitmap(picture, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
		}
		return result;
	}
}
