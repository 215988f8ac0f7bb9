/*
 * Holds one ordered run of balls on the track in a SnapshotArray, with index 0 as the head, plus
 * links to neighbouring queues, a scene Group and six lightning Spine actors. Speed changes are
 * applied to every ball in the list. stop() saves the head ball's speed and acceleration so that
 * the no-argument start() can restore them. getBallQueueDir, getBallQueueSpeed and
 * getBallQueueSpeedA read the head ball's value and return -1 for an empty queue. initLightning
 * must run before the lightning getters return actors and before free has anything to dispose.
 */
package me.gall.zuma.ball;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.Scene;
import me.gall.action.SpineActor;
import me.gall.battle.ZumaBattleScene;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.utils.Const;

public class BallQueue implements Const {

	public final int BALLQUEUE_FIRST = 0;
	public final int BALLQUEUE_LAST = 1;

	private BallQueue preQueue;
	private BallQueue nextQueue;

	private SnapshotArray<Ball> balls;
	public boolean isAttrackQueue = false;
	public boolean isQueueMoveFast;

	public BallQueue() {
		balls = new SnapshotArray<Ball>();
	}

	private Group ballGroup = new Group();

	public void clearBalls() {
		balls.clear();
		getGroup().clear();
	}

	private boolean isPause;

	public boolean isPause() {
		return isPause;
	}

	private float oldSpeed;// 旧速度(衰减前)
	private float oldSpeedA;// 旧加速度(衰减前)

	private SpineActor lightningSpine[];

	/**
	 * Builds six looping actors from Lighting_1.json through Lighting_6.json, each placed at the
	 * origin and sized 960 by 640. The cast requires the current scene to be a ZumaBattleScene. It
	 * also replaces lightningRect with an empty rectangle.
	 */
	public void initLightning() {
		lightningSpine = new SpineActor[6];
		lightningRect = new Rectangle();
		for (int i = 0; i < lightningSpine.length; i++) {
			ZumaBattleScene battleScene = (ZumaBattleScene) Scene.getScene();
			lightningSpine[i] = new SpineActor();
			lightningSpine[i].setSkeleton(new Skeleton(battleScene.getAsset(
					"Lighting_" + (i + 1) + ".json", Skeleton.class)));
			lightningSpine[i].setBounds(0, 0, 960f, 640f);
			lightningSpine[i].setCurAnim("animation", true);
			lightningSpine[i].setStage((BaseScreen) OurGame.getInstance()
					.getScreen());
		}
	}

	public void update() {

	}

	public SnapshotArray<Ball> getBalls() {
		return balls;
	}

	/**
	 * Inserts actor directly after actorAfter in this list, found by reference comparison. actor
	 * takes actorAfter's owner queue rather than this queue.
	 */
	public void addAfter(Ball actorAfter, Ball actor) {

		BallQueue queue = actorAfter.getOwnerBallQueue();
		actor.setOwnerBallQueue(queue);

		int index = balls.indexOf(actorAfter, true);

		if (index == balls.size)
			balls.add(actor);
		else {
			balls.insert(index + 1, actor);
		}

	}

	/**
	 * Inserts actor just before beforeAfter, shifting that ball and all later balls back by one.
	 * Ownership is copied from beforeAfter, as in addAfter.
	 */
	public void addBeffer(Ball beforeAfter, Ball actor) {

		BallQueue queue = beforeAfter.getOwnerBallQueue();
		actor.setOwnerBallQueue(queue);

		int index = balls.indexOf(beforeAfter, true);

		if (index == balls.size)
			balls.add(actor);
		else {
			balls.insert(index, actor);
		}

	}

	/**
	 * 添加新球
	 */
	public void addBall(Ball b) {
		b.setOwnerBallQueue(this);
		balls.add(b);
	}

	public BallQueue getNextBallQueue() {
		return nextQueue;
	}

	public void setNextBallQueue(BallQueue q) {
		nextQueue = q;
	}

	public BallQueue getPreBallQueue() {
		return preQueue;
	}

	public void setPreBallQueue(BallQueue q) {
		preQueue = q;
	}

	public void reverse() {
		balls.reverse();
	}

	public SpineActor[] getLightningSpine() {
		return lightningSpine;
	}

