/*
 * Loads everything a battle needs in two asset batches and then hands a prepared scene to a new
 * BattleScreen. The constructor gives the scene an asset manager whose resolver routes names
 * through "battle/", builds the loading spinner and queues the base resources. In render, state 0
 * waits for that first batch, then reads the battle report, settings and script, builds both teams
 * from battleStageInfo and queues spines, die sounds, extra assets, configured sounds and the
 * background; state 1 waits for the second batch; state 2 calls finished, which computes ball
 * colour weights, creates the ball queue and shooter, and switches screens. setBattleStageInfo
 * must be called before the first batch completes, since state 0 and finished both read it.
 */
package me.gall.zuma;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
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
import com.esotericsoftware.spine.Skeleton;

import java.util.Iterator;

import me.gall.action.Scene;
import me.gall.battle.BattleReport;
import me.gall.battle.BattleRole;
import me.gall.battle.BattleSetting;
import me.gall.battle.ZumaBattleScene;
import me.gall.zuma.ball.Ball;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.ball.CreateBall;
import me.gall.zuma.ball.Shooter;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.SoundConfigData;
import me.gall.zuma.entity.BattleRoleEntity;
import me.gall.zuma.entity.BattleStageEntity;
import me.gall.zuma.entity.EnemyEntity;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.MusicEngine;
import me.gall.zuma.utils.SoundEngine;

public class LoadBattleScreen extends LoadScreen implements Const {
	private BattleStageEntity battleStageInfo;

	ZumaBattleScene scene = Scene.newScene(ZumaBattleScene.class);
	TextureAtlas loadingAtlas;
	Sprite sprQuan, sprQuan1, jian;
	BitmapFont loading;

	public LoadBattleScreen() {
		// A leading "battle/" is stripped and then re-added, so "battle/ui/Combo.atlas" and
		// "ui/Battle.atlas" both resolve under battle/, the latter as "battle/ui/Battle.atlas".
		scene.setAssetManager(new FileHandleResolver() {
			@Override
			public FileHandle resolve(String fileName) {
				String ROOT = "battle/";
				if (fileName.startsWith(ROOT))
					fileName = fileName.substring(ROOT.length());
				return KUtils.getFileHandleByAddress(ROOT + fileName);
			}
		});

		loadingAtlas = new TextureAtlas(Gdx.files.internal("ui/Loading.atlas"));
		sprQuan = new Sprite(loadingAtlas.findRegion("quan"));
		sprQuan1 = new Sprite(loadingAtlas.findRegion("quan1"));
		jian = new Sprite(loadingAtlas.findRegion("jian"));
		loading = new BitmapFont(Gdx.files.internal("data/zairu.fnt"), Gdx.files.internal("data/zairu.png"), false);

		KUtils.loadTeachImg();
		// Called after the resolver is installed, so the queued loads go through it.
		setLoad();
	}

