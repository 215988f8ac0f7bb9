/*
 * Prepares and switches to an offline stage battle, with a loading screen shown while the assets
 * load. render runs a state machine. In states 0–1 it waits for the common asset manager and the
 * database tables, but only when this screen created that manager, and then builds the stage
 * entity. In state 2 it fills the battle report and queues spines, sounds and the background on
 * the scene's manager. State 3 waits for those assets, and state 4 calls finished, which sets up
 * ball generation and the shooter and hands the scene to a BattleScreen. Loot rolls in getLootItem
 * change the offline entity's no-drop counters and save them.
 */
package me.gall.zuma.jsonUI.offlineGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.esotericsoftware.spine.Skeleton;

import java.util.Iterator;

import me.gall.action.Scene;
import me.gall.action.SkeletonLoader;
import me.gall.battle.BattleReport;
import me.gall.battle.BattleRole;
import me.gall.battle.BattleSetting;
import me.gall.battle.ZumaBattleScene;
import me.gall.gdx.graphics.font.DistanceFieldFont;
import me.gall.gdx.graphics.font.DistanceFieldFontLoader;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.LoadScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.ball.Ball;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.ball.CreateBall;
import me.gall.zuma.ball.Shooter;
import me.gall.zuma.database.po.DataLoader;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.CashData;
import me.gall.zuma.database.po.data.EnemyData;
import me.gall.zuma.database.po.data.EnemyTeamsData;
import me.gall.zuma.database.po.data.FairylandData;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.LootData;
import me.gall.zuma.database.po.data.LotteryData;
import me.gall.zuma.database.po.data.MainBattleWayData;
import me.gall.zuma.database.po.data.MidasData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PetLockData;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.database.po.data.SoundConfigData;
import me.gall.zuma.database.po.data.StrengthData;
import me.gall.zuma.database.po.data.StringData;
import me.gall.zuma.database.po.data.UpdateResourcesData;
import me.gall.zuma.database.po.data.VipData;
import me.gall.zuma.entity.BattleRoleEntity;
import me.gall.zuma.entity.BattleStageEntity;
import me.gall.zuma.entity.BattleWaveEntity;
import me.gall.zuma.entity.EnemyEntity;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.common.ChooseBattleFriend;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.MusicEngine;
import me.gall.zuma.utils.SoundEngine;

public class LoadOfflineBattleScreen extends LoadScreen implements Const {
	/** 这里记录已获得装备掉落之前的次数 **/
	public static ObjectMap<String, Integer> lootItemOldNoDropNum = new ObjectMap<String, Integer>();
	private BattleStageEntity battleStageInfo;
	private String stageId;
	private OfflineGame offlineGame;
	/**
	 * True only when this screen created the common manager. States 0 and 1 then wait on it and
	 * load the database; otherwise they pass straight through.
	 */
	private boolean isLoadCommon;
	ZumaBattleScene scene;
	TextureAtlas loadingAtlas;
	Sprite sprQuan;
	Sprite sprQuan1;
	Sprite jian;
	BitmapFont loading;
	/**
	 * Shared with offlineGame and the CoverScreen static, so a later load reuses it instead of
	 * creating a new one.
	 */
	private AssetManager assetCommon;

