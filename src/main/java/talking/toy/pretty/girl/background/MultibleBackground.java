package talking.toy.pretty.girl.background;

import android.graphics.Canvas;

/**
 * Draws its backgrounds in order, the first at the bottom.
 */
public class MultibleBackground extends Background
{
	private Background[] mBackgrounds;

	public MultibleBackground(Background[] backgrounds)
	{
		mBackgrounds = backgrounds;
	}

	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		for (Background background : mBackgrounds) {
			background.draw(canvas);
		}
	}
}