	@Override
	public void setLoad() {
		scene.setLoadResourse();

		scene.getAssetManager().load("ui/Battle.atlas", TextureAtlas.class);
		scene.getAssetManager().load("battle/ui/Combo.atlas", TextureAtlas.class);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		AssetManager assets = scene.getAssetManager();

		switch (state) {
		case 0:
			if (assets.update(30)) {
				Json json = new Json();
				BattleReport re = BattleReport.create(
						KUtils.getFileHandleByAddress("battle/br.txt").readString(), BattleRole.class);
				Array<String> roleDieSound = new Array<String>();
				Array<String> roleSpine = new Array<String>();
				Array<BattleRole> active = new Array<BattleRole>();
				// Null slots are skipped but i still gives the team position, while the array
				// index counts only added roles; e.g. team [A, null, B, C] gives C position 3,
				// array index 2, and marks it the battle friend because i is 3.
				for (int i = 0; i < battleStageInfo.getOurTeam().size; i++) {
					BattleRoleEntity battleRoleEntity = battleStageInfo.getOurTeam().get(i);
					if (battleRoleEntity == null)
						continue;
					BattleRole bttleRole = ZumaBattleScene.createBattleRole(battleRoleEntity);
					bttleRole.setBattleFriend(i == 3);
					bttleRole.setPosInTeam(i);
					bttleRole.setPosInArrayIndex(active.size);
					roleSpine.add(bttleRole.getSpinePath() + ".json");
					roleDieSound.add("sound/" + bttleRole.getDieSoundPath());
					active.add(bttleRole);
				}
				re.setActiveTeam(active);

				Array<BattleRole> passives = new Array<BattleRole>();
				// Every wave contributes die sounds, but only wave 0 enters the passive team;
				// later waves still get an array index equal to wave 0's list size.
				for (int k = 0; k < battleStageInfo.getWaveInfo().size; k++) {
					for (int i = 0; i < battleStageInfo.getWaveInfo().get(k).getEntityTeam().size; i++) {
						BattleRoleEntity btrEnt = battleStageInfo.getWaveInfo().get(k).getEntityTeam().get(i);
						if (btrEnt == null)
							continue;
						BattleRole bttleRole = ZumaBattleScene.createBattleRole(btrEnt);
						bttleRole.setPosInTeam(i);
						bttleRole.setPosInArrayIndex(passives.size);
						roleDieSound.add("sound/" + bttleRole.getDieSoundPath());
						if (k == 0)
							passives.add(bttleRole);
					}
				}
				re.setPassiveTeam(passives);

				scene.setReport(re);
				BattleSetting bs = json.fromJson(BattleSetting.class,
						KUtils.getFileHandleByAddress("battle/BattleSetting.bs"));
				bs.setPosConfig(new BattleSetting.DefaultPosConfig());
				scene.setSetting(bs);
				scene.setScript(KUtils.getFileHandleByAddress("battle/actions.lua"));

				// A second pass casts each wave entity to EnemyEntity for its spine path, so the
				// spine list holds our team's spines first, then every enemy's.
				for (int k = 0; k < battleStageInfo.getWaveInfo().size; k++) {
					for (int i = 0; i < battleStageInfo.getWaveInfo().get(k).getEntityTeam().size; i++) {
						EnemyEntity btrEnt = (EnemyEntity) battleStageInfo.getWaveInfo().get(k).getEntityTeam()
								.get(i);
						if (btrEnt == null)
							continue;
						roleSpine.add(btrEnt.getSpinePath1() + ".json");
					}
				}
				String[] spines = roleSpine.toArray(String.class);
				String[] dieSounds = roleDieSound.toArray(String.class);

				Array<String> assetss = new Array<String>();
				// The shared list makes the three calls queue a path only once even if it repeats
				// across spines, other assets and sounds.
				load(assetss, assets, spines);
				load(assetss, assets, bs.getOther());
				load(assetss, assets, dieSounds);

				for (Iterator<ObjectMap.Entry<String, SoundConfigData>> iterator = Database.soundConfigData.iterator(); iterator
						.hasNext();) {
					ObjectMap.Entry<String, SoundConfigData> entry = iterator.next();
					SoundConfigData soundData = (SoundConfigData) entry.value;
					// Types 0 and 2 are queued directly on the manager, outside the duplicate
					// check used by load.
					if (soundData.getType() == 0 || soundData.getType() == 2) {
						String name = soundData.getPath();
						assets.load("sound/" + name, Sound.class);
					}
				}

				SoundEngine.setAssetManager(assets, 2);

				assets.load(getBattleStageInfo().getBattleBgName(), Texture.class);
				// The background and everything above are loaded during state 1; finished fetches
				// the background by the same name.
				state = 1;
			}
			break;
		case 1:
			if (assets.update(30)) {
				state = 2;
			}
			break;
		case 2:
			finished();
			break;
		default:
			break;
		}

		// The spinner is not drawn while state is 0.
		if (state != 0) {
			Batch batch = getBatch();
			batch.begin();

			sprQuan1.setPosition(960 - sprQuan1.getWidth(), 0);
			sprQuan1.rotate(3);
			sprQuan1.draw(batch);
			sprQuan.setPosition(960 - sprQuan1.getWidth() / 2 - sprQuan.getWidth() / 2,
					sprQuan1.getHeight() / 2 - sprQuan.getHeight() / 2);
			sprQuan.rotate(-3);
			sprQuan.draw(batch);
			jian.setPosition(960 - sprQuan1.getWidth() / 2 - jian.getWidth() / 2,
					sprQuan1.getHeight() / 2 - jian.getHeight() / 2);
			jian.draw(batch);
			if (loading != null)
				loading.draw(batch,
						OurGame.bundle.get("String_loading_alert_1") + ((int) (assets.getProgress() * 100)) + "%", 440,
						50);
			KUtils.drawTeachImg(batch);

			batch.end();
		}
	}

	/**
	 * Picks the loader type from the suffix: json or skel to Skeleton, atlas to TextureAtlas, wav
	 * to Sound, mp3 or ogg to Music, pe to ParticleEffect. A path with no dot throws before it is
	 * recorded; an unknown suffix throws after it is recorded, stopping the load either way.
	 */
	private void load(Array<String> assets, AssetManager manager, String[] paths) {
		for (String path : paths) {
			if (assets.contains(path, false))
				continue;

			String suffix = getSuffix(path);
			if (suffix == null)
				throw new RuntimeException("the asset '" + path + "' doesn't contain suffix");
			assets.add(path);
			if (suffix.equals("json") || suffix.equals("skel"))
				manager.load(path, Skeleton.class);
			else if (suffix.equals("atlas"))
				manager.load(path, TextureAtlas.class);
			else if (suffix.equals("wav"))
				manager.load(path, Sound.class);
			else if (suffix.equals("mp3") || suffix.equals("ogg"))
				manager.load(path, Music.class);
			else if (suffix.equals("pe"))
				manager.load(path, ParticleEffect.class);
			else
				throw new RuntimeException("the asset '" + path + "' doesn't contain supported suffix");
		}
	}

