/*
 * Public mutable holder for one bitmap and six integer fields.
 */
package talking.toy.pretty.girl.puzzle;

import android.graphics.Bitmap;

public class Picture {
	public Bitmap bitmap;

	public int oValue, ox, oy, x, y, value;
	
	
	public Picture() {
		
	}
}
