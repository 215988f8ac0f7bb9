/*
 * Attachment that holds a ParticleEffect, either given in the constructor or set later, and
 * returns it unchanged.
 */
package com.esotericsoftware.spine.attachments;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class ParticlesAttachment extends Attachment {
	private ParticleEffect particles;

	public ParticlesAttachment (String name) {
		super(name);
	}

	public ParticlesAttachment (String name, ParticleEffect particles) {
		super(name);
		this.particles = particles;
	}

	public void setParticles (ParticleEffect particles) {
		this.particles = particles;
	}

	public ParticleEffect getParticles () {
		return particles;
	}
}