	public LoadOfflineBattleScreen(String stageId,OfflineGame offlineGame) {
		// 释放声音
		MusicEngine.clearMusic();
		this.stageId = stageId;
		this.offlineGame = offlineGame;
		if(offlineGame != null){
			if (offlineGame.getCommon() == null) {
				isLoadCommon = true;
				// initCommonLoad blocks until the font is ready, while the atlases queued by
				// setCommonLoad load a slice at a time in render.
				FileHandleResolver resover = initCommonLoad();
				this.setCommonLoad(resover);
				offlineGame.setCommon(assetCommon);
			}else{
				assetCommon = OurGame.offlineGame.getCommon();
			}
			CoverScreen.assetCommon = this.assetCommon;
			scene = Scene.newScene(ZumaBattleScene.class);
			// Every name resolves under battle/, with or without the prefix:
			// "battle/ui/Combo.atlas" stays "battle/ui/Combo.atlas", and "ui/Battle.atlas" becomes
			// "battle/ui/Battle.atlas".
			scene.setAssetManager(new FileHandleResolver() {
				public FileHandle resolve(String fileName) {
					String name = null;
					if (fileName.startsWith("battle/")) {
						name = fileName.substring("battle/".length());
					} else {
						name = fileName;
					}
					FileHandle filehandle = Gdx.files.internal("battle/"
							+ name);
					return filehandle;
				}
			});
			// The loading atlas and font belong to this screen and are disposed in finished.
			loadingAtlas = new TextureAtlas(Gdx.files.internal("ui/Loading.atlas"));
			sprQuan = new Sprite(loadingAtlas.findRegion("quan"));
			sprQuan1 = new Sprite(loadingAtlas.findRegion("quan1"));
			jian = new Sprite(loadingAtlas.findRegion("jian"));
			loading = new BitmapFont(Gdx.files.internal("data/zairu.fnt"),
					Gdx.files.internal("data/zairu.png"), false);
			// 教学文件
			KUtils.loadTeachImg();
			// Queues onto the scene's manager; render state 2 waits until this queue and the
			// scene's own resources are loaded.
			setLoad();
		}
	}
	@Override
	public void setLoad() {
		scene.setLoadResourse();
		scene.getAssetManager().load("ui/Battle.atlas", TextureAtlas.class);
		scene.getAssetManager().load("battle/ui/Combo.atlas",
				TextureAtlas.class);
	}

	/**
	 * Registers loaders for the distance-field font and Skeleton types, then uses finishLoading so
	 * data/1.fnt is fully loaded before returning.
	 */
	private FileHandleResolver initCommonLoad() {
		InternalFileHandleResolver resover = new InternalFileHandleResolver();
		assetCommon = new AssetManager(resover);
		assetCommon.setLoader(DistanceFieldFont.class,
				new DistanceFieldFontLoader(resover));
		assetCommon.setLoader(Skeleton.class, new SkeletonLoader(resover));
		assetCommon.load("data/1.fnt", DistanceFieldFont.class);
		assetCommon.finishLoading();
		return resover;
	}

