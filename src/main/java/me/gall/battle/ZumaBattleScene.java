package me.gall.battle;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.Actor3;
import me.gall.action.MoveTo3Action;
import me.gall.action.Scene;
import me.gall.gdx.graphics.font.DistanceFieldFont;
import me.gall.gdx.graphics.font.DistanceFieldFontLoader;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.EnemyData;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.effectManage.CommonEffect;
import me.gall.zuma.effectManage.FloatLableEffect;
import me.gall.zuma.entity.BattleRoleEntity;
import me.gall.zuma.entity.BattleStageEntity;
import me.gall.zuma.entity.EnemyEntity;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.common.BattlePause;
import me.gall.zuma.utils.Const;

public class ZumaBattleScene extends BattleScene<BattleRole> implements BattleListener, Const {
	String[] head = { "xuhuanshou", "mohuabaihu", "shuilianxianzi",
			"renzu_nan", "shuilianxianzi", "renzu_nan" };

	private BattleStageEntity battleStageInfo;

	/**
	 * 战场当前为第几轮
	 */
	public int roundCount;

	private BallQueueManager queueManager;

	public TextureAtlas battleUIAtlas;
	public NinePatchDrawable headPanelBack;
	public Image coinImage;
	private BattlePause pauseWindow;
	private Skin skin;
	private Music curMusic;
	private BattleScreen battleScreen;
	private BattleUILayer uiLayer;
	private DistanceFieldFont font;
	private int newMaxEliminateNum;
	private boolean isAddCombo;
	public boolean isEnemyTime;
	private CommonEffect skillArrayEffect;
	private CommonEffect zhanSlahEffect;
	private boolean isFireSkill = false;
	public SkillButton[] skillButton;

	private static final int COMMONACKVALUE_FLAG = 0;
	private static final int COMMONACKVALUE_HIT_SUM = 1;
	private static final int COMMONACKVALUE_LV = 2;
	private static int oldMaxEliminateNum = 0;
	public static boolean isFastButton = false;
	private float[][] commonAckValue = new float[5][3]; //第一个数是未添加(0)/已添加(1)第二个是消数，第三个是等级

	private Array<Actor> collectItem = new Array<Actor>();

	private Long soundStartTime = 0L;
	private int soundInterval = 2000;


	boolean kkkkk = true;
	public boolean isAllOver = false;
	public ZumaBattleScene() {
		super();
		setSize(960,640);
	}

	public boolean is = true;
	public String waveCount = "1";
	public String maxWaveCount = "5";
	/**
	 * Builds a role with fixed stats by serializing the value object to JSON and reading it back,
	 * so the result is filled in by Json deserialization rather than by setters.
	 */
	public static BattleRole createBattleRole(String edid) {
		Json js = new Json();
		BattleRoleJsonValue brjv = new BattleRoleJsonValue();
		brjv.setId(edid);
		OurGame.getInstance();
		brjv.setNa(OurGame.bundle.get("Tips_ZumaBattleScene_0"));
		brjv.setYp(2);
		brjv.setCl(-1);
		brjv.setGd(-1);
		brjv.setLv(1);
		brjv.setPw(39.05f);
		brjv.setDx(38.3f);
		brjv.setSp(23.95f);
		brjv.setHc(1796f);
		brjv.setHm(1796f);
		brjv.setWx(3.0f);
		brjv.setTd(20);
		brjv.setVp(0);
		brjv.setAs(new String[] { "20020", "20010", "20030", "20030",
				"20011", "20000", "20001", "20031" });
		// Json.readValue creates a new BattleRole instance; brjv is not kept.
		BattleRole role = js.readValue(BattleRole.class,
				new JsonReader().parse(js.toJson(brjv)));
		return role;
	}

