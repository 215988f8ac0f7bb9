/*
 * Moves an AutoSortedActor by a fixed amount in x, y and z over a duration. RelativeTemporalAction
 * passes updateRelative only the change in progress since the last frame, so each step adds its
 * share and the steps sum to the full amount. Because it is relative, it can overlap other
 * movement on the same actor. get takes an instance from the Actions pool and sets amount,
 * duration and interpolation.
 */
package me.gall.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;

/**
 * 和{@code MoveByAction}类似，但是可以在{@code Z}轴方向移动，只可附加到{@code AutoSortedActor}上
 *
 * Similar to {@code MoveByAction},
 * but {@code MoveBy3Action} can move along the {@code Z} axis.
 * and only attached to {@link AutoSortedActor}
 *
 * @see AutoSortedActor
 * @see Actor3
 * @see Actions
 */
public class MoveBy3Action extends RelativeTemporalAction {

    private float amountX, amountY, amountZ;

    public MoveBy3Action() {
    }

    @Override
    public void setActor(Actor actor) {
        // Null passes so a pooled action can be detached; other types fail here instead of at the
        // cast in updateRelative.
        if (actor!=null && !(actor instanceof AutoSortedActor))
            throw new IllegalArgumentException(
                    "MoveBy3Action must be attached to a Actor instanceof AutoSortedActor but not " + actor.getClass());
        super.setActor(actor);
    }

    @Override
    public void setTarget(Actor target) {
        if (target!=null && !(target instanceof AutoSortedActor))
            throw new IllegalArgumentException(
                    "MoveBy3Action must be attached to a Actor instanceof AutoSortedActor but not " + target.getClass());
        super.setTarget(target);
    }

    @Override
    protected void updateRelative(float percentDelta) {
        ((AutoSortedActor)actor).moveBy(amountX*percentDelta, amountY*percentDelta, amountZ*percentDelta);
    }

    public void setAmount(float x, float y, float z) {
        amountX=x;
        amountY=y;
        amountZ=z;
    }

    public float getAmountX() {
        return amountX;
    }

    public void setAmountX(float x) {
        amountX=x;
    }

    public float getAmountY() {
        return amountY;
    }

    public void setAmountY(float y) {
        amountY=y;
    }

    public float getAmountZ() {
        return amountZ;
    }

    public void setAmountZ(float z) {
        amountZ=z;
    }

    public static MoveBy3Action get(float x, float y, float z, float duration, Interpolation interpolation) {
        MoveBy3Action action=Actions.action(MoveBy3Action.class);
        action.setAmount(x, y, z);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

}
