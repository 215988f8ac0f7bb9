/*
 * Draws a tutorial overlay on top of the game stage and limits which touches reach the stage. The
 * overlay can include a mask, a highlight hole, a blinking frame, a pointing finger skeleton,
 * shoot-region triangles and two kinds of dialog. A phase is started with begin; after that,
 * update must be called every frame with an open batch. Each update draws the enabled overlays in
 * a fixed order and then advances the phase's current Step. The show and hide methods only set
 * flags, bounds or actions that update reads, so their effect appears on the next frame. A capture
 * listener on the stage cancels touches outside touchRect while the tutorial is OnGoing.
 */
package me.gall.zuma.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.Scene;
import me.gall.action.SpineActor;
import me.gall.battle.BattleRole;
import me.gall.battle.ZumaBattleScene;
import me.gall.gdx.graphics.RenderOperation;
import me.gall.gdx.graphics.font.DistanceFieldFont;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.ball.Ball;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.tutorial.phases.QueuePhase;

public class Tutorial implements Disposable {

	/**
	 * Stage to which the touch listener is attached; set it with setStage before update or
	 * showFlash, because both read its size.
	 */
	private Stage stage;
	/**
	 * Created lazily by showFinger, so setFingerPosition needs showFinger to have been called once
	 * first.
	 */
	private Skeleton finger;
	public Image lightImg;// 闪烁提示框
	/**
	 * Only update reads these four flags, and only while state is OnGoing, so toggling them has no
	 * visible effect in any other state.
	 */
	private boolean showMask;
	private boolean showDialog;
	private boolean showFinger;
	private boolean showFlash;

	private State state;
	private Phase curPhase;
	/**
	 * Counts pause calls not yet matched by resume; state returns to OnGoing only when it drops
	 * back to zero, e.g. pause, pause, resume leaves the tutorial Paused.
	 */
	private int resumeRequest;

	private Color maskColor = new Color();
	/**
	 * A width of zero means no highlight; hideHighlight clears only the width.
	 */
	private Rectangle highlightBounds = new Rectangle();

	/**
	 * Scratch vector overwritten by every coordinate conversion and line intersection, so each
	 * result is copied into locals before the next call reuses it.
	 */
	private Vector2 touchPoint = new Vector2();

	/** 处于queue中的start与end颗球之间出口扇形区域画三角 **/
	private int shootRegionBegin = -1;
	/**
	 * A shootRegionBegin of -1 turns off the index-based shoot region that update tracks.
	 */
	private int shootRegionEnd = -1;
	/** 发射点x1,y1与发射区域点x2,y2画三角 **/
	private float shootRegionX1 = -1;
	/**
	 * A negative shootRegionX1 turns off the point-based shoot region; X2, Y1 and Y2 are read only
	 * while X1 is at least 0.
	 */
	private float shootRegionX2;
	private float shootRegionY1;
	private float shootRegionY2;
	/**
	 * Set by drawShootRegion when a touch begins inside the triangle and cleared at the end of
	 * each OnGoing update, so a Step sees it only during that same frame.
	 */
	public boolean isTouchInShootRegion;
	public Object callback;

	/**
	 * Fills the whole stage with maskColor; passed to the stencil so the mask can be drawn around
	 * a hollow triangle.
	 */
	private RenderOperation maskOperation = new RenderOperation() {

		@Override
		public void render(Batch batch) {
			batch.setColor(maskColor);
			batch.draw(OurGame.graContext.cell, 0, 0, stage.getWidth(), stage.getHeight());
		}
	};

	private NinePatch kuang;
	private NinePatch flash;

	/**
	 * Horizontal distance a scene-dialog portrait slides in from.
	 */
	private static final float OFF = 530;
	
	private SceneDialog sceneDialog;
	private TutorialDialog tutorialDialog;
	private TextureRegionDrawable[] portraits;// npc头像

	/**
	 * Touch area in stage coordinates; it starts as the full 960x640 rectangle, and forbidTouch
	 * sets an empty rectangle at -1,-1 that contains no point.
	 */
	private Rectangle touchRect;
	{
		touchRect = new Rectangle(0, 0, 960, 640);
	}

