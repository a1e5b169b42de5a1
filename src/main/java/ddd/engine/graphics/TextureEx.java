package ddd.engine.graphics;

import android.graphics.Bitmap;

/**
 * One texture: its bitmap (kept so it can be uploaded again when the GL context is new), its size,
 * the GL id once uploaded, and the text it was made from when it is a text texture.
 */
public class TextureEx {
	public Bitmap bmp;
	public int width, height;
	public int texID;
	public boolean loaded;
	public String text;

	public static void alloc(TextureEx[] tex) {
		for (int i = 0; i < tex.length; i++)
			tex[i] = new TextureEx();
	}
}
