/*
 * Tests the game's account and settings windows: binding, login by name, gift codes, the invite
 * code and the music switch, all on one guest logged in once before the tests. Each test builds a
 * window with open(), which adds it to the current screen's main layer. It then fills TextFields
 * found by actor name and clicks or fires the OK button. The answer is read from the topmost
 * TipBanner on the stage, the topmost Dialog on the main layer, or the preferences. Every scene2d
 * access goes through onRender so it runs on the render thread, and waitFor polls for answers that
 * arrive from the server later. The tests share the guest, so a binding made in one test stays in
 * place for the others.
 */
package me.gall.zuma.jsonUI.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.SGT;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.gdxx.TipBanner;
import me.gall.sgp.sdk.entity.User;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.test.GameHarness;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.cover.LoginWnd;
import me.gall.zuma.utils.GameSettings;
import me.gall.zuma.utils.MusicEngine;

/**
 * The settings and account windows of a guest, on the cover of a game started as the desktop
 * launcher makes it, against the stand-in server on 127.0.0.1. Saves and preferences go to a temp
 * folder.
 */
public class SystemSetTest extends GameHarness {

	/**
	 * The cover screen's skin with the settings atlas regions added; every window in these tests
	 * is built from it.
	 */
	private static Skin skin;

	@BeforeClass
	public static void aGuestOnTheCover() throws Throwable {
		// Logs in a quick-login guest on the render thread, then builds CoverScreen.player only
		// after SGT reports a current player. setPlayerId reads getCurrentPlayer(), which stays
		// null until the login RPC has finished.
		startTheGameOnTheStandInServer();
		// A guest as the role creation makes one; the windows take the main screen's settings atlas.
		final User guest = OurGame.sgt.sgp.quickLogin();
		onRender(() -> {
			skin = CoverScreen.skin;
			skin.addRegions(new TextureAtlas(Gdx.files.internal("ui/settings.atlas")));
			// The guest signs in with SGPManager.QUICK_LOGIN_PASSWORD, the same password that
			// quickLogin gives it.
			OurGame.sgt.synCall(new SGT.LoginRPC(skin, guest.getUserName(), SGPManager.QUICK_LOGIN_PASSWORD, true));
			return null;
		});
		waitFor(() -> OurGame.sgt.getCurrentPlayer() != null);
		CoverScreen.player = new PlayerEntity("Hero", "1");
		CoverScreen.player.setChargeAmount(0);
		CoverScreen.player.setPlayerId(OurGame.sgt.getCurrentPlayer().getId());
	}

	@Test
	public void theBoundAccountLogsInByName() throws Exception {
		// The player id is taken before binding so the check at the end can show that logging in
		// by the new name lands on this same player.
		final String pid = OurGame.sgt.getCurrentPlayer().getId();
		bind("player1", "secret1", "secret1");
		// Binding is judged finished when the last-login preferences hold the new name; the tip
		// returned by bind is not needed here.
		waitFor(() -> "player1".equals(GGdx.appUtils.getPreferences("zmzs_lastLogin").getString("un")));
		assertTrue(CoverScreen.player.isBanding());
		Preferences login = GGdx.appUtils.getPreferences("zmzs_lastLogin");
		// Clearing and flushing the last-login preferences means the pid check below can pass only
		// once LoginWnd's login writes them again, not from the binding's leftovers.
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
		// Each row holds a name, a password, the repeated password and the bundle key of the
		// expected tip. A 5-letter name and passwords of 5 and 13 characters are refused, while
		// the 7-character "secret1" is accepted in the binding test.
		String[][] refused = { { "abcde", "secret1", "secret1", "Tips_BindingEmail_4" },
				{ "player2", "secret1", "secret2", "Tips_BindingEmail_1" }, { "player2", "abcde", "abcde", "Tips_BindingEmail_5" },
				{ "player2", "abcdefghijklm", "abcdefghijklm", "Tips_BindingEmail_5" } };
		for (String[] row : refused) {
			// bind reads the tip within the click's own frame, so each of these refusals must be
			// shown at once, before any server call.
			assertEquals(row[0] + "/" + row[1] + "/" + row[2], OurGame.bundle.get(row[3]), bind(row[0], row[1], row[2]));
		}
	}

