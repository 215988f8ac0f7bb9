/*
 * Static state ties the steps together. startTheGameOnTheStandInServer fills server and app, the
 * helpers reach the game only through OurGame.instance and its current screen, and
 * stopTheGameAndTheServer tears both down after the class. Every look at the game goes through
 * onRender, which posts work to the render thread and blocks the test thread until the answer
 * comes; waitFor repeats such a look until it holds. The helpers must therefore be called from the
 * test thread, never from inside onRender work.
 */
package me.gall.test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

import me.gall.gdx.sgt.SGT;
import me.gall.gdx.text.GTextField;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.gdxx.TipBanner;
import me.gall.sgp.sdk.entity.User;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.RoleCreatScreen;
import me.gall.zuma.desktop.DesktopAppUtils;
import me.gall.zuma.desktop.DesktopInputUtils;
import me.gall.zuma.desktop.DesktopStatLogger;
import me.gall.zuma.desktop.DesktopTotalpay;
import me.gall.zuma.entity.FairylandEntity;
import me.gall.zuma.entity.MainBattleWayEntity;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.entity.TaskEntity;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.server.StandInServer;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.tutorial.Completeness;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * The game started headless as the desktop launcher makes it, against the stand-in server on a free
 * loopback port, with saves and preferences in a temp folder; and the steps the tests take on the
 * render thread. A test class extends it and starts the game in its own set-up.
 */
public abstract class GameHarness {

	/**
	 * Shared by every test of the class and removed after the last one, so saves and preferences
	 * outlive a single test but not the class.
	 */
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	/**
	 * Set by the start and read by the stop; both stay null if no start ran.
	 */
	protected static StandInServer server;
	protected static HeadlessApplication app;

	/** The game's platform services as the desktop launcher sets them. */
	public static void useTheDesktopServices(DesktopAppUtils appUtils) {
		GGdx.inputUtils = new DesktopInputUtils();
		GGdx.appUtils = appUtils;
		GGdx.logger = new DesktopStatLogger();
		GGdx.mmPurchase = new DesktopTotalpay();
	}

	/** The headless files, with local storage under the given folder. */
	public static Files filesWithLocalStorageIn(String root) {
		final Files files = new HeadlessFiles();
		// Only local is rerouted, with its path appended to root as given, so root needs a
		// trailing separator; every other Files call goes to the plain headless files.
		return (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> method.getName().equals("local") ? files.absolute(root + args[0])
						: method.invoke(files, args));
	}

	/** The stand-in server on that port (0 for a free one) with the given seed. */
	public static StandInServer startTheStandInServer(int port, InputStream seed) throws Exception {
		return new StandInServer(port, seed, "key", "secret", new File("none"));
	}

	protected static void startTheGameOnTheStandInServer() throws Exception {
		startTheGameOnTheStandInServer(StandInServer.class.getResourceAsStream("seed.json"));
	}

	/**
	 * Starts the stand-in server with the seed, points the game at it and starts the game; returns
	 * once the cover's server chain has ended in Cover.loadData, which loads the pet atlas last, or
	 * in a dialog.
	 */
	protected static void startTheGameOnTheStandInServer(InputStream seed) throws Exception {
		startTheGameOnTheStandInServer(seed, () -> {}, Runnable::run);
	}

	/**
	 * As above; beforeCreate runs on the render thread just before the game is created, and each
	 * frame's game.render is handed to render to run.
	 */
	protected static void startTheGameOnTheStandInServer(InputStream seed, Runnable beforeCreate,
			Consumer<Runnable> render) throws Exception {
		// Port 0 lets the server pick a free port; getPort gives the one it took, which the URL
		// below carries.
		server = startTheStandInServer(0, seed);
		System.setProperty("sgp.url", "http://127.0.0.1:" + server.getPort() + "/");
		// Ends in a slash because both the local files and the preferences append names directly
		// to it, e.g. root plus "role".
		final String root = dir.getRoot().getPath() + "/";
		useTheDesktopServices(new DesktopAppUtils() {
			@Override
			public Preferences getPreferences(String name) {
				return new HeadlessPreferences(Gdx.files.absolute(root + name));
			}
		});
		final OurGame game = new OurGame();
		app = new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				// Runs on the render thread; the fake GL and the rerouted files are in place
				// before game.create, so the game's textures, shaders and local saves go through
				// them.
				Gdx.gl = Gdx.gl20 = FakeGL20.create();
				Gdx.files = filesWithLocalStorageIn(root);
				// Cleared before the new game is created, so an instance from an earlier start is
				// not left behind.
				OurGame.instance = null;
				beforeCreate.run();
				game.create();
			}

