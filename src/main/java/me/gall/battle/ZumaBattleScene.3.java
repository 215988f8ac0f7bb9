package me.gall.battle;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectMap;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdxx.GGdx;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.effectManage.CommonEffect;
import me.gall.zuma.effectManage.EffectManager;
import me.gall.zuma.entity.BattleStageEntity;
import me.gall.zuma.entity.CRoleInfo;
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
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.MusicEngine;
import me.gall.zuma.utils.SoundEngine;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * 战斗场景
 *
 */
public class ZumaBattleScene extends BattleScene<BattleRole> implements BattleListener, Const {

	private BattleScreen battleScreen;
	/**
	 * 战斗结束后结算窗口
	 * */
	private BattlePause pauseWindow;

	/**
	 * 小球管理队列
	 * */
	private BallQueueManager queueManager;

	/**
	 * 战斗UI元素
	 * */
	private BattleUILayer uiLayer;

	/**
	 * 全灭动画效果
	 * */
	private CommonEffect zhanSlahEffect;

	/**
	 * 战斗结束自动收集动画队列
	 * */
	private Array<Actor> collectItem;

	/**
	 * 当前关卡信息
	 * */
	private BattleStageEntity battleStageInfo;

	/**
	 * 当前关卡音乐播放对象
	 * */
	private Music curMusic;

	/**
	 * 声音消减的开始时间
	 * */
	private Long soundStartTime;

	/**
	 * 声音变化的时间长度
	 * */
	private int soundInterval;

	/**
	 * 全灭标志
	 * */
	public boolean isAllOver;

	private Skin skin;

	public boolean is;

	public String waveCount;
	public String maxWaveCount;

	private boolean isShowBattleWin;

	/**
	 * 胜利结算已显示
	 * */
	public boolean isShowBattleWined;

	/**
	 * At least one role must have health above zero; otherwise get on the empty array throws.
	 */
	private BattleRole selectTargetFromPlayerTeam(Array<BattleRole> team) {
		Array<BattleRole> temp = filterBattleRoleByHp(team, 0f, 0);
		return temp.get(KUtils.getRandom(0, temp.size - 1));
	}

	/**
	 * The multiplier is 2 when the attacker restrains the defender and 1 otherwise, and the result
	 * is never below 1. For example, attack 100 with rate 1.5 against defense 50 when restrained
	 * gives (150 - 50) * 2 = 200.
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
	 * campRoles must be non-empty, and ties keep the earliest role.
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
	 * campRoles must be non-empty, and ties keep the earliest role.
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
	 * Type 0 keeps health above num. Any other type keeps health at or below num, or roles marked
	 * dead.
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
	 * This returns 1 when the first kind restrains the second, 2 for the reverse and 0 otherwise.
	 * Kinds 1, 2 and 3 form a cycle: 1 beats 2, 2 beats 3, and 3 beats 1.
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
	 * This collects the roles whose kind is restrained by joneKind. An unknown kind gives an empty
	 * array.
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
	 * For kinds 1 to 4, this keeps every role except those of the kind that restrains joneKind.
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

	@Override
	public void act(float delta) {
		if (isPlaying()) {
			Array<BattleRole> passives = getPassives();

			int curWave = getWaveCount();
			int maxWave = getMaxWaveCount();
			// The all-kill check runs only on the last wave, and isAllOver latches it so the
			// effect fires once.
			if (passives != null && passives.size > 0 && curWave == maxWave
					&& !isAllOver) {
				boolean allOver = true;
				for (int i = 0; i < passives.size; i++) {
					BattleRole enemy = passives.get(i);
					Math.min(enemy.getMaxHealth(), enemy.getCurHealth());
					// An enemy counts as alive only while its health is above zero.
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

			// The win window waits until the collect animations have drained. isShowBattleWined
			// makes this run once, and the shooter is disabled first. Types 0, 1 and 3 share the
			// normal window, and type 4 uses the offline path.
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

			// While the slash effect plays, act returns early and super.act is skipped, so the
			// battle stays frozen until the effect ends.
			if (zhanSlahEffect != null) {
				zhanSlahEffect.act(delta);
				if (!zhanSlahEffect.isEnd()) {
					return;
				} else {
					zhanSlahEffect.free();
					zhanSlahEffect = null;
				}
			}

			// This is a one-shot intro. After a 1s delay, the prepare effect runs with countdown
			// sounds at 0, 0.75 and 1.5s and GameStart at 2.25s. Music starts 1s after that, and
			// the queue and shooter are enabled 0.5s later.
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

			// The music fades linearly from 1 to 0 over soundInterval. For example, with an
			// interval of 2000 and 500 elapsed, the volume is 0.75. soundStartTime must be
			// non-null here, and setting it to 0 stops the fade.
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

			// Actions added to this scene, including the intro and revive sequences, only advance
			// while isPlaying is true.
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);

		if (zhanSlahEffect != null) {
			zhanSlahEffect.draw(batch, parentAlpha);
		}

		if (uiLayer != null) {
			// The wave label is refreshed on every draw from the two string fields.
			uiLayer.setWaveLabelText(waveCount + "/" + maxWaveCount);
		}

	}

	/**
	 * 暂停游戏
	 * */
	public void pauseGame() {
		// The window is created once and reused. Type 0 is the pause view.
		setPlay(false);
		if (pauseWindow == null) {
			pauseWindow = new BattlePause(skin, battleScreen);
			pauseWindow.setStage(battleScreen);
		}
		pauseWindow.setType(0);
		addActor(pauseWindow);
	}

