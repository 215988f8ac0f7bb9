/*
 * Scene effect that blacks out the scene for a set duration. Begin hides the back and fore layers
 * and each center actor except those on the exception list. It then draws a black rectangle under
 * the scene each frame until update reports the elapsed time. End makes the layers and every
 * center actor visible again.
 */
package me.gall.action;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class BlackScreenEffect extends SceneEffect implements Disposable {
	ShapeRenderer shapeRenderer = new ShapeRenderer(8);
	/**
	 * Center actors that stay visible during the blackout.
	 */
	Array<Actor3> actors = new Array<Actor3>(6);
	float duration, time;

	public BlackScreenEffect () {
	}

	public void addException (Actor3 actor) {
		actors.add(actor);
	}

	public Array<Actor3> getException () {
		return actors;
	}

	public void setDuration (float duration) {
		this.duration = duration;
	}

	@Override
	public void begin () {
		scene.back.setVisible(false);
		scene.fore.setVisible(false);
		// Every center child is cast to Actor3, so any other actor type there throws here.
		for (Actor actor : scene.center.getChildren())
			((Actor3)actor).setHiding(true);
		for (Actor3 actor : actors)
			actor.setHiding(false);
	}

	@Override
	public boolean update (float delta) {
		time += delta;
		// With duration 2 and frames of 0.5, the fourth update returns true.
		return time >= duration;
	}

	@Override
	public void beforeDraw (Batch batch) {
		// The batch must be ended while the ShapeRenderer draws, then restarted for the actors
		// drawn after it.
		batch.end();
		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(0, 0, 0, 1);
		shapeRenderer.rect(0, 0, scene.getWidth(), scene.getHeight());
		shapeRenderer.end();
		batch.begin();
	}

	@Override
	public void afterDraw (Batch batch) {
	}

	@Override
	public void end () {
		scene.back.setVisible(true);
		scene.fore.setVisible(true);
		for (Actor actor : scene.center.getChildren())
			((Actor3)actor).setHiding(false);
	}

	@Override
	public void reset () {
		actors.clear();
		// Clears the exceptions and timer so the effect can be reused.
		duration = time = 0;
	}

	@Override
	public void dispose () {
		shapeRenderer.dispose();
	}
}
