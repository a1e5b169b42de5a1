package TalviRio;

import ddd.engine.graphics.FXGAnimation;
import ddd.engine.graphics.TextureEx;

/** The in-game art shared by the scenes and overlays, the units' animations and the chosen stage. */
public class GameImage {
	public TextureEx[] gameImg = new TextureEx[67], etcImg = new TextureEx[35], cashImg = new TextureEx[14];
	public TextureEx[] iconImg = new TextureEx[41], grayIconImg = new TextureEx[41];
	public TextureEx[] unitImg = new TextureEx[25], heroImg = new TextureEx[17];
	public TextureEx[] textTexture = new TextureEx[1];
	public FXGAnimation[] unit_ani = new FXGAnimation[42];
	public Stage m = new Stage();

	/** The stage picked on the map. */
	public static class Stage {
		public int idx;
	}

	public GameImage(ImgProcess im) {
		im.LoadImages(gameImg, "game");
		im.LoadImages(etcImg, "etc");
		im.LoadImages(cashImg, "cash");
		im.LoadImages(iconImg, "icon");
		im.LoadImages(grayIconImg, "gray");
		im.LoadImages(unitImg, "unit");
		im.LoadImages(heroImg, "hero");
		TextureEx.alloc(textTexture);
		for (int i = 0; i < unit_ani.length; i++)
			unit_ani[i] = new FXGAnimation();
	}
}
