/*
 * Poolable effect bound to an actor through a setter and getter.
 */
package me.gall.action;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public interface Effect extends Pool.Poolable {

	void setActor(Actor actor);

	Actor getActor();
}
