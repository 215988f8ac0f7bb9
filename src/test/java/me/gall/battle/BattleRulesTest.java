/*
 * Tests battle rules on a ZumaBattleScene run headless. A class-wide boot writes a one-emitter
 * particle effect into a temporary folder and loads the text bundle. Each test's scene then points
 * every .pe request at that effect, preloads the particles the battle uses, and records round
 * begin and end events. Rounds built by commonAck_SkillLogic and fireSkill_dao are played through
 * BattleAction.RoundAction with a stub Lua clip, and the checks read back the powers, the recorded
 * health and the events. The combo captain skill, the weighted random draw and a healing
 * CollectEffect are also tested, each on its own objects.
 */
package me.gall.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.action.Scene;
import me.gall.test.FakeGL20;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.effectManage.EffectManager;
import me.gall.zuma.entity.BattleStageEntity;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.utils.KUtils;

/**
 * Rounds built by the scene and played by BattleAction.RoundAction, the combo captain skill and
 * the collect effect, in a headless scene whose particle files are one generated effect.
 */
public class BattleRulesTest {

	/**
	 * Static, so the folder outlives single tests; boot fills it once and every test's scene reads
	 * from it.
	 */
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	private ZumaBattleScene scene;
	/**
	 * An instance field, so each test starts with an empty record, since JUnit builds a new
	 * instance per test.
	 */
	private final Array<String> roundEvents = new Array<String>();

	@BeforeClass
	public static void boot() throws Exception {
		// Creating the application loads libGDX's natives and sets Gdx.files, which the Pixmap and
		// the internal bundle below need.
		new HeadlessApplication(new ApplicationAdapter() {
		});
		Gdx.gl = Gdx.gl20 = FakeGL20.create();
		// Every particle file the battle asks for resolves to this one-emitter effect.
		File root = dir.getRoot();
		PixmapIO.writePNG(new FileHandle(new File(root, "p.png")), new Pixmap(1, 1, Pixmap.Format.RGBA8888));
		ParticleEmitter emitter = new ParticleEmitter();
		// A relative image path, resolved next to the saved p.pe, which is why the PNG is written
		// to the same folder.
		emitter.setImagePaths(Array.with("p.png"));
		ParticleEffect effect = new ParticleEffect();
		effect.getEmitters().add(emitter);
		StringWriter pe = new StringWriter();
		effect.save(pe);
		new FileHandle(new File(root, "p.pe")).writeString(pe.toString(), false);
		// Const, reached through PetEntity, reads the text bundle.
		OurGame.bundle = I18NBundle.createBundle(Gdx.files.internal("data/textRes/text"));
	}

	@Before
	public void newScene() {
		scene = Scene.newScene(ZumaBattleScene.class);
		final String root = dir.getRoot().getPath();
		// Any name ending in .pe maps to the one generated effect; for example
		// particle/BallPower_6.pe becomes root/p.pe, while p.png is resolved as root/p.png.
		scene.setAssetManager(fileName -> Gdx.files.absolute(root + "/" + (fileName.endsWith(".pe") ? "p.pe" : fileName)));
		// The battle loads its particles up front; the scene only hands out loaded ones.
		for (String pe : new String[] { "BallPower_6", "PowerAbsorb_6", "EFF_Human_1", "EFF_Human_2" })
			scene.getAssetManager().load("particle/" + pe + ".pe", ParticleEffect.class);
		scene.getAssetManager().finishLoading();
		// Teams start empty; each test fills them through teams().
		scene.setReport(BattleReport.create("{active:[],passive:[],result:false,reportId:t}", BattleRole.class));
		scene.setBattleListener(new BattleListener.BattleAdapter() {
			@Override
			public void onRoundBegin(Round r) {
				roundEvents.add("begin");
			}

			@Override
			public void onRoundEnd(Round r) {
				roundEvents.add("end");
			}
		});
	}

	/**
	 * Sets the scene's team fields and the report's teams together, so both hold the same roles.
	 */
	private void teams(Array<BattleRole> actives, Array<BattleRole> passives) {
		scene.actives = actives;
		scene.passives = passives;
		scene.getReport().setActiveTeam(actives);
		scene.getReport().setPassiveTeam(passives);
	}

	/**
	 * The id joins the kind into a fixed pattern: kind 3 gives 21003104. The role starts at full
	 * health.
	 */
	private static BattleRole role(int index, int kind, float maxHealth, float attack, float defense) {
		BattleRole role = new BattleRole();
		role.setId("2100" + kind + "104");
		role.setKind(kind);
		role.setMaxHealth(maxHealth);
		role.setCurHealth(maxHealth);
		role.setAttack(attack);
		role.setDefense(defense);
		role.setPosInArrayIndex(index);
		return role;
	}

