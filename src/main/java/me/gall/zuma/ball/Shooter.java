/*
 * Draws and drives the ball launcher at the bottom of a 960x640 battle screen: it holds three
 * waiting balls, fires the front one on request, shows how many shots are left and a combo
 * counter, and applies captain-skill buffs from per-colour removal counts. The constructor and
 * initShooter build the actors, initBall colours the balls and scales them in, and shoot pops slot
 * 0, shifts the others forward and makes a new back ball. The new ball's colour is weighted by the
 * on-screen balls of the main queue. The flags enable, enableShooting, isChangingBall and
 * isShooterCool together decide whether shoot and changeBall do anything. act runs the hint-finger
 * timer and the combo expiry, and draw layers the sight line, combo, base, children and
 * remaining-shot number.
 */
package me.gall.zuma.ball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import me.gall.action.Scene;
import me.gall.battle.BattleBuff;
import me.gall.battle.BattleRole;
import me.gall.battle.ComboSkillManage;
import me.gall.battle.ZumaBattleScene;
import me.gall.gdxx.LineImage;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.effectManage.BallTailEffect;
import me.gall.zuma.effectManage.CommonEffect;
import me.gall.zuma.effectManage.EffectManager;
import me.gall.zuma.effectManage.FloatTextEffect;
import me.gall.zuma.tutorial.SoftFinger;
import me.gall.zuma.tutorial.phases.StoryPhase;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * The local origin set in the constructor, (480, 97), is the pivot used for launcher rotation, the
 * sight line start and the launch point in shoot.
 */
public class Shooter extends WidgetGroup implements Const {
	/**
	 * Seconds after a shot during which isShooterCool stays true and shoot returns null.
	 */
	public static final float SHOOTER_COOL = 0.3f;
	/**
	 * Duration of the slide and scale animations that move balls into their new slots after a
	 * shot.
	 */
	public static final float SHOOTER_BALL_COOL = 0.15f;
	public static final int FIGHT_SHOOTMAX = 5;
	/** 游戏内最多可以发射几颗球 */
	public static int MAX_SHOOT_NUM = FIGHT_SHOOTMAX;

	private TextureAtlas battleUIAtlas;
	private Image shootBgImg;
	private Image shootNumImg;

	private LineImage sightLine;
	private TextureRegionDrawable sightLineTRDrawable;
	private Vector2 sightLinePoint;

	/**
	 * Slot 0 is the front (the ball to be fired), slot 2 the back; balls[i] is moved to ballPos[i]
	 * and scaled to ballSize[i].
	 */
	private Vector2[] ballPos;
	private Ball[] balls;

	private Group ballLayer;

	/** 下一颗攻击力修正因数 */
	private float attackFactor;

	/** 大炮的炮口图片 */
	private Image shooterImg;
	/** Combo加成背景图片 */
	private Image comboImBg;
	private Image comboImg, combo_x;

	// 字体
	private BitmapFont font;

	private final float SCREEN_W = 960;
	private final float SCREEN_H = 640;

	/** 当前有效射落球数量 */
	private int shootedNum;

	/** 当前飞射球 */
	private Ball flyBall;

	/**
	 * Per-slot scale: the front ball is full size and the back ball smallest.
	 */
	private float[] ballSize = { 1.0f, 0.5f, 0.3f };
	/**
	 * Added to 51 + 22 to give slot y values of 132, 84 and 53 while the group sits at y = 0.
	 */
	private float[] pos_y_offset = { 59.0f, 11.0f, -20.0f };

	/**
	 * Master switch: when false, shoot and changeBall do nothing, the hint timer stops and the
	 * launcher and its balls are drawn grey.
	 */
	private boolean enable = true;

	BallQueueManager ballQueueManager = null;

	ComboActor comboActor;

	/**
	 * setBallClassFixed must come before initShooter, because createBall consumes the fixed list
	 * for the first three balls. enableShooting stays false until the last intro animation in
	 * initBall finishes.
	 */
	public Shooter(int[] fixed) {
		setSize(SCREEN_W, SCREEN_H);
		setOrigin(SCREEN_W / 2, 97);
		setPosition(0, 0);
		setBallClassFixed(fixed);
		enableShooting = false;
		initShooter();
		setEnable(true);

	}

