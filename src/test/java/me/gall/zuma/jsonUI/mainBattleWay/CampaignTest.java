/*
 * Exercises the campaign map and the stage info panel inside one running game that the class setup
 * starts and brings to the main city. Each test changes `CoverScreen.mainbattleWayEntity` or
 * `CoverScreen.player` inside `onRender` and presses buttons by firing a `ChangeEvent` at named
 * actors. It then checks both the widgets and the copy read back through `DaoFactory`, which shows
 * that the state was persisted and not only changed in memory. All tests share the same game and
 * static state, and no method order is fixed. So each test resets the entity with `initData` or
 * explicit setters, and removes every widget it opened.
 */
package me.gall.zuma.jsonUI.mainBattleWay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import me.gall.cocos.gdx.Widget;
import me.gall.test.GameHarness;
import me.gall.battle.ZumaBattleScene;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.MainBattleWayEntity;
import me.gall.zuma.jsonUI.common.BattlePause;
import me.gall.zuma.jsonUI.common.ChooseBattleFriend;
import me.gall.zuma.jsonUI.sweep.SweepRewardWnd;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Vips;

/**
 * The campaign map and sweep (J4, J8) in the main city of a user whose tutorial is over, with the
 * game started as the desktop launcher makes it against the stand-in server on 127.0.0.1.
 */
public class CampaignTest extends GameHarness {

	@BeforeClass
	public static void startTheGameInTheMainCity() throws Exception {
		startTheGameOnTheStandInServer();
		enterTheMainCityAsANewUserPastTheTutorial();
		// Each poll removes whatever `Widget` the main city shows on arrival, and the wait ends
		// only once the game's runnables queue has stopped running. Tests therefore start from an
		// empty main city with no queued work still pending.
		waitFor(() -> {
			if (mainCity().getChild() instanceof Widget) {
				((Widget) mainCity().getChild()).removeWidget();
			}
			return !OurGame.getRunnablesInstance().isRunning();
		});
	}

	@Test
	public void winningAStageKeepsItsStarAndOpensTheNextOnTheMap() throws Exception {
		onRender(() -> {
			// `initData` runs before the map button is pressed, so the map is built from fresh
			// progress data; the checks below expect only stage 00 to be open.
			CoverScreen.mainbattleWayEntity.initData();
			return mainCity().findActor("ScaleButton_cg").fire(new ChangeEvent());
		});
		MainBattleWay map = onRender(() -> find(mainCity(), MainBattleWay.class));
		assertNotNull(map);
		// The first stage is open; the second is not yet, so its icon opens nothing.
		onRender(() -> click(map.findActor("ClickedPanel_stage_icon_01")));
		assertNull(onRender(() -> find(map, SectionInfo.class)));
		onRender(() -> click(map.findActor("ClickedPanel_stage_icon_00")));
		assertNotNull(onRender(() -> find(map, SectionInfo.class)));
		// The panel from stage 00 is removed so that the later `find(map, SectionInfo.class)` can
		// only see a panel opened by the second icon.
		onRender(() -> {
			find(map, SectionInfo.class).removeWidget();
			return null;
		});

		// What the battle's win records for stage 1-1 on normal.
		onRender(() -> {
			MainBattleWayEntity entity = CoverScreen.mainbattleWayEntity;
			// `calcWin` works on the chapter, section and difficulty set just before it, so these
			// three setters must come first; 0, 0, 0 here means stage 1-1 on normal.
			entity.setState_chapter(0);
			entity.setState_section(0);
			entity.setState_different(0);
			entity.calcWin();
			entity.setIsFly(false);
			map.refreshData();
			return null;
		});
		// The entity is read back through the DAO, so the asserts prove that `calcWin` saved stage
		// 0 as won (state 1), left stage 1 at 0 and counted one fight today.
		MainBattleWayEntity saved = onRender(() -> DaoFactory.get("mainbattleway", MainBattleWayEntity.class));
		assertEquals(1, saved.getFightState(0));
		assertEquals(0, saved.getFightState(1));
		assertEquals(1, saved.getFightNumForDay(0));
		// One star only: star0 of stage 00 is shown and star1 is not.
		assertTrue(onRender(() -> map.findActor("Image_stage_star0_00").isVisible() && !map.findActor("Image_stage_star1_00").isVisible()));
		// After `refreshData` the second icon now opens its `SectionInfo`, so the win unlocked it.
		onRender(() -> click(map.findActor("ClickedPanel_stage_icon_01")));
		assertNotNull(onRender(() -> find(map, SectionInfo.class)));
		onRender(() -> {
			// The map is removed so the next test starts from the bare main city.
			map.removeWidget();
			return null;
		});
	}