	/**
	 * Only queues the atlases; they finish during the update calls in render states 0 and 1.
	 */
	private void setCommonLoad(FileHandleResolver resover) {
		assetCommon.load("ui/loadingex.atlas", TextureAtlas.class);
		assetCommon.load("ui/common.atlas", TextureAtlas.class);
		assetCommon.load("ui/common2.atlas", TextureAtlas.class);
		assetCommon.load("ui/icon.atlas", TextureAtlas.class);
		assetCommon.load("ui/fade.atlas", TextureAtlas.class);
		assetCommon.load("ui/tips.atlas", TextureAtlas.class);
		assetCommon.load("ui/pet.atlas", TextureAtlas.class);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		 AssetManager assets = scene.getAssetManager();
		switch (state) {
		case 0: {
			if (isLoadCommon) {
				if (assetCommon.update(30)) {
					FileHandleResolver resover = new InternalFileHandleResolver();
					// The tables are queued on the same common manager only after the atlases
					// finish, so state 1 waits a second time, now for the data.
					loadData_dateBase(resover);
					state = 1;
				}
			}else{
				state = 1;
			}
			break;
		}
		case 1: {
			if (isLoadCommon) {
				if (assetCommon.update(30)) {
					// Database.putData has to run before getStageBattleInfo, which reads
					// mainBattleWayData, enemyTeamsData and lootData from Database.
					Database.putData(assetCommon);
					offlineGame.startOfflineGame();
					setBattleStageInfo(getStageBattleInfo(stageId));
					state = 2;
				}
			}else{
				state = 2;
				// When the common manager was reused, the stage entity is built at once without
				// waiting.
				setBattleStageInfo(getStageBattleInfo(stageId));
			}
			break;
		}
		case 2: {
			if (assets.update(30)) {
				Json json = new Json();
				// The report read from battle/br.txt serves as a template; its active and passive
				// teams are replaced below.
				BattleReport<BattleRole> re = BattleReport.create(Gdx.files
						.internal("battle/br.txt").readString(),
						BattleRole.class);
				Array<String> roleDieSound = new Array<String>();
				Array<String> roleSpine = new Array<String>();
				Array<BattleRole> active = new Array<BattleRole>();
				// Null team slots are skipped but keep their slot index. For team [A, null, B], B
				// gets posInTeam 2 and posInArrayIndex 1, because the array index counts only
				// non-null roles.
				for (int i = 0; i < battleStageInfo.getOurTeam().size; i++) {
					BattleRoleEntity battleRoleEntity = battleStageInfo
							.getOurTeam().get(i);
					if (battleRoleEntity != null) {
						BattleRole bttleRole = ZumaBattleScene
								.createBattleRole(battleRoleEntity);
						bttleRole.setBattleFriend(false);
						bttleRole.setPosInTeam(i);
						bttleRole.setPosInArrayIndex(active.size);
						roleSpine.add(bttleRole.getSpinePath()+ ".json");
						String dieWavPath = "sound/" + bttleRole.getDieSoundPath();
						roleDieSound.add(dieWavPath);
						active.add(bttleRole);
					}
				}
				re.setActiveTeam(active);
				Array<BattleRole> passives = new Array<BattleRole>();
				// Enemies of every wave add die sounds so those are preloaded, but only wave 0 (k
				// == 0) becomes the passive team in the report.
				for (int k = 0; k < battleStageInfo.getWaveInfo().size; k++) {
					for (int i = 0; i < battleStageInfo.getWaveInfo().get(k)
							.getEntityTeam().size; i++) {
						BattleRoleEntity btrEnt = battleStageInfo
								.getWaveInfo().get(k).getEntityTeam().get(i);
						if (btrEnt != null) {
							BattleRole bttleRole = ZumaBattleScene
									.createBattleRole(btrEnt);
							bttleRole.setPosInTeam(i);
							bttleRole.setPosInArrayIndex(passives.size);
							 roleDieSound.add("sound/"+
									 bttleRole.getDieSoundPath());
							 if (k == 0) {
								 passives.add(bttleRole);
							 }
						}
					}
				}
				re.setPassiveTeam(passives);
				scene.setReport(re);
				BattleSetting bs = json.fromJson(BattleSetting.class,
						Gdx.files.internal("battle/BattleSetting.bs"));
				bs.setPosConfig(new BattleSetting.DefaultPosConfig());
				scene.setSetting(bs);
				scene.setScript(Gdx.files.internal("battle/actions.lua"));

				for (int k = 0; k < battleStageInfo.getWaveInfo().size; k++) {
					for (int i = 0; i < battleStageInfo.getWaveInfo().get(k)
							.getEntityTeam().size; i++) {
						// The cast holds because getStageBattleInfo fills every wave with
						// EnemyEntity slots.
						EnemyEntity btrEnt = (EnemyEntity) battleStageInfo
								.getWaveInfo().get(k).getEntityTeam().get(i);
						if (btrEnt != null) {
							roleSpine.add(btrEnt.getSpinePath1() + ".json");
						}
					}
				}
				String[] spines = roleSpine.toArray(String.class);
				String[] dieSounds = roleDieSound.toArray(String.class);
				// Shared list of already queued paths, so a path that appears among spines,
				// setting extras and die sounds is queued only once.
				Array<String> assetss = new Array<String>();
				load(assetss, assets, spines);
				load(assetss, assets, bs.getOther());
				load(assetss, assets, dieSounds);
				// Only sound config entries of type 0 or 2 are queued as Sound assets, under the
				// sound/ folder.
				Iterator<ObjectMap.Entry<String, SoundConfigData>> iterator = Database.soundConfigData.iterator();
				while (iterator.hasNext()) {
					ObjectMap.Entry<String, SoundConfigData> entry = iterator.next();
					SoundConfigData soundData = entry.value;
					// 判断声音类型
					if (soundData.getType() == 0 || soundData.getType() == 2) {
						String name = soundData.getPath();
						assets.load("sound/"+name, Sound.class);
					}
				}
				SoundEngine.setAssetManager(assets,2);
				// The background texture is queued here and fetched by name in finished.
				assets.load(getBattleStageInfo().getBattleBgName(), Texture.class);
				state = 3;
			}
			break;
		}

		case 3: {
			// State 3 waits for everything queued in state 2 before finishing.
			if (assets.update(30)) {
				this.state = 4;
			}
			break;
		}
		case 4: {
			this.finished();
			break;
		}
		}
		// Nothing is drawn during state 0; the spinner and percentage appear from state 1 on.
		if (state != 0) {
			Batch batch=this.getBatch();
			batch.begin();
			// The outer ring sits at the bottom right of the 960-wide layout. rotate adds to the
			// current angle, so the outer ring turns +3 degrees each frame, the inner ring -3, and
			// the arrow is centred on them without rotating.
			float px = 960 - sprQuan1.getWidth();
			float py = 0;
			sprQuan1.setPosition(px, py);
			sprQuan1.rotate(3.0f);
			sprQuan1.draw(batch);

			sprQuan.setPosition(960f - sprQuan1.getWidth() / 2f
					- sprQuan.getWidth() / 2f, sprQuan1.getHeight() / 2f
					- sprQuan.getHeight() / 2f);
			sprQuan.rotate(-3.0f);
			sprQuan.draw(batch);

			jian.setPosition(960f - sprQuan1.getWidth() / 2f
					- jian.getWidth() / 2f, sprQuan1.getHeight() / 2f
					- jian.getHeight() / 2f);
			jian.draw(batch);

			if (loading != null) {
				// With common loading, state 1 covers 0–30%, state 2 covers 30–50% and state 3
				// covers 50–100%. For example, state 3 at progress 0.4 shows 50 + 0.4 × 50 = 70%.
				// Without common loading, state 1 shows 0% and state 2 covers 0–50%.
				float percent = 0;
				switch (state) {
				case 1: {
					if (isLoadCommon) {
						percent = assetCommon.getProgress() * 30;
					} else {
						percent = 0;
					}
					break;
				}
				case 2: {
					if (isLoadCommon) {
						percent = 30 + assets.getProgress() * 20;
					} else {
						percent = assets.getProgress() * 50;
					}
					break;
				}
				case 3: {
					percent = 50 + assets.getProgress() * 50;
					break;
				}
				case 4: {
					percent = 100;
					break;
				}				

				}
				BitmapFont loading = this.loading;
				// Shows the localized loading text followed by the integer percent at (440, 50).
				loading.draw(batch, OurGame.bundle.get("String_loading_alert_1")
						+ (int) (percent) + "%", 440, 50);
			}
			KUtils.drawTeachImg(batch);
			batch.end();
		}
	}
	/**
	 * Queues each new path with the loader chosen by its suffix and records it in assets, which is
	 * compared with equals. A path with no dot, or with an unknown suffix such as ".png", throws a
	 * RuntimeException.
	 */
	private void load(Array<String> assets, AssetManager manager,
			String[] paths) {
		for (String path : paths) {
			if (!assets.contains(path, false)) {
				String suffix = getSuffix(path);
				if (suffix == null) {
					throw new RuntimeException("the asset '" + path
							+ "' doesn't contain suffix");
				}
				assets.add(path);
				if (suffix.equals("json") || suffix.equals("skel")) {
					manager.load(path, Skeleton.class);
				} else if (suffix.equals("atlas")) {
					manager.load(path, TextureAtlas.class);
				} else if (suffix.equals("wav")) {
					manager.load(path, Sound.class);
				} else if (suffix.equals("mp3") || suffix.equals("ogg")) {
					manager.load(path, Music.class);
				} else if (suffix.equals("pe")) {
					manager.load(path, ParticleEffect.class);
				} else {
					throw new RuntimeException("the asset '" + path
							+ "' doesn't contain supported suffix");
				}
			}
		}
	}

