package me.gall.zuma.jsonUI.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.BeforeClass;
import org.junit.Test;

import me.gall.gdxx.Dialog;
import me.gall.test.GameHarness;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.ShopEntity;
import me.gall.zuma.jsonUI.maincity.Menu;
import me.gall.zuma.jsonUI.shop.SecretInfo;
import me.gall.zuma.jsonUI.shop.SecretStore;
import me.gall.zuma.server.StandInServer;

/**
 * The lottery (J12) and the secret store (J13) from the main city of a new user whose tutorial is
 * over, with the game started as the desktop launcher makes it against the stand-in server on
 * 127.0.0.1. Currency a draw or a buy needs is given to the role directly.
 */
public class LotteryAndSecretStoreTest extends GameHarness {

	private static JsonNode seed;

	@BeforeClass
	public static void startTheGameInTheMainCity() throws Exception {
		seed = new ObjectMapper().readTree(StandInServer.class.getResourceAsStream("seed.json"));
		startTheGameOnTheStandInServer();
		enterTheMainCityAsANewUserPastTheTutorial();
		// The main city's opening steps (announcement, check-in, mail) each wait for their window
		// to be closed; they are closed as a user would, so none opens over a later window.
		long end = System.currentTimeMillis() + 30000;
		// The loop ends when the runnables queue stops or after 30 seconds. Each pass closes at
		// most one window: the main city's child first, otherwise a Dialog on the stage. The 300
		// ms sleep gives the next opening step time to show its window.
		while (onRender(() -> OurGame.getRunnablesInstance().isRunning()) && System.currentTimeMillis() < end) {
			onRender(() -> {
				Group shown = mainCity().getChild() != null ? mainCity().getChild() : find(stage(), Dialog.class);
				// ScaleButton_Close is preferred and ScaleButton_back covers windows without one;
				// if neither exists, nothing is fired and the pass returns false.
				Actor close = shown == null ? null : shown.findActor("ScaleButton_Close") != null ? shown.findActor("ScaleButton_Close")
						: shown.findActor("ScaleButton_back");
				return close != null && close.fire(new ChangeEvent());
			});
			Thread.sleep(300);
		}
	}

	@Test
	public void aFreeDrawAndAPaidTenDrawGivePetsOfTheBoxAndTheTenCostsItsFriendshipPoints() throws Exception {
		// Free count 5 and a YiShiJian_NEXT of 0, already past, make the friendship single draw
		// free, and friendship 0 proves it costs nothing; the pet count taken here is the index
		// where new pets start.
		int pets = onRender(() -> {
			LotteryWnd.YiShiJian_NEXT = 0;
			CoverScreen.player.setFreeCount(5);
			CoverScreen.player.setFriendShipValue(0);
			return pets().size;
		});
		LotteryWnd wnd = openLottery();
		// Taken before the draw so the new free time can be compared; the delta of 5 seconds
		// allows for the time the draw takes.
		long now = System.currentTimeMillis() / 1000;
		drawWith(wnd, "ClickedPanel_wakeup_youqing");
		Array<PetEntity> got = newPets(pets);
		assertEquals(1, got.size);
		assertTrue(prizes("lottery_friends").contains(got.first().getEditID()));
		assertEquals(4, (int) onRender(() -> CoverScreen.player.getFreeCount()));
		assertEquals(0, (int) onRender(() -> CoverScreen.player.getFriendShipValue()));
		// A free draw sets the next free time to now plus 1200 seconds and uses one free count, 5
		// to 4.
		assertEquals(now + 1200, LotteryWnd.YiShiJian_NEXT, 5);

		// 2100 points before and 100 after show that the ten draw costs 2000 friendship points.
		onRender(() -> {
			CoverScreen.player.setFriendShipValue(2100);
			return null;
		});
		drawWith(wnd, "ClickedPanel_youqing_tentimes");
		// pets + 1 skips the pet of the free draw, so only the ten new ones are counted.
		got = newPets(pets + 1);
		assertEquals(10, got.size);
		for (PetEntity pet : got) {
			assertTrue(prizes("lottery_friends").contains(pet.getEditID()));
		}
		assertEquals(100, (int) onRender(() -> CoverScreen.player.getFriendShipValue()));
	}

