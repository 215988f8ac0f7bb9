/*
 * Singleton group that holds all live effects. Each frame act runs the children's actions and
 * sorts the children by draw priority, so higher priorities draw later. It then walks them from
 * last to first and removes each one whose isEnd is true, clearing its actions and returning its
 * particle to the pool. clearAllEffect does the same for every child, whatever its state.
 */
package me.gall.zuma.effectManage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.Comparator;

/**
 * 粒子特效管理类
 */
public class EffectManager extends Group {
	
	private static EffectManager instance;

	
	private EffectManager() {
		
	}

	public static EffectManager getInstance() {

		if (instance == null){
			instance = new EffectManager();
		}
		return instance;
	}
	
	/**
	 * 获取当前所有特效
	 */
	public Array getAllEffect() {

		return getChildren();
	}

	/**
	 * 刷新特效管理器，每帧执行一次
	 */
	public void act(float delta) {
		super.act(delta);
		SnapshotArray<Actor> list = getChildren();
		list.sort(comparator);
		// begin hands back a snapshot, so removeActor inside the loop does not shift the array
		// being walked. end releases the snapshot.
		Actor[] effects = list.begin();
		// The snapshot array can be longer than the child count, with null slots at the end, which
		// is why the null check is needed.
		for (int i = effects.length - 1; i >= 0; --i) {
			// Every child is cast to AbsEffect, so only effects should be added to this group.
			AbsEffect eff = (AbsEffect)effects[i];
			if (eff != null) {
				if (eff.isEnd()) {
					removeActor(eff);
					eff.clear();
					eff.free();
				}
			}
		}
		list.end();
	}

	/**
	 * 添加特效
	 */
	public void addEffect(AbsEffect e) {
		this.addActor(e);
	}

	public static void clearAllEffect() {
		if (instance != null) {
			SnapshotArray<Actor> list = instance.getChildren();
			for (int i = list.size - 1; i >= 0; --i) {
				AbsEffect eff = (AbsEffect)list.get(i);
				instance.removeActor(eff);
				eff.clear();
				eff.free();
				
			}
			instance.clear();
		} 
	}
	
	/**
	 * 对所有的粒子特效根据绘制等级排序
	 */
	static Comparator<Actor> comparator = new Comparator<Actor>() {
		@Override
		public int compare(Actor o1, Actor o2) {
			// Priorities range from -1 to 1, so subtracting them cannot overflow.
			return ((AbsEffect)o1).getDrawPriority()-((AbsEffect)o2).getDrawPriority();
		}
	};
}