	private String getSuffix(String file) {
		// Takes the text after the last dot of the whole path, so "sound/die.wav" gives "wav" and
		// a path with no dot gives null.
		int dotIndex = file.lastIndexOf('.');
		return dotIndex == -1 ? null : file.substring(dotIndex + 1);
	}
	@Override
	public void update(float delta, float percent) {
		
	}
	/** 加载数据 **/
	public void loadData_dateBase(FileHandleResolver resover) {
		assetCommon.setLoader(OrderedMap.class, new DataLoader(resover));
		assetCommon.load(Database.DATA_ADDRESS_ITEM, OrderedMap.class,
				new DataLoader.DataParameter(ItemData.class));

		assetCommon.load(Database.DATA_ADDRESS_PET, OrderedMap.class,
				new DataLoader.DataParameter(PetData.class));

		assetCommon.load(Database.DATA_ADDRESS_PETLOCK, OrderedMap.class,
				new DataLoader.DataParameter(PetLockData.class));

		assetCommon.load(Database.DATA_ADDRESS_SKILL, OrderedMap.class,
				new DataLoader.DataParameter(PetSkillData.class));

		assetCommon.load(Database.DATA_ADDRESS_CASH, OrderedMap.class,
				new DataLoader.DataParameter(CashData.class));

		assetCommon.load(Database.DATA_ADDRESS_EXP, OrderedMap.class,
				new DataLoader.DataParameter(PlayerData.class));

		assetCommon.load(
				"database/ZumaFighter_offline_stage.json",
				OrderedMap.class, new DataLoader.DataParameter(
						MainBattleWayData.class));

		assetCommon.load(Database.DATA_ADDRESS_ENEMY,
				OrderedMap.class, new DataLoader.DataParameter(
						EnemyData.class));

		assetCommon.load(Database.DATA_ADDRESS_OFFLINE_ENEMYTEAMS,
				OrderedMap.class, new DataLoader.DataParameter(
						EnemyTeamsData.class));

		assetCommon.load(Database.DATA_ADDRESS_OFFLINE_LOOT,
				OrderedMap.class, new DataLoader.DataParameter(
						LootData.class));

		assetCommon.load(
				"database/ZumaFighter_data_Exchange.json", OrderedMap.class,
				new DataLoader.DataParameter(MidasData.class));

		assetCommon.load(Database.DATA_ADDRESS_ENEMY_TEAMS,
				OrderedMap.class, new DataLoader.DataParameter(
						FairylandData.class));

		assetCommon.load(Database.DATA_ADDRESS_SOUND,
				OrderedMap.class, new DataLoader.DataParameter(
						SoundConfigData.class));
		
		assetCommon.load(Database.DATA_ADDRESS_FRIST_NAME,
				OrderedMap.class, new DataLoader.DataParameter(
						StringData.class));

		assetCommon.load(Database.DATA_ADDRESS_FEMALE_NAME,
				OrderedMap.class, new DataLoader.DataParameter(
						StringData.class));

		assetCommon.load(Database.DATA_ADDRESS_MALE_NAME,
				OrderedMap.class, new DataLoader.DataParameter(
						StringData.class));
		
		assetCommon.load(Database.DATA_ADDRESS_VIP,
				OrderedMap.class, new DataLoader.DataParameter(
						VipData.class));
		assetCommon.load(
				"database/ZumaFighter_data_Strength.json", OrderedMap.class,
				new DataLoader.DataParameter(StrengthData.class));
		assetCommon.load("database/ZumaFighter_lottery.json",
				OrderedMap.class, new DataLoader.DataParameter(
						LotteryData.class));
		assetCommon.load("database/ZumaFighter_update_refresh.json",
				OrderedMap.class, new DataLoader.DataParameter(
						UpdateResourcesData.class));
	}

