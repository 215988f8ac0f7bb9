package me.gall.zuma.jsonUI.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import me.gall.gdx.text.GTextField;
import me.gall.gdxx.GGdx;
import me.gall.gdxx.TipBanner;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.test.GameHarness;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.RoleCreatScreen;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.dao.Impl.FileWithTimestampStoreDaoImpl;
import me.gall.zuma.utils.Const;

/**
 * A new user enters the game: the game starts as the desktop launcher makes it, against the
 * stand-in server on 127.0.0.1, runs the cover's server chain, and the user presses Start, then
 * Start on the role creation, types a name and confirms. Saves and preferences go to a temp folder.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EnteringTheGameTest extends GameHarness {

	@BeforeClass
	public static void startTheGameAtTheCover() throws Exception {
		startTheGameOnTheStandInServer();
	}

	@Test
	public void aNameThatBreaksARuleIsRefusedWithItsTip() throws Exception {
		openTheNameWindow();
		PlayerEntity before = CoverScreen.player;
		// Each pair is a name and the tip key expected for it; "myGM" and "a b" share one tip,
		// while the empty name and the one-letter name each get their own.
		String[][] refused = { { "", "Tips_Cover_8" }, { "myGM", "Tips_Cover_9" }, { "a b", "Tips_Cover_9" }, { "a", "Tips_Cover_10" } };
		for (String[] name : refused) {
			String tip = onRender(() -> {
				Group layer = stage();
				((GTextField) layer.findActor("TextField_name")).setText(name[0]);
				click(layer.findActor("ScaleButton_confirm"));
				// The newest stage child is the refusal tip; it is removed so the next name's tip
				// is read fresh, and any actor that is not a TipBanner yields null and fails the
				// check.
				Actor shown = layer.getChildren().peek();
				shown.remove();
				return shown instanceof TipBanner ? ((TipBanner) shown).getText().toString() : null;
			});
			assertEquals("name '" + name[0] + "'", OurGame.bundle.get(name[1]), tip);
			// The same PlayerEntity instance shows that no role was made.
			assertSame("no role is made for '" + name[0] + "'", before, CoverScreen.player);
		}
	}

	@Test
	public void newUserIsRegisteredWithTheTypedNameAndSaved() throws Exception {
		openTheNameWindow();
		// Cleared so that its reappearance signals registration has finished.
		OurGame.tutorial = null;
		onRender(() -> {
			((GTextField) stage().findActor("TextField_name")).setText("Hero");
			click(stage().findActor("ScaleButton_confirm"));
			return null;
		});
		waitFor(() -> OurGame.tutorial != null);
		Preferences login = GGdx.appUtils.getPreferences("zmzs_lastLogin");
		// The quick login stores a guest user name and the fixed quick-login password in the
		// zmzs_lastLogin preferences.
		assertTrue(login.getString("un").startsWith("guest"));
		assertEquals(SGPManager.QUICK_LOGIN_PASSWORD, login.getString("pass"));
		PlayerEntity saved = onRender(() -> DaoFactory.get("role", PlayerEntity.class));
		assertEquals("Hero", saved.getName());
		assertEquals(login.getString("pid"), saved.getPlayerId());
		// The next start checks the saves against this id (UpdateRMSRpc), so they are signed with it.
		assertEquals(saved.getPlayerId(), ((FileWithTimestampStoreDaoImpl) DaoFactory.getStorInstance()).getPlayerId());
		// The role creation opens on race 1 and sex "man": the first pet leads every team.
		assertEquals(Const.createRoleWithNanPet[1], saved.getPetArr().first().getEditID());
		// The first fight-team slot holds the first pet's token.
		assertEquals(saved.getPetArr().first().getPetToken(), (int) saved.getFightTeam().first());
		assertEquals(0, saved.getTutorialCompleteness().getCurPhase());
	}

	/** From the cover, Start leads to the role creation, whose Start opens the name window. */
	private static void openTheNameWindow() throws Exception {
		// Skipped when an earlier test already left the game on the role creation screen.
		if (onRender(() -> OurGame.instance.getScreen() instanceof CoverScreen)) {
			onRender(() -> stage().findActor("Button_start").fire(new ChangeEvent()));
			waitFor(() -> OurGame.instance.getScreen() instanceof RoleCreatScreen);
		}
		// Presses Button_star only when the name field is not already open.
		if (onRender(() -> stage().findActor("TextField_name") == null)) {
			onRender(() -> click(stage().findActor("Button_star")));
		}
		assertNotNull(onRender(() -> stage().findActor("TextField_name")));
	}
}
