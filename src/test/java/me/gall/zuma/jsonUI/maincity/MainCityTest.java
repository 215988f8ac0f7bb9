/*
 * Covers arrival in the main city and the daily timing rules, with methods run in name order so
 * the tests can build on one another. The setup only starts the game at the cover. Test a creates
 * a server account and a saved role, presses Start and checks the start-of-day reset, the
 * announcement and the check-in that follows. Test b then uses the `CoverScreen.player` that a
 * left in place to check local stamina recovery. Test c checks the day boundary in
 * `KUtils.isClearData` on its own.
 */
package me.gall.zuma.jsonUI.maincity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import me.gall.gdx.sgt.NotificationSvc;
import me.gall.gdxx.GGdx;
import me.gall.sgp.sdk.entity.User;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.test.GameHarness;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.announcement.AnnouncementWnd;
import me.gall.zuma.jsonUI.checkin.CheckinWnd;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.dao.Impl.FileWithTimestampStoreDaoImpl;
import me.gall.zuma.tutorial.Completeness;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * A returning user past the tutorial, whose last visit was on a day long gone, presses Start on
 * the cover: the game logs in to the stand-in server on 127.0.0.1, loads the main city and runs
 * its start-of-day queue. Saves and preferences go to a temp folder.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainCityTest extends GameHarness {

	@BeforeClass
	public static void startTheGameAtTheCover() throws Exception {
		startTheGameOnTheStandInServer();
	}

	@Test
	public void aReturningUserGetsTheDailyResetThenTheAnnouncementThenTheCheckin() throws Throwable {
		// The account and its player exist on the server; the device remembers the login and
		// holds the role's save, last reset on 2000.01.01 with the day's exchanges used up.
		SGPManager sgp = new SGPManager();
		// The player id created on the server ties together the saved login, the role and the
		// signed save below.
		User user = sgp.getUserService().register("hero01", "000000");
		SgpPlayer created = new SgpPlayer();
		created.setUserId(user.getUserid());
		String pid = sgp.getSgpPlayerService().create(created).getId();
		Preferences login = GGdx.appUtils.getPreferences("zmzs_lastLogin");
		login.putString("un", "hero01");
		login.putString("pass", "000000");
		login.putString("pid", pid);
		// `flush` writes the login preferences out before Start is pressed.
		login.flush();
		onRender(() -> {
			PlayerEntity role = CoverScreen.player = new PlayerEntity("Hero", "1");
			role.setPlayerId(pid);
			// Stamina starts at the level-1 maximum, with the recovery time set to now, so no
			// recovery is pending at login.
			role.setFatigue(Database.playerData.get("1").getFatigue());
			role.setLastFatigueRecoverTime(String.valueOf(TimeUtilsExt.getCurrentTime()));
			role.setSilver("2000");
			role.setIngot("0");
			role.setChargeAmount(0);
			// One battling pet fills slot 0 of every team and of the current fight team, so the
			// role has a valid leader.
			PetEntity pet = new PetEntity("21004201", "1");
			pet.setBattling(true);
			role.getPetArr().add(pet);
			for (Array<Integer> team : role.getFightTeams()) {
				team.set(0, pet.getPetToken());
			}
			role.getFightTeam().set(0, pet.getPetToken());
			// A phase equal to `Completeness.QUEUE_SIZE` marks the tutorial as finished.
			role.getTutorialCompleteness().setCurPhase(Completeness.QUEUE_SIZE);
			role.setFirstComeGame(false);
			// An old exchange day with 0 exchanges left gives the daily reset something to refill,
			// which the asserts after login check.
			role.setMidasRouterTime("2000.01.01");
			role.setMidasTime(0);
			// An earlier session saved it after its login, so it is signed for this player.
			((FileWithTimestampStoreDaoImpl) DaoFactory.getStorInstance()).setPlayerId(pid);
			DaoFactory.update("role", role);
			return null;
		});

		onRender(() -> stage().findActor("Button_start").fire(new ChangeEvent()));
		waitFor(() -> OurGame.instance.getScreen() instanceof MainScreen && mainCity().getChild() instanceof AnnouncementWnd, 60000);

		AnnouncementWnd announcement = (AnnouncementWnd) mainCity().getChild();
		ScrollPane text = announcement.findActor("ScrollView_1");
		assertEquals("Welcome! This game is connected to the stand-in server on this machine.",
				((Label) text.getChildren().get(0)).getText().toString());
		assertEquals("Hero", ((Label) stage().findActor("Label_playername")).getText().toString());
		// The reset before it refilled the exchanges for the server's day, which starts at 06:00.
		PlayerEntity player = CoverScreen.player;
		// The refill is VIP level 0's exchange count plus 3.
		assertEquals(Database.vipData.get("0").getExchangeCoinTimes() + 3, player.getMidasTime());
		// The stored day is now minus 6 hours, formatted as a date: at 05:30 that is 23:30 of the
		// day before, so it still counts as the earlier day.
		assertEquals(TimeUtilsExt.getFormatTime(System.currentTimeMillis() - 6 * TimeUtilsExt.AHour, "yyyy.MM.dd"),
				player.getMidasRouterTime());
		// The refilled count is also in the saved role.
		assertEquals(player.getMidasTime(), onRender(() -> DaoFactory.get("role", PlayerEntity.class)).getMidasTime());

		// The server's notifications say today's check-in is due, so closing the announcement
		// opens it next.
		waitFor(() -> NotificationSvc.isCheckin, 60000);
		onRender(() -> announcement.findActor("ScaleButton_Close").fire(new ChangeEvent()));
		waitFor(() -> mainCity().getChild() instanceof CheckinWnd, 60000);
	}

	@Test
	public void bStaminaComesBackAPointAMinuteAndTheStartedMinuteCarriesOver() throws Exception {
		// This relies on the player that test a logged in.
		PlayerEntity player = CoverScreen.player;
		int max = Database.playerData.get(player.getLv()).getFatigue();
		long now = TimeUtilsExt.getCurrentTime();
		// Both cases run in one render task. 150000 ms is 2.5 minutes: from max-10 two points come
		// back, and the recovery time moves forward two whole minutes to now-30000, keeping the
		// half minute already started. From max-1, the same 2 points stop at max.
		long[] after = onRender(() -> {
			player.setFakeFatigue(max - 10);
			player.setLoaclLastFatigueRecoverTime(String.valueOf(now - 150000));
			MainScreen.updateLocalFatigue.run();
			long[] one = { player.getFakeFatigue(), Long.parseLong(player.getLoaclLastFatigueRecoverTime()) };
			player.setFakeFatigue(max - 1);
			player.setLoaclLastFatigueRecoverTime(String.valueOf(now - 150000));
			MainScreen.updateLocalFatigue.run();
			return new long[] { one[0], one[1], player.getFakeFatigue() };
		});
		assertEquals(max - 8, after[0]);
		assertEquals(now - 30000, after[1]);
		assertEquals("no more than the level's stamina", max, after[2]);
	}

	@Test
	public void cTheDayChangesAt0600InTheGameTimeZone() throws Exception {
		SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// All times below are read in GMT+8, where a day begins at 06:00.
		at.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		long now = at.parse("2026-12-14 07:00:30").getTime();
		// At 07:00:30 the day began at 06:00 the same morning; a clear at 06:00:10 is inside it
		// and one at 05:59:50 is before it.
		assertFalse("cleared after 06:00 today", KUtils.isClearData(now, at.parse("2026-12-14 06:00:10").getTime()));
		assertTrue("cleared before 06:00 today", KUtils.isClearData(now, at.parse("2026-12-14 05:59:50").getTime()));
		// At 05:59 the current day began at 06:00 the morning before, so a clear then at 06:00:10
		// is still today, and one at 05:59 that morning is not.
		long beforeSix = at.parse("2026-12-14 05:59:00").getTime();
		assertFalse("before 06:00 it is still yesterday", KUtils.isClearData(beforeSix, at.parse("2026-12-13 06:00:10").getTime()));
		assertTrue(KUtils.isClearData(beforeSix, at.parse("2026-12-13 05:59:00").getTime()));
	}
}
