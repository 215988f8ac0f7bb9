/*
 * Actor that wraps a Spine Skeleton. It keeps the skeleton's position in step with the actor,
 * placing it at y plus z, advances one current animation in act, and renders it in draw with the
 * actor's color, scale and rotation applied to the root bone. The animation is chosen by index,
 * name or instance through setCurAnim; names resolve through a map that setSkeleton rebuilds. A
 * listener, once set, receives start, end, event and complete calls. Particle effects can be hung
 * on slots as ParticlesAttachment objects.
 */
package me.gall.action;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.SkinCompat;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.ParticlesAttachment;

/**
 * spine actor 用于构建spine 动画
 * <p>
 * Note the use of SpineActor is not mandatory. User can also use Skeleton
 * objects directly to implement whatever they want.
 * </p>
 *
 */
public class SpineActor extends Actor3 implements Disposable {

	public static SkeletonRenderer renderer = new SkeletonRenderer();

	/**
	 * One instance is shared by every SpineActor, created on the first setSkeleton. hit refreshes
	 * it on each call, so it carries no state between calls.
	 */
	private static SkeletonBounds bounds;

	public static SkeletonRendererDebug debugRenderer;

	private TextureAtlas atlas;

	boolean loop;
	/**
	 * Seconds into the current animation; act wraps it for looping animations.
	 */
	float time;
	Animation anim;
	/**
	 * Allocated only by setAnimListener, and filled by apply with the events fired during one act.
	 */
	Array<Event> events;
	SpineAnimListener listener;
	SpineAnimAction animAction;

	protected ObjectMap<String, Animation> anims;

	protected Skeleton skeleton;

	protected ObjectMap<String, Object> properties;

	private OrderedMap<String, ParticleEffect> attachedParticles;

	/**
	 * 从 .skel（二进制）或 json 文件读取骨骼数据
	 * 
	 * @param atlas
	 * @param file
	 * @param scale
	 */
	public SpineActor(TextureAtlas atlas, FileHandle file, float scale) {
		this.atlas = atlas;
		SkeletonData data;
		// An extension of skel selects the binary reader, and anything else is parsed as JSON,
		// each with the given scale.
		if (file.extension().equals("skel")) {
			SkeletonBinary json = new SkeletonBinary(atlas);
			json.setScale(scale);
			data = json.readSkeletonData(file);
		} else {
			SkeletonJson json = new SkeletonJson(atlas);
			json.setScale(scale);
			data = json.readSkeletonData(file);
		}
		setSkeleton(new Skeleton(data));
	}

	public SpineActor(Skeleton skeleton) {
		setSkeleton(skeleton);
	}

	public SpineActor() {
	}

	/**
	 * 可供重写覆写的能够所有的构造函数，实现pool
	 * @param atlas
	 * @param file
	 * @param scale
	 */
	public void init(TextureAtlas atlas, FileHandle file, float scale) {
		// Same work as the file-reading constructor, so a pooled instance can be reloaded.
		this.atlas = atlas;
		SkeletonData data;
		if (file.extension().equals("skel")) {
			SkeletonBinary json = new SkeletonBinary(atlas);
			json.setScale(scale);
			data = json.readSkeletonData(file);
		} else {
			SkeletonJson json = new SkeletonJson(atlas);
			json.setScale(scale);
			data = json.readSkeletonData(file);
		}
		setSkeleton(new Skeleton(data));
	}

	public void setSkeleton(Skeleton skeleton) {
		this.skeleton = skeleton;
		Array<Animation> as = skeleton.getData().getAnimations();
		// The map is reused across skeletons. If two animations share a name, the later one wins.
		if (anims == null) {
			anims = new ObjectMap<String, Animation>(as.size);
		} else
			anims.clear();
		for (Animation a : as) {
			anims.put(a.getName(), a);
		}
		if (bounds == null)
			bounds = new SkeletonBounds();
	}

