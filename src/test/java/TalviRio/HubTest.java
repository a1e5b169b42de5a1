/*
 * Drives the hub dashboard in both builds. The first test opens the dashboard from the hub button
 * and from the fourth menu button, then signs in while a restore and a balance are queued. It then
 * starts the activity again to see the stored session key log in by itself, until sign-out removes
 * it. The second test follows the MM build's file names, which carry the signed-in user's uid.
 */
package TalviRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.daldavel.hub.api.CSHub;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.module.inapp.InApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hub sign-in, session-key login at start, sign-out, and the MM build's per-user saves. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

	@Test
	public void googleSignInIsKeptForTheNextStartUntilSignOut() throws Exception {
		Play p = new Play(Play.GOOGLE);
		p.main.SaveGame();
		p.main.hubButton.performClick();
		assertTrue(Dashboard.isOpen());
		Dashboard.close();
		// The fourth menu button also brings up the dashboard while nobody is signed in.
		p.tap(697, 376);
		assertTrue(Dashboard.isOpen());
		// With both flags set, sign-in also restores the queued Lebi product, which the test
		// expects as arrowNum 1000, and reads the balance.
		p.main.isTargetSelect = p.main.isLebiPurcharse = true;
		InApp.testRestore.add(StoreInfo.Lebi_PID[17]);
		InApp.testBalance = 55;
		CurrentUser u = Dashboard.signIn("lee");
		assertFalse(Dashboard.isOpen());
		assertEquals("lee", CSHub.lastLoginID);
		assertEquals(1000, p.main.ud.arrowNum);
		// The balance arrives on another thread. The loop polls updateLebiCoin up to 100 times at
		// 20 ms, about two seconds.
		for (int i = 0; i < 100 && !p.main.cache.updateLebiCoin; i++)
			Thread.sleep(20);
		assertEquals(55, p.main.cache.lebiCoin);
		assertEquals(u.sessionkey, LocalStorage.getHashDataValueWithKey(p.ctl.get(), p.main.HUB_TMP_SESSIONKEY).get(p.main.HUB_TMP_SESSIONKEY));

		// This fresh activity signs in from the stored session key with no dashboard step.
		MainClass m = new Play(Play.GOOGLE).main;
		assertTrue(m.isHubLogin);
		assertEquals(u.uid, m.HUB_UID);
		assertEquals("lee", m.HUB_NICK);
		Dashboard.signOut();
		assertFalse(m.isHubLogin);
		assertEquals("", m.HUB_UID);
		// Sign-out removes the stored uid, so the next start is logged out.
		assertNull(LocalStorage.getHashDataValueWithKey(RuntimeEnvironment.getApplication(), m.HUB_TMP_UID).get(m.HUB_TMP_UID));
		assertFalse(new Play(Play.GOOGLE).main.isHubLogin);
	}

	@Test
	public void mmSavesArePerUserAndTheFirstSignInCarriesTheSaveOver() throws Exception {
		Play p = new Play(Play.MM);
		p.main.ud.setGold(4321);
		p.main.SaveGame();
		CurrentUser park = Dashboard.signIn("park");
		// The first sign-in renames the save with the uid and sets Hub_First_Upload to "1". The
		// save made before sign-in then loads under the new name with its 4321 gold.
		assertEquals("Save" + park.uid, p.main.Save_Filename);
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(p.ctl.get()).getString("Hub_First_Upload", ""));
		p.main.ud.reset();
		assertTrue(p.main.LoadGame(false));
		assertEquals(4321, p.main.ud.getGold());

		p.main.ud.normalMapScore = 99;
		Dashboard.signOut();
		// Sign-out resets the progress in memory, so the 99 reads back as 0.
		assertEquals(0, p.main.ud.normalMapScore);
		assertFalse(p.main.isHubLogin);
		CurrentUser choi = Dashboard.signIn("choi");
		// A second user gets their own file names. With no save of their own, LoadGame(true)
		// fails.
		assertEquals("exist" + choi.uid, p.main.exist_Filename);
		assertFalse(p.main.LoadGame(true));

		// The login and uid-based names survive a restart. After sign-out, the hash file name
		// still carries the last uid.
		MainClass m = new Play(Play.MM).main;
		assertTrue(m.isHubLogin);
		assertEquals("data" + choi.uid, m.data_Filename);
		Dashboard.signOut();
		m = new Play(Play.MM).main;
		assertFalse(m.isHubLogin);
		assertEquals("hash" + choi.uid, m.hash_Filename);
	}
}
