/*
 * Runs the ball chain of a battle as a single 960 by 640 scene2d group that draws the rail, turns
 * taps and drags into shooter actions, creates balls and steers their movement each frame. act
 * advances child actions and the shooter, then calls update. update creates a ball when one is due
 * and performs any split requested through notifySplitBallQueue. It then sets the first segment's
 * speed from how many balls are visible, links same-class segments by attraction, and starts the
 * exit or a delayed attack once nothing is moving. Every ball lives in mainBallQueue's group,
 * while subBallQueues holds the contiguous segments rebuilt by splitBallQueue. Input, update and
 * draw all use the shooter given to setShooter.
 */
package me.gall.zuma.ball;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.Timer;

import me.gall.action.Scene;
import me.gall.action.SpineActor;
import me.gall.battle.ZumaBattleScene;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.tutorial.phases.FiveElementsPhase;
import me.gall.zuma.tutorial.phases.StoryPhase;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.SoundEngine;

/**
 * One instance is reached through getInstance and dropped by clearInstance; its listeners and its
 * act and draw overrides drive the whole chain.
 */
public class BallQueueManager extends WidgetGroup implements Const {
    /**
     * Built lazily by getInstance and set back to null by clearInstance.
     */
    private static BallQueueManager instance;
    /**
     * Static, so clearInstance keeps it for the next instance; createBalls calls it whenever a
     * ball is due, so setCreateBall must run before the chain starts running.
     */
    private static CreateBall crb;
    private Stage stage;
    private BallQueue mainBallQueue;
    /**
     * Segments in the order splitBallQueue appends them, with neighbours linked by
     * addQueueToSubBallQueue; update checks the head ball of the last segment against the exit
     * line and the back ball of segment 0 against the end.
     */
    private SnapshotArray<BallQueue> subBallQueues;
    /**
     * Request flag set by notifySplitBallQueue and consumed at the start of the next running
     * update.
     */
    private boolean isSplitBallQueue;
    private boolean ballPathshakeing = false;
    /**
     * Set when the first segment's head ball drops below one radius in the fast branch, and
     * cleared when the chain slows back to normal speed.
     */
    boolean isFisrQueueFastBall;
    private Shooter shooter;
    public boolean isExit;
    boolean isFirst = true;
    private final Track track = new Track();
    /**
     * Static thresholds shared by every instance and changed by setFastAddBallCondition; with 15
     * and 20, a chain showing 17 balls keeps the first segment at whatever speed it already has.
     */
    public static int START_ADD_BALL_NUM = 15;
    public static int STOP_ADD_BALL_NUM = 20;
    /**
     * Gates both update and canCreateBall.
     */
    public boolean isRuning;
    int ss;
    /**
     * Only while this is true can update start the delayed attack; update clears it when the
     * attack is queued or the chain exits.
     */
    public boolean isJudgeAttack = false;
    public boolean isShootedFiveNum = false;

    private Image backgroundQiuPath; //珠子路径图

    /**
     * -1 means no rolling loop is playing; update plays the sound and stores its id only when this
     * is -1.
     */
    private long rollSoundId = -1;

    /**
     * Set by the attraction pass when a segment pulled backwards and the first segment's head are
     * both in the area with y at most 384 and x below 480; while set, the speed control takes the
     * fast branch.
     */
    private boolean isAttrackLimitli = false;

    /**
     * Padding that calaAttackLightningRect adds to or subtracts from ball coordinates.
     */
    float ballOrigenOffset = 21;

