/*
 * Game scene that keeps the current instance as a static singleton and stacks three layers: back,
 * battle layer and fore, drawn in that order. act advances the children by delta times speed. It
 * then updates the list of SceneEffect objects with the raw delta and removes each one whose
 * update returns true. draw wraps the children's drawing in each effect's beforeDraw and
 * afterDraw. Assets come from an AssetManager that setAssetManager must create before getAsset or
 * dispose is called.
 */
package me.gall.action;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.esotericsoftware.spine.Skeleton;

/**
 * 游戏场景类<br>
 * 设计思路: <br>
 * 1、最外层是back ，用于放置背景层 <br>
 * 2、中层是个BattleLayer，用以放置游戏逻辑实体 比如Enemy 等等。 <br>
 * 3、前景层，用于放置一些用户Ui 如 Joystick等等
 *
 */
public class Scene extends WidgetGroup implements Disposable {

	/**
	 * Set by newScene only after construction, so inside the Scene constructor getScene() still
	 * returns the previous scene, or null for the first one.
	 */
	private static Scene scene;

	public static Matrix4 tmpMatrix = new Matrix4();

	private AssetManager assets;

	boolean isPlaying = true;

	private boolean soundOn = true;

	float speed = 1;

	Context context;

	final WidgetGroup back;
	final BattleLayer center;
	final WidgetGroup fore;

	Array<SceneEffect> effects;

	/**
	 * The cast is unchecked: asking for a subtype the current scene is not gives a
	 * ClassCastException at the caller's assignment, not here.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Scene> T getScene() {
		return (T) scene;
	}

	/**
	 * The new scene is registered as the static one before SceneEffect.init runs, because
	 * SceneEffect constructors read Scene.getScene(). A reflection failure is rethrown unchecked.
	 */
	public static <T extends Scene> T newScene(Class<T> type) {
		T scene = null;
		try {
			scene = ClassReflection.newInstance(type);
			Scene.scene = scene;
			SceneEffect.init();
		} catch (ReflectionException e) {
			throw new RuntimeException(e);
		}
		return scene;
	}

	/**
	 * 构造函数对其进行的初始化。在这里可以设置TouchEnable，在这里 可以注入缺省的LayerBackGround等等。
	 * 注意，此处开始创建各个实体之后，各个实体是无法获得AssetManager等服务接口的
	 */
	protected Scene() {
		// The scene itself is never a hit target; only its children, the three layers, can be.
		setTouchable(Touchable.childrenOnly);
		// Hook for subclasses. It runs before the layers are assigned, so an override must not
		// touch back, center or fore.
		this.context = initContext();

		back = new WidgetGroup();
		back.setTouchable(Touchable.childrenOnly);
		back.setFillParent(true);

		center = new BattleLayer();
		fore = new WidgetGroup();
		fore.setTouchable(Touchable.childrenOnly);
		fore.setFillParent(true);

		// Added in this order, so back draws first and fore last, and hit tests reach fore before
		// center and back.
		addActor(back);
		addActor(center);
		addActor(fore);

		effects = new Array<SceneEffect>(1);
	}

	protected Context initContext() {
		return new Context(this);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 注入assetmanager
	 */
	public void setAssetManager(FileHandleResolver resolver) {
		this.assets = new AssetManager(resolver);
		// Registers SkeletonLoader with the same resolver so Skeleton.class can be requested
		// through getAsset.
		assets.setLoader(Skeleton.class, new SkeletonLoader(resolver));
	}

	public AssetManager getAssetManager() {
		return assets;
	}

	/**
	 * 同步加载
	 * 
	 * @param fileName
	 * @param type
	 * @return
	 */
	public <T> T getAsset(String fileName, Class<T> type) {
		// finishLoading blocks until every queued asset is done, not only this one, so anything
		// queued earlier also finishes here.
		if (!assets.isLoaded(fileName, type)) {
			assets.load(fileName, type);
			assets.finishLoading();
		}
		return assets.get(fileName, type);
	}

	/**
	 * 加载一些特定的资源
	 * 
	 * @param fileName
	 * @param type
	 * @param <T>
	 * @return
	 */
	public <T> T getAsset(String fileName, Class<T> type, AssetLoaderParameters<T> parameters) {
		// parameters only take effect on the first load; if the file is already loaded they are
		// ignored and the cached asset is returned.
		if (!assets.isLoaded(fileName, type)) {
			assets.load(fileName, type, parameters);
			assets.finishLoading();
		}
		return assets.get(fileName, type);
	}

	public WidgetGroup getBack() {
		return back;
	}

	public BattleLayer getBattleLayer() {
		return center;
	}

	public WidgetGroup getFore() {
		return fore;
	}

	/**
	 * 此处只是简单的设置Scene的speed , 要是想控制游戏播放非常慢，还得考虑其它的
	 * 
	 * @param speed
	 */
	public void setSpeed(float speed) {
		// Only act reads this, as a multiplier on the delta given to children. For example, speed
		// 0.5 with delta 0.02 passes 0.01 down, while effects still get 0.02.
		this.speed = speed;
	}

	public float getSpeed() {
		return speed;
	}

	/**
	 * When false, act skips both children and effects; draw still runs.
	 */
	public void setPlay(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	@Override
	public void act(float delta) {
		if (isPlaying) {
			super.act(delta * speed);
			// On true the effect is ended, reset and removed, and i steps back so the element
			// shifted into slot i is not skipped. The size check covers a list that shrank during
			// update, for example through clearEffect. An effect added by an action during
			// super.act is updated in this same call.
			for (int i = 0; i < effects.size; i++) {
				SceneEffect e = effects.get(i);
				if (e.update(delta) && i < effects.size) {
					e.end();
					e.reset();
					effects.removeIndex(i--);
				}
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Every beforeDraw runs in list order before any child is drawn, and every afterDraw runs
		// afterwards in the same order.
		for (SceneEffect eff : effects)
			eff.beforeDraw(batch);
		super.draw(batch, parentAlpha);
		for (SceneEffect eff : effects)
			eff.afterDraw(batch);
	}

	public void addEffect(SceneEffect effect) {
		effects.add(effect);
		effect.begin();
	}

	/**
	 * Ends and resets every effect the way act does for a finished one, without waiting for update
	 * to return true.
	 */
	public void clearEffect() {
		for (SceneEffect effect : effects) {
			effect.end();
			effect.reset();
		}
		effects.clear();
	}

	@Override
	public void dispose() {
		clear();
		context.dispose();
		// assets is only created by setAssetManager, so that call must have happened before
		// dispose.
		assets.dispose();
		SpineEffect.clearPool();
		ParticlesEffect.clearPool();
		SceneEffect.free();
	}

}
