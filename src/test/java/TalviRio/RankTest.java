/*
 * Runs the ranking against a RankServer started before each test and stopped after it. The
 * server's URL goes into the rank_url preference. Setup saves 2 cleared maps, with unit 5 set to
 * level 3, and signs in. The tests cover the menu's icon picker and send, the ranking scene's
 * drag, mode and page buttons, the parser's paging and my-rank, and a device with no mobile
 * network or with Wi-Fi only.
 */
package TalviRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.daldavel.hub.api.ui.Dashboard;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import ranking.RankServer;

/** The menu's ranking (icon picker, send, receive) and the ranking scene, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
	HttpServer server;
	Play p;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, and the URL uses the port actually bound.
		server = RankServer.start(0);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("rank_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/rank").commit();
		p = new Play(Play.GOOGLE);
		// reset already puts unit 0 at 3, so two units are at 3. The score is 2 * 10000 + 2 * 3 *
		// 100 = 20600, the value the ranking checks.
		p.main.ud.unit[5] = 3;
		p.main.ud.mapClearNo = 2;
		p.main.SaveGame();
		Dashboard.signIn("kim");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * Sends raw screen coordinates, unlike Play.tap, which scales from 800x480. A drag needs
	 * separate down, move and up events.
	 */
	void touch(int act, int x, int y) {
		long t = SystemClock.uptimeMillis();
		p.main.onTouchEvent(MotionEvent.obtain(t, t, act, x, y, 0));
	}

	@Test
	public void menuSendsTheScoreAndTheSceneShowsTheRanking() throws Exception {
		p.tap(697, 376);
		assertEquals(SCENE_Menu.MINISCENE_RANK, p.main.menu.miniScene);
		// Unit 1 is still at 0 and its icon button is empty, while unit 5, set to 3, can be
		// picked.
		assertTrue(p.main.menu.iconButton[1].isEmpty());
		p.tap(p.main.menu.iconButton[5]);
		assertEquals(5, p.main.ud.iconNo);
		// Picking an icon saves at once: clearing iconNo in memory and loading brings the 5 back.
		p.main.ud.iconNo = 0;
		assertTrue(p.main.LoadGame(false));
		assertEquals(5, p.main.ud.iconNo);
		// Sending moves to state 9, the ranking scene, with the sender first at rank 1 and their
		// icon 5.
		p.tap(p.main.menu.ui[0]).frame();
		SCENE_RANK rank = p.main.rank;
		assertEquals(9, p.main.GameState);
		assertFalse(p.main.popup.isShow());
		assertEquals("kim", rank.rankName[0][0]);
		assertEquals(20000 + 2 * 3 * 100, rank.rankScore[0][0]);
		assertEquals(5, rank.rankIcon[0][0]);
		assertEquals(1, rank.myRank);
		assertTrue(rank.rankText[0].text.contains("kim $3020600"));

		// Dragging left by 100 moves drawx by -100 while the finger is down. After a release at x
		// 0, the test expects -2 * 109, a whole number of 109-pixel steps.
		touch(MotionEvent.ACTION_DOWN, 400, 300);
		touch(MotionEvent.ACTION_MOVE, 300, 300);
		p.frame();
		assertEquals(-100, rank.drawx);
		touch(MotionEvent.ACTION_MOVE, 0, 300);
		touch(MotionEvent.ACTION_UP, 0, 300);
		p.frame();
		assertEquals(-2 * 109, rank.drawx);

		// uiTouch[3] switches to mode 1, whose score is lastMapBestScore. uiTouch[5] returns to
		// state 3 with the menu mini scene.
		p.main.ud.lastMapBestScore = 77;
		p.tap(rank.uiTouch[3]).frame();
		assertEquals(1, rank.nowMode);
		assertEquals(77, rank.rankScore[1][0]);
		p.tap(rank.uiTouch[5]);
		assertEquals(3, p.main.GameState);
		assertEquals(SCENE_Menu.MINISCENE_MENU, p.main.menu.miniScene);
	}

	@Test
	public void parserReadsPagesMyRankAndClampsIcons() {
		SCENE_RANK rank = p.main.rank;
		// An empty name is refused. After 21 players with icon 50 and the user with score 5, page
		// 0 lists 20 rows, best first (p20 at 1020). GetRankCnt reads 21, the user is at rank 22,
		// and icon 50 reads back clamped to 41. Page 1 holds the last two rows.
		assertFalse(rank.sendRanking("", 1, 10, 0));
		for (int i = 0; i < 21; i++)
			assertTrue(rank.sendRanking("p" + i, 50, 1000 + i, 0));
		rank.sendRanking("kim", 2, 5, 0);
		assertTrue(rank.RecieveRanking("kim", 0, 0));
		assertEquals(21, rank.GetRankCnt());
		assertEquals(20, rank.rankCnt);
		assertEquals("p20", rank.GetRankName(0));
		assertEquals(41, rank.GetRankIcon(0));
		assertEquals(22, rank.GetMyRank());
		assertEquals(5, rank.myScore[0]);
		assertEquals("p18", rank.topRankName[0][2]);
		assertTrue(rank.RecieveRanking("kim", 0, 1));
		assertEquals(2, rank.rankCnt);
		assertEquals("p0", rank.GetRankName(0));
		assertEquals("kim", rank.GetRankName(1));
	}

	@Test
	public void withoutANetworkSendFailsAndTheMenuStaysUsable() {
		// With the mobile network disconnected, the send fails quietly: no popup, still state 3.
		// ui[1] then returns to the menu.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		p.tap(697, 376).tap(p.main.menu.ui[0]);
		assertFalse(p.main.popup.isShow());
		assertEquals(3, p.main.GameState);
		p.tap(p.main.menu.ui[1]);
		assertEquals(SCENE_Menu.MINISCENE_MENU, p.main.menu.miniScene);
	}

	/**
	 * Sets the Wi-Fi supplicant state that the app reads through WifiManager.
	 */
	void wifi(SupplicantState state) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSupplicantState(state);
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	@Test
	public void aWifiOnlyDeviceRanksAndAFailedPageFetchKeepsThePage() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no mobile network info at all and Wi-Fi completed, the ranking still opens. Once
		// Wi-Fi drops, the next-page button uiTouch[4] leaves page 0 in place and shows no popup.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		wifi(SupplicantState.COMPLETED);
		for (int i = 0; i < 20; i++)
			p.main.rank.sendRanking("p" + i, 1, 1000 + i, 0);
		p.tap(697, 376).tap(p.main.menu.ui[0]).frame();
		assertEquals(9, p.main.GameState);
		wifi(SupplicantState.DISCONNECTED);
		p.tap(p.main.rank.uiTouch[4]);
		assertEquals(0, p.main.rank.page);
		assertFalse(p.main.popup.isShow());
	}
}
