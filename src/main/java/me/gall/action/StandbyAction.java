/*
 * Instant action that, on its first act, passes its stored name to setStandby on the SpineActor it
 * is attached to and then reports itself done. setActor and setTarget reject any non-null actor
 * that is not a SpineActor, which keeps the cast in act valid.
 */
package me.gall.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class StandbyAction extends Action {
	private String name;

	@Override
	public void setActor(Actor actor) {
		if (actor != null && !(actor instanceof SpineActor))
			throw new IllegalArgumentException(
					"StandbyAction must be attached to a Actor instanceof SpineActor but not "
							+ actor.getClass());
		super.setActor(actor);
	}

	@Override
	public void setTarget(Actor target) {
		if (target != null && !(target instanceof SpineActor))
			throw new IllegalArgumentException(
					"StandbyAction must be attached to a Actor instanceof SpineActor but not "
							+ target.getClass());
		super.setTarget(target);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean act(float delta) {
		((SpineActor) actor).setStandby(name);
		// Returning true finishes the action after this single call.
		return true;
	}

	public static StandbyAction get(String name) {
		StandbyAction action = Actions.action(StandbyAction.class);
		action.name = name;
		return action;
	}

}
