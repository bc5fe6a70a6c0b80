package talking.toy.pretty.girl.texture;

import android.graphics.Bitmap;

/**
 * An image under assets/; tex holds it once TextureManager has decoded it.
 */
public class Texture
{
	public String path;
	public Bitmap tex;

	public Texture(String assetPath)
	{
		path = assetPath;
	}
}