	@Override
	public void clearActions() {
		super.clearActions();
		// Clearing actions also stops the animation, which sends end to the listener.
		setCurAnim((Animation) null, false);
	}

	public void setCurAnim(int ind, boolean loop) {
		// The index is into the skeleton data's animation list; an index out of range throws from
		// Array.get.
		setCurAnim(skeleton.getData().getAnimations().get(ind), loop);
	}

	public void setCurAnim(String name, boolean loop) {
		// An unknown name looks up null, which clears the animation just as a null name does.
		setCurAnim(name == null ? null : anims.get(name), loop);
	}

	public void setCurAnim(Animation anim, boolean loop) {
		// The skeleton returns to its setup pose and time restarts at 0 even when the same
		// animation is set again. end fires for the old animation before start for the new one.
		if (skeleton != null)
			skeleton.setToSetupPose();
		if (listener != null) {
			Animation old = this.anim;
			if (old != null)
				listener.end(old);
			if (anim != null)
				listener.start(anim);
		}
		this.anim = anim;
		this.time = 0;
		this.loop = loop;
	}
	
	/**
	 * Unlike setCurAnim, the pose is not reset, so the skeleton keeps the last pose act applied.
	 */
	public void cancelCurAnim() {
		if(listener != null) {
			if(anim != null)
				listener.end(anim);
		}
		anim = null;
		time = 0;
	}

	public Animation getCurAnim() {
		return anim;
	}

	public Array<Animation> getAnimations() {
		return skeleton.getData().getAnimations();
	}

	public Animation getAnimation(String name) {
		return anims.get(name);
	}

	public void setSkin(String name) {
		skeleton.setSkin(name);
		skeleton.setToSetupPose();
	}

	public Skeleton getSkeleton() {
		return skeleton;
	}

	public void setFlipX(boolean flipX) {
		if(skeleton!=null)
			skeleton.setFlipX(flipX);
	}

	public void setFlipY(boolean flipY) {
		if(skeleton!=null)
			skeleton.setFlipY(flipY);
	}

	/**
	 * 进行翻转一下，对应的，orientation 也改变了。
	 */
	public void flipX() {
		if(skeleton!=null)
			skeleton.setFlipX(!skeleton.getFlipX());
		// The orientation flips even when no skeleton is set.
		setOrientation(getOrientation().getOpposite());
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if ((touchable && getTouchable() != Touchable.enabled) || skeleton == null)
			return null;
		bounds.update(skeleton, false);
		// Bounds come from the skeleton's bounding-box attachments at their current world
		// transform. The local point is shifted by x and by y plus z, the same offset used to
		// place the skeleton.
		if (bounds.containsPoint(getX() + x, getY()+getZ() + y) == null)
			return null;
		return this;
	}

	@Override
	public void setX(float x) {
		super.setX(x);
		if(skeleton!=null) skeleton.setX(x);
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		// z lifts the drawing. For example, y 100 with z 20 puts the skeleton at 120.
		if(skeleton!=null) skeleton.setY(getZ() + y);
	}


	public void setZ(float z) {
		super.setZ(z);
		if (skeleton != null) {
			skeleton.setY(getY() + z);
		}
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		if(skeleton!=null) skeleton.setPosition(x, getZ()+y);
	}

	@Override
	public void setPosition(float x, float y, float z) {
		super.setPosition(x, y, z);
		if (skeleton != null) {
			skeleton.setPosition(x, y + z);
		}
	}

	@Override
	public void moveBy(float x, float y) {
		super.moveBy(x, y);
		// The skeleton moves by the delta from its own position rather than being recomputed from
		// the actor.
		if(skeleton!=null)
			skeleton.setPosition(skeleton.getX()+x, skeleton.getY()+y);
	}

	@Override
	public void moveBy(float x, float y, float z) {
		super.moveBy(x, y, z);
		if (skeleton != null) {
			skeleton.setPosition(skeleton.getX() + x, skeleton.getY() + y + z);
		}
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		if (skeleton != null) {
			 // Width and height do not affect the skeleton.
			 skeleton.setPosition(x, getZ()+y);
		}
	}

