/*
 * Shows lottery results as a 3D carousel of twelve card slots drawn inside a scene2d actor. Each
 * slot holds a group of one card in single mode or four in multi mode, with matching background
 * and star Spine layers, placed on a circle around the y axis and rendered by a ModelBatch into a
 * sub-viewport. Gestures store a pending rotation that act() spends a few degrees per frame;
 * otherwise act() auto-advances or snaps to the nearest slot. Each full slot step of rotation
 * makes refreshArray refill one slot from the circular actor pool. loadSpineActor must queue the
 * skeletons before construction, and an init method must run before act or draw, since only the
 * init methods create the slot positions.
 */
package me.gall.zuma.jsonUI.lottery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.utils.DefaultTextureBinder;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SkeletonLoader;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.data.LotteryData;
import me.gall.zuma.database.po.data.PetData;

public class ShowCardWorld extends Actor implements Disposable {

    public static String cardAddress = "battle/Card.json";
    public static String cardAddressBlue = "battle/Card_Blue.json";

    /**
     * Number of slots on the ring; degreeSpace is the angle between slots, 360 / 12 = 30 degrees.
     */
    private static int size = 12;
    private static float degreeSpace = 360 / size;
    private static Vector2 singleSpinePosition = new Vector2(10, -100);
    private static Vector2 singleRegionPosition = new Vector2(-95, -170);
    /**
     * Offsets for the four members of a multi-mode group, indexed by member j; multiPosition2 is
     * used for RegionCard3 cards, multiPosition for the others, and multiScale gives each member's
     * scale.
     */
    private Vector2[] multiPosition = {new Vector2(-140, -280), new Vector2(-130, 40), new Vector2(80, -280), new Vector2(100, 50)};
    private Vector2[] multiPosition2 = {new Vector2(-250, -340), new Vector2(-230, -50), new Vector2(-20, -350), new Vector2(-10, -30)};
    private Vector3[] multiScale = {new Vector3(0.44f, 0.44f, 1), new Vector3(0.43f, 0.43f, 1), new Vector3(0.48f, 0.48f, 1), new Vector3(0.47f, 0.47f, 1)};