    private BallQueueManager() {
        mainBallQueue = new BallQueue();
        mainBallQueue.isQueueMoveFast = true;
        subBallQueues = new SnapshotArray<BallQueue>();
        // Seeding the main queue as segment 0 gives update a segment to read before the first
        // split has happened.
        subBallQueues.add(mainBallQueue);
        // Matches the 960 by 640 bounds used by getBallNumInScreen.
        setSize(960F, 640F);
        setPosition(0F, 0F);
        // Needs the current Scene to hold the battle atlas, which is why construction waits for
        // the first getInstance call.
        TextureAtlas paths = (TextureAtlas) Scene.getScene().getAsset("ui/Battle.atlas", TextureAtlas.class);
        backgroundQiuPath = new Image(paths.findRegion("rail"));
        backgroundQiuPath.setFillParent(true);
        addActor(backgroundQiuPath);

        // Added after the rail image so balls draw on top of it.
        addActor(mainBallQueue.getGroup());
        //发射
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                //先判断是不是点击“随机发射按钮”
                if (x > 400 && y < 180 && x < 550 && y < 180) {
                    shooter.changeBall();
                    /**
                     *新手引导（4,13）、（4,16） 提示点击珠子改变位置
                     */
                    if ((OurGame.tutorial != null) && (OurGame.tutorial.isInQueue(4, 13) || OurGame.tutorial.isInQueue(4, 16))) {
                        OurGame.tutorial.hideDialog();
                        OurGame.tutorial.hideHighlightTouchBounds(false);
                    }
                } else if (shooter != null && shooter.isEnableShooting()) {
                    shooter.shoot(x, y);
                    event.cancel();
                }
            }
        });
        //瞄准
        addListener(new ActorGestureListener(2, 0.4f, 1.1f, 0.15f) {
            // Runs after a 0.3 second hold and shows the aiming line unless the tutorial is in a
            // StoryPhase.
            Timer.Task longPress = new Timer.Task() {
                @Override
                public void run() {
                    //当前阶段是剧情对话阶段的时候不显示放线
                    if (OurGame.tutorial == null || !((OurGame.tutorial.getCurPhase()) instanceof StoryPhase))
                        shooter.setSightLineEnable(true);
                }
            };
            // Lets only drags that began with an accepted touchDown move the aim.
            private boolean isTouchDown;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // && binds tighter than ||, so the press is cancelled either inside the swap
                // button area or when no shooter is set.
                if (x > 400 && y < 180 && x < 550 && y < 180 || shooter == null) {
                    event.cancel();
                } else {
                    isTouchDown = true;
                    if (shooter.isEnable()) {
                        shooter.setSightLinePoint(x, y);
                    }

                    // Checking isScheduled first keeps a second press from queuing the task again
                    // while it is pending.
                    if (!longPress.isScheduled()) {
                        Timer.schedule(longPress, 0.3F);
                    }
                }
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                if (shooter.isEnable() && isTouchDown) {
                    shooter.setSightLinePoint(x, y);
                }
            }

            // Hides the line and cancels any pending timer, so a press shorter than 0.3 seconds
            // never shows the line.
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                //当前阶段是剧情对话阶段的时候不显示放线
                if (OurGame.tutorial == null || !((OurGame.tutorial.getCurPhase()) instanceof StoryPhase))
                    shooter.setSightLineEnable(false);
                longPress.cancel();
                isTouchDown = false;
            }
        });
    }

    public static BallQueueManager getInstance() {
        if (instance == null) {
            instance = new BallQueueManager();
        }
        return instance;
    }

    public Track getTrack() {
        return track;
    }

    /**
     * The next getInstance call builds a new group; willAbsorbQueue is reset here, while crb and
     * the speed thresholds keep their values.
     */
    public static void clearInstance() {
        willAbsorbQueue = false;
        instance = null;
    }

    public BallQueue getMainBallQueue() {
        return mainBallQueue;
    }

    /**
     * The group's live child list, in the order createBalls added the balls.
     */
    public SnapshotArray<Actor> getMainBallQueueChildren() {
        return mainBallQueue.getGroup().getChildren();
    }

    public SnapshotArray<BallQueue> getSubBallQueues() {
        return subBallQueues;
    }

    public static CreateBall getCrb() {
        return crb;
    }

    public static void setCreateBall(CreateBall b) {
        crb = b;
    }

    public void setRuning(boolean isRuning) {
        // A colour of (1, 1, 1, 1) leaves the rail and balls untinted.
        setRuning(isRuning, new Color(1, 1, 1, 1), new Color(1, 1, 1, 1));
    }

    public void setRuning(boolean isRuning, Color pathColor, Color ballColor) {
        this.isRuning = isRuning;
        if (!isRuning) {
            // Resetting rollSoundId lets update start a fresh loop once the chain runs fast again.
            SoundEngine.stopSound("BallROll");
            rollSoundId = -1;
        }
        setBallPathColor(pathColor.r, pathColor.g, pathColor.b, pathColor.a);
        // begin returns the snapshot's backing array, which can be longer than size with null
        // trailing slots, hence the null check.
        for (Actor b : getMainBallQueue().getGroup().getChildren().begin()) {
            if (b != null && ((Ball) b) != null) {
                ((Ball) b).setColor(ballColor);
            }
        }
    }

    public void setBallPathColor(float r, float g, float b, float a) {
        backgroundQiuPath.setColor(r, g, b, a);
    }

    public boolean isRuning() {
        return isRuning;
    }

    @Override
    public Stage getStage() {
        return stage;
    }

    public boolean isSplitBallQueue() {
        return isSplitBallQueue;
    }

    public void clearAllBalls() {
        getMainBallQueue().clearBalls();
        // Drops every segment, including the main queue's own entry.
        subBallQueues.clear();
    }

    public boolean isBallPathshakeing() {
        return ballPathshakeing;
    }

    public void setBallPathshakeing(boolean ballPathshakeing) {
        this.ballPathshakeing = ballPathshakeing;
    }

    /**
     * Rebuilds subBallQueues by cutting the ball list wherever a ball has no nextBall, then
     * restarts, stops or links the new segments.
     */
    public void splitBallQueue() {
        // 清理以前的珠链数据
        for (int i = 0; i < subBallQueues.size; i++) {
            // Old segments are freed before the list is emptied.
            subBallQueues.get(i).free();
        }
        subBallQueues.clear();
        SnapshotArray<Actor> list = getMainBallQueueChildren();
        BallQueue ballQueue = new BallQueue();
        boolean isSpl;
        boolean first = true;
        // Walks from the last child to the first; with children A, B, C, D where only C has no
        // nextBall, it closes [D, C] at C and [B, A] at index 0.
        for (int i = list.size - 1; i >= 0; i--) {
            Ball ball = (Ball) list.get(i);
            ball.kkks = false;
            ballQueue.addBall(ball);
            isSpl = false;
            if (ball.getNextBall() == null) {
                isSpl = true;
            } else {
                // Cutting the link at index 0 makes sure the walk always closes its final segment.
                if (i == 0) {
                    ball.setNextBall(null);
                    isSpl = true;
                }
            }
            if (isSpl) {
                // Reversing restores child order, so the example yields segments [C, D] then [A,
                // B], with C flagged through kkks as ball 0 of the first segment.
                ballQueue.reverse();
                addQueueToSubBallQueue(ballQueue);
                if (first) {
                    ballQueue.getBall(0).kkks = true;
                    first = false;
                }
                ballQueue = new BallQueue();
            }
        }
        //珠路分裂完成之后恢复珠链的间距
        getInstance().xiuZhengQueue();
        // 第一条队列停下后需重新启动
        BallQueue ballQueue1 = subBallQueues.get(0);
        // A first segment left at speed 0 after the split is restarted at normal speed.
        if (ballQueue1.getBallQueueSpeed() == 0) {
            ballQueue1.start(Ball.BALL_SPEED_NORMAL);
        }
        //如果ballQueue的速度大于等于零，第一个球的插入帧小于0，珠链停止运动
        for (int i = 1; i < subBallQueues.size; i++) {
            BallQueue ballQueue2 = subBallQueues.get(i);
            // A later segment with speed 0 or more whose ball 0 has a negative insert frame is
            // stopped.
            if (ballQueue2.getBallQueueSpeed() >= 0 && ballQueue2.getBall(0).getBallInsertFrame() < 0) {
                ballQueue2.stop();
            }
        }
        //断开之后的珠链想要相互吸引
        for (int i = subBallQueues.size - 1; i >= 1; i--) {
            BallQueue nQ = subBallQueues.get(i);
            BallQueue pQ = subBallQueues.get(i - 1);
            Ball b0 = nQ.getBackBall();
            Ball b1 = pQ.getHeadBall();
            if (b0.getBallClass() == b1.getBallClass() && b1.getY() + b1.getRadius() > 0 && !isExit) {
                // The pull-back acceleration is applied only if the back ball's acceleration is
                // not already negative.
                if (b0.getBallSpeedA() >= 0) {
                    nQ.setBallQueueSpeed(nQ.getBallQueueSpeed(), Ball.BALL_SPEEDA_ATTRACT_BACK);
                    willAbsorbQueue = true;
                }
                break;
            }
        }
    }

    /**
     * Raised by splitBallQueue when an attraction starts; clearInstance is the only place shown
     * that lowers it.
     */
    public static boolean willAbsorbQueue;

    // 添加一条队列进队列链，并保证连接好队列
    private void addQueueToSubBallQueue(BallQueue b) {
        BallQueue tp = null;
        if (subBallQueues.size > 0) {
            tp = subBallQueues.get(subBallQueues.size - 1);
        }

        if (tp != null) {
            tp.setNextBallQueue(b);
        }

        b.setPreBallQueue(tp);
        subBallQueues.add(b);
    }

    public void stopAllQueue() {
        for (int i = 0, size = subBallQueues.size; i < size; i++) {
            BallQueue q = subBallQueues.get(i);
            q.stop();
        }
    }

    /**
     * Each segment is exited and freed, but the list itself is not cleared.
     */
    public void exitAllQueue() {
        for (int i = 0, size = subBallQueues.size; i < size; i++) {
            BallQueue q = subBallQueues.get(i);
            q.exit();
            q.free();
        }
    }

    /**
     * Empties the chain without freeing its balls and asks for a split; because update calls
     * createBalls before splitting, a running chain gets a new first ball before its segments are
     * rebuilt.
     */
    public void test2() {
        getMainBallQueue().getGroup().clear();
        getMainBallQueue().getBalls().clear();
        getSubBallQueues().clear();

        // 不经过常规入口得重新切分一下队列，否则下面接口会找不到队列容器
        notifySplitBallQueue();
    }

    /**
     * Does nothing unless running, and each step below reads the segment list that the optional
     * split at the start of the frame has just rebuilt.
     */
    private void update(float delta) {
        if (isRuning()) {
            SnapshotArray<Actor> list = getMainBallQueueChildren();
            // Creating first means a ball added this frame is included in any split done below.
            createBalls();
            boolean isCurFramSplitBallQueue = false;
            if (isSplitBallQueue) {
                isSplitBallQueue = false;
                // Remembering that a split happened this frame keeps the attack check at the end
                // from firing on the same frame.
                isCurFramSplitBallQueue = true;
                splitBallQueue();
            }
            boolean willAttract = false;
            boolean isWillBreak = false;
            if (subBallQueues.size > 0) {
                BallQueue endQueue = subBallQueues.get(subBallQueues.size - 1);
                Ball endBall = endQueue.getHeadBall();
                BallQueue firstQueue = subBallQueues.get(0);
                Ball headBall = firstQueue.getHeadBall();
                // Mirrors the back ball's fast flag, which createBalls copies into every new ball.
                firstQueue.isQueueMoveFast = firstQueue.getBackBall().isQueueMoveFast();
                //当屏幕上珠子数小于START_ADD_BALL_NUM或者第一条珠链的第一个珠子的坐标在指定的区域内的时候，珠链快速运动
                if (getBallNumInScreen() >= START_ADD_BALL_NUM && !(headBall.getY() < headBall.getRadius() && headBall.getX() < 480) && !ZumaBattleScene.isFastButton && !isAttrackLimitli) {
                    //屏幕上的珠子个数达到STOP_ADD_BALL_NUM的时候停止加速
                    if (getBallNumInScreen() >= STOP_ADD_BALL_NUM) {
                        if (isFisrQueueFastBall) {
                            // With a radius of 20, the head ball must be above y = 100 before the
                            // chain slows.
                            if (headBall.getY() > 5 * headBall.getRadius()) {
                                isFisrQueueFastBall = false;
                                firstQueue.isQueueMoveFast = false;
                                firstQueue.start(Ball.BALL_SPEED_NORMAL);
                                getShooter().refreshBall();
                                for (Ball ball : firstQueue.getBalls()) {
                                    ball.setQueueMoveFast(false);
                                }

                                // Only in battle type 0, with an enabled shooter, fight state 10
                                // at -1 and the tutorial outside its story phase and five-elements
                                // trigger, is the shooter's finger timer reset.
                                if (((ZumaBattleScene) Scene.getScene()).getBattleStageInfo().getBattleType() == 0) {
                                    if (shooter.isEnable() && CoverScreen.mainbattleWayEntity.getFightState(10) == -1) {
                                        if (OurGame.tutorial == null || OurGame.tutorial.getCurPhase() == null || !((OurGame.tutorial.getCurPhase()) instanceof StoryPhase || OurGame.tutorial.isInTrigger(FiveElementsPhase.class, 1))) {
                                            shooter.fingerTimer = 0f;
                                        }
                                    }
                                }

                            }
                        } else {
                            // 第一条队列仍在快速运动时恢复正常速度
                            if (firstQueue.isQueueMoveFast) {
                                firstQueue.isQueueMoveFast = false;
                                firstQueue.start(Ball.BALL_SPEED_NORMAL);
                                for (Ball ball : firstQueue.getBalls()) {
                                    ball.setQueueMoveFast(false);
                                }
                            }
                        }
                    }
                } else {
                    // BALL_SPEED_FRIST is used only while isFisrQueueFastBall is set and the head
                    // ball is left of x = 320; otherwise the fast speed applies.
                    if (isFisrQueueFastBall && headBall.getX() < 320) {
                        firstQueue.start(Ball.BALL_SPEED_FRIST);
                    } else {
                        firstQueue.start(Ball.BALL_SPEED_FAST);
                    }
                    firstQueue.isQueueMoveFast = true;
                    firstQueue.getBackBall().setQueueMoveFast(true);
                    // 第一个珠子快到洞口的时候，延迟准备分裂队列
                    if (headBall.getY() < headBall.getRadius()) {
                        isFisrQueueFastBall = true;
                        if (!isSplitBallQueue) {
                            // The delayed request is run by super.act in a later frame, so the
                            // split happens half a second after the head ball dips.
                            addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    notifySplitBallQueue();
                                }
                            })));
                        }
                    }
                    // 第一个珠子进入视野的时候，准备发射珠子
                    if (!getShooter().isEnableShooting() && headBall.getX() >= 320) {
                        getShooter().initBall();
                    }
                }
                //快速运动时循环播放滚动音效，否则停止
                if (firstQueue.getBallQueueSpeed() == Ball.BALL_SPEED_FAST
                        || firstQueue.getBallQueueSpeed() == Ball.BALL_SPEED_FRIST
                        || firstQueue.getBallQueueSpeed() == Ball.BALL_SPEED_EXIT) {
                    if (rollSoundId == -1) {
                        rollSoundId = SoundEngine.playSound("BallROll");
                        Sound sound = SoundEngine.getSoundByName("BallROll");
                        sound.setLooping(rollSoundId, true);
                    }
                } else {
                    if (rollSoundId != -1) {
                        Sound sound = SoundEngine.getSoundByName("BallROll");
                        sound.stop(rollSoundId);
                        rollSoundId = -1;
                    }
                }
                //判断整个珠路是否正在吸引的过程
                for (int i = 0; i < subBallQueues.size; i++) {
                    // Any segment with a nonzero acceleration counts as still attracting.
                    if (subBallQueues.get(i).getBallQueueSpeedA() != 0) {
                        willAttract = true;
                        break;
                    }
                }
                for (int i = 0; i < list.size; i++) {

                    // A timer count other than -1 on any ball marks a pending break, which holds
                    // off both the exit and the attack.
                    if (((Ball) list.get(i)).getTimerCount() != -1) {
                        isWillBreak = true;
                        break;
                    }
                }

                // 如果没有队列正在吸引并且最后一条队列的头部球的座标达到了终点线
                if (!willAttract && !isWillBreak && isRuning() && endBall.getX() > 900 && endBall.getY() < endBall.getRadius() && !isSplitBallQueue) {
                    isJudgeAttack = false;
                    exitAllQueue();
                    isExit = true;
                    SnapshotArray<Actor> arr = getMainBallQueue().getGroup().getChildren();
                    for (int i = 0; i < arr.size; i++) {
                        Ball b = (Ball) arr.get(i);
                        if (b.getX() > 900 && b.getY() < b.getRadius()) {
                            b.setScale(0.2f);
                        }
                    }
                }
                // Once the back ball of segment 0 is past x = 900 near the bottom, every ball is
                // freed, the chain is emptied, the group is greyed and the attack runs.
                if (firstQueue.getBackBall().getX() > 900 && firstQueue.getBackBall().getY() < headBall.getRadius()) {
                    isExit = true;
                    SnapshotArray<Actor> arr = getMainBallQueue().getGroup().getChildren();
                    for (int i = 0; i < arr.size; i++) {
                        Ball b = (Ball) arr.get(i);
                        if (b != null) {
                            Ball.freeBall(b);
                        }
                    }
                    SoundEngine.stopSound("BallROll");
                    rollSoundId = -1;
                    getMainBallQueue().getGroup().clear();
                    getMainBallQueue().getBalls().clear();
                    getSubBallQueues().clear();

                    // 不经过常规入口得重新切分一下队列，否则下面接口会找不到队列容器
                    notifySplitBallQueue();
                    isExit = false;
                    shooter.setShootedNum(0);
                    getInstance().setColor(0.5f, 0.5f, 0.5f, 1f);
                    ((ZumaBattleScene) ZumaBattleScene.getScene()).attackC();
                }

                float speed = firstQueue.getBallQueueSpeed();
                // A first segment moving faster than normal also counts as attraction, which holds
                // off the attack check.
                if (speed > Ball.BALL_SPEED_NORMAL) {
                    willAttract = true;
                }

                /**
                 * 吸引切换的逻辑
                 * 断开处前后两个珠子类型相同的时候，后一条珠链向前一条吸引
                 */
                int tempCount = 0;
                for (int i = subBallQueues.size - 1; i > 0; i--) {
                    BallQueue nextQueue = subBallQueues.get(i);
                    BallQueue preQueue = subBallQueues.get(i - 1);
                    // An empty segment in any pair ends update for this frame, skipping the
                    // attraction limit, the lightning and the attack check below.
                    if (nextQueue.getBalls().size == 0 || preQueue.getBalls().size == 0)
                        return;
                    Ball nextBall = nextQueue.getBackBall();
                    Ball preBall = preQueue.getHeadBall();
                    // Matching classes across a gap draw lightning in the area computed by
                    // calaAttackLightningRect.
                    if (nextBall.getBallClass() == preBall.getBallClass()) {
                        willAttract = true;
                        nextQueue.setDrawlightning(true);
                        nextQueue.setLightningRect(calaAttackLightningRect(preBall, nextBall));
                        // The first matching frame only marks the segment; later frames in the
                        // area y at most 384, x below 480 reverse it at nine tenths, so a speed of
                        // 2 becomes -1.8 and, read back next frame, -1.62.
                        if (!nextQueue.isAttrackQueue()) {
                            nextQueue.setAttrackQueue(true);
                        } else if (nextBall.getY() <= 384 && nextBall.getX() < 480) {
                            //已经在中间点之前，珠链速度反向并减为原来的0.9倍
                            nextQueue.setBallQueueSpeed(- Math.abs(nextQueue.getBallQueueSpeed() * 0.9f), 0);
                            //如果珠路头部也在中间点之前
                            BallQueue fristQueue = subBallQueues.get(0);
                            if ((fristQueue.getHeadBall().getY() <= 384 && fristQueue.getHeadBall().getX() < 480)) {
                                tempCount++;
                            }
                        }
                    } else {
                        nextQueue.setDrawlightning(false);
                    }
                }
                // Any pulled-back segment seen together with the first segment's head in that area
                // sets the limit for the next frame's speed control.
                if (tempCount > 0) {
                    isAttrackLimitli = true;
                } else {
                    isAttrackLimitli = false;
                }
                if (willAttract) {
                    for (int i = subBallQueues.size - 1; i > 0; i--) {
                        BallQueue queue = subBallQueues.get(i);
                        Ball lastBall = queue.getBackBall();
                        // Advances the lightning animation chosen by the back ball's class minus
                        // one, only while some attraction is active.
                        if (queue.isDrawlightning() && queue.getLightningSpine() != null) {
                            queue.getLightningSpine(lastBall.getBallClass() - 1).act(delta);
                        }
                    }
                }
            }
            // When nothing is attracting, splitting or breaking, and the chain was waiting on an
            // attack, the attack runs 0.4 seconds later and the combo counters are zeroed.
            if (!willAttract && isJudgeAttack && !isSplitBallQueue && !isCurFramSplitBallQueue && !isWillBreak) {
                isJudgeAttack = false;
                addAction(Actions.delay(.4F, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ZumaBattleScene scene = (ZumaBattleScene) Scene.getScene();
                        scene.attackC();
                        for (int m = 0; m < shooter.comboToRoleClass.length; m++)
                            shooter.comboToRoleClass[m] = 0;
                    }
                })));
            }
        }
    }

    /* 获得珠链在屏幕上可见的珠子数目 */
    public int  getBallNumInScreen() {
        // Counts only balls strictly inside the 960 by 640 area, so a new ball at y = -radius or
        // exactly at x = 0 is not counted.
        int num = 0;
        SnapshotArray<Actor> balls = getMainBallQueue().getGroup().getChildren();
        for (int i = 0; i < balls.size; i++) {
            Ball ball = (Ball) balls.get(i);
            if (( ball.getX() > 0 && ball.getX() < 960) && (ball.getY() > 0 && ball.getY() < 640)) {
                num++;
            }
        }
        return num;
    }

    /**
     * Writes the static thresholds read by update's speed control.
     */
    public static void setFastAddBallCondition(int startNum, int stopNum) {
        START_ADD_BALL_NUM = startNum;
        STOP_ADD_BALL_NUM = stopNum;
    }

    @Override
    public void act(float delta) {
        // Running the child actions first lets delayed split and attack requests take effect
        // before this frame's update.
        super.act(delta);

        if (shooter != null) {
            shooter.act(delta);
        }

        update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children draw first, so the lightning and the shooter appear over the balls.
        super.draw(batch, parentAlpha);

        boolean isShowlightning = true;

        // Stops before index 0, which the attraction pass never marks for lightning.
        for (int i = subBallQueues.size - 1; i > 0; i--) {
            BallQueue queue = subBallQueues.get(i);
            boolean hasLightning = queue.isDrawlightning();
            if (hasLightning == true && isExit == false) {
                if (queue.getLightningSpine() == null) {
                    queue.initLightning();
                }
                Ball backBall = queue.getBackBall();
                if (backBall == null) {
                    // A segment without a back ball ends drawing here, so the shooter is not drawn
                    // in that frame.
                    return;
                }
                if (isShowlightning == true) {
                    SpineActor lightningSpine = queue.getLightningSpine(backBall.getBallClass() - 1);
                    Rectangle rect = queue.getLightningRect();
                    // Flushing before clipping keeps earlier sprites out of the clip; the second
                    // flush sends the lightning before the clip ends.
                    batch.flush();
                    if (lightningSpine.clipBegin(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight())) {
                        lightningSpine.draw(batch, parentAlpha);
                        batch.flush();
                        lightningSpine.clipEnd();
                    }
                }
            }
        }
        if (shooter != null) {
            shooter.draw(batch, parentAlpha);
        }
    }

    public void notifySplitBallQueue() {
        isSplitBallQueue = true;
    }

    /**
     * Appends a ball to the back of the chain when canCreateBall allows it, with its class taken
     * from crb.
     */
    public void createBalls() {
        if (canCreateBall()) {
            int ballCalss = crb.createBall();
            Ball lastBall = getMainBallQueue().getBackBall();
            Ball ball = Ball.createBall(ballCalss);
            ball.setBallQueueManager(this);
            ball.setTrack(getTrack());
            ball.setState(0);
            if (lastBall != null) {
                // With a radius of 20 and a back ball at offset 300, the new ball sits at 260 and
                // copies that ball's speed, acceleration and fast flag.
                ball.setBallOffset(lastBall.getBallOffset() - ball.getRadius() * 2);
                ball.setBallSpeed(lastBall.getBallSpeed());
                ball.setBallSpeedA(lastBall.getBallSpeedA());
                ball.setBallCreateTime(System.currentTimeMillis());
                ball.setNextBall(lastBall);
                lastBall.setPreBall(ball);
                ball.setQueueMoveFast(lastBall.isQueueMoveFast());
            } else {
                // The first ball of an empty chain starts at (0, -radius) with offset -5 radii, so
                // -100 for a radius of 20, at normal speed and marked fast.
                ball.kkks = true;
                ball.setPosition(0, -ball.getRadius());
                ball.setBallOffset(-ball.getRadius() * 5);
                ball.setBallSpeed(Ball.BALL_SPEED_NORMAL);
                ball.setBallSpeedA(0);
                ball.setQueueMoveFast(true);
                ball.setBallCreateTime(System.currentTimeMillis());
            }

            getMainBallQueue().addBall(ball);
            if (lastBall != null) {
                // Also added to the back ball's own segment, so the live segment grows without
                // waiting for a split.
                lastBall.getOwnerBallQueue().addBall(ball);
            }
            getMainBallQueue().getGroup().addActor(ball);
        }
    }

    /**
     * True for an empty chain while running; otherwise only when the newest ball is moving forward
     * without acceleration and lies between -5 and -4 radii in y, that is between -100 and -80 for
     * a radius of 20.
     */
    private boolean canCreateBall() {
        boolean canCreate = false;
        if (!isExit) {
            BallQueue mainQueue = getMainBallQueue();
            int size = mainQueue.getGroup().getChildren().size;
            if (size != 0) {
                Ball lastBall = (Ball) mainQueue.getGroup().getChildren().get(size - 1);
                // 最后一个球在隧道中前进到指定距离且不在吸引中时，创建新的珠子
                if (isRuning() && lastBall.getY() < -lastBall.getRadius() * 4 && lastBall.getY() > -lastBall.getRadius() * 5 && lastBall.getBallSpeed() > 0 && lastBall.getBallSpeedA() == 0) {
                    canCreate = true;
                }
            } else {
                if (isRuning()) {
                    canCreate = true;
                }
            }
        }
        return canCreate;
    }

    /**
     * Re-spaces segments after a split, but returns without any change if any ball has an insert
     * frame other than -1.
     */
    public void xiuZhengQueue() {
        if (subBallQueues != null) {
            boolean canXiuzheng = true;
            for (int i = 0; i < subBallQueues.size; i++) {
                BallQueue queue = subBallQueues.get(i);
                for (int j = queue.getBalls().size - 1; j >= 0; j--) {
                    Ball ball = queue.getBall(j);
                    if (ball.getBallInsertFrame() != -1) {
                        canXiuzheng = false;
                        return;
                    }
                }
            }
            if (canXiuzheng == true) {
                for (int i = 0; i < subBallQueues.size; i++) {
                    BallQueue queue = subBallQueues.get(i);
                    // Walking from the last index lets a ball whose preBall sits later in the list
                    // see that ball's corrected offset; a preBall at offset 100 with a radius of
                    // 20 puts the ball at 140.
                    for (int j = queue.getBalls().size - 1; j >= 0; j--) {
                        Ball ball = queue.getBall(j);
                        if (ball.getPreBall() != null) {
                            ball.setBallOffset(ball.getPreBall().getBallOffset() + ball.getRadius() * 2);
                        }
                    }
                }
            }
        }
    }

    public Shooter getShooter() {
        return shooter;
    }

    public void setShooter(Shooter shooter) {
        this.shooter = shooter;
    }

    public boolean isExit() {
        return isExit;
    }

    public void setExit(boolean isExit) {
        this.isExit = isExit;
    }

    public Image getBackgroundQiuPath() {
        return backgroundQiuPath;
    }

    public void setBackgroundQiuPath(Image backgroundQiuPath) {
        this.backgroundQiuPath = backgroundQiuPath;
    }

    /**
     * Linear scan of the main chain; returns false for an empty chain.
     */
    public boolean isContainClass(int ballClass) {
        SnapshotArray<Actor> balls = getMainBallQueueChildren();
        boolean isContain = false;
        if (balls != null && balls.size > 0) {
            int len = balls.size;
            for (int i = 0; i < len; i++) {
                Ball ball = (Ball) balls.get(i);
                if (ballClass == ball.getBallClass()) {
                    isContain = true;
                    break;
                }
            }
            return isContain;
        }
        return isContain;
    }

    /*
     * 通过前一个球和后一个球所在的轨道段以及位置计算闪电的矩形框
     * 闪电需要在矩形范围内
     * **/
    public Rectangle calaAttackLightningRect(Ball preBall, Ball nextBall) {
        float clip_x = 0, clip_y = 0, clip_w = 0, clip_h = 0;
        int preTrackValue = Track.getTrackValue(preBall.getBallOffset());
        int nextTrackValue = Track.getTrackValue(nextBall.getBallOffset());
        switch (preTrackValue) {
            case 0:
                clip_x = 0;
                if (nextTrackValue == 0) {
                    clip_y = preBall.getY();
                    clip_w = preBall.getX() + 32 + ballOrigenOffset;
                    clip_h = nextBall.getY() - clip_y;

                } else if (nextTrackValue == 1) {
                    clip_y = preBall.getY();
                    clip_w = nextBall.getX() + 32;
                    clip_h = nextBall.getY() - clip_y;
                } else if (nextTrackValue == 2) {
                    clip_y = preBall.getY();
                    clip_w = nextBall.getX() - ballOrigenOffset;
                    clip_h = 640 - clip_y;
                } else if (nextTrackValue == 3) {
                    clip_y = preBall.getY();
                    clip_w = nextBall.getX() -ballOrigenOffset;
                    clip_h = 640 - clip_y;
                } else if (nextTrackValue == 4) {
                    clip_y = Math.min(preBall.getY(), nextBall.getY());
                    clip_w = 960;
                    clip_h = 640 - clip_y;
                }
                break;
            case 1:
                clip_x = preBall.getX() - ballOrigenOffset;
                if (nextTrackValue == 1) {
                    clip_y = preBall.getY();
                    clip_w = nextBall.getX() - clip_x;
                    clip_h = nextBall.getY() + 32 + ballOrigenOffset- clip_y;
                } else if (nextTrackValue == 2) {
                    clip_y = preBall.getY() - 32;
                    clip_w = nextBall.getX() - clip_x;
                    clip_h = 640 - clip_y;
                } else if (nextTrackValue == 3) {
                    clip_y = Math.min(preBall.getY(), nextBall.getY());
                    clip_w = nextBall.getX() - clip_x;
                    clip_h = 640 - clip_y;
                } else if (nextTrackValue == 4) {
                    clip_y = Math.min(preBall.getY(), nextBall.getY());
                    clip_w = 960 - clip_x;
                    clip_h = 640 - clip_y;
                }
                break;
            case 2:
                clip_x = preBall.getX() ;
                if (nextTrackValue == 2) {
                    clip_y = preBall.getY() - 32 - ballOrigenOffset;
                    clip_w = nextBall.getX()  - ballOrigenOffset- clip_x;
                    clip_h = 640 - clip_y;
                } else if (nextTrackValue == 3) {
                    clip_y = nextBall.getY() - 32;
                    clip_w = nextBall.getX() - clip_x;
                    clip_h = 640 - clip_y;
                    break;
                } else if (nextTrackValue == 4) {
                    clip_y = nextBall.getY() + ballOrigenOffset;
                    clip_w = 960 - clip_x;
                    clip_h = 640 - clip_y;
                }
                break;
            case 3:
                clip_x = preBall.getX() - ballOrigenOffset;
                if (nextTrackValue == 3) {
                    clip_y = nextBall.getY() - 32;
                    clip_w = 960 - clip_x;
                    clip_h = preBall.getY()  - ballOrigenOffset - clip_y;
                } else if (nextTrackValue == 4) {
                    clip_y = nextBall.getY() + ballOrigenOffset;
                    clip_w = 960 - clip_x;
                    clip_h = preBall.getY() - ballOrigenOffset - clip_y;
                }
                break;
            case 4:
                clip_x = preBall.getX() - 32 - ballOrigenOffset;
                clip_y = nextBall.getY()  - ballOrigenOffset;
                clip_w = 960 - clip_x;
                clip_h = preBall.getY()  - clip_y ;
                break;
            default:
                break;
        }
        return new Rectangle(clip_x, clip_y, clip_w, clip_h);
    }
}
