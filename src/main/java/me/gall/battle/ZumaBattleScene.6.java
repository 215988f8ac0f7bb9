package me.gall.battle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import me.gall.zuma.OurGame;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.effectManage.CommonEffect;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

/**
 * Battle scene for the ball-matching mode: pet skill handlers build one Round each and either play
 * it or add it to a caller's list.
 */
public class ZumaBattleScene extends BattleScene<BattleRole> implements BattleListener,
		Const {
	private boolean isAddCombo;
	private BallQueueManager queueManager;
	private Array<Actor> collectItem;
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
		// With no living own role, no round is built or played and no attack boost is scheduled.
		if (targetNum == 0) {
			return;
		}
		int[] tg = new int[targetNum];
		int temp = 0;
		for (int i = 0; i < activeHp.length; i++) {
			if (activeHp[i] <= 0) {
				continue;
			}
			// Slot codes are 10 plus index for the own team and 20 plus index for the other side.
			// Elsewhere the index comes back as code % 10, so each side must hold fewer than ten
			// roles.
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
		// rjv is serialised to JSON and parsed back into rd here, so every rjv field must be set
		// before this line.
		rd.read(json, new JsonReader().parse(json.toJson(rjv)));
		roundArr.add(rd);
		playBattle(null, roundArr);
		role.getAnimationEx("Wait");
		// The boost goes only to roles still alive when the 2.5 second delay ends. The rate is the
		// skill source's value1_1 / 100, so a value1_1 of 25 gives 0.25.
		addAction(Actions.sequence(Actions.delay(2.5F / 1F, Actions.run(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < activeRoleArr.size; i++) {
					BattleRole tgRole = activeRoleArr.get(i);
					if (tgRole.getCurHealth() <= 0) {
						continue;
					}
					tgRole.setAddATK(true);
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
		freeSkill_ren_nv(null, index, 0, role, role.getSkillData(), true, null, null);
	}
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
			// The caller's snapshots carry HP from earlier rounds in the same chain. srcActHp and
			// srcPasHp must not be longer than the current team arrays, or arraycopy throws.
			System.arraycopy(srcActHp, 0, activeHp, 0, srcActHp.length);
			System.arraycopy(srcPasHp, 0, passiveHp, 0, srcPasHp.length);
		}
		for (int i = 0; i < passiveHp.length; i++) {
			passiveMaxHp[i] = passiveRoleArr.get(i).getMaxHealth();
		}
		int tagIndex = 0;
		float temp = 0;
		// Picks the living enemy with the lowest current/max HP ratio. On a tie the lower index
		// wins, because only a strictly lower ratio replaces it.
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
		// A kz of 1 doubles the damage. A kz of 2 and any other value leave it unchanged.
		if (kz == 1) {
			kzValue = 2;
		} else if (kz == 2) {
			kzValue = 1;
		}
		if(isOwn){
			if (passBattleRole.isBoss()) {
				// Against a boss: attack × value2_1 / 100 − defense. For example, attack 200,
				// value2_1 150 and defense 100 give 200, or 400 with kz 1.
				dm = role.getAttack() * skillData.getValue2_1() / 100
						- passBattleRole.getDefense();
				dm *= kzValue;
				dm = Math.max(1f, dm);
			} else {
				// Against a non-boss the damage is −(maxHealth × value1_1 / 100), floored at 1.
				// For example, maxHealth 1000 and value1_1 −30 give 300.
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
		// The clamps keep the target's HP between 0 and its max health.
		passiveHp[tagIndex] = Math.min(passiveHp[tagIndex],passBattleRole.getMaxHealth());
		rjv.setActiveHp(activeHp);
		rjv.setPassiveHp(passiveHp);
		Json json = new Json();
		rd.read(json, new JsonReader().parse(json.toJson(rjv)));
		rounds.add(rd);
		// Only the own side plays the rounds here. When isOwn is false the caller receives the
		// round in rounds and must play it.
		if(isOwn){
			playBattle(null, rounds);
		}
	}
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
		// After 4 seconds, each own role still alive gets a buff made from effectId_1, value1_1 /
		// 100 and value1_2, shown with the EFF_Elf_2 effect.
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
		freeSkill_long(null, index, 0, role, skill, true, null, null);
	}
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
			// Here the copy length comes from the team arrays, so the source snapshots must be at
			// least that long.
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
			// tg lists living enemies in slot order. dm and kz below are parallel to it.
			tg[temp] = i + (isOwn ? 20 : 10);
			temp++;
		}
		rjv.setPassiveNum(targetNum);
		rjv.setActId(new int[] { Integer.parseInt(role.getId())});
		rjv.setCsLv(new int[] { 0 });
		rjv.setAcel(new int[] { role.getKind() });
		rjv.setTg(tg);
		rjv.setSk(new String[] { String.valueOf(skillIndex) });
		
		// Attack is truncated to a whole number before scaling.
		float tatalAtt = (int)role.getAttack();
		float dm[] = new float[targetNum];
		int kz[] = new int[targetNum];
		float rate = Float.valueOf(skill.getValue1_1()) / 100;
		// 新手引导中伤害不致死
		boolean remain = false;
		// In that tutorial step, each hit is capped at 90% of the target role's current health, so
		// it cannot kill.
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
			// For example, attack 250.7 becomes 250. With value1_1 120 and defense 80 this gives
			// 250 × 1.2 − 80 = 220, or 440 with kz 1. The floor is 6.
			dm[i] = tatalAtt * rate - p.get(tg[i]%10).getDefense();
			dm[i] *= kzValue;
			dm[i] = Math.max(6f, dm[i]);
			// 如果伤害超出血量的90%，取血量的90%
			if(remain){
				// The cap reads the role's live health, not the pasHp snapshot.
				dm[i] = Math.min(dm[i], p.get(tg[i]%10).getCurHealth() * 0.9f);
			}
		}
		rjv.setDm(dm);
		rjv.setKz(kz);
		for (int i = 0; i < targetNum; i++) {
			// HP is updated after all damage is computed, so every hit in this round uses the
			// snapshot values.
			pasHp[tg[i]%10] = Math.max(0, pasHp[tg[i]%10] - dm[i]);
			pasHp[tg[i]%10] = Math.min(pasHp[tg[i]%10], (float) p.get(tg[i]%10).getMaxHealth());
		}
		rjv.setActiveHp(actHp);
		rjv.setPassiveHp(pasHp);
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
		// Random retries until a living enemy is found.
		int targetRoleIndex = KUtils.getRandom(0, p.size - 1);
		int count = 0;
		while (pasHp[targetRoleIndex] <= 0) {
			count++;
			// After 101 misses the skill gives up without a round. It resumes the ball queue and
			// puts the caster back to Wait, so play continues. queueManager must be set.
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
		// The formula is (value1_1 × attack / 100 − defense) × kz factor, floored at 6. For
		// example, value1_1 150, attack 100 and defense 50 give 100.
		dm = skillData.getValue1_1() * tatalAtt / 100;
		dm = (dm - targetBattleRole.getDefense()) * kzValue;
		dm = Math.max(6f, dm);
		rjv.setDm(new float[] { dm });
		pasHp[targetRoleIndex] = Math.max(0, pasHp[targetRoleIndex] - dm);
		pasHp[targetRoleIndex] = Math.min(pasHp[targetRoleIndex], (float) targetBattleRole.getMaxHealth());
		rjv.setActiveHp(actHp);
		rjv.setPassiveHp(pasHp);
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
		// HP is always read from the live roles here, even when isOwn is false.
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
		rjv.setActiveHp(actHp);
		rjv.setPassiveHp(pasHp);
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
		// Dead roles are skipped. An empty team gives false.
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
	/**
	 * collectItem has no initial value, so setCollectItem must run before this.
	 */
	public void addCollectItem(Actor item) {
		collectItem.add(item);
	}
}
