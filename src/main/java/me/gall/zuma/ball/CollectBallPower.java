/*
 * An effect that gives its target role 200 power once it has finished.
 */
package me.gall.zuma.ball;

import me.gall.battle.BattleRole;
import me.gall.zuma.effectManage.CommonEffect;

public class CollectBallPower extends CommonEffect {
	private BattleRole targetRole;

	public BattleRole getTargetRole() {
		return targetRole;
	}

	public void setTargetRole(BattleRole targetRole) {
		this.targetRole = targetRole;
	}

	/**
	 * targetRole must be set before this effect can end.
	 */
	@Override
	public boolean isEnd() {
		if (super.isEnd()) {
			targetRole.addPower(200);
			return true;
		}
		return false;
	}
}
