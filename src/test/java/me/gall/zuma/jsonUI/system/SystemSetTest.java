package me.gall.zuma.jsonUI.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.SGT;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.gdxx.TipBanner;
import me.gall.sgp.sdk.entity.User;
import me.gall.test.FakeGL20;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.desktop.DesktopAppUtils;
import me.gall.zuma.desktop.DesktopInputUtils;
import me.gall.zuma.desktop.DesktopStatLogger;
import me.gall.zuma.desktop.DesktopTotalpay;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.cover.LoginWnd;
import me.gall.zuma.server.StandInServer;
import me.gall.zuma.utils.GameSettings;
import me.gall.zuma.utils.MusicEngine;

/**
 * The settings and account windows of a guest, on the cover of a game started as the desktop
 * launcher makes it, against the stand-in server on 127.0.0.1. Saves and preferences go to a temp
 * folder.
 */
public class SystemSetTest {

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	private static StandInServer server;
	private static HeadlessApplication app;
	private static Skin skin;

	@BeforeClass
	public static void aGuestOnTheCover() throws Throwable {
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
		waitFor(() -> CoverScreen.assetCommon != null && CoverScreen.assetCommon.isLoaded("ui/pet.atlas", TextureAtlas.class));
		// A guest as the role creation makes one; the windows take the main screen's settings atlas.
		final User guest = OurGame.sgt.sgp.quickLogin();
		onRender(() -> {
			skin = CoverScreen.skin;
			skin.addRegions(new TextureAtlas(Gdx.files.internal("ui/settings.atlas")));
			OurGame.sgt.synCall(new SGT.LoginRPC(skin, guest.getUserName(), "000000", true));
			return null;
		});
		waitFor(() -> OurGame.sgt.getCurrentPlayer() != null);
		CoverScreen.player = new PlayerEntity("Hero", "1");
		CoverScreen.player.setChargeAmount(0);
		CoverScreen.player.setPlayerId(OurGame.sgt.getCurrentPlayer().getId());
	}

	@AfterClass
	public static void stop() throws Exception {
		app.exit();
		server.stop();
		System.clearProperty("sgp.url");
	}

	@Test
	public void theBoundAccountLogsInByName() throws Exception {
		final String pid = OurGame.sgt.getCurrentPlayer().getId();
		bind("player1", "secret1", "secret1");
		waitFor(() -> "player1".equals(GGdx.appUtils.getPreferences("zmzs_lastLogin").getString("un")));
		assertTrue(CoverScreen.player.isBanding());
		Preferences login = GGdx.appUtils.getPreferences("zmzs_lastLogin");
		login.clear();
		login.flush();
		CCWindow window = open(() -> new LoginWnd(skin));
		onRender(() -> {
			((TextField) window.findActor("TextField_name")).setText("player1");
			((TextField) window.findActor("TextField_key2")).setText("secret1");
			return click(window.findActor("ScaleButton_ok"));
		});
		waitFor(() -> pid.equals(GGdx.appUtils.getPreferences("zmzs_lastLogin").getString("pid", null)));
	}

	@Test
	public void bindingRefusesAShortNameUnequalPasswordsAndABadLength() throws Exception {
		String[][] refused = { { "abcde", "secret1", "secret1", "Tips_BindingEmail_4" },
				{ "player2", "secret1", "secret2", "Tips_BindingEmail_1" }, { "player2", "abcde", "abcde", "Tips_BindingEmail_5" },
				{ "player2", "abcdefghijklm", "abcdefghijklm", "Tips_BindingEmail_5" } };
		for (String[] row : refused) {
			assertEquals(row[0] + "/" + row[1] + "/" + row[2], OurGame.bundle.get(row[3]), bind(row[0], row[1], row[2]));
		}
	}

	@Test
	public void aGiftCodeIsRedeemedOnceAndRefusedTheSecondTime() throws Exception {
		assertEquals(OurGame.bundle.get("Tips_CDKEY_2"), redeem("WELCOME"));
		assertEquals(OurGame.bundle.get("Tips_CDKEY_4"), redeem("WELCOME"));
	}

	@Test
	public void theOwnInviteCodeIsRefusedWithoutAsking() throws Exception {
		String pid = OurGame.sgt.getCurrentPlayer().getId();
		String own = OurGame.sgt.sgp.getInvitationCodeService().getInvitationCode(pid);
		CCWindow window = open(() -> new InviteCodeCwnd(skin, null));
		waitFor(() -> own.equals(InviteGiftCwnd.getInviteCode()));
		onRender(() -> {
			((TextField) window.findActor("TextField_code")).setText(own);
			return window.findActor("ScaleButton_ok").fire(new ChangeEvent());
		});
		assertEquals(OurGame.bundle.get("Tips_InviteCode_1"), dialogText());
	}

	@Test
	public void musicSwitchedOffStaysOffInThePreferences() throws Exception {
		CCWindow window = open(() -> new SystemSet(skin, null));
		onRender(() -> window.findActor("ScaleButton_musicon").fire(new ChangeEvent()));
		assertFalse(GGdx.appUtils.getPreferences("zuMa_settings").getBoolean("isOpenMusic", true));
		MusicEngine.setMusic(true);
		GameSettings.load();
		assertFalse(MusicEngine.isMusic());
		onRender(() -> window.findActor("ScaleButton_musicoff").fire(new ChangeEvent()));
		assertTrue(GGdx.appUtils.getPreferences("zuMa_settings").getBoolean("isOpenMusic", false));
	}

	/** Fills in BindingEmailWnd and presses Bind; returns the tip it shows at once, if any. */
	private static String bind(String name, String key, String key2) throws Exception {
		CCWindow window = open(() -> new BindingEmailWnd(skin));
		return onRender(() -> {
			((TextField) window.findActor("TextField_name")).setText(name);
			((TextField) window.findActor("TextField_key")).setText(key);
			((TextField) window.findActor("TextField_key2")).setText(key2);
			click(window.findActor("ScaleButton_regist"));
			Actor shown = stage().getChildren().peek();
			return shown instanceof TipBanner ? ((TipBanner) shown).getText().toString() : null;
		});
	}

	/** Types the code into CDKEYCwnd, presses OK and returns the text of the dialog that answers. */
	private static String redeem(String code) throws Exception {
		CCWindow window = open(() -> new CDKEYCwnd(skin, null));
		onRender(() -> {
			((TextField) window.findActor("TextField_code")).setText(code);
			return window.findActor("ScaleButton_ok").fire(new ChangeEvent());
		});
		waitFor(() -> ((BaseScreen) OurGame.instance.getScreen()).getMainLayer().getChildren().peek() instanceof Dialog);
		return dialogText();
	}

	private static String dialogText() throws Exception {
		return onRender(() -> {
			Actor top = ((BaseScreen) OurGame.instance.getScreen()).getMainLayer().getChildren().peek();
			top.remove();
			return top instanceof Dialog ? ((Label) ((Dialog) top).findActor("Label_desc")).getText().toString() : null;
		});
	}

	private static CCWindow open(Callable<CCWindow> make) throws Exception {
		return onRender(() -> {
			CCWindow window = make.call();
			((BaseScreen) OurGame.instance.getScreen()).getMainLayer().addActor(window);
			return window;
		});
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
