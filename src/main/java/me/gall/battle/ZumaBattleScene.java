/*
 * Runs one ball-shooting battle against a series of enemy waves. prepare() lays out both teams,
 * the ball queue and the skill and speed controls, and act() drives the start countdown, the music
 * fade and the win checks. Each player turn ends in attackC(), which plans combined, plain and
 * enemy skill attacks as Round objects and passes them to playBattle. Inside a Round, slot 10 +
 * index means a player-team position and 20 + index an enemy position. The onEnd(boolean) callback
 * then shows a loss window, moves on through switchWave, or reopens the turn with resertRound().
 * The queue manager, battle screen and stage info must be set before prepare() and act() read
 * them.
 */
package me.gall.battle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.Actor3;
import me.gall.action.BattleLayer;
import me.gall.action.MoveTo3Action;
import me.gall.action.ParticlesEffect;
import me.gall.action.Scene;
import me.gall.action.SpineActor;
import me.gall.action.SpineEffect;
import me.gall.gdx.graphics.font.DistanceFieldFont;
import me.gall.gdx.graphics.font.DistanceFieldFontLoader;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.GGdx;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.ball.Ball;
import me.gall.zuma.ball.BallQueue;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.ball.Shooter;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.EnemyData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.effectManage.AbsEffect;
import me.gall.zuma.effectManage.BallChangeEffect;
import me.gall.zuma.effectManage.ComboCollectEffect;
import me.gall.zuma.effectManage.CommonEffect;
import me.gall.zuma.effectManage.EffectManager;
import me.gall.zuma.effectManage.FloatLableEffect;
import me.gall.zuma.entity.BattleRoleEntity;
import me.gall.zuma.entity.BattleStageEntity;
import me.gall.zuma.entity.CRoleInfo;
import me.gall.zuma.entity.EnemyEntity;
import me.gall.zuma.entity.FairylandEntity;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.entity.MainBattleWayEntity;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.common.BattlePause;
import me.gall.zuma.jsonUI.common.BattleWinNew;
import me.gall.zuma.jsonUI.offlineGame.LoadOfflineBattleScreen;
import me.gall.zuma.jsonUI.offlineGame.OfflineFailedWnd;
import me.gall.zuma.jsonUI.offlineGame.OfflineWinWnd;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.tutorial.State;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.MusicEngine;
import me.gall.zuma.utils.SoundEngine;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * 战斗场景
 *
 * Zuma battle scene that listens to its own battle events. It builds both teams and the ball UI in
 * prepare(), handles wave and round switching in onEnd(), and frees everything in dispose().
 *
 * Battle scene for the ball queue game. Each skill builds a Round from current or supplied health
 * and plays it, or pauses and resumes the ball queue around its effect.
 *
 * Battle scene for the ball-matching mode: pet skill handlers build one Round each and either play
 * it or add it to a caller's list.
 */
public class ZumaBattleScene extends BattleScene<BattleRole> implements BattleListener, Const {
	String[] head = { "xuhuanshou", "mohuabaihu", "shuilianxianzi",
			"renzu_nan", "shuilianxianzi", "renzu_nan" };

	/**
	 * 当前关卡信息
	 * */
	private BattleStageEntity battleStageInfo;

	/**
	 * 战场当前为第几轮
	 */
	public int roundCount;

	/**
	 * 小球管理队列
	 * */
	private BallQueueManager queueManager;

	/**
	 * Loaded from ui/Battle.atlas in prepare(). SkillButton and SkillHintDialog take their regions
	 * from it, so they must be built after prepare() has set it.
	 */
	public TextureAtlas battleUIAtlas;
	/**
	 * Nine-patch built from the BlackBG region with 5-pixel left and right splits and no vertical
	 * splits. It stretches across the 770x80 panel at the bottom of the screen.
	 */
	public NinePatchDrawable headPanelBack;
	public Image coinImage;
	/**
	 * 战斗结束后结算窗口
	 * */
	private BattlePause pauseWindow;
	/**
	 * Built fresh in prepare() from the common atlases plus the battle atlas. Pause, win, loss and
	 * hint windows draw with it, and dispose() disposes it and sets it to null.
	 */
	private Skin skin;
	/**
	 * 当前关卡音乐播放对象
	 * */
	private Music curMusic;
	/**
	 * Handed to the pause and loss windows and read back in showLostOffline(), so setBattleScreen
	 * must be called before any of those can open.
	 */
	private BattleScreen battleScreen;
	/**
	 * 战斗UI元素
	 * */
	private BattleUILayer uiLayer;
	/**
	 * Taken from CoverScreen.assetCommon and registered in the skin under "font". dispose() only
	 * drops this reference; the asset itself stays with the common asset manager.
	 */
	private DistanceFieldFont font;
	/**
	 * Shooter combo read at the start of the latest attackC() call; it feeds the static best-combo
	 * record.
	 */
	private int newMaxEliminateNum;
	/**
	 * When true, attackC() plays the combo-collect steps and then clears it, so it has to be set
	 * again through setAddCombo before the next turn.
	 */
	private boolean isAddCombo;
	/**
	 * Cleared by onEnd() each time the player-turn text flies in.
	 */
	public boolean isEnemyTime;
	private CommonEffect skillArrayEffect;
	/**
	 * 全灭动画效果
	 * */
	private CommonEffect zhanSlahEffect;
	/**
	 * Set true by skillLogic when a super skill with an animation starts, and changed back through
	 * setFireSkill. While true, skill buttons ignore touches, onEnd() skips the turn reset, and
	 * freeSkill_ji_shi keeps the queue paused.
	 */
	private boolean isFireSkill = false;
	/**
	 * One button per active role, in the same order as the actives array. prepare() fills it and
	 * dispose() walks it, so dispose() expects prepare() to have run.
	 */
	public SkillButton[] skillButton;

	private static final int COMMONACKVALUE_FLAG = 0;
	private static final int COMMONACKVALUE_HIT_SUM = 1;
	private static final int COMMONACKVALUE_LV = 2;
	/**
	 * Static, so the best combo is kept across scene instances. attackC() raises it to max(old,
	 * current); e.g. 7 stays 7 after a 5-combo turn.
	 */
	private static int oldMaxEliminateNum = 0;
	/**
	 * Static flag that FastButton sets on a long press and clears on touch up. The ball code reads
	 * it outside this scene.
	 */
	public static boolean isFastButton = false;
	/**
	 * Row index is element kind minus one (kinds 1 to 5). calcCommonAck fills the rows and
	 * clearCommonAck zeroes them.
	 */
	private float[][] commonAckValue = new float[5][3]; //第一个数是未添加(0)/已添加(1)第二个是消数，第三个是等级

	/**
	 * 战斗结束自动收集动画队列
	 * */
	private Array<Actor> collectItem = new Array<Actor>();

	/**
	 * 声音消减的开始时间
	 * */
	private Long soundStartTime = 0L;
	/**
	 * 声音变化的时间长度
	 * */
	private int soundInterval = 2000;


	boolean kkkkk = true;
	/**
	 * 全灭标志
	 * */
	public boolean isAllOver = false;
	/**
	 * 960x640 matches the fixed centre (480, 320) used for every announcement effect placed in
	 * this class.
	 */
	public ZumaBattleScene() {
		super();
		setSize(960,640);
	}

	/**
	 * Stays true until the first act() call while playing; that call clears it and queues the
	 * start countdown a single time.
	 */
	public boolean is = true;
	/**
	 * Kept as strings so draw() can build the "wave/max" label directly. getWaveCount and
	 * getMaxWaveCount parse them with Integer.valueOf, so the values must stay numeric.
	 */
	public String waveCount = "1";
	public String maxWaveCount = "5";
	/**
	 * Builds a role with fixed stats by filling a BattleRoleJsonValue, turning it into JSON and
	 * reading that back as a BattleRole. BattleRole's JSON reading therefore decides which of
	 * these fields take effect. The display name comes from a bundle key.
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
		BattleRole role = js.readValue(BattleRole.class,
				new JsonReader().parse(js.toJson(brjv)));
		return role;
	}

	/**
	 * Turns a pet or enemy entity into a BattleRole. Health starts full (current equals max), and
	 * the fields that differ by camp are set in the two type branches below.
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
		// Pets go to camp 0. A non-empty super-skill id sets the single active-skill animation
		// index and the skill data; an empty id skips the database lookup. The captain skill is
		// looked up the same way.
		if (battleRoleEntity instanceof PetEntity) {
			PetEntity pet = (PetEntity) battleRoleEntity;
			battleRole.setName(pet.getName());
			battleRole.setCampType(0);
			String superSkillID = pet.getSkillSuper();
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
			// Element ordinal plus one, so kinds start at 1. That matches getInhibition's cases 1
			// to 5 and the kind-1 rows of commonAckValue.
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
			// Each enemy skill id is mapped to its animation index string, so activeSkills lines
			// up with skillID entry by entry.
			String[] skill0 = enemyData.getSkillID();
			battleRole.setSkillID(skill0);
			String[] anim = new String[skill0.length];
			for (int i = 0; i < anim.length; i++) {
				PetSkillData skillData = Database.petSkillData.get(skill0[i]);
				int skillAnim = skillData.getAnim_skillIndex();
				anim[i] = String.valueOf(skillAnim);
			}
			battleRole.setActiveSkills(anim);
			// The cooldown arrays are copied so that the countdown writes during battle go to the
			// role's own arrays and not to the arrays held by EnemyData.
			int[] arr = new int[enemyData.getSkillCDTime().length];
			System.arraycopy(enemyData.getSkillCDTime(), 0, arr, 0, enemyData.getSkillCDTime().length);
			battleRole.setSkillCD(arr);

			int[] startCD = new int[enemyData.getSkillCDStartTime().length];
			System.arraycopy(enemyData.getSkillCDStartTime(), 0, startCD, 0, enemyData.getSkillCDStartTime().length);
			battleRole.setSkillCDCount(startCD);
			// One floating label per skill, showing its starting cooldown count. The font comes
			// from the current Scene's "ui/1.fnt", which setLoadResourse queues, so those assets
			// must be loaded before enemies are created.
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
		// Shared fields are set for both camps, init() runs only after every field above is in
		// place, and the role gets an empty properties map.
		battleRole.setType(2);
		battleRole.setProf(-2);
		battleRole.setGender(-1);
		battleRole.init();
		ObjectMap<String, Object> properties = new ObjectMap<String, Object>();
		battleRole.setProperties(properties);
		return battleRole;
	}

	public BattleStageEntity getBattleStageInfo() {
		return battleStageInfo;
	}

	/**
	 * Also sets the wave limit from the number of wave entries; e.g. three entries make the label
	 * read "1/3". It must be called before act() compares the current wave with the maximum.
	 */
	public void setBattleStageInfo(BattleStageEntity battleStageInfo) {
		this.battleStageInfo = battleStageInfo;
		this.setMaxWaveCount(battleStageInfo.getWaveInfo().size);
	}

	/**
	 * Drops the stage reference. act(), onEnd() and the win and loss windows read it again, so
	 * call this only after those no longer need it.
	 */
	public void clearBattleLootInfo() {
		this.battleStageInfo = null;
	}

	public BallQueueManager getQueueManager() {
		return queueManager;
	}

	public void setQueueManager(BallQueueManager queueManager) {
		this.queueManager = queueManager;
	}

	/**
	 * Registers the distance-field font loader on this scene's own manager, so DistanceFieldFont
	 * assets can be queued through it.
	 */
	@Override
	public void setAssetManager(FileHandleResolver resolver) {
		super.setAssetManager(resolver);
		this.getAssetManager().setLoader(DistanceFieldFont.class,
				new DistanceFieldFontLoader(resolver));

	}

	/**
	 * Gives the fallback target for the first plain attack of a turn. It returns the first
	 * candidate unless every planned hp in pasHp is 0 or below. In that case it scans live health
	 * and returns the last candidate still above 0, or the first candidate if none is.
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
	/**
	 * 胜利结算已显示
	 * */
	public boolean isShowBattleWined = false;