	@Test
	public void aSweepNeedsTheVipLevelAndATicketAndCostsStamina() throws Exception {
		// Stage 1-2 cleared on normal and last fought on hard; normal is swept.
		SectionInfo info = onRender(() -> {
			MainBattleWayEntity entity = CoverScreen.mainbattleWayEntity;
			entity.initData();
			entity.setFightState(0, 1);
			entity.setFightState(1, 1);
			entity.setLastFightDiff(1, 1);
			// VIP level 0 and no tickets make both checks fail, so the first press stops at the
			// VIP check.
			CoverScreen.player.setVipLevel(0);
			CoverScreen.player.setSweepTicket(0);
			// The panel is built directly for chapter 0, section 1, difficulty 0, and
			// `refreshData` fills it from those values before it is shown.
			SectionInfo w = new SectionInfo(mainCity().skin, (MainScreen) OurGame.instance.getScreen());
			w.setData(0, 1, 0);
			w.refreshData();
			mainCity().setChild(w);
			return w;
		});
		assertTrue(onRender(() -> info.findActor("ScaleButton_sao1").isVisible()));
		// The stamina is read before any press, so it can show that refused sweeps leave it alone
		// and that the accepted one takes exactly 5.
		int fatigue = onRender(() -> CoverScreen.player.getFakeFatigue());

		onRender(() -> info.findActor("ScaleButton_sao1").fire(new ChangeEvent()));
		// First refusal: the VIP message formatted with the level that `Vips.getOnceSweepLevel()`
		// requires.
		waitFor(() -> shows(stage(), OurGame.bundle.format("Sweep_DisableOnce", Vips.getOnceSweepLevel())));

		onRender(() -> {
			// VIP level 2 passes the level check; with 0 tickets the press is now refused for the
			// ticket.
			CoverScreen.player.setVipLevel(2);
			return info.findActor("ScaleButton_sao1").fire(new ChangeEvent());
		});
		waitFor(() -> shows(stage(), OurGame.bundle.get("Sweep_TicketOut")));
		assertEquals(fatigue, (int) onRender(() -> CoverScreen.player.getFakeFatigue()));

		onRender(() -> {
			// With one ticket the sweep goes through: the reward window opens, the ticket count
			// drops to 0 and the stamina drops by 5.
			CoverScreen.player.setSweepTicket(1);
			return info.findActor("ScaleButton_sao1").fire(new ChangeEvent());
		});
		waitFor(() -> find(info, SweepRewardWnd.class) != null);
		assertEquals(0, (int) onRender(() -> CoverScreen.player.getSweepTicket()));
		assertEquals(fatigue - 5, (int) onRender(() -> CoverScreen.player.getFakeFatigue()));
		MainBattleWayEntity saved = onRender(() -> DaoFactory.get("mainbattleway", MainBattleWayEntity.class));
		assertEquals(1, saved.getFightNumForDay(3));
		// The swept difficulty becomes this stage's default one.
		assertEquals(0, saved.getLastFightDiff(1));
		onRender(() -> {
			info.removeWidget();
			return null;
		});
	}

