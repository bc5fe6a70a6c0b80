package talking.toy.pretty.girl.texture;

import java.util.ArrayList;

/**
 * The textures that TextureManager decodes together.
 */
public class TextureAtlas
{
	ArrayList<Texture> textures = new ArrayList<Texture>();

	public void addTexture(Texture texture)
	{
		textures.add(texture);
	}
}
