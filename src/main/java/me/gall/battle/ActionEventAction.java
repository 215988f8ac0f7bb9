/*
 * Instant action that hands its ActionEvent to the event target's triggered method and finishes.
 * reset frees the event to the Pools pool, so the action owns the event passed to get.
 */
package me.gall.battle;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

public class ActionEventAction extends Action {
	ActionEvent event;

	@Override
	public boolean act(float delta) {
		event.getTarget().triggered(event);
		return true;
	}

	@Override
	public void reset() {
		super.reset();
		Pools.free(event);
		event = null;
	}

	public static ActionEventAction get(ActionEvent event) {
		ActionEventAction action = Actions.action(ActionEventAction.class);
		action.event = event;
		return action;
	}

}
