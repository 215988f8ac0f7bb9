/*
 * Runs check-in and mission flows in the main city, past the tutorial, on a game started from a
 * seed that gains a second check-in board. Check-in results arrive asynchronously: the game posts
 * messages through MessageManager, a Telegraph puts their extra info on a blocking queue, and the
 * tests poll that queue with a timeout. Server-side counts are read through the SDK services
 * inside sdk. Wealth is read through wealth(), and kind() maps a reward's edit id to its slot, so
 * a reward check is before[slot] + amount. All tests share the static game and player.
 */
package me.gall.zuma.jsonUI.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.ai.msg.MessageManager;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.BeforeClass;
import org.junit.Test;

import me.gall.battle.ZumaBattleScene;
import me.gall.cocos.gdx.Widget;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.sgp.sdk.entity.app.CheckinBoard;
import me.gall.sgp.sdk.service.AchievementService;
import me.gall.sgp.sdk.service.CheckinBoardService;
import me.gall.sgp.sdk.service.DailyTaskService;
import me.gall.test.GameHarness;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.mission.MissionUI;
import me.gall.zuma.server.StandInServer;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * Check-in (J21) and missions (J22) in the main city of a new user whose tutorial is over, with the
 * game started as the desktop launcher makes it against the stand-in server on 127.0.0.1.
 */
public class CheckinAndMissionsTest extends GameHarness {

	/**
	 * Holds at most ten results; add throws IllegalStateException when the queue is full.
	 */
	private static final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(10);
	/**
	 * Queues each message's extraInfo; the tests cast it to CheckinInfo.CheckinResult.
	 */
	private static final Telegraph resultListener = msg -> results.add(msg.extraInfo);

	@BeforeClass
	public static void startTheGameInTheMainCity() throws Exception {
		// A second board for the make-up test, so its count leaves the weekly board's alone.
		ObjectMapper mapper = new ObjectMapper();
		JsonNode seed = mapper.readTree(StandInServer.class.getResourceAsStream("seed.json"));
		ArrayNode boards = (ArrayNode) seed.get("checkinBoards");
		// deepCopy leaves board 0 unchanged in the array, and put returns the copy, so it can be
		// added inline.
		boards.add(((ObjectNode) boards.get(0).deepCopy()).put("checkinBoardId", "makeup"));
		startTheGameOnTheStandInServer(new ByteArrayInputStream(mapper.writeValueAsBytes(seed)));
		enterTheMainCityAsANewUserPastTheTutorial();
		// The main city's start queue (announcement, the day's check-in, ...) opens its windows one
		// after another; each is closed as the user would, until the queue is done.
		waitFor(() -> {
			// Each pass closes whatever window is current; the loop ends once the runnables queue
			// stops running.
			if (mainCity().getChild() instanceof Widget) {
				((Widget) mainCity().getChild()).removeWidget();
			}
			return !OurGame.getRunnablesInstance().isRunning();
		});
		// Registered only after the start queue has drained, for the two message codes the tests
		// poll for.
		MessageManager.getInstance().addListeners(resultListener, 20002, 20003);
	}

	@Test
	public void todaysCheckInGivesItsRewardOnceAndIsRefusedTheSecondTime() throws Exception {
		CheckinWnd wnd = openCheckin();
		// Read before signing, so the server count can be checked for an increase of exactly one.
		int count = accumulated("weekly");
		assertTrue(onRender(() -> wnd.findActor("ScaleButton_signin").isVisible() && !wnd.findActor("ScaleButton_resign").isVisible()));
		int[] before = onRender(CheckinAndMissionsTest::wealth);
		onRender(() -> wnd.findActor("ScaleButton_signin").fire(new ChangeEvent()));
		// Waits up to twenty seconds; null means no result arrived, and the next assert then
		// fails.
		CheckinInfo.CheckinResult result = (CheckinInfo.CheckinResult) results.poll(20, TimeUnit.SECONDS);
		assertNotNull(result);
		assertEquals(count + 1, result.accumlate);
		// lastCheckin indexes the reward just granted within the result's reward list.
		CheckinReward reward = result.rewards.get(result.lastCheckin);
		int[] after = onRender(CheckinAndMissionsTest::wealth);
		// kind picks the wealth slot that this reward goes to, so only that slot is checked for
		// the added amount.
		assertEquals(before[kind(reward.getEditId())] + reward.getAmount(), after[kind(reward.getEditId())]);
		waitFor(() -> wnd.findActor("Label_already").isVisible() && !wnd.findActor("ScaleButton_signin").isVisible());

		// The same day's second check-in (what the button sends) is refused with its tip, and gives nothing.
		onRender(() -> {
			// Called directly because the sign-in button is hidden after the first check-in.
			CheckinUtils.checkin(result.checkboard.getCheckinBoardId());
			return null;
		});
		waitFor(() -> shows(stage(), OurGame.bundle.get("Tips_CheckinWnd_2")));
		assertEquals(after[kind(reward.getEditId())], onRender(CheckinAndMissionsTest::wealth)[kind(reward.getEditId())]);
		// The server count stays at exactly one more than before.
		assertEquals(count + 1, accumulated("weekly"));
	}

