/*
 * Checks battle loot without starting the game. Each test loads loot rows into an emptied
 * Database, seeds MathUtils.random, and calls ChooseBattleFriend's static roll and silver-sharing
 * methods on a fresh PlayerEntity installed as CoverScreen.player. Gdx.files is swapped for a
 * proxy before each test and restored after it, so the save the rolls make lands in the temp
 * folder.
 */
package me.gall.zuma.jsonUI.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import me.gall.zuma.CoverScreen;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.LootData;
import me.gall.zuma.entity.EnemyEntity;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.utils.Const;

/** Battle loot: rolled by ChooseBattleFriend.getLootItem, counted by PlayerEntity.calcBattleReward. */
public class LootCountingTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private PlayerEntity player;
	private Files files;

	@Before
	@SuppressWarnings("unchecked")
	public void setUp() throws Exception {
		// The rolls end with a save of the player to local storage; keep it in a temp folder.
		files = Gdx.files;
		Files headless = new HeadlessFiles();
		// Sends every local() path to an absolute path under the temp folder and passes all other
		// Files calls to HeadlessFiles unchanged.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> method.getName().equals("local")
						? headless.absolute(dir.getRoot() + "/" + args[0])
						: method.invoke(headless, args));
		// A fixed seed makes the weighted rolls repeat from run to run.
		MathUtils.random.setSeed(7);
		// Fresh maps, so only the rows a test adds can be rolled.
		Database.itemData = new ObjectMap<String, ItemData>();
		Database.lootData = new OrderedMap<String, LootData>();
		player = new PlayerEntity();
		player.setLv("1");
		// One pity counter for loot row "1", as a loaded save has.
		Field baoDi = PlayerEntity.class.getDeclaredField("baoDi");
		baoDi.setAccessible(true);
		((Array<Integer>) baoDi.get(player)).add(1);
		CoverScreen.player = player;
	}

	@After
	public void restoreFiles() {
		Gdx.files = files;
	}

	/** Columns: id, group, item, weight %, loop time, pet level, big box, pity max, first drop. */
	private static void lootRow(String row) {
		LootData loot = new LootData();
		// Parses the row as a JSON array and passes its first element to LootData.load.
		loot.load(new JsonReader().parse(row).child);
		Database.lootData.put(loot.getId(), loot);
	}

	@Test
	public void everyDropOfARowCountsAsOneItem() {
		// Weight 100 and loop time 3, so the item drops on all three loops.
		lootRow("[\"1\",5,\"31005001\",100,3,1,1,0,0]");

		Array<LootItem> loot = ChooseBattleFriend.getLootItem(5, 0);
		LootItem silver = new LootItem(Const.LOOT_TYPE_MONEY);
		silver.setNum("40");
		loot.add(silver);
		assertFalse(player.calcBattleReward(loot));

		// Three entries for the three drops plus the silver make four; the pack stacks the item
		// into one entry of 3, and the 40 silver goes to the player.
		assertEquals(4, loot.size);
		assertEquals(3, player.getPackArr().first().getNum());
		assertEquals("31005001", player.getPackArr().first().getEditID());
		assertEquals("40", player.getSilver());
	}

	@Test
	public void missesRaiseThePityCounterUntilADropIsForced() {
		// Weight 0 with a pity maximum of 3: the pity counter for row "1" is then read from both
		// the player and ChooseBattleFriend's map.
		lootRow("[\"1\",5,\"31005001\",0,3,1,0,3,0]");

		Array<LootItem> loot = ChooseBattleFriend.getLootItem(5, 0);

		assertEquals(1, loot.size);
		assertEquals(Integer.valueOf(1), player.getBaoDi(0));
		assertEquals(Integer.valueOf(1), ChooseBattleFriend.lootItemOldNoDropNum.get("1"));
	}

	private static EnemyEntity enemy(int weight) {
		EnemyEntity enemy = new EnemyEntity();
		enemy.setLootWeight(weight);
		return enemy;
	}

	@Test
	public void silverIsSharedByWeightOverAllSlotsWithTheRestToTheLastEnemy() {
		// Waves' enemy slots, empty ones included; the only enemy stands in the last slot.
		EnemyEntity last = enemy(2);
		// The null slots get nothing, so the lone enemy takes the whole 100.
		ChooseBattleFriend.putSilverToEnemy(Array.with(null, null, null, null, null, last), 100);
		assertEquals(100, (int) last.getLootSilverNum());

		Array<EnemyEntity> three = Array.with(enemy(1), enemy(2), enemy(3));
		ChooseBattleFriend.putSilverToEnemy(three, 100);
		// Each share is 100 * weight / 6 rounded down, giving 16 and 33; the last enemy gets the
		// rest, 100 - 49 = 51.
		assertEquals(16, (int) three.get(0).getLootSilverNum());
		assertEquals(33, (int) three.get(1).getLootSilverNum());
		assertEquals(51, (int) three.get(2).getLootSilverNum());
	}
}
