/*
 * Implements a pooled scene2d actor for one ball in a chain of balls that follows a Track, plus
 * the static pool, shared animations and tuning constants used by every ball. Balls are doubly
 * linked through preBall and nextBall, belong to a BallQueue, and only move while the
 * BallQueueManager reports it is running. act drives update, which switches on state: 0 slides the
 * ball along the track by offset, 1 flies a shot ball in a straight line until it hits the chain,
 * and 3 eases an inserted ball into its slot before returning to 0. A match is resolved later by
 * checkOOO once the frame countdown set by setTimerCount reaches zero. Ball.init must run before
 * any ball is drawn, and balls should come from createBall and go back through freeBall, whose
 * pool calls reset.
 */
package me.gall.zuma.ball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;

import me.gall.action.Scene;
import me.gall.battle.BattleRole;
import me.gall.battle.CollectEffect;
import me.gall.battle.ZumaBattleScene;
import me.gall.zuma.OurGame;
import me.gall.zuma.effectManage.BallBreakEffect;
import me.gall.zuma.effectManage.BallTailEffect;
import me.gall.zuma.effectManage.BitmapFontEffect;
import me.gall.zuma.effectManage.CommonEffect;
import me.gall.zuma.effectManage.EffectManager;
import me.gall.zuma.tutorial.State;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

/**
 * Implementing Pool.Poolable lets the libGDX pool call reset whenever a ball is freed, so a reused
 * ball starts with no links, speeds, effects or listeners.
 */
public class Ball extends com.badlogic.gdx.scenes.scene2d.Actor implements Pool.Poolable, Const {

    /**
     * Created lazily by addBallListenner. onInsertQueue fires when a shot ball joins the chain;
     * the front-side branch clears the list after notifying, and reset clears it too.
     */
    private Array<BallListener> ballListenner;

    boolean is;
    /**
     * Read on the owner queue's first ball when a backward pull finishes: true sets
     * BALL_SPEED_NORMAL, false stops the ball with BALL_SPEED_ZERO.
     */
    boolean kkks;

    /**
     * No-op implementation, so a listener can override just the callback it needs.
     */
    public static class BallAdapter implements BallListener {
        @Override
        public void onInsertQueue(Ball ball) {

        }

        @Override
        public void onBallBreak(Ball ball) {

        }
    }

    public static interface BallListener {

        void onInsertQueue(Ball ball);

        void onBallBreak(Ball ball);

    }

    /**
     * super.act runs queued actions first, which is where a class change from changeBallClass
     * takes effect. Movement and animation time advance only while the manager is running. The
     * animation clock is scaled by speed relative to normal: at BALL_SPEED_NORMAL (1.125) a 1/60 s
     * frame adds 1/60 s, while at BALL_SPEED_FAST (10.5) it adds about 9.3 times that, so faster
     * balls visibly roll faster.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        if (ballQueueManager.isRuning()) { //如果队伍停下 球不再移动
            update(delta);
            stateTime += Math.abs(ballSpeed) * delta / BALL_SPEED_NORMAL;
            if (getBallEffect()==BALL_EFFECT_DOUBLE){
                if (doubleBallCreate!=null){
                    doubleBallCreate.act(delta);
                    doubleBallCreate.setPosition(getX(),getY());
                }
                if (doubleBallEffect!=null){
                    doubleBallEffect.act(delta);
                    doubleBallEffect.setPosition(getX(),getY());
                }
            }
        }

        SnapshotArray<BallQueue> subBallQueues = ballQueueManager.getSubBallQueues();

        // The shake test runs only for the head ball of the last sub-queue, once it is within one
        // diameter of the right edge (x > 896), and not while the chain is being split.
        if (ownerQueue != null && subBallQueues.size > 0 && ownerQueue == subBallQueues.get(subBallQueues.size -1) && this == ownerQueue.getHeadBall()
                && getX() > 960 - getRadius() * 2 && !ballQueueManager.isSplitBallQueue()) {
            judgeShake();
        }
    }

    private BallTailEffect tailEffect;


    /**
     * The shadow region is drawn only in state 0, offset a few pixels from the ball. The ball is
     * skipped while y is at or below -64, which hides balls parked at y = -223 by createBall.
     * anims is indexed by ballClass - 1, so ballClass must be 1..6 and init must already have run.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (getState() == BALL_DIR_FORWARD) {
            batch.draw(yinying, getX() - radius - 8, getY() - radius - 7);
        }
        if (getY() > -64) {
            batch.setColor(getColor());
            batch.draw(anims[ballClass - 1].getKeyFrame(stateTime, true), getX() - radius, getY() - radius, radius, radius, BALLSIZE, BALLSIZE, getScaleX(), getScaleY(), getRotation());
        }
        if (ballQueueManager.isRuning()) { //如果队伍停下 球不再移动
            if (getBallEffect()==BALL_EFFECT_DOUBLE){
                if (doubleBallCreate!=null){
                    doubleBallCreate.draw(batch, parentAlpha);
                }
                if (doubleBallEffect!=null){
                    doubleBallEffect.draw(batch, parentAlpha);
                }
            }
        }
    }


    /**
     * True when the center is inside the 960x640 area widened by one radius on each side.
     */
    public boolean isInScreen() {
        return !(getX() < -getRadius()) && !(getX() > 960 + getRadius())&& !(getY() < -getRadius()) && !(getY() > 640 + getRadius());
    }