	public void draw(Batch batch, float parentAlpha) {
		if (skeleton != null) {
			Color color = getColor();
			skeleton.getColor().set(color.r, color.g, color.b, color.a * parentAlpha);
			Bone root = skeleton.getRootBone();
			float oldScaleX = root.getScaleX();
			float oldScaleY = root.getScaleY();
			// The actor's scale multiplies the root bone's scale only for this draw, and the old
			// scale is restored afterwards so it does not compound. For example, root 2 with actor
			// scale 0.5 draws at 1, then goes back to 2.
			root.setScale(getScaleX()*oldScaleX, getScaleY()*oldScaleY);

			// Rotation is negated while flipped in x, so the turn appears in the same screen
			// direction.
			root.setRotation(skeleton.getFlipX() ? -getRotation() : getRotation());
			skeleton.updateWorldTransform();
			renderer.draw(batch, skeleton);

			root.setScale(oldScaleX, oldScaleY);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (anim == null || skeleton == null)
			return;
		// lastTime keeps the start of the step, so apply fires the events between the old and new
		// time; time itself is advanced inside the call.
		float lastTime = time;
		anim.apply(skeleton, time, time += delta * 1f, loop, events, 1, false, false);
		if (listener != null) {
			// Events are only delivered and cleared when a listener is set.
			for (int i = 0, n = events.size; i < n; i++)
				listener.event(anim, events.get(i));
			events.clear();
			float duration = anim.getDuration();
			// complete fires once per pass over the duration, and time wraps. For example,
			// duration 1.0 and time 1.25 give 0.25. A non-looping animation fires complete once
			// and does not wrap. This happens only when a listener is set.
			if (time > duration && (loop || lastTime <= duration)) {
				listener.complete(anim);
				if (loop)
					time %= duration;
			}
		}
	}

	public void setAnimListener(SpineAnimListener listener) {
		// The event array is allocated on the first call and kept even if a later call passes
		// null.
		if (events == null)
			this.events = new Array<Event>(1);
		this.listener = listener;
	}

	public float getAnimEventTime(String anim, String eventName) {
		Animation an = anims.get(anim);
		if (an == null)
			throw new IllegalArgumentException(skeleton.getData().getName().concat(" can't find the animation named ").concat(anim));
		Array<Animation.Timeline> times = an.getTimelines();
		for (Animation.Timeline t : times) {
			if (t instanceof Animation.EventTimeline) {
				Event[] events = ((Animation.EventTimeline) t).getEvents();
				int len = events.length;
				for (int i = 0; i < len; i++) {
					if (events[i].getData().getName().equals(eventName)) {
						// frames[i] is the time of event i in that timeline. For example, "hit" as
						// the third event with frames {0.1, 0.3, 0.5} gives 0.5. Only the first
						// event with that name counts.
						return ((Animation.EventTimeline) t).getFrames()[i];
					}
				}
			}
		}
		throw new IllegalArgumentException("event named " + eventName + " can't be found");
	}

	public float getAnimEventTime(String anim, int index) {
		Animation an = anims.get(anim);
		if (an == null)
			throw new IllegalArgumentException(skeleton.getData().getName().concat(" can't find the animation named ").concat(anim));
		Array<Animation.Timeline> times = an.getTimelines();
		for (Animation.Timeline t : times) {
			if (t instanceof Animation.EventTimeline) {
				// Only the first event timeline is read. The index counts its keys, and an index
				// past the end throws ArrayIndexOutOfBoundsException.
				return ((Animation.EventTimeline) t).getFrames()[index];
			}
		}
		throw new IllegalArgumentException(index + " can't be found");
	}

	public float getAnimDuration(String anim) {
		Animation an = anims.get(anim);
		if (an == null)
			throw new IllegalArgumentException(skeleton.getData().getName().concat(" can't find the animation named ").concat(anim));
		return an.getDuration();
	}

	public String getEventString(String eventName) {
		return skeleton.getData().findEvent(eventName).getString();
	}

	public void setProperty(String key, Object prop) {
		if (properties == null)
			properties = new ObjectMap<String, Object>();
		// The map is created lazily; setProperties replaces the whole map with the caller's
		// instance.
		properties.put(key, prop);
	}

	public Object getProperty(String key) {
		return properties == null ? null : properties.get(key);
	}

	public void setProperties(ObjectMap<String, Object> properties) {
		this.properties = properties;
	}

	/**
	 * 供子类重写，此处不做任何处理
	 * 
	 * @param std
	 */
	protected void setStandby(String std) {
	}

	/**
	 * 此处直接添加进去吧
	 * 
	 * @param slotName
	 * @param parti
	 *            要挂到slot上的粒子特效
	 * @param permanent
	 *            - false 则这个Particles 只有一个夹子，不是永久的
	 */
	public void addParticles(String slotName, ParticleEffect parti, boolean permanent) {
		// findSlot gives null for an unknown name, indexOf then gives -1, and a
		// NullPointerException with the name is thrown.
		int ind = skeleton.getSlots().indexOf(skeleton.findSlot(slotName), true);
		if (ind == -1)
			throw new NullPointerException("can't find the slot named " + slotName);
		Slot slot = skeleton.getSlots().get(ind);

		ParticlesAttachment pa = new ParticlesAttachment(slotName, parti);
		slot.setAttachment(pa);
		// When permanent, the attachment becomes the slot's setup attachment and is added to the
		// current or default skin. setToSetupPose, which setCurAnim and setSkin call, then
		// restores it. A non-permanent one is dropped by the next setup pose.
		if (permanent) {
			slot.getData().setAttachmentName(slotName);
			Skin skin = skeleton.getSkin() == null ? skeleton.getData().getDefaultSkin() : skeleton.getSkin();
			skin.addAttachment(ind, slotName, pa);
		}
		// The particle effect restarts from its beginning once it is attached.
		parti.reset();
	}

	/**
	 * 删除特效’attachment‘,如果没有，就没有
	 * 
	 * @param slotName
	 * @return the particle that has been removed;
	 */
	public ParticleEffect removeParticles(String slotName) {
		ParticleEffect removed = null;
		int ind = skeleton.getSlots().indexOf(skeleton.findSlot(slotName), true);
		if (ind == -1)
			throw new NullPointerException("can't find the slot named " + slotName);
		Slot slot = skeleton.getSlots().get(ind);
		// A slot holding another attachment type makes this cast throw a ClassCastException. The
		// slot's setup name and skin entry are cleared either way, and null is returned when
		// nothing was attached.
		ParticlesAttachment pa = (ParticlesAttachment) slot.getAttachment();
		slot.getData().setAttachmentName(null);
		Skin skin = skeleton.getSkin() == null ? skeleton.getData().getDefaultSkin() : skeleton.getSkin();
		SkinCompat.removeAttachment(skin, ind, slotName);
		slot.setAttachment(null);
		return pa == null ? removed : pa.getParticles();
	}

	/**
	 * 返回slot上挂的粒子特效，没有则返回null
	 * 
	 * @param slotName
	 * @return
	 */
	public ParticleEffect getParticles(String slotName) {
		Slot slot = skeleton.findSlot(slotName);
		if (slot == null)
			throw new NullPointerException("can't find the slot named " + slotName);
		// The same cast applies here; an empty slot gives null.
		ParticlesAttachment pa = (ParticlesAttachment) slot.getAttachment();
		return pa == null ? null : pa.getParticles();
	}

	/**
	 * 父类的脏活不能少
	 */
	@Override
	public void setStage(Stage stage) {
		super.setStage(stage);
	}

	public void dispose() {
	}
}
