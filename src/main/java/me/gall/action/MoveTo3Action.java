/*
 * Moves an AutoSortedActor to an absolute x, y, z over a duration. begin records where the actor
 * is when the action first runs, and update interpolates from there to the end point each frame,
 * so the start point depends on when the action runs, not when it was built. get sets the end
 * point, duration and interpolation on a pooled instance.
 */
package me.gall.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * 和{@code MoveToAction}类似，但是可以在{@code Z}轴方向移动，只可附加到{@code AutoSortedActor}上
 *
 * Similar to {@code MoveToAction},
 * but {@code MoveTo3Action} can move along the {@code Z} axis.
 * and only attached to {@link AutoSortedActor}
 *
 * @see AutoSortedActor
 * @see Actor3
 * @see Actions
 */
public class MoveTo3Action extends TemporalAction {

    private float startX, startY, startZ;
    private float endX, endY, endZ;

    /**
     * 创造一个没有{@code Action.target}和{@code Action.actor}的MoveTo3Action<br>
     * new MoveTo3Action without {@code Action.target} and {@code Action.actor}
     */
    public MoveTo3Action() {
    }

    @Override
    public void setActor(Actor actor) {
        // Null is allowed so the action can be detached; other types fail here instead of at the
        // casts in begin and update.
        if (actor!=null && !(actor instanceof AutoSortedActor))
            throw new IllegalArgumentException(
                    "MoveTo3Action must be attached to a Actor instanceof AutoSortedActor but not " + actor.getClass());
        super.setActor(actor);
    }

    @Override
    public void setTarget(Actor target) {
        if (target!=null && !(target instanceof AutoSortedActor))
            throw new IllegalArgumentException(
                    "MoveTo3Action must be attached to a Actor instanceof AutoSortedActor but not " + target.getClass());
        super.setTarget(target);
    }

    /**
     * These getters and setters read and write the end point, not the actor's current position.
     */
    public float getX() {
        return endX;
    }

    public void setX(float x) {
        this.endX=x;
    }

    public float getY() {
        return endY;
    }

    public void setY(float y) {
        this.endY=y;
    }

    public void setZ(float z) {
        endZ=z;
    }

    public float getZ() {
        return endZ;
    }

    /**
     * Sets the end position for the action.
     */
    public void setPosition(float x, float y, float z) {
        endX=x;
        endY=y;
        endZ=z;
    }

    @Override
    protected void begin() {
        startX=actor.getX();
        startY=actor.getY();
        // Z is read through an Actor3 cast, so the actor must be an Actor3 as well as an
        // AutoSortedActor.
        startZ=((Actor3) actor).getZ();
    }

    @Override
    protected void update(float percent) {
        ((AutoSortedActor) actor)
                .setPosition(startX+(endX-startX)*percent, startY+(endY-startY)*percent, startZ+(endZ-startZ)*percent);
    }

    public static MoveTo3Action get(float x, float y, float z, float duration, Interpolation interpolation) {
        MoveTo3Action action=Actions.action(MoveTo3Action.class);
        action.setPosition(x, y, z);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    public static MoveTo3Action get(float x, float y, float z) {
        // Zero duration and no interpolation make TemporalAction jump to the end on its first act.
        return get(x, y, z, 0, null);
    }

}
