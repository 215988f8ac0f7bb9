package me.gall.zuma.jsonUI.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.ai.msg.MessageManager;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import me.gall.battle.ZumaBattleScene;
import me.gall.cocos.gdx.Widget;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdx.text.GTextField;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.gdxx.TipBanner;
import me.gall.sgp.sdk.entity.app.CheckinBoard;
import me.gall.sgp.sdk.service.AchievementService;
import me.gall.sgp.sdk.service.CheckinBoardService;
import me.gall.sgp.sdk.service.DailyTaskService;
import me.gall.test.FakeGL20;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.RoleCreatScreen;
import me.gall.zuma.desktop.DesktopAppUtils;
import me.gall.zuma.desktop.DesktopInputUtils;
import me.gall.zuma.desktop.DesktopStatLogger;
import me.gall.zuma.desktop.DesktopTotalpay;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.mission.MissionUI;
import me.gall.zuma.server.StandInServer;
import me.gall.zuma.tutorial.Completeness;

/**
 * Check-in (J21) and missions (J22) in the main city of a new user whose tutorial is over, with the
 * game started as the desktop launcher makes it against the stand-in server on 127.0.0.1.
 */
public class CheckinAndMissionsTest {

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	private static StandInServer server;
	private static HeadlessApplication app;
	private static final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(10);
	private static final Telegraph resultListener = msg -> results.add(msg.extraInfo);

