package talking.toy.pretty.girl;

import android.graphics.Canvas;

/**
 * Base of everything the renderer draws: update() once a frame, then draw(Canvas).
 */
public abstract class Renderable
{
	public void update()
	{
	}

	public void draw(Canvas canvas)
	{
	}
}
