/*
 * Runs the whole libGDX application: create() fills shared static state (version info, settings,
 * text bundle, touch particle, graphics context) and builds a batch that draws very large vertex
 * arrays in chunks, then shows the first screen. Each render() clears the screen, updates the
 * message manager, renders the current screen, and then, in one batch pass, draws the debug
 * overlay, the tutorial, the touch effect and the soft finger. After that it handles the back key
 * and holds the frame until the configured interval has passed. Switching screens disposes the
 * previous one, and dispose() releases the static resources and nulls them.
 */
package me.gall.zuma;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ai.msg.MessageManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.async.ThreadUtils;

import me.gall.action.Scene;
import me.gall.battle.ZumaBattleScene;
import me.gall.gdx.graphics.Context;
import me.gall.gdx.graphics.shaders.DistanceFieldShader;
import me.gall.gdx.runnable.SequenceRunnables;
import me.gall.gdx.sgt.SGT;
import me.gall.gdx.text.InputUtils;
import me.gall.gdxx.GGdx;
import me.gall.zuma.jsonUI.offlineGame.OfflineGame;
import me.gall.zuma.tutorial.SoftFinger;
import me.gall.zuma.tutorial.State;
import me.gall.zuma.tutorial.Tutorial;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.GameSettings;
import me.gall.zuma.utils.KUtils;

public class OurGame extends Game implements Const {
	public static I18NBundle bundle;
	public static OurGame instance;
	public static int gameVersion = 0;
	public static String appVersion = "";
	public static SGT sgt;
	public static String resourceAddress = "res/";
	public static String resourceAddress0 = "res0/";
	public static OfflineGame offlineGame;
	public static Tutorial tutorial;
	public static Context graContext;
	public static OurGame getInstance() {
		return instance;
	}

	@Override
	public void create() {
		Gdx.app.setLogLevel(Application.LOG_NONE);
		if (GGdx.barrage != null) {
			GGdx.barrage.stop();
		}
		// Only the desktop build reads from the "res/" prefix; every other platform resolves
		// resources without it.
		if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
			resourceAddress = "";
		}

		gameVersion = GGdx.appUtils.getVersionCode();
		appVersion = GGdx.appUtils.getVersionName();

		setFPS(30);

		// The game becomes the shared instance unless another, not yet disposed, game holds it.
		if (instance == null) {
			instance = this;
		}

		Gdx.input.setCatchBackKey(true);
		GGdx.logger.init();
		GameSettings.load();
		if (bundle == null) {
			bundle = I18NBundle.createBundle(KUtils.getFileHandleBase("data/textRes/text", ".properties"));
		}
		initTouchEff();
		graContext= new me.gall.gdx.graphics.Context(960, 640);
		new DistanceFieldShader(graContext);
		batch = new PolygonSpriteBatch(2500) {
			final int MAX = 12500;
			@Override
			public void draw(Texture texture, float[] spriteVertices, int offset, int count) {
				// Splits one oversized call into chunks of at most MAX floats, e.g. count 30000 is
				// drawn as 12500, 12500 and then 5000.
				while (count > MAX) {
					super.draw(texture, spriteVertices, offset, MAX);
					count -= MAX;
					offset += MAX;// 需要根据偏移量确定起点
				}
				super.draw(texture, spriteVertices, offset, count);
			}
		};
		
