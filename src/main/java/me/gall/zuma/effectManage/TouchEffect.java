/*
 * Plays a particle effect as a stage actor. A template effect is either loaded from
 * battle/particle/ or passed in, and a ParticleEffectPool is built on it. Live pooled copies kept
 * in particlelist are updated in act and drawn in draw. Each constructor that sets a template also
 * obtains one copy at the current pointer position. If any emitter of the template is continuous,
 * act keeps finished copies; otherwise it frees and drops each copy once it completes, and moving
 * the actor moves every copy to its position.
 */
package me.gall.zuma.effectManage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * 触摸特效
 *
 */

public class TouchEffect extends AbsEffect {

	private String resPath;
	private float targetX, targetY;
	private ParticleEffectPool particlepool;
	private Array<PooledEffect> particlelist;
	private ParticleEffect particle;
	/**
	 * True when at least one emitter of the template is continuous; it decides whether act ever
	 * removes copies.
	 */
	private boolean continuous;

	/**
	 * Leaves the template, pool and instance list null.
	 */
	public TouchEffect() {
		super();
	}

	public TouchEffect(String pathName) {
		this(pathName, false);
	}

	public TouchEffect(String pathName, boolean _isFormAssetManage) {
		super();
		setResPath(pathName);
		testInitParticleRes(_isFormAssetManage);
	}
	public TouchEffect(ParticleEffect effect) {
		super();
		particle = effect;
		for (ParticleEmitter emitter : particle.getEmitters()) {
			if (emitter.isContinuous()) {
				continuous = true;
				break;
			}

		}
		
		// Starts with capacity 1 and keeps at most one freed copy for reuse; further obtain calls
		// build new copies from the template.
		particlepool = new ParticleEffectPool(particle, 1, 1);
		particlelist = new Array<PooledEffect>();

		PooledEffect tem = particlepool.obtain();
		// Pointer Y counts from the top and particles count from the bottom, so with a height of
		// 800 and pointer Y 100 the copy sits at Y 700.
		tem.setPosition(Gdx.input.getX(),Gdx.graphics.getHeight() - Gdx.input.getY());
		
		
		particlelist.add(tem);
	}

	/**
	 * Loads the effect file named by resPath, with its images from the same folder, then sets the
	 * continuous flag, the pool and the first copy as the ParticleEffect constructor does.
	 */
	private void testInitParticleRes(boolean isFormAssetManage) {
		if (isFormAssetManage) {
			 particle = new ParticleEffect();
			 particle.load(Gdx.files.internal("battle/particle/" + getResPath()), Gdx.files.internal("battle/particle/"));
		} else {
			 particle = new ParticleEffect();
			 particle.load(Gdx.files.internal("battle/particle/" + getResPath()), Gdx.files.internal("battle/particle/"));
		}
		
		for (ParticleEmitter emitter : particle.getEmitters()) {
			if (emitter.isContinuous()) {
				continuous = true;
				break;
			}

		}
		particlepool = new ParticleEffectPool(particle, 1, 1);
		particlelist = new Array<PooledEffect>();

		PooledEffect tem = particlepool.obtain();
		tem.setPosition(Gdx.input.getX(),Gdx.graphics.getHeight() - Gdx.input.getY());
		
		
		particlelist.add(tem);
	}
	
	public void addParticle() {

		PooledEffect tem = particlepool.obtain();
		// Uses the actor's current position; addParticle(Vector2) places the copy at a given point
		// instead, though positionChanged later moves every copy to the actor's position.
		tem.setPosition(getX(), getY());
		particlelist.add(tem);
		
	}
	
	public void addParticle(final Vector2 pos) {
		
		
		PooledEffect tem = particlepool.obtain();
		tem.setPosition(pos.x,pos.y);
		particlelist.add(tem);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		for (PooledEffect effect : particlelist) {
			effect.draw(batch);
		}

	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// removeIndex shifts later copies left, so i-- makes the next pass look at the copy that
		// moved into slot i. With three copies where the first completes, the second moves to slot
		// 0 and is still updated this frame.
		for(int i = 0;i<particlelist.size;i++) {
			PooledEffect effect = particlelist.get(i);
			effect.update(delta);
			if(!continuous) {				
				if (effect.isComplete()) {
					particlelist.get(i).free();
					particlelist.removeIndex(i);
					i--;
				}
			}
		}
		
	}
	@Override
	protected void positionChanged () {
		for(PooledEffect effect:particlelist) {
			effect.setPosition(getX(), getY());
		}
	}

	@Override
	public boolean isEnd() {
		// Compares the float position with the target exactly.
		return getX() == getTargetX() && getY() == getTargetY();
	}
	
	public void setTargetPosition(float tx, float ty) {
		setTargetX(tx);
		setTargetY(ty);
	}

	public void setTargetX(float tx) {
		this.targetX = tx;
	}
	
	public void setTargetY(float ty) {
		this.targetY = ty;
	}
	
	public float getTargetX() {
		return this.targetX;
	}
	
	public float getTargetY() {
		return this.targetY;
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

	public Array<PooledEffect> getParticlelist() {
		return particlelist;
	}

	public boolean isContinuous() {
		return continuous;
	}

	public void start() {
		for(int i=0;i<particlelist.size;++i){
			particlelist.get(i).start();
		}
	}
	/**
	 * Hands the copies back to the pool for reuse before emptying the list.
	 */
	public void clearPool() {
		particlepool.freeAll(particlelist);
		particlelist.clear();
	}
	@Override
	public void clear() {

		particlelist.clear();
		particle.dispose();
	}

	
	
}