	/** Plays the round's clip (a Lua clip of 0.5s) to its end. */
	private void play(Round round) throws Exception {
		// Defines root as a table whose only clip is named after the round's mc and lasts 0.5s,
		// replacing whatever root held before.
		scene.getContext().run("root = { " + round.mc + " = function(s, t, p, n) return 0.5 end }");
		BattleAction.RoundAction action = BattleAction.RoundAction.get(round);
		action.setActor(scene);
		// 0 and then 0.3s are still short of the clip's 0.5s; the second 0.3s, 0.6s in all, ends
		// it.
		assertFalse(action.act(0));
		assertFalse(action.act(0.3f));
		assertTrue(action.act(0.3f));
	}

	@Test
	public void combinedAttackPowersEachEnemyByItsOwnDamage() throws Exception {
		BattleRole water = role(0, 1, 1000, 0, 0);
		water.setRemoveBallForRound(10);
		BattleRole fire = role(0, 2, 1000, 0, 10);
		BattleRole wood = role(1, 3, 1000, 0, 50);
		BattleRole sun = role(2, 4, 2000, 0, 0);
		teams(Array.with(water), Array.with(fire, wood, sun));
		float[] pasHp = { 1000, 1000, 2000 };
		Array<Round> rounds = new Array<Round>();

		// Only the first round built is played; its type 1 marks our side's turn, against type 2
		// for the enemy's skill below.
		scene.commonAck_SkillLogic(rounds, 1, 200, new float[] { 1000 }, pasHp, false, 1);
		Round round = rounds.first();
		assertEquals(1, round.getRoundType());
		assertSame(water, round.sponsors.first());
		play(round);

		// Water doubles on fire: (200 - 10) * 2 = 380; wood 200 - 50; sun 200. Power is
		// 5000 * dm / max health.
		assertEquals(1900, fire.getCurPower(), 0.01f);
		// Wood takes 200 - 50 = 150, so 5000 * 150 / 1000 = 750; sun takes 200 against 2000
		// health, so 5000 * 200 / 2000 = 500.
		assertEquals(750, wood.getCurPower(), 0.01f);
		assertEquals(500, sun.getCurPower(), 0.01f);
		// The attacker gains no power from its own hit.
		assertEquals(0, water.getCurPower(), 0.01f);
		// Playing one round fires exactly one begin and one end.
		assertEquals(Array.with("begin", "end"), roundEvents);
	}

	@Test
	public void enemySkillIsTheEnemyTurnAndHitsOurLivingRole() throws Exception {
		BattleRole fallen = role(0, 1, 1000, 0, 0);
		BattleRole ours = role(1, 1, 1000, 0, 40);
		BattleRole idle = role(0, 2, 1000, 200, 0);
		BattleRole caster = role(1, 3, 1000, 200, 0);
		caster.setActiveSkills(new String[] { "2" });
		teams(Array.with(fallen, ours), Array.with(idle, caster));
		PetSkillData skill = new PetSkillData();
		skill.setValue1_1(150);
		skill.setElement("2");
		Array<Round> rounds = new Array<Round>();

		// The last array is our side's health, and its 0 for index 0 is what marks fallen as dead:
		// fallen's role object still holds full health, yet it is neither hit nor powered.
		scene.fireSkill_dao(rounds, 1, 0, caster, skill, false, new float[] { 1000, 1000 }, new float[] { 0, 1000 });
		Round round = rounds.first();
		assertEquals(2, round.getRoundType());
		assertSame(caster, round.sponsors.first());
		assertEquals("skill2", round.mc);
		// "hc" holds our side first, as the plain enemy attack and skillLogicEnemy write it.
		JsonValue hc = round.json.get("hc");
		// Our index 1 drops from 1000 by 150% of 200 less 40, that is 300 - 40 = 260, leaving 740;
		// the enemy side is left at full health.
		assertArrayEquals(new float[] { 0, 740 }, hc.get(0).asFloatArray(), 0.01f);
		assertArrayEquals(new float[] { 1000, 1000 }, hc.get(1).asFloatArray(), 0.01f);
		play(round);

		// 150% of 200 less defense 40.
		assertEquals(5000 * 260 / 1000f, ours.getCurPower(), 0.01f);
		assertEquals(0, caster.getCurPower(), 0.01f);
		assertEquals(0, fallen.getCurPower(), 0.01f);
	}

	@Test
	public void aBuffClipWithoutARoundEndsWithoutReportingARound() {
		// What a role's buff add or remove event queues: its clip, with no round and no targets.
		scene.getContext().run("root = { m = function(s, t, p, n) return 0.5 end }");
		// Parameters {} and clip m, with the role as sponsor and no round behind the clip.
		BattleAction.MovieclipAction clip = BattleAction.MovieclipAction.get(role(0, 1, 1, 0, 0), "{}", "m");
		clip.setActor(scene);
		assertFalse(clip.act(0));
		// 0.6s passes the clip's 0.5s, so it ends on this step, and no round events are sent.
		assertTrue(clip.act(0.6f));
		assertEquals(0, roundEvents.size);
	}

	@Test
	public void twoEqualBallWeightsAreDrawnAboutEquallyOften() {
		// A fixed seed makes the 10000 draws repeat exactly, so the 200-draw tolerance (2%) is
		// tested against the same sequence every run.
		MathUtils.random.setSeed(7);
		int first = 0;
		for (int i = 0; i < 10000; i++)
			first += KUtils.getRandomByWeight(new int[] { 1, 1 }) == 0 ? 1 : 0;
		assertEquals(5000, first, 200);
	}

