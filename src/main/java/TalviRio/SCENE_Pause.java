/*
 * Draws the sound switch in a box over the menu and flips it on a tap, starting or stopping the
 * music at once.
 */
package TalviRio;

import android.graphics.Rect;

import ddd.engine.graphics.TextureEx;

/** The options mini scene over the menu: the sound switch, optdat[0] (1 on, 0 off). */
public class SCENE_Pause {
	MainClass main;
	ImgProcess im;
	/**
	 * Set true to rebuild the label at the next draw.
	 */
	public boolean create;
	TextureEx label = new TextureEx();
	TextureEx[] soundImg = new TextureEx[2];
	Rect[] ui = {new Rect()};

	public SCENE_Pause(MainClass mMain) {
		main = mMain;
		im = main.im;
		im.LoadImages(soundImg, "sound");
	}

	public void SCENE_Play() {
		if (create) {
			create = false;
			im.setTextSize(28);
			im.CreateTextOutLine(label, main.mContext.getString(R.string.opt_sound));
		}
		im.DrawForcePos(main.game.gameImg[66], 400, 230, 560, 300, 51);
		im.Draw(label, 330, 190, 51);
		im.DrawTouch(soundImg[main.optdat[0]], 480, 190, 51, ui, 0, 0);
	}

	public void SCENE_Touch(int act, int x, int y) {
		if (act == 0 && main.cutil.GetInRect(x, y, 0, 1, ui) == 0) {
			// The XOR keeps optdat[0] at 0 or 1, which also indexes soundImg.
			main.optdat[0] ^= 1;
			if (main.optdat[0] == 1)
				main.LoadSnd(true, 0, 1, 0);
			else
				main.StopSnd(true);
		}
	}
}
