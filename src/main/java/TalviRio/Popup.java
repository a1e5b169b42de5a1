/*
 * Open sets the text and flags, and draw, called every frame, builds the text texture at the first
 * draw after it, then draws the dim backdrop, box, text and any yes/no buttons. Touch reacts only
 * to action 0, a touch-down. A plain message closes on any such tap, a question only on its
 * buttons, and the network box ignores taps until hideNetwork or hide.
 */
package TalviRio;

import android.graphics.Rect;

import ddd.engine.graphics.TextureEx;

/**
 * A message over the scene, shown until tapped away: numbered messages (show(n)), a question whose
 * yes runs ask[n], a talk box (show(face, x, y, text)) with its top-left at (x, y), and the
 * network box, which no tap closes.
 */
public class Popup {
	MainClass main;
	ImgProcess im;
	String[] msg;
	public Runnable[] ask;
	String text;
	Runnable onYes;
	/**
	 * Create set means the text texture is rebuilt at the next draw; talkBox picks the free-placed
	 * box over the centred one.
	 */
	boolean shown, network, create, talkBox;
	int px, py;
	TextureEx txt = new TextureEx(), net = new TextureEx();
	Rect[] ui = {new Rect(), new Rect()};

	public Popup(MainClass mMain, int arrayId) {
		main = mMain;
		im = main.im;
		// With arrayId 0 there are no numbered messages, as for talk and cacheAsk.
		msg = arrayId == 0 ? new String[0] : main.mContext.getResources().getStringArray(arrayId);
		ask = new Runnable[msg.length];
	}

	public void show(int n) {
		open(msg[n], ask[n]);
	}

	public void show(int face, int x, int y, String s) {
		// Open clears talkBox, so the talk fields are set after it.
		open(s, null);
		talkBox = true;
		px = x;
		py = y;
	}

	public void open(String s, Runnable yes) {
		text = s;
		onYes = yes;
		talkBox = false;
		shown = create = true;
	}

	public void hide() {
		shown = network = false;
	}

	public void showNetwork() {
		network = true;
	}

	public void hideNetwork() {
		network = false;
	}

	public boolean isShow() {
		return shown || network;
	}

	public void draw() {
		im.SetBlend(0);
		if (shown) {
			if (create) {
				create = false;
				im.setTextSize(22);
				// Text wider than 480 px at size 22 wraps at 480; the wrap width is cleared once
				// that texture is made.
				if (im.GetStringTextureWidth(text) > 480)
					im.SetTextWidth(480);
				im.CreateTextOutLine(txt, text);
			}
			if (talkBox) {
				im.DrawForcePos(main.game.gameImg[66], px, py, txt.width + 40, txt.height + 30, 17);
				im.Draw(txt, px + 20, py + 15, 17);
			} else {
				im.SetColor(0, 0, 0);
				im.FillRectAlpha(0, 0, 800, 480, 0.5f);
				im.DrawForcePos(main.game.gameImg[66], 400, 240, 560, 240, 51);
				// A question lifts its text to 200 to leave room for the buttons at 310.
				im.Draw(txt, 400, onYes == null ? 240 : 200, 51);
				if (onYes != null) {
					im.DrawTouch(main.game.etcImg[33], 320, 310, 51, ui, 0, 0);
					im.DrawTouch(main.game.etcImg[34], 480, 310, 51, ui, 1, 0);
				}
			}
		}
		if (network) {
			if (net.bmp == null) {
				im.setTextSize(24);
				im.CreateTextOutLine(net, main.mContext.getString(R.string.network));
			}
			im.DrawForcePos(main.game.gameImg[66], 400, 240, 320, 100, 51);
			im.Draw(net, 400, 240, 51);
		}
	}

	public void touch(int act, int x, int y) {
		if (act != 0 || network)
			return;
		if (onYes == null) {
			hide();
			return;
		}
		// ui[0] is yes, at x 320, and ui[1] is no, at 480; a tap on neither keeps it open. It
		// hides before onYes runs, so onYes can open it again.
		int po = main.cutil.GetInRect(x, y, 0, 2, ui);
		if (po > -1)
			hide();
		if (po == 0)
			onYes.run();
	}
}
