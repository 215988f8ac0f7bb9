package me.gall.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectMap;
import me.gall.zuma.OurGame;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.ball.Shooter;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.effectManage.ComboCollectEffect;
import me.gall.zuma.effectManage.CommonEffect;
import me.gall.zuma.effectManage.EffectManager;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

public class ZumaBattleScene extends BattleScene<BattleRole> implements BattleListener, Const{
	/**
	 * Static, so the best combo is shared by all scenes and only ever grows.
	 */
	private static int oldMaxEliminateNum=0;
	private int newMaxEliminateNum;
	private BallQueueManager queueManager;
	public int roundCount;
	private boolean isAddCombo;
	private float[][] commonAckValue;

	/**
	 * Builds one timed sequence: the combo collect ticks, the start effect, the captain effect,
	 * then the player and enemy rounds, then playback. Rounds are worked out on the actHp/pasHp
	 * snapshots, and role health is only read here.
	 */
	public void attackC(){
		Shooter shooter=queueManager.getShooter();
		final Array<Round> rounds=new Array<Round>();
		final Array<BattleRole> actives=getActives();
		final Array<BattleRole> passives=getPassives();
		// These snapshots are filled by array index but read through getPosInArrayIndex, so each
		// role's position index must equal its index in its array.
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
		
		newMaxEliminateNum = shooter.getCombo();
		oldMaxEliminateNum = (newMaxEliminateNum > oldMaxEliminateNum) ? newMaxEliminateNum : oldMaxEliminateNum;
		
		SequenceAction sequence=Actions.sequence();
		ParallelAction paralle=Actions.parallel();
		final int combo=shooter.getCombo();
		// The combo bonus plays only once per flag set. Without the flag the combo and attack
		// factor are cleared at once.
		if(isAddCombo){
			isAddCombo=false;
			if(combo>=2){
				sequence.addAction(Actions.delay(0.5f));
				final float[] factHp=actHp;
				float[] comboAddAtt=new float[actives.size];
				for(int i=0;i<actives.size;i++){
					// The bonus shown is 20% of hit sum; a hit sum of 150 shows 30.
					comboAddAtt[i]=(float) ((actives.get(i).getHitSum())*0.2);
				}
				// There are combo-1 ticks, 0.3s apart. Combo 4 ticks at 0.3, 0.6 and 0.9s. Each
				// tick lowers the shooter combo by one, and the last sets it and the attack factor
				// to 0.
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
				setCaptainEffectEx(actives, shooter);
			}
		}));
		
		// One-element array so the Runnable can add to the delay total.
		final float[] deTime=new float[1];
		sequence.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				boolean inTutorial00;
				// In tutorial step (0,4) damage is fixed: a boss loses 10% of max health, any
				// other role loses all of it.
				if(OurGame.tutorial!=null&&OurGame.tutorial.isInQueue(0, 4)){
					inTutorial00=true;
				}else{
					inTutorial00=false;
				}
				boolean addAtkBuf=KUtils.isAddAttackBuf(actives);
				if(calcCommonAck()){
					for(int i=0;i<commonAckValue.length;i++){
						if(commonAckValue[i][0]==1){
							// Each row of commonAckValue is [flag, total damage, level]; a flag of
							// 1 means that element attacks. Element i is passed on as i+1.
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
					// Skips roles dead in the snapshot or in fact, roles with no hit sum, and
					// roles that removed 10 or more balls this round.
					if(actHp[act.getPosInArrayIndex()]<=0||act.getHitSum()<=0||act.isDead()||act.getRemoveBallForRound()>=10){
						continue;
					}
					
					BattleRole targetEnemy = selectTargetFromEnemy(act,pasHp,passives,addAtkBuf,defaultTarget);
					// The chosen enemy becomes the fallback for the next role.
					defaultTarget=targetEnemy;
					if(targetEnemy==null)
					{
						continue;
					}
					Round<BattleRole> rd=new Round<BattleRole>(getReport());
					rd.setAttackType(0);
					RoundJsonValue rjv=rd.getRoundJsonValue();
					rjv.setActId(new int[]{Integer.parseInt(act.getId())});
					// In round reports player positions are offset by 10 and enemy positions by
					// 20.
					rjv.setAk(new int[]{act.getPosInArrayIndex()+10});
					rjv.setCsLv(new int[1]);
					rjv.setAcel(new int[]{act.getKind()});
					rjv.setTg(new int[]{targetEnemy.getPosInArrayIndex()+20});
					rjv.setSk(new String[]{0+""});
					int kz=getInhibition(act.getKind(), targetEnemy.getKind());
					rjv.setKz(new int[]{kz});
					// Only kz 1 doubles damage; every other value keeps factor 1.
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
					if(inTutorial00){
						if(targetEnemy.isBoss()){
							dm=targetEnemy.getMaxHealth()*0.1f;
						}else{
							dm=targetEnemy.getMaxHealth();
						}
						OurGame.tutorial.callback=true;
					}else if(addAtkBuf){
						float rate = act.getAddATK_rate();
						// Example: hit sum 100, rate 1.5, defense 40, kz 1 gives (150-40)*2 = 220.
						// The rate goes back to 1 after one use. The floor is 1.
						dm = Math.max((tatalAtt * rate - targetEnemy.getDefense()) * kzValue,1);
						act.setAddATK_rate(1);
					}else{
						dm = Math.max((tatalAtt - targetEnemy.getDefense()) * kzValue,1);
					}
					rjv.setDm(new float[]{dm});
					// Keeps snapshot hp between 0 and max health.
					pasHp[targetEnemy.getPosInArrayIndex()]=Math.max(0, pasHp[targetEnemy.getPosInArrayIndex()]-dm);
					pasHp[targetEnemy.getPosInArrayIndex()]=Math.min(pasHp[targetEnemy.getPosInArrayIndex()], targetEnemy.getMaxHealth());
					// The round is written to Json and read back, so it keeps the hp values of
					// this moment even though the same arrays are changed by later rounds.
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
						boolean isAttack=false;
						// isAttack is read before the sequence below runs, so a count of 1 fires
						// this turn even though the count is changed 2.7s later.
						if(act.getSkillCDCount()[i]==1){
							isAttack=true;
						}
						SequenceAction sq=Actions.sequence();
					
						// A count above 1 drops by one after 2.7s. A count of 0 or 1 goes to 0,
						// then back to the full cooldown 3s later. A count of 0 never fires.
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
								
								// The skill id "41000000" takes the plain attack path; every other
								// id is cast as a skill.
								if(!act.getSkillID()[i].equals("41000000")){
									boolean hasLive=false;
									for(int q=0;q<actHp.length;q++){
										if(actHp[q]>0){
											hasLive=true;
											break;
										}
									}
									// Skills are cast only while some player role still has hp in
									// the snapshot.
									if(hasLive){
										int skillEdid=Integer.valueOf(act.getSkillID()[i]);
										PetSkillData skillData=Database.petSkillData.get(act.getSkillID()[i]);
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
										// Ids not listed here go through the generic enemy skill
										// logic.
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
									// Here the inhibition factor scales attack before defense is
									// taken off, unlike the player formula. For example, attack
									// 80, factor 2, defense 50 gives 110. The floor is 1.
									float dm=act.getAttack()*kzValue - targets.getDefense();
									dm=Math.max(dm, 0);
									dm=Math.max(1, dm);
									// Each hit uses one turn of the avoid injury buff and scales
									// damage by 1 minus its value. A value of 0.3 gives dm*0.7.
									// The buff changes when the round is computed, not when it
									// plays.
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
				playBattle(null, rounds);
				
			}
		}));
		
		addAction(sequence);
		roundCount++;
		
	}
	
	private Array<BattleRole> selectTarget(BattleRole act,Array<BattleRole> passives){
		Array<BattleRole> roles=filterBattleRoleByHp(passives, 0, 0);
		return roles;
		
	}

	/**
	 * With k 0 this picks the lowest hp percent among roles this kind inhibits, then among roles
	 * it is restrained by, then among all. Otherwise it keeps the least targeted roles with the
	 * same preference order and picks the lowest absolute hp. Every candidate must already have a
	 * count in targetCounts, since the counts are unboxed.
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
	 * Returns defaultTarget unchanged when every enemy is at 0 hp, and the caller skips a null
	 * result. Otherwise it simulates this role's hit on each enemy. A single kill is taken; with
	 * several kills the largest overkill wins; with no kill the lowest remaining hp fraction wins.
	 * Ties keep the earliest index.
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
				// Counts only enemies alive now that the hit would bring to 0.
				if(pasCurHp[i]>0&&pasAfterHp[i]<=0){
					tarIndex.add(i);
				}
			}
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
		
}
