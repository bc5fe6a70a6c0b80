/*
 * Draws one texture's bitmap stretched over the whole screen, sized from the DisplayMetrics given
 * at construction.
 */
package talking.toy.pretty.girl.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import talking.toy.pretty.girl.texture.Texture;

public class FixedBackground extends Background
{
	private Bitmap mBackground;
	private DisplayMetrics mDisplay;
	
	public FixedBackground(Texture tex, DisplayMetrics dismetric)
	{
		mBackground = tex.tex;
		mDisplay = dismetric;
	}
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		// A null source rectangle takes the whole bitmap and scales it to the width-by-height
		// destination.
		canvas.drawBitmap(mBackground, null, new Rect(0, 0, mDisplay.widthPixels,
				mDisplay.heightPixels), null);
	}
	
	
	
	
}
