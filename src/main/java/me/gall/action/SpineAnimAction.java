/*
 * Plays a named Spine animation on a SpineActor as a timed scene2d action. begin looks up the
 * animation, finishes any action held in the actor's animAction slot, takes that slot, and starts
 * the animation with a true or false flag chosen by the duration. end clears the animation and the
 * slot only while this action still owns it. A negative duration also makes end call cancelCurAnim
 * instead of setting a null animation.
 */
package me.gall.action;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.esotericsoftware.spine.Animation;

public class SpineAnimAction extends TemporalAction {
	private String name;
	private boolean recover = true;

	@Override
	public void setDuration(float duration) {
		super.setDuration(duration);
		// Only a negative value clears recover, and reset sets it back to true. The positive
		// length that begin copies from the animation leaves it unchanged.
		if (duration < 0)
			recover = false;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public void setActor(Actor actor) {
		if (actor != null && !(actor instanceof SpineActor))
			throw new IllegalArgumentException(
					"SpineAnimAction must be attached to a Actor instanceof SpineActor but not "
							+ actor.getClass());
		super.setActor(actor);
	}

	@Override
	public void setTarget(Actor target) {
		if (target != null && !(target instanceof SpineActor))
			throw new IllegalArgumentException(
					"SpineAnimAction must be attached to a Actor instanceof SpineActor but not "
							+ target.getClass());
		super.setTarget(target);
	}

	@Override
	protected void begin() {
		SpineActor actor = (SpineActor) this.actor;
		Animation anim = actor.getAnimation(name);
		if (anim == null)
			throw new NullPointerException("can't find the animation named "
					.concat(name));
		// Finishing the previous owner lets its end run while it still owns the slot, before this
		// action replaces it.
		SpineAnimAction animAction = actor.animAction;
		if (animAction != null)
			animAction.finish();
		actor.animAction = this;
		// A duration of 0 or less adopts the animation's own length with flag false. For example,
		// 0 with a 1.2 s animation gives a duration of 1.2. A positive duration keeps its value
		// and passes true.
		if (getDuration() <= 0) {
			setDuration(anim.getDuration());
			actor.setCurAnim(anim, false);
		} else
			actor.setCurAnim(anim, true);
	}

	@Override
	protected void end() {
		SpineActor actor = (SpineActor) this.actor;
		// A newer SpineAnimAction may already hold the slot, and this check stops this end from
		// clearing that newer animation.
		if (actor.animAction == this) {
			if (recover) {
				actor.setCurAnim((Animation) null, false);
			} else
				actor.cancelCurAnim();
			actor.animAction = null;
		}
	}

	@Override
	protected void update(float percent) {
	}

	@Override
	public void reset() {
		super.reset();
		recover = true;
	}

	/**
	 * The instance comes from the Actions pool. get(anim) passes 0, so the animation's own length
	 * is used.
	 */
	public static SpineAnimAction get(String anim, float duration) {
		final SpineAnimAction action = Actions.action(SpineAnimAction.class);
		action.setName(anim);
		action.setDuration(duration);
		return action;
	}

	public static SpineAnimAction get(String anim) {
		return get(anim, 0);
	}

}