    /**
     * Speeds are applied once per call and are not scaled by deltaTime, so they are in units per
     * frame: track offset units in state 0, pixels along dir in states 1 and 3.
     */
    public void update(float deltaTime) {
        switch (state) {
            case BALL_DIR_FORWARD: { //沿轨道移动
                // A positive insert countdown ticks down once per frame. When it reaches 0 the
                // speed saved before insertion is restored, and the frame value becomes -1 so this
                // restore happens only once.
                if (ballInsertFrame > 0) {
                    setBallInsertFrame(getBallInsertFrame() - 1);
                } else if (ballInsertFrame == 0) {
                    ballInsertFrame = -1;
                    setBallSpeed(getBallOldSpeed(), getBallOldSpeedA());
                }

                // Acceleration is added each frame, and Math.max keeps speed from dropping below
                // BALL_SPEED_ATTRACT_BACK_MAX (-15). Example: speed -7 with acceleration +1
                // becomes -6, -5 and so on, and after seven frames reaches 0.
                if (ballSpeedA != 0) { //在有飞球插入的情况下,这里增加逻辑，加速到0之后进入ballspeed的计算.
                    float newSpeed = ballSpeed + ballSpeedA;
                    setBallSpeed(Math.max(BALL_SPEED_ATTRACT_BACK_MAX, newSpeed), ballSpeedA);
                    //加速回到0之后，直接变成正常速度或停止，设ballSpeedA为0
                    if (ballSpeedA > 0 && newSpeed >= 0) {
                        ballSpeedA = 0;
                        if (getOwnerBallQueue().getBall(0).kkks) {
                            setBallSpeed(BALL_SPEED_NORMAL, ballSpeedA);
                        } else {
                            setBallSpeed(BALL_SPEED_ZERO, ballSpeedA);
                        }

                        // Clears the manager's static willAbsorbQueue flag once the pull has
                        // finished.
                        BallQueueManager.willAbsorbQueue = false;
                    }
                }

                setBallOffset(getBallOffset() + getBallSpeed());

                // The track offset is the only source of position in this state; the track
                // converts it into a screen point and heading.
                Track.Point point = track.pointAt(ballOffset);
                setPosition(point.x, point.y);
                setRotation(point.d);

                // Only the ball with no nextBall, the one furthest along the track, checks for
                // contact with the queue ahead.
                if (this.nextBall == null) {
                    mm_mm(getBallOffset());
                }
                break;
            }
            case BALL_DIR_BACK: { //发射后飞行
                float cx = getX();
                float cy = getY();

                // A shot ball more than 5 px fully past any screen edge (using a 32 px radius
                // margin) is marked state 2, detached and sent back to the pool.
                if (cx + 32 <= -5 || cx - 32 >= 965 || cy + 32 <= -5 || cy - 32 >= 645) { //球到屏幕外时，直接移除
                    setState(2);
                    remove();
                    freeBall(this);
                } else {
                    // Still on screen, so test for contact with the chain and possibly insert into
                    // it.
                    updateShootFling(cx, cy);
                }

                move(getBallSpeed());

                if (!isInScreen()) {
                    remove();
                    freeBall(this);
                }

                break;
            }
            // Insertion: while the countdown is positive, the ball steers toward its final slot so
            // that it arrives just as the countdown ends.
            case 3: { //插入球链中
                if (getBallInsertFrame() > 0) {
                    if (getBallDir() == BALL_DIR_FORWARD) { //如果此球是从前面插入到球链，自己走
                        Ball preBall = getPreBall();

                        if (preBall != null) {
                            // The target slot is one diameter ahead of the ball behind. Speed is
                            // that ball's own speed plus its acceleration plus the remaining gap
                            // spread over the remaining frames; for example, a 30 px gap with 3
                            // frames left adds 10 per frame.
                            Track.Point point = track.pointAt(preBall.getBallOffset() + preBall.getRadius() * 2);
                            setDir(point.x, point.y);
                            setBallSpeed(preBall.getBallSpeed() + preBall.getBallSpeedA() + Vector2.dst(getX(), getY(), point.x, point.y) / getBallInsertFrame());
                        } else {
                            Ball nextBall = getNextBall();
                            Track.Point point = track.pointAt(nextBall.getBallOffset() - nextBall.getRadius() * 2);
                            setDir(point.x, point.y);
                            setBallSpeed(Vector2.dst(getX(), getY(), point.x, point.y) / getBallInsertFrame());
                        }

                        // The leading ball uses a screen-distance contact test while inserting,
                        // because its track offset is not yet settled.
                        if (this.nextBall == null) {
                            mmA_mm(getBallOffset());
                        }

                        setBallInsertFrame(getBallInsertFrame() - 1);
                    } else { //如果此球是从后面插入到球链，别人走
                        Ball preBall = getPreBall();
                        if (preBall != null) {
                            Track.Point point = track.pointAt(preBall.getBallOffset() + preBall.getRadius() * 2);
                            setDir(point.x, point.y);
                            setBallSpeed(preBall.getBallSpeed() + preBall.getBallSpeedA() + Vector2.dst(getX(), getY(), point.x, point.y) / getBallInsertFrame());
                        } else {
                            getNextBall();
                        }

                        setBallInsertFrame(getBallInsertFrame() - 1);
                    }
                } else if (getBallInsertFrame() == 0) {
                    setBallInsertFrame(-1);
                    Ball preB = getPreBall();
                    if (preB != null) {
                        setBallOffset((float) (preB.getBallOffset() + preB.getRadius() * 2));
                        setBallSpeed(preB.getBallSpeed(), preB.getBallSpeedA());

                        if (preB != null) {
                            Ball nextB = getNextBall();
                            while (nextB != null) {
                                nextB.setBallSpeed(preB.getBallSpeed(), preB.getBallSpeedA());
                                nextB = nextB.getNextBall();
                            }
                        }
                    } else {
                        // No ball behind: the slot is one diameter behind nextBall, and the ball
                        // adopts nextBall's speed.
                        setBallOffset((float) (this.nextBall.getBallOffset() - this.nextBall.getRadius() * 2));
                        setBallSpeed(this.nextBall.getBallSpeed(), this.nextBall.getBallSpeedA());
                    }

                    ballQueueManager.notifySplitBallQueue();
                    setState(BALL_DIR_FORWARD);
                }

                // During insertion the ball moves in screen space along dir; track-based placement
                // resumes once the state is 0.
                move(getBallSpeed());
                break;
            }
        }
    }

