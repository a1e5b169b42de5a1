/*
 * Taps the title menu's buttons at their 800x480 positions, in fresh activities of either build.
 * Within a test, each new Play starts the app again over the same files and preferences, so a save
 * made in one is read by the next.
 */
package TalviRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.daldavel.hub.api.ui.Dashboard;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The title menu's buttons, from each build's start. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void newGameIsSavedAndContinueEntersTheSavedMap() throws Exception {
		// With no save, (706, 140) enters the new-game phase. Tapping ui[0] and waiting 25 frames
		// for the fade reaches state 5, the map.
		Play p = new Play(Play.GOOGLE).tap(706, 140);
		assertEquals(SCENE_Menu.MENU_GAME_NEWGAME, p.main.menu.phase);
		p.tap(p.main.menu.ui[0]).frames(25);
		assertEquals(5, p.main.GameState);
		// The new game is already saved here, before any explicit SaveGame.
		assertTrue(p.main.LoadGame(true));
		p.main.ud.setGold(5000);
		p.main.ud.mapClearState = 3;
		p.main.SaveGame();

		// With a save, the same button leads to the continue phase. The saved mapClearState of 3
		// is expected to open the map at sx -800 with the clear effect running.
		p = new Play(Play.GOOGLE).tap(706, 140);
		assertEquals(SCENE_Menu.MENU_GAME_CONTINUE, p.main.menu.phase);
		p.tap(p.main.menu.ui[0]).frames(25);
		assertEquals(5, p.main.GameState);
		assertEquals(5000, p.main.ud.getGold());
		assertEquals(-800, p.main.map.sx);
		assertTrue(p.main.map.clearEff.check);
	}

	@Test
	public void newGameOverASaveAsksFirst() throws Exception {
		Play p = new Play(Play.MM);
		p.main.ud.setGold(9000);
		p.main.SaveGame();
		// New game over an existing save asks first. No (popupsmall.ui[1]) keeps the 9000 gold.
		// Yes (ui[0]) starts over, and its save holds the starting 1000.
		p.tap(706, 140).tap(p.main.menu.ui[1]);
		assertTrue(p.main.popupsmall.isShow());
		p.tap(p.main.popupsmall.ui[1]);
		assertFalse(p.main.popupsmall.isShow());
		assertEquals(9000, p.main.ud.getGold());
		p.tap(p.main.menu.ui[1]).tap(p.main.popupsmall.ui[0]).frames(25);
		assertEquals(5, p.main.GameState);
		p.main.ud.setGold(1);
		assertTrue(p.main.LoadGame(false));
		assertEquals(1000, p.main.ud.getGold());
	}

	@Test
	public void optionsAreSavedOnCloseAndReadAtStart() throws Exception {
		// (703, 219) opens the options. Closing them writes optdat, and a new start reads
		// optdat[0] as 0 after pause.ui[0] was tapped.
		Play p = new Play(Play.GOOGLE).tap(703, 219);
		assertEquals(SCENE_Menu.MINISCENE_CONFIG, p.main.menu.miniScene);
		p.tap(p.main.pause.ui[0]).tap(p.main.menu.ui[0]);
		assertEquals(SCENE_Menu.MINISCENE_MENU, p.main.menu.miniScene);
		assertEquals(0, new Play(Play.GOOGLE).main.optdat[0]);
	}

	@Test
	public void helpPagesWrapBothWaysAndShowTheInfoPage() throws Exception {
		// ui[1] and ui[2] step the help page with wrap-around, landing on 15, 2 and 14 in turn. On
		// page 14, txtImg[2] holds the version, the target and the first 16 characters of gUDID,
		// split into two groups of 8.
		Play p = new Play(Play.GOOGLE).tap(700, 297);
		SCENE_Menu menu = p.main.menu;
		assertEquals("$301 / 14", menu.txtImg[0].text);
		p.tap(menu.ui[1]);
		assertEquals(15, menu.page);
		p.tap(menu.ui[2]);
		assertEquals(2, menu.page);
		p.tap(menu.ui[1]).tap(menu.ui[1]);
		assertEquals(14, menu.page);
		String g = p.main.gUDID;
		assertTrue(menu.txtImg[2].text.startsWith("Version : 1.0.4$nnTarget : Google$nn$nnCS-CODE:$nn" + g.substring(0, 8) + "-" + g.substring(8, 16)));

		p = new Play(Play.MM).tap(700, 297);
		// The MM build has 7 help pages, and ui[2] plus a frame lands on page 3.
		assertEquals(7, p.main.menu.HELPPAGE);
		p.tap(p.main.menu.ui[2]).frame();
		assertEquals(3, p.main.menu.page);
	}

	@Test
	public void moreGamesOpensTheDashboardOrTheStorePage() throws Exception {
		// The bottom-left button (95, 400) opens dashboard page 2 on the Google build. On the MM
		// build it starts a view intent for the store page instead.
		new Play(Play.GOOGLE).tap(95, 400);
		assertTrue(Dashboard.isOpen());
		assertEquals(2, Dashboard.page);

		Play p = new Play(Play.MM).tap(95, 400);
		Intent it = shadowOf(p.ctl.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://shortlink.example/market/", it.getDataString());
	}

	@Test
	public void weiboShareAddsGoldAndSaves() throws Exception {
		Play p = new Play(Play.MM);
		// Only the MM build shows ui[5]. Confirming its dialog adds 2000 gold and saves, and the
		// Google build leaves ui[5] empty.
		assertFalse(p.main.menu.ui[5].isEmpty());
		long gold = p.main.ud.getGold();
		p.tap(p.main.menu.ui[5]);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle();
		assertEquals(gold + 2000, p.main.ud.getGold());
		assertTrue(p.main.LoadGame(true));
		assertTrue(new Play(Play.GOOGLE).main.menu.ui[5].isEmpty());
	}

	@Test
	public void backClosesTheSmallPopupFirst() throws Exception {
		Play p = new Play(Play.GOOGLE).tap(697, 376);
		assertTrue(p.main.popupsmall.isShow());
		// The first back press closes the popup and returns false. With nothing open, the next
		// press returns true.
		assertFalse(p.back());
		assertFalse(p.main.popupsmall.isShow());
		assertTrue(p.back());
	}

	@Test
	public void aSaveWhoseHashDiffersIsNotLoaded() throws Exception {
		Play p = new Play(Play.GOOGLE);
		p.main.SaveGame();
		assertTrue(p.main.LoadGame(true));
		// Overwriting the save with 36 zero bytes leaves a file whose hash no longer matches.
		// LoadGame refuses it, and the menu offers a new game again.
		try (FileOutputStream out = p.ctl.get().openFileOutput(p.main.Save_Filename, 0)) {
			out.write(new byte[36]);
		}
		assertFalse(p.main.LoadGame(true));
		assertEquals(SCENE_Menu.MENU_GAME_NEWGAME, p.tap(706, 140).main.menu.phase);
	}
}