		// 渠道判定
		if ("MM".equals("TOTALPAY")) {
			setScreen(new LogoScreen());
		} else {
			setScreen(new CoverScreen());
		}
	}
	public long dataVersion = 0;
	/**
	 * Picks a server only when none is current yet: iOS routes by channel with null, and other
	 * platforms use the first formal server name.
	 */
	public static void route() throws Throwable {
		if (sgt.sgp.getCurrentServer() == null) {
			if (Gdx.app.getType() == Application.ApplicationType.iOS)
				sgt.sgp.routeByChannel(null);
			else
				sgt.sgp.routeByChannel(FORMAL_SERVER_NAME_ARRAY[0]);
		}
	}

	
	private PolygonSpriteBatch batch;
	static BitmapFont font;
	static StringBuilder tmpBuilder;
	long passed;
	float framesDelta = -1;// 每帧间隔小于该时间时不进入render

	/**
	 * Switches the on-screen stats overlay; the font and builder are created once and kept until
	 * switched off, and render() draws the overlay only while font is non-null.
	 */
	public static void debug(boolean is) {
		if (is) {
			if (font == null) {
				font = new BitmapFont();
				font.setColor(Color.RED);
				tmpBuilder = new StringBuilder();
			}
		} else {
			font = null;
			tmpBuilder = null;
		}
	}

	long time;
	int temp = 0;

	@Override
	public void render() {
		try {
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			float delta = Gdx.graphics.getDeltaTime();
			MessageManager.getInstance().update(delta);
			super.render();
			batch.begin();
			if (font != null) {
				long cur = System.currentTimeMillis();
				BitmapFontCache cache = font.getCache();
				// The text is rebuilt at most once per second; in between, the cached glyphs are
				// drawn again unchanged.
				if (cur - time > 1000) {
					time = cur;
					tmpBuilder.delete(0, tmpBuilder.length());
					tmpBuilder.append("javaHeap: ").append(Gdx.app.getJavaHeap()).append("\n");
					tmpBuilder.append("nativeHeap: ").append(Gdx.app.getNativeHeap()).append("\n");
					tmpBuilder.append("fps: ").append(Gdx.graphics.getFramesPerSecond()).append("\n");

					tmpBuilder.append("rpf: ").append(batch.totalRenderCalls).append("\n");
					cache.setText(tmpBuilder, 0, 140, 500, 8, true);
					temp = batch.totalRenderCalls;
				}
				cache.draw(batch);
			}
			// 教程
			if (tutorial != null) {
				tutorial.update(batch, delta);
				// An ended tutorial is dropped here, so isInTutorial() turns false from the next
				// check on.
				if (tutorial.getState() == State.Ended) {
					tutorial = null;
				}
			}
			if (touchEffect != null&& !touchEffect.isComplete()) {
				touchEffect.update(delta);
				touchEffect.draw(batch);
			}
			if (softFinger!=null) {
				softFinger.draw(delta,batch);
			}
			batch.end();
			// 返回键退出
			if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
				// In battle, back pauses the scene unless a tutorial runs or the battle is over;
				// elsewhere it asks for confirmation.
				if (getScreen() instanceof BattleScreen) {
					ZumaBattleScene scene = (ZumaBattleScene) Scene.getScene();
					// 不在教程里
					if (!OurGame.isInTutorial() && !scene.isAllOver) {
						scene.pauseGame();
					}
				} else {
					GGdx.inputUtils.showConfirmDialog(bundle.get("Tips_Const_4"),
							new InputUtils.ConfirmDialogListener() {
								@Override
								public void onConfirm(boolean confirm) {
									if (confirm) {
										// The screen is checked again because it may have changed
										// while the dialog was open.
										if (OurGame.this.getScreen() instanceof BattleScreen) {
											ZumaBattleScene scene = (ZumaBattleScene) Scene.getScene();
											scene.pauseGame();
										} else {
											Gdx.app.exit();
										}
									}
								}
							});
				}
			}
			// Spins with yields until framesDelta ms have passed since the last frame ended; at 30
			// FPS (33.33 ms), a frame ending at 1000 ms waits through 1033 and returns at 1034.
			for (;;) {
				long millis = TimeUtils.millis();
				if (millis - passed < framesDelta) {
					ThreadUtils.yield();
					continue;
				}
				passed = millis;
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Ends a batch left open by the exception, so that the next frame's begin() does not
			// fail on a batch that is already drawing.
			if (batch.isDrawing()) {
				batch.end();
			}
		}

	}

	public float getFPS() {
		// Returns -1000 if called before setFPS, because framesDelta starts at -1.
		return 1000 / framesDelta;
	}

	public void setFPS(float FPS) {
		// For example, 30 FPS gives 1000 / 30 ≈ 33.33 ms between frames.
		framesDelta = 1000 / FPS;
	}

	@Override
	public void setScreen(Screen screen) {
		Screen prev = getScreen();
		// 输入设置
		((BaseScreen) screen).setInputProcessor();
		super.setScreen(screen);
		// 销毁
		if (prev != null) {
			// The old screen is disposed only after the new one is shown, so its resources are not
			// reused later.
			prev.dispose();
		}
	}
	private ParticleEffect touchEffect;
	public void initTouchEff() {
		touchEffect = new ParticleEffect();
		touchEffect.load(Gdx.files.internal("battle/particle/Touch.pe"), Gdx.files.internal("battle/particle/"));
	}
	public ParticleEffect getTouchEffect() {
		return touchEffect;
	}
	public PolygonSpriteBatch getPolygonSpriteBatch() {
		return batch;
	}
	public void setSpriteBatch(PolygonSpriteBatch spriteBatch) {
		this.batch = spriteBatch;
	}

	@Override
	public void dispose() {
		super.dispose();
		// The base dispose only hides the current screen, so it is disposed here explicitly.
		getScreen().dispose();
		if (font != null)
			font.dispose();
		batch.dispose();
		

		if (CoverScreen.assetManager != null) {
			CoverScreen.assetManager.dispose();
			CoverScreen.assetManager = null;
		}

		if (CoverScreen.assetCommon != null) {
			CoverScreen.assetCommon.dispose();
			CoverScreen.assetCommon = null;
		}

		if (CoverScreen.loadingSkin != null) {
			CoverScreen.loadingSkin.dispose();
			CoverScreen.loadingSkin = null;
		}
		
		if (GGdx.logger != null) {
			GGdx.logger.dispose();
		}
		if (GGdx.barrage != null) {
			GGdx.barrage.dispose();
		}
		if (sgt != null) {
			sgt.dispose();
		}
		// 教程相关
		KUtils.releaseTeachImg();
		if (OurGame.tutorial != null) {
			OurGame.tutorial.dispose();
			tutorial = null;
		}
		if (OurGame.softFinger != null) {
			OurGame.softFinger.dispose();
			softFinger = null;
		}
		if (offlineGame != null) {
			offlineGame.dispose();
			offlineGame = null;
		}
		if (touchEffect != null) {
			touchEffect.dispose();
		}
		if (bundle != null) {
			bundle = null;
		}
		// Clears the shared reference only if this game is the one holding it.
		if (instance == this) {
			instance = null;
		}

	}

	@Override
	public void pause() {
		GGdx.logger.onPause();
	}

	@Override
	public void resume() {
		GGdx.logger.onResume();
	}

	public <T extends BaseScreen> T getScreen(Class<T> type) {
		// The type argument is not checked; a mismatched type fails with a ClassCastException
		// where the caller uses the result.
		return (T) getScreen();
	}

	public static boolean isInTutorial() {
		// Counts a paused tutorial as still running.
		return tutorial != null && (tutorial.getState() == State.OnGoing || tutorial.getState() == State.Paused);
	}

	public static boolean isInSoftFinger() {
		return softFinger != null && softFinger.isVisible();
	}

	public static boolean isOfflineGameMode() {
		return offlineGame != null;
	}
	
	public static SoftFinger softFinger;

	public static SoftFinger getSoftFinger() {
		// Created on first request and reused until dispose() clears it.
		if (softFinger == null) {
			softFinger = new SoftFinger();
		}
		return softFinger;
	}
	private static SequenceRunnables runnables;

	public static SequenceRunnables getRunnablesInstance() {
		if (runnables == null) {
			runnables = new SequenceRunnables();
		}
		return runnables;
	}
}
