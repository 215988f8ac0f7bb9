/*
 * Drives the real game UI to check charging, Midas exchange and the daily month-card claim. The
 * class setup logs in a guest with 500 ingots and walks from the cover into the main city. Every
 * UI touch goes through onRender and every wait through waitFor, so actions run on the render
 * thread and assertions read state only once the screen has caught up. The tests share one static
 * game, player and server, so each test closes the widgets it opened (Charge, Midas, dialogs) and
 * leaves the main city as the next test expects it.
 */
package me.gall.zuma.jsonUI.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import me.gall.game.zuma.xmj.entities.RoleInfo;
import me.gall.game.zuma.xmj.services.RoleService;
import me.gall.gdx.sgt.RoleSvc;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.gdxx.TipBanner;
import me.gall.test.GameHarness;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.desktop.DesktopTotalpay;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.cover.Cover;
import me.gall.zuma.jsonUI.maincity.MoonCard1;
import me.gall.zuma.jsonUI.midas.Midas;
import me.gall.zuma.server.StandInServer;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * Charge, Midas exchange and the month card of a returning player in the main city, reached from
 * the cover's Start as the desktop launcher makes the game, against the stand-in server on
 * 127.0.0.1 (which answers every order unpaid). Saves and preferences go to a temp folder.
 */
public class ChargeTest extends GameHarness {

	/**
	 * Kept so the month-card test can restart StandInServer on the same port the game already
	 * points at.
	 */
	private static int port;
	private static DesktopTotalpay pay;

	@BeforeClass
	public static void aReturningPlayerInTheMainCity() throws Throwable {
		startTheGameOnTheStandInServer();
		port = server.getPort();
		// Cast so that a test can make the next billing call report success through
		// succeedNextPaymentForTest.
		pay = (DesktopTotalpay) GGdx.mmPurchase;
		// A guest whose role was made and saved earlier, past the tutorial, with 500 ingots.
		logInAGuestWithASavedRole(role -> role.setIngot("500"));
		// Uploads the saved role before Start; the month-card test later reads and rewrites the
		// server's copy of this role through RoleService.
		onRender(() -> {
			RoleSvc.justUploadRoleInfo();
			return null;
		});
		onRender(() -> find(stage(), Cover.class).findActor("Button_start").fire(new ChangeEvent()));
		// Both actors must be present, not just the new screen, because the tests look them up by
		// name straight away.
		waitFor(() -> OurGame.instance.getScreen() instanceof MainScreen && stage().findActor("RoleBar") != null
				&& stage().findActor("MainCity") != null);
	}

	@Test
	public void aChargeAttemptEndsUnpaidAndGrantsNothing() throws Exception {
		assertEquals(OurGame.bundle.get("Tips_Charge_4"), chargeFirstRow());
		assertNothingGranted();
	}

	@Test
	public void aPaymentTheServerHasNotConfirmedGrantsNothing() throws Exception {
		// The billing stand-in reports success only for this test's own call; the stand-in server
		// still answers the order's status unpaid.
		pay.succeedNextPaymentForTest();
		// The billing side's success changes only the tip, to Tips_Charge_5; the wealth checks are
		// the same as in the unpaid case.
		assertEquals(OurGame.bundle.get("Tips_Charge_5"), chargeFirstRow());
		assertNothingGranted();
	}

	@Test
	public void midasSpendsIngotsForSilverUpToTheDailyCountOfTheVipLevel() throws Exception {
		// Balances are read first so that the later checks are relative to them.
		int ingot = onRender(() -> Integer.parseInt(CoverScreen.player.getIngot()));
		int silver = onRender(() -> Integer.parseInt(CoverScreen.player.getSilver()));
		onRender(() -> click(stage().findActor("Panel_money")));
		waitFor(() -> stage().findActor("ClickedPanel_exchange") != null);
		// VIP 0 exchanges 0 + 3 times a day; exchange rows 1..3 cost 10, 20, 30 ingots for 1000,
		// 2000, 3000 silver.
		for (int i = 1; i <= 3; i++) {
			final int n = i;
			// The label reads remaining/total before each press: n = 1 expects "3/3" and n = 3
			// expects "1/3", so each press waits until the previous exchange is counted.
			waitFor(() -> ((Label) find(stage(), Midas.class).findActor("Label_desc2")).getText().toString().equals((4 - n) + "/3"));
			// Waits for the exchange panel's red channel to return to 1 before the next press.
			waitFor(() -> ((Group) stage().findActor("ClickedPanel_exchange")).getColor().r == 1);
			onRender(() -> find(stage(), Midas.class).findActor("Button_gray").fire(new ChangeEvent()));
			// Each round's message names i thousand silver; dialogText removes it, so the next
			// round waits on a fresh one.
			assertEquals(OurGame.bundle.format("Tips_Midas_2", 1000 * i), dialogText());
		}
		// Across the three rounds, 10 + 20 + 30 = 60 ingots are spent and 1000 + 2000 + 3000 =
		// 6000 silver is gained.
		assertEquals(ingot - 60, (int) onRender(() -> Integer.parseInt(CoverScreen.player.getIngot())));
		assertEquals(silver + 6000, (int) onRender(() -> Integer.parseInt(CoverScreen.player.getSilver())));
		assertEquals(0, (int) onRender(() -> CoverScreen.player.getMidasTime()));
		// A fourth press exchanges nothing and offers a higher VIP level instead.
		Thread.sleep(1600);
		onRender(() -> find(stage(), Midas.class).findActor("Button_gray").fire(new ChangeEvent()));
		assertEquals(OurGame.bundle.get("Tips_Midas_4"), dialogText());
		assertEquals(ingot - 60, (int) onRender(() -> Integer.parseInt(CoverScreen.player.getIngot())));
		assertEquals(silver + 6000, (int) onRender(() -> Integer.parseInt(CoverScreen.player.getSilver())));
		// Closes Midas so that the main city is left as the other tests expect.
		onRender(() -> {
			find(stage(), Midas.class).removeWidget();
			return null;
		});
	}