    /**
     * The change is queued as an action, so it takes effect during the next act. Nothing happens
     * if the class is already bc.
     */
    public void changeBallClass(final int bc){
        if(getBallClass()!=bc){
           addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    ballClass = bc;
                    // Adds one frame of time so the new class's animation does not restart on the
                    // same frame.
                    stateTime += Gdx.graphics.getDeltaTime(); //球变色时的瞬间补偿动画时间
                    if(getBallEffect()==BALL_EFFECT_DOUBLE){
                        // The double-ball particle is reloaded because its resource name depends
                        // on the class (see getDoubleBallEffect).
                        if (doubleBallEffect!=null){
                            doubleBallEffect.free();
                            doubleBallEffect.setRes("particle/", getDoubleBallEffect());
                        }
                    }
                }
            }));
        }
    }

    public void setOwnerBallQueue(BallQueue b) {
        ownerQueue = b;
    }

    public BallQueue getOwnerBallQueue() {
        return ownerQueue;
    }

    /**
     * Values used here: 0 follow the track, 1 fly after a shot, 2 set just before leaving the
     * screen, 3 inserting into the chain, and 5 after reset.
     */
    private int state;

    public void setState(int s) {
        state = s;
    }

    public int getState() {
        return state;
    }

    private int ballClass;

    public int getBallClass() {
        return ballClass;
    }

    public void setBallClass(int ballClass) {
        this.ballClass = ballClass;
    }

    private BallQueue ownerQueue;

    /**
     * Screen-space heading used by move in states 1 and 3. setDir takes a target point, not a
     * direction: it stores target minus the current position and turns the actor to face it.
     */
    private Vector2 dir = new Vector2();

    public void setDir(float x, float y) {
        dir.set(x, y).sub(getX(), getY());
        setRotation(dir.angle());
    }

    /**
     * Distance along the Track. Linked neighbours sit one diameter (64) apart, and the ball
     * reached through nextBall has the larger offset.
     */
    private float ballOffset;

    public float getBallOffset() {
        return ballOffset;
    }

    public void setBallOffset(float ballOffset) {
        this.ballOffset = ballOffset;
    }

    /**
     * ballSpeed is added to the offset or position each frame, and a negative value moves the ball
     * back along the track (see getBallDir). ballSpeedA is added to ballSpeed each frame in state
     * 0.
     */
    private float ballSpeed;
    private float ballSpeedA;

    public float getBallSpeed() {
        return ballSpeed;
    }

    /**
     * Setting speed through this overload also clears the acceleration.
     */
    public void setBallSpeed(float ballSpeed) {
        setBallSpeed(ballSpeed, 0);
    }

    public float getBallSpeedA() {
        return ballSpeedA;
    }

    public void setBallSpeed(float ballSpeed, float ballSpeedA) {
        this.ballSpeed = ballSpeed;
        this.ballSpeedA = ballSpeedA;
    }

    public void setBallSpeedA(float ballSpeedA) {
        this.ballSpeedA = ballSpeedA;
    }

    private float radius = BALLSIZE / 2f;

    public float getRadius() {
        return radius;
    }

    private double ballCreateTime;

    public void setBallCreateTime(double ballCreateTime) {
        this.ballCreateTime = ballCreateTime;
    }

    public double getBallCreateTime() {
        return ballCreateTime;
    }

    /**
     * The neighbour further along the track (larger offset).
     */
    private Ball nextBall;

    public Ball getNextBall() {
        return nextBall;
    }

    public void setNextBall(Ball nextBall) {
        this.nextBall = nextBall;
    }

    /**
     * The neighbour behind on the track (smaller offset).
     */
    private Ball preBall;

    public Ball getPreBall() {
        return preBall;
    }

    public void setPreBall(Ball preBall) {
        this.preBall = preBall;
    }

    /**
     * -1 means no insertion in progress. A positive value is the number of frames left in an
     * insertion, and ballOldSpeed/ballOldSpeedA hold the speed to restore when it reaches 0.
     */
    private int ballInsertFrame = -1;
    private float ballOldSpeed;
    private float ballOldSpeedA;
    private boolean isQueueMoveFast;

    public int getBallInsertFrame() {
        return ballInsertFrame;
    }

    public void setBallInsertFrame(int ballInsertFrame) {
        this.ballInsertFrame = ballInsertFrame;
    }

    public float getBallOldSpeed() {
        return ballOldSpeed;
    }

    /**
     * The one-argument form also resets the saved acceleration to 0.
     */
    public void setBallOldSpeed(float ballOldSpeed) {
        setBallOldSpeed(ballOldSpeed, 0);
    }

    public float getBallOldSpeedA() {
        return ballOldSpeedA;
    }

    public void setBallOldSpeedA(float ballOldSpeedA) {
        this.ballOldSpeedA = ballOldSpeedA;
    }

    public void setBallOldSpeed(float ballOldSpeed, float ballOldSpeedA) {
        this.ballOldSpeed = ballOldSpeed;
        this.ballOldSpeedA = ballOldSpeedA;
    }

    public boolean isQueueMoveFast() {
        return isQueueMoveFast;
    }

    public void setQueueMoveFast(boolean isQueueMoveFast) {
        this.isQueueMoveFast = isQueueMoveFast;
    }

    /**
     * Both must be set before the ball acts: update reads the track, and act, draw and collision
     * handling go through the manager.
     */
    private Track track;
    private BallQueueManager ballQueueManager;

    public void setBallQueueManager(BallQueueManager ballQueueManager) {
        this.ballQueueManager = ballQueueManager;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public Ball() {
        setOrigin(0, 0);
        // Actor size matches the 64 px animation frames.
        setSize(BALLSIZE, BALLSIZE);
        setBallEffect(BALL_EFFECT_NORMOL);
    }

    /**
     * timerCount is -1 when idle and otherwise counts checkOOO calls until resolution. clearNum is
     * the minimum run length, including this ball, that is cleared: 3 by default, and 1 when set
     * by clearAllBalls.
     */
    int timerCount = -1;
    int clearNum = 3;

    public void setTimerCount(int count) {
        setTimerCount(count, 3);
    }

    public void setTimerCount(int count, int n) {
        timerCount = count;
        clearNum = n;
    }

    public int getTimerCount() {
        return timerCount;
    }

    /**
     * When false, the next resolution does not raise the shooter's combo; checkOOO always sets it
     * back to true afterwards.
     */
    private boolean isAddCombo = true;

    public void setAddCombo(boolean b) {
        isAddCombo = b;
    }

    /**
     * When the countdown hits 0, this collects the unbroken run of same-class neighbours on both
     * sides that are at least partly above the bottom edge (y + radius > 0). tNext and tPre are
     * the first non-matching balls beyond the run, and they become the new chain ends if the run
     * is cleared.
     */
    public void checkOOO() {
        if (timerCount == 0) {
            timerCount = -1;
            ArrayList<Ball> list2 = new ArrayList<Ball>();

            Ball temp = this;
            while (temp.nextBall != null) {
                if (temp.nextBall.ballClass == temp.ballClass && temp.nextBall.getY() + temp.nextBall.getRadius() > 0) {
                    list2.add(temp.nextBall);
                    temp = temp.nextBall;
                } else {
                    break;
                }
            }

            Ball tNext = temp.nextBall;

            temp = this;
            while (temp.preBall != null) {
                if (temp.preBall.ballClass == temp.ballClass && temp.preBall.getY() + temp.preBall.getRadius() > 0) {
                    list2.add(temp.preBall);
                    temp = temp.preBall;
                } else {
                    break;
                }
            }
            Ball tPre = temp.preBall;

            ZumaBattleScene bs = (ZumaBattleScene) Scene.getScene();
            Array<BattleRole> battleActRoles = bs.getActives();

            // list2 excludes this ball, so with clearNum 3 at least two matching neighbours are
            // needed.
            if (list2.size() >= clearNum - 1) {
                // Counts double balls in the run, including this one, to pass on with the collect
                // effect.
                int doubleEffectCount=0;
                for (Ball ball : list2) {
                    if (ball.ballEffect == BALL_EFFECT_DOUBLE){
                        doubleEffectCount++;
                    }
                }

                if (ballEffect == BALL_EFFECT_DOUBLE){
                    doubleEffectCount++;
                }

                //显示combo 和 插入连击
                if (list2.size() >= 3) {
                    // Combo text appears for runs of four or more. Its value is 1 + 0.2 per ball
                    // beyond three; for example, 5 balls give (5 - 3) * 0.2 + 1 = 1.4.
                    BitmapFontEffect btf = new BitmapFontEffect();
                    btf.setPosition(getX(), getY());
                    btf.setCombo(list2.size() + 1);
                    btf.setValue((float) ((list2.size() + 1 - 3) * 0.2 + 1));
                    EffectManager.getInstance().addEffect(btf);
                }

                //从链表里删除
                ballQueueManager.getMainBallQueue().getGroup().removeActor(this);
                // Each cleared ball leaves both the main queue's draw group and its owner's ball
                // array, and gets a break particle named after its class.
                ownerQueue.getBalls().removeValue(this, true);
                //粒子
                BallBreakEffect eff = new BallBreakEffect();
                eff.setRes("particle/", "BallBreak_" + getBallClass());
                eff.setBall(this);
                eff.setPosition(this.getX(), this.getY());
                EffectManager.getInstance().addEffect(eff);

                // Neighbours are removed in reverse of the order they were collected.
                int i = list2.size() - 1;
                for (; i >= 0; i--) {
                    Ball tempBall = list2.get(i);
                    //从链表里删除
                    ballQueueManager.getMainBallQueue().getGroup().removeActor(tempBall);
                    ownerQueue.getBalls().removeValue(tempBall,true);
                    //粒子
                    BallBreakEffect eff1 = new BallBreakEffect();
                    eff1.setRes("particle/", "BallBreak_" + tempBall.getBallClass());
                    eff1.setBall(tempBall);
                    eff1.setPosition(tempBall.getX(), tempBall.getY());
                    EffectManager.getInstance().addEffect(eff1);
                }

                ballQueueManager.getShooter().refreshBall();
                float revertSum = 0f;
                // Sums the revert value of every active role. Each living role whose kind matches
                // the cleared class is sent a type 0 collect effect that flies to (x - 35, z + 80)
                // in 0.3 s, carrying the cleared count, double count and attack factor.
                for (i = 0; i < battleActRoles.size; i++) {
                    BattleRole r = battleActRoles.get(i);
                    revertSum += r.getRevert();

                    if (getBallClass() == r.getKind() && r.getCurHealth() > 0) {
                        CollectEffect eff2 = new CollectEffect();
                        eff2.setKind(getBallClass());
                        eff2.setRes("particle/", "BallPower_" + getBallClass());
                        eff2.setType(0);
                        eff2.setTargetRole(r);
                        eff2.setClearBallNum(list2.size() + 1);
                        eff2.setDoubleBallNum(doubleEffectCount);
                        eff2.setFact(getAttFact());
                        eff2.setPosition(getX(), getY());
                        eff2.addAction(Actions.moveTo(r.getX() - 35, r.getZ() + 80, .3f));
                        eff2.setTargetPosition(r.getX() - 35, r.getZ() + 80);
                        EffectManager.getInstance().addEffect(eff2);
                    }
                }

                if (isAddCombo) {
                    Shooter shooter = ballQueueManager.getShooter();
                    shooter.setCombo(shooter.getCombo() + 1, 0);
                    // The attack factor grows by 0.2 per combo step: combo 1 gives 1.0 and combo 3
                    // gives 1.4.
                    shooter.setAttackFactor((float) (1 + (shooter.getCombo() - 1) * 0.2));

                    // The scene's combo flag is set only when it is currently false, and becomes
                    // true only if some actor shares this ball's element.
                    if (!((ZumaBattleScene) Scene.getScene()).isAddCombo()) {
                        ((ZumaBattleScene) Scene.getScene()).setAddCombo(((ZumaBattleScene) Scene.getScene()).isHaveSameElementActor(getBallClass()));
                    }
                }
                isAddCombo = true;
                // The revert sum is scaled by the same multiplier as the combo text; for example,
                // 5 balls multiply it by 1.4.
                revertSum = (float) (revertSum * ((list2.size() + 1 - 3) * 0.2 + 1));
                // Class 6 sends a type 1 collect effect to every living role, carrying the scaled
                // revert sum as its value text.
                if (getBallClass() == 6) {
                    float addHp = revertSum;
                    for (i = 0; i < battleActRoles.size; i++) {
                        BattleRole r = battleActRoles.get(i);
                        if (r.getCurHealth() > 0) {
                            CollectEffect eff2 = new CollectEffect();
                            eff2.setKind(getBallClass());
                            eff2.setRes("particle/", "BallPower_" + getBallClass());
                            eff2.setType(1);
                            eff2.setTargetRole(r);
                            eff2.setClearBallNum(list2.size() + 1);
                            eff2.setFact(getAttFact());
                            eff2.setPosition(getX(), getY());
                            eff2.addAction(Actions.moveTo(r.getX() - 35, r.getZ() + 80, .3f));
                            eff2.setTargetPosition(r.getX() - 35, r.getZ() + 80);
                            eff2.setValue(addHp + "");
                            EffectManager.getInstance().addEffect(eff2);
                        }
                    }
                }

                // Cutting the links at both ends of the cleared run splits the chain into a rear
                // part ending at tPre and a front part starting at tNext.
                if (tNext != null) {
                    tNext.preBall = null;
                }

                if (tPre != null) {
                    tPre.nextBall = null;
                }

                // If the front part is moving backward, the rear part is given speed -7 with
                // acceleration +1, which update brings back to zero over seven frames, and the
                // front part is stopped.
                if (tNext != null && tNext.getBallSpeed() < 0) {
                    while (tPre != null) {
                        tPre.setBallSpeed(-7.0f, 1f);
                        tPre = tPre.getPreBall();
                    }

                    while (tNext != null) {
                        tNext.setBallSpeed(BALL_SPEED_ZERO);
                        tNext = tNext.getNextBall();
                    }
                }

                // The manager re-partitions queues after links change.
                ballQueueManager.notifySplitBallQueue();

                // Class is passed as a 0-based index, with the total number of balls cleared, to
                // the round tally and the combo skill trigger.
                ballQueueManager.getShooter().addRoundRemoveBall(getBallClass() - 1, list2.size() + 1,battleActRoles);

                ballQueueManager.getShooter().getComboSkillManager().triggerComboSKill(getBallClass() - 1, list2.size() + 1, battleActRoles);
                
            }
        } else if (timerCount > 0) {
            timerCount--;
        }
    }


    /**
     * A speed of exactly zero counts as forward.
     */
    public int getBallDir() {
        return getBallSpeed() >= 0 ? BALL_DIR_FORWARD : BALL_DIR_BACK;
    }

    /**
     * Splices insertBall in as srcBall's nextBall, fixing the old neighbour's back link and
     * copying the owner queue. Draw-group order and the queue's ball array are not touched here;
     * updateShootFling handles the group.
     */
    public static void insertBallAfter(Ball srcBall, Ball insertBall) {
        SoundEngine.playSound("BallClick2");
        insertBall.nextBall = srcBall.nextBall;
        insertBall.preBall = srcBall;
        if (srcBall.nextBall != null) {
            srcBall.nextBall.preBall = insertBall;
        }
        srcBall.nextBall = insertBall;
        insertBall.setOwnerBallQueue(srcBall.getOwnerBallQueue());
    }

    /**
     * Mirror of insertBallAfter: insertBall becomes srcBall's preBall, and the old preBall, if
     * any, now points forward to it.
     */
    public static void insertBallBefore(Ball srcBall, Ball insertBall) {
        SoundEngine.playSound("BallClick1");
        insertBall.nextBall = srcBall;
        insertBall.preBall = srcBall.preBall;
        if (insertBall.preBall != null) {
            insertBall.preBall.nextBall = insertBall;
        }
        srcBall.preBall = insertBall;
        insertBall.setOwnerBallQueue(srcBall.getOwnerBallQueue());
    }

    /**
     * Contact check between this leading ball and the back ball of the queue ahead. Contact means
     * the offsets are within one diameter (64) and the ahead ball's offset is non-zero. Merging
     * links the two queues, and a same-class meeting starts a 10-step match countdown.
     */
    public void mm_mm(float mm) {
        BallQueue ownQueue = getOwnerBallQueue();
        if (ownQueue != null) {
            BallQueue next = ownQueue.getNextBallQueue();
            if (next != null) {
                //开始碰撞
                Ball nextB = next.getBackBall();
                if (nextB != null) {
                    float nextOffset = nextB.getBallOffset();

                    if (Math.abs(nextOffset - mm) <= nextB.getRadius() * 2 && nextOffset != 0) { //碰撞
                        // The merge is skipped for a ball still below the bottom edge, but the
                        // split notification below still runs on contact.
                        if (getY() + getRadius() > 0) {
                            if (ballClass == nextB.ballClass) {
                                SoundEngine.playSound("BallClick2");
                                setTimerCount(10);
                            }

                            //建立正向关系
                            nextB.setPreBall(this);
                            setNextBall(nextB);


                            // If the queue ahead is sliding back, it gets forward acceleration and
                            // this queue copies its motion. This ball snaps to one diameter behind
                            // it, and each ball behind is placed one diameter behind its nextBall.
                            if (next.getBallQueueSpeed() < 0) {
                                next.setBallQueueSpeedA(BALL_SPEEDA_ATTRACT_FORWARD);
                                ownQueue.setBallQueueSpeed(next.getBallQueueSpeed(), next.getBallQueueSpeedA());
                                setBallOffset(nextB.getBallOffset() - nextB.getRadius() * 2);

                                //回退更新前面的球的路程.
                                Ball preB = getPreBall();
                                while (preB != null) {
                                    preB.setBallOffset(preB.getNextBall().getBallOffset() - nextB.getRadius() * 2);
                                    preB = preB.getPreBall();
                                }
                            } else {
                                //将距离重新分布一下.
                                boolean isFirst = true;
                                do {
                                    if (isFirst) {
                                        nextB.setBallOffset(nextB.getBallOffset() + (nextB.getRadius() * 2 - (nextOffset - mm)));
                                        isFirst = false;
                                    } else {
                                        nextB.setBallOffset(nextB.getPreBall().getBallOffset() + nextB.getRadius() * 2);
                                    }

                                    // A ball still mid-insertion passes its saved speed, current
                                    // speed and countdown to the pushed balls, so they finish the
                                    // move in step with it.
                                    if (getBallInsertFrame() > 0) {
                                        nextB.setBallOldSpeed(getBallOldSpeed());
                                        nextB.setBallSpeed(getBallSpeed());
                                        nextB.setBallInsertFrame(getBallInsertFrame());
                                    }

                                    nextB = nextB.getNextBall();
                                } while (nextB != null);
                            }
                        }
                        ballQueueManager.notifySplitBallQueue();
                    }
                }
            }
        }
    }

    /**
     * Insertion-time contact check: uses screen distance between centres (within 64 px) instead of
     * track offsets. On contact, the queue ahead is linked after this ball.
     */
    public void mmA_mm(double mm) {

        BallQueue ownQueue = getOwnerBallQueue();
        if (ownQueue != null) {
            BallQueue next = ownQueue.getNextBallQueue();
            if (next != null) {
                //开始碰撞

                Ball nextB = next.getBackBall();
                if (nextB != null) {
                    if (Vector2.dst2(getX(), getY(), nextB.getX(), nextB.getY()) <= 64 * 64) { //碰撞
                        if (ballClass == nextB.ballClass && getY() + getRadius() > 0) {
                            setTimerCount(10);
                        }

                        //建立正向关系
                        nextB.setPreBall(this);
                        setNextBall(nextB);

                        //将距离重新分布一下.
                        Ball preBall = getPreBall();

                        boolean isFirst = true;
                        // Gives the ahead queue's balls speeds that open room for this ball within
                        // the remaining insert frames. The first ball must end two diameters (128)
                        // past this ball's preBall; for example, an offset difference of 100 with
                        // 3 frames left adds 28 / 3 ≈ 9.3 per frame. Each later ball copies the
                        // ball behind it, and preBall must be non-null here.
                        if (getBallInsertFrame() > 0) {
                            do {
                                nextB.setBallOldSpeed(preBall.getBallSpeed());
                                float newSpeed = 0;
                                if (isFirst) {
                                    newSpeed = nextB.getBallSpeed() + (nextB.getRadius() * 4 - (nextB.getBallOffset() - preBall.getBallOffset())) / getBallInsertFrame();
                                    isFirst = false;
                                } else {
                                    newSpeed = nextB.preBall.getBallSpeed();
                                }
                                nextB.setBallSpeed(newSpeed);
                                nextB.setBallInsertFrame(getBallInsertFrame());
                                nextB = nextB.getNextBall();
                            } while (nextB != null);
                        }

                        ballQueueManager.notifySplitBallQueue();
                    }
                }
            }
        }
    }

    /**
     * Scans the main queue's children from last to first and hits the first one within 64 px.
     * calcHitBallDir decides whether the shot goes before or after it, and the loop stops after
     * one hit per frame.
     */
    private void updateShootFling(float cx, float cy) {
        SnapshotArray<Actor> list = ballQueueManager.getMainBallQueueChildren();

        for (int i = list.size - 1; i >= 0; i--) {
            Ball hitBall = (Ball) list.get(i);

            if (Vector2.dst2(cx, cy, hitBall.getX(), hitBall.getY()) > 64 * 64) {
                continue;
            }

            boolean preInsert = calcHitBallDir(this, hitBall);

            if (preInsert) {
                // Walks nextBall links from the queue's back ball. If the walk finds more balls
                // than the queue's array holds after the back ball, clearAllBalls runs instead of
                // inserting.
                int kk = 0;
                BallQueue qu = hitBall.getOwnerBallQueue();
                Ball b = qu.getBackBall().getNextBall();

                while (b != null) {
                    kk += 1;
                    b = b.getNextBall();
                    if (kk > qu.getBalls().size - 1) {
                        clearAllBalls();
                        return;
                    }
                }
                // In draw order the shot ball is placed after hitBall, and in the chain it becomes
                // hitBall's preBall.
                ballQueueManager.getMainBallQueue().getGroup().addActorAfter(hitBall, this);

                if (hitBall.getBallDir() == BALL_DIR_FORWARD) { //前球
                    Ball.insertBallBefore(hitBall, this);
                    setBallInsertFrame(INSERTFRAMENUM);
                    setBallOldSpeed(hitBall.getBallSpeed(), hitBall.getBallSpeedA());

                    // hitBall and every ball ahead get an extra 64 / 3 ≈ 21.3 per frame for the 3
                    // insert frames, which moves them forward exactly one diameter to open the
                    // slot. The old speed is saved for restoration.
                    Ball moveball = hitBall;
                    while (moveball != null) {
                        moveball.setBallOldSpeed(moveball.getBallSpeed());
                        moveball.setBallSpeed(moveball.getBallSpeed() + moveball.getRadius() * 2 / INSERTFRAMENUM);
                        moveball.setBallInsertFrame(INSERTFRAMENUM);
                        moveball = moveball.getNextBall();
                    }
                } else { //后球
                    Ball.insertBallBefore(hitBall, this);
                    setBallInsertFrame(INSERTFRAMENUM);
                    setBallOldSpeed(hitBall.getBallSpeed(), hitBall.getBallSpeedA());
                    Ball moveball = hitBall;
                    while (moveball != null) {
                        moveball.setBallOldSpeed(moveball.getBallSpeed(), moveball.getBallSpeedA());
                        moveball.setBallSpeed(moveball.getBallSpeed() + moveball.getRadius() * 2 / INSERTFRAMENUM);
                        moveball.setBallInsertFrame(INSERTFRAMENUM);
                        moveball = moveball.getNextBall();
                    }
                }

                // State 3 starts the easing into the slot in update.
                setState(3);

                if (ballListenner != null) {
                    for (BallListener listener : ballListenner) {
                        listener.onInsertQueue(this);
                    }

                    ballListenner.clear();
                }
            } else {
                int kk = 0;
                BallQueue qu = hitBall.getOwnerBallQueue();
                Ball b = qu.getBackBall().getNextBall();

                while (b != null) {
                    kk += 1;
                    b = b.getNextBall();
                    if (kk > qu.getBalls().size - 1) {
                        clearAllBalls();
                        return;
                    }
                }

                // Inserting after hitBall: the shot ball goes before it in draw order and becomes
                // its nextBall. Only the balls beyond the shot ball are pushed one diameter
                // forward.
                ballQueueManager.getMainBallQueue().getGroup().addActorBefore(hitBall, this);

                if (hitBall.getBallDir() == BALL_DIR_FORWARD) { //前球
                    Ball.insertBallAfter(hitBall, this);
                    setBallInsertFrame(INSERTFRAMENUM);
                    setBallOldSpeed(hitBall.getBallSpeed());

                    Ball moveball = getNextBall();

                    while (moveball != null) {
                        moveball.setBallOldSpeed(moveball.getBallSpeed());
                        moveball.setBallSpeed(moveball.getBallSpeed() + hitBall.getRadius() * 2 / INSERTFRAMENUM);
                        moveball.setBallInsertFrame(INSERTFRAMENUM);
                        moveball = moveball.getNextBall();
                    }
                } else { //后球
                    Ball.insertBallAfter(hitBall, this);
                    setBallInsertFrame(INSERTFRAMENUM);
                    setBallOldSpeed(hitBall.getBallSpeed(), hitBall.getBallSpeedA());
                    Ball moveball = getNextBall();
                    while (moveball != null) {
                        moveball.setBallOldSpeed(moveball.getBallSpeed());
                        moveball.setBallSpeed(moveball.getBallSpeed() +  hitBall.getRadius() * 2 / INSERTFRAMENUM);
                        moveball.setBallInsertFrame(INSERTFRAMENUM);
                        moveball = moveball.getNextBall();
                    }
                }

                setState(3);
                if (ballListenner != null) {
                    for (BallListener listener : ballListenner) {
                        listener.onInsertQueue(this);
                    }
                }
            }

            ballQueueManager.notifySplitBallQueue();
            // The shot ball starts the match countdown, so checkOOO resolves any run it completes
            // after 10 steps.
            setTimerCount(10);
            break;
        }
    }

    /**
     * Tests the midpoint between the shot ball and the chain ball against the line from the
     * shooter's ball position to the chain ball. Results 0 and 2 from KUtils.judgePointLineDir
     * mean insert before the chain ball.
     */
    private boolean calcHitBallDir(Ball shootBall, Ball queueBall) {
        Vector2[] line = ballQueueManager.getShooter().getShooterBallPos();

        Vector2 line1 = line[0]; //发射球的位置

        int pos = KUtils.judgePointLineDir((shootBall.getX() + queueBall.getX()) / 2, (shootBall.getY() + queueBall.getY()) / 2, line1.x, line1.y, queueBall.getX(), queueBall.getY());

        boolean isLeft;
        if (pos == 0 || pos == 2) {
            isLeft = true;
        } else {
            isLeft = false;
        }

        return isLeft;
    }

    /**
     * Moves speed pixels along the unit heading; dir needs a non-zero length.
     */
    private void move(float speed) {
        float len = dir.len();
        moveBy(speed * dir.x / len, speed * dir.y / len);
    }

    /**
     * Called by the pool on free. It restores defaults, frees both double-ball effects, drops
     * listeners and detaches the actor from its parent.
     */
    @Override
    public void reset() {
        setColor(1, 1, 1, 1);
        setScale(1f);

        stateTime = 0f;
        // State 5 matches none of the cases in update, so a reset ball does not move until it is
        // given a state.
        setState(5);

        ownerQueue = null;

        dir.setZero();

        nextBall = null;
        preBall = null;

        ballOffset = 0;
        ballSpeed = 0;
        ballSpeedA = 0;
        ballCreateTime = 0;
        ballInsertFrame = -1;

        ballOldSpeed = 0;
        ballOldSpeedA = 0;
        isQueueMoveFast = false;
        attFact = 1f;
        ballEffect = BALL_EFFECT_NORMOL;
        if (doubleBallCreate!=null){
            doubleBallCreate.free();
            doubleBallCreate=null;
        }
        if (doubleBallEffect!=null){
            doubleBallEffect.free();
            doubleBallEffect=null;
        }
        if (ballListenner != null) {
            ballListenner.clear();
        }

        remove();
    }

    public Array<BallListener> getBallListenner() {
        return ballListenner;
    }

    public void addBallListenner(BallListener listener) {
        if (ballListenner == null) {
            ballListenner = new Array<BallListener>();
        }

        ballListenner.add(listener);
    }

    /**
     * One looping animation per ball class 1..6, shared by all balls, plus the shadow region; both
     * are null until init and after free.
     */
    static Animation<TextureRegion>[] anims;
    static TextureRegion yinying;

    /**
     * For each class, splits PNG_BALL[class] into 64x64 tiles and keeps the first six in row order
     * as frames of a 0.1 s LOOP_REVERSED animation. It needs the current scene to be a
     * ZumaBattleScene with these assets loaded.
     */
    public static void init() {
        yinying = Scene.getScene().getAsset("ui/Battle.atlas", TextureAtlas.class).findRegion("qiuyinying");
        anims = new Animation[6];
        ZumaBattleScene scene = (ZumaBattleScene) Scene.getScene();
        for (int i = 0; i < 6; i++) {
            Texture tex = scene.getAsset(PNG_BALL[i + 1], Texture.class);

            TextureRegion[] regions = new TextureRegion[6];
            TextureRegion[][] tmp = TextureRegion.split(tex, 64, 64);

            int j = 0;
            for (TextureRegion[] tmp1 : tmp) {
                for (TextureRegion tmp2 : tmp1) {
                    regions[j] = tmp2;
                    j++;
                }
            }
            anims[i] = new Animation(0.1f, regions);
            anims[i].setPlayMode(Animation.PlayMode.LOOP_REVERSED);
        }
    }

    /**
     * Drops the shared graphics and empties the pool, so init must run again before any ball is
     * drawn.
     */
    public static void free() {
        yinying = null;
        anims = null;

        pool.clear();
    }

    /**
     * Takes a ball from the pool and gives it a unique name from the running counter. It is parked
     * at (0, -223), below the visible area, so draw skips it until it is moved.
     */
    public static Ball createBall(int cl) {
        Ball ball = pool.obtain();
        ball.setBallClass(cl);
        ball.setName("" + (ballIndexName++));
        ball.setDir(0, 1);
        ball.setPosition(0, -223f);
        ball.setBallEffect(BALL_EFFECT_NORMOL);

        return ball;
    }

    /**
     * Returns the ball to the pool, which calls reset.
     */
    public static void freeBall(Ball b) {
        pool.free(b);
    }

    public static void freeBalls(Array<Ball> bs) {
        for (Ball b : bs) {
            if (b != null) {
                pool.free(b);
            }
        }
    }

    private float attFact = 1f;

    public float getAttFact() {
        return attFact;
    }

    public void setAttFact(float attFact) {
        this.attFact = attFact;
    }

    /**
     * For each class 1..6, scans the main queue children in order and gives the first on-screen
     * ball of each run of that class a 10-step countdown with clearNum 1, so any run of any length
     * clears. Off-screen balls neither start nor break a run. Example: on-screen classes 2, 2, 3,
     * 2 mark the first and last ball for class 2. Only the first marked ball raises the combo.
     */
    public void clearAllBalls() {
        Array balls = ballQueueManager.getMainBallQueueChildren();
        if (balls.size != 0) {
            boolean iss;
            int counter = 0;
            for (int ballClass = 1; ballClass <= 6; ballClass++) {
                iss = true;
                for (int i = 0; i < balls.size; i++) {
                    Ball ball = (Ball) balls.get(i);
                    if (ball.isInScreen()) {
                        if (ball.getBallClass() == ballClass && iss) {
                            ball.setTimerCount(10, 1);
                            ball.setAttFact(1f);
                            iss = false;

                            if (counter > 0) {
                                ball.setAddCombo(false);
                            }

                            counter += 1;
                        } else {
                            if (ball.getBallClass() == ballClass) {
                                continue;
                            }

                            iss = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shaking needs a running manager, no tutorial step whose callback is an Integer, no skill in
     * progress and no exit. The ball qualifies only when exactly one sub-queue remains and it is
     * past x = 480 at y ≤ 210.
     */
    public void judgeShake() {
        ZumaBattleScene scene = (ZumaBattleScene) Scene.getScene();
        BallQueueManager ballManager = ballQueueManager;
        SnapshotArray<BallQueue> ballQueues = ballManager.getSubBallQueues();
        boolean isTuto = OurGame.tutorial != null && OurGame.tutorial.getState() == State.OnGoing && OurGame.tutorial.callback instanceof Integer;
        boolean isBallPathshakeing = ballManager.isBallPathshakeing();
        if (ballManager.isRuning() && !isTuto && !scene.isFireSkill() && !ballManager.isExit) {
            //判断球是否满足抖动的条件
            boolean isJudge = false;
            if (ballQueues.size == 1 && getX() > 480 && getY() <= 210) {
                isJudge = true;
            }

            if (!isBallPathshakeing) {
                // Starting a shake halves the queue to BALL_SPEED_NORMAL / 2, unless the ball is
                // moving at BALL_SPEED_FAST. Leaving the zone stops the shake and restores speed,
                // while failing the preconditions stops it without touching speed.
                if (isJudge && getBallSpeed() != BALL_SPEED_FAST) {
                    ballQueues.get(0).setBallQueueSpeed(BALL_SPEED_NORMAL / 2);
                    startShakeBallPath();
                }
            } else if (!isJudge) {
                stopShakeBallPath(true);
            }
        } else if (isBallPathshakeing) {
            stopShakeBallPath(false);
        }
    }

    public void startShakeBallPath() {
        Image backgroundQiuPath = ballQueueManager.getBackgroundQiuPath();
        backgroundQiuPath.setPosition(0, 0);
        backgroundQiuPath.clearActions();
        // One 0.1 s cycle of five moves sums to zero in both x and y, so the path jitters around
        // (0, 0) without drifting. The position is reset first so a restart does not carry an
        // offset.
        backgroundQiuPath.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-1f, 1f, .02f), Actions.moveBy(2f, -2f, .02f), Actions.moveBy(0f, 2f, .02f), Actions.moveBy(-2f, -2f, .02f), Actions.moveBy(1f, 1f, .02f))));
        ballQueueManager.setBallPathshakeing(true);
    }

    public void stopShakeBallPath(boolean changeSpeed) {
        SnapshotArray<BallQueue> ballQueues = ballQueueManager.getSubBallQueues();
        Image backgroundQiuPath = ballQueueManager.getBackgroundQiuPath();
        backgroundQiuPath.setPosition(0, 0);
        backgroundQiuPath.clearActions();
        ballQueueManager.setBallPathshakeing(false);
        // Only the first sub-queue is restored to normal speed, and only if it is moving forward.
        if (changeSpeed) {
            if (ballQueues.size == 1) {
                BallQueue queue = ballQueues.get(0);
                if (queue.getBallQueueSpeed() > 0) {
                    queue.setBallQueueSpeed(BALL_SPEED_NORMAL);
                }
            } else if (ballQueues.size > 1) {
                BallQueue queue = ballQueues.get(0);
                if (queue.getBallQueueSpeed() > 0) {
                    queue.setBallQueueSpeed(BALL_SPEED_NORMAL);
                }
            }
        }
    }

    /**
     * Shared pool used by createBall, freeBall, freeBalls and free.
     */
    public static Pool<Ball> pool = Pools.get(Ball.class);
    public static int ballIndexName;

    public final static int BALLSIZE = 64;

    public final static int INSERTFRAMENUM = 3;

    public final static float BALL_SPEED_ZERO = 0;

    /**
     * The speed constants are scaled by speedFact once, when the class initializes, so changing
     * speedFact later does not change them. With 1.5, normal speed is 1.125 units per frame.
     */
    public static float speedFact =1.5f;
    public static float BALL_SPEED_NORMAL = 0.75f * speedFact;
    public static final float BALL_SPEED_FAST = 7 * speedFact;
    public static final float BALL_SPEED_EXIT = 20 * speedFact;
    public static final float BALL_SPEED_FRIST = 15 * speedFact;
    public static final float BALL_SPEEDA_ATTRACT_BACK = -0.75f * speedFact; //加速度
    public static final float BALL_SPEED_ATTRACT_BACK_MAX = -10 * speedFact; //最大加速速度
    public static final float BALL_SPEEDA_ATTRACT_FORWARD = 1f;
    public static final float BALL_SPEED_ATTRACT_FORWARD_MAX = 0.5f * speedFact;

    public static final float BALL_SPEED_FLYSPEED = 30 * speedFact;

    /**
     * These direction values also serve as the state values for track-following (0) and flying
     * (1).
     */
    public static final int BALL_DIR_FORWARD = 0;
    public static final int BALL_DIR_BACK = 1;

    public static final float BALL_DECELERATE_POSITION = 320f;


    /**
     * Animation clock; act advances it in proportion to speed, so a stopped ball's animation
     * freezes.
     */
    private float stateTime;

    private int ballEffect; //球的状态 0 普通球 1 幻影球
    public static final int BALL_EFFECT_NORMOL = 0;
    public static final int BALL_EFFECT_DOUBLE = 1;

    private CommonEffect doubleBallCreate;  //幻影球创建动画
    private CommonEffect doubleBallEffect;  //幻影球飞行动画

    /**
     * Creates the two particle effects on first use and positions them at the ball; act and draw
     * keep them on the ball while the manager runs. Calling it on a ball that is already double
     * does nothing.
     */
    public void setBallDouble(){
        //非幻影球才能被点成幻影球
        if (getBallEffect()==Ball.BALL_EFFECT_DOUBLE){
            return;
        }
        if (doubleBallCreate==null){
            doubleBallCreate = new CommonEffect();
            doubleBallCreate.setRes("particle/","SuperBall_Create");
            doubleBallCreate.setPosition(getX(),getY());
        }
        if (doubleBallEffect==null){
            doubleBallEffect = new CommonEffect();
            doubleBallEffect.setRes("particle/",getDoubleBallEffect());
            doubleBallEffect.setPosition(getX(),getY());
        }
        setBallEffect(BALL_EFFECT_DOUBLE);
    }

    public int getBallEffect() {
        return ballEffect;
    }

    public void setBallEffect(int ballEffect) {
        this.ballEffect = ballEffect;
    }

    /**
     * Classes 1 to 5 map to their own resource names; any other class, including 6, uses the first
     * one.
     */
    public String getDoubleBallEffect() {
        String s=null;
        switch (ballClass){
            case 1:
                s="SuperBall_1";
                break;
            case 2:
                s="SuperBall_2";
                break;
            case 3:
                s="SuperBall_3";
                break;
            case 4:
                s="SuperBall_4";
                break;
            case 5:
                s="SuperBall_5";
                break;
            default:
                s="SuperBall_1";
                break;
        }
        return s;
    }
}
