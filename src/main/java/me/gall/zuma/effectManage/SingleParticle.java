/*
 * Actor that loads its own particle file from battle/particle/ instead of using the shared pools,
 * and draws it at the actor's position. The particle is advanced inside draw with the frame delta
 * from Gdx.graphics, not in act. isEnd is true once the actor's position exactly equals the target
 * set through setTargetPosition, which the caller has to move the actor toward. dispose releases
 * the loaded effect. This is a plain Actor, not an AbsEffect.
 */
package me.gall.zuma.effectManage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SingleParticle extends Actor {

	private float targetX;

	private float targetY;

	private String resPath;

	private ParticleEffect particle;

	/**
	 * This constructor leaves particle null, so setParticle must be called before draw.
	 */
	public SingleParticle() {
	}

	public SingleParticle(String pathName) {
		this.resPath = pathName;
		this.particle = new ParticleEffect();
		// The second argument is the directory the effect's images are loaded from.
		particle.load(
				Gdx.files.internal("battle/particle/" + this.resPath),
				Gdx.files.internal("battle/particle/"));
	}

	public void act(float delta) {
		super.act(delta);
	}

	public void draw(Batch batch, float parentAlpha) {
		particle.setPosition(this.getX(), this.getY());
		// This call both updates and draws the particle, so it advances only on frames when the
		// actor is drawn.
		particle.draw(batch, Gdx.graphics.getDeltaTime());
	}

	public void setTargetPosition(float tx, float ty) {
		this.setTargetX(tx);
		this.setTargetY(ty);
	}

	/**
	 * This is an exact float comparison, and the target is (0, 0) until it is set.
	 */
	public boolean isEnd() {
		if (this.getX() == this.getTargetX()
				&& this.getY() == this.getTargetY()) {
			return true;
		} else {
			return false;

		}
	}

	public void setTargetX(float tx) {
		this.targetX = tx;
	}

	public void setTargetY(float ty) {
		this.targetY = ty;
	}

	public float getTargetX() {
		return targetX;
	}

	public float getTargetY() {
		return targetY;
	}

	public String getResPath() {
		return resPath;
	}

	public void setResPath(String resPath) {
		this.resPath = resPath;
	}

	public ParticleEffect getParticle() {
		return particle;
	}

	public void setParticle(ParticleEffect particle) {
		this.particle = particle;
	}

	public void dispose() {
		particle.dispose();
	}
}