	/**
	 * Creation order matters: showComboNum and the combo images must exist before ComboActor,
	 * whose constructor positions and adopts them.
	 */
	private void initShooter() {
		ballQueueManager = BallQueueManager.getInstance();

		// Initialize Graphic Objects*******

		// Cache battle UI texture atlas
		battleUIAtlas = Scene.getScene().getAsset("ui/Battle.atlas", TextureAtlas.class);
		// Shooter background image actor
		shootBgImg = new Image(battleUIAtlas.findRegion("Launcher_Bg"));
		// Centres the base image horizontally on the 960-wide group.
		shootBgImg.setPosition((SCREEN_W - shootBgImg.getWidth()) / 2, 0);

		// shoot number background image
		shootNumImgBg = battleUIAtlas.findRegion("Launcher_Numbg");

		// shoot number image
		shootNumImg = new Image(battleUIAtlas.findRegion("5"));
		// shootNumImg is never added as a child; act and draw update it explicitly, and its
		// centred origin makes the pulse in setShootedNum scale around its middle.
		shootNumImg.setPosition(393, 59);
		shootNumImg.setOrigin(Align.center);

		// Initialize ball image layer group actor
		ballLayer = new Group();
		// Added before shooterImg, so the launcher image is drawn over the waiting balls.
		addActor(ballLayer);

		// Shooter image actor
		shooterImg = new Image(battleUIAtlas.findRegion("Launcher"));
		// Shooter rotate center point
		shooterImg.setOrigin(shooterImg.getWidth() / 2, shooterImg.getHeight() / 2);
		// Uses getWidth, which the constructor has already set to SCREEN_W, so the launcher sits
		// centred at y 29.
		shooterImg.setPosition((getWidth() - shooterImg.getWidth()) / 2, 29);
		addActor(shooterImg);

		// Initialize combo image actor
		comboImBg = new Image(battleUIAtlas.findRegion("Combo_Bg"));
		comboImg = new Image(battleUIAtlas.findRegion("Annc_ComboX"));
		combo_x = new Image(battleUIAtlas.findRegion("Combo_AttX"));

		// font
		font = Scene.getScene().getAsset("ui/gongjishuzi.fnt", BitmapFont.class);

		showComboNum = new FloatTextEffect();
		showComboNum.setTextureAtlas(Scene.getScene().getAsset("battle/ui/Combo.atlas", TextureAtlas.class));
		showComboNum.setText("Combo", combo);

		comboActor = new ComboActor();
		// comboActor is also not a child of this group; act and draw call it directly.
		comboActor.setPosition(80, 460);
		comboActor.setVisible(false);

		// Initialize shooter ball position
		ballPos = new Vector2[3];
		for (int i = 0; i < ballPos.length; i++) {
			// getX and getY are still 0 here because the constructor positions the group first.
			ballPos[i] = new Vector2(getX() + SCREEN_W / 2, getY() + 51 + 22 + pos_y_offset[i]);
		}

		// Initialize ball list and put it on layer
		balls = new Ball[3];
		for (int i = 0; i < balls.length; i++) {
			// The requested class 1 applies only when no fixed list remains; otherwise createBall
			// takes the next fixed class.
			int ballClass = 1;
			balls[i] = createBall(ballClass);
			balls[i].setPosition(ballPos[i].x, ballPos[i].y);
			// Kept invisible until initBall scales each ball to its slot size.
			balls[i].setScale(0); // 刚出现，缩放为0
			ballLayer.addActor(balls[i]);
		}

		sightLineTRDrawable = new TextureRegionDrawable();
		sightLine = new LineImage();
		sightLine.setBlock(25);
		sightLine.setDrawable(sightLineTRDrawable);
	}