	@Test
	public void whileTheFreeDrawWaitsASingleDrawCostsFriendshipPointsAndWithoutThemIsRefused() throws Exception {
		// A next free time 600 seconds ahead makes the single draw paid, and 199 points are one
		// short of its 200 cost.
		long next = System.currentTimeMillis() / 1000 + 600;
		int pets = onRender(() -> {
			LotteryWnd.YiShiJian_NEXT = (int) next;
			CoverScreen.player.setFreeCount(4);
			CoverScreen.player.setFriendShipValue(199);
			return pets().size;
		});
		LotteryWnd wnd = openLottery();
		onRender(() -> click(wnd.findActor("ClickedPanel_wakeup_youqing")));
		waitFor(() -> shows(stage(), OurGame.bundle.get("Tips_Lottery_1")));
		// The pause gives a wrongly started draw time to show its Lottery_eff before the check
		// that none is there.
		Thread.sleep(500);
		assertNull(onRender(() -> find(stage(), Lottery_eff.class)));
		assertEquals(pets, (int) onRender(() -> pets().size));

		onRender(() -> {
			CoverScreen.player.setFriendShipValue(200);
			return null;
		});
		drawWith(wnd, "ClickedPanel_wakeup_youqing");
		assertEquals(1, newPets(pets).size);
		assertEquals(0, (int) onRender(() -> CoverScreen.player.getFriendShipValue()));
		assertEquals(4, (int) onRender(() -> CoverScreen.player.getFreeCount()));
		// A paid draw leaves the free count at 4 and the free timer exactly as set.
		assertEquals(next, LotteryWnd.YiShiJian_NEXT);
	}

	@Test
	public void anIngotDrawWithTooFewIngotsIsRefusedAndATenDrawAlwaysHoldsAFiveStarPet() throws Exception {
		int pets = onRender(() -> {
			// XianMoJian_NEXT an hour ahead keeps the ingot single draw from being free, so 279
			// ingots are refused.
			LotteryWnd.XianMoJian_NEXT = (int) (System.currentTimeMillis() / 1000) + 3600;
			CoverScreen.player.setIngot("279");
			return pets().size;
		});
		LotteryWnd wnd = openLottery();
		onRender(() -> click(wnd.findActor("ClickedPanel_wakeup_yuanbaoonce")));
		waitFor(() -> dialog(OurGame.bundle.get("Tips_Ingot_Not_Enough")) != null);
		onRender(() -> {
			dialog(OurGame.bundle.get("Tips_Ingot_Not_Enough")).remove();
			// 2519 is one short of the ten draw: with 2530 the draw leaves 10, so it costs 2520.
			CoverScreen.player.setIngot("2519");
			return null;
		});
		onRender(() -> click(wnd.findActor("ClickedPanel_tentimes")));
		waitFor(() -> dialog(OurGame.bundle.get("Tips_Ingot_Not_Enough")) != null);
		assertEquals(pets, (int) onRender(() -> pets().size));
		assertEquals("2519", onRender(() -> CoverScreen.player.getIngot()));

		onRender(() -> {
			dialog(OurGame.bundle.get("Tips_Ingot_Not_Enough")).remove();
			CoverScreen.player.setIngot("2530");
			return null;
		});
		drawWith(wnd, "ClickedPanel_tentimes");
		Array<PetEntity> got = newPets(pets);
		assertEquals(10, got.size);
		boolean fiveStar = false;
		for (PetEntity pet : got) {
			// Any star type at or after FiveStar in enum order counts.
			fiveStar |= pet.getstarType().ordinal() >= PetStarType.FiveStar.ordinal();
		}
		assertTrue("a five-star pet among " + got, fiveStar);
		assertEquals("10", onRender(() -> CoverScreen.player.getIngot()));
	}

