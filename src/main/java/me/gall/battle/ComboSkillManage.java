/*
 * Tracks, per slot, how far the clears of the current shot have walked through that slot's element
 * turn. The scene sets the turns, flags and rates, calls setCurShootBallToken for each shot,
 * triggerComboSKill for each clear and resert at round end. A completed turn marks the slot
 * triggered and hands out buffs through addComboBuff.
 */
package me.gall.battle;

import com.badlogic.gdx.utils.Array;

import me.gall.zuma.effectManage.CommonEffect;

/**
 * The combo captain skills (effect 50000030) of the captain (slot 0) and the battle friend
 * (slot 1). Each has an element turn: when the balls cleared by one shot follow that turn, the
 * living roles of those elements get a combo buff whose value the scene adds to their damage rate
 * for this round.
 */
public class ComboSkillManage {
	private static final String[] BUFF_IDS = { BattleBuff.ADD_HIT_COMBO_CAPTAIN_ID,
			BattleBuff.ADD_HIT_COMBO_FRIEND_ID };

	/**
	 * Index 0 is the captain and 1 the battle friend, and a null or empty turn turns that slot
	 * off.
	 */
	private final int[][] elementTurn = new int[2][];
	private final boolean[] hasComboSkill = new boolean[2];
	/**
	 * The value given to each BattleBuff of that slot.
	 */
	private final int[] addAtkRate = new int[2];
	/**
	 * How many elements of the turn the current shot has cleared, per slot.
	 */
	private final int[] step = new int[2];
	/**
	 * Set when a slot's turn completes; only resert clears it.
	 */
	private final boolean[] triggered = new boolean[2];
	private long curShootBallToken;
	/**
	 * The shot whose clears step counts now; when it differs from curShootBallToken, a new shot
	 * has begun and both steps restart.
	 */
	private long stepToken;

	public void setCaptainElementTurnInteger(String[] elements) {
		elementTurn[0] = toInteger(elements);
	}

	public void setBattleFriendElement(String[] elements) {
		elementTurn[1] = toInteger(elements);
	}

	public void setIsHasComboSkill(int slot, boolean has) {
		hasComboSkill[slot] = has;
	}

	public void setAddAtkRate(int slot, int rate) {
		addAtkRate[slot] = rate;
	}

	/**
	 * Called for each shot; clears made after it count as a new turn.
	 */
	public void setCurShootBallToken(long token) {
		curShootBallToken = token;
	}

	/**
	 * element is the ball class minus one, as the shooter counts it. A slot fires at most once per
	 * round.
	 */
	public void triggerComboSKill(int element, int removedCount, Array<BattleRole> roles) {
		if (stepToken != curShootBallToken) {
			stepToken = curShootBallToken;
			step[0] = step[1] = 0;
		}
		// Turns store ball classes, so the 0-based element is shifted: element 2 matches turn
		// value 3.
		int kind = element + 1;
		for (int slot = 0; slot < 2; slot++) {
			int[] turn = elementTurn[slot];
			if (!hasComboSkill[slot] || triggered[slot] || turn == null || turn.length == 0) {
				continue;
			}
			// A clear off the turn starts it again, counting itself when it is the first element.
			if (turn[step[slot]] == kind) {
				step[slot]++;
			} else {
				// Example with turn {1,2,3} at step 1: a clear of 1 restarts at step 1, and a
				// clear of 3 drops back to 0.
				step[slot] = turn[0] == kind ? 1 : 0;
			}
			// Step equal to the turn length means the whole sequence was cleared. Marking the slot
			// triggered keeps turn[step] from being read past the end on later clears.
			if (step[slot] == turn.length) {
				triggered[slot] = true;
				addComboBuff(slot, turn, roles);
			}
		}
	}

	/**
	 * Round end: the turns start again and both slots may fire once more.
	 */
	public void resert() {
		step[0] = step[1] = 0;
		triggered[0] = triggered[1] = false;
	}

	private void addComboBuff(int slot, int[] turn, Array<BattleRole> roles) {
		for (BattleRole role : roles) {
			// Only living roles whose kind appears anywhere in the turn are buffed, and a kind
			// listed twice still gets one buff.
			if (role.isDead() || role.getCurHealth() <= 0 || !contains(turn, role.getKind())) {
				continue;
			}
			// Each role gets its own BattleBuff and its own particle, named by its kind.
			BattleBuff buff = new BattleBuff(BUFF_IDS[slot], addAtkRate[slot], 1);
			CommonEffect buffEffect = new CommonEffect();
			buffEffect.setRes("particle/", "EFF_Human_" + role.getKind());
			buff.setBuffEffect(buffEffect);
			role.addBuff(buff);
		}
	}

	private static boolean contains(int[] turn, int kind) {
		for (int element : turn) {
			if (element == kind) {
				return true;
			}
		}
		return false;
	}

	private static int[] toInteger(String[] elements) {
		// A null array gives an empty turn; parseInt throws on an entry that is not a number, and
		// a null entry fails at trim.
		int[] turn = new int[elements == null ? 0 : elements.length];
		for (int i = 0; i < turn.length; i++) {
			turn[i] = Integer.parseInt(elements[i].trim());
		}
		return turn;
	}
}
