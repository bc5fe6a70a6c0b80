/*
 * A Gallery with only the constructor that XML layout inflation calls.
 */
package talking.toy.pretty.girl.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The picture gallery of gallery_layout.xml.
 */
public class GalleryFlow extends Gallery {
	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