	@Test
	public void theStoreOpensFromLevelElevenListsItsGoodsAndABuySpendsSilverForTheItem() throws Exception {
		onRender(() -> {
			// Level 10 is one below the level openStore sets, so the shop button shows the alert
			// instead of the store.
			CoverScreen.player.setLv("10");
			return null;
		});
		pressShop();
		waitFor(() -> shows(stage(), OurGame.bundle.get("String_noEnter_shop_alert")));
		assertNull(onRender(() -> find(stage(), SecretStore.class)));

		SecretStore store = openStore();
		Array<ShopEntity> goods = onRender(() -> CoverScreen.player.getShopList());
		JsonNode shelf = seed.path("stores").path("1");
		// The goods count is the shelf's fixed entries plus its count of further ones; for example
		// 3 fixed and a count of 5 give 8.
		assertEquals(shelf.path("fixed").size() + shelf.path("count").asInt(), goods.size);
		// Looks for the good with customId 60000003; if it appears twice, the last index is kept.
		int found = -1;
		for (int i = 0; i < goods.size; i++) {
			if (goods.get(i).getCustomId() == 60000003) {
				found = i;
			}
		}
		int index = found;
		ShopEntity friendship = goods.get(index);
		int before = onRender(() -> {
			// Silver set to exactly the price, so a buy must leave "0".
			CoverScreen.player.setSilver(String.valueOf(friendship.getPrice()));
			return CoverScreen.player.getFriendShipValue();
		});
		// Goods buttons are named ClickedPanel_gold plus the list index, and Image_hei with the
		// same index marks that good as sold.
		onRender(() -> click(store.findActor("ClickedPanel_gold" + index)));
		waitFor(() -> find(stage(), SecretInfo.class) != null);
		assertEquals(String.valueOf(friendship.getPrice()),
				onRender(() -> ((Label) find(stage(), SecretInfo.class).findActor("Label_cost_0")).getText().toString()));
		onRender(() -> click(find(stage(), SecretInfo.class).findActor("ScaleButton_buy")));
		waitFor(() -> find(stage(), SecretInfo.class) == null);
		assertEquals("0", onRender(() -> CoverScreen.player.getSilver()));
		assertEquals(before + friendship.getAmount(), (int) onRender(() -> CoverScreen.player.getFriendShipValue()));
		// The buy clears the status of the very ShopEntity held in the role's shop list.
		assertFalse(friendship.isStatus());
		assertTrue(onRender(() -> store.findActor("Image_hei" + index).isVisible()));
	}

	@Test
	public void aPaidRefreshCostsItsIngotsFetchesNewGoodsAndStopsAtTheVipLimit() throws Exception {
		SecretStore store = openStore();
		onRender(() -> {
			// No refreshes used yet, and 49 ingots are below one refresh; a refusal must leave the
			// count at 0.
			CoverScreen.player.setRefreshShopCount(0);
			CoverScreen.player.setIngot("49");
			return null;
		});
		onRender(() -> store.findActor("ScaleButton_see").fire(new ChangeEvent()));
		waitFor(() -> dialog(OurGame.bundle.get("Tips_Ingot_Not_Enough")) != null);
		onRender(() -> dialog(OurGame.bundle.get("Tips_Ingot_Not_Enough")).remove());
		assertEquals(0, (int) onRender(() -> CoverScreen.player.getRefreshShopCount()));

		onRender(() -> {
			CoverScreen.player.setIngot("400");
			// Marks the first good as sold, so a refresh is seen to replace the list with a good
			// whose status is true.
			CoverScreen.player.getShopList().first().setStatus(false);
			return null;
		});
		SecretStore refreshed = refresh(store);
		// 400 to 350 to 300: each refresh costs 50 ingots and counts once.
		assertEquals("350", onRender(() -> CoverScreen.player.getIngot()));
		assertTrue(onRender(() -> CoverScreen.player.getShopList().first().isStatus()));
		refreshed = refresh(refreshed);
		assertEquals("300", onRender(() -> CoverScreen.player.getIngot()));
		assertEquals(2, (int) onRender(() -> CoverScreen.player.getRefreshShopCount()));

		// VIP 0 refreshes twice a day; then the top VIP is told so and the others are offered a charge.
		SecretStore last = refreshed;
		onRender(() -> last.findActor("ScaleButton_see").fire(new ChangeEvent()));
		waitFor(() -> shows(stage(), OurGame.bundle.get("Tips_Shop_Refresh_Limit")) || dialog(OurGame.bundle.get("Tips_Shop_refresh_1")) != null);
		// The pause gives a wrongly built new store time to appear before the checks that ingots
		// and window are unchanged.
		Thread.sleep(500);
		assertEquals("300", onRender(() -> CoverScreen.player.getIngot()));
		assertEquals(last, onRender(() -> find(stage(), SecretStore.class)));
		// Only the charge dialog is removed; the limit tip is left to go away by itself.
		onRender(() -> dialog(OurGame.bundle.get("Tips_Shop_refresh_1")) != null && dialog(OurGame.bundle.get("Tips_Shop_refresh_1")).remove());
	}

