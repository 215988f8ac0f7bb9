package me.gall.battle;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.esotericsoftware.spine.Animation;
import me.gall.zuma.OurGame;
import me.gall.zuma.ball.Ball;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.effectManage.BallChangeEffect;
import me.gall.zuma.effectManage.EffectManager;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

/**
 * Battle scene for the ball queue game. Each skill builds a Round from current or supplied health
 * and plays it, or pauses and resumes the ball queue around its effect.
 */
public class ZumaBattleScene extends BattleScene<BattleRole> implements
		BattleListener, Const {

	private BallQueueManager queueManager;

	private boolean isFireSkill = false;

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
		int targetBallClass = value_2;

		// 主球队列
		Array balls = queueManager.getMainBallQueueChildren();
		boolean hasTarget = false;

		for (int i = 0; i < balls.size; i++) {
			Ball ball = (Ball) balls.get(i);
			// Only balls that are on screen and have the attack colour change. If none qualify,
			// the queue simply resumes.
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

		// Pause the queue for about 1.6 s so every colour-change effect finishes before the queue
		// splits. Caster power is spent only when at least one ball changed.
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
		fireSkill_mo_nan(null, index, 0, role, role.getSkillData(), true,
				null, null);
	}

	public void fireSkill_mo_nan(Array<Round> rounds, int index, int skillIndex,
			BattleRole role, PetSkillData skillData, boolean isOwn,
			float[] sourceActHp, float[] sourcePasHp) {

		// When isOwn is false the sides swap, so "active" is always the caster's side.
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
			// With isOwn false, health comes from the caller's running arrays, so chained rounds
			// see earlier results. Each source array must have at least as many entries as its
			// side.
			System.arraycopy(sourceActHp, 0, actHp, 0, actHp.length);
			System.arraycopy(sourcePasHp, 0, pasHp, 0, pasHp.length);
		}

		int targetRoleIndex = KUtils.getRandom(0, passiveRoleArr.size - 1);

		int count = 0;
		// Keep drawing random slots until one is alive. After 100 misses (for example when every
		// target is dead), resume the ball queue, restore the Wait animation and return without
		// adding a round.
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
		// The target code is 10 or 20 plus the slot. This side's slots are 10-based and the other
		// side's 20-based when isOwn is true, and the bases swap when it is false. Other code
		// recovers the slot with "% 10", so each side must hold fewer than 10 roles.
		rjv.setTg(new int[] { (isOwn ? 20 : 10) + targetRoleIndex });
		rjv.setSk(new String[] { String.valueOf(skillIndex) });
		float dm = 0;

		// 对目标属性的克制
		int element = skillData.getElement();
		int kz = getInhibition(element, targetBattleRole.getKind());
		rjv.setKz(new int[] { kz });
		float kzValue = 1.0f;
		// Only restraint result 1 doubles damage. Result 2 and any other value leave it at 1.0.
		if (kz == 1) {
			kzValue = 2.0f;
		} else if (kz == 2) {
			kzValue = 1.0f;
		}

		// During this tutorial step, damage is a fixed 40% of the target's maximum health. It
		// skips the formula and the floor.
		if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(0, 9)) {

			dm = targetBattleRole.getMaxHealth() * 0.4f;

		} else {

			float tatalAtt = role.getAttack();

			dm = skillData.getValue1_1() * tatalAtt / 100.0f;

			dm = dm - targetBattleRole.getDefense();

			dm *= kzValue;
			// Damage is skill percent of attack, minus defense, times the restraint factor,
			// floored at 6. For example, value 150 and attack 200 give 300; minus defense 100
			// gives 200; restraint 1 makes it 400. If defense is 400 instead, the result is the
			// floor of 6.
			dm = Math.max(6f, dm);
		}

		rjv.setDm(new float[] { dm });

		// 技能攻击
		pasHp[targetRoleIndex] = Math.max(0,
				pasHp[targetRoleIndex] - dm);
		pasHp[targetRoleIndex] = Math.min(pasHp[targetRoleIndex],
				targetBattleRole.getMaxHealth());
		rjv.setActiveHp(actHp);
		rjv.setPassiveHp(pasHp);

		Json js = new Json();
		// Round takes its fields from a JSON round trip of rjv, so rjv must be fully filled before
		// this call.
		rd.read(js, new JsonReader().parse(js.toJson(rjv)));

		rounds.add(rd);

		// Only the caster's own call plays the rounds. Otherwise the round is just appended, and
		// the caller must pass the array it later plays.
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
		fireSkill_xian_nv(null, index, 0, role, role.getSkillData(), true,
				null, null);
	}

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
			// The copy length is taken from the source, so each source array must not be longer
			// than its side.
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
		// Seed with the first living ally so the next loop compares only living allies. On a tie,
		// the earlier slot is kept.
		float temp = 0;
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

		// If even the lowest ratio is full health, every living ally is full, and a slot is drawn
		// at random from the whole side.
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

		// Healing is stored as negative damage, so subtracting it below adds health. For example,
		// max health 1000 and value 20 give -200, raising 500 to 700 before the cap below.
		float addHP = -activeRoleArr.get(tagIndex).getMaxHealth()
				* skillData.getValue1_1() / 100.0f;
		rjv.setDm(new float[] { addHP });
		rjv.setKz(new int[1]);

		// 技能攻击
		activeHp[tagIndex] = Math.max(0, activeHp[tagIndex] - addHP);
		activeHp[tagIndex] = Math.min(activeHp[tagIndex],
				activeBattleRole.getMaxHealth());
		rjv.setActiveHp(activeHp);
		rjv.setPassiveHp(passiveHp);

		Json json = new Json();
		rd.read(json, new JsonReader().parse(json.toJson(rjv)));

		rounds.add(rd);

		if (isOwn) {
			playBattle(null, rounds);
		}
	}

	public void freeSkill_mo_nv(int index, BattleRole role) {
		freeSkill_mo_nv(null, index, 0, role, role.getSkillData(), true, null,
				null);
	}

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
		// With no living enemy, return without a round and without touching the ball queue.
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
		// Attack is truncated to an int before the rate is applied. For example, 123.7 at value
		// 150 gives 184.5.
		int tatalAtt = (int) role.getAttack();
		dm = new float[targetNum];

		int[] kz = new int[targetNum];
		float rate = Float.valueOf(skillData.getValue1_1()) / 100.0f;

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
			
			// Tutorial overrides are applied after the floor. In the first step, damage is 25% of
			// maximum health. In the second, damage is capped at 90% of current health, so a
			// living target keeps at least 10%.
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

		rjv.setActiveHp(actHp);
		rjv.setPassiveHp(pasHp);

		Json js = new Json();
		rd.read(js, new JsonReader().parse(js.toJson(rjv)));

		rounds.add(rd);

		if (isOwn) {
			playBattle(null, rounds);
		}
	}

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

		// This round deals zero damage with no restraint. Its effect is the cooldown increase
		// scheduled below.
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
						for (int i = 0; i < passiveRoleArrFin.size; i++) {
							BattleRole tgRole = passiveRoleArrFin.get(i);

							if (tgRole.getCurHealth() <= 0) {
								continue;
							}

							if (tgRole.cdLabel != null) {
								for (int ii = 0; ii < tgRole.cdLabel.length; ii++) {
									int curCD_num = tgRole
											.getSkillCDCount(ii);

									// Only counters below 100 are raised, and the result is capped
									// at 9. For example, 5 plus 3 gives 8, and 8 plus 3 gives 9.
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
		freeSkill_xian_nan(null, index, 0, role, role.getSkillData(), true,
				null, null);
	}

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
		// With no living ally, return without a round.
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
			// Each heal is a percent of that ally's own maximum health, stored as negative damage.
			BattleRole passRole = activeRoleArr.get(tg[i] % 10);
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

		rjv.setActiveHp(activeHp);
		rjv.setPassiveHp(passiveHp);

		Json json = new Json();
		rd.read(json, new JsonReader().parse(json.toJson(rjv)));

		rounds.add(rd);

		if (isOwn) {
			playBattle(null, rounds);
		}
	}

}