	@Test
	public void aLostBattleIsRevivedForFiftyIngotsAndNotWithoutThem() throws Exception {
		SectionInfo info = onRender(() -> {
			CoverScreen.mainbattleWayEntity.initData();
			SectionInfo w = new SectionInfo(mainCity().skin, (MainScreen) OurGame.instance.getScreen());
			w.setData(0, 0, 0);
			w.refreshData();
			mainCity().setChild(w);
			return w;
		});
		// The wait needs the chooser to exist and its friend list to be non-empty before the
		// chooser is used.
		onRender(() -> info.findActor("ScaleButton_choosefriend").fire(new ChangeEvent()));
		waitFor(() -> find(info, ChooseBattleFriend.class) != null && !find(info, ChooseBattleFriend.class).getBattleFriendList().isEmpty());
		// Skills switches the button's own title between the two views, in glyphs that the font holds.
		ChooseBattleFriend chooser = onRender(() -> find(info, ChooseBattleFriend.class));
		Label skills = onRender(() -> chooser.<Group>findActor("ScaleButton_exchange").findActor("ScaleButton_exchange_1"));
		// Each press switches the label to the next title in this order; every character of the
		// title must also have a glyph in the label's own font.
		for (String title : new String[] { "基本信息", "查看技能" }) {
			onRender(() -> chooser.findActor("ScaleButton_exchange").fire(new ChangeEvent()));
			waitFor(() -> skills.getText().toString().equals(title));
			assertTrue(title.chars().allMatch(c -> skills.getStyle().font.getData().getGlyph((char) c) != null));
		}
		onRender(() -> chooser.findActor("ScaleButton_start").fire(new ChangeEvent()));
		// Loading the battle can be slow, so the wait allows 60 seconds.
		waitFor(() -> OurGame.instance.getScreen() instanceof BattleScreen && ((BattleScreen) OurGame.instance.getScreen()).getBattleScene() != null, 60000);

		// The lost view the scene opens when the team falls.
		ZumaBattleScene scene = onRender(() -> ((BattleScreen) OurGame.instance.getScreen()).getBattleScene());
		onRender(() -> {
			// `showLostWin` is private; calling it through reflection opens the lost view without
			// playing the battle out.
			java.lang.reflect.Method lost = ZumaBattleScene.class.getDeclaredMethod("showLostWin");
			lost.setAccessible(true);
			lost.invoke(scene);
			// 49 ingots is one short of the 50 a revive costs: the ingots stay at "49" and the
			// pause window shows `Tips_BattlePause_11`.
			CoverScreen.player.setIngot("49");
			return scene.getPauseWindow().findActor("ScaleButton_rebirth").fire(new ChangeEvent());
		});
		assertEquals("49", onRender(() -> CoverScreen.player.getIngot()));
		assertTrue(onRender(() -> shows(scene.getPauseWindow(), OurGame.bundle.get("Tips_BattlePause_11"))));

		onRender(() -> {
			// The type is set again to the revive mode; with 120 ingots the revive takes 50,
			// leaving 70, and removes the pause window.
			scene.getPauseWindow().setType(BattlePause.TYPE_LOST_RECOVER);
			CoverScreen.player.setIngot("120");
			return scene.getPauseWindow().findActor("ScaleButton_rebirth").fire(new ChangeEvent());
		});
		assertEquals("70", onRender(() -> CoverScreen.player.getIngot()));
		assertTrue(onRender(() -> scene.getPauseWindow().getParent() == null));

		// Giving up through the pause window goes back to the main city.
		onRender(() -> {
			// Switching the same window to the give-up type makes `ScaleButton_giveup` leave the
			// battle.
			scene.getPauseWindow().setType(BattlePause.TYPE_DROPBATTLE);
			return scene.getPauseWindow().findActor("ScaleButton_giveup").fire(new ChangeEvent());
		});
		waitFor(() -> OurGame.instance.getScreen() instanceof MainScreen && mainCity() != null, 60000);
		// This repeats the class setup's clearing loop, so whichever test runs next finds an empty
		// main city.
		waitFor(() -> {
			if (mainCity().getChild() instanceof Widget) {
				((Widget) mainCity().getChild()).removeWidget();
			}
			return !OurGame.getRunnablesInstance().isRunning();
		});
	}
}
