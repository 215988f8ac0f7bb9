/*
 * Tests team setup and pet management in one game that the class setup takes to the main city as a
 * guest with a saved level-3 role. Each test first calls `givePets`, which keeps only the leader,
 * adds fresh pets and sets the silver to 2000, so costs are measured from a known base. Windows
 * are opened by firing `ChangeEvent`s or clicking actors found by name, or are built directly on
 * `screen().mainCity`. Results are checked in memory and in the role read back from `DaoFactory`.
 * No method order is fixed, so each test ends with `closeAll` to leave the main city bare.
 */
package me.gall.zuma.jsonUI.petbuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Collections;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;

import org.junit.BeforeClass;
import org.junit.Test;

import me.gall.gdxx.Dialog;
import me.gall.gdxx.TipBanner;
import me.gall.test.GameHarness;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.cover.Cover;
import me.gall.zuma.jsonUI.fightteam.FightTeam;
import me.gall.zuma.jsonUI.fightteam.FightTeamChoose;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;

/**
 * Team setup and pets of a returning player in the main city, reached from the cover's Start as
 * the desktop launcher makes the game, against the stand-in server on 127.0.0.1. Each test gives
 * the role its own pets; saves and preferences go to a temp folder.
 */
public class TeamAndPetsTest extends GameHarness {

	@BeforeClass
	public static void aReturningPlayerInTheMainCity() throws Throwable {
		startTheGameOnTheStandInServer();
		// The role is saved at level 3 before login.
		logInAGuestWithASavedRole(role -> role.setLv("3"));
		onRender(() -> find(stage(), Cover.class).findActor("Button_start").fire(new ChangeEvent()));
		waitFor(() -> OurGame.instance.getScreen() instanceof MainScreen && stage().findActor("MainCity") != null);
		// The windows the main city opens by itself on arrival (notices, check-in) are let come
		// and then closed.
		Thread.sleep(3000);
		closeAll();
	}

	@Test
	public void feedingTwoPetsFromThePetListRaisesTheLevelCostsSilverAndIsSaved() throws Exception {
		final PetEntity pet = givePets("21009101", "21001101", "21001101")[0];
		openPetList();
		// The pet's head opens its info, whose upgrade button opens the feeding pane.
		onRender(() -> click(stage().findActor("ClickedPanel_head" + CoverScreen.player.getPetArr().indexOf(pet, true))));
		onRender(() -> stage().findActor("ScaleButton_upgrade").fire(new ChangeEvent()));
		feedAllCandidates();
		// Two same-element pets of 100 exp each give 300 exp at least: level 1 -> 3 or more.
		waitFor(() -> !CoverScreen.player.getPetArr().contains(pet, true) || Integer.parseInt(pet.getLv()) > 1);
		assertTrue(Integer.parseInt(pet.getLv()) >= 3);
		// Leader, fed pet and two fodder make 4; the two eaten pets leave 2, and 2000 - 1800 shows
		// the feeding cost 200 silver.
		assertEquals(2, (int) onRender(() -> CoverScreen.player.getPetArr().size));
		assertEquals("1800", onRender(() -> CoverScreen.player.getSilver()));
		PetEntity saved = onRender(() -> PetEntity.getPetFromToken(DaoFactory.get("role", PlayerEntity.class).getPetArr(), pet.getPetToken()));
		assertEquals(pet.getLv(), saved.getLv());
		assertEquals(pet.getExp(), saved.getExp());
		closeAll();
	}

	@Test
	public void feedingPastTheLevelCapStopsAtTheCapWithNoExpLeft() throws Exception {
		final PetEntity pet = givePets("21009101", "23001101", "23001101")[0];
		onRender(() -> {
			// The pane is built directly: `setDate` chooses the pet and `refreshData` fills the
			// pane before it is shown.
			PetUpGrade upGrade = new PetUpGrade(MainScreen.skin, screen(), 1, null, null);
			upGrade.setDate(pet.getPetToken());
			upGrade.refreshData();
			screen().mainCity.setChild(upGrade);
			return null;
		});
		feedAllCandidates();
		// Two fodder would overshoot level 5, so the pet stops there with its exp at "0".
		waitFor(() -> "5".equals(pet.getLv()));
		assertEquals("0", pet.getExp());
		closeAll();
	}