	/**
	 * In the tutorial the colours from createBall, which may come from the fixed list, are kept;
	 * otherwise each ball is recoloured from the main queue.
	 */
	public void initBall() {
		if (!OurGame.isInTutorial()) {
			for (Ball ball : balls) {
				ball.setBallClass(getBallClassByQueue());
			}
		}

		// Balls action when game start
		balls[0].addAction(Actions.scaleTo(ballSize[0], ballSize[0], 0.2f));

		// Each ball starts 0.1 s after the one in front, giving a front-to-back pop-in.
		balls[1].addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(ballSize[1], ballSize[1], 0.2f)));

		// Shooting is enabled only when the back ball's animation ends, at 0.4 s, so no shot can
		// happen during the intro.
		balls[2].addAction(Actions.sequence(Actions.delay(0.2f), Actions.scaleTo(ballSize[2], ballSize[2], 0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						enableShooting = true;
					}
				})));
		// The sight line texture always follows the colour of the front ball.
		sightLineTRDrawable.setRegion(battleUIAtlas.findRegion(getSightLineRegion(balls[0].getBallClass())));

	}

	/**
	 * 创建一颗球
	 *
	 * @param requestClass
	 *            球的分类颜色，-1 表示按主队列取色
	 */
	private Ball createBall(int requestClass) {
		int ballClass;
		if (ballClassFixed != null && ballClassFixedArrayIndex < ballClassFixed.length) {
			// Use the fixed list first.
			ballClass = ballClassFixed[ballClassFixedArrayIndex];
			// Increment for next time get.
			ballClassFixedArrayIndex++;
		} else if (requestClass == -1) {
			// Get ball class by main queue.
			int ballQueueSize = ballQueueManager.getMainBallQueueChildren().size - 1;
			// 主队列中还有球时按队列取色
			if (ballQueueSize >= 0) {
				ballClass = getBallClassByQueue();
			} else {
				// Random bounds are inclusive, so this fallback yields classes 1 to 5, never 6.
				ballClass = MathUtils.random(1, 5);
			}
		} else {
			ballClass = requestClass;
		}
		Ball ball = Ball.createBall(ballClass);
		ball.setBallQueueManager(ballQueueManager);
		ball.setTrack(ballQueueManager.getTrack());
		ball.setState(6);
		ball.setBallSpeed(0f);
		return ball;
	}

	/**
	 * Scratch per-class counts for classes 1..6, shared by both colour pickers and zeroed at the
	 * start of each call.
	 */
	private int[] classWeight;
	private Array<Integer> ballClasses;

	/**
	 * Scripted colour sequence consumed in order by createBall; ballClassFixedArrayIndex is the
	 * next entry to use.
	 */
	private int[] ballClassFixed;
	private int ballClassFixedArrayIndex;

	/**
	 * Picks a colour with probability proportional to how many on-screen main-queue balls have it.
	 * With counts [3,0,2,0,0,0] the total is 5. A roll of 1..3 matches no later bucket, so the
	 * class stays 1. A roll of 4 or 5 lands in the class-3 bucket (4 > 3 and 4 <= 5). A ball class
	 * outside 1..6 would index outside classWeight.
	 */
	private int getBallClassByQueue() {
		int ballClass = 1;
		SnapshotArray<Actor> balls = ballQueueManager.getMainBallQueueChildren();
		int ballsSize = balls.size;
		if (ballsSize > 0) {
			if (classWeight == null) {
				classWeight = new int[6];
			}
			for (int i = 0, len = classWeight.length; i < len; i++) {
				classWeight[i] = 0;
			}
			int total = 0;
			Ball ball;
			for (int i = 0, len = ballsSize; i < len; i++) {
				ball = (Ball) balls.get(i);
				if (ball.isInScreen()) {
					classWeight[ball.getBallClass() - 1]++;
					total++;
				}
			}
			// Balls exist but none are on screen, so the default class 1 is returned.
			if (total <= 0) {
				return ballClass;
			}
			int percent = MathUtils.random(1, total);
			int tempTotal = classWeight[0];
			for (int i = 1; i < classWeight.length; i++) {
				int tempSum = tempTotal + classWeight[i];
				if (percent > tempTotal && percent <= tempSum) {
					ballClass = i + 1;
					break;
				}
				tempTotal += classWeight[i];
			}
		}
		return ballClass;
	}

	public ComboSkillManage getComboSkillManager() {
		return comboSkillManager;
	}

	public void setComboSkillManager(ComboSkillManage comboSkillManager) {
		this.comboSkillManager = comboSkillManager;
	}

	public ComboSkillManage comboSkillManager;

	/**
	 * Same weighted pick, but the classes in except are dropped first, as long as at least one
	 * on-screen ball of another class remains; otherwise the full weights are used. Returns 0 when
	 * balls exist but none are on screen, and 1 when the queue is empty. Example: counts
	 * [2,3,0,...] with except [1] leave total 3, and every roll gives class 2.
	 */
	private int refreshBallClassByQueue(Integer[] except) {
		int ballClass = 1;
		SnapshotArray<Actor> balls = ballQueueManager.getMainBallQueueChildren();
		int ballsSize = balls.size;
		if (ballsSize > 0) {
			if (classWeight == null) {
				classWeight = new int[6];
			}
			for (int i = 0, len = classWeight.length; i < len; i++) {
				classWeight[i] = 0;
			}
			int total = 0;
			Ball ball;
			for (int i = 0, len = ballsSize; i < len; i++) {
				ball = (Ball) balls.get(i);
				if (ball.isInScreen()) {
					classWeight[ball.getBallClass() - 1]++;
					total++;
				}
			}
			if (total <= 0) {
				return 0;
			}
			// exceptTotal is only a trial count; class weights are zeroed only if something would
			// be left to pick.
			int exceptTotal = total;
			for (int i = 0, len = except.length; i < len; i++) {
				int index = except[i] - 1;
				if (index >= 0 && index < classWeight.length) {
					exceptTotal -= classWeight[index];
				}
			}
			if (exceptTotal > 0) {
				for (int i = 0, len = except.length; i < len; i++) {
					int index = except[i] - 1;
					if (index >= 0 && index < classWeight.length) {
						total -= classWeight[index];
						classWeight[index] = 0;
					}
				}
			}
			int percent = MathUtils.random(1, total);
			int tempTotal = classWeight[0];
			for (int i = 1; i < classWeight.length; i++) {
				int tempSum = tempTotal + classWeight[i];
				if (percent > tempTotal && percent <= tempSum) {
					ballClass = i + 1;
					break;
				}
				tempTotal += classWeight[i];
			}
		}
		return ballClass;
	}

	/**
	 * Walks the three waiting balls front to back. A ball whose colour already appeared earlier,
	 * or is absent from the queue according to isContainClass, is recoloured by
	 * refreshBallClassByQueue, which excludes the colours kept so far. A result of 0 leaves the
	 * ball's colour unchanged.
	 */
	public void refreshBall() {
		if (balls == null || balls.length <= 0) {
			return;
		}
		if (ballClasses == null) {
			ballClasses = new Array<Integer>(Integer.class);
		} else {
			ballClasses.clear();
		}
		for (int i = 0, len = balls.length; i < len; i++) {
			Ball ball = balls[i];
			// 检查是否与场景内的球颜色冲突
			if (ballClasses.contains(ball.getBallClass(), false) || !ballQueueManager.isContainClass(ball.getBallClass())) {
				int ballClass = refreshBallClassByQueue(ballClasses.toArray());
				if (ballClass == 0) {
					if (!ballClasses.contains(ballClass, false)) {
						ballClasses.add(ball.getBallClass());
					}
				} else {
					ball.setBallClass(ballClass);
					ballClasses.add(ball.getBallClass());
				}
			} else {
				ballClasses.add(ball.getBallClass());
			}
		}
		sightLineTRDrawable.setRegion(battleUIAtlas.findRegion(getSightLineRegion(balls[0].getBallClass())));
	}

	public float getAttackFactor() {
		return attackFactor;
	}

	public void setAttackFactor(float attackFactor) {
		this.attackFactor = attackFactor;
	}

	private void notifyRote() {
	}

	/**
	 * Resets the counter to zero, which also redraws the full remaining-shot number.
	 */
	public void resetBallNumber() {
		setShootedNum(0);
	}

	/**
	 * True during the 0.4 s swap animation; it blocks both shoot and a second swap.
	 */
	private boolean isChangingBall;

	/**
	 * 交换炮台上的球.
	 */
	public void changeBall() {
		if (enable && enableShooting && !isChangingBall) {
			isChangingBall = true;
			addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
				@Override
				public void run() {
					isChangingBall = false;
					// Restarts the hint-finger countdown under the same battle-type, fight-state
					// and tutorial-phase conditions as fingerListener.
					if (((ZumaBattleScene) Scene.getScene()).getBattleStageInfo().getBattleType() == 0) {
						if (CoverScreen.mainbattleWayEntity.getFightState(10) == -1) {
							if (OurGame.tutorial == null || OurGame.tutorial.getCurPhase() == null || !(OurGame.tutorial.getCurPhase() instanceof StoryPhase)) {
								fingerTimer = 0;
							}
						}
					}
					if (OurGame.tutorial != null) {
						// 交换球的引导
						if (OurGame.tutorial.isInQueue(4, 13) || OurGame.tutorial.isInQueue(4, 16)) {
							OurGame.tutorial.callback = true;
						}
					}
				}
			})));
			lastClickTime = System.currentTimeMillis();
			float x1 = balls[0].getX();
			float y1 = balls[0].getY();
			float x2 = balls[1].getX();
			float y2 = balls[1].getY();
			float x3 = balls[2].getX();
			float y3 = balls[2].getY();
			SoundEngine.playSound("BallChange");
			balls[0].addAction(Actions.moveTo(x3, y3, 0.4f));
			balls[0].addAction(Actions.scaleTo(ballSize[2], ballSize[2], 0.4f));
			balls[1].addAction(Actions.moveTo(x1, y1, 0.4f));
			balls[1].addAction(Actions.scaleTo(ballSize[0], ballSize[0], 0.4f));
			balls[2].addAction(Actions.moveTo(x2, y2, 0.4f));
			balls[2].addAction(Actions.scaleTo(ballSize[1], ballSize[1], 0.4f));
			Ball tmp = balls[0];
			balls[0] = balls[1];
			balls[1] = balls[2];
			balls[2] = tmp;
			sightLineTRDrawable.setRegion(battleUIAtlas.findRegion(getSightLineRegion(balls[0].getBallClass())));
		}
	}

	public static void setShootMaxNum(int maxNum) {
		MAX_SHOOT_NUM = maxNum;
	}

	/**
	 * Returns null without side effects unless the scene is playing, the shooter is enabled and
	 * not swapping, shots remain, the queue manager is running and not exiting, and the cooldown
	 * is over. Otherwise it launches balls[0] and returns it.
	 */
	public Ball shoot(float dirX, float dirY) {
		ZumaBattleScene scene = (ZumaBattleScene) Scene.getScene();
		if (!scene.isPlaying())
			return null;
		if (!enable)
			return null;
		if (isChangingBall)
			return null;
		if (shootedNum >= MAX_SHOOT_NUM)
			return null;
		if (ballQueueManager.isExit())
			return null;
		if (!ballQueueManager.isRuning())
			return null;
		if (isShooterCool()) {
			return null;
		}
		// Counting the shot first also updates the remaining-shot image.
		setShootedNum(getShootedNum() + 1);
		this.comboSkillManager.setCurShootBallToken(TimeUtilsExt.getCurrentTime());
		if (flyBall != null) {
			flyBall = null;
		}

		flyBall = balls[0];
		flyBall.setState(1);
		// 设置球的速度
		flyBall.setBallSpeed(Ball.BALL_SPEED_FLYSPEED);
		// offSetY is the ball's distance above the pivot. Rotating that offset by the launcher's
		// current angle puts the launch point on the barrel. At rotation 0 and y 132, offSetY is
		// 35 and the ball stays at (480, 132); at 90 degrees it moves to (445, 97).
		float offSetY = flyBall.getY() - getOriginY();

		flyBall.setPosition(getOriginX() - MathUtils.sinDeg(getRotation()) * offSetY, getOriginY()
				+ MathUtils.cosDeg(getRotation()) * offSetY);

		// 设置球的飞行方向
		flyBall.setDir(dirX, dirY);

		BallTailEffect eff = new BallTailEffect(flyBall);
		eff.setRes("particle/", "BallTail_" + flyBall.getBallClass());
		eff.setPosition(flyBall.getX(), flyBall.getY());

		EffectManager.getInstance().addEffect(eff);
		// 炮塔转向
		setRotation(flyBall.getRotation() - 90);
		// Adding the ball to the stage takes it out of ballLayer, so it no longer moves with the
		// shooter.
		ZumaBattleScene.getScene().getStage().addActor(flyBall);
		SoundEngine.playSound("BallJet");
		balls[0] = balls[1];
		balls[1] = balls[2];
		// The new back ball is recoloured below, avoiding the colours of the two balls ahead when
		// the main queue allows.
		balls[2] = createBall(1);
		// 新增射击球
		if (ballClasses == null) {
			ballClasses = new Array<Integer>(Integer.class);
		} else {
			ballClasses.clear();
		}
		ballClasses.add(balls[0].getBallClass());
		if (!ballClasses.contains(balls[1].getBallClass(), false)) {
			ballClasses.add(balls[1].getBallClass());
		}

		int ballClass = refreshBallClassByQueue(ballClasses.toArray());
		// 0 means no main-queue ball is on screen, so class 1 is used.
		if (ballClass == 0) {
			ballClass = 1;
		}
		balls[2].setBallClass(ballClass);

		balls[2].setScale(0, 0);
		ballLayer.addActor(balls[2]);

		sightLineTRDrawable.setRegion(battleUIAtlas.findRegion(getSightLineRegion(balls[0].getBallClass())));

		// 改变炮塔上球的位置
		for (int i = 0; i < balls.length - 1; i++) {
			balls[i].addAction(Actions.parallel(Actions.moveTo(ballPos[i].x, ballPos[i].y, SHOOTER_BALL_COOL),
					Actions.scaleTo(ballSize[i], ballSize[i], SHOOTER_BALL_COOL)));
		}
		int i = 2;
		balls[i].setPosition(ballPos[i].x, ballPos[i].y);
		balls[i].addAction(Actions.scaleTo(ballSize[i], ballSize[i], SHOOTER_BALL_COOL));

		// The cooldown is cleared by a delayed action after SHOOTER_COOL seconds.
		setShooterCool(true);
		addAction(Actions.delay(SHOOTER_COOL, Actions.run(new Runnable() {
			@Override
			public void run() {
				setShooterCool(false);
			}
		})));

		// On the last allowed shot the path is greyed and the shooter disabled. isJudgeAttack is
		// set one second later. Only non-final shots attach fingerListener, so the hint timer
		// restarts when the ball lands or breaks.
		if (shootedNum >= MAX_SHOOT_NUM) {
			// 如果射击子弹达到最大数目则取消射击
			ballQueueManager.setBallPathColor(0.5f, 0.5f, 0.5f, 1f);
			setEnable(false);
			// 开始判断本次攻击是否有命中 ballQueueManager.isJudgeAttack 将会被置为true
			ballQueueManager.isShootedFiveNum = true;
			addAction(Actions.delay(1f, Actions.run(new Runnable() {
				@Override
				public void run() {
					ballQueueManager.isJudgeAttack = true;
				}
			})));
		} else {
			flyBall.addBallListenner(fingerListener);
		}
		Array<BattleRole> ourTeamRole = scene.getActives();
		// Every shot gives 200 power to each living active role.
		for (int j = 0, len = ourTeamRole.size; j < len; j++) {
			BattleRole battleRole = ourTeamRole.get(j);
			if (!battleRole.isDead()) {
				battleRole.addPower(200);
			}
		}
		return flyBall;
	}

	/**
	 * Restarts the hint countdown when a fired ball joins the queue or breaks, but only in battle
	 * type 0 while fight state 10 is -1 and no story phase is active.
	 */
	private Ball.BallListener fingerListener = new Ball.BallListener() {
		@Override
		public void onInsertQueue(Ball ball) {
			if (((ZumaBattleScene) Scene.getScene()).getBattleStageInfo().getBattleType() == 0) {
				if (CoverScreen.mainbattleWayEntity.getFightState(10) == -1) {
					if (OurGame.tutorial == null || OurGame.tutorial.getCurPhase() == null || !(OurGame.tutorial.getCurPhase() instanceof StoryPhase)) {
						fingerTimer = 0;
					}
				}
			}
		}

		@Override
		public void onBallBreak(Ball ball) {
			if (((ZumaBattleScene) Scene.getScene()).getBattleStageInfo().getBattleType() == 0) {
				if (CoverScreen.mainbattleWayEntity.getFightState(10) == -1) {
					if (OurGame.tutorial == null || OurGame.tutorial.getCurPhase() == null || !(OurGame.tutorial.getCurPhase() instanceof StoryPhase)) {
						fingerTimer = 0;
					}
				}
			}
		}
	};

	@Override
	public void act(float delta) {
		super.act(delta);
		for (int i = 0; i < balls.length; i++) {
			balls[i].act(delta);
		}
		// The combo window ends 3000 ms after the last calaShooterHit. If the combo is positive,
		// the per-team damage totals are cleared and the timer is stopped by setting it to -1.
		if (this.comboStartTime > 0 && System.currentTimeMillis() - this.comboStartTime >= COMBOCYCLETIME) {
			if (this.getCombo() > 0) {
				((ZumaBattleScene) Scene.getScene()).getActives();
				for (int i = 0; i < this.comboToRoleClass.length; i++) {
					this.comboToRoleClass[i] = 0;
				}
				this.comboStartTime = -1L;
			}
		}
		comboActor.act(delta);
		shootNumImg.act(delta);
		// fingerTimer is -1 when idle and counts seconds otherwise. After 2 s with no finger
		// shown, it looks for the first run of at least two queue balls matching the front ball
		// that is followed by a different colour. With classes [2,1,1,1,3] and front 1, the finger
		// points at index 2. A run that reaches the end of the queue is not used.
		if (fingerTimer >= 0 && enable) {
			fingerTimer += delta;
			if (fingerTimer > 2 && (OurGame.softFinger == null || OurGame.softFinger.getType() == null)) {
				// 在主队列中找出与当前球同色的连续球段，提示手指指向其中间
				int type = balls[0].getBallClass();
				Array<Actor> queue = BallQueueManager.getInstance().getMainBallQueue().getGroup().getChildren();
				int begin = -1, end = -1;
				for (int i = 0, l = queue.size; i < l; i++) {
					if (((Ball) queue.get(i)).getBallClass() == type) {
						if (begin < 0) {
							begin = i;
						}
					} else {
						if (begin >= 0 && i - begin > 1) {
							end = i - 1;
							SoftFinger finger = OurGame.getSoftFinger();
							finger.bind(queue.get((begin + end) / 2));
							finger.setVisible(true);
							finger.begin(SoftFinger.Type.Battle);
							break;
						}
						begin = end = -1;
					}
				}
			}
			// A touch, or the first sub-queue reaching exit or fast speed, advances any battle
			// finger and stops the timer.
			if (Gdx.input.justTouched() || ((BallQueue) BallQueueManager.getInstance().getSubBallQueues().first()).getBallQueueSpeed() == Ball.BALL_SPEED_EXIT
					|| ((BallQueue) BallQueueManager.getInstance().getSubBallQueues().first()).getBallQueueSpeed() == Ball.BALL_SPEED_FAST) {
				if (OurGame.softFinger != null && OurGame.softFinger.getType() == SoftFinger.Type.Battle) {
					OurGame.softFinger.step();
				}
				fingerTimer = -1;
			}
		}
	}

	/**
	 * Draw order: sight line, combo panel, base image, children (balls and launcher), then the
	 * remaining-shot background and number on top.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor());
		if (enable && enableShooting && sightLineEnable && sightLinePoint != null && sightLine != null) {
			sightLine.draw(batch, parentAlpha);
		}
		shooterImg.setColor(getColor());
		comboActor.draw(batch, parentAlpha);
		// From a combo of 2 the background's x-scale grows from 0 to 1 over 0.2 s. The action is
		// advanced here with the frame delta, and setCombo replaces it when the combo resets.
		if (getCombo() >= 2 && isShowCombo) {
			f.act(Gdx.graphics.getDeltaTime());
			comboImBg.setScale(f.getValue(), 1);
			font.draw(batch, "" + attackFactor, 420, 525);

		}
		shootBgImg.setColor(getColor());
		shootBgImg.draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);

		// Draw shoot number
		batch.draw(shootNumImgBg, 384, 48);
		shootNumImg.draw(batch, parentAlpha);
	}

	public Vector2[] getShooterBallPos() {
		return ballPos;
	}

	/**
	 * Restarts the combo window and adds damage = hitSum(attack, clearNum) * fact * doubleHitAdd,
	 * truncated to int, both to the role's hit sum and to comboToRoleClass at its team index,
	 * which must be 0..5.
	 */
	public void calaShooterHit(int clearNum, int doubleBallNum, BattleRole role, float fact) {
		comboStartTime = System.currentTimeMillis();
		int tempHit = (int) (KUtils.judegHitSum(role.getAttack(), clearNum) * fact
				* KUtils.judegDoubleHitAdd(clearNum, doubleBallNum));
		// 根据角色的命中队数与此次命中的队数计算其命中的伤害
		role.setHitSum(role.getHitSum() + tempHit);
		this.comboToRoleClass[role.getTeamIndex()] += tempHit;
	}

	public int[] getBallClassFixed() {
		return ballClassFixed;
	}

	/**
	 * Resetting the index makes later createBall calls replay the new list from its first entry.
	 */
	public void setBallClassFixed(int[] ballClassFixed) {
		this.ballClassFixed = ballClassFixed;
		ballClassFixedArrayIndex = 0;
	}

	/**
	 * combo is stored as a string, so this parses it back.
	 */
	public int getCombo() {
		return Integer.valueOf(combo);
	}

	/**
	 * A combo of 0 drops the bar action so it restarts from 0. At 2 or more the panel is shown
	 * with its scale and colour reset, undoing an earlier fade-out. With effType 0 the sound is
	 * Combo2..Combo7, capped at Combo8, and the number gets a strong pulse. Any other effType
	 * plays ComboAccount with a small pulse. Below 2 the panel grows and fades out, then hides
	 * after 0.2 s.
	 */
	public void setCombo(int combo,int effType) {
		if(combo==0){
			f = null;
		}
		if (combo >= 2) {
			if(!comboActor.isVisible()){
				comboActor.setVisible(true);
				comboActor.addAction(Actions.scaleTo(1, 1, 0));
				comboActor.setColor(Color.WHITE);
			}
			if (f == null) {
				f = new FloatAction();
				f.setDuration(0.2f);
				f.setStart(0);
				f.setEnd(1);
			}
			isShowCombo = true;
			if(effType==0){
				if (combo >= 8) {
					SoundEngine.playSound("Combo8");
				} else {
					SoundEngine.playSound("Combo" + combo);
				}
			}
		} else {
			if(effType==0)
				SoundEngine.playSound("Combo1");
			isShowCombo = false;
			if (comboActor.isVisible()) {
				comboActor.addAction(Actions.scaleTo(2, 2, 0.2f));
				comboActor.addAction(Actions.fadeOut(0.2f));
				comboActor.addAction(Actions.delay(0.2f,Actions.visible(false)));
			}
		}
		this.combo = String.valueOf(combo);
		showComboNum.setText("Combo", combo);
		if(effType==0){
			showComboNum.addAction(Actions.sequence(Actions.scaleTo(4, 4, 0.075f, Interpolation.pow2Out),
					Actions.scaleTo(.5f, .5f, 0.1f, Interpolation.pow2In),
					Actions.scaleTo(1, 1, 0.05f, Interpolation.pow2Out)
					));
		}else{
			SoundEngine.playSound("ComboAccount");
			showComboNum.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0.6f, 0.6f, 0.1f)),
					Actions.scaleTo(1f, 1f, 0.1f)
					));
		}
	}

	/**
	 * 当前的炮台是否冷却中
	 */
	public boolean isShooterCool() {
		return isShooterCool;
	}

	/**
	 * 设置当前炮台是否冷却中
	 *
	 * @param isShooterCool
	 */
	public void setShooterCool(boolean isShooterCool) {
		this.isShooterCool = isShooterCool;
	}

	boolean isShowCombo;

	/**
	 * 判断是否可用
	 *
	 * @return enable
	 */
	public boolean isEnable() {
		return enable;
	}

	/**
	 * 设置可用
	 *
	 * @param enable
	 */
	public void setEnable(boolean enable) {
		// Leaving the enabled state stops the hint countdown; the greying covers the group's
		// colour and the three waiting balls.
		if (this.enable && !enable) {
			fingerTimer = -1;
		}
		this.enable = enable;
		if (enable) {
			this.setColor(1, 1, 1, 1);
			for (int i = 0; i < balls.length; i++) {
				balls[i].setColor(1, 1, 1, 1);
			}
		} else {
			this.setColor(0.5f, 0.5f, 0.5f, 1);
			for (int i = 0; i < balls.length; i++) {
				balls[i].setColor(0.5f, 0.5f, 0.5f, 1);
			}
		}
	}

	/**
	 * Set only after the intro animation finishes; draw and changeBall both require it.
	 */
	private boolean enableShooting;

	public boolean isEnableShooting() {
		return enableShooting;
	}

	public void setEnableShooting(boolean enableShooting) {
		this.enableShooting = enableShooting;
	}

	public boolean isSightLineEnable() {
		return sightLineEnable;
	}

	public void setSightLineEnable(boolean sightLineEnable) {
		this.sightLineEnable = sightLineEnable;
	}

	public Vector2 getSightLinePoint() {
		return sightLinePoint;
	}

	/**
	 * Stores the touch point relative to the pivot and aims a 750x25 line from the pivot along
	 * that vector. The launcher is turned 90 degrees less, so a touch straight above the pivot
	 * gives angle 90 and rotation 0.
	 */
	public void setSightLinePoint(float x, float y) {
		float ballX = getOriginX();
		float ballY = getOriginY();
		if (sightLinePoint == null) {
			sightLinePoint = new Vector2(x - ballX, y - ballY);
		} else {
			sightLinePoint.set(x - ballX, y - ballY);
		}
		sightLine.setBounds(ballX, ballY, 750, 25);
		sightLine.setAlign(Align.left | Align.bottom);
		float angle = sightLinePoint.angle();
		sightLine.setRotation(angle);
		setRotation(angle - 90);
	}

	/**
	 * Maps ball classes 1..6 to sight-line regions; any other value falls back to the class-6
	 * region.
	 */
	public static String getSightLineRegion(int ballClass) {
		String s;
		switch (ballClass) {
			case 1:
				s = "xianlan";
				break;
			case 2:
				s = "xianhong";
				break;
			case 3:
				s = "xianlv";
				break;
			case 4:
				s = "xianhuang";
				break;
			case 5:
				s = "xianzi";
				break;
			case 6:
			default:
				s = "xianfen";
				break;
		}
		return s;
	}

	private long lastClickTime;
	private TextureAtlas.AtlasRegion shootNumImgBg;

	public boolean isCheckCaptionSkill() {
		return isCheckCaptionSkill;
	}

	public void setCheckCaptionSkill(boolean isCheckCaptionSkill) {
		this.isCheckCaptionSkill = isCheckCaptionSkill;
	}

	/**
	 * -1 means no combo window is running; act compares it with the current time.
	 */
	public Long comboStartTime = -1L;
	public final int COMBOCYCLETIME = 3000;
	public String combo = "0";
	public FloatTextEffect showComboNum;
	public int[] comboToRoleClass = new int[6];
	private boolean isShooterCool = false;
	private boolean sightLineEnable = false;
	private boolean isCheckCaptionSkill = false; // 是否需要检测队长技能
	/**
	 * Removal counts indexed directly by the ballClass the caller passes to addRoundRemoveBall.
	 */
	private int[] roundRemoveBall = new int[6];
	public float fingerTimer = -1;
	FloatAction f;

	public int[] getRoundRemoveBall() {
		return roundRemoveBall;
	}

	public void setRoundRemoveBall(int[] roundRemoveBall) {
		this.roundRemoveBall = roundRemoveBall;
	}

	public void resertRoundRemoveBall() {
		if (roundRemoveBall != null) {
			for (int i = 0; i < roundRemoveBall.length; i++) {
				roundRemoveBall[i] = 0;
			}
		} else {
			return;
		}
	}

	/**
	 * Counts how many distinct entries had any removals: [0,3,0,1,0,0] gives 2.
	 */
	public int getRemoveBallElementNum() {
		int num = 0;
		for (int i = 0; i < roundRemoveBall.length; i++) {
			if (roundRemoveBall[i] > 0) {
				num++;
			}
		}
		return num;
	}

	/**
	 * ballClass is used as a raw index, so it must be 0..5.
	 */
	public void addRoundRemoveBall(int ballClass, int num, Array<BattleRole> ourTeamRole) {
		roundRemoveBall[ballClass] += num;
		if (isCheckCaptionSkill) {
			checkTriggerCaption(ballClass, ourTeamRole);
		}
	}

	/**
	 * The captain is the first role in the list. If its skill is ADD_HIT_ID and more distinct
	 * entries than value1_1 had removals, each living role of its element that has not yet
	 * triggered gets a new buff once. Example: a threshold of 2 and removals in three entries
	 * triggers it.
	 */
	public void checkTriggerCaption(int ballClass, Array<BattleRole> ourTeamRole) {
		// 检查队长技能
		BattleRole captainRole = ourTeamRole.get(0);
		PetSkillData captianSkillData = captainRole.getCaptainSkillData();
		if (captianSkillData != null && captianSkillData.getEffectId_1().equals(BattleBuff.ADD_HIT_ID)) {
			int fireSkillNum = captianSkillData.getValue1_1();
			int curRemoveBallElementNum = getRemoveBallElementNum();
			if (curRemoveBallElementNum > fireSkillNum) { // 队长技能会触发
				for (BattleRole battleRole : ourTeamRole) {
					battleRole.getBuffById(BattleBuff.ADD_HIT_ID);
					if (battleRole.getKind() == captianSkillData.getElement()
							&& battleRole.getCurHealth() > 0
							&& !battleRole.isDead()
							&& !battleRole.isTriggerCaptianSkillForAddATK()) {
						BattleBuff buff = new BattleBuff(BattleBuff.ADD_HIT_ID,
								captianSkillData.getValue1_1(),
								(captianSkillData.getValue1_2() / 100));
						CommonEffect buffEffect = new CommonEffect();
						buffEffect.setRes("particle/",
								"EFF_Human_" + captianSkillData.getElement());
						buff.setBuffEffect(buffEffect);
						battleRole.addBuff(buff);
						battleRole.setTriggerCaptianSkillForAddATK(true);
					}
				}
			}
		}

		// 好友的队长技能 增加攻击力
		BattleRole friendRole = null;
		// If several roles are flagged as battle friends, the last one wins.
		for (BattleRole battleRole : ourTeamRole) {
			if (battleRole.isBattleFriend()) {
				friendRole = battleRole;
			}
		}
		PetSkillData freeSkillData;
		if (friendRole != null) {
			freeSkillData = friendRole.getCaptainSkillData();
		} else {
			freeSkillData = null;
		}
		if (freeSkillData != null && (freeSkillData.getEffectId_1().equals(BattleBuff.ADD_HIT_ID))) {
			int freeSkillNum = freeSkillData.getValue1_1();
			int curRemoveBallElementNum = getRemoveBallElementNum();
			if (curRemoveBallElementNum > freeSkillNum) { // 队长技能会触发
				for (BattleRole battleRole : ourTeamRole) {
					if (battleRole.getKind() == freeSkillData.getElement() &&
							battleRole.getCurHealth() > 0
							&& !battleRole.isDead()) {
						// A role already buffed by the captain gets the friend's duration added to
						// that buff instead of a second buff; the friend flag stops this from
						// repeating.
						if (battleRole.isTriggerCaptianSkillForAddATK()
								&& !battleRole.isTriggerFriendSkillForAddATK()) { // 触发我们的队长技能了
							BattleBuff buff = battleRole.getBuffById(BattleBuff.ADD_HIT_ID);
							buff.addBuffDuration((freeSkillData.getValue1_2() / 100));
							battleRole.setTriggerFriendSkillForAddATK(true);
							continue;
						}
						if (!battleRole.isTriggerFriendSkillForAddATK()) {
							BattleBuff buff = new BattleBuff(freeSkillData.getEffectId_1(),
									freeSkillData.getValue1_1(),
									(freeSkillData.getValue1_2() / 100));
							CommonEffect buffEffect = new CommonEffect();
							buffEffect.setRes("particle/",
									"EFF_Human_" + freeSkillData.getElement());
							buff.setBuffEffect(buffEffect);
							battleRole.addBuff(buff);
							battleRole.setTriggerFriendSkillForAddATK(true);
						}
					}
				}
			}
		}
		return;
	}

	public int getShootedNum() {
		return shootedNum;
	}

	/**
	 * Looks up an atlas region named by the remaining count (5 max with 2 fired gives region "3"),
	 * then pulses the number to double size and back over 0.6 s.
	 */
	public void setShootedNum(int shootedNum) {
		this.shootedNum = shootedNum;
		String shootedNumStr = String.valueOf(MAX_SHOOT_NUM - shootedNum);
		shootNumImg.setDrawable(new TextureRegionDrawable(battleUIAtlas.findRegion(shootedNumStr)));
		shootNumImg.addAction(Actions.sequence(
				Actions.scaleTo(2.0f, 2.0f, 0.3f, Interpolation.pow2Out),
				Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.pow2In)));
	}

	public Ball getFlyBall() {
		return flyBall;
	}

	public void setFlyBall(Ball flyBall) {
		this.flyBall = flyBall;
	}

	/**
	 * Groups the combo background, label, multiplier image and number, positioning these outer
	 * fields in its constructor. draw skips drawing when the panel is invisible.
	 */
	class ComboActor extends WidgetGroup {
		public ComboActor() {
			comboImBg.setPosition(0, 0);
			comboImg.setPosition(140, 43);
			showComboNum.setPosition(90, 30);
			showComboNum.setOriginY(showComboNum.getHeight()/2);
			combo_x.setPosition(250, 30);
			addActor(comboImBg);
			addActor(comboImg);
			addActor(combo_x);
			addActor(showComboNum);
		}
		
		@Override
		public void setPosition(float x, float y) {
			super.setPosition(x, y);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			if(isVisible())
				super.draw(batch, parentAlpha);
		}
		
	}
}