	@Test
	public void aMakeUpCheckInCostsFiftyIngotsAndNeedsThem() throws Exception {
		// A board seen on a later day of another week: every day up to it is missed and can be made up.
		CheckinBoard board = sdk(() -> checkinService().getCheckinboardByChekinboardId("makeup"));
		// monday() is 06:00 GMT+8 of this game week; adding 16 days and 12 hours lands on
		// Wednesday of the week after next at 18:00, a later week than the board has seen.
		long wednesdayInAFortnight = monday() + 16L * TimeUtilsExt.ADay + 12L * TimeUtilsExt.AHour;
		CheckinWnd wnd = onRender(() -> {
			// The window is built straight from the make-up board and that time, bypassing the
			// server fetch that openCheckin uses.
			CheckinWnd w = new CheckinWnd(mainCity().skin, new CheckinInfo(board, wednesdayInAFortnight, 0, true));
			mainCity().setChild(w);
			return w;
		});
		assertTrue(onRender(() -> wnd.findActor("ScaleButton_resign").isVisible()));

		onRender(() -> {
			// One ingot short of the 50 that the make-up costs.
			CoverScreen.player.setIngot("49");
			return null;
		});
		makeUp(wnd);
		pressOn(OurGame.bundle.get("Tips_Ingot_Not_Enough"), "ScaleButton_confirm");
		assertEquals("49", onRender(() -> CoverScreen.player.getIngot()));
		// The refused make-up leaves both the ingots and the make-up board's count untouched.
		assertEquals(0, accumulated("makeup"));

		onRender(() -> {
			CoverScreen.player.setIngot("60");
			return null;
		});
		makeUp(wnd);
		CheckinInfo.CheckinResult result = (CheckinInfo.CheckinResult) results.poll(20, TimeUnit.SECONDS);
		assertNotNull(result);
		assertEquals(1, accumulated("makeup"));
		CheckinReward reward = result.rewards.get(result.lastCheckin);
		// Expected ingots are 60 - 50 = 10, plus the reward amount only when kind maps the reward
		// to the ingot slot; for example, a 20-ingot reward gives 30.
		int ingots = 60 - 50 + (kind(reward.getEditId()) == 1 ? reward.getAmount() : 0);
		assertEquals(String.valueOf(ingots), onRender(() -> CoverScreen.player.getIngot()));
	}