	/** 资源加载完毕 **/
	@Override
	public void finished() {
		// Disposing and nulling the loading atlas and font releases them before the battle screen
		// takes over.
		if (loadingAtlas!=null) {
			loadingAtlas.dispose();
			loadingAtlas=null;
		}
		if(loading!=null){
			loading.dispose();
			loading=null;
		}
		// 教学文件
		KUtils.releaseTeachImg();
		System.gc();
		scene.setQueueManager(BallQueueManager.getInstance());
		// The stage's ball speed is scaled by Ball.speedFact into the static normal speed.
		Ball.BALL_SPEED_NORMAL = battleStageInfo.getBallSpeed()
				* Ball.speedFact;
		CreateBall crb = new CreateBall();
		crb.setBallweight(battleStageInfo.getColorPriority());
		crb.setFixQueue(battleStageInfo.getFixedQueue());
		// Counts our non-null pets per element ordinal; the array of five assumes element ordinals
		// 0–4.
		int[] petKindNum = new int[5];
		Array<PetEntity> ourTeam = battleStageInfo.getOurTeam();
		for (int i = 0; i < ourTeam.size; i++) {
			if (ourTeam.get(i) != null) {
				petKindNum[ourTeam.get(i).getElement().ordinal()]++;
			}
		}
		// Example with colorPriority [10,10,10,10,10,5], partyFactor 0.5 and two element-0 pets:
		// weight 0 = (int)(10 × (1 + 2 × 0.5)) = 20 and the others stay 10. That gives a total of
		// 60 against a base of 50, so the all-color weight = 5 × 60 / 50 = 6 by integer division.
		// The base sum of the first five priorities must be nonzero.
		int[] ballFinalWeight = { 20, 20, 20, 20, 20, 20 };
		// 算概率要用到的
		int ballweightTotal = 0;
		int ballFinalWeightTotal = 0;
		for (int i = 0; i < petKindNum.length; i++) {
			int ballweight = battleStageInfo.getColorPriority()[i];
			ballweightTotal += ballweight;
			ballFinalWeight[i] = (int) (ballweight * (1 + petKindNum[i]* battleStageInfo.getPatryFactor()));
			ballFinalWeightTotal += ballFinalWeight[i];
		}
		// 全彩权重
		ballFinalWeight[5] = battleStageInfo.getColorPriority()[5]
				* ballFinalWeightTotal / ballweightTotal;
		crb.setBallFinalWeight(ballFinalWeight);
		crb.setBallContinues(battleStageInfo.getContinueFactor());
		// The first queue is created with the running flag set true, and the flag is set back to
		// false afterwards.
		Ball.init();
		BallQueueManager.setCreateBall(crb);
		BallQueueManager.getInstance().setRuning(true);
		BallQueueManager.getInstance().createBalls();
		BallQueueManager.getInstance().setRuning(false);
		// The shooter takes the stage's fixed launcher queue and the captain-skill and combo
		// settings built in getStageBattleInfo.
		Shooter s = new Shooter(battleStageInfo.getFixedLauncher());
		s.setCheckCaptionSkill(battleStageInfo.isCheckCaptionSkill());
		s.setComboSkillManager(battleStageInfo.getComboSkillManger());
		BallQueueManager.getInstance().setShooter(s);
		BattleScreen screen = new BattleScreen();
		// The background texture was queued in state 2, so it is loaded by now.
		Drawable drawable = new TextureRegionDrawable(new TextureRegion(
				this.scene.getAsset(getBattleStageInfo().getBattleBgName(),
						Texture.class)));
		
		scene.setBattleStageInfo(battleStageInfo);
		Image back=new Image();
		// Sized to the same 960 × 640 layout the loading spinner uses.
		back.setSize(960, 640);
		back.setDrawable(drawable);
		scene.getBack().addActor(back);
		
		screen.setBattleScene(scene);
		// The scene is prepared before screen.create, and only then is the screen made current.
		scene.prepare();

		screen.create();
		OurGame.instance.setScreen(screen);
	}