	@Test
	public void aGiftCodeIsRedeemedOnceAndRefusedTheSecondTime() throws Exception {
		// The same code by the same player gets a different tip the second time.
		assertEquals(OurGame.bundle.get("Tips_CDKEY_2"), redeem("WELCOME"));
		assertEquals(OurGame.bundle.get("Tips_CDKEY_4"), redeem("WELCOME"));
	}

	@Test
	public void theOwnInviteCodeIsRefusedWithoutAsking() throws Exception {
		String pid = OurGame.sgt.getCurrentPlayer().getId();
		String own = OurGame.sgt.sgp.getInvitationCodeService().getInvitationCode(pid);
		CCWindow window = open(() -> new InviteCodeCwnd(skin, null));
		// The invite window loads the own code into InviteGiftCwnd asynchronously; the code is
		// typed only after it has arrived.
		waitFor(() -> own.equals(InviteGiftCwnd.getInviteCode()));
		onRender(() -> {
			((TextField) window.findActor("TextField_code")).setText(own);
			return window.findActor("ScaleButton_ok").fire(new ChangeEvent());
		});
		// dialogText is read with no wait, so the refusal dialog must already be on the main layer
		// when the fired event returns.
		assertEquals(OurGame.bundle.get("Tips_InviteCode_1"), dialogText());
	}

	@Test
	public void musicSwitchedOffStaysOffInThePreferences() throws Exception {
		CCWindow window = open(() -> new SystemSet(skin, null));
		// Pressing the music-on button turns music off. The default of true below makes the assert
		// fail if the key was never written.
		onRender(() -> window.findActor("ScaleButton_musicon").fire(new ChangeEvent()));
		assertFalse(GGdx.appUtils.getPreferences("zuMa_settings").getBoolean("isOpenMusic", true));
		// Music is switched on in memory, then GameSettings.load() must turn it off again from the
		// stored preference.
		MusicEngine.setMusic(true);
		GameSettings.load();
		assertFalse(MusicEngine.isMusic());
		onRender(() -> window.findActor("ScaleButton_musicoff").fire(new ChangeEvent()));
		// The default of false means this passes only if "isOpenMusic" was written as true.
		assertTrue(GGdx.appUtils.getPreferences("zuMa_settings").getBoolean("isOpenMusic", false));
	}

	/** Fills in BindingEmailWnd and presses Bind; returns the tip it shows at once, if any. */
	private static String bind(String name, String key, String key2) throws Exception {
		// The tip is read in the same render call as the click, so only a TipBanner the click
		// added at once is seen. peek() gives the last child added, which is the topmost, and the
		// result is null if that is not a TipBanner.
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
		// The server's answer is asynchronous, so this waits until a Dialog is the main layer's
		// top actor.
		waitFor(() -> ((BaseScreen) OurGame.instance.getScreen()).getMainLayer().getChildren().peek() instanceof Dialog);
		return dialogText();
	}

	/**
	 * Removes the main layer's top actor whatever it is, so the next test starts without it. It
	 * returns that actor's Label_desc text, or null when the actor is not a Dialog.
	 */
	private static String dialogText() throws Exception {
		return onRender(() -> {
			Actor top = ((BaseScreen) OurGame.instance.getScreen()).getMainLayer().getChildren().peek();
			top.remove();
			return top instanceof Dialog ? ((Label) ((Dialog) top).findActor("Label_desc")).getText().toString() : null;
		});
	}

	private static CCWindow open(Callable<CCWindow> make) throws Exception {
		// The window is built and attached on the render thread, because scene2d is not
		// thread-safe.
		return onRender(() -> {
			CCWindow window = make.call();
			((BaseScreen) OurGame.instance.getScreen()).getMainLayer().addActor(window);
			return window;
		});
	}
}
