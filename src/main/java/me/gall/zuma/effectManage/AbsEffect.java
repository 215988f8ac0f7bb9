/*
 * Base class for every effect that EffectManager holds. Each subclass reports through isEnd when
 * it may be removed, and setRes gives it a pooled particle effect. The pools are static and keyed
 * by the full resource path, so all instances that use the same file draw from one pool. free
 * returns the effect to that pool, and clearPools drops every pool.
 */
package me.gall.zuma.effectManage;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.action.Scene;

public abstract class AbsEffect extends Actor {

	/**
	 * Keyed by the path that setRes builds as dir + res + ".pe".
	 */
	private static final ObjectMap<String,ParticleEffectPool> pools=new ObjectMap<String, ParticleEffectPool>(); 
	
	/**
	 * 解决粒子出现的先后问题
	 */
	public static int DRAW_PRIORITY_BOTTOM=-1;
	public static int DRAW_PRIORITY_NORMAL=0;
	public static int DRAW_PRIORITY_TOP=1;

	/**
	 * Sort key for EffectManager, which orders its children in ascending order, so higher values
	 * are drawn later and appear on top.
	 */
	private int drawPriority;
	
	protected ParticleEffectPool.PooledEffect effect;
	protected String resPath;
	
	public void update(){
	}
	
	public abstract boolean isEnd();
	
	public static void clearPools(){
		pools.clear();
	}
	
	public int getDrawPriority() {
		return drawPriority;
	}
	
	public void setDrawPriority(int drawPriority) {
		this.drawPriority = drawPriority;
	}

	/**
	 * 通过目录和资源名称设置资源 */
	public void setRes(String dir, String res) {
		// For example, "particle/" and "BallPower_2" give "particle/BallPower_2.pe".
		this.resPath = dir+res+".pe";

		ParticleEffectPool pool = pools.get(resPath);
		if (pool == null) {
			ParticleEffect effect = Scene.getScene().getAsset(resPath, ParticleEffect.class);
			// The pool is created the first time a path is used, with initial capacity 1 and at
			// most 16 freed effects kept for reuse.
			pool = new ParticleEffectPool(effect, 1, 16);
			pools.put(resPath, pool);
		}
		effect = pool.obtain();
	}
	
	/**
	 * Looks the pool up again by resPath and nulls effect, so a second call does nothing.
	 */
	public void free(){
		if (effect != null) {
			ParticleEffectPool pool = pools.get(resPath);
			if (pool != null)
				pool.free(effect);
			effect = null;
		}
	}
}