	/**
	 * Registered as a capture listener, so it sees touches before the target actors. While
	 * OnGoing, a touch outside touchRect is cancelled and never reaches the stage's actors; in any
	 * other state every touch passes through.
	 */
	private final InputListener touchListener = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if (touchRect.contains(x, y) || state != State.OnGoing) {
				return true;
			}
			event.cancel();
			return false;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if (touchRect.contains(x, y) || state != State.OnGoing) {
				return;
			}
			event.cancel();
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if (touchRect.contains(x, y) || state != State.OnGoing) {
				return;
			}
			event.cancel();
		}
	};

	/**
	 * Private, so instances come only from getAvailableTutorial; finishLoading blocks until every
	 * asset is ready. Portraits are filled only at indices 0, 1 and 4, so showSceneDialog must be
	 * given one of those.
	 */
	private Tutorial() {
		// 加载资源
		AssetManager assets = CoverScreen.assetCommon;
		assets.load("ui/newcomer.atlas", TextureAtlas.class);
		assets.load("ui/rolecreat2.png", Texture.class);
		assets.load("ui/rolecreat3.png", Texture.class);
		assets.load("ui/rolecreat4.png", Texture.class);
		assets.load("ui/common.atlas", TextureAtlas.class);// 加载一个对话框借用界面
		assets.load("data/1.fnt", DistanceFieldFont.class);
		assets.load("spine/Point.json", Skeleton.class);
		assets.finishLoading();

		TextureAtlas newComer = assets.get("ui/newcomer.atlas", TextureAtlas.class);
		portraits = new TextureRegionDrawable[5];
		portraits[0] = new TextureRegionDrawable(newComer.findRegion("newcomer/qiongqi"));
		portraits[1] = new TextureRegionDrawable(new TextureRegion(assets.get("ui/rolecreat2.png", Texture.class)));
		portraits[4] = new TextureRegionDrawable(newComer.findRegion("newcomer/yindaoyuan1"));
		kuang = newComer.createPatch("newcomer/kuang");
		flash = newComer.createPatch("newcomer/bai");

		// 状态
		state = State.Ready;
	}

	/**
	 * 返回当前可用的新手指引，如果已经完成所有指引返回null
	 * 
	 * @return
	 */
	public static Tutorial getAvailableTutorial() {
		// Builds a new instance, which loads its assets again, while the player's completed phase
		// is below 6 or some trigger is still pending; otherwise returns null.
		Completeness cp = CoverScreen.player.getTutorialCompleteness();
		if (cp.getCurPhase() < 6 || cp.existUntriggered()) {
			return new Tutorial();
		}
		return null;
	}

	/**
	 * Moves the capture listener from the old stage to the new one; passing the current stage
	 * changes nothing, and null simply detaches.
	 */
	public void setStage(Stage stage) {
		if (this.stage != stage) {
			if (this.stage != null) {
				this.stage.removeCaptureListener(touchListener);
			}
			if (stage != null) {
				stage.addCaptureListener(touchListener);
			}
			this.stage = stage;
		}
	}

	public Stage getStage() {
		return stage;
	}

	/**
	 * 显示剧情对话框
	 * 
	 * @param content
	 *            文本内容
	 * @param toRight
	 *            为true时表示左进右出，否则右进左出.
	 * @param portrait
	 *            头像索引
	 * @return
	 */
	public SceneDialog showSceneDialog(String content, boolean toRight, int portrait) {
		// The entrance animation plays when the dialog is new, was hidden (width 0), or now has a
		// different portrait or side; e.g. repeating portrait 0 on the same side only swaps the
		// text.
		boolean first;
		if (sceneDialog == null) {
			first = true;
			sceneDialog = new SceneDialog(content, portraits[portrait], toRight);
		} else {
			first = sceneDialog.getWidth() == 0
					|| sceneDialog.getHead() != portraits[portrait] || sceneDialog.isRight() != toRight;
			sceneDialog.init(content, portraits[portrait], toRight);
		}
		sceneDialog.clearActions();
		// A non-zero width marks the dialog as visible, because update draws it only while its
		// width is above zero.
		sceneDialog.setBounds(80, 2, 1, 0);

		Image head = sceneDialog.getImage();
		head.clearActions();
		// Portrait 0 is raised by 50 and portrait 4 lowered by 100. On first appearance the head
		// starts OFF away on the entry side, slides back over 0.3 s, and the dialog fades in.
		if (first) {
			sceneDialog.setColor(1, 1, 1, 0);
			if (toRight) {
				if (portrait == 0) {
					head.moveBy(OFF, 50);
				} else if (portrait == 4) {
					head.moveBy(OFF, -100);
				} else {
					head.moveBy(OFF, 0);
				}
				head.addAction(Actions.moveBy(-OFF, 0, 0.3f));
			} else {
				if (portrait == 0) {
					head.moveBy(-OFF, 50);
				} else if (portrait == 4) {
					head.moveBy(-OFF, -100);
				} else {
					head.moveBy(-OFF, 0);
				}
				head.addAction(Actions.moveBy(OFF, 0, 0.3f));
			}
			sceneDialog.addAction(Actions.alpha(1, 0.3f));
		} else {
			sceneDialog.setColor(1, 1, 1, 1);
			if (portrait == 0) {
				head.moveBy(0, 50);
			} else if (portrait == 4) {
				head.moveBy(0, -100);
			} else {
				head.moveBy(0, 0);
			}

		}
		return sceneDialog;
	}

	public void hideSceneDialog() {
		if (sceneDialog != null) {
			sceneDialog.setWidth(0);
		}
	}

	/**
	 * 指定可点击的矩形区域，在此矩形外的点击event将被忽略
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setTouchBounds(float x, float y, float width, float height) {
		touchRect.set(x, y, width, height);
	}

	/**
	 * Every touch falls outside this empty rectangle, so all touches are cancelled while OnGoing.
	 */
	public void forbidTouch() {
		touchRect.set(-1, -1, 0, 0);
	}

	public void setFullTouchBounds() {
		touchRect.set(0, 0, 960, 640);
	}

	/**
	 * 显示手指骨架到指定位置，需要设置x,y以及x方向的翻转
	 * 
	 * @param x
	 * @param y
	 * @param flipX
	 */
	public Skeleton showFinger(float x, float y, boolean flipX) {
		// Resetting to the setup pose and time 0 restarts the pointing animation at each call.
		if (finger == null) {
			finger = new Skeleton(CoverScreen.assetCommon.get("spine/Point.json", Skeleton.class));
		}
		finger.setToSetupPose();
		finger.setPosition(x, y);
		finger.setFlipX(flipX);
		finger.setTime(0);
		showFinger = true;
		return finger;
	}

	/**
	 * 设置手指位置
	 * 
	 * @param x
	 *            stage x
	 * @param y
	 *            stage y
	 */
	public void setFingerPosition(float x, float y) {
		finger.setPosition(x, y);
	}

	/**
	 * 隐藏手指
	 */
	public void hideFinger() {
		showFinger = false;
	}

	/**
	 * 显示注视框，框外区域以遮罩覆盖
	 * 
	 * @param x
	 *            stage x
	 * @param y
	 *            stage y
	 */
	public void showHighlight(float x, float y, float width, float height) {
		highlightBounds.set(x, y, width, height);
	}

	public void hideHighlight() {
		highlightBounds.setWidth(0);
	}

	/**
	 * 在actor处显示高亮框并移动触屏点区域
	 * 
	 * @param actor
	 * @return
	 */
	public Rectangle showHighlightTouchBounds(Actor actor) {
		// Converts the actor's bottom-left and top-right local corners to stage coordinates; the
		// rectangle is the difference between them.
		touchPoint.set(0, 0);
		actor.localToStageCoordinates(touchPoint);
		float x = touchPoint.x, y = touchPoint.y;
		touchPoint.set(actor.getWidth(), actor.getHeight());
		actor.localToStageCoordinates(touchPoint);
		float width = touchPoint.x - x, height = touchPoint.y - y;
		this.showHighlightTouchBounds(x, y, width, height);
		return highlightBounds;
	}

	/**
	 * 显示高亮框并移动触屏点区域
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void showHighlightTouchBounds(float x, float y, float width, float height) {
		showHighlight(x, y, width, height);
		// Places the finger at the centre of the highlighted area.
		showFinger(x + width / 2, y + height / 2, false);

		setTouchBounds(x, y, width, height);
	}

	/**
	 * 显示技能按钮高亮 弹出技能提示
	 * 
	 * @param btn
	 *            技能按钮
	 */
	public void showHighlightTouchBounds(ZumaBattleScene.SkillButton btn) {
		touchPoint.set(0, 0);
		btn.localToStageCoordinates(touchPoint);
		float x = touchPoint.x, y = touchPoint.y;
		touchPoint.set(btn.getWidth(), btn.getHeight());
		btn.localToStageCoordinates(touchPoint);
		// Height is stretched to 2.5 times the button's height, e.g. 40 becomes 100, so the area
		// above the button stays unmasked and touchable.
		float width = touchPoint.x - x, height = (touchPoint.y - y) * 2.5f;
		this.showHighlight(x, y, width, height);

		setTouchBounds(x, y, width, height);
		// Requires the current scene to be a ZumaBattleScene; the hint uses the skill data of the
		// active role at the button's index.
		ZumaBattleScene bs = (ZumaBattleScene) Scene.getScene();
		bs.showSkillHit(btn.index, ((BattleRole) bs.getActives().get(btn.index)).getSkillData());
	}

	/**
	 * full chooses between allowing every touch afterwards and cancelling every touch.
	 */
	public void hideHighlightTouchBounds(boolean full) {
		hideHighlight();
		hideFinger();
		if (full) {
			this.setFullTouchBounds();
		} else {
			this.forbidTouch();
		}
	}

	/**
	 * 显示在指定范围起止范围内竖直或横向闪烁框
	 * 
	 * @param start
	 * @param end
	 * @param isVertical
	 *            true表示竖向则start为最上部位，其它为横向且start为最左部位
	 */
	public void showFlash(int start, int end, boolean isVertical) {
		// Uses the ball actors of the main queue. A vertical frame is anchored at the start ball
		// and is (end - start + 1) balls tall; e.g. start 2, end 4 and radius 20 give a 40x120
		// frame.
		Array<Actor> children = BallQueueManager.getInstance().getMainBallQueue().getGroup().getChildren();
		if (isVertical) {
			Actor actor = children.get(start);
			float radius = ((Ball) actor).getRadius();
			this.showFlash(actor.getX() - radius, actor.getY() - radius, radius * 2,
					(end - start + 1) * radius * 2);
		} else {
			// A horizontal frame is anchored at the lower-left of the end ball and is (end - start
			// + 1) balls wide.
			Actor actor = children.get(end);
			float radius = ((Ball) actor).getRadius();
			this.showFlash(actor.getX() - radius, actor.getY() - radius, (end - start + 1) * radius * 2,
					radius * 2);
		}
	}

	/**
	 * 显示闪烁
	 * 
	 * @param actor
	 * @return
	 */
	public Rectangle showFlash(Actor actor) {
		touchPoint.set(0, 0);
		actor.localToStageCoordinates(touchPoint);
		float x = touchPoint.x, y = touchPoint.y;
		touchPoint.set(actor.getWidth(), actor.getHeight());
		actor.localToStageCoordinates(touchPoint);
		float width = touchPoint.x - x, height = touchPoint.y - y;
		showFlash(x, y, width, height);
		return highlightBounds;
	}

	/**
	 * 显示闪烁
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void showFlash(float x, float y, float width, float height) {
		// Created lazily and reused. Old actions are cleared so repeated calls don't stack. The
		// frame starts as the full stage and shrinks to the target over 0.5 s while its colour
		// cycles red and white forever.
		if (lightImg == null) {
			lightImg = new Image(flash);
		}
		lightImg.clearActions();
		lightImg.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		lightImg.addAction(Actions.forever(Actions.sequence(Actions.color(Color.RED, 0.5f), Actions.color(
				Color.WHITE, 0.5f))));
		lightImg.addAction(Actions.moveTo(x, y, 0.5f));
		lightImg.addAction(Actions.sizeTo(width, height, 0.5f));
		showFlash = true;
	}

	public void hideFlash() {
		showFlash = false;
	}

	/**
	 * 显示扇形三角面发射区域，并且不允许其它事件触发
	 * 
	 * @param begin
	 *            出口上ball index
	 * @param end
	 *            出口下ball index
	 */
	public void showShootRegion(int begin, int end) {
		// The finger starts at 0,0; update moves it each frame to the midpoint of the two balls,
		// since the balls keep moving.
		this.shootRegionBegin = begin;
		this.shootRegionEnd = end;
		this.showFinger(0, 0, false);
	}
	
	public void showShootRegion(float x1, float y1, float x2, float y2) {
		this.shootRegionX1 = x1;
		this.shootRegionX2 = x2;
		this.shootRegionY1 = y1;
		this.shootRegionY2 = y2;
		// Midpoint of the two target points, e.g. (100,400) and (200,300) give (150,350); both the
		// finger and the sight line aim there.
		float x_ = (x1+x2)*0.5f, y_ = (y1+y2)*0.5f;
		this.showFinger(x_, y_, false);
        BallQueueManager.getInstance().getShooter().setSightLineEnable(true);
        BallQueueManager.getInstance().getShooter().setSightLinePoint(x_, y_);
	}

	/**
	 * 隐藏扇形三角面
	 */
	public void hideShootRegion() {
		// Turns off both region modes and the sight line.
		this.shootRegionBegin = -1;
		this.shootRegionEnd = -1;
		this.shootRegionX1 = -1;
		this.hideFinger();
		BallQueueManager.getInstance().getShooter().setSightLineEnable(false);
	}

	/** 显示新手教程对话框 **/
	public TutorialDialog showDialog(String text, float x) {
		return showDialog(text, x, true);
	}
	
	public TutorialDialog showDialog(String text, float x, boolean wrap) {
		// Defaults to y 200 with the figure on the left.
		return showDialog(text, x, 200, false, wrap);
	}

	/** 显示新手教程对话框 **/
	public TutorialDialog showDialog(String text, float x, float y, boolean right) {
		return showDialog(text, x, y, right, true);
	}

	/** 显示新手教程对话框 **/
	public TutorialDialog showDialog(String text, float x, float y, boolean right, boolean wrap) {
		if (tutorialDialog == null) {
			tutorialDialog = new TutorialDialog(text, right, wrap);
		} else {
			tutorialDialog.clearActions();
			tutorialDialog.init(text, right, wrap);
		}
		// With right true, x is the dialog's right edge; otherwise it is the left edge.
		tutorialDialog.setPosition(x, y, right ? Align.bottomRight : Align.bottomLeft);
		tutorialDialog.setColor(1, 1, 1, 0);
		// The dialog slides 20 pixels toward the text side and fades in over 0.25 s.
		if (right) {
			tutorialDialog.addAction(Actions.parallel(
					Actions.moveBy(-20, 0, 0.25f, Interpolation.pow2Out), Actions.alpha(1, 0.25f)));
		} else {
			tutorialDialog.addAction(Actions.parallel(
					Actions.moveBy(20, 0, 0.25f, Interpolation.pow2Out), Actions.alpha(1, 0.25f)));
		}
		showDialog = true;
		return tutorialDialog;
	}

	/** 隐藏新手教程对话框 **/
	public void hideDialog() {
		showDialog = false;
	}

	
	public void showMask() {
		showMask = true;
	}

	/**
	 * 以指定颜色显示全屏遮罩
	 * 
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	public void showMask(float r, float g, float b, float a) {
		this.setMaskColor(r, g, b, a);
		this.showMask();
	}
	
	/**
	 * 设置遮罩颜色
	 * 
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	public void setMaskColor(float r, float g, float b, float a) {
		this.maskColor.set(r, g, b, a);
	}

	public void hideMask() {
		showMask = false;
	}

	public void playAnimation() {
	}

	public void setBallsRunning(boolean run) {
		BallQueueManager.getInstance().setRuning(run);
	}

	/**
	 * 朝指定点射出准星球, 相关引导信息应在shoot之前执行，而且可能不再显示整个过程
	 * 
	 * @return
	 */
	public Ball shoot(float velX, float velY) {
		return BallQueueManager.getInstance().getShooter().shoot(velX, velY);
	}

	/**
	 * 以自动校对方向射出准星球，需要指定吸收目标, 相关引导信息应在shoot之前执行，而且可能不再显示整个过程
	 * 
	 * @param ballIndex
	 *            ball to hit
	 * @return
	 */
	public Ball shoot(int ballIndex) {
		Actor actor = BallQueueManager.getInstance().getMainBallQueue().getGroup().getChildren()
				.get(ballIndex);
		return BallQueueManager.getInstance().getShooter().shoot(actor.getX(), actor.getY());
	}

	/**
	 * 设置发射台是否在运作
	 * 
	 * @param running
	 */
	public void setShooterRunning(boolean running) {
		BallQueueManager.getInstance().getShooter().setEnable(running);
	}

	/**
	 * 画出发射点与发射范围之间的三角区域，并校验该区域是否被点击
	 */
	private void drawShootRegion(Batch batch, float ix1, float iy1, float ix2, float iy2,
			boolean stencil) {
		/** 发射台中点 **/
		Vector2 pos = BallQueueManager.getInstance().getShooter().getShooterBallPos()[0];
		// 延长发射点到目标点的连线至stage顶边
		Intersector.intersectLines(ix1, iy1, pos.x, pos.y, 0, stage.getHeight(), stage.getWidth(),
				stage.getHeight(), touchPoint);
		// Each line from a target point through the shooter is extended to the stage's top edge;
		// the triangle is formed by those two edge points and the shooter.
		float x1 = touchPoint.x, y1 = touchPoint.y;
		Intersector.intersectLines(ix2, iy2, pos.x, pos.y, 0, stage.getHeight(), stage.getWidth(),
				stage.getHeight(), touchPoint);
		float x2 = touchPoint.x, y2 = touchPoint.y;
		// With stencil, everything except the triangle is darkened at 0.6 alpha.
		if (stencil) {
			this.setMaskColor(0,0,0,0.6f);
			OurGame.graContext.stencil.drawHollow(batch, maskOperation, x1, y1, x2, y2, pos.x, pos.y);
		}
		// 校验射击区域是否被点击
		if (Gdx.input.justTouched()) {
			touchPoint.set(Gdx.input.getX(), Gdx.input.getY());
			stage.screenToStageCoordinates(touchPoint);
			if (Intersector.isPointInTriangle(touchPoint.x, touchPoint.y, x1, y1, x2, y2, pos.x, pos.y)) {
				isTouchInShootRegion = true;
			}
		}
	}

	/**
	 * 教程通过update driven来实现
	 * 
	 * @param batch
	 * @param delta
	 */
	public void update(Batch batch, float delta) {
		// Nothing is drawn or advanced unless OnGoing. Each overlay is drawn over the one before
		// it, in this order: mask, shoot regions, scene dialog, highlight, finger, flash, tutorial
		// dialog; the current step runs last.
		if (state == State.OnGoing) {
			Texture cell = OurGame.graContext.cell;
			if (showMask) {
				batch.setColor(maskColor);
				batch.draw(cell, 0, 0, stage.getWidth(), stage.getHeight());
			}
			// Ball positions are read again each frame because the queue moves.
			if (shootRegionBegin >= 0) {
				Array<Actor> children = BallQueueManager.getInstance().getMainBallQueue().getGroup()
						.getChildren();
				Actor mb = children.get(shootRegionBegin), me = children.get(shootRegionEnd);
				this.drawShootRegion(batch, mb.getX(), mb.getY(), me.getX(), me.getY(), false);
				float x_ = (mb.getX()+me.getX())*0.5f, y_ = (mb.getY()+me.getY())*0.5f;
				this.setFingerPosition(x_,y_);
				BallQueueManager.getInstance().getShooter().setSightLineEnable(true);
		        BallQueueManager.getInstance().getShooter().setSightLinePoint(x_, y_);
			}
			if (shootRegionX1 >= 0) {
				this.drawShootRegion(batch, shootRegionX1, shootRegionY1, shootRegionX2, shootRegionY2,
						false);
			}
			// show dialog
			if (sceneDialog != null && sceneDialog.getWidth() > 0) {
				sceneDialog.act(delta);
				sceneDialog.draw(batch, 1);
			}
			// show highlight
			if (highlightBounds.width > 0) {
				batch.setColor(0, 0, 0, 0.6f);
				// The mask is drawn as four strips around the hole. With a 960x640 stage and a
				// highlight of (100,200,50,40), the strips are: bottom 0..200, top from 240 with
				// height 400, left of width 100 and right from 150 with width 810.
				float x = highlightBounds.x, y = highlightBounds.y, w = highlightBounds.width, h = highlightBounds.height;
				// 绘制 bottom border
				batch.draw(cell, 0, 0, stage.getWidth(), y);
				// 绘制 top border
				batch.draw(cell, 0, y + h, stage.getWidth(), stage.getHeight() - h - y);
				// 绘制 left border
				batch.draw(cell, 0, y, x, h);
				// 绘制 right border
				batch.draw(cell, x + w, y, stage.getWidth() - w - x, h);
				// 绘制九宫格框框
				batch.setColor(Color.WHITE);
				kuang.draw(batch, x, y, w, h);
			}
			// animation draw
			if (showFinger) {
				// 需要单独drive动画
				float time = finger.getTime();
				// The finger isn't a stage actor, so its first animation is applied here, looping,
				// from the old time to the new one.
				finger.setTime(time + delta);
				((Animation) finger.getData().getAnimations().first()).apply(finger, time, finger.getTime(),
						true, null, 1, false, false);
				finger.updateWorldTransform();
				SpineActor.renderer.draw(batch, finger);
			}
			// flash draw
			if (showFlash) {
				lightImg.act(delta);
				lightImg.draw(batch, 1);
			}

			if (showDialog) {
				tutorialDialog.act(delta);// 使之执行颜色变换与位移更新
				tutorialDialog.draw(batch, 1);
			}
			// When the current step ends, phase.step activates the next one. When the phase itself
			// ends, the tutorial returns to Ready and drops the phase.
			if (curPhase != null && curPhase.getState() == State.OnGoing) {
				Step curStep = curPhase.getCurStep();
				if (curStep != null
						&& (curStep.getState() == State.OnGoing || curStep.getState() == State.Paused)) {
					curStep.update(batch, delta);
					if (curStep.getState() == State.Ended) {
						curPhase.step();// 激活下一Step
						if (curPhase.getState() == State.Ended) {
							// Detaching the stage is deferred and happens only if still Ready, so
							// a begin called before the runnable runs keeps the listener attached.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									if (state == State.Ready) {
										setStage(null);
									}
								}
							});
							state = State.Ready;// 清理数据
							curPhase = null;
						}
					}
				}
			}
			// Cleared after the step has run, so the flag never carries over to the next frame.
			isTouchInShootRegion = false;// 每轮都复位
		}
	}

	/**
	 * 开始指定的新手指引
	 * 
	 * @param phase
	 */
	public void begin(Phase phase) {
		// The phase begins before state turns OnGoing, so touches are filtered from the following
		// events on.
		curPhase = phase;
		phase.begin();
		state = State.OnGoing;
	}

	public Phase getCurPhase() {
		return curPhase;
	}

	public State getState() {
		return state;
	}

	public void pause() {
		state = State.Paused;
		resumeRequest++;
	}

	public void resume() {
		resumeRequest--;
		if (resumeRequest == 0) {
			state = State.OnGoing;
		}
	}

	/**
	 * 返回当前所处queue
	 * 
	 * @see me.gall.zuma.tutorial.phases.QueuePhase
	 * @return 当前处于queue阶段即QueuePhase时返回queue号，否则返回-1
	 */
	public int getQueue() {
		// Returns the queue number only while a QueuePhase is current.
		if (curPhase instanceof QueuePhase) {
			return ((QueuePhase) curPhase).getQueue();
		}
		return -1;
	}

	/**
	 * 判断当前是否处于指定的queue，不是则返回false
	 * 
	 * @param queue
	 * @param step
	 * @see me.gall.zuma.tutorial.phases.QueuePhase
	 * @return 当前处于queue阶段且是指定的queue与step时返回true，否则返回false
	 */
	public boolean isInQueue(int queue, int step) {
		if (curPhase instanceof QueuePhase) {
			return state == State.OnGoing && ((QueuePhase) curPhase).getQueue() == queue
					&& curPhase.getCurStepIndex() == step;
		}
		return false;
	}

	/**
	 * 判断当前是否处于指定类型的指引，不是则返回false
	 * 
	 * @param clazz
	 * @param step
	 * @return 当前处于class对应阶段且是指定的step时返回true， 否则返回false
	 */
	public boolean isInTrigger(Class<? extends Phase> clazz, int step) {
		// Needs an exact class match, so a subclass of clazz doesn't count.
		return curPhase != null && curPhase.getClass() == clazz && state == State.OnGoing
				&& curPhase.getCurStepIndex() == step;
	}

	@Override
	public void dispose() {
		// Unloads the same paths the constructor loaded and detaches the touch listener.
		AssetManager assets = CoverScreen.assetCommon;
		if (assets != null) {
			assets.unload("ui/newcomer.atlas");
			assets.unload("ui/rolecreat2.png");
			assets.unload("ui/rolecreat3.png");
			assets.unload("ui/rolecreat4.png");
			assets.unload("ui/common.atlas");
			assets.unload("data/1.fnt");
			assets.unload("spine/Point.json");
		}
		if (stage != null) {
			stage.removeCaptureListener(touchListener);
		}
	}
}