	/**
	 * Builds a battle role from a pet or enemy entity. Any other entity type gets only the shared
	 * stats and defaults.
	 */
	public static BattleRole createBattleRole(BattleRoleEntity battleRoleEntity) {
		BattleRole battleRole = new BattleRole();
		String edid = battleRoleEntity.getEditID();
		battleRole.setId(edid);
		battleRole.setLevel(battleRoleEntity.getLv());
		battleRole.setMaxHealth(Float.valueOf(battleRoleEntity.getHp()));
		battleRole.setCurHealth(Float.valueOf(battleRoleEntity.getHp()));
		battleRole.setAttack(Float.valueOf(battleRoleEntity.getAtk()));
		battleRole.setDefense(Float.valueOf(battleRoleEntity.getDefense()));
		battleRole.setRevert(Float.valueOf(battleRoleEntity.getRevert()));
		// Pets join camp 0 and enemies camp 1.
		if (battleRoleEntity instanceof PetEntity) {
			PetEntity pet = (PetEntity) battleRoleEntity;
			battleRole.setName(pet.getName());
			battleRole.setCampType(0);
			String superSkillID = pet.getSkillSuper();
			// An empty skill ID means no skill. A null ID would throw here.
			if (!superSkillID.equals("")) {
				PetSkillData skillData = Database.petSkillData.get(superSkillID);
				int skillAnim = skillData.getAnim_skillIndex();
				String[] skill = { String.valueOf(skillAnim) };
				battleRole.setActiveSkills(skill);
				battleRole.setSkillData(skillData);
			}
			String captainSkillID = pet.getSkillCaptain();
			if (!captainSkillID.equals("")) {
				PetSkillData skillData = Database.petSkillData.get(captainSkillID);
				battleRole.setCaptainSkillData(skillData);
			}
			battleRole.setSpinePath(pet.getPetData().getSpinePath());
			battleRole.setHeadPath(pet.getIconPath());
			// Kind is the element ordinal plus one, so the first element maps to 1.
			battleRole.setKind(pet.getElement().ordinal() + 1);
			battleRole.setStarType(pet.getstarType());
			battleRole.setHasSuperSkill(!pet.getSkillSuper().equals(""));
			battleRole.setBloodOffsetY(pet.getBloodOffsetY());
			battleRole.setDieSoundPath(pet.getDieSoundPath());
		} else if (battleRoleEntity instanceof EnemyEntity) {
			EnemyEntity entity = (EnemyEntity) battleRoleEntity;
			battleRole.setName("");
			battleRole.setCampType(1);
			EnemyData enemyData = Database.enemyData.get(edid);
			battleRole.setSpinePath(entity.getSpinePath1());
			battleRole.setKind(entity.getElement().ordinal() + 1);
			battleRole.setlootItem(entity.getLootItemArr());
			battleRole.setLootSilverNum(entity.getLootSilverNum());
			battleRole.setBoss(entity.isBoss());
			battleRole.setScale(entity.getScale().floatValue());
			battleRole.setColor(entity.getActorColor());
			// Enemy skill IDs must all exist in petSkillData, or getAnim_skillIndex throws on the
			// missing entry.
			String[] skill0 = enemyData.getSkillID();
			battleRole.setSkillID(skill0);
			String[] anim = new String[skill0.length];
			for (int i = 0; i < anim.length; i++) {
				PetSkillData skillData = Database.petSkillData.get(skill0[i]);
				int skillAnim = skillData.getAnim_skillIndex();
				anim[i] = String.valueOf(skillAnim);
			}
			battleRole.setActiveSkills(anim);
			// The cooldown arrays are copied so that per-battle countdowns never change the arrays
			// held by the enemy data.
			int[] arr = new int[enemyData.getSkillCDTime().length];
			System.arraycopy(enemyData.getSkillCDTime(), 0, arr, 0, enemyData.getSkillCDTime().length);
			battleRole.setSkillCD(arr);

			int[] startCD = new int[enemyData.getSkillCDStartTime().length];
			System.arraycopy(enemyData.getSkillCDStartTime(), 0, startCD, 0, enemyData.getSkillCDStartTime().length);
			battleRole.setSkillCDCount(startCD);
			// One countdown label per skill, starting at its start cooldown. The start-cooldown
			// array needs at least as many entries as there are skills.
			battleRole.cdLabel = new FloatLableEffect[skill0.length];
			for (int i = 0; i < battleRole.cdLabel.length; i++) {
				battleRole.cdLabel[i] = new FloatLableEffect(battleRole.getSkillCDCount()[i] + "",
						new Label.LabelStyle(Scene.getScene().getAsset("ui/1.fnt", BitmapFont.class),
								Color.WHITE));
			}
			battleRole.setHasSuperSkill(false);
			battleRole.setBloodOffsetY(enemyData.getBloodOffsetY());
			battleRole.setDieSoundPath(enemyData.getDieSoundPath());
		}
		battleRole.setType(2);
		battleRole.setProf(-2);
		battleRole.setGender(-1);
		// init runs after every stat and path is set.
		battleRole.init();
		ObjectMap<String, Object> properties = new ObjectMap<String, Object>();
		battleRole.setProperties(properties);
		return battleRole;
	}

	public BattleStageEntity getBattleStageInfo() {
		return battleStageInfo;
	}

	/**
	 * The max wave count follows the number of waves in the stage.
	 */
	public void setBattleStageInfo(BattleStageEntity battleStageInfo) {
		this.battleStageInfo = battleStageInfo;
		this.setMaxWaveCount(battleStageInfo.getWaveInfo().size);
	}

