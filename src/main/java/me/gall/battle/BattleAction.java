/*
 * Runs a battle made of Rounds on a BattleScene. The first act builds one timed sequence on the
 * scene: a counter-attack banner before the first enemy round, delays chosen from round and attack
 * types, one run of iterate per round, and a final battleJduge run. Each iterate run advances
 * curRoundIndex, queues that round's buff removals and buff updates in parallel, then queues the
 * round's own RoundAction. battleJduge reports a win or a loss once the index has reached the last
 * round.
 */
package me.gall.battle;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Pools;

import me.gall.action.Context;
import me.gall.action.Scene;
import me.gall.zuma.utils.SoundEngine;

public class BattleAction<T extends BattleSpineActor> extends Action {
	/**
	 * Static, so every instance shares it. act clears it when a battle begins and sets it when the
	 * first enemy round is scheduled. With no enemy round it is set just before judging.
	 */
	public static boolean canJugde = false;

	/**
	 * -1 means no round has started yet. iterate increments before reading, so its first run uses
	 * index 0.
	 */
	int curRoundIndex = -1;
	boolean isRoundBegin = true;
	Round<T> curRound;
	Array<Round<T>> rounds;

	public Round getCurRound() {
		return curRound;
	}

	public void setCurRound(Round curRound) {
		this.curRound = curRound;
	}

	public void setRounds(Array<Round<T>> rounds) {
		this.rounds = rounds;
	}

	public Array<Round<T>> getRounds() {
		return rounds;
	}

	@Override
	public void setActor(Actor actor) {
		if (actor instanceof BattleScene || actor == null)
			super.setActor(actor);
		else
			throw new RuntimeException(
					"RoundAction must be attached to a BattleScene but not " + actor.getClass());
	}

	Runnable iterate = new Runnable() {

		@Override
		public void run() {
			// Each scheduled iterate run advances the index. A run past the last round does
			// nothing.
			curRoundIndex++;
			if (curRoundIndex < rounds.size) {
				ZumaBattleScene bs = (ZumaBattleScene) actor;

				SequenceAction sequence = Actions.sequence();
				Round round = rounds.get(curRoundIndex);

				// Buffs are read from the first sponsor only. sp.nf lists buff ids to remove, and
				// sp.bf maps buff names to hurt values.
				BattleSpineActor a = (BattleSpineActor) round.sponsors.get(0);
				ParallelAction parallel = Actions.parallel();

				JsonValue sp = round.json.getChild("sp");
				JsonValue nf = sp.get("nf");
				for (JsonValue value = nf.child; value != null; value = value.next) {
					String buff = value.asString();
					BuffEffect effect = a.removeBuffEffect(buff);
					if (effect != null) {
						a.buffRemoved(effect);
						Pools.free(effect);
					}
					String mc = ((BattleScene) actor).getBuffMc(buff, "_remove");
					if (mc != null) {
						RoundAction roundAction = RoundAction.get(round.sponsors, null, null, mc);
						parallel.addAction(roundAction);
					}
				}

				JsonValue bf = sp.get("bf");
				for (JsonValue value = bf.child; value != null; value = value.next) {
					String mc = ((BattleScene) actor).getBuffMc(value.name, "_update");
					if (mc != null) {
						String hurt = value.asString();
						// The hurt value is wrapped in braces, so 120 becomes "{120}".
						RoundAction roundAction = RoundAction.get(round.sponsors, null, "{"
								.concat(hurt).concat("}"), mc);
						parallel.addAction(roundAction);
					}
				}

				// An empty parallel is left out, so the round's own action is not preceded by an
				// empty step.
				if (parallel.getActions().size > 0)
					sequence.addAction(parallel);

				sequence.addAction(RoundAction.get(round));

				/*
				 * 技能释放结束后，若仍有存活的敌人则恢复队列和发射器
				 */
				if (round.getAttackType() == 1) {
					// The sequence waits for the RoundAction to finish, so this 1.5 s counts from
					// the round's end. Clearing the fire-skill flag first means the restore runs
					// at most once for each time the flag is set.
					sequence.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {

						@Override
						public void run() {

							if(bs.isFireSkill()){
								bs.setFireSkill(false);
								if(bs.isHasEnemyNoDead()){
									bs.getQueueManager().setRuning(true);
									bs.getQueueManager().getShooter().setEnable(true);		
								}
							}							
						}
					})));

				}

