/*
 * Instant action that detaches the particle effect bound to a named slot of the target SpineActor.
 * act removes that slot's effect and, when the effect came from ParticlesEffect's pool, frees it
 * back there. reset clears the slot, so a pooled instance does not carry an old slot name.
 */
package me.gall.action;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class UnbindParticlesAction extends Action {
	private String slot;

	@Override
	public void setActor(Actor actor) {
		if (actor != null && !(actor instanceof SpineActor))
			throw new IllegalArgumentException(
					"UnbindParticlesAction must be attached to a Actor instanceof SpineActor but not "
							+ actor.getClass());
		super.setActor(actor);
	}

	@Override
	public void setTarget(Actor target) {
		if (target != null && !(target instanceof SpineActor))
			throw new IllegalArgumentException(
					"UnbindParticlesAction must be attached to a Actor instanceof SpineActor but not "
							+ target.getClass());
		super.setTarget(target);
	}

	public void setSlot(String slot) {
		this.slot = slot;
	}

	public String getSlot() {
		return slot;
	}

	@Override
	public boolean act(float delta) {
		// This reads target rather than actor. libgdx's Action.setActor fills target with the
		// actor when no target was set.
		ParticleEffect effect = ((SpineActor) target).removeParticles(slot);
		// An effect from outside that pool is removed but not freed. A null result fails the
		// instanceof test and is skipped.
		if (effect instanceof ParticlesEffect.ParticleEffectPool.PooledParticles)
			((ParticlesEffect.ParticleEffectPool.PooledParticles) effect).free();
		return true;
	}

	@Override
	public void reset() {
		super.reset();
		this.slot = null;
	}

	public static UnbindParticlesAction get(String slot) {
		final UnbindParticlesAction action = Actions
				.action(UnbindParticlesAction.class);
		action.setSlot(slot);
		return action;
	}
}
