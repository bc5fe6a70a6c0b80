package talking.toy.pretty.girl.renderer;

import android.graphics.Canvas;

import java.util.ArrayList;

import talking.toy.pretty.girl.Renderable;
import talking.toy.pretty.girl.background.Background;

/**
 * Updates its renderables each frame and, when something changed (setReRender), draws the
 * background and then them, in the order they were added.
 */
public class SurfaceRenderer
{
	private ArrayList<Renderable> mRenderables = new ArrayList<Renderable>();
	private Background mBackground;
	private volatile boolean mReRender = true;

	public void addRenderable(Renderable renderable)
	{
		mRenderables.add(renderable);
	}

	public void setBackground(Background background)
	{
		mBackground = background;
	}

	public void setReRender()
	{
		mReRender = true;
	}

	/**
	 * Returns whether anything needs drawing now, and clears that.
	 */
	public boolean update()
	{
		for (Renderable renderable : mRenderables) {
			renderable.update();
		}
		boolean reRender = mReRender;
		mReRender = false;
		return reRender;
	}

	public void draw(Canvas canvas)
	{
		if (mBackground != null) {
			mBackground.draw(canvas);
		}
		for (Renderable renderable : mRenderables) {
			renderable.draw(canvas);
		}
	}
}
