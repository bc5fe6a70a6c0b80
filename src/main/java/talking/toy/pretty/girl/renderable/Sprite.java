package talking.toy.pretty.girl.renderable;

import android.graphics.Canvas;
import android.graphics.Rect;

import talking.toy.pretty.girl.Renderable;
import talking.toy.pretty.girl.texture.Texture;

/**
 * A still image at a place on screen, drawn at its scaled size and hit-tested on that rectangle.
 */
public class Sprite extends Renderable
{
	private Texture mTexture;
	private Rect mRect;

	public Sprite(Texture texture, int x, int y)
	{
		mTexture = texture;
		mRect = new Rect(x, y, x + texture.tex.getWidth(), y + texture.tex.getHeight());
	}

	public void scale(float sx, float sy)
	{
		mRect.right = mRect.left + Math.round(mTexture.tex.getWidth() * sx);
		mRect.bottom = mRect.top + Math.round(mTexture.tex.getHeight() * sy);
	}

	public boolean pointOnSprite(int x, int y)
	{
		return mRect.contains(x, y);
	}

	@Override
	public void draw(Canvas canvas)
	{
		canvas.drawBitmap(mTexture.tex, null, mRect, null);
	}
}
