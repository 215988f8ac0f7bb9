/*
 * Callback contract for a battle's lifecycle: begin, each round's start and end, exceptions, and
 * the end with a win flag. BattleAdapter implements every callback as a no-op, so subclasses
 * override only the ones they need.
 */
package me.gall.battle;

public interface BattleListener {

	void onRoundBegin(Round r);

	void onRoundEnd(Round r);

	void onException(Exception e);

	void onBegin();

	void onEnd(boolean win);

	public static class BattleAdapter implements BattleListener {

		@Override
		public void onException(Exception e) {

		}

		@Override
		public void onRoundBegin(Round r) {

		}

		@Override
		public void onRoundEnd(Round r) {

		}

		@Override
		public void onBegin() {

		}

		@Override
		public void onEnd(boolean win) {

		}
	}
}
