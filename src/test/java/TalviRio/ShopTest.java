/*
 * Opens the cash shop from the map after a new game and buys through each build's store. The tests
 * check four things: an unpaid purchase changes no gold and clears isPurchasing; a paid one adds
 * its gold and is saved; a Lebi purchase needs a hub sign-in; and the bundles open in the shop
 * depend on the units owned.
 */
package TalviRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.module.inapp.InApp;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cash shop over the map, and each build's purchase. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * map.ui[0] is drawn around the screen centre, hence tapCentred. cache.check shows that the
	 * shop is up.
	 */
	static Play shop(Class<? extends purchaseActivity> build) throws Exception {
		Play p = new Play(build).newGame();
		p.tapCentred(p.main.map.ui[0]);
		assertTrue(p.main.cache.check);
		return p;
	}

	/** Taps a shop button, then yes on the confirmation. */
	static void buy(Play p, int button) {
		// The extra frame lets the confirmation appear before its yes button is tapped.
		p.tapCentred(p.main.cache.UIButton[button]).frame().tap(p.main.cacheAsk.ui[0]);
	}

	@Test
	public void googlePurchaseIsUnpaidByDefaultAndAppliedWhenPaid() throws Exception {
		Play p = shop(Play.GOOGLE);
		assertTrue(p.main.isTargetSelect);
		assertFalse(p.main.cache.UIButton[12].isEmpty());
		// Unpaid, gold stays 1000. Paid, button 1 adds 20000, which survives a reset and reload
		// and shows in the map's bottom text after the shop closes.
		buy(p, 1);
		assertEquals(1000, p.main.ud.getGold());
		assertFalse(p.main.isPurchasing);
		InApp.testPaid = true;
		buy(p, 1);
		assertEquals(21000, p.main.ud.getGold());
		p.main.ud.reset();
		assertTrue(p.main.LoadGame(false));
		assertEquals(21000, p.main.ud.getGold());
		p.tapCentred(p.main.cache.UIButton[0]);
		assertFalse(p.main.cache.check);
		assertTrue(p.main.map.bottomText.text.startsWith("Gold: 21000"));
	}

	@Test
	public void googleLebiPurchaseWithoutHubLoginAsksForTheHub() throws Exception {
		Play p = new Play(Play.GOOGLE).newGame();
		// Market 8 turns on the Lebi path. Without a hub login, buying shows an alert instead of
		// the confirmation popup, and its positive button opens the dashboard.
		InApp.testMarket = 8;
		p.tapCentred(p.main.map.ui[0]);
		assertTrue(p.main.isLebiPurcharse);
		buy(p, 2);
		assertFalse(p.main.cachePopup);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle();
		assertTrue(Dashboard.isOpen());
		assertEquals(1000, p.main.ud.getGold());

		Dashboard.signIn("lee");
		InApp.testBalance = 55;
		InApp.testPaid = true;
		// Reopening the shop after sign-in reads the balance 55 into texLebi, and button 2 then
		// adds 25000.
		p.tapCentred(p.main.cache.UIButton[0]).tapCentred(p.main.map.ui[0]);
		assertEquals("余额:55", p.main.cache.texLebi[0].text);
		buy(p, 2);
		assertEquals(26000, p.main.ud.getGold());
	}

	@Test
	public void mmPurchaseOrdersThePayCodeAndAppliesAPaidItem() throws Exception {
		Play p = shop(Play.MM);
		// On the MM build, button 4 is empty and button 2 adds 25000 once paid. The result popup
		// and both upgrade refresh flags are set, and BILL_FINISH has dismissed the progress
		// dialog.
		assertTrue(p.main.cache.UIButton[4].isEmpty());
		buy(p, 2);
		assertFalse(p.main.isPurchasing);
		assertEquals(1000, p.main.ud.getGold());
		Purchase.testPaid = true;
		buy(p, 2);
		assertEquals(26000, p.main.ud.getGold());
		assertTrue(p.main.popup.isShow());
		assertTrue(p.main.upgrade.updateGoldAndStar && p.main.upgrade.updateUnitDesc);
		assertFalse(((com.daldavel.threekingdomdefense2.normal.freefull.mm.cn.android.common.TalviRioActivity) p.ctl.get()).getProgressDialog().isShowing());
	}

	@Test
	public void ownedUnitsCloseBundlesAndClosedBundlesExplainThemselves() throws Exception {
		Play p = new Play(Play.GOOGLE).newGame();
		UserData ud = p.main.ud;
		// The test expects units 0 to 14, 27, 28 and 32 at level 3 to close bundles 0, 1 and 4 and
		// leave 2, 3 and 5 open. UIButton[8] on a closed bundle shows popup message 13.
		// UIButton[9] and UIButton[6] select items 12 and 20 and ask for confirmation.
		ud.unit[27] = ud.unit[28] = ud.unit[32] = 3;
		for (int i = 0; i < 15; i++)
			ud.unit[i] = 3;
		p.tapCentred(p.main.map.ui[0]);
		boolean[] open = p.main.cache.open;
		assertFalse(open[0] || open[1] || open[4]);
		assertTrue(open[2] && open[3] && open[5]);
		p.tapCentred(p.main.cache.UIButton[8]);
		assertTrue(p.main.popup.isShow());
		assertEquals(p.main.popup.msg[13], p.main.popup.text);
		p.tap(400, 240).tapCentred(p.main.cache.UIButton[9]);
		assertEquals(12, p.main.cache.select_item);
		assertTrue(p.main.cachePopup);
		p.tap(p.main.cacheAsk.ui[1]).tapCentred(p.main.cache.UIButton[6]);
		assertEquals(20, p.main.cache.select_item);
	}
}
