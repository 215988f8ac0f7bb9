package me.gall.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.Skeleton;

/**
 * SpineEffect
 * <p>
 * 可以实现多次利用相同的Skeleton数据，并且可以单独有自己的action运行方式，同时有效的释放资源减少内存的开销
 */
public class SpineEffect extends SpineActor implements Effect {
	/**
	 * pool keeps per-asset skeleton copies; refs counts the effects using each asset.
	 */
	static final ObjectMap<String, Array<Skeleton>> pool = new ObjectMap<String, Array<Skeleton>>();
	static final ObjectIntMap<String> refs = new ObjectIntMap<String>();
	Actor actor;
	String asset;
	private boolean copied;

	/**
	 * 释放所有的对象池中的Skeleton数据
	 */
	public static void clearPool() {
		pool.clear();
		refs.clear();
	}

	public SpineEffect() {
		setVisible(false);
	}

	/**
	 * 第一次引用直接使用Scene中的Skeleton，之后的引用使用池中空闲的{@link Skeleton#Skeleton(Skeleton)}副本，没有空闲时新建
	 */
	public void setSkeleton(String asset) {
		this.asset = asset;
		Skeleton skeleton = Scene.getScene()
				.getAsset(asset, Skeleton.class);
		// First user (ref 0) gets the scene's own skeleton. Later users take a free copy from the
		// pool, or a new copy when none is free. Copies go back to the pool on reset.
		int ref = refs.getAndIncrement(asset, 0, 1);
		copied = ref > 0;
		if (ref > 0) {
			Array<Skeleton> array = pool.get(asset);
			if (array == null) {
				array = new Array<Skeleton>();
				pool.put(asset, array);
			}
			super.setSkeleton(array.size > 0 ? array.pop() : new Skeleton(skeleton));
		} else
			super.setSkeleton(skeleton);
	}

	@Override
	public void addAction(Action action) {
		// A detached effect is first put on the battle layer so its actions get run.
		if (getParent() == null)
			Scene.getScene().getBattleLayer().addActor(this);
		super.addAction(action);
	}

	@Override
	public boolean remove() {
		// Removal frees this effect into its pool, so it must not be used afterwards. A move to
		// another group (addActor) detaches it without remove() and keeps it in use.
		boolean removed = super.remove();
		if (removed) {
			Pools.free(this);
		}
		return removed;
	}

	@Override
	public void reset() {
		setFlipX(false);
		setFlipY(false);
		clear();
		setZ(0);
		setBounds(0, 0, 0, 0);
		Skeleton released = skeleton;
		skeleton = null;
		setOrigin(0, 0);
		setScale(1, 1);
		setRotation(0);
		setColor(1, 1, 1, 1);
		setVisible(false);
		setUserObject(null);
		setName(null);
		// Releasing the asset lowers its count and returns a copied skeleton to the pool.
		if (asset != null) {
			refs.getAndIncrement(asset, 0, -1);
			if (copied && released != null) {
				Array<Skeleton> array = pool.get(asset);
				if (array != null)
					array.add(released);
			}
			asset = null;
		}
		copied = false;
		actor = null;
		setOrientation(Actor3.Orientation.right);

		if (anims != null)
			anims.clear();
		if (events != null)
			events.clear();
		listener = null;
		animAction = null;

	}

	@Override
	public void setActor(Actor actor) {
		this.actor = actor;
		if (actor instanceof Actor3)
			setOrientation(((Actor3) actor).getOrientation());
		else
			setOrientation(Actor3.Orientation.right);
	}

	@Override
	public void setOrientation(Actor3.Orientation orientation) {
		super.setOrientation(orientation);
		// Only left sets flipX. Right leaves the flip as it is, and reset clears it.
		if (orientation == Actor3.Orientation.left)
			setFlipX(true);

	}

	@Override
	public void flipX() {
		if (skeleton != null)
			skeleton.setFlipX(!skeleton.getFlipX());
		// Skeleton flip and orientation change together, bypassing setOrientation's flip logic.
		super.setOrientation(getOrientation().getOpposite());

	}

	@Override
	public Actor getActor() {
		return actor;
	}

}
