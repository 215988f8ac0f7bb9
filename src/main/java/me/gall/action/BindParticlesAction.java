/*
 * Pooled one-shot scene2d action that adds a ParticleEffect to a named slot of its SpineActor
 * target. Both setActor and setTarget reject anything that is not a SpineActor, so the cast in act
 * holds. The get factory fills a pooled instance, and reset clears the slot and effect before
 * reuse.
 */
package me.gall.action;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BindParticlesAction extends Action {
	private ParticleEffect particles;
	private String slot;

	@Override
	public void setActor (Actor actor) {
		// Null is allowed because scene2d detaches actions by setting a null actor.
		if (actor != null && !(actor instanceof SpineActor))
			throw new IllegalArgumentException("BindParticlesAction must be attached to a Actor instanceof SpineActor but not "
				+ actor.getClass());
		super.setActor(actor);
	}

	@Override
	public void setTarget (Actor target) {
		if (target != null && !(target instanceof SpineActor))
			throw new IllegalArgumentException("BindParticlesAction must be attached to a Actor instanceof SpineActor but not "
				+ target.getClass());
		super.setTarget(target);
	}

	public void setSlot (String slot) {
		this.slot = slot;
	}

	public String getSlot () {
		return slot;
	}

	public void setParticles (ParticleEffect particles) {
		this.particles = particles;
	}

	public ParticleEffect getParticles () {
		return particles;
	}

	@Override
	public boolean act (float delta) {
		((SpineActor)target).addParticles(slot, particles, false);
		return true;
	}

	@Override
	public void reset () {
		super.reset();
		slot = null;
		particles = null;
	}

	/** Creates an action that bind particles to a slot. */
	static public BindParticlesAction get (String slot, ParticleEffect particles) {
		// Actions.action obtains the instance from its pool, so values left from earlier use must
		// be cleared by reset.
		BindParticlesAction action = Actions.action(BindParticlesAction.class);
		action.setSlot(slot);
		action.setParticles(particles);
		return action;
	}
}
