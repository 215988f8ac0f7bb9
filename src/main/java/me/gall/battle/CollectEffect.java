/*
 * Holds the settings it is given before its flight, then, once isEnd finds the effect sitting
 * exactly on its target point, spawns an absorb particle at the role and applies the credit or the
 * heal. Clearing targetRole makes the arrival branch run only once. The effect then stays parked
 * off screen until dealtime passes 1.
 */
package me.gall.battle;

import me.gall.action.Scene;
import me.gall.zuma.effectManage.CommonEffect;
import me.gall.zuma.effectManage.EffectManager;

/**
 * The power that flies from cleared balls to a role. On arrival an attack type (0) credits the
 * cleared balls to the role's hit sum and round count, a heal type (1) gives the role the value
 * as health.
 */
public class CollectEffect extends CommonEffect {
	private int kind;
	private int type;
	private BattleRole targetRole;
	private int clearBallNum;
	private int doubleBallNum;
	private float fact;
	private float targetX;
	private float targetY;
	private String value;

	public void setKind(int kind) {
		this.kind = kind;
	}

	/**
	 * 0 adds attack, 1 heals by the value.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setTargetRole(BattleRole role) {
		this.targetRole = role;
	}

	public void setClearBallNum(int clearBallNum) {
		this.clearBallNum = clearBallNum;
	}

	public void setDoubleBallNum(int doubleBallNum) {
		this.doubleBallNum = doubleBallNum;
	}

	public void setFact(float fact) {
		this.fact = fact;
	}

	public void setTargetPosition(float x, float y) {
		targetX = x;
		targetY = y;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Like ComboCollectEffect, arrival is the exact target position, and the credit is given
	 * once; the effect then waits off screen until the 1s timeout ends it.
	 */
	@Override
	public boolean isEnd() {
		if (dealtime > 1)
			return true;
		// Arrival needs getX and getY to equal the target exactly, and a null targetRole means the
		// credit was already given.
		if (targetRole != null && getX() == targetX && getY() == targetY) {
			CommonEffect eff = new CommonEffect();
			eff.setRes("particle/", "PowerAbsorb_" + kind);
			// The particle's height is the role's y plus its z plus 50.
			eff.setPosition(targetRole.getX(), targetRole.getY() + targetRole.getZ() + 50);
			EffectManager.getInstance().addEffect(eff);
			if (type == 0) {
				((ZumaBattleScene) Scene.getScene()).getQueueManager().getShooter()
						.calaShooterHit(clearBallNum, doubleBallNum, targetRole, fact);
				targetRole.addRemoveBallForRound(clearBallNum);
			} else if (targetRole.getCurHealth() > 0) {
				// value must hold float text, since parseFloat throws on null or on text that is
				// not a number.
				float hp = Float.parseFloat(value);
				targetRole.setCurHealth(targetRole.getCurHealth() + hp);
				targetRole.hpAdded(hp);
			}
			// Dropping the role and moving to 1000,1000 stops a second credit while the timeout
			// runs.
			targetRole = null;
			setPosition(1000, 1000);
		}
		return false;
	}
}
