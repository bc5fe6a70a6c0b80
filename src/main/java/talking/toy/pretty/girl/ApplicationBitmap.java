package talking.toy.pretty.girl;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * The application instance is used to share information between all activities.
 */

public class ApplicationBitmap extends Application 
{
	/**
	 * Holds the image picked in GameActivity for the next screens. It lives as long as the
	 * application process.
	 */
	Bitmap mBitmap;
	String fileName;
	

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}
	
}
