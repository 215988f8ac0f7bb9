/*
 * Drives offline mode in a game that this class builds itself, instead of using the harness's
 * start. `start` sets `sgp.url`, installs the desktop services, a headless application, a fake GL
 * and files whose local storage is in a temp folder. It clears the statics left by earlier tests,
 * then creates `OurGame`. Every call into the game goes through `onGl`, which runs it on the
 * application thread and blocks until it ends. `battle` and `waitFor` render the current screen
 * frame by frame until what they need appears. Tests run in name order, and `stop` clears the
 * property and the statics again.
 */
package me.gall.zuma.jsonUI.offlineGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.battle.BattleRole;
import me.gall.battle.ZumaBattleScene;
import me.gall.test.FakeGL20;
import me.gall.test.GameHarness;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.MainBattleWayData;
import me.gall.zuma.desktop.DesktopAppUtils;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.entity.OfflineEntity;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;

/**
 * Offline mode as a user reaches it with no server: the cover's network-error dialog, the offline
 * window, then rounds of the bundled offline stages (31000001 + round % 2) loaded by
 * LoadOfflineBattleScreen up to the battle.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OfflineGameTest {

	/**
	 * The folder lives for the whole class and holds the offline save for both tests.
	 */
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	private static HeadlessApplication app;
	private static OurGame game;

	@BeforeClass
	public static void start() throws Exception {
		// The property is set before `OurGame` is created and cleared in `stop`.
		System.setProperty("sgp.url", "http://127.0.0.1:9/");
		GameHarness.useTheDesktopServices(new DesktopAppUtils());
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
		// Both GL fields point at `FakeGL20`, replacing the ones the headless application set.
		Gdx.gl = Gdx.gl20 = FakeGL20.create();
		// The offline save goes to local storage; keep it in the temp folder.
		Gdx.files = GameHarness.filesWithLocalStorageIn(dir.getRoot() + "/");
		// A fresh program: no tables, tutorial or offline save from earlier tests.
		OurGame.tutorial = null;
		Database.mainBattleWayData = null;
		CoverScreen.setOfflineEntity(null);
		OurGame.instance = null;
		game = new OurGame();
		// `create` runs on the application thread, where the later render calls also run.
		onGl(game::create);
	}

	@AfterClass
	public static void stop() {
		System.clearProperty("sgp.url");
		OurGame.offlineGame = null;
		CoverScreen.setOfflineEntity(null);
		app.exit();
	}

	@Test
	public void offlineModeFromTheCoverSavesWonRoundsAndPlaysTheNextStageWithStrongerEnemies() throws Exception {
		// No server: the cover shows the network-error dialog; its second button opens offline mode.
		Actor offline = waitFor("ScaleButton_confirm");
		onGl(() -> offline.fire(new ChangeListener.ChangeEvent()));
		Actor enter = waitFor("ScaleButton_enter");
		onGl(() -> click(enter));

		// 6 pets at level 45 face stage 31000001 at 6*45/5 + 2*1 = 56.
		ZumaBattleScene round1 = battle();
		OfflineGame offlineGame = OurGame.offlineGame;
		assertEquals(1, offlineGame.getCurrentRound());
		assertEquals(6, round1.getActives().size);
		for (BattleRole pet : round1.getActives())
			assertEquals("45", pet.getLevel());
		// Stage 31000001: two enemies at 6 * 45 / 5 + 2 * round.
		assertEquals(2, round1.getPassives().size);
		assertEquals("56", round1.getPassives().first().getLevel());

		// Won as the scene does it: the team's state and the loot are kept, the best round saved.
		round1.getActives().first().setCurHealth(100);
		LootItem item = new LootItem(Const.LOOT_TYPE_ITEM);
		item.setEdit("30000001");
		onGl(() -> {
			offlineGame.setBattleRoleInfo(round1.getActives());
			offlineGame.battleAccount(Array.with(item));
		});
		// The best round and the item ids are read from the save in the temp folder.
		OfflineEntity saved = DaoFactory.getOfflineData();
		assertEquals(1, saved.getBestScore());
		assertEquals(Array.with("30000001"), saved.getItemArray());

		// The win window is built directly, and its Next button starts round 2.
		OfflineWinWnd win = new OfflineWinWnd(round1.getSkin(), Array.with(item));
		onGl(() -> click(win.findActor("ScaleButton_next")));
		ZumaBattleScene round2 = battle();
		assertTrue(round2 != round1);
		assertEquals(100f, round2.getActives().first().getCurHealth(), 0);
		// Stage 31000002: three enemies, two levels stronger.
		assertEquals(3, round2.getPassives().size);
		// 58 = 6*45/5 + 2*2 for round 2.
		assertEquals("58", round2.getPassives().first().getLevel());

		// A won round that drops nothing still saves the new best round.
		onGl(() -> offlineGame.battleAccount(new Array<LootItem>()));
		assertEquals(2, DaoFactory.getOfflineData().getBestScore());
	}

	@Test
	public void roundsCycleThroughTheOfflineStagesWhenTheOnlineStagesWereLoaded() throws Exception {
		// Offline mode entered from the main city: the online stage table (one stage) is loaded.
		ObjectMap<String, MainBattleWayData> online = new ObjectMap<String, MainBattleWayData>();
		// One online stage is put in the table, yet the rounds still get the offline stages' 2 and
		// then 3 enemies.
		online.put("31000301", new MainBattleWayData());
		Database.mainBattleWayData = online;
		onGl(() -> {
			OurGame.offlineGame = new OfflineGame();
			OurGame.offlineGame.startNewRound();
		});
		assertEquals(2, battle().getPassives().size);
		onGl(() -> OurGame.offlineGame.startNewRound());
		assertEquals(3, battle().getPassives().size);
	}

	/** Renders frames until the loading screen has handed over to a new battle. */
	private static ZumaBattleScene battle() throws Exception {
		// A one-element array lets the lambda pass the scene out.
		ZumaBattleScene[] scene = new ZumaBattleScene[1];
		// Up to 3000 frames of 1/30 s, with no sleep, stopping as soon as a `BattleScreen` has a
		// scene.
		for (int i = 0; i < 3000 && scene[0] == null; i++) {
			onGl(() -> {
				// The empty `ApplicationAdapter` renders nothing, so the game's screen is rendered
				// here by hand.
				game.getScreen().render(1 / 30f);
				if (game.getScreen() instanceof BattleScreen)
					scene[0] = ((BattleScreen) game.getScreen()).getBattleScene();
			});
		}
		assertNotNull("no battle", scene[0]);
		return scene[0];
	}

	/** Renders the current screen until an actor of that name is on it. */
	private static Actor waitFor(String name) throws Exception {
		Actor[] found = new Actor[1];
		// Up to 600 frames, sleeping 30 ms after each miss.
		for (int i = 0; i < 600 && found[0] == null; i++) {
			onGl(() -> {
				game.getScreen().render(1 / 30f);
				// The screens here are `Stage`s, so the actor is looked up from the stage root.
				Stage stage = (Stage) game.getScreen();
				found[0] = stage.getRoot().findActor(name);
			});
			if (found[0] == null)
				Thread.sleep(30);
		}
		assertNotNull(name, found[0]);
		return found[0];
	}

	private static void click(Actor button) {
		// `clicked` is called on every `ClickListener` with a null event at 0, 0, with no touch
		// events sent.
		for (EventListener listener : button.getListeners())
			if (listener instanceof ClickListener)
				((ClickListener) listener).clicked(null, 0, 0);
	}

	/**
	 * A failure inside the task is caught on the application thread and thrown again here as an
	 * `AssertionError`, so asserts inside `onGl` fail the test. A task that does not end within 60
	 * seconds fails the `assertTrue`.
	 */
	private static void onGl(Runnable task) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Throwable[] failure = new Throwable[1];
		Gdx.app.postRunnable(() -> {
			try {
				task.run();
			} catch (Throwable e) {
				failure[0] = e;
			}
			done.countDown();
		});
		assertTrue(done.await(60, TimeUnit.SECONDS));
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}
}