	public SpineActor getLightningSpine(int index) {
		return lightningSpine[index];
	}

	public Group getGroup() {
		return ballGroup;
	}

	/**
	 * Needs at least one ball, since it reads index 0. Only the head's speed and acceleration are
	 * saved, so balls that had different speeds all resume at the head's values.
	 */
	public void stop() {
		Ball ball = balls.get(0);
		oldSpeed = ball.getBallSpeed();
		oldSpeedA = ball.getBallSpeedA();
		ball.setBallSpeed(0);
		for (int i = 0; i < balls.size; i++) {
			Ball tBall = balls.get(i);
			tBall.setBallSpeed(0);
		}
		isPause = true;
	}

	/**
	 * Sets every ball to the exit speed without saving the old values. A later start() therefore
	 * reuses whatever stop() saved last, or zero if stop() never ran.
	 */
	public void exit() {
		for (int i = 0; i < balls.size; i++) {
			Ball ball = balls.get(i);
			ball.setBallSpeed(Ball.BALL_SPEED_EXIT);
		}
		isPause = true;
	}

	public void start(float moveSpeed) {
		start(moveSpeed, 0);
	}

	/**
	 * Clears the pause flag and gives every ball the same speed and acceleration. Only the head
	 * ball is flagged through kkks.
	 */
	public void start(float moveSpeed, float moveSpeedA) {
		isPause = false;
		for (int i = 0; i < balls.size; i++) {
			Ball ball = balls.get(i);
			if (i == 0) {
				ball.kkks = true;
			}
			ball.setBallSpeed(moveSpeed, moveSpeedA);
		}
	}

	public void start() {
		start(oldSpeed, oldSpeedA);
	}

	public Ball getBall(int i) {
		return balls.get(i);
	}

	public Ball getHeadBall() {
		return balls.get(0);
	}

	/**
	 * Returns the tail of the queue, or null when it is empty; getHeadBall, by contrast, needs at
	 * least one ball.
	 */
	public Ball getBackBall() {
		return (balls.size != 0) ? balls.get(balls.size - 1) : null;
	}

	public void notifyBack() {

	}

	public int getBallQueueDir() {
		int dir = -1;
		if (balls.size > 0) {
			Ball ball = balls.get(0);
			dir = ball.getBallDir();
		}
		return dir;
	}

	public float getBallQueueSpeed() {
		float ballSpeed = -1;
		if (balls.size > 0) {
			Ball ball = balls.get(0);
			ballSpeed = ball.getBallSpeed();
		}
		return ballSpeed;
	}

	public void setBallQueueSpeed(float ballSpeed) {
		setBallQueueSpeed(ballSpeed, 0);
	}

	public void setBallQueueSpeed(float ballSpeed, float ballSpeedA) {
		for (int i = 0; i < balls.size; i++) {
			Ball ball = balls.get(i);
			ball.setBallSpeed(ballSpeed, ballSpeedA);
		}
	}

	public float getBallQueueSpeedA() {
		float ballSpeedA = -1;
		if (balls.size > 0) {
			Ball ball = balls.get(0);
			ballSpeedA = ball.getBallSpeedA();
		}
		return ballSpeedA;
	}

	public void setBallQueueSpeedA(float speedA) {
		for (int i = 0; i < balls.size; i++) {
			Ball ball = balls.get(i);
			ball.setBallSpeedA(speedA);
		}
	}

	private boolean isDrawlightning = true;

	public boolean isDrawlightning() {
		return isDrawlightning;
	}

	public void setDrawlightning(boolean isDrawlightning) {
		this.isDrawlightning = isDrawlightning;
	}

	private Rectangle lightningRect;// 显示区域

	public Rectangle getLightningRect() {
		return lightningRect;
	}

	public void setLightningRect(Rectangle lightningRect) {
		this.lightningRect = lightningRect;
	}

	public void free() {
		if (lightningSpine != null) {
			for (int i = 0; i < lightningSpine.length; i++) {
				lightningSpine[i].dispose();
			}
		}
	}

	public boolean isAttrackQueue() {
		return isAttrackQueue;
	}

	public void setAttrackQueue(boolean isAttrackQueue) {
		this.isAttrackQueue = isAttrackQueue;
	}
	
}