	public BattleStageEntity getStageBattleInfo(String stageId) {
		// Builds a type-4 battle entity. Our team keeps null slots, so its indexes match the
		// offline team slots that render uses as posInTeam.
		BattleStageEntity battleInfo = new BattleStageEntity();
			battleInfo.setBattleType(4);
			Array<PetEntity> ourTeam = new Array<PetEntity>();
			Array<OfflineGame.OfflineMember> teamMembers = offlineGame
					.getTeamMembers();
			for (int i = 0, len = teamMembers.size; i < len; i++) {
				OfflineGame.OfflineMember member = teamMembers.get(i);
				if (member == null) {
					ourTeam.add(null);
				} else {
					PetEntity battlePet = new PetEntity();
					battlePet.init(member.getEditId(), member.getLv());
					ourTeam.add(battlePet);
				}
			}
			int[] petKindNum = new int[5];
			for (PetEntity pet : ourTeam) {
				if (pet != null) {
					petKindNum[pet.getElement().ordinal()]++;
				}
			}
			battleInfo.setOurTeam(ourTeam);
			battleInfo.initCheckCaptionSkill();
			battleInfo.initCheckCaptionSkillForCombo();

			// The stage row must exist for stageId; its enemy groups, loot group and ball settings
			// fill the entity.
			MainBattleWayData stageData = Database.mainBattleWayData.get(stageId);
			// 波次信息
			Array<String> group = stageData.getEnemyGroup();
			Array<BattleWaveEntity> battleWaveArr = new Array<BattleWaveEntity>(
					group.size);
			// 根据组合ID 找到所有的怪
			for (int i = 0; i < group.size; i++) {
				BattleWaveEntity wave = new BattleWaveEntity();
				Array<EnemyEntity> entityEntityArr = new Array<EnemyEntity>();
				String groupIndex = group.get(i);
				// 添加空的敌人位置
				for (int j = 0; j < 6; j++) {
					entityEntityArr.add(null);
				}
				Array<String> enemyTeamsEditArr = ChooseBattleFriend.getEnemyEdidFromGroup(groupIndex);
				for (int j = 0; j < enemyTeamsEditArr.size; j++) {
					EnemyTeamsData enemyTeamsData = Database.enemyTeamsData
									.get(enemyTeamsEditArr.get(j));
					// The enemy level comes from the offline game, not from the team table.
					EnemyEntity enemyEntity = new EnemyEntity(enemyTeamsData.getEnemyEdid(),offlineGame.getEnemyLv());
					enemyEntity.setLootWeight(enemyTeamsData.getEnemyWeight());
					enemyEntity.setScale(enemyTeamsData.getScale());
					enemyEntity.setBoss(enemyTeamsData.getIsBoss() == 1);
					entityEntityArr.set(enemyTeamsData.getLocation()-1,enemyEntity);
				}
				wave.setEntityTeam(entityEntityArr);
				battleWaveArr.add(wave);
			}
			battleInfo.setWaveInfo(battleWaveArr);
			battleInfo.setBattleBgName(stageData.getBattleBg() + ".jpg");

			Array<LootItem> loot = new Array<LootItem>();
			Array<Integer> noDropSumCount = CoverScreen.getOfflineEntity()
					.getNoDropSumCount();
			// Pads the saved counters with 1s to one entry per loot row, because getLootItem
			// indexes them by loot editID - 1. With 3 saved counters and 5 rows, two 1s are
			// appended.
			if (noDropSumCount.size == 0) {
				for (int i = 0; i < Database.lootData.size; i++) {
					noDropSumCount.add(1);
				}
			} else if (noDropSumCount.size != Database.lootData.size) {
				for (int i = noDropSumCount.size; i < Database.lootData.size; i++) {
					noDropSumCount.add(1);
				}
			}
			// Loot is rolled once. The same items become the stage loot and are handed out among
			// all wave enemies by putRewardToEnemy.
			Array<LootItem> itemArr = getLootItem(stageData.getLoot());
			loot.addAll(itemArr);
			// 关卡掉落
			Array<EnemyEntity> entityAll = new Array<EnemyEntity>();
			for (int i = 0; i < battleWaveArr.size; i++) {
				BattleWaveEntity wave = battleWaveArr.get(i);
				entityAll.addAll(wave.getEntityTeam());
			}
			ChooseBattleFriend.putRewardToEnemy(entityAll, itemArr);

			battleInfo.setLoot(loot);
			battleInfo.setColorPriority(stageData.getColorPriority());
			battleInfo.setContinueFactor(stageData.getContinueFactor());
			battleInfo.setPatryFactor(stageData.getPatryFactor());
			battleInfo.setFixedQueue(stageData.getFixedQueue());
			battleInfo.setLaucherColorPriority(stageData.getLaucherColorPriority());
			battleInfo.setFixedLauncher(stageData.getFixedLauncher());
			battleInfo.setBattleBgMusicName(stageData.getBattleBgMusicName());
			battleInfo.setBallSpeed(stageData.getBallSpeed());
			ChooseBattleFriend.setCaptainEffect(battleInfo);
		return battleInfo;
	}

