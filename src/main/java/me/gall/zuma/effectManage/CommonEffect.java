/*
 * General particle actor. Each frame it moves the pooled particle to the actor's position,
 * advances it by delta and draws it, and it ends when the particle completes. setRes must be
 * called before act or draw, because both use effect directly.
 */
package me.gall.zuma.effectManage;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * 通用粒子类
 * */
public class CommonEffect extends AbsEffect {
	public String name="name";
	/**
	 * Seconds accumulated in act, which subclasses use as their timer.
	 */
	protected float dealtime;
	public void act(float delta) {
		super.act(delta);
		dealtime+=delta;
		effect.setPosition(this.getX(), this.getY());
		effect.update(delta);
	}

	public void draw(Batch batch, float parentAlpha) {
		effect.draw(batch);
	}

	@Override
	public void clear() {
		super.clear();
	}
	
	@Override
	public boolean isEnd() {
		if(effect.isComplete()){
			effect.dispose();
			return true;
		}
		return false;
	}
}