	@BeforeClass
	public static void startTheGameInTheMainCity() throws Exception {
		// A second board for the make-up test, so its count leaves the weekly board's alone.
		ObjectMapper mapper = new ObjectMapper();
		JsonNode seed = mapper.readTree(StandInServer.class.getResourceAsStream("seed.json"));
		ArrayNode boards = (ArrayNode) seed.get("checkinBoards");
		boards.add(((ObjectNode) boards.get(0).deepCopy()).put("checkinBoardId", "makeup"));
		server = new StandInServer(0, new ByteArrayInputStream(mapper.writeValueAsBytes(seed)), "key", "secret", new File("none"));
		System.setProperty("sgp.url", "http://127.0.0.1:" + server.getPort() + "/");
		final String root = dir.getRoot().getPath() + "/";
		GGdx.inputUtils = new DesktopInputUtils();
		GGdx.appUtils = new DesktopAppUtils() {
			@Override
			public Preferences getPreferences(String name) {
				return new HeadlessPreferences(Gdx.files.absolute(root + name));
			}
		};
		GGdx.logger = new DesktopStatLogger();
		GGdx.mmPurchase = new DesktopTotalpay();
		final OurGame game = new OurGame();
		app = new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				Gdx.gl = Gdx.gl20 = FakeGL20.create();
				final Files files = new HeadlessFiles();
				Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
						(proxy, method, args) -> method.getName().equals("local") ? files.absolute(root + args[0])
								: method.invoke(files, args));
				OurGame.instance = null;
				game.create();
			}

			@Override
			public void render() {
				game.render();
			}
		});
		waitFor(() -> CoverScreen.assetCommon != null && CoverScreen.assetCommon.isLoaded("ui/pet.atlas", TextureAtlas.class));
		onRender(() -> stage().findActor("Button_start").fire(new ChangeEvent()));
		waitFor(() -> OurGame.instance.getScreen() instanceof RoleCreatScreen);
		onRender(() -> click(stage().findActor("Button_star")));
		waitFor(() -> stage().findActor("TextField_name") != null);
		// The name is confirmed; the tutorial is marked done before the login answers, so the new
		// role goes on to the main city as a returning one would.
		onRender(() -> {
			((GTextField) stage().findActor("TextField_name")).setText("Hero");
			click(stage().findActor("ScaleButton_confirm"));
			Completeness done = CoverScreen.player.getTutorialCompleteness();
			done.setCurPhase(Completeness.QUEUE_SIZE);
			done.trigger(Completeness.TP_FIVE_ELEMENTS);
			done.trigger(Completeness.TP_MYSTERIOUS_STORE);
			return null;
		});
		waitFor(() -> OurGame.instance.getScreen() instanceof MainScreen && ((MainScreen) OurGame.instance.getScreen()).mainCity != null);
		// The main city's start queue (announcement, the day's check-in, ...) opens its windows one
		// after another; each is closed as the user would, until the queue is done.
		waitFor(() -> {
			if (mainCity().getChild() instanceof Widget) {
				((Widget) mainCity().getChild()).removeWidget();
			}
			return !OurGame.getRunnablesInstance().isRunning();
		});
		MessageManager.getInstance().addListeners(resultListener, 20002, 20003);
	}

	@AfterClass
	public static void stop() throws Exception {
		app.exit();
		server.stop();
		System.clearProperty("sgp.url");
	}

	@Test
	public void todaysCheckInGivesItsRewardOnceAndIsRefusedTheSecondTime() throws Exception {
		CheckinWnd wnd = openCheckin();
		int count = accumulated("weekly");
		assertTrue(onRender(() -> wnd.findActor("ScaleButton_signin").isVisible() && !wnd.findActor("ScaleButton_resign").isVisible()));
		int[] before = onRender(CheckinAndMissionsTest::wealth);
		onRender(() -> wnd.findActor("ScaleButton_signin").fire(new ChangeEvent()));
		CheckinInfo.CheckinResult result = (CheckinInfo.CheckinResult) results.poll(20, TimeUnit.SECONDS);
		assertNotNull(result);
		assertEquals(count + 1, result.accumlate);
		CheckinReward reward = result.rewards.get(result.lastCheckin);
		int[] after = onRender(CheckinAndMissionsTest::wealth);
		assertEquals(before[kind(reward.getEditId())] + reward.getAmount(), after[kind(reward.getEditId())]);
		waitFor(() -> wnd.findActor("Label_already").isVisible() && !wnd.findActor("ScaleButton_signin").isVisible());

		// The same day's second check-in (what the button sends) is refused with its tip, and gives nothing.
		onRender(() -> {
			CheckinUtils.checkin(result.checkboard.getCheckinBoardId());
			return null;
		});
		waitFor(() -> shows(stage(), OurGame.bundle.get("Tips_CheckinWnd_2")));
		assertEquals(after[kind(reward.getEditId())], (int) onRender(CheckinAndMissionsTest::wealth)[kind(reward.getEditId())]);
		assertEquals(count + 1, accumulated("weekly"));
	}

	@Test
	public void aMakeUpCheckInCostsFiftyIngotsAndNeedsThem() throws Exception {
		// A board seen on a later day of another week: every day up to it is missed and can be made up.
		CheckinBoard board = sdk(() -> checkinService().getCheckinboardByChekinboardId("makeup"));
		long wednesdayInAFortnight = monday() + 16 * 24 * 3600000L + 12 * 3600000L;
		CheckinWnd wnd = onRender(() -> {
			CheckinWnd w = new CheckinWnd(mainCity().skin, new CheckinInfo(board, wednesdayInAFortnight, 0, true));
			mainCity().setChild(w);
			return w;
		});
		assertTrue(onRender(() -> wnd.findActor("ScaleButton_resign").isVisible()));

		onRender(() -> {
			CoverScreen.player.setIngot("49");
			return null;
		});
		makeUp(wnd);
		pressOn(OurGame.bundle.get("Tips_Ingot_Not_Enough"), "ScaleButton_confirm");
		assertEquals("49", onRender(() -> CoverScreen.player.getIngot()));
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
		waitFor(() -> ui.findActor("Image_done0").isVisible());
		assertFalse(onRender(() -> ui.findActor("ScaleButton_receive0").isVisible()));
		assertEquals(silver + 2000, (int) onRender(CheckinAndMissionsTest::wealth)[0]);

		// A second press finds the task claimed and sends nothing.
		onRender(() -> ui.findActor("ScaleButton_receive0").fire(new ChangeEvent()));
		Thread.sleep(500);
		assertEquals(silver + 2000, (int) onRender(CheckinAndMissionsTest::wealth)[0]);
	}

	private static CheckinWnd openCheckin() throws Exception {
		onRender(() -> {
			mainCity().removeChild();
			CheckinUtils.getCheckinInfo();
			return null;
		});
		waitFor(() -> find(stage(), CheckinWnd.class) != null);
		return onRender(() -> find(stage(), CheckinWnd.class));
	}

	/** The make-up button, then OK on the dialog that asks for the ingots. */
	private static void makeUp(CheckinWnd wnd) throws Exception {
		onRender(() -> wnd.findActor("ScaleButton_resign").fire(new ChangeEvent()));
		pressOn(OurGame.bundle.format("Tips_CheckinWnd_3", 50), "ScaleButton_get");
	}

	/** Presses a button of the dialog that shows this text. */
	private static void pressOn(String text, String button) throws Exception {
		waitFor(() -> dialog(text) != null);
		onRender(() -> dialog(text).findActor(button).fire(new ChangeEvent()));
	}

	private static Dialog dialog(String text) {
		for (Actor actor : ((BaseScreen) OurGame.instance.getScreen()).getMainLayer().getChildren()) {
			if (actor instanceof Dialog && ((Label) ((Dialog) actor).findActor("Label_desc")).getText().toString().equals(text)) {
				return (Dialog) actor;
			}
		}
		return null;
	}

	private static MainCity mainCity() {
		return ((MainScreen) OurGame.instance.getScreen()).mainCity;
	}

	/** Monday 06:00 of this game week (GMT+8), when the check-in week starts. */
	private static long monday() {
		long day = 24 * 3600000L, now = System.currentTimeMillis() + 8 * 3600000L - 6 * 3600000L;
		return Math.floorDiv(Math.floorDiv(now, day) - 4, 7) * 7 * day + 4 * day - 2 * 3600000L;
	}

	private static CheckinBoardService checkinService() {
		return OurGame.sgt.sgp.getCheckinBoardService();
	}

	private static int accumulated(String board) throws Exception {
		return sdk(() -> checkinService().accumlateCount(OurGame.sgt.getCurrentPlayer().getId(), board));
	}

	interface Call<T> {
		T call() throws Throwable;
	}

	/** A call to the stand-in server through the game's platform client. */
	private static <T> T sdk(Call<T> call) throws Exception {
		try {
			return call.call();
		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw new Exception(e);
		}
	}

	/** Silver, ingots, friendship, pets. */
	private static int[] wealth() {
		return new int[] { Integer.parseInt(CoverScreen.player.getSilver()), Integer.parseInt(CoverScreen.player.getIngot()),
				CoverScreen.player.getFriendShipValue(), CoverScreen.player.getPetArr().size };
	}

	private static int kind(String editId) {
		return editId.equals("60000001") ? 0 : editId.equals("60000002") ? 1 : editId.equals("60000003") ? 2 : 3;
	}

	private static boolean shows(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof TipBanner && ((TipBanner) actor).getText().toString().equals(text)
					|| actor instanceof Label && actor.isVisible()
							&& ((Label) actor).getText().toString().equals(text)
					|| actor instanceof Group && shows((Group) actor, text)) {
				return true;
			}
		}
		return false;
	}

	private static <T> T find(Group group, Class<T> type) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
			if (actor instanceof Group && find((Group) actor, type) != null) {
				return find((Group) actor, type);
			}
		}
		return null;
	}

	private static Group stage() {
		return ((BaseScreen) OurGame.instance.getScreen()).getRoot();
	}

	private static boolean click(Actor actor) {
		for (EventListener listener : actor.getListeners()) {
			if (listener instanceof ClickListener) {
				((ClickListener) listener).clicked(new InputEvent(), 1, 1);
			}
		}
		return true;
	}

	private static <T> T onRender(Callable<T> work) throws Exception {
		BlockingQueue<Object[]> done = new ArrayBlockingQueue<Object[]>(1);
		Gdx.app.postRunnable(() -> {
			try {
				done.add(new Object[] { work.call() });
			} catch (Throwable e) {
				done.add(new Object[] { null, e });
			}
		});
		Object[] result = done.poll(20, TimeUnit.SECONDS);
		assertNotNull("the render thread did not answer", result);
		if (result.length > 1) {
			throw new AssertionError((Throwable) result[1]);
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!onRender(condition)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
