/*
 * Starts each build in Robolectric and checks the title menu, the lifecycle and the detection of a
 * listed running process. Both build tests share startsToTitleMenu. It checks the carrier, that
 * MainClass is the surface frame's first child, a 32-character device id, the hub button, the four
 * menu buttons against their art, and that Help opens. The last test catches System.exit through a
 * SecurityManager.
 */
package TalviRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.daldavel.threekingdomdefense2.normal.freefull.mm.cn.android.common.TalviRioActivity;

import java.security.Permission;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start of each build to the title menu, its lifecycle, and hack-app detection. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The title menu is up, its four buttons lie where their art is drawn, and Help opens. */
	static Play startsToTitleMenu(Class<? extends purchaseActivity> build, int carrier) throws Exception {
		Play p = new Play(build);
		MainClass m = p.main;
		assertEquals(carrier, m.gCarrier);
		assertSame(m, ((FrameLayout) p.ctl.get().findViewById(R.id.surfaceframe)).getChildAt(0));
		assertEquals(32, m.gUDID.length());
		assertEquals(View.VISIBLE, m.hubButton.getVisibility());
		assertEquals(View.GONE, m.loadingBar.getVisibility());
		assertEquals(2, m.nameBox.getFilters().length);
		assertEquals(3, m.GameState);
		assertEquals(0, m.menu.phase);
		// These are the four buttons' tap points used across the tests. Each button is as wide as
		// its art, titleImg[i + 2].
		int[] x = {706, 703, 700, 697}, y = {140, 219, 297, 376};
		for (int i = 0; i < 4; i++) {
			assertTrue(m.menu.ui[i].contains(x[i], y[i]));
			assertEquals(m.title.titleImg[i + 2].width, m.menu.ui[i].width());
		}
		p.tap(m.menu.ui[2]);
		assertEquals(SCENE_Menu.MINISCENE_HELP, m.menu.miniScene);
		assertTrue(m.menu.txtImg[1].text.endsWith(m.menu.MenuStr[0]));
		return p;
	}

	@Test
	public void googleBuildStartsAndLifecycleReachesMain() throws Exception {
		// The Google build reports carrier 40965 and the MM build 40966.
		Play p = startsToTitleMenu(Play.GOOGLE, 40965);
		MainClass m = p.main;
		assertTrue(m.isInitialized);
		assertEquals("1.0.4", m.gVERSION);
		// Pause and resume clear suspend_norelease. Stopping while in state 5 saves the progress,
		// as the reload of the 777 gold shows.
		m.suspend_norelease = true;
		p.ctl.pause().resume();
		assertFalse(m.suspend_norelease);
		m.GameState = 5;
		m.ud.setGold(777);
		p.ctl.pause().stop();
		m.ud.reset();
		assertTrue(m.LoadGame(false));
		assertEquals(777, m.ud.getGold());
		m.GameState = 3;
		// In state 3, the first back press returns false and leaves the menu mini scene showing.
		// The next returns true.
		assertFalse(p.back());
		assertEquals(SCENE_Menu.MINISCENE_MENU, m.menu.miniScene);
		assertTrue(p.back());
	}

	@Test
	public void mmBuildStartsWithPurchaseWeiboAndSaveNames() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// These preferences make the MM build start with Save42 and hash42 file names, with no
		// sign-in.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Hub_First_Upload", "1").putString("Hub_Save_UID", "42").commit();
		Play p = startsToTitleMenu(Play.MM, 40966);
		assertTrue(p.main.isOnlyChina);
		assertFalse(p.main.isInitialized);
		assertNotNull(TalviRioActivity.weiboEntry);
		assertNotNull(TalviRioActivity.purchase);
		assertEquals("Save42", p.main.Save_Filename);
		assertEquals("hash42", p.main.hash_Filename);
		assertNotNull(StrictMode.getThreadPolicy());
		p.back();
		// After a back press and a frame, the share button ui[5] covers (95, 330).
		assertTrue(p.frame().main.menu.ui[5].contains(95, 330));
	}

	/**
	 * The timeout bounds the wait in case the exit never comes.
	 */
	@Test(timeout = 20000)
	public void hackAppShowsDialogThenEndsProcess() throws Exception {
		ActivityManager.RunningAppProcessInfo hack = new ActivityManager.RunningAppProcessInfo();
		hack.processName = "cn.maocai.gamekiller";
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(hack));
		CountDownLatch exit = new CountDownLatch(1);
		long t0 = System.currentTimeMillis();
		// checkPermission allows everything, so only exit is intercepted. checkExit counts down
		// the latch and throws, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit.countDown();
				throw new SecurityException("exit " + status);
			}
		});
		try {
			new Play(Play.GOOGLE);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.util_context), shadowOf(d).getMessage().toString());
			assertTrue(exit.await(10, TimeUnit.SECONDS));
			// The exit comes at least about three seconds after start, after a dialog carrying the
			// util_context string. 2900 ms allows for timer slack.
			assertTrue(System.currentTimeMillis() - t0 >= 2900);
			// onCreate, focus and resume each showed the dialog: let every exit thread end first
			Thread.sleep(1500);
		} finally {
			// Removed in finally, so a failed assertion does not leave exits blocked for the tests
			// that follow.
			System.setSecurityManager(null);
		}
	}
}