	@Test
	public void feedingAnEvolveMaterialAsksFirstAndContinueFeeds() throws Exception {
		final PetEntity[] pets = givePets("21009101", "22001121");
		onRender(() -> {
			PetUpGrade upGrade = new PetUpGrade(MainScreen.skin, screen(), 1, null, null);
			upGrade.setDate(pets[0].getPetToken());
			upGrade.refreshData();
			screen().mainCity.setChild(upGrade);
			return null;
		});
		feedAllCandidates();
		waitFor(() -> dialog(OurGame.bundle.get("Tips_PetUpGrade_8")) != null);
		onRender(() -> {
			Dialog asked = dialog(OurGame.bundle.get("Tips_PetUpGrade_8"));
			// The button whose label reads Continue is picked by its text, whichever of the two it
			// is.
			boolean left = "Continue".equals(((Label) asked.findActor("ScaleButton_get_1")).getText().toString());
			return asked.findActor(left ? "ScaleButton_get" : "ScaleButton_confirm").fire(new ChangeEvent());
		});
		waitFor(() -> !CoverScreen.player.getPetArr().contains(pets[1], true));
		// Silver below 2000 shows that feeding went ahead and was paid.
		assertTrue(Integer.parseInt(onRender(() -> CoverScreen.player.getSilver())) < 2000);
		closeAll();
	}

	@Test
	public void evolvingNeedsEveryMaterialThenUsesThemUpAndRaisesTheStar() throws Exception {
		final PetEntity[] pets = givePets("21009101", "22001101");
		final PetEntity pet = pets[0];
		onRender(() -> {
			// The pet is set to level 5 before the evolve pane reads it.
			pet.setLv("5");
			PetEvolve evolve = new PetEvolve(MainScreen.skin, screen(), 1, null, null);
			evolve.setDate(pet.getPetToken());
			evolve.refreshData();
			screen().mainCity.setChild(evolve);
			return evolve.findActor("ScaleButton_evolve").fire(new ChangeEvent());
		});
		// The second material (22002101) is missing: nothing is taken or changed.
		assertEquals(OurGame.bundle.get("Tips_PetEvolve_2"), tipText());
		assertEquals("21009101", pet.getEditID());
		// 3 pets are still the leader, the pet and the one material.
		assertEquals(3, (int) onRender(() -> CoverScreen.player.getPetArr().size));

		onRender(() -> {
			// The second material is added and the pane refreshed, so the next press finds both
			// materials.
			CoverScreen.player.addPet(new PetEntity("22002101", "1"));
			PetEvolve evolve = find(stage(), PetEvolve.class);
			evolve.setDate(pet.getPetToken());
			evolve.refreshData();
			return evolve.findActor("ScaleButton_evolve").fire(new ChangeEvent());
		});
		waitFor(() -> "21009201".equals(pet.getEditID()));
		assertEquals(1, pet.getstarType().ordinal());
		assertEquals("5", pet.getLv());
		// The evolve cost 500 silver, and the two materials leave 3 + 1 - 2 = 2 pets.
		assertEquals("1500", onRender(() -> CoverScreen.player.getSilver()));
		assertEquals(2, (int) onRender(() -> CoverScreen.player.getPetArr().size));
		assertEquals("21009201", onRender(() -> PetEntity.getPetFromToken(DaoFactory.get("role", PlayerEntity.class).getPetArr(),
				pet.getPetToken()).getEditID()));
		closeAll();
	}

	@Test
	public void capacityIsBoughtTenForFiftyIngotsUpTo995AndNeedsTheIngots() throws Exception {
		givePets();
		onRender(() -> {
			// From 990, ten more would pass 995, so the purchase stops at 995 and still takes 50
			// of the 120 ingots.
			CoverScreen.player.setPetBuileCapacity("990");
			CoverScreen.player.setIngot("120");
			return null;
		});
		openPetList();
		buyCapacity();
		assertEquals("995", onRender(() -> CoverScreen.player.getPetBuileCapacity()));
		assertEquals("70", onRender(() -> DaoFactory.get("role", PlayerEntity.class).getIngot()));
		// At 995 the button only tells the limit.
		onRender(() -> stage().findActor("ScaleButton_fieldplus").fire(new ChangeEvent()));
		assertEquals(Const.CONST_STRING_PET_MAX_ALERT, tipText());
		assertNull(onRender(() -> topDialog()));

		// Under 50 ingots nothing is taken and the charge window opens.
		onRender(() -> {
			// 40 ingots is under the 50 needed, so the capacity and ingots stay as they are.
			CoverScreen.player.setPetBuileCapacity("25");
			CoverScreen.player.setIngot("40");
			return null;
		});
		buyCapacity();
		assertEquals("25", onRender(() -> CoverScreen.player.getPetBuileCapacity()));
		assertEquals("40", onRender(() -> CoverScreen.player.getIngot()));
		assertNotNull(onRender(() -> find(stage(), Charge.class)));
		// The charge window must also be attached to a stage, not only present.
		assertNotNull(onRender(() -> find(stage(), Charge.class).getStage()));
		closeAll();
	}