			@Override
			public void render() {
				// The render Consumer decides when and whether game.render runs, so a test can
				// wrap it or hold frames back.
				render.accept(game::render);
			}
		});
		// Waits up to 60 s for either the loaded pet atlas or an open dialog; assetCommon is
		// checked for null first because it is a static that is unset until the cover makes it.
		waitFor(() -> CoverScreen.assetCommon != null && (CoverScreen.assetCommon.isLoaded("ui/pet.atlas", TextureAtlas.class) || Dialog.getCount() > 0), 60000);
	}

	@AfterClass
	public static void stopTheGameAndTheServer() throws Exception {
		// A start that failed before the app was made leaves nothing to stop.
		if (app == null) {
			return;
		}
		app.exit();
		server.stop();
		System.clearProperty("sgp.url");
	}

	/**
	 * From the cover, a new user makes the role "Hero"; the tutorial is marked done before the login
	 * answers, so the new role goes on to the main city as a returning one would.
	 */
	protected static void enterTheMainCityAsANewUserPastTheTutorial() throws Exception {
		// Each step runs on the render thread, and the next one waits for the screen or actor it
		// needs instead of assuming the previous step took effect at once.
		onRender(() -> stage().findActor("Button_start").fire(new ChangeEvent()));
		waitFor(() -> OurGame.instance.getScreen() instanceof RoleCreatScreen);
		onRender(() -> click(stage().findActor("Button_star")));
		waitFor(() -> stage().findActor("TextField_name") != null);
		onRender(() -> {
			((GTextField) stage().findActor("TextField_name")).setText("Hero");
			click(stage().findActor("ScaleButton_confirm"));
			// Runs in the same render-thread task as the confirm click, so the completeness is set
			// before any later frame can handle the login answer.
			Completeness done = CoverScreen.player.getTutorialCompleteness();
			done.setCurPhase(Completeness.QUEUE_SIZE);
			done.trigger(Completeness.TP_FIVE_ELEMENTS);
			done.trigger(Completeness.TP_MYSTERIOUS_STORE);
			return null;
		});
		// The && keeps mainCity from casting a screen that is not yet a MainScreen.
		waitFor(() -> OurGame.instance.getScreen() instanceof MainScreen && mainCity() != null);
	}

	/**
	 * A guest logs in and gets a role "Tester" made and saved earlier, past the tutorial, with one
	 * pet leading the team, 2000 silver and no ingots unless the test's changes say otherwise.
	 */
	protected static void logInAGuestWithASavedRole(Consumer<PlayerEntity> changes) throws Throwable {
		// Logs in through the platform client directly on the test thread; only the game's own
		// login call below goes to the render thread.
		final User guest = OurGame.sgt.sgp.quickLogin();
		onRender(() -> {
			OurGame.sgt.synCall(new SGT.LoginRPC(CoverScreen.skin, guest.getUserName(), SGPManager.QUICK_LOGIN_PASSWORD, true));
			return null;
		});
		waitFor(() -> OurGame.sgt.getCurrentPlayer() != null);
		onRender(() -> {
			// The defaults are set before changes runs, so changes can override fatigue, silver,
			// ingot or charge; the lead pet, its team slot and the tutorial marks are set after
			// changes and always apply.
			PlayerEntity role = new PlayerEntity("Tester", "1");
			role.setPlayerId(OurGame.sgt.getCurrentPlayer().getId());
			role.setFatigue(50);
			role.setLastFatigueRecoverTime(String.valueOf(TimeUtilsExt.getCurrentTime()));
			role.setSilver("2000");
			role.setIngot("0");
			role.setChargeAmount(0);
			changes.accept(role);
			CoverScreen.player = role;
			CoverScreen.mainbattleWayEntity = new MainBattleWayEntity();
			CoverScreen.fairylandEntity = new FairylandEntity();
			CoverScreen.task = new TaskEntity();
			PetEntity leader = new PetEntity("21004201", "1");
			leader.setBattling(true);
			role.addPet(leader);
			role.getFightTeam().set(0, leader.getPetToken());
			role.getTutorialCompleteness().setCurPhase(6);
			role.getTutorialCompleteness().trigger(0);
			role.getTutorialCompleteness().trigger(3);
			// The role and its three records are saved under "role", "mainbattleway", "fairyland"
			// and "task".
			DaoFactory.update("role", role);
			DaoFactory.update("mainbattleway", CoverScreen.mainbattleWayEntity);
			DaoFactory.update("fairyland", CoverScreen.fairylandEntity);
			DaoFactory.update("task", CoverScreen.task);
			return null;
		});
	}

	protected static Group stage() {
		// Assumes the current screen is a BaseScreen; any other screen throws ClassCastException
		// here.
		return ((BaseScreen) OurGame.instance.getScreen()).getRoot();
	}

	protected static MainCity mainCity() {
		// Valid only while a MainScreen is shown; mainCity can still be null right after the
		// switch, which is why the wait above checks both.
		return ((MainScreen) OurGame.instance.getScreen()).mainCity;
	}

	/** The first actor of that type under the group, depth first. */
	protected static <T> T find(Group group, Class<T> type) {
		// A matching actor is returned before its own children are searched; the result is null
		// when nothing under the group matches.
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
			T found = actor instanceof Group ? find((Group) actor, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Whether a tip or a visible label under the group shows that text. */
	protected static boolean shows(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			// A TipBanner counts whatever its visibility, but a Label counts only when it is
			// visible itself; the visibility of its ancestors is not checked.
			if (actor instanceof TipBanner && ((TipBanner) actor).getText().toString().equals(text)
					|| actor instanceof Label && actor.isVisible() && ((Label) actor).getText().toString().equals(text)
					|| actor instanceof Group && shows((Group) actor, text)) {
				return true;
			}
		}
		return false;
	}

	protected static Dialog topDialog() {
		// peek gives the last child, the one drawn on top; the main layer must have a child, since
		// peek on an empty Array throws.
		Actor top = ((BaseScreen) OurGame.instance.getScreen()).getMainLayer().getChildren().peek();
		return top instanceof Dialog ? (Dialog) top : null;
	}

	/** The dialog on the main layer that says that text. */
	protected static Dialog dialog(String text) {
		// Returns the first match in child order, or null; every Dialog on the layer must have a
		// Label_desc label for text to read.
		for (Actor actor : ((BaseScreen) OurGame.instance.getScreen()).getMainLayer().getChildren()) {
			if (actor instanceof Dialog && text((Dialog) actor).equals(text)) {
				return (Dialog) actor;
			}
		}
		return null;
	}

	protected static String text(Dialog dialog) {
		return ((Label) dialog.findActor("Label_desc")).getText().toString();
	}

	protected static boolean click(Actor actor) {
		// Calls clicked on each ClickListener directly with a blank event at (1, 1), skipping
		// touch down, touch up and any hit test.
		for (EventListener listener : actor.getListeners()) {
			if (listener instanceof ClickListener) {
				((ClickListener) listener).clicked(new InputEvent(), 1, 1);
			}
		}
		// Always true, so a click can be the value of a Callable passed to onRender or waitFor.
		return true;
	}

	protected interface Call<T> {
		T call() throws Throwable;
	}

	/** A call to the stand-in server through the game's platform client. */
	protected static <T> T sdk(Call<T> call) throws Exception {
		try {
			return call.call();
		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw new Exception(e);
		}
	}

	/** Runs the work on the render thread and gives back its result, or fails with its error. */
	protected static <T> T onRender(Callable<T> work) throws Exception {
		// Holds one answer. A one-slot array carries a result, which may be null; a two-slot array
		// carries the error in its second slot. This way a null result is not taken for a failure.
		BlockingQueue<Object[]> done = new ArrayBlockingQueue<Object[]>(1);
		Gdx.app.postRunnable(() -> {
			try {
				done.add(new Object[] { work.call() });
			} catch (Throwable e) {
				done.add(new Object[] { null, e });
			}
		});
		// From inside posted work the queue could never fill, so this poll would time out after 20
		// s.
		Object[] result = done.poll(20, TimeUnit.SECONDS);
		assertNotNull("the render thread did not answer", result);
		if (result.length > 1) {
			// Wrapping keeps the render thread's stack trace as the cause and turns the failure
			// into an assertion.
			throw new AssertionError((Throwable) result[1]);
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		waitFor(condition, 30000);
	}

	protected static void waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		// Each check is a full onRender round trip; a condition that returns null fails here with
		// a NullPointerException when unboxed.
		while (!onRender(condition)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