	/** The main city's lottery button, as a user presses it, after closing what the last test left open. */
	private static LotteryWnd openLottery() throws Exception {
		onRender(() -> {
			close();
			mainCity().findActor("ScaleButton_lottery").fire(new ChangeEvent());
			return null;
		});
		// The lottery window appears on the stage after the button's handler runs, so it is polled
		// for before being fetched.
		waitFor(() -> find(stage(), LotteryWnd.class) != null);
		return onRender(() -> find(stage(), LotteryWnd.class));
	}

	/** Presses a draw button and waits for the sword the draw's result opens, then takes it away. */
	private static void drawWith(LotteryWnd wnd, String button) throws Exception {
		onRender(() -> click(wnd.findActor(button)));
		waitFor(() -> find(stage(), Lottery_eff.class) != null);
		onRender(() -> find(stage(), Lottery_eff.class).remove());
	}

	/**
	 * Opens the menu only if it is not already shown, then fires its shop button without waiting,
	 * so callers wait for either the store or the level alert.
	 */
	private static void pressShop() throws Exception {
		onRender(() -> {
			close();
			if (find(stage(), Menu.class) == null) {
				mainCity().findActor("ScaleButton_menu").fire(new ChangeEvent());
			}
			find(stage(), Menu.class).findActor("ScaleButton_shop").fire(new ChangeEvent());
			return null;
		});
	}

	/**
	 * Level 11 is the lowest level the tests show the store opening at.
	 */
	private static SecretStore openStore() throws Exception {
		onRender(() -> {
			CoverScreen.player.setLv("11");
			return null;
		});
		pressShop();
		waitFor(() -> find(stage(), SecretStore.class) != null);
		return onRender(() -> find(stage(), SecretStore.class));
	}

	/** The refresh button with ingots enough: a new store with new goods replaces this one. */
	private static SecretStore refresh(SecretStore store) throws Exception {
		onRender(() -> store.findActor("ScaleButton_see").fire(new ChangeEvent()));
		// Compared by identity: the refresh builds a new SecretStore, so another instance on the
		// stage means the refresh has finished.
		waitFor(() -> find(stage(), SecretStore.class) != store);
		return onRender(() -> find(stage(), SecretStore.class));
	}

	/** The close button of an open lottery or store. */
	private static void close() {
		// Both windows are checked because either may be open; a missing one is skipped.
		for (Group open : new Group[] { find(stage(), LotteryWnd.class), find(stage(), SecretStore.class) }) {
			if (open != null) {
				open.findActor("ScaleButton_Close").fire(new ChangeEvent());
			}
		}
	}

	/**
	 * Collects the prize ids of every gachaBoxes entry named box, merging entries that share a
	 * name; an unknown name gives an empty set.
	 */
	private static Set<String> prizes(String box) {
		Set<String> ids = new HashSet<String>();
		for (JsonNode node : seed.path("gachaBoxes")) {
			if (node.path("name").asText().equals(box)) {
				node.path("prizes").forEach(prize -> ids.add(prize.path("id").asText()));
			}
		}
		return ids;
	}

	private static Array<PetEntity> pets() {
		return CoverScreen.player.getPetArr();
	}

	/**
	 * Copies the pets from index from to the end, relying on new pets being appended after the
	 * existing ones; with from equal to the size it returns an empty Array.
	 */
	private static Array<PetEntity> newPets(int from) throws Exception {
		return onRender(() -> {
			Array<PetEntity> got = new Array<PetEntity>();
			for (int i = from; i < pets().size; i++) {
				got.add(pets().get(i));
			}
			return got;
		});
	}
}