	/**
	 * Set by onEnd() when a wave is won, and cleared one second after switchWave has placed the
	 * new enemies. Skill buttons ignore touches while it is true.
	 */
	public boolean isSwitchWave = false;
	// Spawns the next wave's enemies off-screen and slides them into place
	Runnable switchWave = new Runnable() {
		@Override
		public void run() {
			// Advancing the counter first makes getWaveCount()-1 the index of the new wave. E.g.
			// moving from wave 1 to 2 reads getWaveInfo().get(1). The old enemy team is disposed
			// before its replacement is built.
			setWaveCount(getWaveCount()+1);
			disposeCurPassiveTeam();
			BattleReport<BattleRole> report = getReport();
			Array<BattleRole> pasTema = new Array<BattleRole>();
			// Null slots are skipped. posInTeam keeps the slot number for layout, while
			// posInArrayIndex is the position in the compacted array used by the hp arrays and the
			// 20 + index encoding. E.g. slots [A, null, B] give B posInTeam 2 and posInArrayIndex
			// 1.
			for(int i=0;i<battleStageInfo.getWaveInfo().get(getWaveCount()-1).getEntityTeam().size;i++){
				BattleRoleEntity btrEnt = battleStageInfo.getWaveInfo().get(getWaveCount()-1).getEntityTeam().get(i);
				if (btrEnt != null) {
					BattleRole bttleRole = createBattleRole(btrEnt);
					bttleRole.setPosInTeam(i);
					bttleRole.setPosInArrayIndex(pasTema.size);
					pasTema.add(bttleRole);
				}
			}
			// Both the report and the scene's own passives field must point at the new team:
			// getPassives() and the report are read separately by the attack planning code.
			report.setPassiveTeam(pasTema);
			ZumaBattleScene.this.passives = pasTema;
			Array<BattleRole> passives = report.getPassiveTeam();
			// Uses the same position table as prepare(). Each enemy starts 600 px to the right of
			// its slot and slides in over 0.5 s; oldX keeps the slot's final x.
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
				actor.setPosition(pos.x * getWidth()+600, 0, pos.y * getHeight());
				actor.oldX=mv.getX();
				actor.addAction(mv);
				actor.setFlipX(getSetting().passiveFlip);
				actor.setOrientation(pos.x > 0.5f ? Actor3.Orientation.left
						: Actor3.Orientation.right);
				center.addActor(actor);
				// The blood bar sits just in front of its role because of the -0.001 depth offset,
				// and it is added after the role.
				BattleRoleBlood blood = new BattleRoleBlood(actor);
				blood.setZ(-0.001f);
				actor.setBlood(blood);
				center.addActor(blood);
			}
			// One second after the new team appears, the ball queue runs again and skill buttons
			// accept touches again.
			addAction(Actions.delay(1, Actions.run(new Runnable() {
				@Override
				public void run() {
					queueManager.setRuning(true);
					isSwitchWave = false;
				}
			})));
		}
	};

	/**
	 * Plans and plays a full player turn. It stops and greys the ball queue, optionally plays the
	 * combo-collect steps, announces the attack, and applies captain buffs. It then plans combined
	 * element attacks, single attacks by each role and enemy cooldown skills, and hands the rounds
	 * to playBattle. The steps run in order inside one SequenceAction, so planning sees the buffed
	 * hit sums.
	 */
	public void attackC(){
		Shooter shooter=queueManager.getShooter();
		final Array<Round> rounds=new Array<Round>();
		final Array<BattleRole> actives=getActives();
		final Array<BattleRole> passives=getPassives();
		// Snapshots of team health. Planning lowers them as it goes, so later attacks see earlier
		// damage. Each round stores its own copy because its record is turned into JSON right
		// after the arrays are set.
		final float[] actHp=new float[actives.size];
		float[] pasHp=new float[passives.size];
		for(int i=0;i<actHp.length;i++){
			actHp[i]=actives.get(i).getCurHealth();
		}
		for(int i=0;i<pasHp.length;i++){
			pasHp[i]=passives.get(i).getCurHealth();
		}
		// stop the ball queue and grey it out while the attack plays
		queueManager.setRuning(false, new Color(0.5f, 0.5f, 0.5f, 1), new Color(0.5f, 0.5f, 0.5f, 1));
		queueManager.setBallPathColor(0.5f, 0.5f, 0.5f, 1);
		shooter.setEnable(false);
		
		// The combo is read before the combo steps below count it down to zero.
		newMaxEliminateNum = shooter.getCombo();
		oldMaxEliminateNum = (newMaxEliminateNum > oldMaxEliminateNum) ? newMaxEliminateNum : oldMaxEliminateNum;
		
		SequenceAction sequence=Actions.sequence();
		ParallelAction paralle=Actions.parallel();
		final int combo=shooter.getCombo();
		// With a combo of at least 2, after a 0.5 s pause, combo-1 steps run at 0.3 s spacing.
		// Each step lowers the shooter combo by one, and the last one sets it and the attack
		// factor to 0. E.g. combo 4 gives steps at 0.3, 0.6 and 0.9 s, the last zeroing the combo.
		if(isAddCombo){
			isAddCombo=false;
			if(combo>=2){
				sequence.addAction(Actions.delay(0.5f));
				final float[] factHp=actHp;
				float[] comboAddAtt=new float[actives.size];
				for(int i=0;i<actives.size;i++){
					// Each step shows a collect effect worth 20% of the role's hit sum. E.g. a hit
					// sum of 150 shows 30. Roles with no hits or planned hp of 0 or less get no
					// effect.
					comboAddAtt[i]=(float) ((actives.get(i).getHitSum())*0.2);
				}
				for(int i=1;i<combo;i++){
					final int ii=i;
					final int ccc=combo;
					paralle.addAction(Actions.delay(i*0.3f, Actions.run(new Runnable() {
						
						@Override
						public void run() {
							int cc=shooter.getCombo();
							if(ii==ccc-1){
								shooter.setCombo(0, 1);
								shooter.setAttackFactor(0);
							}else{
								
								shooter.setCombo((cc-1), 1);
							}
							for(int m=0;m<actives.size;m++){
								BattleRole act=actives.get(m);
								if(factHp[act.getPosInArrayIndex()]<=0){
									continue;
								}
								if(act.getHitSum()>0){
									ComboCollectEffect cce=new ComboCollectEffect();
									cce.value=comboAddAtt[m];
									cce.setTargerRole(act);
									EffectManager.getInstance().addEffect(cce);
								}
							}
							
						}
					})));
				}
			}
			
		}else{
			// Without combo collection the combo and attack factor are cleared at once, before the
			// announcement runs.
			shooter.setCombo(0, 1);
			shooter.setAttackFactor(0);
		}
		sequence.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				SoundEngine.playSound("AttackStart");
				CommonEffect eff=new CommonEffect();
				eff.setRes("particle/", "Annc_StartAttack");
				eff.setPosition(480, 320);
				EffectManager.getInstance().addEffect(eff);
				
				
			}
		}));
		sequence.addAction(paralle);
		sequence.addAction(Actions.delay(1));
		sequence.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				// Must come before the planning step: setCaptainEffectEx writes hitSumWithBuf,
				// which every plain attack's damage below reads.
				setCaptainEffectEx(actives, shooter);
			}
		}));
		
		// A one-element array so the planning Runnable can add each planned attack's extra time to
		// it.
		final float[] deTime=new float[1];
		sequence.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				boolean inTutorial00;
				// During tutorial step (0, 4), plain attacks ignore the formula: bosses lose 10%
				// of max health, other enemies their full max health, and the tutorial callback is
				// flagged.
				if(OurGame.tutorial!=null&&OurGame.tutorial.isInQueue(0, 4)){
					inTutorial00=true;
				}else{
					inTutorial00=false;
				}
				// True when an attack buff from freeSkill_ren_nan is in force; the rate applies
				// once per role and is then reset to 1.
				boolean addAtkBuf=KUtils.isAddAttackBuf(actives);
				// Combined element attacks are planned first and write straight into pasHp. Single
				// attacks then aim at what is left, and each combined attack adds 1 s to deTime.
				if(calcCommonAck()){
					for(int i=0;i<commonAckValue.length;i++){
						if(commonAckValue[i][0]==1){
							Gdx.app.log("dev $合击技能详情", "级数："+commonAckValue[i][2]+","+(new String[]{"水", "火", "木", "日", "月 "})[i]+"属性，伤害总值："+commonAckValue[i][1]);
							commonAck_SkillLogic(rounds, i+1, commonAckValue[i][1], actHp, pasHp, addAtkBuf, commonAckValue[i][2]);
							deTime[0]+=1;
						}
					}
					clearCommonAck();
				}
				
				// player team attacks
				BattleRole defaultTarget=getDefaultTarget(passives, pasHp);
				for(int i=0;i<actives.size;i++){
					BattleRole act=actives.get(i);
					act.setAddATK(false);
					// Roles that have 10 or more balls removed this round are skipped: they
					// already attacked as part of the combined attack. Roles with no hits or no
					// health are skipped too.
					if(actHp[act.getPosInArrayIndex()]<=0||act.getHitSum()<=0||act.isDead()||act.getRemoveBallForRound()>=10){
						continue;
					}
					
					BattleRole targetEnemy = selectTargetFromEnemy(act,pasHp,passives,addAtkBuf,defaultTarget);
					defaultTarget=targetEnemy;
					if(targetEnemy==null)
					{
						continue;
					}
					Round<BattleRole> rd=new Round<BattleRole>(getReport());
					rd.setAttackType(0);
					RoundJsonValue rjv=rd.getRoundJsonValue();
					rjv.setActId(new int[]{Integer.parseInt(act.getId())});
					// Attacker slot is 10 + index and target slot is 20 + index, the convention
					// every Round built in this class follows.
					rjv.setAk(new int[]{act.getPosInArrayIndex()+10});
					rjv.setCsLv(new int[1]);
					rjv.setAcel(new int[]{act.getKind()});
					rjv.setTg(new int[]{targetEnemy.getPosInArrayIndex()+20});
					rjv.setSk(new String[]{0+""});
					// Kind advantage doubles damage (kz 1). kz 2 and kz 0 keep the factor at 1.
					int kz=getInhibition(act.getKind(), targetEnemy.getKind());
					rjv.setKz(new int[]{kz});
					float kzValue=1;
					if(kz==1)
					{
						kzValue=2;
					}else if(kz==2)
					{
						kzValue=1;
					}
					
					float dm=0;
					float tatalAtt = act.getHitSumWithBuf();
					// E.g. a hit sum of 300 against defence 100 gives 200, or 400 with kind
					// advantage. With the buff at rate 1.5 it gives (450 - 100) = 350. Every
					// branch except the tutorial one floors damage at 1.
					if(inTutorial00){
						if(targetEnemy.isBoss()){
							dm=targetEnemy.getMaxHealth()*0.1f;
						}else{
							dm=targetEnemy.getMaxHealth();
						}
						OurGame.tutorial.callback=true;
					}else if(addAtkBuf){
						float rate = act.getAddATK_rate();
						dm = Math.max((tatalAtt * rate - targetEnemy.getDefense()) * kzValue,1);
						// Resetting the rate to 1 makes the attack buff count for this one attack
						// only.
						act.setAddATK_rate(1);
					}else{
						dm = Math.max((tatalAtt - targetEnemy.getDefense()) * kzValue,1);
					}
					rjv.setDm(new float[]{dm});
					// Planned hp is clamped to 0..max so a later attacker never sees a negative
					// value.
					pasHp[targetEnemy.getPosInArrayIndex()]=Math.max(0, pasHp[targetEnemy.getPosInArrayIndex()]-dm);
					pasHp[targetEnemy.getPosInArrayIndex()]=Math.min(pasHp[targetEnemy.getPosInArrayIndex()], targetEnemy.getMaxHealth());
					rjv.setActiveHp(actHp);
					rjv.setPassiveHp(pasHp);
					Json js=new Json();
					rd.read(js, new JsonReader().parse(js.toJson(rjv)));
					rounds.add(rd);
					deTime[0]+=0.3f;
				}
				
				addAction(Actions.delay(deTime[0]));
				// enemy skills: count down the cooldowns and fire the ones that are ready
				for(int m=0;m<5;m++){
					final int i=m;
					for(int j=0;j<passives.size;j++){
						final int index=j;
						final BattleRole act=passives.get(j);
						if(act.getCurHealth()<=0){
							continue;
						}
						if(i>act.getSkillID().length-1){
							continue;
						}
						if(pasHp[act.getPosInArrayIndex()]<=0){
							continue;
						}
						if(act.isDead()){
							continue;
						}
						// Decided now from the current count. The countdown actions below change
						// the count only 2.7 s later, after this turn's rounds are built.
						boolean isAttack=false;
						if(act.getSkillCDCount()[i]==1){
							isAttack=true;
						}
						SequenceAction sq=Actions.sequence();
					
						// Counts above 1 go down by one per turn. A count of 1 fires the skill,
						// drops to 0 after 2.7 s and returns to the full cooldown 3 s later. E.g.
						// a starting count of 3 fires on the third turn.
						if(act.getSkillCDCount()[i]>1){
							sq.addAction(Actions.delay(2.7f));
							sq.addAction(Actions.run(new Runnable() {
								
								@Override
								public void run() {
									act.setSkillCDCount(i, act.getSkillCDCount()[i]-1);
									
								}
							}));
							addAction(sq);
						}else{
							final int tempM=i;
							sq.addAction(Actions.delay(2.7f));
							sq.addAction(Actions.run(new Runnable() {
								
								@Override
								public void run() {
									act.setSkillCDCount(tempM, 0);
									
								}
							}));
							sq.addAction(Actions.delay(3));
							sq.addAction(Actions.run(new Runnable() {
								
								@Override
								public void run() {
									act.setSkillCDCount(tempM, act.getSkillCD()[tempM]);
									
								}
							}));
							addAction(sq);
						}
						if(isAttack){
							float delayTime=0;
							if(act.getSkillCDCount()[i]==1){
								addAction(Actions.delay(delayTime));
								
								// This particular skill id takes the plain-attack branch below.
								// Every other skill runs only while some player role still has
								// planned hp above 0.
								if(!act.getSkillID()[i].equals("41000000")){
									boolean hasLive=false;
									for(int q=0;q<actHp.length;q++){
										if(actHp[q]>0){
											hasLive=true;
											break;
										}
									}
									if(hasLive){
										int skillEdid=Integer.valueOf(act.getSkillID()[i]);
										PetSkillData skillData=Database.petSkillData.get(act.getSkillID()[i]);
										// Each handler gets the enemy team's planned hp as its own
										// side (pasHp) and the players' as the targets (actHp),
										// with isOwn false. It appends its round to this list
										// without playing it. The handlers copy these arrays, so
										// skill damage does not lower actHp for later checks here.
										switch (skillEdid) {
										case 41000201:
											freeSkill_ren_nv(rounds,index,i, act, skillData,false,pasHp,actHp);
											break;
										case 41000301:
											fireSkill_xian_nv(rounds,index,i, act, skillData,false,pasHp,actHp);
											break;
										case 41000401:
											fireSkill_mo_nan(rounds,index,i, act,skillData,false,pasHp,actHp);
											break;
										case 41000601:
											freeSkill_xian_nan(rounds,index,i, act, skillData,false,pasHp,actHp);
											break;
										case 41000701:
											freeSkill_mo_nv(rounds,index,i, act, skillData,false,pasHp,actHp);
											break;
										case 41002101:
										case 41002501:
										case 41002601:
										case 41002701:
										case 41002801:
											freeSkill_long(rounds, index,i, act, skillData,false,pasHp,actHp);
											break;
										case 41003901:
										case 41004001:
										case 41004101:
										case 41004201:
										case 41004301:
											fireSkill_dao(rounds, index,i, act, skillData,false,pasHp,actHp);
											break;
										case 41004401:
											fireSkill_renZe_nan(rounds, index,i, act, skillData,false,pasHp,actHp);
											break;
										case 41004501:
											freeSkill_renZe_nv(rounds, index,i, act, skillData, false, pasHp,actHp);
											break;
										default:
											skillLogicEnemy(rounds, act,actHp,pasHp,act.getSkillID()[i],i);
											break;
										}
										delayTime+=2;
									}
								}else
								{
									// plain attack on one player role
									BattleRole targets = selectTargetFromPlayerTeam(actives);
									final Round<BattleRole> rd=new Round<BattleRole>(getReport());
									rd.setAttackType(0);
									RoundJsonValue rjv=rd.getRoundJsonValue();
									rjv.setActId(new int[]{Integer.parseInt(act.getId())});
									rjv.setCsLv(new int[1]);
									rjv.setAk(new int[]{act.getPosInArrayIndex()+20});
									rjv.setAcel(new int[]{act.getKind()});
									rjv.setSk(new String[]{0+""});
									rjv.setTg(new int[]{targets.getPosInArrayIndex()+10});
									int kz=getInhibition(act.getKind(), targets.getKind());
									rjv.setKz(new int[]{kz});
									float kzValue=1;
									if(kz==1)
									{
										kzValue=2;
									}else if(kz==2)
									{
										kzValue=1;
									}
									// Enemy damage doubles the attack on kind advantage before
									// defence is taken off, then floors at 1. E.g. attack 120 with
									// advantage against defence 60 gives 180.
									float dm=act.getAttack()*kzValue - targets.getDefense();
									dm=Math.max(dm, 0);
									dm=Math.max(1, dm);
									// An avoid-injury buff with turns left cuts damage by its
									// value and uses one turn. E.g. value 0.5 turns 180 into 90.
									BattleBuff buff = targets.getBuffs().get(BattleBuff.AVOID_INJURY_ID);
									if(buff!=null && buff.getBuffDuration()>0)
									{
										buff.setBuffDuration(buff.getBuffDuration()-1);
										dm *= (1 - buff.getBuffValue());
									}
									rjv.setDm(new float[]{dm});
									actHp[targets.getPosInArrayIndex()]=Math.max(0, actHp[targets.getPosInArrayIndex()]-dm);
									actHp[targets.getPosInArrayIndex()]=Math.min(actHp[targets.getPosInArrayIndex()], targets.getMaxHealth());
									
									rjv.setActiveHp(actHp);
									rjv.setPassiveHp(pasHp);
									Json js=new Json();
									rd.read(js, new JsonReader().parse(js.toJson(rjv)));
									rounds.add(rd);
									delayTime+=0.3f;
								}
							}
						}
					}
				}
			}
		}));
		
		sequence.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				// Runs after the whole plan is built, so every planned round plays in one
				// playBattle call.
				playBattle(null, rounds);
				
			}
		}));
		
		addAction(sequence);
		// Counted when the turn is queued, not when its rounds finish playing.
		roundCount++;
		
	}
	
	/**
	 * Returns every candidate with live health above 0; the attacker does not affect the result.
	 */
	private Array<BattleRole> selectTarget(BattleRole act,Array<BattleRole> passives){
		Array<BattleRole> roles=filterBattleRoleByHp(passives, 0, 0);
		return roles;
		
	}

	/**
	 * Picks one target and records how often each target was picked in targetCounts. On the first
	 * pick (k == 0) it takes the lowest hp percentage among enemies the attacker's kind beats, or
	 * else among enemies that do not beat it.
	 */
	private Array<BattleRole> selectTarget(BattleRole act,ObjectMap<BattleRole,Integer> targetCounts,Array<BattleRole> candidates,int k){
		Array<BattleRole> roles=new Array<BattleRole>();
		Array<BattleRole> temp=filterBattleRoleByHp(candidates, 0, 0);
		if(k==0){
			Array<BattleRole> temp2= getInhibition(act.getKind(), temp);
			if(temp2.size>0){
				BattleRole target=getMinPercentHpRole(temp2);
				targetCounts.put(target, 1);
				roles.add(target);
			}else{
				Array<BattleRole> temp3= getRestrained(act.getKind(), temp);
				if(temp3.size<=0){
					temp3=temp;
				}
				BattleRole target=getMinPercentHpRole(temp3);
				targetCounts.put(target, 1);
				roles.add(target);
			}
		}else{
			// prefer the roles that have been targeted least often
			BattleRole target=temp.get(0);
			// Later picks need every living candidate to have an entry in targetCounts. The method
			// picks a role with a low count, keeps all candidates sharing that count, narrows by
			// kind as on the first pick, and takes the lowest absolute hp.
			int v1=targetCounts.get(target);
			int v2;
			for(int i=1;i<temp.size;i++){
				v2=targetCounts.get(temp.get(i));
				if(v2<v1){
					target=temp.get(i);
				}
			}
			v1=targetCounts.get(target);
			Array<BattleRole> temp4=new Array<BattleRole>();
			for(int i=0;i<temp.size;i++){
				v2=targetCounts.get(temp.get(i));
				if(v1==v2){
					temp4.add(temp.get(i));
				}
			}
			
			Array<BattleRole> temp3= getInhibition(act.getKind(), temp4);
			if(temp3.size<=0){
				temp3= getRestrained(act.getKind(), temp4);
			}
			if(temp3.size<=0){
				temp3=temp4;
			}
			
			target=getMinHpRole(temp3);
			if(targetCounts.containsKey(target)){
				Integer iv=targetCounts.get(target)+1;
				targetCounts.remove(target);
				targetCounts.put(target, iv);
			}else{
				targetCounts.put(target, 1);
			}
			roles.add(target);
		}
		
		return roles;
		
	}
	
	/**
	 * Chooses the enemy for one player attack from the damage this attacker would deal to each
	 * enemy. It prefers a single kill, then the kill with the largest overkill, then the lowest
	 * remaining hp percentage. If no enemy has planned hp above 0, defaultTarget is returned
	 * unchanged.
	 */
	private BattleRole selectTargetFromEnemy(BattleRole act,float[] pasCurHp,Array<BattleRole> pasArr,boolean isAddAtkBuf,BattleRole defaultTarget){
		BattleRole targetRole=defaultTarget;
		float[] pasAfterHp=new float[pasCurHp.length];
		System.arraycopy(pasCurHp, 0, pasAfterHp, 0, pasCurHp.length);
		boolean allDead=true;
		for(int i=0;i<pasCurHp.length;i++){
			if(pasCurHp[i]>0){
				allDead=false;
			}
		}
		if(!allDead){
			// hp each enemy would have left after this role's attack
			for(int i=0;i<pasAfterHp.length;i++){
				// Enemies already at 0 are included but stay at 0, and the kill and percentage
				// tests below require hp above 0, so they are never chosen.
				if(pasCurHp[i]>=0){
					BattleRole enemy=pasArr.get(i);
					float dm = getDm(act, enemy,isAddAtkBuf);
					pasAfterHp[enemy.getPosInArrayIndex()]=Math.max(0, pasAfterHp[enemy.getPosInArrayIndex()]-dm);
				}
			}
			float[] hurt=new float[pasCurHp.length];
			for(int i=0;i<pasCurHp.length;i++){
				hurt[i]=Math.max(pasCurHp[i]-pasAfterHp[i], 0);
			}
			// enemies that this attack would kill
			Array<Integer> tarIndex=new Array<Integer>();
			for(int i=0;i<pasCurHp.length;i++){
				if(pasCurHp[i]>0&&pasAfterHp[i]<=0){
					tarIndex.add(i);
				}
			}
			// No kill possible: the lowest hp fraction after the hit wins, and ties keep the
			// earlier enemy. E.g. A 150/200 taking 80 leaves 0.35, B 90/100 taking 80 leaves 0.1,
			// so B is chosen.
			if(tarIndex.size<=0){
				int targetIndex=0;
				float dmPerent=0;
				for(int i=0;i<pasAfterHp.length;i++){
					if(pasCurHp[i]>0){
						targetIndex=i;
						dmPerent=pasAfterHp[i]/pasArr.get(i).getMaxHealth();
						break;
					}
				}
				for(int i=0;i<pasAfterHp.length;i++){
					if(pasCurHp[i]>0){
						if(pasAfterHp[i]/pasArr.get(i).getMaxHealth()<dmPerent){
							targetIndex=i;
							dmPerent=pasAfterHp[i]/pasArr.get(i).getMaxHealth();
						}
					}
				}
				targetRole=pasArr.get(targetIndex);
			}else if(tarIndex.size==1){
				targetRole=pasArr.get(tarIndex.get(0));
			}else{
				// several kills possible: take the one with the largest overkill
				int targetIndex=tarIndex.get(0);
				float dm=getDm(act,pasArr.get(targetIndex),isAddAtkBuf);
				float overflow=dm-pasCurHp[targetIndex];
				for(int i=1;i<tarIndex.size;i++){
					int candidate=tarIndex.get(i);
					dm=getDm(act,pasArr.get(candidate),isAddAtkBuf);
					float overflow1=dm-pasCurHp[candidate];
					if(overflow1>overflow){
						targetIndex=candidate;
						dm=getDm(act, pasArr.get(targetIndex),isAddAtkBuf);
						overflow=dm-pasCurHp[targetIndex];
					}
				}
				targetRole=pasArr.get(targetIndex);
			}
		}
			
		return targetRole;
	}

	/**
	 * Random pick among player roles with live health above 0.
	 */
	private BattleRole selectTargetFromPlayerTeam(Array<BattleRole> team) {
		Array<BattleRole> temp = filterBattleRoleByHp(team, 0f, 0);
		return temp.get(KUtils.getRandom(0, temp.size - 1));
	}

	/**
	 * Same formula as the non-tutorial plain attack in attackC, used to predict damage for target
	 * choice: (hit sum × optional rate − defence) × kind factor, at least 1.
	 */
	private float getDm(BattleRole attacker, BattleRole defender,
			boolean isAddAtkBuf) {

		int kz = getInhibition(attacker.getKind(), defender.getKind());
		float kzValue = 1.0f;
		if (kz == 1) {
			kzValue = 2.0f;
		} else if (kz == 2) {
			kzValue = 1.0f;
		}

		float dm = 0;

		float tatalAtt = attacker.getHitSumWithBuf();
		if (isAddAtkBuf) {
			float rate = attacker.getAddATK_rate();
			dm = Math.max((tatalAtt * rate - defender.getDefense()) * kzValue,
					1);
		} else {
			dm = Math.max((tatalAtt - defender.getDefense()) * kzValue, 1);
		}

		return dm;
	}

	/**
	 * Lowest current health; ties keep the earlier role. The list must not be empty.
	 */
	public BattleRole getMinHpRole(Array<BattleRole> campRoles) {
		BattleRole target = campRoles.get(0);
		for (int i = 1; i < campRoles.size; i++) {
			BattleRole candidate = campRoles.get(i);
			if (candidate.getCurHealth() < target.getCurHealth()) {
				target = candidate;
			}
		}
		return target;
	}

	/**
	 * Lowest current/max ratio; ties keep the earlier role. E.g. 50/100 beats 120/200 because 0.5
	 * < 0.6.
	 */
	public BattleRole getMinPercentHpRole(Array<BattleRole> campRoles) {
		BattleRole target = campRoles.get(0);
		for (int i = 1; i < campRoles.size; i++) {
			BattleRole candidate = campRoles.get(i);
			if (candidate.getCurHealth() / candidate.getMaxHealth() < target.getCurHealth()
					/ target.getMaxHealth()) {
				target = candidate;
			}
		}

		return target;
	}

	/**
	 * Type 0 keeps roles with health above num. Any other type keeps roles at or below num, or
	 * flagged dead.
	 */
	private Array<BattleRole> filterBattleRoleByHp(Array<BattleRole> campRoles,
			float num, int type) {
		Array<BattleRole> temp = new Array<BattleRole>();
		for (int i = 0; i < campRoles.size; i++) {
			BattleRole role = campRoles.get(i);
			if (type == 0) {
				if (role.getCurHealth() > num) {
					temp.add(role);
				}
			} else {
				if (role.getCurHealth() <= num || role.isDead()) {
					temp.add(role);
				}
			}
		}

		return temp;
	}

	/**
	 * Kind 1 beats 2, 2 beats 3 and 3 beats 1, returning 1. The reverse pairs return 2, and kinds
	 * 4 and 5 return 1 against each other. Other pairs return 0. E.g. (1, 2) gives 1 and (2, 1)
	 * gives 2.
	 */
	private int getInhibition(int joneKind, int jtwoKind) {
		int kz = 0;
		switch (joneKind) {
		case 1:
			if (jtwoKind == 2) {
				kz = 1;
			} else if (jtwoKind == 3) {
				kz = 2;
			}
			break;
		case 2:
			if (jtwoKind == 3) {
				kz = 1;
			} else if (jtwoKind == 1) {
				kz = 2;
			}
			break;
		case 3:
			if (jtwoKind == 1) {
				kz = 1;
			} else if (jtwoKind == 2) {
				kz = 2;
			}
			break;
		case 4:
			if (jtwoKind == 5) {
				kz = 1;
			} else if (jtwoKind == 5) {
				kz = 2;
			}
			break;
		case 5:
			if (jtwoKind == 4) {
				kz = 1;
			} else if (jtwoKind == 4) {
				kz = 2;
			}
			break;
		}
		return kz;
	}

	/**
	 * Returns the roles that the attacker's kind beats under the same pairings as
	 * getInhibition(int, int). E.g. kind 2 keeps kind 3 roles.
	 */
	private Array<BattleRole> getInhibition(int joneKind,
			Array<BattleRole> roleTwoList) {
		Array<BattleRole> roles = new Array<BattleRole>();
		switch (joneKind) {
		case 1:
			for (int i = 0; i < roleTwoList.size; i++) {
				BattleRole battleRole = roleTwoList.get(i);
				if (battleRole.getKind() == 2) {
					roles.add(battleRole);
				}
			}
			break;
		case 2:
			for (int i = 0; i < roleTwoList.size; i++) {
				BattleRole battleRole = roleTwoList.get(i);
				if (battleRole.getKind() == 3) {
					roles.add(battleRole);
				}
			}
			break;
		case 3:
			for (int i = 0; i < roleTwoList.size; i++) {
				BattleRole battleRole = roleTwoList.get(i);
				if (battleRole.getKind() == 1) {
					roles.add(battleRole);
				}
			}
			break;
		case 4:
			for (int i = 0; i < roleTwoList.size; i++) {
				BattleRole battleRole = roleTwoList.get(i);
				if (battleRole.getKind() == 5) {
					roles.add(battleRole);
				}
			}
			break;
		case 5:
			for (int i = 0; i < roleTwoList.size; i++) {
				BattleRole battleRole = roleTwoList.get(i);
				if (battleRole.getKind() == 4) {
					roles.add(battleRole);
				}
			}
			break;
		}
		return roles;
	}

	/**
	 * For kinds 1 to 4, keeps roles whose kind does not beat the attacker. E.g. kind 1 drops kind
	 * 3 roles. Kind 5 keeps kind 4 roles.
	 */
	private Array<BattleRole> getRestrained(int joneKind,
			Array<BattleRole> roleTwoList) {
		Array<BattleRole> roles = new Array<BattleRole>();
		switch (joneKind) {
		case 1:
			for (int i = 0; i < roleTwoList.size; i++) {
				BattleRole battleRole = roleTwoList.get(i);
				if (battleRole.getKind() != 3) {
					roles.add(battleRole);
				}
			}
			break;
		case 2:
			for (int i = 0; i < roleTwoList.size; i++) {
				BattleRole battleRole = roleTwoList.get(i);
				if (battleRole.getKind() != 1) {
					roles.add(battleRole);
				}
			}
			break;
		case 3:
			for (int i = 0; i < roleTwoList.size; i++) {
				BattleRole battleRole = roleTwoList.get(i);
				if (battleRole.getKind() != 2) {
					roles.add(battleRole);
				}
			}
			break;
		case 4:
			for (int i = 0; i < roleTwoList.size; i++) {
				BattleRole battleRole = roleTwoList.get(i);
				if (battleRole.getKind() != 5) {
					roles.add(battleRole);
				}
			}
			break;
		case 5:
			for (int i = 0; i < roleTwoList.size; i++) {
				BattleRole battleRole = roleTwoList.get(i);
				if (battleRole.getKind() == 4) {
					roles.add(battleRole);
				}
			}
			break;
		}
		return roles;
	}

	/**
	 * Does nothing while the scene is not playing, so pausing freezes children and actions too.
	 * While playing it checks for a final-wave wipe, opens the win window, holds everything until
	 * the slash effect ends, starts the countdown once, fades music, then advances children.
	 */
	@Override
	public void act(float delta) {
		if (isPlaying()) {
			Array<BattleRole> passives = getPassives();

			int curWave = getWaveCount();
			int maxWave = getMaxWaveCount();
			// Only the last wave can trigger the wipe. When every enemy's health is 0 or below,
			// music pauses, the kill sound plays and the slash effect is created once.
			if (passives != null && passives.size > 0 && curWave == maxWave
					&& !isAllOver) {
				boolean allOver = true;
				for (int i = 0; i < passives.size; i++) {
					BattleRole enemy = passives.get(i);
					Math.min(enemy.getMaxHealth(), enemy.getCurHealth());
					if (Math.max(0, enemy.getCurHealth()) > 0) {
						allOver = false;
						break;
					}
				}
				if (allOver) {
					MusicEngine.pauseMusic();
					SoundEngine.playSound("Kill");
					zhanSlahEffect = new CommonEffect();
					zhanSlahEffect.setRes("particle/", "Slash");
					zhanSlahEffect.setPosition(480, 320);
					isAllOver = true;
				}
			}

			// Opens the result window once, after the win flag is set and every collected item has
			// flown in. Battle types 0, 1 and 3 share showWinWidow; type 4 records the team and
			// loot for offline play and shows its own window.
			if (isShowBattleWin() && collectItem.size == 0 && !isShowBattleWined) {
				isShowBattleWined = true;
				queueManager.getShooter().setEnable(false);
				int battleType = getBattleStageInfo().getBattleType();
				if (battleType == 0) {
					showWinWidow();
				} else if (battleType == 1) {
					showWinWidow();
				} else if (battleType == 3) {
					showWinWidow();
				} else if (battleType == 4) {
					// 离线关卡
					OurGame.offlineGame
							.setBattleRoleInfo(getActives());
					OurGame.offlineGame
							.battleAccount(battleStageInfo.getLoot());

					OfflineWinWnd wnd = new OfflineWinWnd(skin,
							battleStageInfo.getLoot());
					((BaseScreen) OurGame.getInstance().getScreen())
							.addActor(wnd);

					MusicEngine.playMusic("MainCity", false);
					wnd.refresh(skin);
				}
			}

			// While the slash effect is running, act() returns before super.act(), so the whole
			// battle pauses until the effect ends and is freed.
			if (zhanSlahEffect != null) {
				zhanSlahEffect.act(delta);
				if (!zhanSlahEffect.isEnd()) {
					return;
				} else {
					zhanSlahEffect.free();
					zhanSlahEffect = null;
				}
			}

			// Countdown timeline: a 1 s wait, then the prepare-fight effect and count sounds at 0,
			// 0.75 and 1.5 s and the start sound at 2.25 s. After 1 s more the stage music starts,
			// and 0.5 s later the queue and shooter are enabled, about 4.75 s after the first
			// playing frame.
			if (is) {
				is = false;
				SequenceAction sequence = Actions.sequence();
				sequence.addAction(Actions.delay(1));

				ParallelAction paralle = Actions.parallel();

				paralle.addAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						CommonEffect eff = new CommonEffect();
						eff.setRes("particle/", "Annc_Prepare_Fight");
						eff.setPosition(480, 320);
						EffectManager.getInstance().addEffect(eff);
					}
				}));

				paralle.addAction(Actions.delay(0, Actions.run(new Runnable() {
					@Override
					public void run() {
						SoundEngine.playSound("CountDown");
					}
				})));

				paralle.addAction(Actions.delay(0.75f, Actions.run(new Runnable() {
					@Override
					public void run() {
						SoundEngine.playSound("CountDown");
					}
				})));

				paralle.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
					@Override
					public void run() {
						SoundEngine.playSound("CountDown");
					}
				})));

				paralle.addAction(Actions.delay(2.25f, Actions.run(new Runnable() {
					@Override
					public void run() {
						SoundEngine.playSound("GameStart");
					}
				})));

				sequence.addAction(paralle);

				sequence.addAction(Actions.delay(1));

				sequence.addAction(Actions.run(new Runnable() {
					@Override
					public void run() {

						MusicEngine.playMusic(battleStageInfo
										.getBattleBgMusicName(), true);
						curMusic = MusicEngine.getMusic();
					}
				}));

				sequence.addAction(Actions.delay(0.5f));

				sequence.addAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						queueManager.setRuning(true);
						queueManager.getShooter().setEnable(true);
					}
				}));

				addAction(sequence);
			}

			// Linear fade over soundInterval. E.g. 500 ms after the boss warning the volume is 1 −
			// 500/2000 = 0.75. Once the interval has passed the start time resets to 0 and the
			// volume is left as it is.
			if (soundStartTime > 0 && curMusic != null) {
				Long curTime = TimeUtilsExt.getCurrentTime();
				if (curTime < soundStartTime + soundInterval) {
					curMusic
							.setVolume(1 - (curTime - soundStartTime)
									/ (float) soundInterval);
				} else {
					soundStartTime = 0L;
				}
			}

			super.act(delta);
		}
	}

	/**
	 * The wave label is rewritten every frame from the string counters, so a wave change shows up
	 * without any other call.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);

		if (zhanSlahEffect != null) {
			zhanSlahEffect.draw(batch, parentAlpha);
		}

		if (uiLayer != null) {
			uiLayer.setWaveLabelText(waveCount + "/" + maxWaveCount);
		}

	}

	/**
	 * 暂停游戏
	 * */
	public void pauseGame() {
		// With play off, act() skips everything, so the balls and scene actions stop. The pause
		// window is created on first use, reused afterwards, and set to type 0.
		setPlay(false);
		if (pauseWindow == null) {
			pauseWindow = new BattlePause(skin, battleScreen);
			pauseWindow.setStage(battleScreen);
		}
		pauseWindow.setType(0);
		addActor(pauseWindow);
	}

	/**
	 * Revives every player role that is flagged dead or has no health. All revives run in
	 * parallel: a resurrect effect, then 1 s later full health, the idle animation and a cleared
	 * killer. After another second the queue, shooter and ball count restart.
	 */
	public void fuhuo() {
		BattleReport<BattleRole> report = getReport();
		Array<BattleRole> roles = report.getActiveTeam();

		SequenceAction tolalSequen = Actions.sequence();

		ParallelAction paralle = Actions.parallel();
		for (int i = 0; i < roles.size; i++) {
			final BattleRole role = roles.get(i);
			if (role.isDead() || role.getCurHealth() <= 0) {
				SequenceAction sequ = Actions.sequence();

				sequ.addAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						CommonEffect eff = new CommonEffect();
						eff.setRes("particle/", "Resurrect");
						eff.setPosition(role.getX(), role.getZ());
						EffectManager.getInstance().addEffect(eff);
					}
				}));

				sequ.addAction(Actions.delay(1));

				sequ.addAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						role.setDead(false);
						role.setCurAnimEx("Wait", true);
						role.setCurHealth(role.getMaxHealth());
						role.killerRole = null;
						queueManager.isShootedFiveNum = false;
					}
				}));

				paralle.addAction(sequ);
			}
		}

		tolalSequen.addAction(paralle);

		// Outside the tutorial, the revive counter in the task record goes up by one, is saved,
		// and is reported for the "relive" achievement under the current player's id.
		tolalSequen.addAction(Actions.delay(1, Actions.run(new Runnable() {
			@Override
			public void run() {
				if (!OurGame.isInTutorial()) {
					CoverScreen.task.setReviveNum(String.valueOf(Integer
							.parseInt(CoverScreen.task.getReviveNum()) + 1));
					DaoFactory.update("task",
							CoverScreen.task);
					TaskSvc.setAchiveTaskByType(
							"relive",
							OurGame.sgt
							.getCurrentPlayer().getId());
				}
				queueManager.setRuning(true);
				queueManager.getShooter().setEnable(true);
				queueManager.getShooter().resetBallNumber();
			}
		})));

		addAction(tolalSequen);
		// Needed immediately: act() runs actions only while playing, so the revive sequence queued
		// above would otherwise never start.
		setPlay(true);
	}

	/**
	 * Random single-target skill. apetId is the caster's slot and skillId the index stored in the
	 * round. With isOwn false the caller's arrays are copied, the caster's team first, and the
	 * round is only appended; with isOwn true live health is used and the round plays at once.
	 */
	public void fireSkill_dao(Array<Round> rounds, int apetId, int skillId,
			BattleRole attacker, PetSkillData skillData, boolean isOwn,
			float[] actHp_last, float[] pasHp_last) {
		Array<BattleRole> actTeam;
		if (isOwn) {
			actTeam = getActives();
		} else {
			actTeam = getPassives();
		}

		Array<BattleRole> pasTeam;
		if (isOwn) {
			pasTeam = getPassives();
		} else {
			pasTeam = getActives();
		}

		float[] actHp = new float[actTeam.size];
		float[] pasHp = new float[pasTeam.size];
		if (isOwn) {
			for (int i = 0; i < actHp.length; i++) {
				actHp[i] = actTeam.get(i).getCurHealth();
			}

			for (int i = 0; i < pasHp.length; i++) {
				pasHp[i] = pasTeam.get(i).getCurHealth();
			}
		} else {
			System.arraycopy(actHp_last, 0, actHp, 0, actHp.length);
			System.arraycopy(pasHp_last, 0, pasHp, 0, pasHp.length);
		}

		// Retries random slots until one has planned hp above 0. After more than 100 failures the
		// queue resumes, the caster goes back to its idle animation, and no round is added.
		int targetRoleIndex = KUtils.getRandom(0, pasTeam.size - 1);
		int count = 0;
		// 随机选取存活目标，多次失败后放弃本次技能
		while (pasHp[targetRoleIndex] <= 0) {
			if (++count > 100) {
				queueManager.setRuning(true);
				attacker.setCurAnim(
						attacker.getAnimationEx("Wait"),
						true);
				return;
			}
			targetRoleIndex = KUtils.getRandom(0, pasTeam.size - 1);
		}

		BattleRole targetBattleRole = pasTeam.get(targetRoleIndex);

		if (rounds == null) {
			rounds = new Array<Round>();
		}

		Round<BattleRole> rd = new Round<BattleRole>(getReport());
		rd.setAttackType(1);
		RoundJsonValue rjv = rd.getRoundJsonValue();
		rjv.setAk(new int[] { (isOwn ? 10 : 20) + apetId });
		rjv.setActId(new int[] { Integer.parseInt(attacker.getId()) });
		rjv.setCsLv(new int[1]);
		rjv.setAcel(new int[] { attacker.getKind() });
		rjv.setTg(new int[] { (isOwn ? 20 : 10) + targetRoleIndex });
		rjv.setSk(new String[] { String.valueOf(skillId) });

		int element = skillData.getElement();
		int kz = getInhibition(element, targetBattleRole.getKind());
		rjv.setKz(new int[] { kz });

		float kzValue = 1.0f;
		if (kz == 1) {
			kzValue = 2.0f;
		} else if (kz == 2) {
			kzValue = 1.0f;
		}

		float dm = 0;

		float tatalAtt = attacker.getAttack();

		// value1_1 is a percentage of attack, truncated to int first. E.g. 150 with attack 200
		// gives 300; minus defence 40 gives 260, doubled on advantage to 520, and never below 6.
		dm = (skillData.getValue1_1().intValue() * tatalAtt) / 100f;
		dm = (dm - targetBattleRole.getDefense()) * kzValue;
		dm = Math.max(6, dm);

		rjv.setDm(new float[] { dm });

		pasHp[targetRoleIndex] = Math.max(0, pasHp[targetRoleIndex] - dm);
		pasHp[targetRoleIndex] = Math.min(pasHp[targetRoleIndex],
				targetBattleRole.getMaxHealth());

		// The arrays are swapped back so the round always holds player health as active and enemy
		// health as passive, whoever casts.
		rjv.setActiveHp(isOwn ? actHp : pasHp);
		rjv.setPassiveHp(isOwn ? pasHp : actHp);

		Json js = new Json();

		rd.read(js, new JsonReader().parse(js.toJson(rjv)));

		rounds.add(rd);

		if (isOwn) {
			playBattle(null, rounds);
		}
	}

	/**
	 * Offline-mode loss. It stops play, shows the failed window, and puts back the stored no-drop
	 * counter of each type-2 loot item whose id matches an entry in
	 * LoadOfflineBattleScreen.lootItemOldNoDropNum, at index id − 1. It then saves the offline
	 * data.
	 */
	public void showLostOffline() {

		setPlay(false);

		OfflineFailedWnd wnd = new OfflineFailedWnd(skin);
		((BaseScreen) OurGame.getInstance().getScreen())
				.addActor(wnd);
		wnd.refresh(skin);

		ZumaBattleScene battleScene = battleScreen
				.getBattleScene();
		BattleStageEntity battleInfo = battleScene.getBattleStageInfo();

		for (ObjectMap.Entry<String, Integer> item : LoadOfflineBattleScreen.lootItemOldNoDropNum) {
			final String lootEdid = item.key;
			final int oldNoDropNum = item.value;

			for (int i = 0; i < battleInfo.getLoot().size; i++) {
				LootItem lootItem = battleInfo.getLoot().get(i);
				switch (lootItem.getType()) {
				case 2:

					if (lootItem.getLootEdid().equals(lootEdid)) {

						CoverScreen.getOfflineEntity().setNoDropSumCount(Integer.valueOf(lootEdid) - 1,
								oldNoDropNum);
					}
					break;

				default:
					break;
				}
			}

		}

		DaoFactory.saveOfflineData();

	}

	/**
	 * Uses the pause window object with type 3 for the loss result, creating it on first use.
	 */
	private void showLostWin() {

		setPlay(false);
		if (pauseWindow == null) {
			pauseWindow = new BattlePause(skin, battleScreen);
			pauseWindow.setStage(battleScreen);
		}
		pauseWindow.setType(3);
		addActor(pauseWindow);
	}

	/**
	 * Applies the stage loot to the player and saves the record. It then opens the win window,
	 * which receives the level, experience, silver and friend points as they were before the loot.
	 */
	public void showWinWidow() {
		PlayerEntity player = CoverScreen.player;

		// 1. 收益前等级
		int oldLv = Integer.valueOf(player.getLv());

		// 2. 收益前经验
		int oldExp = Integer.valueOf(player.getExp());

		// 3. 收益前金币
		int oldSilver = Integer.valueOf(player.getSilver());

		// 4. 收益前友情点
		int oldFriendPoint = player.getFriendShipValue();

		BattleStageEntity stageEntity = getBattleStageInfo();

		int battleType = stageEntity.getBattleType();
		for (int i = 0; i < stageEntity.getLoot().size; i++) {
			LootItem item = stageEntity.getLoot().get(i);
			switch (item.getType()) {
			case 0:
				// Silver is added even when the limit check fails; the check only shows a warning
				// dialog.
				int silverIncrease = Integer.valueOf((item).getNum());
				if (player.isSilverExceedLimit(silverIncrease)) {
					KUtils.showDialog(
							getStage(),
							skin,
							OurGame.bundle.format("Tips_Exceed_Limit",
									OurGame.bundle.get("String_Silver")));
				}
				player.addSilver(silverIncrease);
				break;
			case 1:
				player.setExp(((Integer.valueOf(player.getExp())
						+ Integer.valueOf((item).getNum())) + ""));
				break;
			// A pet loot item creates a new pet. In battle types 0 and 1 it also sets the flag at
			// index lootEdid − 1 unless the id is "-1"; in type 3 it records the id in the
			// first-drop map.
			case 2:
				PetEntity pet = new PetEntity(item.getEdit(), item
						.getLv());
				player.addPet(pet);
				if (battleType == 0
						|| battleType == 1) {
					if (!item.getLootEdid().equals("-1")) {
						CoverScreen.player.setBiDiao(Integer.parseInt(item.getLootEdid()) -1, "true");
					}
				} else if (battleType == 3) {
					ObjectMap<String, Boolean> firstDropDB = CoverScreen.player
							.getActivityFirstDrop();
					firstDropDB.put(item.getLootEdid(), true);
				}
				break;
			case 3:
				player.addGood((Integer.valueOf((item).getNum())), item
						.getEdit());
				break;
			}
		}

		// Stage progress depends on the type: type 0 updates main-route wins and lock states, type
		// 1 the fairyland wins, and type 3 reports the finished activity level.
		if (battleType == 0) {
			// 关卡进度
			MainBattleWayEntity entity = CoverScreen.mainbattleWayEntity;
			entity.calcWin();
			entity.refreshLockState();
		} else if (battleType == 1) {
			FairylandEntity entity = CoverScreen.fairylandEntity;
			entity.calcWin();
		} else if (battleType == 3) {
			GGdx.logger.finishLevel(CoverScreen.player
					.getActivityEditID());
		}

		DaoFactory
				.update("role", CoverScreen.player);

		// With a helper present, the starting friend-point value passed to the window is lowered
		// by 50 for a friend or 25 otherwise.
		CRoleInfo battleRole = getBattleStageInfo().getFriend();
		if (battleRole != null) {
			if (battleRole.isFriend()) {
				oldFriendPoint = oldFriendPoint
						- Integer.valueOf("50").intValue();
			} else {
				oldFriendPoint = oldFriendPoint
						- Integer.valueOf("25").intValue();
			}
		}

		BattleWinNew winWnd = new BattleWinNew(
				skin,
				battleScreen,
				oldLv,
				oldExp,
				oldSilver,
				oldFriendPoint
		);
		addActor(winWnd);
		// Switching to "MainCity" music here also keeps that music alive through dispose(), which
		// clears any other track.
		MusicEngine.playMusic("MainCity", true);
	}

	@Override
	public void onBegin()
	{
	}

	 
 

	/**
	 * Battle-end callback. A loss shows its window after 3.5 s. A won wave that is not the last
	 * switches waves, and any unfinished turn starts the next player turn. A win on the last wave
	 * only disables the pause button.
	 */
	@Override
	public void onEnd(boolean isWin)
	{
		{
			// The battle counts as lost only when no player role has health above 0 and the round
			// was not a win.
			boolean isLost = true;
			Array<BattleRole> actives = getActives();
			ForItem: for (int i = 0; i < actives.size; i++)
			{
				if (actives.get(i).getCurHealth() > 0)
				{
					isLost = false;
					break ForItem;
				}
			}
			if (isLost&&isWin == false)
			{
				// After 3.5 s the shooter is disabled, and the stage's battle type picks the
				// offline loss or the normal loss window.
				addAction(Actions.delay(3.5f, Actions.run(new Runnable()
				{

					@Override
					public void run()
					{
						queueManager.getShooter().setEnable(false);
						int b = getBattleStageInfo().getBattleType();
						// battle type 4 is the offline mode
						if(b == 4){
							showLostOffline();
							return; 
						}						
						showLostWin();
						
					}
					
				})));			
				return;
			}
		}
		
		// The condition is the same as !(isWin && wave == max). E.g. with 3 waves, a win on wave 2
		// stays here and a win on wave 3 goes to the else branch.
		if (getWaveCount() < getMaxWaveCount() || (isWin == false || getWaveCount() != getMaxWaveCount()))
		{
			float delatTime;
			if (isWin)
			{
				
				// Blocks skill buttons until switchWave finishes bringing in the next team.
				isSwitchWave = true;	
				SequenceAction sequence = Actions.sequence();
				sequence.addAction(Actions.delay(2.5f, Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						// 2.5 s later, dead roles of the current enemy team are taken off the
						// battle layer. begin() gives a snapshot array, so removing inside the
						// loop is allowed, and unused null slots fail the instanceof test.
						BattleLayer layer = getBattleLayer();
						for (Actor roleActor : layer.getChildren().begin())
						{
							if (roleActor instanceof BattleRole)
							{
								BattleRole r1 = (BattleRole) roleActor;
								for (int k = 0; k < getReport().getPassiveTeam().size; k++)
								{
									BattleRole r2 = getReport().getPassiveTeam().get(k);
									if (r1 == r2 && r1.getCurHealth() <= 0)
									{
										layer.removeActor(r1);
									}
								}
							}
						}
					}
				})));
				// The next wave is the last one. At 2.5 s the boss sound, warning effect and music
				// fade start, boss music follows 2 s later, and switchWave runs at 4.5 s.
				if (getWaveCount() == getMaxWaveCount() - 1)
				{
					sequence.addAction(Actions.run(new Runnable()
					{
						@Override
						public void run()
						{
							SoundEngine.playSound("BossCome");
							soundStartTime = TimeUtilsExt.getCurrentTime();
							addAction(Actions.delay(soundInterval / 1000, Actions.run(new Runnable()
							{
								@Override
								public void run()
								{
									MusicEngine.playMusic("BattleBoss", true);
								}
							})));
							CommonEffect eff = new CommonEffect();
							eff.setRes("particle/", "Annc_BossWarning");
							eff.setPosition(480f, 320f);
							EffectManager.getInstance().addEffect(eff);
						}
					}));
					delatTime = 4.5f;
					sequence.addAction(Actions.delay(delatTime));
					addAction(sequence);
				}
				else
				{ 
					// Ordinary wave change: the player-turn text flies in now, and switchWave runs
					// at 2.5 s, right when dead enemies are removed.
					delatTime = 2.5f;
					SoundEngine.playSound("PlayerTurn");
					String[] fonts =
					{ "wofanghuihe1", "wofanghuihe2", "wofanghuihe3", "wofanghuihe4" };
					isEnemyTime=false;
					fontEffectFlyInFlyOut(fonts);
					addAction(sequence);
				}
				// A skill that ended the wave skips the general reset below, so the ball count is
				// reset here instead.
				if (isFireSkill)
				{
					queueManager.getShooter().resetBallNumber();
				}
				SequenceAction sequence1 = Actions.sequence();
				sequence1.addAction(Actions.delay(delatTime, Actions.run(switchWave))); 
				addAction(sequence1);
			}
			else
			{
				// No wave change: the player-turn text plays unless a super skill caused this end.
				if( isFireSkill==false)
				{
					SoundEngine.playSound("PlayerTurn"); 
					String[] fonts =
					{ "wofanghuihe1", "wofanghuihe2", "wofanghuihe3", "wofanghuihe4" };
					isEnemyTime=false;
					fontEffectFlyInFlyOut(fonts);
				}
			 
			}
			
			for (int i = 0; i < actives.size; i++)
			{
				actives.get(i).getBlood().bloodBar(0.5f);
				
			}
		 
			for (int i = 0; i < passives.size; i++)
			{
				passives.get(i).getBlood().bloodBar(0.5f);
			}
			// The reset waits 1.2 s, or 5 s when the boss wave is about to arrive, so the queue
			// does not restart before the boss warning.
			float delay =1.2f;
			if (getWaveCount() == getMaxWaveCount() - 1 && isWin)
			{
				delay =5f;
			}
			// After a normal turn the shooter's ball count resets and every avoid-injury buff is
			// removed from the player team. resertRound() then restarts the queue after the delay.
			if( isFireSkill==false)
			{
				queueManager.getShooter().resetBallNumber();
				Array<BattleRole> actives = getActives();
				 for (BattleRole role : actives)
				 {
					 role.getBuffs().remove(BattleBuff.AVOID_INJURY_ID);
				 }
			 
				addAction(Actions.delay(delay,Actions.run(new Runnable()
				{
 
					@Override
					public void run()
					{
						resertRound(); 
					}
				})));
			}
		}
		else
		{ 
			// Only on the final win: the pause image stops responding, so the pause window cannot
			// open over the win sequence.
			getUILayer().getPauseIma().clearListeners();
			 
		}
	}



	@Override
	public void onRoundBegin(Round round)
	{

	}

 
	@Override
	public void onRoundEnd(Round round)
	{

	}

	@Override
	public void onException(Exception e)
	{

	}

	/**
	 * Draws one atlas region at the actor's position, centred vertically on its y, with a white
	 * batch colour, then restores the colour saved on its first draw.
	 */
	static class FontActor extends Actor
	{
		TextureAtlas.AtlasRegion font;
		Color oldColor = null;
		@Override
		public void draw(Batch batch, float parentAlpha)
		{
			super.draw(batch, parentAlpha);
			if(oldColor == null){
				oldColor  = batch.getColor();
			}
			batch.setColor(Color.WHITE);
			batch.draw(font, getX(), getY() - font.getRegionHeight() / 2);
			batch.setColor(oldColor);
		}
	}

	 
	/**
	 * Flies the given battle atlas regions in from the right and out to the left.
	 * 
	 * @param fonts
	 *            region names in the battle atlas
	 * 
	 */
	public void fontEffectFlyInFlyOut(String[] fonts)
	{
		// Each region starts at x 1360 and moves to its place over 0.2 s plus 0.05 s per index. It
		// stays 0.5 s, moves to x −400 over 0.2 s, and removes itself.
		float delay = 0.2f;
		Actions.parallel();
		float yy = 320f;
		for (int i = 0; i < fonts.length; i++)
		{
			TextureAtlas.AtlasRegion tt = ((TextureAtlas) getAsset("ui/Battle.atlas", TextureAtlas.class)).findRegion(fonts[i]);
			float fontWidth = tt.getRegionWidth();
			final FontActor fact = new FontActor();
			fact.font = tt;
			
			fact.setPosition(1360f, yy);
			addActor(fact);
			MoveToAction mv;
			if (fonts.length == 1){
				mv   = Actions.moveTo(480f - fontWidth / 2f, yy, delay);
			}else			
			{
			  // Regions are spread by their own width around x 480. E.g. four regions 100 px wide
			  // land at 280, 380, 480 and 580. A single region is centred on 480 instead.
			  mv = Actions.moveTo(480f + (i - (fonts.length / 2)) * (fontWidth), yy, delay + 0.05f * i);
			}
			MoveToAction mv2 = Actions.moveTo(-400, yy, delay);
			
			SequenceAction sequence = Actions.sequence(mv, Actions.delay(0.5f), mv2);
			sequence.addAction(Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					getScene().removeActor(fact);
				}
			}));
			fact.addAction(sequence);
		}
	}
 
	/**
	 * Disposes each role in the report's current enemy team; switchWave calls it before building
	 * the next wave.
	 */
	private void disposeCurPassiveTeam()
	{

		BattleReport<BattleRole> report = getReport();
		Array<BattleRole> roles = report.getPassiveTeam();
		for (int i = 0; i < roles.size; i++)
		{
			roles.get(i).dispose();
		}
	}
	
	
	private void disposeActivesTeam()
	{

		BattleReport<BattleRole> report = getReport();
		Array<BattleRole> roles = report.getActiveTeam();
		for (int i = 0; i < roles.size; i++)
		{
			roles.get(i).dispose();
		}
	}

	/**
	 * Tears the scene down: both teams, the skill buttons, the queue manager instance and the
	 * whole scene asset manager, then the skin, effect pools, the stage and any music other than
	 * "MainCity", before clearing children.
	 */
	@Override
	public void dispose()
	{
		disposeCurPassiveTeam();
		disposeActivesTeam();
		for (int i = 0; i < skillButton.length; i++)
		{
			skillButton[i].clear();
		}
		if (font != null)
		{
			  
			font = null;
		}	
		battleUIAtlas=null;
		headPanelBack=null;
		BallQueueManager.clearInstance();
		// The manager is disposed, which unloads its assets, and then cleared, so nothing loaded
		// through getAsset may be used after this point.
		getAssetManager().dispose();
		getAssetManager().clear();
		if (skin != null)
		{
			skin.dispose();
			skin = null;
		}
		
		AbsEffect.clearPools();
		Pools.get(SpineEffect.class).clear();
		EffectManager.clearAllEffect(); 
		
		if (getStage() != null)
		{
			getStage().dispose();
		}
		if (MusicEngine.getName().equals("MainCity") == false)
		{
			MusicEngine.clearMusic();
		}
		
		clear();
		Ball.free();
		super.dispose();
	}

	/**
	 * Queues every battle asset on the scene's manager. AssetManager.load only queues, so the
	 * files can be read with getAsset once loading finishes. prepare(), FastButton and enemy
	 * creation depend on several of them.
	 */
	public void setLoadResourse()
	{
		AssetManager manager = getAssetManager();
		// 加载字体
		manager.load("ui/gongjishuzi.fnt", BitmapFont.class);
		 
		 

		// 加载砖块图集
		
		for (int i = 1; i <= 6; i++)
		{
			manager.load("ui/ballsheet_" + i + ".png", Texture.class);
		}
		// 加载ui图集
		manager.load("ui/Battle.atlas", TextureAtlas.class);
		/**
		 * 加载粒子
		 */
		/** 命中特效 */
		manager.load("HitSpark_1.pe", ParticleEffect.class);
		// Particle sets numbered 1 to 6 are queued here, and the loop below queues sets numbered 1
		// to 5.
		for (int i = 0; i < 6; i++)
		{
			manager.load("particle/" + "BallBreak_" + (i + 1) + ".pe", ParticleEffect.class);

			manager.load("particle/" + "BallPower_" + (i + 1) + ".pe", ParticleEffect.class);
			manager.load("particle/" + "PowerAbsorb_" + (i + 1) + ".pe", ParticleEffect.class);
			// 顶层、尾部
			manager.load("particle/" + "BallTail_" + (i + 1) + ".pe", ParticleEffect.class);
		}
		for (int i = 0; i < 5; i++)
		{
			// 充能
			manager.load("particle/" + "Charging_" + (i + 1) + ".pe", ParticleEffect.class);
			// 危机爆发
			manager.load("particle/" + "BallChance_Out_" + (i + 1) + ".pe", ParticleEffect.class);
			// 充能满爆炸
			manager.load("particle/" + "AOEPower_" + (i + 1) + ".pe", ParticleEffect.class);
			manager.load("particle/" + "AOEPower_Absorb_" + (i + 1) + ".pe", ParticleEffect.class); 
			// 人物特效
			manager.load("particle/" + "EFF_Human_" + (i + 1) + ".pe", ParticleEffect.class); 
		}
		// 开始挑战
		manager.load("particle/" + "Annc_StartAttack.pe", ParticleEffect.class);
		// 战斗准备
		manager.load("particle/" + "Annc_Prepare_Fight.pe", ParticleEffect.class);
		// boss 来啦
		manager.load("particle/" + "Annc_BossWarning.pe", ParticleEffect.class);
		 
		manager.load("particle/" + "BallChange.pe", ParticleEffect.class);
		
		manager.load("particle/" + "SkillHint.pe", ParticleEffect.class);

		manager.load("particle/" + "SkillHint_Fail.pe", ParticleEffect.class);
		
		
		manager.load("particle/" + "SuroundingLight.pe", ParticleEffect.class);
		
		
		manager.load("particle/" + "IconFire.pe", ParticleEffect.class);
		
		manager.load("particle/" + "Superpause.pe", ParticleEffect.class);
		
		
		manager.load("particle/" + "Slash.pe", ParticleEffect.class);
		
		
		manager.load("particle/" + "Resurrect.pe", ParticleEffect.class);
		/** 加载超级弹子 */
		manager.load("particle/" + "SuperBall_1.pe", ParticleEffect.class);
		manager.load("particle/" + "SuperBall_2.pe", ParticleEffect.class);
		manager.load("particle/" + "SuperBall_3.pe", ParticleEffect.class);
		manager.load("particle/" + "SuperBall_4.pe", ParticleEffect.class);
		manager.load("particle/" + "SuperBall_5.pe", ParticleEffect.class);
		manager.load("particle/" + "SuperBall_Create.pe", ParticleEffect.class);
		
		
		
		manager.load("Petdie.pe", ParticleEffect.class);
		
		
		manager.load("particle/" + "Coin_Get.pe", ParticleEffect.class);
	
		for (int i = 0; i < 3; i++)
		{
			// 充能满爆炸
			manager.load("BecomeAOE_" + i + ".pe", ParticleEffect.class);
		}
		// Font used by the enemy cooldown labels created in createBattleRole.
		manager.load("ui/1.fnt", BitmapFont.class);
		
		for (int i = 1; i < 6; i++)
		{
			manager.load("ui/AttackNum_" + i + ".fnt", BitmapFont.class); 
		}
		for (int i = 1; i <= 6; i++)
		{
			manager.load("Lighting_" + i + ".json", Skeleton.class);
		}

		// Skeleton for the FastButton animation; FastButton fails to build unless it is loaded.
		manager.load("Kuaijin.json", Skeleton.class);
		manager.load("GoldCoin.json", Skeleton.class); 
	}

	public BattlePause getPauseWindow()
	{
		return pauseWindow;
	}

	public void setPauseWindow(BattlePause pauseWindow)
	{
		this.pauseWindow = pauseWindow;
	}

	public BattleUILayer getUILayer()
	{
		return uiLayer;
	}

	/**
	 * Builds the scene for the start of a battle. It needs the battle assets loaded and
	 * queueManager set, because both are used directly. Children are added in draw order: panel,
	 * balls, UI layer, skill buttons, effects and the fast button on top.
	 */
	public void prepare()
	{
		skin = new Skin();
		font = CoverScreen.assetCommon.get("data/1.fnt", DistanceFieldFont.class);
		skin.add("font", font, BitmapFont.class);
		skin.addRegions(CoverScreen.assetCommon.get("ui/common.atlas", TextureAtlas.class));
		skin.addRegions(CoverScreen.assetCommon.get("ui/common2.atlas", TextureAtlas.class));
		skin.addRegions(CoverScreen.assetCommon.get("ui/pet.atlas", TextureAtlas.class));
		skin.addRegions(CoverScreen.assetCommon.get("ui/icon.atlas", TextureAtlas.class));
		skin.addRegions(CoverScreen.assetCommon.get("ui/tips.atlas", TextureAtlas.class));
		battleUIAtlas = getAsset("ui/Battle.atlas", TextureAtlas.class);
		skin.addRegions(battleUIAtlas);
		// Semi-transparent dim drawable registered in the skin for dialogs, made from the
		// "common/white" region.
		skin.add("dialogDim", skin.newDrawable("common/white", 0.5f, 0.5f, 0.5f, 0.5f), Drawable.class);
		NinePatch ninePatch = new NinePatch(battleUIAtlas.findRegion("BlackBG"), 5, 5, 0, 0);
		headPanelBack = new NinePatchDrawable(ninePatch);
		setTouchable(Touchable.enabled);
		Image imaPanel = new Image();
		imaPanel.setSize(770f, 80f);
		imaPanel.setDrawable(headPanelBack);
		imaPanel.setPosition(96f, 0f);
		BattleLayer centerLayer = getBattleLayer();
		// The centre layer is emptied first, so calling prepare() again does not leave earlier
		// roles on it.
		centerLayer.clear();
		actives = getReport().getActiveTeam();
		// restore the team's saved health and power when continuing an offline game
		if (OurGame.isOfflineGameMode() && !OurGame.offlineGame.isNewGame())
		{
			// Continuing an offline game puts back each member's saved health and power by index.
			// A member with saved health of 0 or less is marked dead without playing a death
			// effect.
			Array<Float> membersHp = OurGame.offlineGame.getTeamMemberHp();
			Array<Float> membersPower = OurGame.offlineGame.getTeamMemberPower();
			for (int i = 0, len = actives.size; i < len; i++)
			{
				BattleRole role = actives.get(i);
				role.setCurHealth(membersHp.get(i));
				role.setCurPower(membersPower.get(i));
				if (membersHp.get(i) <= 0)
				{
					role.setDeadWithoutEffect(true);
				}
			}
		}
		passives = getReport().getPassiveTeam();
		Array<Vector2> posActives = getSetting().getPosSetting().actives[5];
		Array<Vector2> posPassives = getSetting().getPosSetting().passives[5];
		// An optional position config can adjust both teams and both position tables before the
		// roles are placed.
		if (getSetting().getPosConfig() != null)
		{
			getSetting().getPosConfig().config(actives, passives, posActives, posPassives);
		}
		for (int i = 0; i < actives.size; i++)
		{
			// Player roles start 600 px left of their slot and slide in over 0.5 s. oldX holds the
			// slot x, and the blood bar is added just before the role.
			BattleRole actor = actives.get(i);
			actor.setSkeleton(new Skeleton(getAsset(actor.getSpinePath() + ".json", Skeleton.class)));
			Vector2 pos = posActives.get(actor.getPosInTeam());
			MoveTo3Action mv = new MoveTo3Action();
			mv.setX(pos.x * getWidth());
			mv.setY(0);
			mv.setZ(pos.y * getHeight());
			mv.setDuration(0.5f);
			// start off screen to the left and move in
			actor.setPosition(pos.x * getWidth() - 600, 0, pos.y * getHeight());
			actor.addAction(mv);
			actor.oldX = mv.getX();
			actor.setFlipX(getSetting().activeFlip);
			actor.setOrientation(pos.x > 0.5f ? Actor3.Orientation.left : Actor3.Orientation.right);
			BattleRoleBlood blood = new BattleRoleBlood(actor);
			blood.setZ(-0.001f);
			actor.setBlood(blood);
			centerLayer.addActor(blood);
			centerLayer.addActor(actor);
		}
		for (int i = 0; i < passives.size; i++)
		{
			// Enemy roles enter the same way from 600 px to the right.
			BattleRole actor = passives.get(i);
			actor.setSkeleton(new Skeleton(getAsset(actor.getSpinePath() + ".json", Skeleton.class)));
			Vector2 pos = posPassives.get(actor.getPosInTeam());
			MoveTo3Action mv = new MoveTo3Action();
			mv.setX(pos.x * getWidth());
			mv.setY(0);
			mv.setZ(pos.y * getHeight());
			mv.setDuration(0.5f);
			// start off screen to the right and move in
			actor.setPosition(pos.x * getWidth() + 600, 0, pos.y * getHeight());
			actor.oldX = mv.getX();
			actor.addAction(mv);
			actor.setFlipX(getSetting().passiveFlip);
			actor.setOrientation(pos.x > 0.5f ? Actor3.Orientation.left : Actor3.Orientation.right);
			BattleRoleBlood blood = new BattleRoleBlood(actor);
			blood.setZ(-0.001f);
			actor.setBlood(blood);
			centerLayer.addActor(blood);
			centerLayer.addActor(actor);
		}
		addActor(imaPanel);
		addActor(queueManager);
		uiLayer = new BattleUILayer();
		addActor(uiLayer);
		// One skill button per active role, 94 px apart from x 98, with an extra 197 px gap from
		// the fourth button on. E.g. indexes 0 to 4 land at 98, 192, 286, 577 and 671.
		skillButton = new SkillButton[actives.size];
		for (int i = 0; i < actives.size; i++)
		{
			BattleRole role = actives.get(i);
			skillButton[i] = new SkillButton();
			skillButton[i].setRole(role);
			skillButton[i].setHasSuperSkill(role.isHasSuperSkill());
			float offset = 0;
			if (i >= 3)
			{
				offset = 197;
			}
			skillButton[i].index = i;
			skillButton[i].setPosition(98 + offset + i * 94, 10);
			// init() reads the role, the super-skill flag and the position, so it must follow
			// setRole, setHasSuperSkill and setPosition.
			skillButton[i].init();
			addActor(skillButton[i]);
			role.setSkillButton(skillButton[i]);
		}
		addActor(EffectManager.getInstance());
		FastButton fastButton = new FastButton();
		addActor(fastButton);
	}

	public Skin getSkin()
	{
		return skin;
	}
	
	public void showSkillHit(int index, PetSkillData skillData)
	{
		showSkillHit(index, skillData,true);
	}

	/**
	 * Replaces the hint only when none is shown or the index differs, so repeated touches on one
	 * button keep the dialog it already has.
	 */
	public void showSkillHit(int index, PetSkillData skillData,   boolean isActive )
	{
		if(skillDialog == null || this.skillDialog.index != index)
		{ 
			removeActor(skillDialog);			
			skillDialog = new SkillHintDialog(index, skillData,  isActive);
			addActor(skillDialog);
		}
		
	}

	public void showSkillHit(int index, PetData petData, PetSkillData skillData, boolean isActive)
	{
		if(skillDialog == null || this.skillDialog.index != index)
		{ 
			removeActor(skillDialog);			
			skillDialog = new SkillHintDialog(index, petData, skillData , isActive);
			addActor(skillDialog);
		}
		
	}
	
	/**
	 * Removes the hint and clears the reference so the next touch builds a new one.
	 */
	public void closeSkillHit()
	{
		removeActor(skillDialog);			
		skillDialog = null;
	}

	public BattleScreen getBattleScreen()
	{
		return battleScreen;
	}

	public void setBattleScreen(BattleScreen battleScreen)
	{
		this.battleScreen = battleScreen;
	}
	
	// 将指定颜色（或数量最多的颜色）每段连续球的第一个设为攻击球
		public void freeSkill_colorBall_to_attack(PetSkillData skill, final BattleRole role)
		{
			// A value1_1 of 0 picks the colour with the most balls in the main queue, with ties
			// going to the lower class. Otherwise it marks the first on-screen ball of every run
			// of that colour as an attack ball. Marked balls get a timer and an attack factor of
			// value1_2/100, e.g. 150 gives 1.5.
			int value1 = skill.getValue1_1();   //颜色
			int value2 = skill.getValue1_2(); //攻击加成
			Array balls = queueManager.getMainBallQueueChildren();
			if (balls.size == 0)
			{
				return;
			}
			int colorNumber =0;
			if(value1 ==0)
			{ 
				// Ball classes must be 1 to 6, because they index this six-slot counter.
				int []ballClass=new int[6];
			
				for(int i=0;i<balls.size;i++)
				{
					Ball ball = (Ball) balls.get(i);
					ballClass[ball.getBallClass()-1]++;
 				}
				int temp =ballClass[0];
				int ballCalss=1;
				for(int i=1;i<ballClass.length;i++)
				{
					 if(temp<ballClass[i])
					 {
						 temp =ballClass[i];
						 ballCalss=i+1;
					 }
				}
				
				value1 =ballCalss; //   最多的颜色
 			}	
			// A marker is placed when the flag is up, and the flag rises again only at an
			// on-screen ball of another colour, so each run gets one marked ball. E.g. colours A A
			// B A gives marks on the first and fourth balls. Every mark after the first has its
			// combo add turned off.
			boolean isSetFact = true;
			for (int i = 0; i < balls.size; i++)
			{
				Ball ball = (Ball) balls.get(i);
 				if (ball.isInScreen() == false)
				{
					continue;
				}
				
				if (ball.getBallClass() == value1&&isSetFact)
				{
					ball.setTimerCount(10,1);
					ball.setAttFact(value2/100f);
 					isSetFact = false;
					if(colorNumber>0)
					{
						ball.setAddCombo(false);
					} 
					colorNumber++;
				}
				else if (ball.getBallClass() != value1)
				{
					isSetFact = true;
				}
			}

			
			
			// The queue is expected to be paused by skillLogic already; after 1.6 s it runs again
			// and the caster goes back to its idle animation.
			Animation old1Ani =role.getAnimationEx("Wait");
			addAction(Actions.delay(1.6f, Actions.run(new Runnable()
			{
				public void run()
				{ 
					queueManager.setRuning(true);
					role.setCurAnim(old1Ani, true);
				}
			})) );
		 
		}

	/**
	 * 改变球颜色
	 */
	public void freeSkill_change_color(PetSkillData skill,
			final BattleRole role) {

		// 攻击球颜色
		int value_1 = skill.getValue1_1();
		// 目标球颜色
		int value_2 = skill.getValue1_2();
		// 特效参数
		int orBallClass = value_1;
		// Starts a change effect for every on-screen ball of class value1_1 to turn it into class
		// value1_2. If any ball matched, the queue pauses 1.6 s, is asked to split, runs again,
		// and power drops to 0. If none matched, the queue simply resumes.
		int targetBallClass = value_2;

		// 主球队列
		Array balls = queueManager.getMainBallQueueChildren();
		boolean hasTarget = false;

		for (int i = 0; i < balls.size; i++) {
			Ball ball = (Ball) balls.get(i);
			if (ball.isInScreen() && ball.getBallClass() == orBallClass) {
				// 将符合条件的球改颜色
				BallChangeEffect eff = new BallChangeEffect();
				eff.setRes("particle/", "BallChange");
				eff.setBall(ball);
				eff.setTargetKind(targetBallClass);
				EffectManager.getInstance().addEffect(eff);
				hasTarget = true;
			}
		}

		if (hasTarget) {
			// 之所以需要暂停是让改变球颜色特效播放完
			queueManager.setRuning(false);
			final Animation oldAni = role.getAnimationEx("Wait");
			// 大概需要1.6秒
			addAction(Actions.delay(1.6f, Actions.run(new Runnable() {

				@Override
				public void run() {
					// 进行球队列分裂
					queueManager.notifySplitBallQueue();
					// 然后在将队列开始
					queueManager.setRuning(true);
					role.setCurAnim(oldAni, true);
				}
			})));
			role.setCurPower(0f);
		} else {
			// 没有目标继续进行
			queueManager.setRuning(true);
		}

	}

	/**
	 * 魔族男技能
	 */
	public void fireSkill_mo_nan(int index, BattleRole role) {
		// Player cast from a skill button: slot index, skill index 0, the role's own skill data
		// and live health, so the round plays at once.
		fireSkill_mo_nan(null, index, 0, role, role.getSkillData(), true,
				null, null);
	}

	/**
	 * Random single-target skill, built the same way as fireSkill_dao. Tutorial step (0, 9)
	 * replaces the formula.
	 */
	public void fireSkill_mo_nan(Array<Round> rounds, int index, int skillIndex,
			BattleRole role, PetSkillData skillData, boolean isOwn,
			float[] sourceActHp, float[] sourcePasHp) {

		Array<BattleRole> activeRoleArr = null;
		if (isOwn) {
			activeRoleArr = getActives();
		} else {
			activeRoleArr = getPassives();
		}

		Array<BattleRole> passiveRoleArr = null;
		if (isOwn) {
			passiveRoleArr = getPassives();
		} else {
			passiveRoleArr = getActives();
		}

		float[] actHp = new float[activeRoleArr.size];
		float[] pasHp = new float[passiveRoleArr.size];

		if (isOwn) {
			for (int i = 0; i < actHp.length; i++) {
				actHp[i] = activeRoleArr.get(i).getCurHealth();
			}

			for (int i = 0; i < pasHp.length; i++) {
				pasHp[i] = passiveRoleArr.get(i).getCurHealth();
			}
		} else {
			System.arraycopy(sourceActHp, 0, actHp, 0, actHp.length);
			System.arraycopy(sourcePasHp, 0, pasHp, 0, pasHp.length);
		}

		int targetRoleIndex = KUtils.getRandom(0, passiveRoleArr.size - 1);

		int count = 0;
		while (pasHp[targetRoleIndex] <= 0) {
			++count;
			if (count > 100) {
				this.queueManager.setRuning(true);
				role.setCurAnim(role.getAnimationEx("Wait"), true);
				return;
			}

			targetRoleIndex = KUtils
					.getRandom(0, passiveRoleArr.size - 1);
		}

		BattleRole targetBattleRole = passiveRoleArr.get(targetRoleIndex);

		Round<BattleRole> rd = null;

		if (rounds == null) {
			rounds = new Array<Round>();
		}

		rd = new Round<>(getReport());

		rd.setAttackType(1);
		RoundJsonValue rjv = rd.getRoundJsonValue();
		rjv.setAk(new int[] { (isOwn ? 10 : 20) + index });
		rjv.setActId(new int[] { Integer.parseInt(role.getId()) });
		rjv.setCsLv(new int[1]);
		rjv.setAcel(new int[] { role.getKind() });
		rjv.setTg(new int[] { (isOwn ? 20 : 10) + targetRoleIndex });
		rjv.setSk(new String[] { String.valueOf(skillIndex) });
		float dm = 0;

		// 对目标属性的克制
		int element = skillData.getElement();
		int kz = getInhibition(element, targetBattleRole.getKind());
		rjv.setKz(new int[] { kz });
		float kzValue = 1.0f;
		if (kz == 1) {
			kzValue = 2.0f;
		} else if (kz == 2) {
			kzValue = 1.0f;
		}

		// During tutorial step (0, 9) the hit removes exactly 40% of the target's max health,
		// whatever its defence or kind.
		if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(0, 9)) {

			dm = targetBattleRole.getMaxHealth() * 0.4f;

		} else {

			float tatalAtt = role.getAttack();

			// E.g. value1_1 120 with attack 250 gives 300; minus defence 50 gives 250, 500 on
			// advantage, and never below 6.
			dm = skillData.getValue1_1() * tatalAtt / 100.0f;

			dm = dm - targetBattleRole.getDefense();

			dm *= kzValue;
			dm = Math.max(6f, dm);
		}

		rjv.setDm(new float[] { dm });

		// 技能攻击
		pasHp[targetRoleIndex] = Math.max(0,
				pasHp[targetRoleIndex] - dm);
		pasHp[targetRoleIndex] = Math.min(pasHp[targetRoleIndex],
				targetBattleRole.getMaxHealth());
		rjv.setActiveHp(isOwn ? actHp : pasHp);
		rjv.setPassiveHp(isOwn ? pasHp : actHp);

		Json js = new Json();
		rd.read(js, new JsonReader().parse(js.toJson(rjv)));

		rounds.add(rd);

		if (isOwn) {
			playBattle(null, rounds);
		}
	}

	/**
	 * 仙女技能
	 * 
	 * @param index
	 * @param role
	 */
	public void fireSkill_xian_nv(int index, BattleRole role) {
		// Player cast with skill index 0, the role's own skill data and live health; the round
		// plays at once.
		fireSkill_xian_nv(null, index, 0, role, role.getSkillData(), true,
				null, null);
	}

	/**
	 * Heals one member of the caster's own team, so the target slot uses the caster's side (10 for
	 * players, 20 for enemies). With isOwn false the supplied arrays are copied and the round is
	 * only appended.
	 */
	public void fireSkill_xian_nv(Array<Round> rounds, int index,
			int skillIndex, BattleRole role, PetSkillData skillData,
			boolean isOwn, float[] sourceActHp, float[] sourcePasHp) {

		Array<BattleRole> activeRoleArr = null;
		if (isOwn) {
			activeRoleArr = getActives();
		} else {
			activeRoleArr = getPassives();
		}

		Array<BattleRole> passiveRoleArr = null;
		if (isOwn) {
			passiveRoleArr = getPassives();
		} else {
			passiveRoleArr = getActives();
		}

		float[] activeHp = new float[activeRoleArr.size];
		float[] passiveHp = new float[passiveRoleArr.size];
		float[] activeMaxHp = new float[activeRoleArr.size];

		if (isOwn) {
			for (int i = 0; i < activeHp.length; i++) {
				activeHp[i] = activeRoleArr.get(i).getCurHealth();
			}

			for (int i = 0; i < passiveHp.length; i++) {
				passiveHp[i] = passiveRoleArr.get(i).getCurHealth();
			}
		} else {
			System.arraycopy(sourceActHp, 0, activeHp, 0, sourceActHp.length);
			System.arraycopy(sourcePasHp, 0, passiveHp, 0, sourcePasHp.length);
		}

		for (int i = 0; i < activeMaxHp.length; i++) {
			activeMaxHp[i] = activeRoleArr.get(i).getMaxHealth();
		}

		if (rounds == null) {
			rounds = new Array<Round>();
		}

		// 找出生命百分比最小的目标
		int tagIndex = 0;
		float temp = 0;
		// The first living member sets the starting ratio; the next loop lowers it, and ties keep
		// the earlier member.
		for (int i = 0; i < activeHp.length; i++) {
			if (activeHp[i] > 0) {
				tagIndex = i;
				temp = activeHp[i] / activeMaxHp[i];
				break;
			}
		}

		for (int i = 0; i < activeHp.length; i++) {
			if (activeHp[i] > 0 && activeHp[i] / activeMaxHp[i] < temp) {
				tagIndex = i;
				temp = activeHp[i] / activeMaxHp[i];
			}

		}

		// If the lowest member is at full health, a random member of the caster's team is chosen.
		if (activeHp[tagIndex] == activeMaxHp[tagIndex]) {

			tagIndex = KUtils.getRandom(0, activeRoleArr.size - 1);
		}

		BattleRole activeBattleRole = activeRoleArr.get(tagIndex);

		Round<BattleRole> rd = null;

		rd = new Round<>(getReport());

		rd.setAttackType(1);
		RoundJsonValue rjv = rd.getRoundJsonValue();
		rjv.setAk(new int[] { (isOwn ? 10 : 20) + index });
		rjv.setActId(new int[] { Integer.parseInt(role.getId()) });
		rjv.setCsLv(new int[1]);
		rjv.setAcel(new int[] { role.getKind() });
		rjv.setTg(new int[] { (isOwn ? 10 : 20) + tagIndex });
		rjv.setSk(new String[] { String.valueOf(skillIndex) });

		// The heal is stored as negative damage, and subtracting it raises health, capped at max.
		// E.g. max 1000 and value1_1 20 give −200, so 500 hp becomes 700.
		float addHP = -activeRoleArr.get(tagIndex).getMaxHealth()
				* skillData.getValue1_1() / 100.0f;
		rjv.setDm(new float[] { addHP });
		rjv.setKz(new int[1]);

		// 技能攻击
		activeHp[tagIndex] = Math.max(0, activeHp[tagIndex] - addHP);
		activeHp[tagIndex] = Math.min(activeHp[tagIndex],
				activeBattleRole.getMaxHealth());
		rjv.setActiveHp(isOwn ? activeHp : passiveHp);
		rjv.setPassiveHp(isOwn ? passiveHp : activeHp);

		Json json = new Json();
		rd.read(json, new JsonReader().parse(json.toJson(rjv)));

		rounds.add(rd);

		if (isOwn) {
			playBattle(null, rounds);
		}
	}

	/**
	 * Player cast with skill index 0, the role's own skill data and live health; the round plays
	 * at once.
	 */
	public void freeSkill_mo_nv(int index, BattleRole role) {
		freeSkill_mo_nv(null, index, 0, role, role.getSkillData(), true, null,
				null);
	}

	/**
	 * Hits every living target at once. It reads live health even when hp arrays are supplied, so
	 * an enemy cast ignores damage planned earlier in the same turn. With no living target it
	 * returns without adding a round.
	 */
	public void freeSkill_mo_nv(Array<Round> rounds, int index,
			int skillIndex, BattleRole role, PetSkillData skillData,
			boolean isOwn, float[] sourceActHp, float[] sourcePasHp) {
		Array<BattleRole> activeRoleArr = null;
		if (isOwn) {
			activeRoleArr = getActives();
		} else {
			activeRoleArr = getPassives();
		}

		Array<BattleRole> passiveRoleArr = null;
		if (isOwn) {
			passiveRoleArr = getPassives();
		} else {
			passiveRoleArr = getActives();
		}

		float[] actHp = new float[activeRoleArr.size];
		float[] pasHp = new float[passiveRoleArr.size];

		for (int i = 0; i < actHp.length; i++) {
			actHp[i] = activeRoleArr.get(i).getCurHealth();
		}

		for (int i = 0; i < pasHp.length; i++) {
			pasHp[i] = passiveRoleArr.get(i).getCurHealth();
		}

		if (rounds == null) {
			rounds = new Array<Round>();
		}

		Round<BattleRole> rd = null;

		rd = new Round<>(getReport());

		rd.setAttackType(1);
		RoundJsonValue rjv = rd.getRoundJsonValue();
		rjv.setAk(new int[] { (isOwn ? 10 : 20) + index });
		// 找出所有敌方未死亡的
		int targetNum = 0;
		for (int i = 0; i < pasHp.length; i++) {
			if (pasHp[i] <= 0) {
				continue;
			}
			++targetNum;
		}
		if (targetNum == 0) {
			return;
		}
		int[] tg = new int[targetNum];
		int temp = 0;
		for (int i = 0; i < passiveRoleArr.size; i++) {
			if (pasHp[i] <= 0) {
				continue;
			}

			tg[temp] = (isOwn ? 20 : 10) + i;
			++temp;
		}

		rjv.setPassiveNum(targetNum);
		rjv.setActId(new int[] { Integer.parseInt(role.getId()) });
		rjv.setCsLv(new int[1]);
		rjv.setAcel(new int[] { role.getKind() });
		rjv.setTg(tg);
		rjv.setSk(new String[] { String.valueOf(skillIndex) });

		float dm[] = null;
		int tatalAtt = (int) role.getAttack();
		dm = new float[targetNum];

		int[] kz = new int[targetNum];
		float rate = Float.valueOf(skillData.getValue1_1()) / 100.0f;

		// Tutorial step (0, 9) sets each hit to 25% of the target's max health. Otherwise tutorial
		// step (4, 26) caps each hit at 90% of the target's current health, so no target dies.
		boolean remain0 = false;
		boolean remain4 = false;
		if (OurGame.tutorial != null) {
			remain0 = OurGame.tutorial.isInQueue(0, 9);
			if(!remain0){
				remain4 = OurGame.tutorial.isInQueue(4, 26);
			}
		}

		// 对目标属性的克制
		int element = skillData.getElement();
		// Slot codes are 10 or 20 plus the index, so tg[i] % 10 gives back the index, which holds
		// for teams of up to ten. E.g. attack 200 at value1_1 150 against defence 60 gives 240,
		// 480 on advantage.
		for (int i = 0; i < targetNum; i++) {
			int temp_kz = getInhibition(element, passiveRoleArr.get(
					tg[i] % 10).getKind());
			kz[i] = temp_kz;
			float kzValue = 1.0f;
			if (temp_kz == 1) {
				kzValue = 2.0f;
			} else if (temp_kz == 2) {
				kzValue = 1.0f;
			}

			dm[i] = (tatalAtt * rate - passiveRoleArr.get(tg[i] % 10)
					.getDefense());

			dm[i] *= kzValue;
			dm[i] = Math.max(6f, dm[i]);
			
			if(remain0){
				dm[i] = passiveRoleArr.get(tg[i] % 10).getMaxHealth() * 0.25f;
			} else if(remain4){
				dm[i] = Math.min(dm[i], passiveRoleArr.get(tg[i] % 10).getCurHealth() * 0.9f);
			}
		}

		rjv.setDm(dm);
		rjv.setKz(kz);

		// 技能攻击
		for (int i = 0; i < targetNum; i++) {
			pasHp[tg[i] % 10] = Math.max(0, pasHp[tg[i] % 10] - dm[i]);
			pasHp[tg[i] % 10] = Math.min(pasHp[tg[i] % 10],
					passiveRoleArr.get(tg[i] % 10).getMaxHealth());
		}

		rjv.setActiveHp(isOwn ? actHp : pasHp);
		rjv.setPassiveHp(isOwn ? pasHp : actHp);

		Json js = new Json();
		rd.read(js, new JsonReader().parse(js.toJson(rjv)));

		rounds.add(rd);

		if (isOwn) {
			playBattle(null, rounds);
		}
	}

	/**
	 * Player-only skill. It plays a round with zero damage against every living enemy for the
	 * animation. After 2.5 s it pushes back enemy cooldowns, and 2 s after that it restores the
	 * queue and the caster's idle animation.
	 */
	public void freeSkill_ji_shi(int index, BattleRole role, PetSkillData skill) {
		Array<BattleRole> activeRoleArr = null;
		activeRoleArr = getActives();

		Array<BattleRole> passiveRoleArr = null;
		passiveRoleArr = getPassives();

		float[] activeHp = new float[activeRoleArr.size];
		float[] passiveHp = new float[passiveRoleArr.size];

		for (int i = 0; i < activeHp.length; i++) {
			activeHp[i] = activeRoleArr.get(i).getCurHealth();
		}

		for (int i = 0; i < passiveHp.length; i++) {
			passiveHp[i] = passiveRoleArr.get(i).getCurHealth();
		}

		Array<Round> roundArr = new Array<Round>();

		int tagIndex = KUtils.getRandom(0,
				passiveRoleArr.size - 1);

		BattleRole role1 = passiveRoleArr.get(tagIndex);

		Round<BattleRole> rd = null;

		rd = new Round<>(getReport());

		rd.setAttackType(1);
		RoundJsonValue rjv = rd.getRoundJsonValue();
		rjv.setAk(new int[] { index + 10 });
		// 找出所有敌方未死亡的
		int targetNum = 0;
		for (int i = 0; i < passiveHp.length; i++) {
			if (passiveHp[i] <= 0) {
				continue;
			}
			++targetNum;
		}
		if (targetNum == 0) {
			return;
		}
		int[] tg = new int[targetNum];
		int temp = 0;
		for (int i = 0; i < passiveRoleArr.size; i++) {
			if (passiveHp[i] <= 0) {
				continue;
			}

			tg[temp] = (20) + i;
			++temp;
		}

		rjv.setPassiveNum(targetNum);
		rjv.setActId(new int[] { Integer.parseInt(role.getId()) });
		rjv.setCsLv(new int[1]);
		rjv.setAcel(new int[] { role.getKind() });
		rjv.setTg(tg);
		rjv.setSk(new String[] { String.valueOf(0) });

		// The round carries targets and hp but zero damage and no kind advantage; the effect comes
		// from the cooldown change scheduled below.
		float[] dm = new float[targetNum];

		int[] kz = new int[targetNum];

		rjv.setDm(dm);
		rjv.setKz(kz);

		rjv.setActiveHp(activeHp);
		rjv.setPassiveHp(passiveHp);

		Json json = new Json();
		rd.read(json, new JsonReader().parse(json.toJson(rjv)));

		roundArr.add(rd);

		playBattle(null, roundArr);

		final Array<BattleRole> passiveRoleArrFin = passiveRoleArr;
		final BattleRole role_fin = role;
		final Animation oldAnima = role.getAnimationEx("Wait");

		// 先为存活敌人增加技能冷却，再恢复球队列
		addAction(Actions.sequence(Actions.delay(2.5f, Actions
				.run(new Runnable() {

					@Override
					public void run() {
						// Each living enemy's cooldown counts below 100 grow by the caster's
						// value1_1, capped at 9. E.g. 2 + 3 gives 5, while 8 + 3 gives 9. Counts
						// of 100 or more are left alone.
						for (int i = 0; i < passiveRoleArrFin.size; i++) {
							BattleRole tgRole = passiveRoleArrFin.get(i);

							if (tgRole.getCurHealth() <= 0) {
								continue;
							}

							if (tgRole.cdLabel != null) {
								for (int ii = 0; ii < tgRole.cdLabel.length; ii++) {
									int curCD_num = tgRole
											.getSkillCDCount(ii);

									if (curCD_num < 100) {
										curCD_num += role
												.getSkillData()
												.getValue1_1();

										if (curCD_num > 9) {
											curCD_num = 9;
										}
										tgRole.setSkillCDCount(ii,
												curCD_num);
									}
								}
							}
						}
					}
				})), Actions.delay(2f, Actions.run(new Runnable() {

			@Override
			public void run() {
				// The queue restarts only if some enemy is still alive and no other super skill is
				// running; otherwise it stays paused.
				if (isHasEnemyNoDead() && !isFireSkill) {
					queueManager.setRuning(true);
				} else {
					queueManager.setRuning(false);
				}
				role_fin.setCurAnim(oldAnima, true);
			}
		}))));
	}

	/**
	 * 仙男技能
	 * 
	 * @param index
	 * @param role
	 */
	public void freeSkill_xian_nan(int index, BattleRole role) {
		// Player cast with skill index 0, the role's own skill data and live health; the round
		// plays at once.
		freeSkill_xian_nan(null, index, 0, role, role.getSkillData(), true,
				null, null);
	}

	/**
	 * Heals every living member of the caster's team by value1_1 percent of that member's max
	 * health, capped at max. With isOwn false the supplied arrays are copied and the round is only
	 * appended.
	 */
	public void freeSkill_xian_nan(Array<Round> rounds, int index,
			int skillIndex, BattleRole role, PetSkillData skillData,
			boolean isOwn, float[] sourceActHp, float[] sourcePasHp) {
		Array<BattleRole> activeRoleArr = null;
		if (isOwn) {
			activeRoleArr = getActives();
		} else {
			activeRoleArr = getPassives();
		}

		Array<BattleRole> passiveRoleArr = null;
		if (isOwn) {
			passiveRoleArr = getPassives();
		} else {
			passiveRoleArr = getActives();
		}

		float[] activeHp = new float[activeRoleArr.size];
		float[] passiveHp = new float[passiveRoleArr.size];

		if (isOwn) {
			for (int i = 0; i < activeHp.length; i++) {
				activeHp[i] = activeRoleArr.get(i).getCurHealth();
			}

			for (int i = 0; i < passiveHp.length; i++) {
				passiveHp[i] = passiveRoleArr.get(i).getCurHealth();
			}
		} else {
			System.arraycopy(sourceActHp, 0, activeHp, 0, sourceActHp.length);
			System.arraycopy(sourcePasHp, 0, passiveHp, 0, sourcePasHp.length);
		}

		if (rounds == null) {
			rounds = new Array<Round>();
		}

		Round<BattleRole> rd = null;
		rd = new Round<>(getReport());
		rd.setAttackType(1);
		RoundJsonValue rjv = rd.getRoundJsonValue();

		rjv.setAk(new int[] { (isOwn ? 10 : 20) + index });
		rjv.setSk(new String[] { String.valueOf(skillIndex) });

		// 找出所有己方未死亡的
		int targetNum = 0;
		for (int i = 0; i < activeHp.length; i++) {
			if (activeHp[i] <= 0) {
				continue;
			}
			++targetNum;
		}
		if (targetNum == 0) {
			return;
		}
		int[] tg = new int[targetNum];
		int temp = 0;
		for (int i = 0; i < activeHp.length; i++) {
			if (activeHp[i] <= 0) {
				continue;
			}

			tg[temp] = (isOwn ? 10 : 20) + i;
			++temp;
		}

		rjv.setPassiveNum(targetNum);
		rjv.setActId(new int[] { Integer.parseInt(role.getId()) });
		rjv.setCsLv(new int[1]);
		rjv.setAcel(new int[] { role.getKind() });
		rjv.setTg(tg);

		float dm[] = new float[targetNum];

		for (int i = 0; i < targetNum; i++) {
			BattleRole passRole = activeRoleArr.get(tg[i] % 10);
			// Heals are negative damage values. E.g. max 800 and value1_1 25 give −200, so a
			// member at 300 rises to 500.
			dm[i] = -passRole.getMaxHealth() * skillData.getValue1_1() / 100.0f;
		}
		rjv.setDm(dm);

		int[] kz = new int[targetNum];

		rjv.setKz(kz);
		// 技能治疗
		for (int i = 0; i < targetNum; i++) {
			activeHp[tg[i] % 10] = Math
					.max(0, activeHp[tg[i] % 10] - dm[i]);
			activeHp[tg[i] % 10] = Math.min(activeHp[tg[i] % 10],
					activeRoleArr.get(tg[i] % 10).getMaxHealth());
		}

		rjv.setActiveHp(isOwn ? activeHp : passiveHp);
		rjv.setPassiveHp(isOwn ? passiveHp : activeHp);

		Json json = new Json();
		rd.read(json, new JsonReader().parse(json.toJson(rjv)));

		rounds.add(rd);

		if (isOwn) {
			playBattle(null, rounds);
		}
	}

	/**
	 * 主动技能 - 人族 男
	 * 
	 * 为全部存活的我方角色提升攻击
	 * @param index
	 * 角色位置
	 * @param role
	 * 技能来源角色
	 */
	public void freeSkill_ren_nan(final int index, final BattleRole role, PetSkillData skill) {
		// Plays a round with zero damage on every living player role for the animation. The buff
		// itself is applied 2.5 s later.
		final Array<BattleRole> activeRoleArr = getActives();
		final Array<BattleRole> passiveRoleArr = getPassives();
		float activeHp[] = new float[activeRoleArr.size];
		float passiveHp[] = new float[passiveRoleArr.size];
		for (int i = 0; i < activeHp.length; i++) {
			activeHp[i] = activeRoleArr.get(i).getCurHealth();
		}
		for (int i = 0; i < passiveHp.length; i++) {
			passiveHp[i] = passiveRoleArr.get(i).getCurHealth();
		}
		Array<Round> roundArr = new Array<Round>();
		int tagIndex = KUtils.getRandom(0, passiveRoleArr.size - 1);
		final BattleRole role1 = passiveRoleArr.get(tagIndex);
		Round rd = new Round<BattleRole>(getReport());
		rd.setAttackType(1);
		RoundJsonValue rjv = rd.getRoundJsonValue();
		rjv.setAk(new int[] { index + 10 });
		rjv.setSk(new String[] { "0" });
		int targetNum = 0;
		for (int i = 0; i < activeHp.length; i++) {
			if (activeHp[i] > 0) {
				targetNum++;
			}
		}
		if (targetNum == 0) {
			return;
		}
		int[] tg = new int[targetNum];
		int temp = 0;
		for (int i = 0; i < activeHp.length; i++) {
			if (activeHp[i] <= 0) {
				continue;
			}
			tg[temp] = i + 10;
			temp++;
		}
		rjv.setPassiveNum(targetNum);
		rjv.setActId(new int[] {Integer.parseInt(role.getId())});
		rjv.setCsLv(new int[] { 0 });
		rjv.setAcel(new int[] { role.getKind() });
		rjv.setTg(tg);
		float dm[] = new float[targetNum];
		int kz[] = new int[targetNum];
		rjv.setDm(dm);
		rjv.setKz(kz);
		rjv.setActiveHp(activeHp);
		rjv.setPassiveHp(passiveHp);
		Json json = new Json();
		rd.read(json, new JsonReader().parse(json.toJson(rjv)));
		roundArr.add(rd);
		playBattle(null, roundArr);
		role.getAnimationEx("Wait");
		addAction(Actions.sequence(Actions.delay(2.5F / 1F, Actions.run(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < activeRoleArr.size; i++) {
					BattleRole tgRole = activeRoleArr.get(i);
					if (tgRole.getCurHealth() <= 0) {
						continue;
					}
					tgRole.setAddATK(true);
					// The rate is the caster's value1_1 over 100, e.g. 150 gives 1.5. attackC
					// multiplies the next hit sum by it and resets it to 1.
					tgRole.setAddATK_rate(Float.valueOf(role.getSkillData().getValue1_1()) / 100F);
				}
			}
		}))));
	}
	/**
	 * 主动技能 - 女
	 * @param index
	 * 角色位置
	 * @param role
	 * 技能来源角色
	 */
	public void freeSkill_ren_nv(final int index, final BattleRole role) {
		// Player cast with skill index 0, the role's own skill data and live health; the round
		// plays at once.
		freeSkill_ren_nv(null, index, 0, role, role.getSkillData(), true, null, null);
	}
	/**
	 * Targets the enemy-side member with the lowest hp ratio; if that member is at full health it
	 * picks random living members until one is found. In a player cast, a boss takes value2_1
	 * percent of attack minus defence, times the kind factor, at least 1. Other targets take a
	 * value based on their max health and value1_1, at least 1.
	 */
	public void freeSkill_ren_nv(Array<Round> rounds, final int index, int skillIndex, final BattleRole role, PetSkillData skillData,
			boolean isOwn , float srcActHp[], float srcPasHp[]) {
		Array<BattleRole> activeRoleArr;
		if (isOwn) {
			activeRoleArr = getActives();
		}  else {
			activeRoleArr = getPassives();
		}
		final Array<BattleRole> passiveRoleArr;
		if (isOwn) {
			passiveRoleArr = getPassives();
		} else {
			passiveRoleArr = getActives();
		}
		float[] passiveMaxHp = new float[passiveRoleArr.size];
		float[] activeHp = new float[activeRoleArr.size];
		float[] passiveHp = new float[passiveRoleArr.size];
		if (isOwn) {
			for (int i = 0; i < activeHp.length; i++) {
				activeHp[i] = activeRoleArr.get(i).getCurHealth();
			}
			for (int i = 0; i < passiveHp.length; i++) {
				passiveHp[i] = passiveRoleArr.get(i).getCurHealth();
			}
		}else{
			System.arraycopy(srcActHp, 0, activeHp, 0, srcActHp.length);
			System.arraycopy(srcPasHp, 0, passiveHp, 0, srcPasHp.length);
		}
		for (int i = 0; i < passiveHp.length; i++) {
			passiveMaxHp[i] = passiveRoleArr.get(i).getMaxHealth();
		}
		int tagIndex = 0;
		float temp = 0;
		for (int i = 0; i < passiveHp.length; i++) {
			if (passiveHp[i] > 0) {
				tagIndex = i;
				temp = passiveHp[i] / passiveMaxHp[i];
				break;
			}
		}
		for (int i = 0; i < passiveHp.length; i++) {
			if (passiveHp[i] <= 0) {
				continue;
			}
			float rate = passiveHp[i] / passiveMaxHp[i];
			if (rate < temp) {
				tagIndex = i;
				temp = rate;
			}
		}
		// 如果血量最低单位满血，则查找一个非死亡敌方目标
		if ((passiveHp[tagIndex] == passiveMaxHp[tagIndex])) {
			tagIndex = KUtils.getRandom(0, passiveRoleArr.size - 1);
			while (passiveHp[tagIndex] <= 0) {
				tagIndex = KUtils.getRandom(0, passiveRoleArr.size - 1);
			}
		}
		BattleRole passBattleRole = passiveRoleArr.get(tagIndex);
		if (rounds == null) {
			rounds = new Array<Round>();
		}
		Round rd = new Round<BattleRole>(getReport());
		rd.setAttackType(1);
		RoundJsonValue rjv = rd.getRoundJsonValue();
		rjv.setAk(new int[] { (isOwn ? 10 : 20) + index });
		rjv.setActId(new int[] { Integer.parseInt(role.getId()) });
		rjv.setCsLv(new int[] { 0 });
		rjv.setAcel(new int[] { role.getKind() });
		rjv.setTg(new int[] { (isOwn ? 20 : 10) + tagIndex });

		rjv.setSk(new String[]{String.valueOf(skillIndex)});
		float dm ;

		int element = skillData.getElement();
		int kz = getInhibition(element, passBattleRole.getKind());
		rjv.setKz(new int[] { kz });
		float kzValue = 1;
		if (kz == 1) {
			kzValue = 2;
		} else if (kz == 2) {
			kzValue = 1;
		}
		if(isOwn){
			if (passBattleRole.isBoss()) {
				// E.g. value2_1 200 with attack 150 gives 300; minus defence 100 gives 200,
				// doubled on advantage to 400.
				dm = role.getAttack() * skillData.getValue2_1() / 100
						- passBattleRole.getDefense();
				dm *= kzValue;
				dm = Math.max(1f, dm);
			} else {
				dm = -(passBattleRole.getMaxHealth() * skillData
						.getValue1_1() / 100);
				dm=Math.max(1f, dm);
			}
		}else{
			dm = -(passBattleRole.getMaxHealth() * skillData
					.getValue1_1() / 100);
			dm=Math.max(1f, dm);
		}
		rjv.setDm(new float[] { dm });
		passiveHp[tagIndex] = Math.max(0, passiveHp[tagIndex] - dm);
		passiveHp[tagIndex] = Math.min(passiveHp[tagIndex],passBattleRole.getMaxHealth());
		rjv.setActiveHp(isOwn ? activeHp : passiveHp);
		rjv.setPassiveHp(isOwn ? passiveHp : activeHp);
		Json json = new Json();
		rd.read(json, new JsonReader().parse(json.toJson(rjv)));
		rounds.add(rd);
		if(isOwn){
			playBattle(null, rounds);
		}
	}
	/**
	 * Plays a round with zero damage on every living player role. After 4 s each living member
	 * gets a new buff built from the caster's effect id, value1_1/100 and value1_2, shown with the
	 * EFF_Elf_2 effect.
	 */
	public void freeSkill_elf_male(final int index, final BattleRole role, PetSkillData skill) {
		final Array<BattleRole> activeRoleArr = getActives();
		final Array<BattleRole> passiveRoleArr = getPassives();
		float activeHp[] = new float[activeRoleArr.size];
		float passiveHp[] = new float[passiveRoleArr.size];
		for (int i = 0; i < activeHp.length; i++) {
			activeHp[i] = activeRoleArr.get(i).getCurHealth();
		}
		for (int i = 0; i < passiveHp.length; i++) {
			passiveHp[i] = passiveRoleArr.get(i).getCurHealth();
		}
		Array<Round> roundArr = new Array<Round>();
		int tagIndex = KUtils.getRandom(0, passiveRoleArr.size - 1);
		final BattleRole role1 = passiveRoleArr.get(tagIndex);
		Round rd = new Round<BattleRole>(getReport());
		rd.setAttackType(1);
		RoundJsonValue rjv = rd.getRoundJsonValue();
		rjv.setAk(new int[] { index + 10 });
		rjv.setSk(new String[] { "0" });
		int targetNum = 0;
		for (int i = 0; i < activeHp.length; i++) {
			if (activeHp[i] > 0) {
				targetNum++;
			}
		}
		if (targetNum == 0) {
			return;
		}
		int[] tg = new int[targetNum];
		int temp = 0;
		for (int i = 0; i < activeHp.length; i++) {
			if (activeHp[i] <= 0) {
				continue;
			}
			tg[temp] = i + 10;
			temp++;
		}
		rjv.setPassiveNum(targetNum);
		rjv.setActId(new int[] { Integer.parseInt(role.getId())});
		rjv.setCsLv(new int[] { 0 });
		rjv.setAcel(new int[] { role.getKind() });
		rjv.setTg(tg);
		float dm[] = new float[targetNum];
		int kz[] = new int[targetNum];
		rjv.setDm(dm);
		rjv.setKz(kz);
		rjv.setActiveHp(activeHp);
		rjv.setPassiveHp(passiveHp);
		Json json = new Json();
		rd.read(json, new JsonReader().parse(json.toJson(rjv)));
		roundArr.add(rd);
		playBattle(null, roundArr);
		addAction(Actions.sequence(Actions.delay(4.0f, Actions.run(new Runnable() {
					
					@Override
					public void run() {
						for (int i = 0; i < activeRoleArr.size; i++) {
							BattleRole tgRole = activeRoleArr.get(i);
							if (tgRole.getCurHealth() <= 0) {
								continue;
							}
							PetSkillData data = role.getSkillData();
							BattleBuff buff = new BattleBuff(data.getEffectId_1(), 
									data.getValue1_1() / 100f, data.getValue1_2());
							CommonEffect ce = new CommonEffect();
							ce.setRes("", "EFF_Elf_2");
							buff.setBuffEffect(ce);
							tgRole.addBuff(buff);
						}
					}
				}))));
	}
	/**
	 * 主动技能
	 * 群攻全部存活的敌方目标，受属性克制影响
	 * @param index
	 * 角色位置
	 * @param role
	 * 技能来源角色
	 */
	public void freeSkill_long(int index, final BattleRole role, PetSkillData skill) {
		// Player cast with skill index 0 and live health; the round plays at once.
		freeSkill_long(null, index, 0, role, skill, true, null, null);
	}
	/**
	 * Area skill on every living opponent: attack truncated to int, times value1_1 percent, minus
	 * defence, times the kind factor, at least 6. With isOwn false the supplied arrays are copied
	 * and the round is only appended.
	 */
	public void freeSkill_long(Array<Round> rounds, final int index, int skillIndex, final BattleRole role, PetSkillData skill,
			boolean isOwn, float srcActHp[], float srcPasHp[]) {
		Array<BattleRole> a;
		if (isOwn) {
			a = getActives();
		} else {
			a = getPassives();
		}

		final Array<BattleRole> p;
		if (isOwn) {
			p = getPassives();
		}else{
			p = getActives();
		}
		float actHp[] = new float[a.size];
		float pasHp[] = new float[p.size];
		if (isOwn) {
			for (int i = 0; i < actHp.length; i++) {
				actHp[i] = a.get(i).getCurHealth();
			}
			for (int i = 0; i < pasHp.length; i++) {
				pasHp[i] = p.get(i).getCurHealth();
			}
		} else {
			System.arraycopy(srcActHp, 0, actHp, 0, actHp.length);
			System.arraycopy(srcPasHp, 0, pasHp, 0, pasHp.length);
		}
		if (rounds == null) {
			rounds = new Array<Round>();
		}
		Round rd = new Round<BattleRole>(getReport());
		rd.setAttackType(1);
		RoundJsonValue rjv = rd.getRoundJsonValue();
		rjv.setAk(new int[]{(isOwn ? 10 : 20) + index});
		
		int targetNum = 0;
		for (int i = 0; i < pasHp.length; i++) {
			if (pasHp[i] > 0) {
				targetNum++;
			}
		}
		if (targetNum == 0) {
			return;
		}
		int[] tg = new int[targetNum];
		int temp = 0;
		for (int i = 0; i < p.size; i++) {
			if (pasHp[i] <= 0) {
				continue;
			}
			tg[temp] = i + (isOwn ? 20 : 10);
			temp++;
		}
		rjv.setPassiveNum(targetNum);
		rjv.setActId(new int[] { Integer.parseInt(role.getId())});
		rjv.setCsLv(new int[] { 0 });
		rjv.setAcel(new int[] { role.getKind() });
		rjv.setTg(tg);
		rjv.setSk(new String[] { String.valueOf(skillIndex) });
		
		float tatalAtt = (int)role.getAttack();
		float dm[] = new float[targetNum];
		int kz[] = new int[targetNum];
		float rate = Float.valueOf(skill.getValue1_1()) / 100;
		// 新手引导中伤害不致死
		boolean remain = false;
		// During tutorial step (4, 26), e.g. a target with 100 hp and a planned 250 damage takes
		// 90.
		if(OurGame.tutorial!=null && OurGame.tutorial.isInQueue(4, 26)){
			remain = true;
		}
		int element = skill.getElement();
		for (int i = 0; i < targetNum; i++) {
			int temp_kz = getInhibition(element, p.get(tg[i]%10).getKind());
			kz[i] = temp_kz;
			float kzValue = 1;
			if (temp_kz == 1) {
				kzValue = 2;
			} else if (temp_kz == 2) {
				kzValue = 1;
			}
			dm[i] = tatalAtt * rate - p.get(tg[i]%10).getDefense();
			dm[i] *= kzValue;
			dm[i] = Math.max(6f, dm[i]);
			// 如果伤害超出血量的90%，取血量的90%
			if(remain){
				dm[i] = Math.min(dm[i], p.get(tg[i]%10).getCurHealth() * 0.9f);
			}
		}
		rjv.setDm(dm);
		rjv.setKz(kz);
		for (int i = 0; i < targetNum; i++) {
			pasHp[tg[i]%10] = Math.max(0, pasHp[tg[i]%10] - dm[i]);
			pasHp[tg[i]%10] = Math.min(pasHp[tg[i]%10], (float) p.get(tg[i]%10).getMaxHealth());
		}
		rjv.setActiveHp(isOwn ? actHp : pasHp);
		rjv.setPassiveHp(isOwn ? pasHp : actHp);
		Json js = new Json();
		rd.read(js, new JsonReader().parse(js.toJson(rjv)));
		rounds.add(rd);
		if(isOwn){
			playBattle(null, rounds);
		}
	}
	/**
	 * 主动技能 - 人族 男
	 * 随机攻击一个存活的敌方目标，受属性克制影响
	 * @param index
	 * 角色位置
	 * @param role
	 * 技能来源角色
	 */
	public void fireSkill_renZe_nan(Array<Round> rounds, final int index, int skillIndex, final BattleRole role, PetSkillData skillData,
			 boolean isOwn, float srcActHp[], float srcPasHp[]) {
		// Same single-target pattern as fireSkill_mo_nan without tutorial overrides. Up to 100
		// random retries find a living target, after which the queue resumes and no round is
		// added.
		Array<BattleRole> a;
		if (isOwn) {
			a = getActives();
		} else {
			a = getPassives();
		}

		final Array<BattleRole> p;
		if (isOwn) {
			p = getPassives();
		} else {
			p = getActives();
		}
		float actHp[] = new float[a.size];
		float pasHp[] = new float[p.size];
		if (isOwn) {
			for (int i = 0; i < actHp.length; i++) {
				actHp[i] = a.get(i).getCurHealth();
			}
			for (int i = 0; i < pasHp.length; i++) {
				pasHp[i] = p.get(i).getCurHealth();
			}
		} else {
			System.arraycopy(srcActHp, 0, actHp, 0, actHp.length);
			System.arraycopy(srcPasHp, 0, pasHp, 0, pasHp.length);
		}
		int targetRoleIndex = KUtils.getRandom(0, p.size - 1);
		int count = 0;
		while (pasHp[targetRoleIndex] <= 0) {
			count++;
			if (count > 100) {
				queueManager.setRuning(true);
				role.setCurAnim(role.getAnimationEx("Wait"), true);
				return;
			}
			targetRoleIndex = KUtils.getRandom(0, p.size - 1);
		}
		BattleRole targetBattleRole = p.get(targetRoleIndex);
		if (rounds == null) {
			rounds = new Array<Round>();
		}
		Round rd = new Round<BattleRole>(getReport());
		rd.setAttackType(1);
		RoundJsonValue rjv = rd.getRoundJsonValue();
		rjv.setAk(new int[]{(isOwn ? 10 : 20) + index});
		rjv.setActId(new int[] { Integer.parseInt(role.getId()) });
		rjv.setCsLv(new int[] { 0 });
		rjv.setAcel(new int[] { role.getKind() });
		rjv.setTg(new int[] { (isOwn ? 20 : 10) + targetRoleIndex });
		rjv.setSk(new String[] { String.valueOf(skillIndex) });
		
		float dm;
		// 属性克制
		int element = skillData.getElement();
		int kz = getInhibition(element, targetBattleRole.getKind());
		rjv.setKz(new int[] { kz });
		float kzValue = 1;
		if (kz == 1) {
			kzValue = 2;
		} else if (kz == 2) {
			kzValue = 1;
		}
		float tatalAtt = role.getAttack();
		// E.g. value1_1 180 with attack 100 gives 180; minus defence 30 gives 150, doubled on
		// advantage to 300, never below 6.
		dm = skillData.getValue1_1() * tatalAtt / 100;
		dm = (dm - targetBattleRole.getDefense()) * kzValue;
		dm = Math.max(6f, dm);
		rjv.setDm(new float[] { dm });
		pasHp[targetRoleIndex] = Math.max(0, pasHp[targetRoleIndex] - dm);
		pasHp[targetRoleIndex] = Math.min(pasHp[targetRoleIndex], (float) targetBattleRole.getMaxHealth());
		rjv.setActiveHp(isOwn ? actHp : pasHp);
		rjv.setPassiveHp(isOwn ? pasHp : actHp);
		Json js = new Json();
		rd.read(js, new JsonReader().parse(js.toJson(rjv)));
		rounds.add(rd);
		if(isOwn){
			playBattle(null, rounds);
		}
	}
	
	/**
	 * 主动技能 - 人族 女
	 * 群攻全部存活的敌方目标，受属性克制影响
	 * @param index
	 * 角色位置
	 * @param role
	 * 技能来源角色
	 */
	public void freeSkill_renZe_nv(Array<Round> rounds, final int index, int skillIndex, final BattleRole role, PetSkillData skillData, 
			boolean isOwn, float srcActHp[], float srcPasHp[]) {
		// Same area formula and tutorial cap as freeSkill_long, but it reads live health even when
		// arrays are supplied, so earlier planned damage this turn is not counted.
		Array<BattleRole> a;
		if (isOwn) {
			a = getActives();
		} else {
			a = getPassives();
		}
		
		final Array<BattleRole> p;
		if (isOwn) {
			p = getPassives();
		} else {
			p = getActives();
		}
		float actHp[] = new float[a.size];
		float pasHp[] = new float[p.size];
		for (int i = 0; i < actHp.length; i++) {
			actHp[i] = a.get(i).getCurHealth();
		}
		for (int i = 0; i < pasHp.length; i++) {
			pasHp[i] = p.get(i).getCurHealth();
		}
		if (rounds == null) {
			rounds = new Array<Round>();
		}
		Round rd = new Round<BattleRole>(getReport());
		rd.setAttackType(1);
		RoundJsonValue rjv = rd.getRoundJsonValue();
		rjv.setAk(new int[]{(isOwn ? 10 : 20) + index});
		
		int targetNum = 0;
		for (int i = 0; i < pasHp.length; i++) {
			if (pasHp[i] > 0) {
				targetNum++;
			}
		}
		if (targetNum == 0) {
			return;
		}
		int[] tg = new int[targetNum];
		int temp = 0;
		for (int i = 0; i < p.size; i++) {
			if (pasHp[i] <= 0) {
				continue;
			}
			tg[temp] = i + (isOwn ? 20 : 10);
			temp++;
		}
		rjv.setPassiveNum(targetNum);
		rjv.setActId(new int[] { Integer.parseInt(role.getId()) });
		rjv.setCsLv(new int[] { 0 });
		rjv.setAcel(new int[] { role.getKind() });
		rjv.setTg(tg);
		rjv.setSk(new String[] { String.valueOf(skillIndex) });
		
		float tatalAtt = (int)role.getAttack();
		float dm[] = new float[targetNum];
		int kz[] = new int[targetNum];
		float rate = Float.valueOf(skillData.getValue1_1()) / 100;
		// 新手引导中伤害不致死
		boolean remain = false;
		if(OurGame.tutorial!=null && OurGame.tutorial.isInQueue(4, 26)){
			remain = true;
		}
		int element = skillData.getElement();
		for (int i = 0; i < targetNum; i++) {
			int temp_kz = getInhibition(element, p.get(tg[i]%10).getKind());
			kz[i] = temp_kz;
			float kzValue = 1;
			if (temp_kz == 1) {
				kzValue = 2;
			} else if (temp_kz == 2) {
				kzValue = 1;
			}
			dm[i] = tatalAtt * rate - p.get(tg[i]%10).getDefense();
			dm[i] *= kzValue;
			dm[i] = Math.max(6f, dm[i]);
			// 如果伤害超出血量的90%，取血量的90%
			if(remain){
				dm[i] = Math.min(dm[i], p.get(tg[i]%10).getCurHealth() * 0.9f);
			}
		}
		rjv.setDm(dm);
		rjv.setKz(kz);
		for (int i = 0; i < targetNum; i++) {
			pasHp[tg[i]%10] = Math.max(0, pasHp[tg[i]%10] - dm[i]);
			pasHp[tg[i]%10] = Math.min(pasHp[tg[i]%10], (float)p.get(tg[i]%10).getMaxHealth());
		}
		rjv.setActiveHp(isOwn ? actHp : pasHp);
		rjv.setPassiveHp(isOwn ? pasHp : actHp);
		Json js = new Json();
		rd.read(js, new JsonReader().parse(js.toJson(rjv)));
		rounds.add(rd);
		if(isOwn){
			playBattle(null, rounds);
		}
	}
	/**
	 * 我方队伍中是否有该属性的存活角色
	 */
	public boolean isHaveSameElementActor(int kind) {
		// Only the dead flag is checked; a role with health 0 that is not yet flagged still
		// counts.
		Array<BattleRole> roles = getReport().getActiveTeam();
		boolean result = false;
		for (int i = 0; i < roles.size; i++) {
			BattleRole role = roles.get(i);
			if (role.isDead()) {
				continue;
			}
			if (role.getKind() == kind) {
				result = true;
				break;
			}
		}
		return result;
	}
	public boolean isAddCombo() {
		return isAddCombo;
	}
	public void setAddCombo(boolean isAddCombo) {
		this.isAddCombo = isAddCombo;
	}
	public Array<Actor> getCollectItem() {
		return collectItem;
	}
	public void setCollectItem(Array<Actor> collectItem) {
		this.collectItem = collectItem;
	}
	public void addCollectItem(Actor item) {
		collectItem.add(item);
	}

	/**
	 * Default enemy skill: when the skill has an animation index other than 0, it pauses the queue
	 * and appends one area round against every player role with planned hp above 0. A skill with
	 * animation 0 adds nothing.
	 */
	public void skillLogicEnemy(Array<Round> rounds, BattleRole role,
			float[] _actHp, float[] _pasHp, String skillID, int skillKey) {
		Array<BattleRole> activeRoles;
		Array<BattleRole> passiveRoles;
		PetSkillData skillData = Database.petSkillData.get(skillID);

		int anim = skillData.getAnim_skillIndex();
		if (anim != 0) {
			queueManager.setRuning(false);
			activeRoles = getActives();
			passiveRoles = getPassives();

			float[] actHp = new float[activeRoles.size];
			float[] pasHp = new float[passiveRoles.size];
			System.arraycopy(_actHp, 0, actHp, 0, actHp.length);
			System.arraycopy(_pasHp, 0, pasHp, 0, pasHp.length);

			Round<BattleRole> rd = new Round<BattleRole>(getReport());
			rd.setAttackType(1);
			RoundJsonValue rjv = rd.getRoundJsonValue();

			// The caster slot comes from its array position plus 20, and the element is the
			// skill's rather than the caster's.
			rjv.setAk(new int[] { role.getPosInArrayIndex() + 20 });
			rjv.setAcel(new int[] { skillData.getElement() });
			int targetNum = 0;
			for (int i = 0; i < actHp.length; i++) {
				if (actHp[i] > 0) {
					targetNum++;
				}
			}
			if (targetNum == 0) {
				return;
			}
			Array<BattleRole> actives = getActives();
			BattleRole[] targets = new BattleRole[targetNum];
			int[] tg = new int[targetNum];
			int temp = 0;
			for (int i = 0; i < actHp.length; i++) {
				if (actHp[i] <= 0) {
					continue;
				}
				targets[temp] = actives.get(i);
				tg[temp] = i + 10;
				temp++;
			}
			rjv.setPassiveNum(targetNum);
			rjv.setActId(new int[] { Integer.parseInt(role.getId()) });
			rjv.setCsLv(new int[1]);
			rjv.setTg(tg);
			rjv.setSk(new String[] { String.valueOf(skillKey) });
			float tatalAtt = (int) role.getAttack();

			float[] dm = new float[targetNum];
			int[] kz = new int[targetNum];
			float rate = Float.valueOf(skillData.getValue1_1()) / 100;
			for (int i = 0; i < targetNum; i++) {
				int temp_kz = getInhibition(skillData.getElement(),
						activeRoles.get(tg[i] % 10).getKind());
				BattleRole target = targets[i];
				kz[i] = temp_kz;
				float kzValue = 1.0f;
				if (temp_kz == 1) {
					kzValue = 2;
				} else if (temp_kz == 2) {
					kzValue = 1;
				}
				dm[i] = (tatalAtt * (rate) - activeRoles.get(tg[i] % 10)
						.getDefense()) * kzValue;
				dm[i] = Math.max(6, dm[i]);
				BattleBuff buff = (BattleBuff) target.getBuffs().get(
						BattleBuff.AVOID_INJURY_ID);
				// The avoid-injury buff is used up while planning, one turn per hit, even though
				// the hit only plays later in playBattle.
				if (buff != null && buff.getBuffDuration() > 0) {
					buff.setBuffDuration(buff.getBuffDuration() - 1);
					dm[i] = dm[i] * ((1 - buff.getBuffValue()));
				}
			}
			rjv.setDm(dm);
			rjv.setKz(kz);
			for (int i = 0; i < targetNum; i++) {
				actHp[tg[i] % 10] = Math.max(0,
						actHp[tg[i] % 10] - dm[i]);
				actHp[tg[i] % 10] = Math.min(
						actHp[tg[i] % 10], activeRoles.get(tg[i] % 10)
								.getMaxHealth());
			}
			rjv.setActiveHp(actHp);
			rjv.setPassiveHp(pasHp);
			Json js = new Json();
			rd.read(js, new JsonReader().parse(js.toJson(rjv)));
			rounds.add(rd);
			return;
		}

	}

	/**
	 * Builds one combined attack of an element. The attackers are the living player roles of that
	 * element with 10 or more balls removed this round, and every enemy with planned hp above 0 is
	 * hit. The hp arrays are written in place, so attackC's later single attacks see this damage.
	 */
	public void commonAck_SkillLogic(Array<Round> rounds, int element,
			float attackNum, float[] _actHp, float[] _pasHp,
			boolean addAckBuf, float lv) {
		// 普攻技能结算

		Array<BattleRole> activeRoles = getActives();
		Array<BattleRole> passiveRoles = getPassives();

		float[] actHp = _actHp;

		float[] pasHp = _pasHp;

		Round<BattleRole> rd = new Round<BattleRole>(getReport());

		rd.setAttackType(2);
		RoundJsonValue rjv = rd.getRoundJsonValue();
		Array<BattleRole> tempArr = new Array<BattleRole>();

		for (int i = 0; i < activeRoles.size; i++) {
			BattleRole role = activeRoles.get(i);
			if (role != null) {
				if (!role.isDead() && role.getCurHealth() > 0) {
					if (role.getRemoveBallForRound() >= 10) {
						if (role.getKind() == element) {
							tempArr.add(role);
							// 攻击方
						}
					}
				}
			}
		}
		int[] array = new int[tempArr.size];
		for (int i = 0; i < array.length; i++) {
			// Each actId entry is the attacker's numeric id plus 10; ak holds the usual slot code.
			array[i] = Integer.parseInt(tempArr.get(i).getId()) + 10;
		}
		rjv.setActId(array);
		array = new int[tempArr.size];
		for (int i = 0; i < array.length; i++) {
			array[i] = (int) lv;
		}
		rjv.setCsLv(array);
		array = new int[tempArr.size];
		for (int i = 0; i < array.length; i++) {
			array[i] = tempArr.get(i).getPosInArrayIndex() + 10;
			// 攻击方位置
		}
		rjv.setAk(array);
		array = new int[tempArr.size];
		for (int i = 0; i < array.length; i++) {
			array[i] = element;
		}
		rjv.setAcel(array);
		String[] _temp = new String[tempArr.size];
		for (int i = 0; i < array.length; i++) {
			_temp[i] = "0";
		}
		rjv.setSk(_temp);
		rjv.setAttackNum(tempArr.size);

		int targetNum = 0;
		for (int i = 0; i < pasHp.length; i++) {
			if (pasHp[i] > 0) {
				targetNum++;
			}
		}
		int[] tg = new int[targetNum];
		int temp = 0;
		// Targets are counted and chosen by hp above 0 and are encoded as 20 + index.
		for (int i = 0; i < pasHp.length; i++) {
			if (pasHp[i] <= 0) {
				continue;
			}
			tg[temp] = i + 20;
			temp++;
		}
		rjv.setPassiveNum(targetNum);
		rjv.setTg(tg);
		// attackNum is truncated to int. With the attack buff, the rate of the first listed
		// attacker applies to the whole hit.
		float tatalAtt = (int) attackNum;
		float[] dm = new float[targetNum];
		int[] kz = new int[targetNum];
		for (int i = 0; i < targetNum; i++) {
			int temp_kz = getInhibition(element,
					passiveRoles.get(tg[i] % 10).getKind());
			kz[i] = temp_kz;
			float kzValue = 1.0f;
			if (temp_kz == 1) {
				kzValue = 2;
			} else if (temp_kz == 2) {
				kzValue = 1;
			}
			if (addAckBuf) {
				float rate = tempArr.get(0).getAddATK_rate();
				dm[i] = Math.max(1, (tatalAtt * rate - passiveRoles
						.get(tg[i] % 10).getDefense()) * kzValue);
				// 防御伤害计算
			} else {
				dm[i] = Math.max(1, (tatalAtt - passiveRoles.get(tg[i] % 10)
						.getDefense()) * kzValue);
				// 防御伤害计算
			}
			// The floor of 6 overrides the floor of 1 above. E.g. 325 damage against defence 100
			// with advantage gives 450.
			dm[i] = Math.max(6, dm[i]);
			Gdx.app.log(
					"dev $敌人伤害",
					"敌人" + i + "防御力:"
							+ passiveRoles.get(tg[i] % 10).getDefense() + "--"
							+ (temp_kz == 1 ? "克制" : "非克制") + "--实际伤害为："
							+ dm[i]);
		}
		rjv.setDm(dm);
		rjv.setKz(kz);
		for (int i = 0; i < targetNum; i++) {
			pasHp[tg[i] % 10] = Math.max(0, pasHp[tg[i] % 10]
					- dm[i]);
			pasHp[tg[i] % 10] = Math.min(pasHp[tg[i] % 10],
					passiveRoles.get(tg[i] % 10).getMaxHealth());
		}
		rjv.setActiveHp(actHp);
		rjv.setPassiveHp(pasHp);
		Json js = new Json();
		rd.read(js, new JsonReader().parse(js.toJson(rjv)));
		rounds.add(rd);
	}

	public static int getOldMaxEliminateNum() {
		return oldMaxEliminateNum;
	}

	public static void setOldMaxEliminateNum(int oldMaxEliminateNum) {
		ZumaBattleScene.oldMaxEliminateNum = oldMaxEliminateNum;
	}

	public boolean isFireSkill() {
		return isFireSkill;
	}

	public void setFireSkill(boolean isFireSkill) {
		this.isFireSkill = isFireSkill;
	}

	/**
	 * True as soon as one on-screen ball in the main queue has the given class; canFireSkill uses
	 * it before colour skills.
	 */
	public boolean skillCondition_containColor(int srcColor) {
		boolean canChange = false;
		Array balls = queueManager.getMainBallQueueChildren();
		for (int i = 0; i < balls.size; i++) {
			Ball ball = (Ball) balls.get(i);
			if (ball.isInScreen() && ball.getBallClass() == srcColor) {
				canChange = true;
				break;
			}
		}
		return canChange;
	}

	/**
	 * True when any enemy has live health above 0; a null or empty team gives false.
	 */
	public boolean isHasEnemyNoDead() {
		boolean isHas = false;
		Array<BattleRole> enemyArr = getPassives();
		if (enemyArr == null || enemyArr.size == 0) {
			return isHas;
		}
		for (int i = 0; i < enemyArr.size; i++) {
			BattleRole enemy = enemyArr.get(i);
			if (enemy.getCurHealth() > 0) {
				return true;
			}
		}
		return isHas;
	}

	/**
	 * Parses the string counter; setWaveCount stores it back as a string for the label.
	 */
	public int getWaveCount() {
		return Integer.valueOf(waveCount);
	}

	public void setWaveCount(int waveCount) {
		this.waveCount = String.valueOf(waveCount);
	}

	public int getMaxWaveCount() {
		return Integer.valueOf(maxWaveCount);
	}

	public void setMaxWaveCount(int maxWaveCount) {
		this.maxWaveCount = String.valueOf(maxWaveCount);
	}

	/**
	 * 计算普攻技能
	 * 
	 */
	public boolean calcCommonAck() {
		// Fills commonAckValue from this round's removed-ball counts, clamped to 0..22. From 10
		// balls a role joins its element's combined attack: 10–16 at rate 0.5 (level 1), 17–21 at
		// 0.75 (level 2), 22 at 1 (level 3). It returns true if any row was flagged.
		boolean ishasCommonAck = false;
		clearCommonAck();
		Array<BattleRole> ourTeam = getActives();
		for (BattleRole battleRole : ourTeam) {
			int removeBallNum = MathUtils.clamp(
					battleRole.getRemoveBallForRound(), 0, 22);
			float rate;
			if (removeBallNum >= 10) {
				int elementKind = battleRole.getKind() - 1;
				commonAckValue[elementKind][0] = 1f;
				if (removeBallNum < 17) {
					rate = 0.5f;
					commonAckValue[elementKind][2] = 1f;
				} else if (removeBallNum < 22) {
					rate = 0.75f;
					commonAckValue[elementKind][2] = 2f;
				} else if (removeBallNum == 22) {
					rate = 1;
					commonAckValue[elementKind][2] = 3f;
				} else {
					rate = 0;
				}
				Gdx.app.log(
						"dev $单个"
								+ new String[] { "水", "火", "木", "日", "月" }[elementKind]
								+ "属性伤害",
						battleRole.getName() + "combo后伤害等于"
								+ battleRole.getHitSumWithBuf() + "乘以技能系数"
								+ rate + "等于"
								+ (battleRole.getHitSumWithBuf() * rate));
				// Roles of the same element add up, and the level is overwritten by the last role.
				// E.g. hit sums 200 at 12 balls and 300 at 18 balls give 100 + 225 = 325 at level
				// 2.
				commonAckValue[elementKind][1] += battleRole.getHitSumWithBuf()
						* rate; // 造成伤害
				Gdx.app.log(
						"dev $"
								+ new String[] { "水", "火", "木", "日", "月" }[elementKind]
								+ "属性合击总伤害", commonAckValue[elementKind][1] + "");
				ishasCommonAck = true;
			}
		}
		return ishasCommonAck;
	}

	public void clearCommonAck() {
		// Zeroes every row, including the flag column, so calcCommonAck starts each turn clean.
		for (int i = 0; i < commonAckValue.length; i++) {
			for (int j = 0; j < commonAckValue[i].length; j++) {
				commonAckValue[i][j] = 0;
			}
		}
	}

	public boolean isShowBattleWin() {
		return isShowBattleWin;
	}

	public void setShowBattleWin(boolean isShowBattleWin) {
		this.isShowBattleWin = isShowBattleWin;
	}

	/**
	 * Sets each living role's buffed hit sum to its hit sum times the sum of the ADD_HIT buff's
	 * duration and the two combo buffs' values, truncated to int. When that sum is 0 the plain hit
	 * sum is kept. E.g. a hit sum of 100 with 0.5 + 0.3 gives 80.
	 */
	public void setCaptainEffectEx(Array<BattleRole> ourTeamRole,
			Shooter shooot) {
		for (BattleRole act : ourTeamRole) {
			if (act != null && !act.isDead()) {

				BattleBuff buff = act.getBuffById(BattleBuff.ADD_HIT_ID);
				BattleBuff buff_captainCombo = act
						.getBuffById(BattleBuff.ADD_HIT_COMBO_CAPTAIN_ID);
				BattleBuff buff_friendCombo = act
						.getBuffById(BattleBuff.ADD_HIT_COMBO_FRIEND_ID);
				float rate = (buff != null ? buff.getBuffDuration() : 0)
						+ (buff_captainCombo != null ? buff_captainCombo
								.getBuffValue() : 0)
						+ (buff_friendCombo != null ? buff_friendCombo
								.getBuffValue() : 0);
				if (rate != 0) {
					Gdx.app.log("dev", "本回合队长技结算 --基本伤害："
							+ (act.getHitSum())
							+ " 倍率：" + rate + " 最终伤害：" + (int) (act.getHitSum()
							* rate));
					act.setHitSumWithBuf((int) (act.getHitSum() * rate));

				} else {
					// 没有buf
					Gdx.app.log("dev", "本回合队长技结算 --基本伤害："
							+ (act.getHitSum()) + " 倍率：0, 最终伤害："
							+ act.getHitSum());
					act.setHitSumWithBuf(act.getHitSum());

				}
			}
		}

		// The shooter's round counters and combo skill manager are reset after the sums are taken,
		// so they do not carry into the next turn.
		shooot.resertRoundRemoveBall();
		shooot.getComboSkillManager().resert();

		// 删除角色身上combo技能buf
		for (BattleRole battleRole : ourTeamRole) {
			if (battleRole.getHitSum() == 0) {
				if (battleRole.isTriggerCaptianSkillForAddATK()
						|| battleRole.isTriggerFriendSkillForAddATK()) {
					if (battleRole.getBuffById(String
							.valueOf(BattleBuff.ADD_HIT_ID)) != null)
						battleRole.getBuffs().remove(
								String.valueOf(BattleBuff.ADD_HIT_ID));
				}
				if (battleRole.getBuffById(BattleBuff.ADD_HIT_COMBO_CAPTAIN_ID) != null)
					battleRole.getBuffs().remove(
							String.valueOf(BattleBuff.ADD_HIT_COMBO_CAPTAIN_ID));
				if (battleRole.getBuffById(BattleBuff.ADD_HIT_COMBO_FRIEND_ID) != null)
					battleRole.getBuffs().remove(
							String.valueOf(BattleBuff.ADD_HIT_COMBO_FRIEND_ID));
			}
			battleRole.setTriggerCaptianSkillForAddATK(false);
			battleRole.setTriggerFriendSkillForAddATK(false);
		}
	}

	/**
	 * Starts a new player turn: clears the five-ball limit flag, runs the queue and enables the
	 * shooter.
	 */
	public void resertRound() {

		queueManager.isShootedFiveNum = false;
		queueManager.setRuning(true);

		queueManager.getShooter().setEnable(true);
	}

	/**
	 * Two light particles circle the group's rectangle in opposite directions, each lap taking
	 * four 0.5 s moves. A new lap is queued whenever a light is back at its start corner.
	 */
	class AroundEffect extends Group {
		CommonEffect esuroundingLightEffect = new CommonEffect();
		CommonEffect esuroundingLightEffect2;

		public AroundEffect() {
			esuroundingLightEffect.setRes("particle/", "SuroundingLight");

			esuroundingLightEffect2 = new CommonEffect();
			esuroundingLightEffect2.setRes("particle/", "SuroundingLight");

		}

		@Override
		public void setPosition(float x, float y) {
			// The second light starts at the far corner, which uses the current size, so setSize
			// must come before setPosition, as SkillButton.init does.
			super.setPosition(x, y);
			esuroundingLightEffect.setPosition(x, y);
			esuroundingLightEffect2.setPosition(getWidth() + x, getHeight() + y);

		}

		@Override
		public void act(float delta) {
			super.act(delta);
			esuroundingLightEffect.act(delta);
			esuroundingLightEffect2.act(delta);
			float x = getX();
			float y = getY();
			// SuroundingLightEffect布局
			if (esuroundingLightEffect.getX() == x
					&& esuroundingLightEffect.getY() == y) {

				SequenceAction sequence = Actions.sequence();
				sequence.addAction(Actions.moveTo(x, y + getHeight(), 0.5f));
				sequence.addAction(Actions.moveTo(x + getWidth(), y + getHeight(),
						0.5f));
				sequence.addAction(Actions.moveTo(x + getWidth(), y, 0.5f));
				sequence.addAction(Actions.moveTo(x, y, 0.5f));
				esuroundingLightEffect.addAction(sequence);
			}
			if (esuroundingLightEffect2.getX() == x + getWidth()
					&& esuroundingLightEffect2.getY() == y + getHeight()) {

				SequenceAction sequence = Actions.sequence();
				sequence.addAction(Actions.moveTo(x + getWidth(), y, 0.5f));
				sequence.addAction(Actions.moveTo(x, y, 0.5f));
				sequence.addAction(Actions.moveTo(x, y + getHeight(), 0.5f));
				sequence.addAction(Actions.moveTo(x + getWidth(), y + getHeight(),
						0.5f));
				esuroundingLightEffect2.addAction(sequence);
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			esuroundingLightEffect.draw(batch, parentAlpha);
			esuroundingLightEffect2.draw(batch, parentAlpha);
		}

		/**
		 * Also frees both pooled effects; SkillButton.clear calls this.
		 */
		@Override
		public void clear() {
			super.clear();
			esuroundingLightEffect.free();
			esuroundingLightEffect2.free();
		}

	}

	// 快进按钮
	public class FastButton extends Actor {
		/**
		 * Speed control in the bottom-right corner, drawn with the Kuaijin skeleton. A long press
		 * sets isFastButton when the first sub-queue is not at fast speed and clears it otherwise,
		 * and any touch up clears it again.
		 */
		SpineActor fastButton = new SpineActor();

		public FastButton() {
			setBounds(880f, 0f, 80f, 70f);
			fastButton.setSkeleton(new Skeleton(
					getAsset("Kuaijin.json", Skeleton.class)));
			fastButton.setPosition(getX() + 39f, getY() + 40f);
			fastButton.setCurAnim("Skill", true);
			// ActorGestureListener arguments: 20 px tap square, 0.4 s tap interval, 0 s long-press
			// delay and 0.15 s fling delay, so a long press fires almost at once.
			addListener(new ActorGestureListener(20f, 0.4f, 0f,
					0.15f) {
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					isFastButton = false;
				}

				@Override
				public boolean longPress(Actor actor, float x, float y) {
					// && binds tighter than ||, so this reads: the queue is running, or a tutorial
					// exists and is ongoing.
					if (queueManager.isRuning()
							|| OurGame.tutorial != null
							&& OurGame.tutorial.getState() == State.OnGoing) {
						if (((BallQueue) queueManager.getSubBallQueues().get(0))
								.getBallQueueSpeed() != Ball.BALL_SPEED_FAST) {
							// 当前快进未开启
							isFastButton = true;
						} else {
							// 当前快进已经开启
							isFastButton = false;
						}
						if (!isFireSkill && queueManager.isShootedFiveNum) {
						}
					}
					return false;
				}
			});
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			fastButton.act(delta);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			fastButton.draw(batch, parentAlpha);
		}
	}

	/**
	 * Head icon, power bar and super-skill trigger for one player role. Dragging up more than 50
	 * px fires the skill when power is full, and holding shows the skill hint. Roles without a
	 * super skill only show which star rank would give one.
	 */
	public class SkillButton extends WidgetGroup{
		public int index;
		private boolean active = false;//是否可以施放技能
		private boolean isHasSuperSkill = true;
		private TextureAtlas.AtlasRegion superSKill_bg,superSKill_bar = null;
		private Image commonAck_bar_gray = null;
		private boolean isPowerFull = false;//怒气是否充满
		
		private AtlasRegion icon_bg,icon,kuang,kindRegion;
		CommonEffect iconFire;
		AroundEffect aroundEffect;
		private BattleRole role;

		public SkillButton() {
			AtlasRegion dikuang = CoverScreen.assetCommon.get("ui/icon.atlas",TextureAtlas.class).findRegion("icon/head/bai");
			setSize(dikuang.getRegionWidth(), dikuang.getRegionHeight());
			setTouchable(Touchable.enabled);
			addListener(new DragListener(){
				float start_x,start_y,end_x,end_y;
				// Touches count only when the queue runs (or a tutorial is ongoing), no super
				// skill is active, the five-ball limit is not reached, the queue is not exiting,
				// no ball is flying and no wave is switching. It still returns true so drag and
				// touch up are delivered.
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
					if((queueManager.isRuning() || (OurGame.tutorial!=null && OurGame.tutorial.getState()==State.OnGoing)) 
						&& !isFireSkill && !queueManager.isShootedFiveNum&&!queueManager.isExit() && !isHasFlyBall() && !isSwitchWave){//召唤技是否正在释放,没有球正在飞，发射了5颗球
						if(isHasSuperSkill){
							if(active){
								SoundEngine.playSound("SkillPre");
								iconFire.setPosition(getX()+50, getY()+30);
							}
							showSkillHit(index, role.getSkillData(), active);
							start_x = x;
							start_y = end_y = y;
						}else{
							PetData data = Database.petData.get(role.getId());
							showSkillHit(index, data, role.getSkillData(), active);
							start_x = x;
							start_y = end_y = y;
						}
					}
					return true;
				}
				// Only the end point is tracked, and only for super-skill buttons under the same
				// running conditions as touch down.
				public void touchDragged (InputEvent event, float x, float y, int pointer) {
					if((queueManager.isRuning() || (OurGame.tutorial!=null && OurGame.tutorial.getState()==State.OnGoing)) 
						&&!isFireSkill&&!queueManager.isExit()&&!queueManager.isShootedFiveNum&& isHasSuperSkill){
							end_x = x;
							end_y = y;
					}
				};
				public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
					closeSkillHit();
					boolean tutorial = false;
					// A tutorial counts as active only when it is ongoing and its callback holds
					// an Integer; each upward swipe during it adds one to that counter.
					if(OurGame.tutorial!=null && OurGame.tutorial.getState() == State.OnGoing && OurGame.tutorial.callback instanceof Integer){
						tutorial = true;
					}
					if((queueManager.isRuning() || tutorial) && !isFireSkill&&!queueManager.isShootedFiveNum && !isSwitchWave){//召唤技是否正在释放,没有球正在飞，发射了5颗球
						if(isHasSuperSkill){
							iconFire.setPosition(1000, 1000);
							// Stage y grows upward, so a positive difference is an upward drag.
							// E.g. start 20 and end 80 gives 60, which fires. Resetting start_y
							// keeps one drag from firing twice.
							if(end_y - start_y>50){
								start_y = end_y;
								if (!queueManager.isExit()) {
									if(tutorial){
										OurGame.tutorial.callback = ((Integer)OurGame.tutorial.callback)+1; 
									}
									if(active){
										if (canFireSkill(role.getSkillData()))
											skillLogic(role.getSkillData());
									}else{
										KUtils.showDialogForBattle((BaseScreen) OurGame.getInstance().getScreen(), skin, OurGame.bundle.get("String_noEnough_superSkill"));
									}
								}
							}
						}else{
							PetData data = Database.petData.get(role.getId());
							PetData hasSKillPetData = KUtils.getSuperSKillPetData(data);
							if(hasSKillPetData!=null)
								KUtils.showDialogForBattle((BaseScreen) OurGame.getInstance().getScreen(), skin, OurGame.bundle.format( "String_pet_hasSuperSKill_alert",(hasSKillPetData.getstarType().ordinal()+1)));
						}
					}
				};	
			});

			// Needs battleUIAtlas, so buttons can only be built after prepare() has loaded it. The
			// grey bar uses the split values stored with its atlas region.
			this.superSKill_bg = battleUIAtlas.findRegion("PowerBar_Bg");
			this.superSKill_bar = battleUIAtlas.findRegion("PowerBar");
			AtlasRegion region = battleUIAtlas.findRegion("PowerBar_gray");			
			NinePatch bar = new NinePatch(region,region.findValue("split")[0],region.findValue("split")[1],region.findValue("split")[2],region.findValue("split")[3]);
			commonAck_bar_gray = new Image(new NinePatchDrawable(bar));
			commonAck_bar_gray.setWidth(superSKill_bg.getRegionWidth());
			commonAck_bar_gray.setHeight(region.getRegionHeight());
		}

		/**
		 * Looks up icon, quality frame and kind regions. qualityPath is indexed by star rank and
		 * ROLEKIND by kind minus one. Super-skill buttons get the fire and orbit effects, with the
		 * fire parked at (1000, 1000), outside the 960x640 scene, until touched.
		 */
		public void init(){
			PetData data = Database.petData.get(role.getId());
			icon_bg = (AtlasRegion) ZumaBattleScene.this.skin.getRegion("common/icon_bg");
			icon = CoverScreen.assetCommon.get("ui/icon.atlas",TextureAtlas.class).findRegion(role.getHeadPath());
			kuang = CoverScreen.assetCommon.get("ui/icon.atlas",TextureAtlas.class).findRegion(qualityPath[data.getstarType().ordinal()]);
			kindRegion = CoverScreen.assetCommon.get("ui/icon.atlas",TextureAtlas.class).findRegion("icon/head/"+ROLEKIND[role.getKind()-1]);
			float x = getX();
			float y = getY();
			if(isHasSuperSkill){
				iconFire = new CommonEffect();
				iconFire.setRes("particle/", "IconFire");
				iconFire.setPosition(1000,1000);
				aroundEffect = new AroundEffect();
				aroundEffect.setSize(90, 90);
				aroundEffect.setPosition(x+5, y+15);
			}else{
				commonAck_bar_gray.setPosition(x+8,y);				
			}
		}
		
		public void setActive(boolean is){
			this.active = is;
		}
		
		public BattleRole getRole() {
			return role;
		}

		/**
		 * Power that is already full at setup, such as restored offline power, is marked as full
		 * so act() does not double balls for it again.
		 */
		public void setRole(BattleRole role) {
			this.role = role;
			if(role.getCurPower()>=BattleRole.getMAX_POWER()){
				isPowerFull = true;
			}
		}
		
		public void setPosition(float x, float y) {
			super.setPosition(x, y);
		}
		
		/**
		 * A dead role greys and deactivates its button. Otherwise, the first frame power reaches
		 * full doubles every main-queue ball of the role's kind. Super-skill buttons then follow
		 * the power level for their active state and play the energy sound on activation.
		 */
		@Override
		public void act(float delta) {
			super.act(delta);
			if (role.isDead()) {
				//可以优化一下，只执行一次，不需要每一帧都检查
				setColor(Color.GRAY);
				setActive(false);//死了就不能放技能了
			} else {
				if (!isPowerFull && role.getCurPower()>=BattleRole.getMAX_POWER()) {
					isPowerFull = true;
					SnapshotArray<Actor> list = queueManager.getMainBallQueue().getGroup().getChildren();
					for(Actor actor : list){
						Ball ball = (Ball) actor;
						if (ball.getBallClass() == role.getKind())
							ball.setBallDouble();
					}
				}
				if(isHasSuperSkill){
					aroundEffect.act(delta);
					iconFire.act(delta);
					if(role.getCurPower()>=BattleRole.getMAX_POWER()){
						// canPlayEnergySound allows the sound only when exactly one living
						// super-skill role is full but not yet active. Two filling in the same
						// frame give a count of 2, and neither plays.
						if(!active && canPlayEnergySound()){
							SoundEngine.playSound("EnergyFull");
						}
						setActive(true);
					}else{
						setActive(false);
					}
				}
				if(getColor() != Color.WHITE){
					setColor(Color.WHITE);
				}
			}
		}
		
		/**
		 * The bar width is scaled by the cached power. E.g. an 80 px bar at 50 of 100 power draws
		 * 40 px. The tint set from getColor() makes a dead role's button grey.
		 */
		@Override
		public void draw(Batch batch, float parentAlpha) {
			batch.setColor(getColor());
			super.draw(batch,parentAlpha);
			float px = getX();
			float py = getY();
			if(isHasSuperSkill){
				if(active){
					iconFire.draw(batch, parentAlpha);
				}
				batch.draw(icon_bg, px+10, py+18);
				batch.draw(icon, px+10, py+18);
				batch.draw(kuang, px, 12+py);
				batch.draw(kindRegion, px+8, 79+py);
				batch.draw(superSKill_bg, 5+px, py-2);
				batch.draw(superSKill_bar, px+6, py-2, superSKill_bar.getRegionWidth() * role.getPowerCache() / BattleRole.getMAX_POWER(), superSKill_bar.getRegionHeight());				
				if(active){
					aroundEffect.draw(batch, parentAlpha);
				}
			}else{
				batch.draw(icon_bg, px+10, py+18);
				batch.draw(icon, px+10, py+18);
				batch.draw(kuang, px, 12+py);
				batch.draw(kindRegion, px+8, 79+py);
				batch.draw(superSKill_bg, px+8, py-2);
				batch.draw(superSKill_bar, px+6, py-2, superSKill_bar.getRegionWidth() * role.getPowerCache() / BattleRole.getMAX_POWER(), superSKill_bar.getRegionHeight());
			}
		}
		
		/**
		 * Skills with an animation pause the queue, set isFireSkill, run the handler matched by
		 * the skill's edit id and empty the caster's power. Animation-free skills play a pause
		 * particle and the "Common" animation, then 1.2 s later run the ball effect chosen by
		 * effect id.
		 */
		public void skillLogic(PetSkillData skillData){
			int skillEffect_type = Integer.parseInt(skillData.getEffectId_1());
			int anim = skillData.getAnim_skillIndex();
			int skillEdid = Integer.parseInt(skillData.getEditID());
			if(anim != 0){
				queueManager.setRuning(false);
				isFireSkill = true;
				switch (skillEdid) {
				case 41000101:
					freeSkill_ren_nan(index, role, skillData);	
					break;
				case 41000201:
					freeSkill_ren_nv(index, role);
					break;
				case 41000301:
					fireSkill_xian_nv(index, role);
					break;
				case 41000401:
					fireSkill_mo_nan(index, role);
					break;
				case 41000501:
					freeSkill_ji_shi(index, role, skillData);
					break;
				case 41000601:
					freeSkill_xian_nan(index, role);
					break;
				case 41000701:
					freeSkill_mo_nv(index, role);
					break;
				case 41000801:
					freeSkill_elf_male(index, role, skillData);
					break;
				case 41002101://龙斩锋--秦婆婆
				case 41002501://龙斩锋--夜月
				case 41002601://龙斩锋--毒龙
				case 41002701://龙斩锋--露克斯
				case 41002801://龙斩锋--密斯特尔
					freeSkill_long(index, role, skillData);
					break;
				case 41003901://刀瑟兰--索兰
				case 41004001://刀瑟兰--梅尼
				case 41004101://刀瑟兰--结衣
				case 41004201://刀瑟兰--隼人
				case 41004301://刀瑟兰--丸丸
					fireSkill_dao(null,index, 0, role, role.getSkillData(), true, null, null);
					break;
				case 41004401://- 人泽-男-海伦			
					fireSkill_renZe_nan(null,index, 0, role, role.getSkillData(), true, null, null);
					break;
				case 41004501://人泽 -希亚
					freeSkill_renZe_nv(null,index, 0, role, role.getSkillData(), true, null, null);
					break;
				}			
				role.setCurPower(0);
				isPowerFull = false;
			}else{
				final Animation skillAn = role.getAnimation("Common");
				SequenceAction sa = Actions.sequence();
				sa.addAction(Actions.run(new Runnable() {						
					@Override
					public void run() {
						String particles = "particle/Superpause.pe";
						Actor actor = role;
						float start = 0;
						float x = role.getX();
						float y = role.getY()+50;
						float z = role.getZ();
						ParticlesEffect effect = Pools.obtain(ParticlesEffect.class);
						effect.setParticles(particles);
						effect.setActor(actor);
						effect.addAction(Actions.delay(start, Actions.sequence(MoveTo3Action.get(x, y,z,0,null), Actions.visible(true), Actions.touchable(Touchable.enabled))));
						role.setCurAnim(skillAn, false);
						queueManager.setRuning(false);
					}
				}));
				sa.addAction(Actions.delay(1.2f));
				sa.addAction(Actions.run(new Runnable() {						
					@Override
					public void run() {
						// Effect 50000001 recolours balls and empties power only if any ball
						// changed. Effect 50000002 marks attack balls and always empties power.
						switch (skillEffect_type) {
						case 50000001://加色技能
							SoundEngine.playSound("BallExchange");
							freeSkill_change_color(skillData,role);							
							break;
						case 50000002://着色攻击技能
							SoundEngine.playSound("BallExchange");
							freeSkill_colorBall_to_attack(skillData, role);
							role.setCurPower(0);
							break;
						}
						isPowerFull = false;
					}
				}));
				addAction(sa);
			}
			SoundEngine.playSound("SkillStart");
		}
		
		/**
		 * Frees the orbit and fire effects that only super-skill buttons create; dispose() calls
		 * this for each button.
		 */
		public void clear() {
			super.clear();
			if(isHasSuperSkill){
				aroundEffect.clear();
				iconFire.free();
			}
		}

		public boolean isHasSuperSkill() {
			return isHasSuperSkill;
		}

		public void setHasSuperSkill(boolean isHasSuperSkill) {
			this.isHasSuperSkill = isHasSuperSkill;
		}

		/**
		 * Colour skills are refused with the skill's alert dialog when no on-screen ball has the
		 * source colour. For effect 50000002 a colour of 0 means the most common colour and skips
		 * the check.
		 */
		public boolean canFireSkill(PetSkillData skillData){
			boolean canFire = true;
			int skillEffect_type = Integer.parseInt(skillData.getEffectId_1());
			if(skillEffect_type == 50000001){
				int ballClass = skillData.getValue1_1();
				if(!skillCondition_containColor(ballClass)){
					KUtils.showDialogForBattle((BaseScreen) OurGame.getInstance().getScreen(), skin, skillData.getSkillAlert());
					canFire = false;
				}
			}else if(skillEffect_type == 50000002){
				int ballClass = skillData.getValue1_1();
				if(ballClass!=0){
					if(!skillCondition_containColor(ballClass)){
						KUtils.showDialogForBattle((BaseScreen) OurGame.getInstance().getScreen(), skin, skillData.getSkillAlert());
						canFire = false;
					}
				}
			}
			return canFire;
		}
		
		public boolean canPlayEnergySound(){
			int canPlayNum = 0;
			Array<BattleRole> activeArr = getActives();
			for(BattleRole battleRole : activeArr){
				if(!battleRole.isDead()){
					if(battleRole.isHasSuperSkill && battleRole.getCurPower()>=BattleRole.getMAX_POWER()){
						if(!battleRole.getSkillButton().active){
							canPlayNum++;
						}
					}
				}
			}
			return canPlayNum == 1;
		}
		
		/**
		 * A shooter ball in state 1 counts as flying and blocks skill touches.
		 */
		public boolean isHasFlyBall(){
			boolean isHas = false;
			Ball flyBall = queueManager.getShooter().getFlyBall();
			if(flyBall!=null && flyBall.getState()==1){
				isHas = true;
			}
			return isHas;
		}
	}

		
	/**
	 * Hint panel placed by the button index, using the position tables from Const. It shows the
	 * skill name and description, or, when no skill data is given, the pet with a super skill
	 * found through KUtils.
	 */
	class SkillHintDialog extends Group{ 
		public int index;
		
		public SkillHintDialog(int index,PetSkillData skillData,boolean isActive) {
			this(index,null,skillData,isActive);
		}
		
		/**
		 * @param petData:用于获取超级技能
		 * **/
		public SkillHintDialog(int index,PetData petData,PetSkillData skillData,boolean isActive) {
			// Names get a colour tag: green for a known skill, red for the super-skill alert. If
			// no pet with a super skill is found, name and description stay empty.
			this.index = index;
			String name = "";
			String desc = "";
			PetSkillData superSKillData;
			if(skillData!=null){
				name = "[#00ff00]"+skillData.getName();
				desc = skillData.getDescription();
			}else{
				superSKillData = KUtils.getSuperSKillData(petData);
				PetData hasSKillPetData = KUtils.getSuperSKillPetData(petData);
				if(hasSKillPetData!=null){
					name = "[#ff0000]"+OurGame.bundle.format( "String_pet_hasSuperSKill_alert",(hasSKillPetData.getstarType().ordinal()+1));
					desc = superSKillData.getDescription();
				}
			}
			
			Image imaKuang = new Image(new NinePatch(battleUIAtlas.findRegion("SkillDesc_Bg"),30,30,30,30));
			imaKuang.setSize(370, 120);
			float kuang_x = BATTLE_SKILLBUTTON_ALERT_KUANGPOS[index][0];
			float kuang_y = BATTLE_SKILLBUTTON_ALERT_KUANGPOS[index][1];
			imaKuang.setPosition(kuang_x,kuang_y);
			
			CommonEffect skillArrayEffect = new CommonEffect();
			// The particle arrow uses the ready effect when the skill can fire and the fail effect
			// otherwise.
			skillArrayEffect.setRes("particle/", isActive?"SkillHint":"SkillHint_Fail");
			skillArrayEffect.setPosition(BATTLE_SKILLBUTTON_ALERT_ARRAYPOS[index][0],BATTLE_SKILLBUTTON_ALERT_ARRAYPOS[index][1]);
			
			LabelStyle style = new LabelStyle(skin.getFont("font"), Color.WHITE);
			GLabel nameLabel = new GLabel(name, style);
			nameLabel.setFontScale(1);
			nameLabel.setPosition(kuang_x+14, kuang_y+70);
			GLabel decsLabel = new GLabel(desc, style);
			decsLabel.setFontScale(0.8333333f);
			decsLabel.setWrap(true);
			decsLabel.setWidth(350);
			decsLabel.setPosition(kuang_x+14, nameLabel.getY()-50);
			
			addActor(imaKuang);
			addActor(nameLabel);
			addActor(decsLabel);
			addActor(skillArrayEffect);
		}
	}

}