    private AssetManager assetManager;
    /**
     * showArray, cardBgArray and cardStarArray are parallel: entry i of each is the card,
     * background and star group of slot i, and each group holds multiSize entries.
     */
    private Array<Array<RotatableRnderable>> showArray;
    private Array<Array<SpineCard3>> cardBgArray;
    /**
     * Circular pool of every built card; curCard indexes it, wrapping at arrayLength, when slots
     * are refilled.
     */
    private Array<RotatableRnderable> actorArray;
    private Array<Array<SpineCard3>> cardStarArray;
    /**
     * Current 3D position of each slot's centre on the ring; act rotates the first size entries
     * every frame and draw copies them into each layer's translation.
     */
    private Vector3[] tmpList;
    private int curCard;
    private int curPosition;
    private int arrayLength;
    private boolean isLeft;
    private ModelBatch modelBatch;
    private PerspectiveCamera camera;
    Vector3 trackAxis;
    Vector3 trackOffset;
    float trackRadius = 370;
    private int multiSize;
    private boolean isMultiMode;
    /**
     * degree is rotation still pending from a drag or fling, degreeAll the total rotation applied
     * so far, and degreeLast the value of degreeAll at the last slot refill.
     */
    private float degree = 0;
    private float degreeAll = 0;
    private float degreeLast = 0;
    /**
     * Overwritten by initCamera, which sets maxDegree to 80 / size and minDegree to 15 / size.
     */
    private float maxDegree = 10f;
    private float minDegree = 7.5f;
    private float degreeShowMax, degreeShowMin;
    private boolean isAutoMove = true;
    private boolean isAdsorb = false;
    private Rectangle cameraRect;
    /**
     * Ratio of the real screen to a 960 by 640 layout, used to turn actor bounds and drag
     * distances into screen pixels.
     */
    private float cameraScaleX = Gdx.graphics.getWidth() / 960f;
    private float cameraScaleY = Gdx.graphics.getHeight() / 640f;
    private Skin skin;
    private Label name, des;
    private Timer.Task autoMove;
    private int showCardSize;
    public ShowCardWorld(Skin skin, Group parent, float x, float y, float width, float height, boolean isLeft) {
        setTouchable(Touchable.enabled);
        this.isLeft = isLeft;
        this.skin = skin;
        // Angle window in which slots are drawn: 0 to 120 degrees for the left ring and 60 to 180
        // for the right, both bounds excluded.
        degreeShowMax = isLeft ? degreeSpace * 4 : degreeSpace * 6;
        degreeShowMin = isLeft ? 0 : degreeSpace * 2;
        // Each card drawn by the ModelBatch keeps GL state across draws, so the 3D pass uses its
        // own render context rather than the 2D batch.
        modelBatch = new ModelBatch(new RenderContext(new DefaultTextureBinder(1, 1, 2)));
        setBounds(x, y, width, height);
        // Viewport rectangle in screen pixels for the 3D pass, raised 20 layout units above the
        // actor's y.
        cameraRect = new Rectangle(cameraScaleX * x, (y + 20) * cameraScaleY, cameraScaleX * width, cameraScaleY * height);

        showArray = new Array<>(size);
        cardBgArray = new Array<>(showCardSize);
        cardStarArray = new Array<>(showCardSize);

        // Must run after cameraRect is set, because the camera's viewport size is read from it.
        initCamera(size);

        if (parent != null) {
            name = parent.findActor("Label_name");
            name.setTouchable(Touchable.disabled);
            des = parent.findActor("Label_explain");
            des.setTouchable(Touchable.disabled);
            parent.findActor("Image_explain").setTouchable(Touchable.disabled);
        }

        addListener(new ActorGestureListener() {
            private boolean isMoveNow;
            private boolean isDraged;
            private long taskExecuteTime;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Remembers whether auto-rotation was running so touchUp can restore it, and stops
                // rotation while the finger is down.
                isMoveNow = isAutoMove;
                isAutoMove = false;
                setIsAbsorb(false);
                isDraged = false;
                if (autoMove.isScheduled()) {
                    // Time left on the pending auto-move in milliseconds, so a tap without
                    // dragging can resume the countdown where it stopped.
                    taskExecuteTime = autoMove.getExecuteTimeMillis() - System.nanoTime() / 1000000;
                    autoMove.cancel();
                }
            }

            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                // Converts fling speed into a pending angle; for a 1000 px/s fling with scale 1
                // and radius 420 this gives -(1000 * 120) / (2π * 420) ≈ -45.5 degrees, spent by
                // act at most maxDegree per frame.
                degree = -(cameraScaleX * velocityX * 120) / (MathUtils.PI2 * trackRadius);
                isDraged = true;
                hidName();
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                // Turns the finger's travel into the angle whose arc on the ring has that length,
                // e.g. 10 px at radius 420 is about -1.36 degrees; each pan event replaces rather
                // than adds to the pending angle.
                degree = -(cameraScaleX * deltaX * 360) / (MathUtils.PI2 * trackRadius);
                isDraged = true;
                hidName();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (isDraged) {
                    // After a drag the ring snaps to the nearest slot in act.
                    setIsAbsorb(true);
                } else if (taskExecuteTime > 0) {
                    // Resumes the interrupted countdown in whole seconds, since the long division
                    // drops the remainder: 2500 ms becomes 2 s.
                    Timer.schedule(autoMove, taskExecuteTime / 1000);
                    taskExecuteTime = 0;
                }
                // Auto-rotation only resumes if it was running before the touch and no snap is
                // pending.
                isAutoMove = isMoveNow && !isAdsorb;
            }
        });

        // Fired by the three-second timer from setShowInfo, or rescheduled by touchUp, to restart
        // auto-rotation.
        autoMove = new Timer.Task() {
            @Override
            public void run() {
                isAutoMove = true;
                hidName();
            }
        };
    }

    /**
     * Builds one card per slot from the lottery results, cycling the list to fill at least twelve
     * cards, e.g. 5 results give 12 cards with each result reused. Results whose pet or card
     * cannot be found are dropped.
     */
    public void initSingleCardMode(Array<LotteryData> cards) {
        this.isMultiMode = false;
        this.multiSize = 1;
        Vector3 tmp = new Vector3();

        showCardSize = size;
        this.tmpList = new Vector3[showCardSize];
        for (int i = 0; i < showCardSize; i++) {
            tmpList[i] = new Vector3();
        }

        assetManager = CoverScreen.assetManager;
        arrayLength = cards.size;
        Skeleton skeleton = assetManager.get(cardAddress, Skeleton.class);
        // The ring's starting point lies at the track radius, 15 units below the axis, and the
        // first slot is turned a further 9 degrees, in opposite directions for the left and right
        // rings.
        tmp.set(trackRadius, -15, 0);
        trackOffset.set(Vector3.Zero).add(tmp);

        tmp.set(trackOffset);
        tmp.rotate(isLeft ? 9 : -9, -trackAxis.x, -trackAxis.y, -trackAxis.z);

        float d = 360f / size;
        actorArray = new Array<>(arrayLength);
        if (arrayLength < size) arrayLength = size;
        int i = 0;
        int len = cards.size;
        for (; i < arrayLength; i++) {
            LotteryData data = cards.get(i % len);
            PetData pet = Database.petData.get(data.getPetDataId());
            if (pet == null) continue;
            RotatableRnderable actor = null;
            if (pet.getRace() == Hero.ExpPet || pet.getRace() == Hero.ItemPet) {
                actor = RegionCard3.initRegionCard(skin, data.getPetDataId());
                if (actor != null) actor.setPosition(singleRegionPosition.x, singleRegionPosition.y);
            } else {
                actor = SpineCard3.initSpineActor(data.getPetDataId());
                if (actor != null) actor.setPosition(singleSpinePosition.x, singleSpinePosition.y);
            }
            if (actor == null) continue;
            actor.setDes(data.getDesc());
            actorArray.add(actor);
        }

        arrayLength = actorArray.size;
        // With index 2, slots 0 and 1 take the last two pooled cards and slots 2 to 11 take cards
        // 0 to 9; curCard and curPosition start at 9 and 11 to match.
        curCard = 9;
        curPosition = 11;
        int index = size - 10;

        for (i = 0; i < size; i++) {
            RotatableRnderable actor;
            if (i < index) {
                actor = actorArray.get(arrayLength - (index - i));
            } else {
                actor = actorArray.get(i - index);
            }
            if (actor == null) continue;
            // Each slot keeps its ring angle on its card; refills copy this angle to the incoming
            // card.
            actor.setDegree(i * d);

            tmpList[i].set(tmp);
            tmp.rotate(d, -trackAxis.x, -trackAxis.y, -trackAxis.z);

            Array<RotatableRnderable> array = new Array<>(multiSize);
            array.add(actor);
            showArray.add(array);

            PetData petData = actor.getPet();
            // Every background and star layer gets its own copy of the shared card skeleton so
            // each can play its own animation.
            SpineCard3 cardBg = SpineCard3.initSpineCard(new Skeleton(skeleton));
            cardBg.setAnimation(petData, SpineCard3.getCardAnimName());
            Array<SpineCard3> cardArray = new Array<>(multiSize);
            cardArray.add(cardBg);
            cardBgArray.add(cardArray);

            SpineCard3 cardStar = SpineCard3.initSpineCard(new Skeleton(skeleton));
            cardStar.setAnimation(petData, SpineCard3.getStarAnimName(petData));
            Array<SpineCard3> starArray = new Array<>(multiSize);
            starArray.add(cardStar);
            cardStarArray.add(starArray);
        }
    }

    /**
     * Same layout as single mode, but every slot holds four cards in a two-by-two block, so the
     * pool is padded to 48 cards and uses the blue card skeleton.
     */
    public void initMultiCardMode(Array<LotteryData> cards) {
        this.isMultiMode = true;
        this.multiSize = 4;
        Vector3 tmp = new Vector3();

        tmp.set(trackRadius, -15, 0);
        trackOffset.set(Vector3.Zero).add(tmp);

        tmp.set(trackOffset);
        tmp.rotate(isLeft ? 9 : -9, -trackAxis.x, -trackAxis.y, -trackAxis.z);

        showCardSize = size * multiSize;

        // Sized for every card, but only the first size entries are created and used, one per
        // slot.
        this.tmpList = new Vector3[showCardSize];
        for (int i = 0; i < size; i++) {
            tmpList[i] = new Vector3();
        }

        assetManager = CoverScreen.assetManager;
        arrayLength = cards.size;
        Skeleton skeleton = assetManager.get(cardAddressBlue, Skeleton.class);
        float d = 360f / size;
        actorArray = new Array<>(arrayLength);
        if (arrayLength < size * multiSize) arrayLength = size * multiSize;
        int i = 0;
        int len = cards.size;
        for (; i < arrayLength; i++) {
            LotteryData data = cards.get(i % len);
            PetData pet = Database.petData.get(data.getPetDataId());
            if (pet == null) continue;
            RotatableRnderable actor = null;
            if (pet.getRace() == Hero.ExpPet || pet.getRace() == Hero.ItemPet) {
                actor = RegionCard3.initMultiModeRegionActor(skin, data.getPetDataId());
            } else {
                actor = SpineCard3.initMultiModeSpineActor(data.getPetDataId());
            }
            if (actor == null) continue;
            actor.setDes(data.getDesc());
            actorArray.add(actor);
        }
        arrayLength = actorArray.size;
        curCard = multiSize * 9;
        curPosition = 11;
        int index = size - 10;
        for (i = 0; i < size; i++) {
            Array<SpineCard3> cardArray = new Array<>(multiSize);
            Array<RotatableRnderable> array = new Array<>(multiSize);
            Array<SpineCard3> starArray = new Array<>(multiSize);

            for (int j = 0; j < multiSize; j++) {
                RotatableRnderable actor;
                if (i < index) {
                    // For the two slots before index the ids count back from the end of the pool:
                    // with 48 cards, slot 0 takes cards 40 to 43 and slot 1 takes 44 to 47; later
                    // slots take cards from 0 up.
                    int cardId = (arrayLength - (multiSize * index - (multiSize * i) - j)) % arrayLength;
                    if (cardId < 0) cardId += arrayLength;
                    actor = actorArray.get(cardId);
                } else {
                    int cardId = ((i - index) * multiSize + j) % arrayLength;
                    if (cardId < 0) cardId += arrayLength;
                    actor = actorArray.get(cardId);
                }
                if (actor == null) continue;
                if (actor instanceof RegionCard3) {
                    actor.setPosition(multiPosition2[j].x, multiPosition2[j].y);
                } else {
                    actor.setPosition(multiPosition[j].x, multiPosition[j].y);
                }
                actor.setDegree(i * d);

                actor.getWorldTransform().setTranslation(tmp);
                // Resets the card's transform to identity with the member's scale; the slot
                // translation is written again on every draw.
                actor.getWorldTransform().idt().scl(multiScale[j]);

                array.add(actor);

                SpineCard3 cardBg = SpineCard3.initSpineCard(new Skeleton(skeleton));
                PetData petData = actor.getPet();
                cardBg.setAnimation(petData, SpineCard3.getCardAnimName(j));
                // Background and star layers are drawn 15% larger than the cards they frame.
                cardBg.getWorldTransform().idt().scl(1.15f, 1.15f,1f);
                cardArray.add(cardBg);

                SpineCard3 cardStar = SpineCard3.initSpineCard(new Skeleton(skeleton));
                cardStar.setAnimation(petData, SpineCard3.getStarAnimName(petData, j));
                cardStar.getWorldTransform().idt().scl(1.15f, 1.15f,1f);
                starArray.add(cardStar);
            }
            tmpList[i].set(tmp);
            tmp.rotate(d, -trackAxis.x, -trackAxis.y, -trackAxis.z);

            showArray.add(array);
            cardBgArray.add(cardArray);
            cardStarArray.add(starArray);
        }
    }

    /**
     * Draws every slot's layers with no angle window, frustum check or depth offsets, unlike
     * draw(Batch).
     */
    public void draw() {
        Gdx.gl.glViewport((int) cameraRect.getX(), (int) cameraRect.getY(), (int) cameraRect.getWidth(), (int) cameraRect.getHeight()); //设置视口，用于设置3d效果窗口位置和大小
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);

        modelBatch.begin(camera);
        modelBatch.getRenderContext().begin();

        int len = showArray.size;
        for (int i = 0; i < len; i++) {
            Array<RotatableRnderable> cardGroup = showArray.get(i);
            Array<SpineCard3> cardBgGroup = cardBgArray.get(i);
            Array<SpineCard3> cardStarGroup = cardStarArray.get(i);
            int j = 0;
            for (; j < multiSize; j++) {
                SpineCard3 cardBg = cardBgGroup.get(j);
                cardBg.getWorldTransform().setTranslation(tmpList[i]);
                cardBg.draw(modelBatch, 1);
            }
            for (j = 0; j < multiSize; j++) {
                RotatableRnderable card = cardGroup.get(j);
                card.getWorldTransform().setTranslation(tmpList[i]);
                card.draw(modelBatch, 1);
            }

            for (j = 0; j < multiSize; j++) {
                RotatableRnderable cardStar = cardStarGroup.get(j);
                cardStar.getWorldTransform().setTranslation(tmpList[i]);
                cardStar.draw(modelBatch, 1);
            }
        }

        modelBatch.end();
        modelBatch.getRenderContext().end();
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()); //把viewport重置，不影响其他的东西
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * Pauses the 2D batch so the 3D pass can own the GL state, and restarts it at the end so later
     * actors draw normally.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (showArray == null) return;
        batch.end();
        Gdx.gl.glViewport((int) cameraRect.getX(), (int) cameraRect.getY(), (int) cameraRect.getWidth(), (int) cameraRect.getHeight()); //设置视口，用于设置3d效果窗口位置和大小
        // Clearing depth keeps earlier depth values from hiding the cards.
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);

        modelBatch.begin(camera);
        modelBatch.getRenderContext().begin();

        int len = showArray.size;
        for (int i = 0; i < len; i++) {
            Array<RotatableRnderable> cardGroup = showArray.get(i);
            Array<SpineCard3> cardBgGroup = cardBgArray.get(i);
            Array<SpineCard3> cardStarGroup = cardStarArray.get(i);
            // Java's remainder keeps the sign, so negative angles are moved into 0 to 360, e.g.
            // slot 0 at degreeAll -45 gives 315 and is skipped on the left ring.
            float degree = (i * degreeSpace + degreeAll) % 360;
            if (degree < 0) degree += 360;
            if (degree >= degreeShowMax || degree <= degreeShowMin) continue;
            int j = 0;
            for (; j < multiSize; j++) {
                SpineCard3 cardBg = cardBgGroup.get(j);
                cardBg.getWorldTransform().setTranslation(tmpList[i]);
                if (!cardBg.isInFrustum(camera.frustum)) continue;
                cardBg.draw(modelBatch, 1);
            }
            for (j = 0; j < multiSize; j++) {
                RotatableRnderable card = cardGroup.get(j);
                // M23 is the z translation; layering the card at +1 and the star at +2 over the
                // background keeps each layer in front of the one below.
                card.getWorldTransform().setTranslation(tmpList[i]).val[Matrix4.M23] += 1;
                card.draw(modelBatch, 1);
            }

            for (j = 0; j < multiSize; j++) {
                RotatableRnderable cardStar = cardStarGroup.get(j);
                cardStar.getWorldTransform().setTranslation(tmpList[i]).val[Matrix4.M23] += 2;

                SpineCard3 tmp = (SpineCard3) cardStar;
                if (!tmp.isInFrustum(camera.frustum)) continue;
                cardStar.draw(modelBatch, 1);
            }
        }

        modelBatch.end();
        modelBatch.getRenderContext().end();
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()); //把viewport重置，不影响其他的东西
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        batch.begin();
    }

    /**
     * Turns every slot position around the ring axis without changing degreeAll, so the slot
     * refill bookkeeping is not affected.
     */
    public void rotate(float degree) {
        if (showArray == null) return;
        for (int i = 0; i < showCardSize; i++) {
            tmpList[i].rotate(degree, -trackAxis.x, -trackAxis.y, -trackAxis.z);
        }
    }

    /**
     * Advances every animation, then picks this frame's rotation in priority order: pending drag
     * angle, auto-rotation, then snapping. It applies the rotation to degreeAll and to the slot
     * positions, and refills any slot that crossed a full step.
     */
    @Override
    public void act(float delta) {
        boolean isSetShowInfo = false;
        if (showArray == null) return;
        for (Array<RotatableRnderable> cardGroup : showArray) {
            for (RotatableRnderable card : cardGroup) {
                card.update(delta);
            }
        }

        for (Array<SpineCard3> cardGroup : cardBgArray) {
            for (SpineCard3 cardBg : cardGroup) {
                cardBg.update(delta);
            }
        }

        for (Array<SpineCard3> cardGroup : cardStarArray) {
            for (SpineCard3 cardStar : cardGroup) {
                cardStar.update(delta);
            }
        }

        float rotate = 0;
        // A large pending angle is spent in capped steps, e.g. -45.5 with a cap of about 6.67
        // rotates -6.67 and leaves -38.8 for later frames.
        if (Math.abs(degree) > maxDegree) {
            rotate = degree > 0 ? maxDegree : -maxDegree;
            degree += degree > 0 ? -maxDegree : maxDegree;
        } else if (Math.abs(degree) > 0) {
            rotate = degree;
            degree = 0;
        } else if (isAutoMove) {
            if (isLeft) {

            }
            // Phase of the ring within one slot step, keeping the sign of degreeAll.
            float degree = degreeAll % degreeSpace;
            if (isLeft) {
                // The left ring moves forward minDegree per frame until it is within minDegree of
                // a slot boundary, then takes the exact remaining step, e.g. phase 29 rotates by
                // 1, and triggers the info display.
                if (degree >= degreeSpace - minDegree || (degree < 0 && degree >= -minDegree)) {
                    rotate = Math.min(degreeSpace - Math.abs(degree), Math.abs(degree));
                    isSetShowInfo = true;
                } else {
                    rotate = minDegree;
                }
            } else {
                // Mirror of the left case: the right ring moves backward and snaps once within
                // minDegree of a boundary.
                if (degree <= -(degreeSpace - minDegree) || (degree > 0 && degree <= minDegree)) {
                    rotate = -Math.min(degreeSpace - Math.abs(degree), Math.abs(degree));
                    isSetShowInfo = true;
                } else {
                    rotate = -minDegree;
                }
            }
        } else if (isAdsorb) {
            float degree = degreeAll % degreeSpace;
            // Snaps to the nearer boundary: a phase of at least half a step, or between minus half
            // a step and 0, rolls forward; any other phase rolls back.
            if (degree >= degreeSpace / 2 || (degree < 0 && degree > -degreeSpace / 2)) {
                if (degree >= degreeSpace - minDegree || (degree < 0 && degree >= -minDegree)) {
                    rotate = Math.min(degreeSpace - Math.abs(degree), Math.abs(degree));
                    isSetShowInfo = true;
                } else {
                    rotate = minDegree;
                }
            } else {
                if (degree <= -(degreeSpace - minDegree) || (degree > 0 && degree <= minDegree)) {
                    rotate = -Math.min(degreeSpace - Math.abs(degree), Math.abs(degree));
                    isSetShowInfo = true;
                } else {
                    rotate = -minDegree;
                }
            }
        }

        degreeAll += rotate;

        if (isSetShowInfo) setShowInfo();

        for (int i = 0; i < size; i++) {
            tmpList[i].rotate(rotate, -trackAxis.x, -trackAxis.y, -trackAxis.z);
        }

        refreshArray();

    }

    /**
     * Fades in the pet name and description labels.
     */
    private void showName() {
        name.addAction(Actions.fadeIn(0.4f));
        des.addAction(Actions.fadeIn(0.4f));
    }

    /**
     * Hides the labels only in single mode, which is the only mode that fills them.
     */
    private void hidName() {
        if (!isMultiMode) {
            name.addAction(Actions.fadeOut(0.4f));
            des.addAction(Actions.fadeOut(0.4f));
        }
    }

    /**
     * Called when a snap lands on a slot: it pauses auto-rotation for three seconds and clears any
     * snap. In single mode it shows the pet name and description of the slot that sits at 120
     * degrees.
     */
    private void setShowInfo() {
        isAutoMove = false;
        autoMove.cancel();
        Timer.schedule(autoMove, 3f);
        setIsAbsorb(false);

        int degree = (360 / size) * 4;
        if (!isMultiMode) { //不是多抽模式
            int len = showArray.size;
            for (int i = 0; i < len; i++) {
                RotatableRnderable card = showArray.get(i).get(0);
                float cardDegree = (i * degreeSpace + degreeAll) % 360;
                // The angle is compared exactly, so a match needs the snap to leave degreeAll on a
                // multiple of degreeSpace; -240 covers the negative remainder of the same
                // position.
                if (cardDegree == degree || cardDegree == -(360 - degree)) {
                    name.setText(card.getPet().getName());
                    des.setText(card.getDes());
                    showName();
                    return;
                }
            }
        }

    }

    /**
     * Each full slot step of net rotation since degreeLast refills one slot; positive rotation
     * refills backward and negative rotation forward. The loops handle more than one step in a
     * frame.
     */
    private void refreshArray() {
        while (degreeAll - degreeLast >= degreeSpace) {
            refreshToPrevGroup();
            degreeLast += degreeSpace;
        }
        while (degreeAll - degreeLast <= -degreeSpace) {
            refreshToNextGroup();
            degreeLast -= degreeSpace;
        }
    }

    /**
     * Refills slot curPosition with the next multiSize cards of the pool, starting at curCard. It
     * keeps the slot's ring angle, reapplies the multi-mode layout and scale, and switches the
     * background and star animations to the new pets before advancing curPosition.
     */
    public void refreshToNextGroup() {
        Array<RotatableRnderable> group = showArray.get(curPosition);
        Array<SpineCard3> cardGroup = cardBgArray.get(curPosition);
        Array<SpineCard3> starGroup = cardStarArray.get(curPosition);
        float degree = group.get(0).getDegree();
        for (int i = 0; i < multiSize; i++) {
            RotatableRnderable actor = actorArray.get(curCard);
            actor.setDegree(degree);
            group.set(i, actor);
            setCardNext();

            SpineCard3 cardBg = cardGroup.get(i);
            SpineCard3 cardStar = starGroup.get(i);
            PetData petData = actor.getPet();
            if (isMultiMode) {
                if (actor instanceof RegionCard3) {
                    actor.setPosition(multiPosition2[i].x, multiPosition2[i].y);
                } else {
                    actor.setPosition(multiPosition[i].x, multiPosition[i].y);
                }
                actor.getWorldTransform().idt().scl(multiScale[i]);
                cardBg.setAnimation(petData, SpineCard3.getCardAnimName(i));
                cardStar.setAnimation(petData, SpineCard3.getStarAnimName(petData, i));
            } else {
                cardBg.setAnimation(actor.getPet(), SpineCard3.getCardAnimName());
                cardStar.setAnimation(petData, SpineCard3.getStarAnimName(petData));
            }
        }

        setPositionNext();
    }

    public void setCardNext() {
        curCard++;
        refreshPosition();
    }

    public void setPositionNext() {
        curPosition++;
        refreshPosition();
    }

    /**
     * Wraps curCard into the pool and curPosition into the ring by one period only, so each call
     * must follow a single step.
     */
    public void refreshPosition() {
        if (curCard < 0) curCard += arrayLength;
        else if (curCard >= arrayLength) curCard -= arrayLength;
        if (curPosition < 0) curPosition += size;
        else if (curPosition >= size) curPosition -= size;
    }

    /**
     * Refills slot curPosition backward, filling its members from last to first, then moves
     * curPosition back one slot.
     */
    public void refreshToPrevGroup() {
        Array<RotatableRnderable> group = showArray.get(curPosition);
        Array<SpineCard3> cardGroup = cardBgArray.get(curPosition);
        Array<SpineCard3> starGroup = cardStarArray.get(curPosition);
        float degree = group.get(0).getDegree();
        for (int i = multiSize - 1; i >= 0; i--) {
            // Reaches one full ring of cards, size * multiSize, behind curCard; the two added
            // arrayLength terms keep the sum non-negative before Java's signed remainder. Example:
            // pool 20, curCard 9, single mode gives (20 + 9 - 12 + 20) % 20 = 17.
            int cardIndex = (arrayLength + curCard - size * multiSize + arrayLength) % arrayLength;
            RotatableRnderable actor = actorArray.get(cardIndex);
            actor.setDegree(degree);
            group.set(i, actor);
            setCardPrev();

            SpineCard3 cardBg = cardGroup.get(i);
            SpineCard3 cardStar = starGroup.get(i);
            PetData petData = actor.getPet();
            if (isMultiMode) {
                if (actor instanceof RegionCard3) {
                    actor.setPosition(multiPosition2[i].x, multiPosition2[i].y);
                } else {
                    actor.setPosition(multiPosition[i].x, multiPosition[i].y);
                }
                actor.getWorldTransform().idt().scl(multiScale[i]);
                cardBg.setAnimation(petData, SpineCard3.getCardAnimName(i));
                cardStar.setAnimation(petData, SpineCard3.getStarAnimName(petData, i));
            } else {
                cardBg.setAnimation(actor.getPet(), SpineCard3.getCardAnimName());
                cardStar.setAnimation(petData, SpineCard3.getStarAnimName(petData));
            }
        }
        setPositionPrev();
    }

    public void setCardPrev() {
        curCard--;
        refreshPosition();
    }

    public void setPositionPrev() {
        curPosition--;
        refreshPosition();
    }

    /**
     * Sizes the ring and its camera from the slot count: with 12 slots the radius is 420, the
     * per-frame cap about 6.67 degrees and the snap step 1.25 degrees.
     */
    private void initCamera(int size) {
        this.maxDegree = 80f / size;
        this.minDegree = 15f / size;
        trackAxis = new Vector3(0, 1, 0);
        trackRadius = 35 * size;
        trackOffset = new Vector3();
        float degree = 20f * MathUtils.PI / 180f; //旋转角度
        if (isLeft) degree = -degree;
        camera = new PerspectiveCamera(90, cameraRect.getWidth(), cameraRect.getHeight());
        // The camera sits 20 degrees round the ring, the other way on the left, and 180 units
        // back. For 12 slots that is about (-143.6, 0, 574.7), looking along z at the same x.
        camera.position.set(-trackRadius * MathUtils.sin(degree), 0, trackRadius * MathUtils.cos(degree) + 180);
        camera.lookAt(-trackRadius * MathUtils.sin(degree), 0, 0);
        camera.near = 0.1f;
        // The far plane lies 50 units past the track radius, so distant parts of the ring are
        // clipped before the frustum checks in draw.
        camera.far = trackRadius + 50;
        camera.update();
    }

    @Override
    public void dispose() {
        if (cardBgArray != null) {
            for (Array<SpineCard3> cardArray : cardBgArray) {
                for (SpineCard3 card : cardArray) {
                    card.dispose();
                }
            }
        }

        if (actorArray != null) {
            for (RotatableRnderable card : actorArray) {
                card.dispose();
            }
        }

        if (cardStarArray != null) {
            for (Array<SpineCard3> cardArray : cardStarArray) {
                for (SpineCard3 card : cardArray) {
                    card.dispose();
                }
            }
        }

        if (modelBatch != null) modelBatch.dispose();
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }

    /**
     * Bounds given to the constructor are in stage coordinates; zeroing the position first makes
     * stageToLocalCoordinates return the matching position in the parent's space.
     */
    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        Vector2 oldPosition = new Vector2(getX(), getY());
        setPosition(0, 0);
        Vector2 newPosition = stageToLocalCoordinates(oldPosition); //把世界的位置转成父层的位置
        setPosition(newPosition.x, newPosition.y);
    }

    /**
     * Queues each pet's Spine skeleton, with its atlas when one is set, skipping pets already
     * loaded, plus both card skeletons; the caller must finish loading before building the ring.
     */
    public static void loadSpineActor(Array<LotteryData> dataArray) {
        if (dataArray == null || dataArray.size <= 0) return;
        for (LotteryData data : dataArray) {
            PetData pet = Database.petData.get(data.getPetDataId());
            if (pet == null) continue;
            if (pet.getSpinePath() == null) continue;
            String path = "battle/" + pet.getSpinePath() + ".json";

            if (CoverScreen.assetManager.isLoaded(path, Skeleton.class)) continue;
            String atlasPath = pet.getAtlasPath();
            if (atlasPath == null)
                CoverScreen.assetManager.load(path, Skeleton.class);
            else
                CoverScreen.assetManager.load(path, Skeleton.class, new SkeletonLoader.SkeletonParameter("battle/" + atlasPath + ".atlas", 1));
        }
        CoverScreen.assetManager.load(cardAddress, Skeleton.class);
        CoverScreen.assetManager.load(cardAddressBlue, Skeleton.class);
    }

    /**
     * Unloads the per-pet skeletons that are loaded; the two card skeletons stay loaded.
     */
    public static void unloadSpineActor(Array<LotteryData> dataArray) {
        if (dataArray == null || dataArray.size <= 0) return;
        for (LotteryData data : dataArray) {
            PetData pet = Database.petData.get(data.getPetDataId());
            if (pet == null) continue;
            String path = "battle/" + pet.getSpinePath() + ".json";
            if (!CoverScreen.assetManager.isLoaded(path, Skeleton.class)) continue;
            CoverScreen.assetManager.unload(path);
        }
    }

    /**
     * Fills only the diagonal entries 0, 5, 10 and 15, giving a pure scale matrix.
     */
    public static Matrix4 getScaleMatrix4(float x, float y, float z) {
        float[] val = new float[16];
        val[0] = x;
        val[5] = y;
        val[10] = z;
        val[15] = 1;
        return new Matrix4(val);
    }

    /**
     * Set when a drag ends to request a snap, and cleared on touch or once setShowInfo runs.
     */
    public void setIsAbsorb(boolean isAdsorb) {
        this.isAdsorb = isAdsorb;
    }

    public boolean getIsAbsorb() {
        return this.isAdsorb;
    }
}