	@Test
	public void sellingPaysThePriceOfTheChosenPetsAndRefusesTeamPets() throws Exception {
		final PetEntity[] pets = givePets("21001101", "21009101");
		pets[1].setLv("5");
		openPetList();
		onRender(() -> stage().findActor("ScaleButton_sell").fire(new ChangeEvent()));
		// The leader found through team slot 0 is refused in sell mode with `Tips_PetBuild_8`.
		onRender(() -> click(head(PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), CoverScreen.player.getFightTeam().get(0)))));
		assertEquals(OurGame.bundle.get("Tips_PetBuild_8"), tipText());
		onRender(() -> click(head(pets[0])));
		onRender(() -> click(head(pets[1])));
		onRender(() -> stage().findActor("ScaleButton_sellconfirm").fire(new ChangeEvent()));
		// Star 1: (1*1*10 + 1*lv*0.4) per pet, level 1 and 5 -> 10.4 + 12 = 22.
		waitFor(() -> topDialog() != null);
		assertEquals(OurGame.bundle.format("Tips_PetBuild_14", 2, 22), onRender(() -> text(topDialog())));
		onRender(() -> topDialog().findActor("ScaleButton_get").fire(new ChangeEvent()));
		// 2000 + 22 from the sale; only the leader remains in the saved role.
		assertEquals("2022", onRender(() -> CoverScreen.player.getSilver()));
		assertEquals(1, (int) onRender(() -> DaoFactory.get("role", PlayerEntity.class).getPetArr().size));
		closeAll();
	}

	@Test
	public void aPetPutInTheTeamRaisesItsFightPower() throws Exception {
		final PetEntity pet = givePets("21001101")[0];
		int before = onRender(() -> Integer.parseInt(CoverScreen.player.getFightPowSum()));
		// `Button_gray` opens the team window, and position 1 opens the chooser for that slot.
		onRender(() -> screen().mainCity.findActor("Button_gray").fire(new ChangeEvent()));
		onRender(() -> click(find(stage(), FightTeam.class).findActor("Panel_position_1")));
		// The chooser lists every pet but the slot's own; the new one is taken into slot 1.
		onRender(() -> {
			FightTeamChoose choose = find(stage(), FightTeamChoose.class);
			// `petList` is private; its index of the pet gives the chooser row to click, whose
			// first child takes the pet.
			Field list = FightTeamChoose.class.getDeclaredField("petList");
			list.setAccessible(true);
			int row = ((Array<Object>) list.get(choose)).indexOf(pet, true);
			return click(((Group) ((Group) stage().findActor("ListPanel_choose")).getChildren().get(row)).getChildren().get(0));
		});
		assertEquals(pet.getPetToken(), (int) onRender(() -> CoverScreen.player.getFightTeam().get(1)));
		// The sum grows by the new pet's power at level 1.
		assertEquals(before + PetEntity.getFightPow("21001101", 1), (int) onRender(() -> Integer.parseInt(CoverScreen.player.getFightPowSum())));
		// Pressing back is what makes the saved role hold the new team, checked next.
		onRender(() -> click(find(stage(), FightTeam.class).findActor("ScaleButton_back")));
		assertEquals(pet.getPetToken(), (int) onRender(() -> DaoFactory.get("role", PlayerEntity.class).getFightTeam().get(1)));
	}

	@Test
	public void aFullPetListShowsItsFirstRowAndTheWheelBringsItsLastIntoView() throws Exception {
		// 24 pets plus the leader make 25 rows, so index 24 is the last row.
		givePets(Collections.nCopies(24, "21001101").toArray(new String[0]));
		openPetList();
		assertTrue(onRender(() -> inView(0)));
		onRender(() -> {
			// A scroll event of 10 fired at the pane stands in for the mouse wheel; the wait ends
			// when the last row is fully inside the view.
			InputEvent wheel = new InputEvent();
			wheel.setType(InputEvent.Type.scrolled);
			wheel.setStage(stage().getStage());
			wheel.setScrollAmountY(10);
			return stage().findActor("ScrollView_pets").fire(wheel);
		});
		waitFor(() -> inView(24));
		closeAll();
	}

	/** Whether the pet list's item of that index lies wholly inside the list's visible area. */
	private static boolean inView(int index) {
		ScrollPane list = stage().findActor("ScrollView_pets");
		// `validate` lays the pane out first, so the positions read below are current.
		list.validate();
		Actor item = ((Group) list.getActor()).getChildren().get(index);
		// The row's y in pane coordinates is the content's y plus its own y; the row is in view
		// when it is at least 0 and its top is at most the pane height.
		float y = list.getActor().getY() + item.getY();
		return y >= 0 && y + item.getHeight() <= list.getHeight();
	}

	/** Leaves the leader and adds new pets of these edit ids; 2000 silver. */
	private static PetEntity[] givePets(final String... ids) throws Exception {
		return onRender(() -> {
			PlayerEntity role = CoverScreen.player;
			// The leader is found through team slot 0 before the array is cleared.
			PetEntity leader = PetEntity.getPetFromToken(role.getPetArr(), role.getFightTeam().get(0));
			role.getPetArr().clear();
			role.getPetArr().add(leader);
			// Slots 1 and up are set to -1, so no removed pet stays in a team.
			for (int i = 1; i < role.getFightTeam().size; i++) {
				role.getFightTeam().set(i, -1);
			}
			PetEntity[] pets = new PetEntity[ids.length];
			for (int i = 0; i < ids.length; i++) {
				pets[i] = new PetEntity(ids[i], "1");
				role.addPet(pets[i]);
			}
			role.setSilver("2000");
			return pets;
		});
	}

	private static void openPetList() throws Exception {
		onRender(() -> screen().mainCity.findActor("ScaleButton_formation").fire(new ChangeEvent()));
		waitFor(() -> stage().findActor("petBuild") != null);
	}

	/** From the feeding pane: the first slot opens the chooser, every candidate is taken, then Upgrade. */
	private static void feedAllCandidates() throws Exception {
		onRender(() -> click(stage().findActor("ClickedPanel_head_0")));
		onRender(() -> {
			Group list = stage().findActor("ListPanel_choose");
			for (Actor row : list.getChildren()) {
				// In each row, the child at index 8 of its first group is clicked to take that
				// candidate.
				click(((Group) ((Group) row).getChildren().get(0)).getChildren().get(8));
			}
			return stage().findActor("ScaleButton_confirm").fire(new ChangeEvent());
		});
		onRender(() -> find(stage(), PetUpGrade.class).findActor("ScaleButton_upgrade").fire(new ChangeEvent()));
	}

	private static void buyCapacity() throws Exception {
		onRender(() -> stage().findActor("ScaleButton_fieldplus").fire(new ChangeEvent()));
		waitFor(() -> topDialog() != null);
		onRender(() -> topDialog().findActor("ScaleButton_get").fire(new ChangeEvent()));
	}

	private static Actor head(PetEntity pet) {
		return stage().findActor("ClickedPanel_head" + CoverScreen.player.getPetArr().indexOf(pet, true));
	}

	/** Removes every window opened over the main city. */
	private static void closeAll() throws Exception {
		onRender(() -> {
			Group layer = screen().getMainLayer();
			// `toArray` copies the children, so removing dialogs does not disturb the loop.
			for (Actor child : layer.getChildren().toArray()) {
				if (child instanceof Dialog) {
					child.remove();
				}
			}
			// An empty `Table` replaces whatever window the main city showed.
			screen().mainCity.setChild(new Table());
			return null;
		});
	}

	private static MainScreen screen() {
		return (MainScreen) OurGame.instance.getScreen();
	}

	/** The text of the tip banner shown last, which is then removed. */
	private static String tipText() throws Exception {
		// `peek` gives the stage's last child, the one added most recently.
		waitFor(() -> stage().getChildren().peek() instanceof TipBanner);
		return onRender(() -> {
			Actor tip = stage().getChildren().peek();
			tip.remove();
			return ((TipBanner) tip).getText().toString();
		});
	}
}
