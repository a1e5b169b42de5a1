package TalviRio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs a build's activity in Robolectric as the host does, draws frames and taps the screen. */
public class Play {
	public final ActivityController<? extends purchaseActivity> ctl;
	public final MainClass main;

	public Play(Class<? extends purchaseActivity> build) throws Exception {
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

	public boolean back() {
		return ctl.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** What the screen holds: the state, the menu's phase and mini scene, and the touchable buttons. */
	public String screen() {
		StringBuilder sb = new StringBuilder("state " + main.GameState + ", menu phase " + main.menu.phase + ", mini scene " + main.menu.miniScene + ", buttons:");
		for (int i = 0; i < main.menu.ui.length; i++)
			if (!main.menu.ui[i].isEmpty())
				sb.append(" ui[").append(i).append("]=").append(main.menu.ui[i].toShortString());
		return sb.toString();
	}
}
