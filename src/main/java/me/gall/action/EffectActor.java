package me.gall.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pools;

/**
 * Pooled effect actor; it is freed to {@link Pools} once removed with {@link #remove()}.
 *
 * @see Effect
 * @see Pools
 */
public class EffectActor extends Actor3 implements Effect{

    Actor actor;

    /**
     * Starts hidden; reset() sets it hidden again, so a reused instance begins in the same state
     * as a new one.
     */
    public EffectActor() {
        setVisible(false);
    }

    @Override
    public void setActor(Actor actor) {
        this.actor = actor;
        if (actor instanceof Actor3)
            setOrientation(((Actor3) actor).getOrientation());
        else
            setOrientation(Orientation.right);
    }

    @Override
    public Actor getActor() {
        return actor;
    }

    /**
     * will automatically be added to the battle layer of the scene if the
     * {@link EffectActor} hasn't been added anywhere.
     * @param action
     */
    @Override
    public void addAction(Action action) {
        // An effect with no parent is put on the battle layer first, so it is acted and drawn.
        if (getParent()==null)
            Scene.getScene().getBattleLayer().addActor(this);
        super.addAction(action);
    }

    @Override
    public boolean remove() {
        // Removal returns this instance to Pools, so keep no reference to it after remove(). A
        // move to another group (addActor) detaches it without remove() and keeps it in use.
        boolean removed=super.remove();
        if (removed)
            Pools.free(this);
        return removed;
    }

    @Override
    public void reset() {
        // Restores the defaults of a new instance, since pooled instances are reused.
        clear();
        setZ(0);
        setBounds(0, 0, 0, 0);
        setOrigin(0, 0);
        setScale(1, 1);
        setRotation(0);
        setColor(1, 1, 1, 1);
        setVisible(false);
        setUserObject(null);
        setName(null);
        actor = null;
        setOrientation(Orientation.right);
    }

}
