/*
 * Pooled Spine effect shown on a battle actor at a named bone: setData loads and loops the
 * animation, setActor resolves the bone on the host skeleton, and reset clears everything for
 * reuse.
 */
package me.gall.battle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.esotericsoftware.spine.Bone;

import me.gall.action.SpineEffect;

public class BuffEffect extends SpineEffect {

	private BuffData data;

	private Bone bone;

	private String id;
	
	private Drawable icon;

	/**
	 * Asset path, looping animation name and host bone name for one buff.
	 */
	public static class BuffData {
		public String path;
		public String anim;
		public String bone;
	}

	public BuffData getData() {
		return data;
	}

	public void setData(BuffData data) {
		this.data = data;
		if (data != null) {
			setSkeleton(data.path);
			setCurAnim(data.anim, true);
		}
	}

	@Override
	public void setActor(Actor actor) {
		if (!(actor instanceof BattleSpineActor)) {
			throw new IllegalArgumentException(
					"BuffEffect must be attached to a BattleSpineActor but not a ".concat(actor
							.getClass().toString()));
		}
		super.setActor(actor);
		if (data != null) {
			bone = ((BattleSpineActor) actor).getSkeleton().findBone(data.bone);
			if (bone == null) {
				throw new IllegalArgumentException(
						"can't find the bone named ".concat(data.bone));
			}
		}
	}

	@Override
	public BattleSpineActor getActor() {
		return (BattleSpineActor) super.getActor();
	}

	@Override
	public void reset() {
		super.reset();
		data = null;
		bone = null;
		id = null;
		icon = null;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public void setIcon(Drawable icon){
		this.icon = icon;
	}
	
	public Drawable getIcon(){
		return icon;
	}
	/**
	 * Null until setActor runs with data set; such effects are skipped when drawing.
	 */
	public final Bone getBone() {
		return bone;
	}
}
