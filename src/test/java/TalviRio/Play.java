package TalviRio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.daldavel.module.inapp.InApp;
import com.daldavel.threekingdomdefense2.normal.freefull.mm.cn.android.common.TalviRioActivity;

import java.lang.reflect.Field;

import mm.purchasesdk.Purchase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs a build's activity in Robolectric as the host does, draws frames and taps the screen. */
public class Play {
	public static final Class<? extends purchaseActivity> GOOGLE =
			com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common.TalviRioActivity.class;
	public static final Class<? extends purchaseActivity> MM = TalviRioActivity.class;

	public final ActivityController<? extends purchaseActivity> ctl;
	public final MainClass main;

	/** Starts the build with the stand-ins back at their defaults (unpaid). */
	public Play(Class<? extends purchaseActivity> build) throws Exception {
		InApp.testPaid = Purchase.testPaid = false;
		InApp.testMarket = 1;
		InApp.testBalance = 0;
		InApp.testRestore.clear();
		TalviRioActivity.weiboEntry = null;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ctl = Robolectric.buildActivity(build).setup();
		Field f = build.getDeclaredField("main");
		f.setAccessible(true);
		main = (MainClass) f.get(ctl.get());
		frame();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public Play frame() {
		idle();
		main.onDrawFrame(null);
		idle();
		return this;
	}

	public Play frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
		return this;
	}

	/** A tap at (x, y) of the 800x480 screen. */
	public Play tap(int x, int y) {
		for (int act : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			long t = SystemClock.uptimeMillis();
			main.onTouchEvent(MotionEvent.obtain(t, t, act, x * main.getWidth() / 800f, y * main.getHeight() / 480f, 0));
		}
		return frame();
	}

	public Play tap(Rect r) {
		return tap(r.centerX(), r.centerY());
	}

	/** A tap on a rect drawn around the screen centre (state 5). */
	public Play tapCentred(Rect r) {
		return tap(r.centerX() + 400, r.centerY() + 240);
	}

	public boolean back() {
		return ctl.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** From the title menu with no save: Start, New game, and the fade into the map. */
	public Play newGame() {
		return tap(main.menu.ui[0]).tap(main.menu.ui[0]).frames(25);
	}

	/** What the screen holds: the state, the menu's phase and mini scene, and the touchable buttons. */
	public String screen() {
		StringBuilder sb = new StringBuilder("state " + main.GameState + ", menu phase " + main.menu.phase + ", mini scene " + main.menu.miniScene
				+ (main.menu.miniScene == SCENE_Menu.MINISCENE_HELP ? ", help page " + main.menu.page : "") + ", buttons:");
		for (int i = 0; i < main.menu.ui.length; i++)
			if (!main.menu.ui[i].isEmpty())
				sb.append(" ui[").append(i).append("]=").append(main.menu.ui[i].toShortString());
		return sb.toString();
	}
}