	public void clearBattleLootInfo() {
		this.battleStageInfo = null;
	}

	public BallQueueManager getQueueManager() {
		return queueManager;
	}

	public void setQueueManager(BallQueueManager queueManager) {
		this.queueManager = queueManager;
	}

	@Override
	public void setAssetManager(FileHandleResolver resolver) {
		// The custom font loader is registered after super has created the asset manager.
		super.setAssetManager(resolver);
		this.getAssetManager().setLoader(DistanceFieldFont.class,
				new DistanceFieldFontLoader(resolver));

	}

	/**
	 * Returns the first candidate unless every pasHp entry is zero or below. In that case it
	 * returns the last living candidate, or the first if none is alive. An empty pasHp counts as
	 * all dead. An empty candidates array throws.
	 */
	public BattleRole getDefaultTarget(Array<BattleRole> candidates,
			float[] pasHp) {
		BattleRole defaultTarget = candidates.get(0);
		boolean allDead = true;
		for (int i = 0; i < pasHp.length; i++) {
			if (pasHp[i] > 0) {
				allDead = false;
			}
		}
		if (allDead) {
			for (int i = 0; i < candidates.size; i++) {
				BattleRole enemy = candidates.get(i);
				if (enemy != null && enemy.getCurHealth() > 0) {
					defaultTarget = enemy;
				}
			}
			return defaultTarget;
		} else {
			return defaultTarget;
		}
	}

	SkillHintDialog skillDialog;


	private boolean isShowBattleWin = false;
	public boolean isShowBattleWined = false;


	public boolean isSwitchWave = false;
	// Spawns the next wave's enemies off-screen and slides them into place
	Runnable switchWave = new Runnable() {
		@Override
		public void run() {
			// The wave count is 1-based and is advanced before use, so wave 2 reads index 1 of the
			// wave list.
			setWaveCount(getWaveCount()+1);
			disposeCurPassiveTeam();
			BattleReport<BattleRole> report = getReport();
			Array<BattleRole> pasTema = new Array<BattleRole>();
			// Null slots in a wave are skipped.
			for(int i=0;i<battleStageInfo.getWaveInfo().get(getWaveCount()-1).getEntityTeam().size;i++){
				BattleRoleEntity btrEnt = battleStageInfo.getWaveInfo().get(getWaveCount()-1).getEntityTeam().get(i);
				if (btrEnt != null) {
					BattleRole bttleRole = createBattleRole(btrEnt);
					// The team position keeps the slot index, including skipped nulls, so the role
					// lands at its layout position. The array index stays compact.
					bttleRole.setPosInTeam(i);
					bttleRole.setPosInArrayIndex(pasTema.size);
					pasTema.add(bttleRole);
				}
			}
			// The report and the scene share the same new team array.
			report.setPassiveTeam(pasTema);
			ZumaBattleScene.this.passives = pasTema;
			Array<BattleRole> passives = report.getPassiveTeam();
			Array<Vector2> posPassives = getSetting().getPosSetting().passives[5];
			WidgetGroup center = getBattleLayer();
			for (int i = 0; i < passives.size; i++) {
				BattleRole actor = passives.get(i);
				actor.setSkeleton(new Skeleton(getAsset(actor
						.getSpinePath() + ".json", Skeleton.class)));
				Vector2 pos = posPassives.get(actor.getPosInTeam());
				MoveTo3Action mv = new MoveTo3Action();
				mv.setX(pos.x * getWidth());
				mv.setY(0);
				mv.setZ(pos.y * getHeight());
				mv.setDuration(.5f);
				// Actors start 600 pixels to the right of their slot and slide in over 0.5
				// seconds. oldX is set to the final slot x.
				actor.setPosition(pos.x * getWidth()+600, 0, pos.y * getHeight());
				actor.oldX=mv.getX();
				actor.addAction(mv);
				actor.setFlipX(getSetting().passiveFlip);
				actor.setOrientation(pos.x > 0.5f ? Actor3.Orientation.left
						: Actor3.Orientation.right);
				center.addActor(actor);
				BattleRoleBlood blood = new BattleRoleBlood(actor);
				blood.setZ(-0.001f);
				actor.setBlood(blood);
				center.addActor(blood);
			}
			// The ball queue resumes one second later, after the 0.5 second slide in, and the
			// switching flag is cleared together with it.
			addAction(Actions.delay(1, Actions.run(new Runnable() {
				@Override
				public void run() {
					queueManager.setRuning(true);
					isSwitchWave = false;
				}
			})));
		}
	};

}
