/*
 * Draws an animated guide finger that points at one bound actor. bind resets it to the "Light"
 * animation. Each draw call works out the actor's stage position when the actor has moved, aims
 * the finger from the screen centre towards it, and after Light's duration switches to the looping
 * "Degree0". step moves on to a queued next actor or unbinds, and always hides the finger until
 * setVisible(true) is called again.
 */
package me.gall.zuma.tutorial;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SpineActor;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.ball.Ball;

public class SoftFinger implements Disposable{

	/**
	 * Only stored by begin and read by getType; step resets it to null when no next actor is
	 * queued.
	 */
	public enum Type{
		Battle, MainBattle, MainBattleStage, SpecailTrain, MysteriousStore
	}

	/**
	 * Checked on every draw; returning false skips drawing and animation for that frame.
	 */
	public interface VisibilityFilter{
		boolean filter(SoftFinger finger);
	}

	/**
	 * point is a reused buffer for the target in stage coordinates. last is the actor position at
	 * the last update, set to (-1,-1) on bind so the first draw recomputes.
	 */
	private Vector2 point;
	private Vector2 last;

	private Animation light, degree;
	private SpineActor finger;

	private float time;

	private Actor actor;

	private Actor next;

	private VisibilityFilter filter;

	private Type type;

	/**
	 * Loads the skeleton synchronously through finishLoading; dispose unloads the same asset.
	 */
	public SoftFinger(){
		AssetManager ama = CoverScreen.assetCommon;
		ama.load("spine/Guide.json", Skeleton.class);
		ama.finishLoading();

		finger = new SpineActor(new Skeleton(ama.get("spine/Guide.json", Skeleton.class)));
		light = finger.getAnimation("Light");
		degree = finger.getAnimation("Degree0");

		this.setVisible(false);

		point = new Vector2(-1f, -1f);
		this.last = new Vector2();
	}

	public Actor getBind(){
		return actor;
	}

	/**
	 * 绑定到演员
	 */
	public void bind(Actor actor){
		last.set(-1f, -1f);
		this.actor = actor;
		finger.setCurAnim(light, false);
		this.time = 0f;
	}

	/**
	 * A Ball is aimed at its local origin and any other actor at its centre. For a point straight
	 * right of the screen centre, atan2 gives 0 and the rotation becomes -90 degrees.
	 */
	private void update(){

		last.set(actor.getX(), actor.getY());

		if(actor instanceof Ball){
			point.set(0, 0);
		}else{
			point.set(actor.getWidth() * 0.5f, actor.getHeight() * 0.5f);
		}
		actor.localToStageCoordinates(point);
		// Assumes the actor's stage is a BaseScreen; any other stage throws ClassCastException
		// here.
		BaseScreen screen = (BaseScreen) actor.getStage();
		float rad = MathUtils.atan2(point.y - screen.getHeight() * 0.5f, point.x - screen.getWidth() * 0.5f );
		finger.setRotation(rad * MathUtils.radDeg - 90);
		finger.setPosition(point.x, point.y);
	}

	public void begin(Type type){
		this.type = type;
	}

	public void setNext(Actor next) {
		this.next = next;
	}

	/**
	 * 前进到下一步
	 */
	public void step(){
		// A queued actor is used once and then cleared; with none queued the finger unbinds and
		// the type is dropped.
		if(next != null){
			bind(next);
			next = null;
		}else {
			bind(null);
			type = null;
		}
		finger.setVisible(false);
		filter = null;
	}

	public Type getType() {
		return type;
	}

	public void draw(float delta, Batch batch){
		// Nothing advances while any check fails, so the Light timer pauses while the finger is
		// hidden or filtered.
		if(!finger.isVisible() || actor == null || !actor.isVisible() || actor.getStage() == null
				|| (filter != null && !filter.filter(this))) return;
		// 演员移动后才重新计算位置和朝向
		if(last.x != actor.getX() || last.y != actor.getY())
			update();
		// time only counts during Light. With a 1-second Light and frames of 0.4, the switch
		// happens on the third frame, once 1.2 exceeds 1.
		if(finger.getCurAnim() == light){
			time += delta;
			if(time > light.getDuration()){
				finger.setCurAnim(degree, true);
				time = 0f;
			}
		}
		finger.act(delta);
		finger.draw(batch, 1f);
	}

	public SpineActor getFinger() {
		return finger;
	}

	public void setVisible(boolean visible) {
		finger.setVisible(visible);
	}

	public boolean isVisible() {
		return finger.isVisible();
	}

	public void setVisibilityFilter(VisibilityFilter filter){
		this.filter = filter;
	}

	/**
	 * Every reference field is nulled here, so this object must not be drawn or bound again.
	 */
	public void dispose() {
		if(CoverScreen.assetCommon != null){
			CoverScreen.assetCommon.unload("spine/Guide.json");
		}

		finger = null;
		last = null;
		point = null;
		next = null;
		actor = null;
		degree = null;
		light = null;
		filter = null;
	}
}
