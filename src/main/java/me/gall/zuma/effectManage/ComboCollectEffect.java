/*
 * Particle that flies from a fixed start point to a spot near a battle role, then spawns an absorb
 * particle on the role and adds value to the role's hit sum. setTargerRole must be called to set
 * both the resource and the movement. isEnd detects arrival and does the hand-off once by clearing
 * the role, moves itself off-screen, and is removed only after dealtime passes one second.
 */
package me.gall.zuma.effectManage;

import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import me.gall.battle.BattleRole;

/**
 * combo计数转换成能量值时移向目标角色的特效
 * */
public class ComboCollectEffect extends CommonEffect {
	private BattleRole targerRole;

	private float targetX;

	private float targetY;

	/**
	 * Added to the role's hit sum on arrival and truncated after the addition, so 3 + 2.7 gives 5.
	 */
	public float value;

	public void setTargerRole(BattleRole role) {
		targerRole = role;
		setRes("particle/", "BallPower_"+targerRole.getKind());
		this.setPosition(150, 490);
		MoveToAction mv = new MoveToAction();
		// The target comes from the role's X and Z: a role at x 400 and z 100 gives (365, 180).
		mv.setPosition(targerRole.getX() - 35, targerRole.getZ() + 80);//移向目标角色附近的位置
		mv.setDuration(0.3f);
		addAction(mv);
		this.setTargetX(mv.getX());
		this.setTargetY(mv.getY());
	}

	@Override
	public boolean isEnd() {
		if (dealtime > 1)
			return true;
		// Arrival is an exact comparison with the MoveToAction's end point, stored just after the
		// action was set up.
		if (this.getX() == getTargetX() && this.getY() == getTargetY()) {
			if (targerRole != null) {
				CommonEffect eff = new CommonEffect();
				eff.name = "cloeet";
				eff.setRes("particle/", "PowerAbsorb_"+targerRole.getKind());
				eff.setPosition(targerRole.getX(), targerRole.getY() + targerRole.getZ()+50);
				EffectManager.getInstance().addEffect(eff);
				targerRole.setHitSum((int) (targerRole.getHitSum() + value));
				// Clearing the role makes the hand-off run only once. Later frames return false
				// until dealtime passes 1.
				targerRole = null;
				this.setPosition(1000, 1000);
			}
		}
		return false;
	}
	public void setTargetX(float tx){
		targetX=tx;
	}
	public void setTargetY(float ty){
		targetY=ty;
	}
	public float getTargetX() {
		return targetX;
	}

	public float getTargetY() {
		return targetY;
	}
}