	@Test
	public void theDailyMonthCardRewardIsClaimedOnceAgainstTheServerTimeAfterARetry() throws Exception {
		// The server's copy of the role holds a month card running ten more days; it was last
		// claimed yesterday.
		String pid = OurGame.sgt.getCurrentPlayer().getId();
		RoleService roles = OurGame.sgt.sgp.getService(RoleService.class);
		RoleInfo info = roles.getRoleInfo(pid);
		long now = OurGame.sgt.sgp.getRouterService().getCurrentTimestamp();
		// Ten days of card are left, measured from the server clock rather than the machine's
		// clock.
		info.setMonthCardExpiredTime(now + 10L * TimeUtilsExt.ADay);
		roles.uploadRoleInfo(info);
		// The claim day is now shifted back by MoonCard1.resetTime, so a moment before the reset
		// still counts for the previous day; the player's last claim is set one day before that.
		String today = TimeUtilsExt.getFormatTime(now - MoonCard1.resetTime, "yyyy.MM.dd");
		onRender(() -> {
			CoverScreen.player.setMonthCardrouterTime(TimeUtilsExt.getFormatTime(now - MoonCard1.resetTime - TimeUtilsExt.ADay, "yyyy.MM.dd"));
			return null;
		});
		int ingot = onRender(() -> Integer.parseInt(CoverScreen.player.getIngot()));
		onRender(() -> stage().<Group>findActor("MainCity").findActor("ScaleButton_mooncard").fire(new ChangeEvent()));
		waitFor(() -> stage().findActor("Panel_18") != null);

		// The server is down when the claim is pressed: nothing is granted and a retry is offered.
		server.stop();
		onRender(() -> stage().findActor("Panel_18").getParent().findActor("ScaleButton_ok").fire(new ChangeEvent()));
		waitFor(() -> topDialog() != null);
		assertEquals(OurGame.bundle.get("Tips_Network"), onRender(() -> text(topDialog())));
		assertEquals(ingot, (int) onRender(() -> Integer.parseInt(CoverScreen.player.getIngot())));

		// Restarted on the saved port from a fresh seed, so the game's existing connection target
		// reaches it again; the harness's server field is reassigned.
		server = startTheStandInServer(port, StandInServer.class.getResourceAsStream("seed.json"));
		// ScaleButton_get on the network dialog retries the claim.
		onRender(() -> topDialog().findActor("ScaleButton_get").fire(new ChangeEvent()));
		waitFor(() -> stage().findActor("Panel_18") == null);
		// The claim gives 100 ingots, stores today as the last claim day and hides the month-card
		// button.
		assertEquals(ingot + 100, (int) onRender(() -> Integer.parseInt(CoverScreen.player.getIngot())));
		assertEquals(today, onRender(() -> CoverScreen.player.getMonthCardrouterTime()));
		assertFalse(onRender(() -> stage().<Group>findActor("MainCity").findActor("ScaleButton_mooncard").isVisible()));
	}

	/** From the role bar's gold button, charges the first row of the list; returns the tip shown. */
	private static String chargeFirstRow() throws Exception {
		onRender(() -> click(stage().<Group>findActor("RoleBar").findActor("ScaleButton_gold")));
		waitFor(() -> stage().findActor("ClickedPanel_gold0") != null);
		onRender(() -> click(stage().findActor("ClickedPanel_gold0")));
		waitFor(() -> topDialog() != null);
		// Pressing get on the dialog that opens for the row carries the charge forward; the tip is
		// then read from whichever dialog is on top.
		onRender(() -> topDialog().findActor("ScaleButton_get").fire(new ChangeEvent()));
		waitFor(() -> topDialog() != null);
		String tip = onRender(() -> text(topDialog()));
		// Removes the tip and the Charge widget so the next call starts again from the role bar.
		onRender(() -> {
			topDialog().remove();
			find(stage(), Charge.class).removeWidget();
			return null;
		});
		return tip;
	}

	private static void assertNothingGranted() throws Exception {
		// Checks both the in-memory player and the copy saved through DaoFactory, so a grant
		// applied in only one of the two places is caught.
		assertEquals("500", onRender(() -> CoverScreen.player.getIngot()));
		assertEquals(0, (int) onRender(() -> CoverScreen.player.getChargeAmount()));
		assertEquals(0, (int) onRender(() -> CoverScreen.player.getChargeArray().size));
		assertEquals("500", onRender(() -> DaoFactory.get("role", PlayerEntity.class).getIngot()));
	}

	/** The text of the dialog or tip shown last, which is then closed. */
	private static String dialogText() throws Exception {
		waitFor(() -> topDialog() != null || find(stage(), TipBanner.class) != null);
		return onRender(() -> {
			// A dialog takes precedence over a tip banner when both are shown; the chosen one is
			// removed before its text is returned, so a later call cannot read it again.
			Actor shown = topDialog() != null ? topDialog() : find(stage(), TipBanner.class);
			shown.remove();
			return shown instanceof Dialog ? text((Dialog) shown) : ((TipBanner) shown).getText().toString();
		});
	}
}
