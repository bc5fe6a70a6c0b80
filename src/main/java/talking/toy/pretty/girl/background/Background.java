/*
 * A Renderable whose update does nothing and whose draw only delegates to Renderable.draw.
 */
package talking.toy.pretty.girl.background;

import android.graphics.Canvas;

import talking.toy.pretty.girl.Renderable;

public class Background extends Renderable
{
		
	@Override
	public void update()
	{
		 
	}
	
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
	}
	
}
