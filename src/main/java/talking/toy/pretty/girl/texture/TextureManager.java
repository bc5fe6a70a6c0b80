package talking.toy.pretty.girl.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import talking.toy.pretty.girl.Constants;

public class TextureManager
{
	/**
	 * Decodes every texture of the atlas from assets.
	 */
	public static void load(Context context, TextureAtlas atlas)
	{
		for (Texture texture : atlas.textures) {
			texture.tex = decode(context, texture.path);
		}
	}

	/**
	 * Returns null, after logging, when the asset can't be read.
	 */
	public static Bitmap decode(Context context, String path)
	{
		try (InputStream in = context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.e(Constants.LOGTAG, "no asset " + path, e);
			return null;
		}
	}
}
