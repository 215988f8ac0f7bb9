package me.gall.zuma.jsonUI.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import me.gall.gdx.text.GTextField;
import me.gall.gdxx.GGdx;
import me.gall.gdxx.TipBanner;
import me.gall.test.FakeGL20;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.RoleCreatScreen;
import me.gall.zuma.desktop.DesktopAppUtils;
import me.gall.zuma.desktop.DesktopInputUtils;
import me.gall.zuma.desktop.DesktopStatLogger;
import me.gall.zuma.desktop.DesktopTotalpay;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.server.StandInServer;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.dao.Impl.FileWithTimestampStoreDaoImpl;
import me.gall.zuma.utils.Const;

/**
 * A new user enters the game: the game starts as the desktop launcher makes it, against the
 * stand-in server on 127.0.0.1, runs the cover's server chain, and the user presses Start, then
 * Start on the role creation, types a name and confirms. Saves and preferences go to a temp folder.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EnteringTheGameTest {

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	private static StandInServer server;
	private static HeadlessApplication app;

	@BeforeClass
	public static void startTheGameAtTheCover() throws Exception {
		server = new StandInServer(0, StandInServer.class.getResourceAsStream("seed.json"), "key", "secret", new File("none"));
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
		// The chain ends in Cover.loadData, which loads the pet atlas last.
		waitFor(() -> CoverScreen.assetCommon != null && CoverScreen.assetCommon.isLoaded("ui/pet.atlas", TextureAtlas.class));
	}

	@AfterClass
	public static void stop() throws Exception {
		app.exit();
		server.stop();
		System.clearProperty("sgp.url");
	}

	@Test
	public void aNameThatBreaksARuleIsRefusedWithItsTip() throws Exception {
		openTheNameWindow();
		PlayerEntity before = CoverScreen.player;
		String[][] refused = { { "", "Tips_Cover_8" }, { "myGM", "Tips_Cover_9" }, { "a b", "Tips_Cover_9" }, { "a", "Tips_Cover_10" } };
		for (String[] name : refused) {
			String tip = onRender(() -> {
				Group layer = stage();
				((GTextField) layer.findActor("TextField_name")).setText(name[0]);
				click(layer.findActor("ScaleButton_confirm"));
				Actor shown = layer.getChildren().peek();
				shown.remove();
				return shown instanceof TipBanner ? ((TipBanner) shown).getText().toString() : null;
			});
			assertEquals("name '" + name[0] + "'", OurGame.bundle.get(name[1]), tip);
			assertSame("no role is made for '" + name[0] + "'", before, CoverScreen.player);
		}
	}

	@Test
	public void newUserIsRegisteredWithTheTypedNameAndSaved() throws Exception {
		openTheNameWindow();
		OurGame.tutorial = null;
		onRender(() -> {
			((GTextField) stage().findActor("TextField_name")).setText("Hero");
			click(stage().findActor("ScaleButton_confirm"));
			return null;
		});
		waitFor(() -> OurGame.tutorial != null);
		Preferences login = GGdx.appUtils.getPreferences("zmzs_lastLogin");
		assertTrue(login.getString("un").startsWith("guest"));
		assertEquals("000000", login.getString("pass"));
		PlayerEntity saved = onRender(() -> DaoFactory.get("role", PlayerEntity.class));
		assertEquals("Hero", saved.getName());
		assertEquals(login.getString("pid"), saved.getPlayerId());
		// The next start checks the saves against this id (UpdateRMSRpc), so they are signed with it.
		assertEquals(saved.getPlayerId(), ((FileWithTimestampStoreDaoImpl) DaoFactory.getStorInstance()).getPlayerId());
		// The role creation opens on race 1 and sex "man": the first pet leads every team.
		assertEquals(Const.createRoleWithNanPet[1], saved.getPetArr().first().getEditID());
		assertEquals(saved.getPetArr().first().getPetToken(), (int) saved.getFightTeam().first());
		assertEquals(0, saved.getTutorialCompleteness().getCurPhase());
	}

	/** From the cover, Start leads to the role creation, whose Start opens the name window. */
	private static void openTheNameWindow() throws Exception {
		if (onRender(() -> OurGame.instance.getScreen() instanceof CoverScreen)) {
			onRender(() -> stage().findActor("Button_start").fire(new ChangeEvent()));
			waitFor(() -> OurGame.instance.getScreen() instanceof RoleCreatScreen);
		}
		if (onRender(() -> stage().findActor("TextField_name") == null)) {
			onRender(() -> click(stage().findActor("Button_star")));
		}
		assertNotNull(onRender(() -> stage().findActor("TextField_name")));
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