	@Test
	public void aBattlesComboAdvancesTheDailyTaskAndAchievementAndTheTaskIsClaimedOnce() throws Exception {
		String pid = OurGame.sgt.getCurrentPlayer().getId();
		// What LoadBackBattleScreen sends after a battle whose best combo was 2.
		ZumaBattleScene.setOldMaxEliminateNum(2);
		TaskSvc.getDailyTasksByType(pid, "crazycombo");
		TaskSvc.getAchiveTasksByType(pid, "combo");
		waitFor(() -> sdk(() -> OurGame.sgt.sgp.getService(AchievementService.class).getAchievementsByType(pid, "combo").get(0)
				.getCurrentProgress() == 2 && OurGame.sgt.sgp.getService(DailyTaskService.class).getDailyTasksByType(pid, "crazycombo")
						.get(0).getStatus() == 1));

		// The mission window as the main city's mission button opens it while daily tasks are due.
		MissionUI ui = onRender(() -> {
			MissionUI m = new MissionUI(mainCity().skin, false, mainCity(), ((MainScreen) OurGame.instance.getScreen()).rolebar);
			mainCity().setChild(m);
			return m;
		});
		// The finished task sorts first, with its receive button.
		waitFor(() -> ((Label) ui.findActor("Label_desc0")).getText().toString().equals("Reach 2 crazy combos"));
		assertTrue(onRender(() -> ui.findActor("ScaleButton_receive0").isVisible()));
		int silver = onRender(CheckinAndMissionsTest::wealth)[0];
		onRender(() -> ui.findActor("ScaleButton_receive0").fire(new ChangeEvent()));
		// The done image appears once the claim is confirmed; by then the receive button is hidden
		// and silver has risen by 2000.
		waitFor(() -> ui.findActor("Image_done0").isVisible());
		assertFalse(onRender(() -> ui.findActor("ScaleButton_receive0").isVisible()));
		assertEquals(silver + 2000, onRender(CheckinAndMissionsTest::wealth)[0]);

		// A second press finds the task claimed and sends nothing.
		onRender(() -> ui.findActor("ScaleButton_receive0").fire(new ChangeEvent()));
		// A fixed pause rather than a wait, because nothing visible changes when the press is
		// ignored.
		Thread.sleep(500);
		assertEquals(silver + 2000, onRender(CheckinAndMissionsTest::wealth)[0]);
	}

	private static CheckinWnd openCheckin() throws Exception {
		onRender(() -> {
			// Clears the current child so that find locates only the window this call opens.
			mainCity().removeChild();
			// Requests today's check-in info; the window appears later, which is why the next line
			// waits.
			CheckinUtils.getCheckinInfo();
			return null;
		});
		waitFor(() -> find(stage(), CheckinWnd.class) != null);
		return onRender(() -> find(stage(), CheckinWnd.class));
	}

	/** The make-up button, then OK on the dialog that asks for the ingots. */
	private static void makeUp(CheckinWnd wnd) throws Exception {
		onRender(() -> wnd.findActor("ScaleButton_resign").fire(new ChangeEvent()));
		// The confirmation text is Tips_CheckinWnd_3 formatted with the 50-ingot price.
		pressOn(OurGame.bundle.format("Tips_CheckinWnd_3", 50), "ScaleButton_get");
	}

	/** Presses a button of the dialog that shows this text. */
	private static void pressOn(String text, String button) throws Exception {
		// Waits until a dialog with that text exists, then fires the button on the render thread.
		waitFor(() -> dialog(text) != null);
		onRender(() -> dialog(text).findActor(button).fire(new ChangeEvent()));
	}

	/** Monday 06:00 of this game week (GMT+8), when the check-in week starts. */
	private static long monday() {
		// Shifting by +8 h and then -6 h makes each shifted day run from 06:00 to 06:00 GMT+8.
		long day = TimeUtilsExt.ADay, now = System.currentTimeMillis() + 8L * TimeUtilsExt.AHour - 6L * TimeUtilsExt.AHour;
		// Epoch day 4 is a Monday, so floorDiv(days - 4, 7) counts whole weeks from it.
		// Multiplying back gives that Monday's start in shifted time, and subtracting the 2-hour
		// net shift turns it into real milliseconds. Example: shifted day 10 gives floorDiv(6, 7)
		// = 0, so the Monday is day 4.
		return Math.floorDiv(Math.floorDiv(now, day) - 4, 7) * 7 * day + 4 * day - 2L * TimeUtilsExt.AHour;
	}

	private static CheckinBoardService checkinService() {
		return OurGame.sgt.sgp.getCheckinBoardService();
	}

	private static int accumulated(String board) throws Exception {
		// Counts the current player's check-ins on that board, as the server reports them.
		return sdk(() -> checkinService().accumlateCount(OurGame.sgt.getCurrentPlayer().getId(), board));
	}

	/** Silver, ingots, friendship, pets. */
	private static int[] wealth() {
		return new int[] { Integer.parseInt(CoverScreen.player.getSilver()), Integer.parseInt(CoverScreen.player.getIngot()),
				CoverScreen.player.getFriendShipValue(), CoverScreen.player.getPetArr().size };
	}

	private static int kind(String editId) {
		// Maps a reward edit id to its slot in wealth(): the three listed ids go to silver, ingots
		// and friendship, and any other id goes to the pet count.
		return editId.equals("60000001") ? 0 : editId.equals("60000002") ? 1 : editId.equals("60000003") ? 2 : 3;
	}
}