	/**
	 * All dead roles are revived in parallel: effect, a 1s wait, then full health. One second
	 * later the shooter resumes. setPlay(true) is required, because act only runs actions while
	 * playing.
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

		tolalSequen.addAction(Actions.delay(1, Actions.run(new Runnable() {
			@Override
			public void run() {
				if (!OurGame.isInTutorial()) {
					// The revive count is stored as a string, so it is parsed, incremented and
					// written back.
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
		setPlay(true);
	}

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
		// An own skill reads live health. An enemy skill starts from the previous round's arrays,
		// so chained rounds see earlier damage. Those arrays must be at least as long as the
		// teams.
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

		int targetRoleIndex = KUtils.getRandom(0, pasTeam.size - 1);
		int count = 0;
		// 随机选取存活目标，多次失败后放弃本次技能
		while (pasHp[targetRoleIndex] <= 0) {
			// After more than 100 failed draws the skill is dropped. The queue is resumed, the
			// attacker goes back to Wait, and no Round is added.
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
		// Side is encoded in the tens digit: 10 + index for the own team, 20 + index for the
		// enemy. For example, own pet 2 hitting enemy slot 1 gives Ak 12 and Tg 21.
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

		// Value1_1 is a percentage of attack, then defense is subtracted and the restraint
		// multiplier applied, with a floor of 6. For example, 150% of 200 is 300, minus defense
		// 100 is 200, and times 2 when restrained is 400.
		dm = (skillData.getValue1_1().intValue() * tatalAtt) / 100f;
		dm = (dm - targetBattleRole.getDefense()) * kzValue;
		dm = Math.max(6, dm);

		rjv.setDm(new float[] { dm });

		// Health is clamped to the range 0 to max.
		pasHp[targetRoleIndex] = Math.max(0, pasHp[targetRoleIndex] - dm);
		pasHp[targetRoleIndex] = Math.min(pasHp[targetRoleIndex],
				targetBattleRole.getMaxHealth());

		rjv.setActiveHp(actHp);
		rjv.setPassiveHp(pasHp);

		Json js = new Json();

		// rjv is serialised and read back so that rd is filled through its own read path.
		rd.read(js, new JsonReader().parse(js.toJson(rjv)));

		rounds.add(rd);

		// Only own skills start playback here; otherwise the round is only appended to rounds.
		if (isOwn) {
			playBattle(null, rounds);
		}
	}

	/**
	 * For each type 2 loot item, the no-drop counter at index lootEdid - 1 is restored to the
	 * value saved before the battle, and the result is then persisted.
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
				LootItem lootItem = (LootItem) battleInfo.getLoot().get(i);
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

	private void showLostWin() {

		setPlay(false);
		if (pauseWindow == null) {
			pauseWindow = new BattlePause(skin, battleScreen);
			pauseWindow.setStage(battleScreen);
		}
		// Type 3 selects the lost view of the same reused window.
		pauseWindow.setType(3);
		addActor(pauseWindow);
	}

	public void showWinWidow() {
		// Level, exp, silver and friend points are taken before any loot is applied, so the window
		// receives the pre-battle values.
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
			LootItem item = (LootItem) stageEntity.getLoot().get(i);
			// Loot types are 0 for silver, 1 for exp, 2 for a pet and 3 for goods.
			switch (item.getType()) {
			case 0:
				int silverIncrease = Integer.valueOf((item).getNum());
				// The limit dialog is only shown; the silver is still added.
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
			case 2:
				PetEntity pet = new PetEntity(item.getEdit(), item
						.getLv());
				player.addPet(pet);
				if (battleType == 0
						|| battleType == 1) {
					// Unless lootEdid is "-1", the entry at index lootEdid - 1 is set to "true".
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

		// The player is saved once, after both loot and stage progress are applied.
		DaoFactory
				.update("role", CoverScreen.player);

		CRoleInfo battleRole = getBattleStageInfo().getFriend();
		if (battleRole != null) {
			// The baseline passed to the window is lowered by 50 for a friend helper and by 25 for
			// any other helper.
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
		MusicEngine.playMusic("MainCity", true);
	}

}
