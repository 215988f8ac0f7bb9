/*
 * Loads the shipped tables once for the class with an AssetManager and the game's DataLoader,
 * hands them to Database, and checks that the first story stage, the offline battle and the
 * role-creation pets find every row they refer to. Each test's local files go to its own temporary
 * folder through a Files proxy, so saves written through DaoFactory land there and are removed
 * afterwards. The save tests write a role, read it back, and edit the stored timestamp to see the
 * save refused.
 */
package me.gall.zuma.database.po;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.OrderedMap;

import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.data.*;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.offlineGame.OfflineGame;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.dao.Impl.FileWithTimestampStoreDaoImpl;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.QuickLZ;

/** The shipped data tables load into Database, and the role save keeps and guards what it holds. */
public class TablesAndSavesTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Shared by all tests and kept after loading, since the offline tables are read from it rather
	 * than from Database.
	 */
	private static AssetManager tables;
	/**
	 * The Files in place before each test, put back afterwards.
	 */
	private Files files;

	/** The tables CoverScreen.loadData_dateBase loads, plus the three the offline battle reads instead. */
	@BeforeClass
	@SuppressWarnings("unchecked")
	public static void loadTables() {
		Gdx.files = new HeadlessFiles();
		// Set before any table is read, and read back later through getInstance for its
		// dataVersion.
		OurGame.instance = new OurGame();
		// Const, reached through PetEntity, reads the text bundle.
		OurGame.bundle = I18NBundle.createBundle(Gdx.files.internal("data/textRes/text"));
		// Pairs of table path and row class: each even slot holds a path and the odd slot after it
		// the class, so the loop below steps by 2.
		Object[] list = { Database.DATA_ADDRESS_ITEM, ItemData.class, Database.DATA_ADDRESS_PET, PetData.class,
				Database.DATA_ADDRESS_SKILL, PetSkillData.class, Database.DATA_ADDRESS_PETLOCK, PetLockData.class,
				Database.DATA_ADDRESS_CASH, CashData.class, Database.DATA_ADDRESS_EXP, PlayerData.class,
				Database.DATA_ADDRESS_MAIN_BATTLE, MainBattleWayData.class, Database.DATA_ADDRESS_ENEMY, EnemyData.class,
				Database.DATA_ADDRESS_ENEMYTEAMS, EnemyTeamsData.class, Database.DATA_ADDRESS_LOOT, LootData.class,
				Database.DATA_ADDRESS_MIDAS, MidasData.class, Database.DATA_ADDRESS_ENEMY_TEAMS, FairylandData.class,
				Database.DATA_ADDRESS_SOUND, SoundConfigData.class, Database.DATA_ADDRESS_ACTIVI, ActivityData.class,
				Database.DATA_ADDRESS_ACTIVILOOT, ActivityLootData.class,
				Database.DATA_ADDRESS_ACTIVIENEMY, ActivityEnemyPackData.class,
				Database.DATA_ADDRESS_FRIST_NAME, StringData.class, Database.DATA_ADDRESS_FEMALE_NAME, StringData.class,
				Database.DATA_ADDRESS_MALE_NAME, StringData.class, Database.DATA_ADDRESS_VIP, VipData.class,
				Database.DATA_ADDRESS_StrengthData, StrengthData.class, Database.DATA_ADDRESS_LotteryData, LotteryData.class,
				Database.DATA_ADDRESS_ResourcesData, UpdateResourcesData.class,
				Database.DATA_ADDRESS_LotterySupplementData, LotterySupplementData.class,
				Database.DATA_ADDRESS_OFFLINE_BATTLE, MainBattleWayData.class,
				Database.DATA_ADDRESS_OFFLINE_ENEMYTEAMS, EnemyTeamsData.class,
				Database.DATA_ADDRESS_OFFLINE_LOOT, LootData.class };
		tables = new AssetManager();
		tables.setLoader(OrderedMap.class, new DataLoader(new InternalFileHandleResolver()));
		for (int i = 0; i < list.length; i += 2) {
			// Each load passes its row class to the loader in a DataParameter.
			tables.load((String) list[i], OrderedMap.class, new DataLoader.DataParameter((Class<? extends Data>) list[i + 1]));
		}
		// Blocks until every table is loaded, so putData sees all of them.
		tables.finishLoading();
		Database.putData(tables);
	}

	@Before
	public void keepSavesInTempFolder() {
		files = Gdx.files;
		Files headless = new HeadlessFiles();
		// local paths go under this test's folder, e.g. "role" becomes the folder path plus
		// "/role"; every other call goes to the plain headless files.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> method.getName().equals("local")
						? headless.absolute(dir.getRoot() + "/" + args[0])
						: method.invoke(headless, args));
	}

	@After
	public void restoreFiles() {
		Gdx.files = files;
	}

	/** A new role as NewNameWnd.initRole makes it. */
	private static PlayerEntity newRole() {
		PlayerEntity role = new PlayerEntity("tester", "1");
		// Fatigue comes from the player table row for the role's level.
		role.setFatigue(Database.playerData.get(role.getLv()).getFatigue());
		role.setLastFatigueRecoverTime("1000");
		role.setSilver("2000");
		role.setIngot("0");
		role.setChargeAmount(0);
		CoverScreen.player = role;
		return role;
	}

	@Test
	public void firstBattlesFindTheirStagePetsEnemiesAndSkills() {
		// Follows the chain from the stage to its enemy groups, their packs, each pack's enemy and
		// that enemy's skills, and requires every skill to exist.
		MainBattleWayData story = Database.mainBattleWayData.get("31000301");
		for (String group : story.getEnemyGroup()) {
			for (EnemyTeamsData pack : Database.enemyTeamsMap.get(group)) {
				for (String skill : Database.enemyData.get(pack.getEnemyEdid()).getSkillID()) {
					assertNotNull(skill, Database.petSkillData.get(skill));
				}
			}
		}
		for (String pet : new String[] { "21004216", "21002116", "21003216" }) {
			assertNotNull(pet, Database.petSkillData.get(Database.petData.get(pet).getSkillSuper()));
			assertNotNull(pet, Database.petSkillData.get(Database.petData.get(pet).getSkillCaptain()));
		}
		// The offline team and both role-creation pet lists must all be in the pet table.
		Array<String> pets = new Array<String>(OfflineGame.teamMembersAll);
		pets.addAll(Const.createRoleWithNanPet);
		pets.addAll(Const.createRoleWithNvPet);
		for (String pet : pets) {
			assertNotNull(pet, Database.petData.get(pet));
		}
		OrderedMap<String, MainBattleWayData> offline = tables.get(Database.DATA_ADDRESS_OFFLINE_BATTLE);
		OrderedMap<String, EnemyTeamsData> offlinePacks = tables.get(Database.DATA_ADDRESS_OFFLINE_ENEMYTEAMS);
		// The first enemy group of the offline start stage, parsed as a number, must match the
		// group index of pack "1".
		String group = offline.get(OfflineGame.startStage).getEnemyGroup().first();
		assertEquals(Integer.valueOf(group), offlinePacks.get("1").getGroupIndex());
		assertEquals(1, OurGame.getInstance().dataVersion);
	}

	@Test
	public void roleSaveReadsBackAsWritten() {
		PlayerEntity role = newRole();
		role.getPetArr().add(new PetEntity("21006301", "1"));
		DaoFactory.update("role", role);

		// Reads the save back into a new PlayerEntity and compares its name, its silver and its
		// first pet's id.
		PlayerEntity back = DaoFactory.get("role", PlayerEntity.class);
		assertEquals("tester", back.getName());
		assertEquals("2000", back.getSilver());
		assertEquals("21006301", back.getPetArr().first().getEditID());
		// Reading fills in what a new role lacks (loot counters); from then on a save reads back unchanged.
		DaoFactory.update("role", back);
		// The raw stored text after one round trip; a second round trip must give the same text.
		String saved = DaoFactory.getStorInstance().read("role");
		DaoFactory.update("role", DaoFactory.get("role", PlayerEntity.class));
		assertEquals(saved, DaoFactory.getStorInstance().read("role"));
	}

	@Test
	public void saveWithAnEditedTimestampIsRefused() throws Exception {
		// The store instance must be the timestamped file store for the timestamp calls below.
		FileWithTimestampStoreDaoImpl dao = (FileWithTimestampStoreDaoImpl) DaoFactory.getStorInstance();
		dao.setPlayerId("42");
		// The save is written with player id 42 and timestamp 1000, which getTimeStamp then reads
		// back.
		dao.setTimestamp(1000);
		DaoFactory.update("role", newRole());
		assertEquals(1000, dao.getTimeStamp("role"));

		// Move the stored time forward, as if the save were newer than the server's copy.
		FileHandle file = Gdx.files.local("role");
		// The first 16 bytes are kept as they are; the rest is QuickLZ data whose text starts with
		// the timestamp and a tilde, e.g. "1000~...".
		byte[] bytes = file.readBytes();
		String content = new String(QuickLZ.decompress(java.util.Arrays.copyOfRange(bytes, 16, bytes.length)), "utf-8");
		// Rewrites the file with the kept 16 bytes, then appends the edited text compressed again,
		// with "1000~" turned into "9000~".
		file.writeBytes(java.util.Arrays.copyOf(bytes, 16), false);
		file.writeBytes(QuickLZ.compress(content.replaceFirst("^1000~", "9000~").getBytes("utf-8"), 1), true);

		// The edited save reads as timestamp 0 and loads as no role at all.
		assertEquals(0, dao.getTimeStamp("role"));
		assertNull(DaoFactory.get("role", PlayerEntity.class));
	}
}
