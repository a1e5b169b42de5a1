package TalviRio;

import android.graphics.Rect;

import ddd.engine.EffectAnimation;
import ddd.engine.graphics.TextureEx;

/**
 * State 5, the stage map that the menu leads to. Its own scene is not part of this code: this
 * draws only its fade-in, the bottom line (gold, arrows) and the shop button. It draws with the
 * origin at the screen centre, as CacheShop expects in this state.
 */
public class SCENE_Map {
	MainClass main;
	ImgProcess im;
	public EffectAnimation fadeIn = new EffectAnimation(), clearEff = new EffectAnimation();
	public EffectAnimation[] screenEff = {new EffectAnimation(), new EffectAnimation()};
	public boolean updateBottomText, createDescTexture;
	public int nextRate, sx, sy, dstx, dsty, movex, movey;
	TextureEx bottomText = new TextureEx();
	TextureEx[] shopImg = new TextureEx[1];
	Rect[] ui = {new Rect()};

	public SCENE_Map(MainClass mMain) {
		main = mMain;
		im = main.im;
		im.LoadImages(shopImg, "shop");
	}

	/** The map's view back at its start: scroll, movement and stage-change rate. */
	public void initGlobalVariable() {
		sx = sy = dstx = dsty = movex = movey = nextRate = 0;
		createDescTexture = false;
		updateBottomText = true;
	}

	public void SCENE_Play() {
		if (updateBottomText) {
			updateBottomText = false;
			im.setTextSize(22);
			im.CreateTextOutLine(bottomText, main.mContext.getString(R.string.map_gold, main.ud.getGold(), main.ud.arrowNum));
		}
		im.SetColor(0.55f, 0.7f, 0.4f);
		im.FillRectAlpha(-400, -240, 800, 480, 1);
		im.Draw(bottomText, -390, 230, 33);
		im.DrawTouch(shopImg[0], 390, 230, 34, ui, 0, 0);
		if (fadeIn.check) {
			im.SetColor(0, 0, 0);
			im.FillRectAlpha(-400, -240, 800, 480, 1 - fadeIn.frame * 0.05f);
			if (++fadeIn.frame >= 20)
				fadeIn.kill();
		}
	}

	public void SCENE_Touch(int act, int x, int y) {
		if (act == 0 && main.cutil.GetInRect(x - 400, y - 240, 0, 1, ui) == 0)
			main.cache.show();
	}
}
