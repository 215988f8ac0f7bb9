/*
 * Flips a SpineActor horizontally once and finishes in the same frame; get takes instances from
 * the Actions pool.
 */
package me.gall.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 翻转{@code SpineActor}的action<br>
 * Action of flipping a {@code SpineActor} horizontally
 *
 * @see SpineActor
 * @see Actions
 */
public class FlipAction extends Action {

    @Override
    public void setActor(Actor actor) {
        // Null passes so the action can still be detached when removed or pooled; any other type
        // fails here instead of at the cast in act.
        if (actor!=null && !(actor instanceof SpineActor))
            throw new IllegalArgumentException(
                    "FlipAction must be attached to a Actor instanceof SpineActor but not " + actor.getClass());
        super.setActor(actor);
    }

    @Override
    public boolean act(float delta) {
        ((SpineActor) actor).flipX();
        // Returning true ends the action after a single flip.
        return true;
    }

    public static FlipAction get() {
        return Actions.action(FlipAction.class);
    }

}