				bs.addAction(sequence);
			}

		}
	};

	Runnable verify = new Runnable() {
		@Override
		public void run() {
		}
	};

	Runnable battleJduge = new Runnable() {

		@Override
		public void run() {
			// battleJduge is scheduled after every iterate run, so the index normally equals
			// rounds.size - 1 here. The result is a win only when every passive has health 0 or
			// below, so a single living passive means a loss.
			if (curRoundIndex == rounds.size - 1) {
				boolean isWin = true;
				BattleScene<?> bs = (BattleScene<?>) actor;
				for (BattleSpineActor a : bs.passives) {
					if (a.getCurHealth() > 0) {
						isWin = false;
						break;
					}
				}
				((BattleScene) actor).battleListener.onEnd(isWin);
			}

		}
	};

	Runnable showFont = new Runnable() {

		@Override
		public void run() {
			ZumaBattleScene scene = (ZumaBattleScene) ZumaBattleScene.getScene();
			for(int i =0;i<scene.actives.size;i++)
			{
				scene.actives.get(i).getBlood().bloodBar(0.5f);				
			}
			for(int i =0;i<scene.passives.size;i++)
			{
				scene.passives.get(i).getBlood().bloodBar(0.5f);	
			}
			SoundEngine.playSound("CounterAttack");
			String fonts[] = {
					"difanghuihe1",
					"difanghuihe2",
					"difanghuihe3",
					"difanghuihe4"
			};
			scene.fontEffectFlyInFlyOut(fonts);

			scene.isEnemyTime = true;

		}
	};

	@Override
	public boolean act(float delta) {
		try {
			// Scheduling happens only once. Later calls skip this block and just return false.
			if (isRoundBegin) {
				isRoundBegin = false;
				canJugde = false;
				ZumaBattleScene bs = (ZumaBattleScene) actor;
				bs.getBattleListener().onBegin();

				SequenceAction sequence = Actions.sequence();
				sequence.addAction(Actions.delay(0.5f));

				boolean isHasEnemyRound = false;
				// A battle without any type-2 round gets canJugde set near the end instead.
				for (int i = 0; i < rounds.size; i++) {
					Round round = rounds.get(i);
					if (round.getRoundType() == 2) {
						isHasEnemyRound = true;
						break;
					}
				}

				boolean changeBattleCamp = false;
				boolean enemyFireSkill = false;
				boolean ourTeamFireSkill = false;
				for (int i = 0; i < rounds.size; i++) {
					Round curRound = rounds.get(i);
					Round preRound = null;
					if (i > 0) {
						preRound = rounds.get(i - 1);
					}

					// Only the first type-2 round gets the banner. It shows at once when that
					// round is first, after 2.0 s when the previous round's attack type was 2, and
					// after 1.3 s otherwise, followed by a further 1.0 s pause.
					if (curRound.getRoundType() == 2 && !changeBattleCamp) {
						changeBattleCamp = true;
						canJugde = true;
						/*
						 * 轮到敌方回合时显示反击提示
						 */
						if (i == 0) {
							sequence.addAction(Actions.run(showFont));
						} else {
							if (preRound.getAttackType() == 2) {
								sequence.addAction(Actions.delay(2.0f, Actions.run(showFont)));
							} else {
								sequence.addAction(Actions.delay(1.3f, Actions.run(showFont)));
							}
						}
						sequence.addAction(Actions.delay(1.0f));

					}

					/*
					 * 敌方第一次释放技能前额外等待
					 */
					if (curRound.getRoundType() == 2 && !enemyFireSkill
							&& curRound.getAttackType() == 1) {
						sequence.addAction(Actions.delay(1.5f));
						enemyFireSkill = true;
					}

					// iterate starts each round on its own sequence, so these delays space the
					// round starts without waiting for rounds to finish. The delay is 0.8 s
					// between two consecutive type-2 attacks, 1.0 s after a type-2 attack followed
					// by another type, and 0.3 s otherwise. For example, attack types 1,2,2,1 give
					// 0.3, 0.3, 0.8 and 1.0.
					if (curRound.getAttackType() == 2) {
						if (i != 0 && preRound.getAttackType() == 2) {
							sequence.addAction(Actions.delay(0.8f, Actions.run(iterate)));
						} else {
							sequence.addAction(Actions.delay(0.3f, Actions.run(iterate)));
						}
					} else {
						if (i != 0 && preRound.getAttackType() == 2) {
							sequence.addAction(Actions.delay(1.0f, Actions.run(iterate)));
						} else {
							sequence.addAction(Actions.delay(0.3f, Actions.run(iterate)));
						}
					}
					

					/*
					 * 我方只有一轮技能攻击时
					 */
					if (curRound.getRoundType() == 1 && curRound.getAttackType() == 1
							&& rounds.size == 1) {
						sequence.addAction(Actions.delay(0.1f));
						ourTeamFireSkill = true;
					}

					/*
					 * 敌方技能轮之后额外等待
					 */
					if (curRound.getRoundType() == 2 && curRound.getAttackType() == 1) {
						sequence.addAction(Actions.delay(1.5f));
					}
				}

				// ourTeamFireSkill is set only when the whole battle is one round of type 1 and
				// attack type 1. That case waits 3 s before judging, and every other case waits
				// 1.5 s.
				if (ourTeamFireSkill) {
					sequence.addAction(Actions.delay(3f));
					if (!isHasEnemyRound) {
						sequence.addAction(Actions.run(new Runnable() {

							@Override
							public void run() {
								canJugde = true;
							}
						}));
					}
					sequence.addAction(Actions.delay(0f, Actions.run(battleJduge)));
				} else {
					sequence.addAction(Actions.delay(1.5f));
					if (!isHasEnemyRound) {
						sequence.addAction(Actions.run(new Runnable() {

							@Override
							public void run() {
								canJugde = true;
							}
						}));
					}
					sequence.addAction(Actions.delay(0f, Actions.run(battleJduge)));
				
				}

				bs.addAction(sequence);
			}
			// Returning false keeps this action on the scene even after scheduling. The rounds run
			// on the sequences added to the scene.
			return false;
		} catch (Exception e) {
			((BattleScene) actor).battleListener.onException(e);
			// An exception thrown while scheduling goes to the battle listener and ends the
			// action.
			return true;
		}
	}

	@Override
	public void restart() {
		// The next act rebuilds the whole schedule from round 0.
		isRoundBegin = true;
		curRoundIndex = -1;
	}

	@Override
	public void reset() {
		super.reset();
		rounds = null;
	}

	public static <T extends BattleSpineActor> BattleAction get(Array<Round<T>> rounds) {
		BattleAction action = Actions.action(BattleAction.class);
		action.setRounds(rounds);
		return action;
	}

	/**
	 * A RoundAction with its own sponsors array, created once with room for one actor. reset
	 * empties the array and keeps it for reuse. With no round or targets, act uses plain setParams
	 * and skips the power gain and round callbacks.
	 */
	public static class MovieclipAction extends RoundAction {

		public MovieclipAction() {
			sponsors = new Array(false, 1);
		}

		@Override
		public void reset() {
			restart();
			sponsors.clear();
			params = null;
			mc = null;
		}

		public static MovieclipAction get(BattleSpineActor actor, String params, String mc) {
			MovieclipAction action = Actions.action(MovieclipAction.class);
			action.sponsors.add(actor);
			action.params = params;
			action.mc = mc;
			return action;
		}

	}

	/**
	 * Runs one movie clip through the shared Context. The first act sets sponsors, targets and
	 * params, executes mc and stores the returned duration. Later acts add up delta until that
	 * duration passes, and then a round-based action grants power to its targets and reports the
	 * round's end.
	 */
	public static class RoundAction extends Action {
		Array<BattleSpineActor> sponsors;
		Array<BattleSpineActor> targets;
		Round round;
		String params;
		String mc;
		float time = -1f;
		float duration;

		@Override
		public boolean act(float delta) {
			// time below 0 marks the clip as not started. The delta of the starting frame is not
			// counted toward the duration.
			if (time < 0) {

				Context context = Scene.getScene().getContext();
				context.setSponsors(sponsors);
				context.setTargets(targets);
				if (round == null)
					context.setParams(params);
				else {
					// With a round, params holds the JSON from printJson and is parsed. Without
					// one, it is a plain string.
					context.setParamsByJson(params);
					((BattleScene) actor).battleListener.onRoundBegin(round);
				}
				duration = context.excute(mc);
				time = 0;
				return false;
			} else {
				time += delta;
				if (time < duration)
					return false;

				// Each target gains 5000 * dm / max health power, reading dm from the position in
				// the damage array that matches the target. For example, 300 damage on a
				// 6000-health role adds 250. A dm of 0 or less adds nothing.
				for (int i = 0; round != null && i < targets.size; i++) {
					BattleRole role = (BattleRole) targets.get(i);
					float dm = round.getRoundJsonValue().getDm()[i];
					if (dm > 0) {
						role.addPower(5000 * dm / role.getMaxHealth());
					}
				}

				if (round != null)
					((BattleScene) actor).battleListener.onRoundEnd(round);
				return true;
			}
		}

		@Override
		public void restart() {
			time = -1f;
		}

		@Override
		public void reset() {
			super.reset();
			round = null;
			targets = null;
			sponsors = null;
			params = null;
			mc = null;
		}

		public static RoundAction get(Array<BattleSpineActor> sponsors,
				Array<BattleSpineActor> targets, String params, String mc) {
			RoundAction action = Actions.action(RoundAction.class);
			action.sponsors = sponsors;
			action.targets = targets;
			action.params = params;
			action.mc = mc;
			return action;
		}

		public static RoundAction get(Round round) {

			// The round's sponsors, targets and mc are shared, and its JSON is serialized into
			// params.
			RoundAction action = get(round.sponsors, round.targets, round.printJson(), round.mc);
			action.round = round;
			return action;
		}
	}

}
