/*
 * Turns drawable ids into gallery items: each is an ImageView whose bitmap is the picture, a
 * transparent gap, and its lower half flipped and fading out. createReflectedImages must run
 * before the gallery asks for views, since getView and getItem return the prebuilt views and give
 * null before then. The views are built once and returned for their position on every call, and
 * convertView is ignored.
 */
package talking.toy.pretty.girl.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The gallery's pictures, each shown over a fading mirror image of itself once
 * createReflectedImages() has made them.
 */
public class ImageAdapter extends BaseAdapter {
	/**
	 * Transparent rows between the picture and its reflection.
	 */
	private static final int GAP = 4;

	private Context mContext;
	private Integer[] mImageIds;
	/**
	 * Same length as mImageIds; its entries stay null until createReflectedImages fills them.
	 */
	private ImageView[] mImages;

	public ImageAdapter(Context context, Integer[] imageIds) {
		mContext = context;
		mImageIds = imageIds;
		mImages = new ImageView[imageIds.length];
	}

	public void createReflectedImages() {
		for (int i = 0; i < mImageIds.length; i++) {
			Bitmap original = BitmapFactory.decodeResource(mContext.getResources(), mImageIds[i]);
			int width = original.getWidth(), height = original.getHeight();
			Matrix flip = new Matrix();
			// Scaling y by -1 mirrors the picture upside down.
			flip.preScale(1, -1);
			// Only the lower half is taken, so the reflection starts with the picture's bottom
			// edge; a 320-high picture gives a 160-high reflection.
			Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, flip, false);

			// For a 320-high picture: 320 + 4 + 160 = 484 rows.
			Bitmap withReflection = Bitmap.createBitmap(width, height + GAP + height / 2,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(withReflection);
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(reflection, 0, height + GAP, null);
			Paint fade = new Paint();
			// The gradient runs from the top of the gap to the bottom, from alpha 0x70 down to 0.
			fade.setShader(new LinearGradient(0, height, 0, withReflection.getHeight(),
					0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			// DST_IN keeps what is already drawn, scaled by the paint's alpha, so the reflection
			// fades while the gap stays transparent.
			fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, withReflection.getHeight(), fade);

			ImageView image = new ImageView(mContext);
			image.setImageBitmap(withReflection);
			// The gallery lays each item out at the combined bitmap's full size.
			image.setLayoutParams(new Gallery.LayoutParams(width, withReflection.getHeight()));
			mImages[i] = image;
		}
	}

	public int getCount() {
		return mImageIds.length;
	}

	public Object getItem(int position) {
		return mImages[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return mImages[position];
	}
}