	/**
	 * Returns the text after the last dot, e.g. "a/b.json" gives "json" and "a." gives an empty
	 * string, which load then rejects as unsupported.
	 */
	private String getSuffix(String file) {
		int dotIndex = file.lastIndexOf('.');
		if (dotIndex == -1)
			return null;
		return file.substring(dotIndex + 1);
	}

	@Override
	public void update(float delta, float percent) {

	}

	@Override
	public void finished() {
		if (loadingAtlas != null) {
			loadingAtlas.dispose();
			loadingAtlas = null;
		}
		if (loading != null) {
			loading.dispose();
			loading = null;
		}
		KUtils.releaseTeachImg();

		MusicEngine.clearMusic();
		System.gc();

		scene.setQueueManager(BallQueueManager.getInstance());

		// Scales the stage's ball speed by Ball.speedFact into the shared normal-speed field.
		Ball.BALL_SPEED_NORMAL = battleStageInfo.getBallSpeed() * Ball.speedFact;

		CreateBall crb = new CreateBall();
		crb.setBallweight(battleStageInfo.getColorPriority());
		crb.setFixQueue(battleStageInfo.getFixedQueue());

		// Counts team members per element ordinal; five slots, so an element ordinal of 5 or more
		// would overflow the array.
		int[] petKindNum = new int[5];
		Array<PetEntity> ourTeam = battleStageInfo.getOurTeam();
		for (int i = 0; i < ourTeam.size; i++) {
			if (ourTeam.get(i) == null)
				continue;
			petKindNum[ourTeam.get(i).getElement().ordinal()]++;
		}
		// Each of the first five colours is scaled by its pet count; e.g. priorities
		// [10,10,10,10,10,5], party factor 0.5 and two element-0 pets give 20,10,10,10,10, a final
		// total of 60 against a base total of 50.
		int[] ballFinalWeight = { 20, 20, 20, 20, 20, 20 };
		int ballweightTotal = 0;
		int ballFinalWeightTotal = 0;
		for (int i = 0; i < petKindNum.length; i++) {
			int ballweight = battleStageInfo.getColorPriority()[i];
			ballweightTotal += ballweight;
			ballFinalWeight[i] = (int) (ballweight * (1 + petKindNum[i] * battleStageInfo.getPatryFactor()));
			ballFinalWeightTotal += ballFinalWeight[i];
		}
		// Colour 5 is scaled by the same overall growth using integer division, e.g. 5 * 60 / 50 =
		// 6; a base total of 0 throws ArithmeticException.
		ballFinalWeight[5] = battleStageInfo.getColorPriority()[5]
				* ballFinalWeightTotal / ballweightTotal;
		crb.setBallFinalWeight(ballFinalWeight);

		crb.setBallContinues(battleStageInfo.getContinueFactor());

		Ball.init();
		BallQueueManager.setCreateBall(crb);
		// createBalls runs with the running flag set, and the flag is cleared afterwards, so the
		// queue is built but left not running when the battle screen takes over.
		BallQueueManager.getInstance().setRuning(true);
		BallQueueManager.getInstance().createBalls();
		BallQueueManager.getInstance().setRuning(false);

		Shooter s = new Shooter(battleStageInfo.getFixedLauncher());
		s.setCheckCaptionSkill(battleStageInfo.isCheckCaptionSkill());
		s.setComboSkillManager(battleStageInfo.getComboSkillManger());

		BallQueueManager.getInstance().setShooter(s);
		BattleScreen screen = new BattleScreen();

		// The background texture comes from the scene's manager, where state 0 queued it by this
		// name.
		Drawable drawable = new TextureRegionDrawable(
				new TextureRegion(scene.getAsset(getBattleStageInfo().getBattleBgName(), Texture.class)));

		// The stage info and background go into the scene before it is handed to the screen, and
		// prepare runs before create and setScreen.
		scene.setBattleStageInfo(battleStageInfo);

		Image back = new Image();
		back.setSize(960, 640);
		back.setDrawable(drawable);
		scene.getBack().addActor(back);
		screen.setBattleScene(scene);
		scene.prepare();
		screen.create();
		OurGame.instance.setScreen(screen);
	}

	/**
	 * Read in state 0 to queue the background and in finished to fetch it, so both must see the
	 * same stage.
	 */
	public BattleStageEntity getBattleStageInfo() {
		return battleStageInfo;
	}

	public void setBattleStageInfo(BattleStageEntity battleStageInfo) {
		this.battleStageInfo = battleStageInfo;
	}
}