	/**
	 * Builds a team of one captain whose captain skill id maps to a skill with the given elements
	 * and value, then lets the stage build its combo manager from it. Database.petSkillData is
	 * replaced with a fresh map on each call, so no skill data carries over between tests.
	 */
	private ComboSkillManage captainCombo(String elements, int value) {
		PetSkillData skill = new PetSkillData();
		skill.setEffectId_1("50000030");
		skill.setElement(elements);
		skill.setValue1_1(value);
		Database.petSkillData = new ObjectMap<String, PetSkillData>();
		Database.petSkillData.put("41000099", skill);
		PetData data = new PetData();
		data.setSkillCaptain("41000099");
		PetEntity captain = new PetEntity();
		captain.setPetData(data);
		BattleStageEntity stage = new BattleStageEntity();
		stage.setOurTeam(Array.with(captain));
		stage.initCheckCaptionSkillForCombo();
		return stage.getComboSkillManger();
	}

	@Test
	public void oneShotClearingTheTurnBuffsTheLivingRolesOfItsElements() {
		ComboSkillManage combo = captainCombo("1|2", 250);
		BattleRole water = role(0, 1, 1000, 0, 0);
		BattleRole fire = role(1, 2, 1000, 0, 0);
		BattleRole wood = role(2, 3, 1000, 0, 0);
		BattleRole deadWater = role(3, 1, 1000, 0, 0);
		deadWater.setCurHealth(0);
		Array<BattleRole> team = Array.with(water, fire, wood, deadWater);

		combo.setCurShootBallToken(1);
		// Under one shot token, the first trigger grants nothing; the second trigger completes the
		// turn.
		combo.triggerComboSKill(0, 3, team);
		assertNull(water.getBuffById(BattleBuff.ADD_HIT_COMBO_CAPTAIN_ID));
		combo.triggerComboSKill(1, 3, team);

		assertEquals(2, water.getBuffById(BattleBuff.ADD_HIT_COMBO_CAPTAIN_ID).getBuffValue(), 0.001f);
		assertEquals(2, fire.getBuffById(BattleBuff.ADD_HIT_COMBO_CAPTAIN_ID).getBuffValue(), 0.001f);
		// Wood's kind 3 is outside the skill's elements 1|2, and deadWater is skipped for its 0
		// health even though its kind matches.
		assertNull(wood.getBuffById(BattleBuff.ADD_HIT_COMBO_CAPTAIN_ID));
		assertNull(deadWater.getBuffById(BattleBuff.ADD_HIT_COMBO_CAPTAIN_ID));
		assertNull(fire.getBuffById(BattleBuff.ADD_HIT_COMBO_FRIEND_ID));
	}

	@Test
	public void aTurnSplitOverTwoShotsDoesNotCount() {
		ComboSkillManage combo = captainCombo("1|2", 250);
		BattleRole water = role(0, 1, 1000, 0, 0);
		Array<BattleRole> team = Array.with(water);

		combo.setCurShootBallToken(1);
		combo.triggerComboSKill(0, 3, team);
		// Changing the token between the two triggers splits the turn, so it never completes.
		combo.setCurShootBallToken(2);
		combo.triggerComboSKill(1, 3, team);

		assertNull(water.getBuffById(BattleBuff.ADD_HIT_COMBO_CAPTAIN_ID));
	}

	@Test
	public void healPowerHealsOnceOnArrival() {
		BattleRole role = role(0, 1, 1000, 0, 0);
		role.setCurHealth(500);
		CollectEffect effect = new CollectEffect();
		effect.setKind(6);
		effect.setRes("particle/", "BallPower_6");
		effect.setType(1);
		effect.setTargetRole(role);
		effect.setClearBallNum(3);
		effect.setFact(1);
		effect.setPosition(0, 0);
		// The move takes 0.3s, so arrival falls within the second 0.2s step.
		effect.addAction(Actions.moveTo(100, 200, .3f));
		effect.setTargetPosition(100, 200);
		effect.setValue("120.0");
		EffectManager manager = EffectManager.getInstance();
		// The manager is a shared instance, so effects left by earlier tests are cleared first.
		manager.clearChildren();
		manager.addEffect(effect);

		manager.act(0.2f);
		// At 0.2s the effect has not arrived, so health is unchanged.
		assertEquals(500, role.getCurHealth(), 0.001f);
		manager.act(0.2f);
		// At 0.4s the effect has arrived and heals by its value, 500 + 120.
		assertEquals(620, role.getCurHealth(), 0.001f);
		manager.act(0.2f);
		// A later step does not heal again.
		assertEquals(620, role.getCurHealth(), 0.001f);
		manager.act(0.5f);
		// By 1.1s in all the effect has removed itself from the manager.
		assertFalse(manager.getChildren().contains(effect, true));
	}
}