	/**
	 * For each loot row in group lootIndex, an edid starting with '2' makes a kind-2 item with the
	 * pet's initial level; otherwise it makes a kind-3 item. Each of loopTime rolls compares
	 * KUtils.getRandom(0, 10000) against weight × 100, so a weight of 10 gives a threshold of
	 * 1000.
	 */
	public Array<LootItem> getLootItem(int lootIndex) {
		LootItem item;
		lootItemOldNoDropNum.clear();
		int loopTime;
		int i;
		float weight;
		int dropNum;
		int temp;
		int num;
		Array<LootItem> itemArr = new Array<LootItem>();
		for (ObjectMap.Entry<String, LootData> lootData : Database.lootData.entries()) {
			LootData loot = lootData.value;
			if (loot.getGroupIndex() == lootIndex) {
				if (loot.getItemEdid().charAt(0) == '2') {
					// 精灵
					item = new LootItem(2);
					item.setLv(String.valueOf(loot.getPetInitLevel()));
				} else {
					// 道具
					item = new LootItem(3);
				}
				item.setEdit(loot.getItemEdid());
				item.setBigBox(loot.isBigBox());
				item.setLootEdid(loot.getEditID());
				// 这里记录已获得装备掉落之前的次数
				lootItemOldNoDropNum.put(
						item.getLootEdid(),
						CoverScreen.getOfflineEntity().getNoDropSumCount()
								.get(Integer.parseInt(loot.getEditID()) - 1));
				num = 0;
				loopTime = loot.getLoopTime();
				dropNum = loot.getMaxNum();
				for (i = 0; i < loopTime; i++) {
					// 根据配置表记录的次数，获取当前的总次数，这里ＧＥＴ之前的次数
					int noDropSumCount = CoverScreen.getOfflineEntity()
							.getNoDropSumCount()
							.get(Integer.parseInt(loot.getEditID()) - 1);

					// When maxNum is nonzero and the counter has reached it, the threshold becomes
					// 10000. With maxNum 3, the counter goes from 1 to 2 to 3 on two misses, and
					// the next roll uses 10000.
					if (dropNum == 0 || noDropSumCount != dropNum) {
						weight = loot.getWeight() * 100f;
					} else {
						weight = 10000f;
					}
					temp = KUtils.getRandom(0, 10000);
					if (temp <= weight) {
						// A hit resets the counter to 1. A miss raises it only when maxNum is
						// nonzero, so rows with maxNum 0 never change their counter on a miss.
						num++;
						CoverScreen.getOfflineEntity().setNoDropSumCount(
								Integer.parseInt(loot.getEditID()) - 1, 1);
					} else if (dropNum != 0) {
						CoverScreen.getOfflineEntity().setNoDropSumCount(
								Integer.parseInt(loot.getEditID()) - 1,
								noDropSumCount + 1);
					}
				}

				if (num > 0) {
					// Each hit adds the same LootItem object again with num "1", so two hits give
					// two references to one item.
					for (i = 0; i < num; i++) {
						item.setNum(String.valueOf(1));
						itemArr.add(item);
					}
				}
			}
		}
		// The counters are saved after all rows are processed, even when no row matched lootIndex.
		DaoFactory.saveOfflineData();
		return itemArr;
	}

	public BattleStageEntity getBattleStageInfo() {
		return battleStageInfo;
	}

	public void setBattleStageInfo(BattleStageEntity battleStageInfo) {
		this.battleStageInfo = battleStageInfo;
	}
}
