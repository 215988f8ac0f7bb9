package me.gall.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.esotericsoftware.spine.Skeleton;
import me.gall.action.SpineActor;
import me.gall.zuma.OurGame;
import me.gall.zuma.ball.Ball;
import me.gall.zuma.ball.BallQueue;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.ball.Shooter;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.effectManage.CommonEffect;
import me.gall.zuma.tutorial.State;
import me.gall.zuma.utils.Const;

public class ZumaBattleScene extends BattleScene<BattleRole> implements
		BattleListener, Const {
	private static int oldMaxEliminateNum = 0;
	private BallQueueManager queueManager;
	private boolean isFireSkill = false;
	public static boolean isFastButton = false;

	/**
	 * Resolves an enemy skill against our side (the actives) and appends one Round. The hp arrays
	 * are copied, so the caller's _actHp and _pasHp stay unchanged. No round is added when the
	 * skill has anim index 0 or when no active role has hp above 0.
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

			// Slot codes carry the side in the tens digit: 20+ is the passive side and 10+ is the
			// active side. Later lines recover the index with "% 10", so each side must hold fewer
			// than 10 roles.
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
			// Attack is truncated to a whole number before it is scaled.
			float tatalAtt = (int) role.getAttack();

			float[] dm = new float[targetNum];
			int[] kz = new int[targetNum];
			// Example: value1_1 "150" gives a rate of 1.5. With attack 200 and defense 100, the
			// damage is 200 at kz 0 and 400 at kz 1.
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
				// Each hit does at least 6 damage, even when defense exceeds the scaled attack.
				dm[i] = Math.max(6, dm[i]);
				BattleBuff buff = (BattleBuff) target.getBuffs().get(
						BattleBuff.AVOID_INJURY_ID);
				// Each hit on a target uses up one turn of its avoid-injury buff. A value of 0.5
				// halves the damage: 400 becomes 200.
				if (buff != null && buff.getBuffDuration() > 0) {
					buff.setBuffDuration(buff.getBuffDuration() - 1);
					dm[i] = dm[i] * ((1 - buff.getBuffValue()));
				}
			}
			rjv.setDm(dm);
			rjv.setKz(kz);
			for (int i = 0; i < targetNum; i++) {
				// Hp is clamped to the range from 0 to maxHealth.
				actHp[tg[i] % 10] = Math.max(0,
						actHp[tg[i] % 10] - dm[i]);
				actHp[tg[i] % 10] = Math.min(
						actHp[tg[i] % 10], activeRoles.get(tg[i] % 10)
								.getMaxHealth());
			}
			rjv.setActiveHp(actHp);
			rjv.setPassiveHp(pasHp);
			Json js = new Json();
			// The round is filled by serialising rjv to JSON and reading it back, so only fields
			// that Json writes reach the round.
			rd.read(js, new JsonReader().parse(js.toJson(rjv)));
			rounds.add(rd);
			return;
		}

	}

	/**
	 * Resolves the combined attack of one element against the passives. Unlike the enemy version,
	 * this writes the new hp straight into the caller's _pasHp.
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

		// An attacker must be alive, have hp, have removed at least 10 balls this round, and match
		// the element.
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
			// Here the actor id itself is offset by 10. The enemy version sends the raw id.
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
			if (!passiveRoles.get(i).isDead()) {
				targetNum++;
			}
		}
		int[] tg = new int[targetNum];
		int temp = 0;
		// Targets are chosen by hp above 0 and are encoded as 20 + index.
		for (int i = 0; i < pasHp.length; i++) {
			if (pasHp[i] <= 0) {
				continue;
			}
			tg[temp] = i + 20;
			temp++;
		}
		rjv.setPassiveNum(targetNum);
		rjv.setTg(tg);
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
				// Uses the first attacker's rate, so this branch needs at least one matching
				// attacker.
				float rate = tempArr.get(0).getAddATK_rate();
				dm[i] = Math.max(1, (tatalAtt * rate - passiveRoles
						.get(tg[i] % 10).getDefense()) * kzValue);
				// 防御伤害计算
			} else {
				dm[i] = Math.max(1, (tatalAtt - passiveRoles.get(tg[i] % 10)
						.getDefense()) * kzValue);
				// 防御伤害计算
			}
			// This floor of 6 overrides the floor of 1 above, so the real minimum is 6.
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

	public String waveCount;
	public String maxWaveCount;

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

	private float[][] commonAckValue;

	/**
	 * 计算普攻技能
	 * 
	 */
	public boolean calcCommonAck() {
		boolean ishasCommonAck = false;
		clearCommonAck();
		Array<BattleRole> ourTeam = getActives();
		// For each element: [0] marks that it fired, [1] sums the damage, and [2] holds the tier.
		// If several roles share an element, the tier comes from the last one.
		for (BattleRole battleRole : ourTeam) {
			// After clamping, the final else can never run. The tiers are: 10 to 16 balls gives
			// 0.5, 17 to 21 gives 0.75, and 22 gives 1.
			int removeBallNum = MathUtils.clamp(
					battleRole.getRemoveBallForRound(), 0, 22);
			float rate;
			if (removeBallNum >= 10) {
				// Kind must be between 1 and 5 to index both commonAckValue and the five element
				// names.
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
				// Example: hitSumWithBuf 400 with 18 balls removed adds 300 to the element total.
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

	/**
	 * commonAckValue must be allocated before this runs, with 5 rows of at least 3 entries.
	 */
	public void clearCommonAck() {
		for (int i = 0; i < commonAckValue.length; i++) {
			for (int j = 0; j < commonAckValue[i].length; j++) {
				commonAckValue[i][j] = 0;
			}
		}
	}

	public boolean isShowBattleWin() {
		return isShowBattleWin;
	}

	private boolean isShowBattleWin = false;

	public void setShowBattleWin(boolean isShowBattleWin) {
		this.isShowBattleWin = isShowBattleWin;
	}

	public void setCaptainEffectEx(Array<BattleRole> ourTeamRole,
			Shooter shooot) {
		for (BattleRole act : ourTeamRole) {
			if (act != null && !act.isDead()) {

				BattleBuff buff = act.getBuffById(BattleBuff.ADD_HIT_ID);
				BattleBuff buff_captainCombo = act
						.getBuffById(BattleBuff.ADD_HIT_COMBO_CAPTAIN_ID);
				BattleBuff buff_friendCombo = act
						.getBuffById(BattleBuff.ADD_HIT_COMBO_FRIEND_ID);
				// The multiplier adds the ADD_HIT buff's duration to the two combo buffs' values.
				// Example: duration 2 plus a captain value of 0.5 gives 2.5, so a hitSum of 100
				// becomes 250. A total of 0 leaves hitSum unscaled.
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

		// The shooter's round counters are reset only after every role's buffed hit is computed.
		shooot.resertRoundRemoveBall();
		shooot.getComboSkillManager().resert();

		// 删除角色身上combo技能buf
		for (BattleRole battleRole : ourTeamRole) {
			// Combo buffs are removed only from roles that dealt no hits this round. The trigger
			// flags are cleared for every role.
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

	public void resertRound() {

		queueManager.isShootedFiveNum = false;
		queueManager.setRuning(true);

		queueManager.getShooter().setEnable(true);
	}

	/**
	 * Two lights orbit this group's rectangle in opposite directions, starting from opposite
	 * corners. Each lap takes 2 seconds.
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
			super.setPosition(x, y);
			esuroundingLightEffect.setPosition(x, y);
			// Uses the current size, so the size must be set before the position.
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

		@Override
		public void clear() {
			super.clear();
			esuroundingLightEffect.free();
			esuroundingLightEffect2.free();
		}

	}

	static class FontActor extends Actor {
		TextureAtlas.AtlasRegion font;
		Color oldColor = null;

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			// The batch colour is captured on the first draw only. Every later draw restores that
			// first colour.
			if (oldColor == null) {
				oldColor = batch.getColor();
			}
			batch.setColor(Color.WHITE);
			// Centres the region vertically on y.
			batch.draw(font, getX(), getY() - font.getRegionHeight() / 2);
			batch.setColor(oldColor);
		}
	}

	// 快进按钮
	public class FastButton extends Actor {
		SpineActor fastButton = new SpineActor();

		public FastButton() {
			setBounds(880f, 0f, 80f, 70f);
			fastButton.setSkeleton(new Skeleton(
					getAsset("Kuaijin.json", Skeleton.class)));
			fastButton.setPosition(getX() + 39f, getY() + 40f);
			fastButton.setCurAnim("Skill", true);
			// The long-press duration is 0, so a press fires longPress almost at once. Because
			// touchUp clears the flag, fast mode lasts only while the button is held.
			addListener(new ActorGestureListener(20f, 0.4f, 0f,
					0.15f) {
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					isFastButton = false;
				}

				@Override
				public boolean longPress(Actor actor, float x, float y) {
					// Because && binds tighter than ||, this passes when the queue is running, or
					// when a tutorial exists and is ongoing.
					if (queueManager.isRuning()
							|| OurGame.tutorial != null
							&& OurGame.tutorial.getState() == State.OnGoing) {
						// Fast mode is requested only if the first sub-queue is not already at
						// fast speed.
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

}
